package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.ContactTO;
import nagios.utilities.Result;
import nagios.utilities.Trait;

public interface ContactDAO {

	public Result[] insertContact(ContactTO[] contacts);

	public Result[] deleteContact(ContactTO[] contacts);

	public ContactTO[] findContact(ContactTO args);

	public Result[] updateContact(ContactTO[] contacts);
	
	public ContactTO showContact(ContactTO contact);
	
	public ContactTO[] findTemplate ( ContactTO contactName );
	
	public Result[] insertTemplate( ContactTO[] contacts );
	
	/**
	 * Trait calls name the trait type and the contact id, and return one Result, not an array.
	 */
	public Result insertarTrait( String typename, String id_contact, Trait trait );
	
	public Result updateTrait( String typename, String id_contact, Trait trait );
	
}
