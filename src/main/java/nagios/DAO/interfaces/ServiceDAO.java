/*
 * Declares storage calls for services. Batch insert, delete and update return Result arrays, and
 * find and findTemplate each take one ServiceTO and return an array.
 */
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
	
	/**
	 * Returns a single ServiceTO, unlike the array-returning find calls.
	 */
	public ServiceTO showService( ServiceTO service );
	
	/**
	 * Trait calls name the trait type and the service id, and each returns one Result.
	 */
	public Result insertTrait( String typename, String id_srv, Trait trait );
	
	/**
	 * Takes the same type name, service id and trait arguments as insertTrait.
	 */
	public Result updateTrait( String typename, String id_srv, Trait trait );
	
	/**
	 * Removal also returns one Result, not an array.
	 */
	public Result deleteTrait( String typename, String id_srv, Trait trait );
	
}
