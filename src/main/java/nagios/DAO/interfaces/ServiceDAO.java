package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.ServiceTO;
import nagios.utilities.Result;
import nagios.utilities.Trait;

public interface ServiceDAO {

	public Result[] insertService( ServiceTO[] services );

	public  Result[] deleteService( ServiceTO[] services );

	public ServiceTO[] findService( ServiceTO args );

	public Result[] updateService( ServiceTO[] services );
	
	public ServiceTO[] findTemplate( ServiceTO arguments ); 
	
	public ServiceTO showService( ServiceTO service );
	
	/**
	 * A service is named by host name plus description, since Nagios keeps descriptions unique
	 * only within a host. Each trait call returns one Result.
	 */
	public Result insertTrait( String hostName, String description, Trait trait );
	
	public Result updateTrait( String hostName, String description, Trait trait );
	
	public Result deleteTrait( String hostName, String description, Trait trait );
	
}
