/*
 * Declares storage calls for contact groups. Batch insert, delete and update take arrays and
 * return Result arrays, while find returns an array and show returns one group.
 */
package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.utilities.Result;

public interface ContactgroupDAO {
	
	/**
	 * Adding or removing a contact works on one group, not an array, and returns a single Result.
	 */
	public Result addContact( ContactgroupTO contactgroup );
	
	public Result deleteContact( ContactgroupTO contactgroup );

	public Result[] insertContactgroup( ContactgroupTO[] contactgroups );

	public Result[] deleteContactgroup( ContactgroupTO[] contactgroups );

	public ContactgroupTO[] findContactgroup( ContactgroupTO args );

	public Result[] updateContactgroup( ContactgroupTO[] contactgroups );
	
	public ContactgroupTO showContactgroup( ContactgroupTO contactGroup );
	
}
