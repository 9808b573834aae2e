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
	 * Trait calls name the trait type and the host id, and each returns one Result rather than an
	 * array.
	 */
	public Result updateTrait(String typename, String id_host, Trait trait);
	
	public Result insertTrait(String typename, String id_host, Trait trait);
	
	public Result deleteTrait(String typename, String id_host, Trait trait);
	
}
