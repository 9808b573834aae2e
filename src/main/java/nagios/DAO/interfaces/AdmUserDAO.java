/*
 * Declares batch insert, delete and update of admin users, each returning a Result array, and a
 * lookup taking one example user.
 */
package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.utilities.Result;

public interface AdmUserDAO {

	public Result[] insertAdmUser( AdmUserTO[] users );

	public Result[] deleteAdmUser( AdmUserTO[] users );

	public AdmUserTO[] findAdmUser( AdmUserTO AdmUser );

	public Result[] updateUsuariosAdm( AdmUserTO[] users );
	
}
