/*
 * Declares the same four admin-user calls as AdmUserDAO, with the same signatures.
 */
package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.utilities.Result;

public interface UsuarioAdmDAO {

	public Result[] insertAdmUser( AdmUserTO[] users );

	public Result[] deleteAdmUser( AdmUserTO[] users );

	public AdmUserTO[] findAdmUser( AdmUserTO AdmUser );

	public Result[] updateUsuariosAdm( AdmUserTO[] users );
	
	/**
	 * Takes the DAO as an untyped Object.
	 */
	public void setDAO( Object dao );
	
}
