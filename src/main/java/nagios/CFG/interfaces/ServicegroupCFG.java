package nagios.CFG.interfaces;

import nagios.ConfigurationObjects.ServicegroupTO;
import nagios.utilities.Result;

/**
 * Interface with Servicegroup methods to be implemented by the specific rules
 */
public interface ServicegroupCFG {

    /**
     * Writes servicegroups in the correct file.
     *
     * @param servicegroups  array with servicegroups to write in a file
     * @return      <code>Result</code> with valid, result message and icon path
     */
    Result writeServicegroups(ServicegroupTO[] servicegroups);

    /**
     * Reads servicegroups from a resource.
     * @param result    <code>Result</code> with valid, result message and icon path
     * @return          array of servicegroups read from a resource
     */
    ServicegroupTO[] readServicegroups(Result result);
}
