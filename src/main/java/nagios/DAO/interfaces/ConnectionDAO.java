/*
 * Declares the same connection calls as Conexion: create, close, reconnect, get, set and test,
 * with Object parameters.
 */
package nagios.DAO.interfaces;

public interface ConnectionDAO {

	public void createConnection(Object parameters);
	
	public void closeConnection();
	
	public Object reConnect( Object parameters);
	
	public Object getConnection( Object parameters );

	public void setConnection( Object connection );
	
	public boolean isConnection();
	
}
