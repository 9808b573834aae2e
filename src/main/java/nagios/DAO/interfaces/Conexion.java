/*
 * Declares a connection holder that can be created, closed, reopened, fetched, replaced and
 * tested, all through untyped Object parameters.
 */
package nagios.DAO.interfaces;

public interface Conexion {

	public void createConnection(Object parameters);
	
	public void closeConnection();
	
	public Object reConnect( Object parameters);
	
	public Object getConnection( Object parameters );

	public void setConnection( Object connection );
	
	public boolean isConnection();
	
}
