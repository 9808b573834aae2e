package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.HostTO;
import nagios.utilities.Result;
import nagios.utilities.Trait;

public interface HostDAO {

	public Result[] insertHost( HostTO[] hosts );

	public Result[] deleteHost( HostTO[] hosts );

	public HostTO[] findHost( HostTO args );

	public Result[] updateHost( HostTO[] hosts );
	
	public HostTO showHost( HostTO host );
	
	public HostTO[] findTemplate( HostTO arguments ); 
	
	/**
	 * Trait calls name the host by string plus a level, and each returns one Result rather than an
	 * array.
	 */
	public Result updateTrait(String hostName, String level, Trait trait);
	
	public Result insertTrait(String hostName, String level, Trait trait);
	
	public Result deleteTrait(String hostName, String level, Trait trait);
	
}
