/*
 * Declares storage calls for service groups. Batch insert, delete and update return Result arrays,
 * find returns an array and show returns one group.
 */
package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.ServicegroupTO;
import nagios.utilities.Result;

public interface ServicegroupDAO {
	
	/**
	 * Adding or removing a service works on one group and returns a single Result.
	 */
	public Result addService( ServicegroupTO servicegroup );
	
	public Result deleteService( ServicegroupTO servicegroup );

	public Result[] insertServicegroup( ServicegroupTO[] servicegroups );

	public Result[] deleteServicegroup( ServicegroupTO[] servicegroups );

	public ServicegroupTO[] findServicegroup( ServicegroupTO args );

	public Result[] updateServicegroup( ServicegroupTO[] servicegroups );
	
	public ServicegroupTO showServicegroup( ServicegroupTO serviceGroup );
	
}
