/*
 * Declares batch insert, delete and update of platforms returning Result arrays, and a find call
 * taking one PlatformTO.
 */
package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.PlatformTO;
import nagios.utilities.Result;

public interface PlatformDAO {

	public Result[]  insertPlatform( PlatformTO[] platforms );

	public Result[]  deletePlatform( PlatformTO[] platforms );

	public PlatformTO[] findPlatform(PlatformTO args);

	public Result[] updatePlatform(PlatformTO[] platforms);
	
}
