package nagios.CFG.interfaces;

import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.utilities.Result;

/**
 * Interface with Contactgroup methods to be implemented by the specific rules
 */
public interface ContactgroupCFG {

    /**
     * Writes contactgroups in the correct file.
     *
     * @param contactgroups  array with contactgroups to write in a file
     * @return      <code>Result</code> with valid, result message and icon path
     */
    Result writeContactgroups(ContactgroupTO[] contactgroups);

    /**
     * Reads contactgroups from a resource.
     *
     * @param result    <code>Result</code> with valid, result message and icon path
     * @return          array of contactgroups read from a resource
     */
    ContactgroupTO[] readContactgroups(Result result);
}
