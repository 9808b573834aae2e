package nagios.CFG.interfaces;

import nagios.ConfigurationObjects.ContactTO;
import nagios.utilities.Result;

/**
 * Interface with Contacts methods to be implemented by the specific rules
 */
public interface ContactCFG {

    /**
     * Reads contacts from a resource.
     *
     * @param result    <code>Result</code> with valid, result message and icon path
     * @return          array with contacts read from a resource
     */
    ContactTO[] readContacts(Result result);

    /**
     * Writes contacts in the correct file.
     *
     * @param contacts  array with contacts to write in a file
     * @return      <code>Result</code> with valid, result message and icon path
     */
    Result writeContacts(ContactTO[] contacts);
}
