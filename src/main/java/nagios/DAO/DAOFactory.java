/*
 * Picks a concrete DAO factory from a byte code.
 */
package nagios.DAO;

import nagios.DAO.oracle.OracleDAOFactory;

public abstract class DAOFactory {

	public static final byte ORACLE = 1;
	
	public static DAOFactory getDAOFactory(byte instancia) {
		
        switch ( instancia ) {
            case ORACLE: return OracleDAOFactory.getInstance();
            // Any code other than ORACLE returns null, so callers must check before use.
            default:     return null;
        }
	}
	
}
