/*
 * Declares storage calls for host groups. Batch insert, delete and update return Result arrays,
 * find returns an array and show returns one group.
 */
package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.HostgroupTO;
import nagios.utilities.Result;

public interface HostgroupDAO {
	
	/**
	 * Adding or removing a host takes a single group and returns one Result.
	 */
	public Result addHost( HostgroupTO hostgroup );
	
	public Result deleteHost( HostgroupTO hostgroup );

	public Result[] insertHostgroup( HostgroupTO[] hostgroups );

	public Result[] deleteHostgroup( HostgroupTO[] hostgroups );

	public HostgroupTO[] findHostgroup( HostgroupTO args );

	public Result[] updateHostgroup( HostgroupTO[] hostgroups );
	
	public HostgroupTO showHostgroup( HostgroupTO hostgroup );
	
}
