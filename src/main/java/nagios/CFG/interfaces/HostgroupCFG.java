package nagios.CFG.interfaces;

import nagios.ConfigurationObjects.HostgroupTO;
import nagios.utilities.Result;

/**
 * Interface with Hostgroup methods to be implemented by the specific rules
 */
public interface HostgroupCFG {

    /**
     * Writes hostgroups in the correct file.
     *
     * @param hostgroups  array with hostgroups to write in a file
     * @return      <code>Result</code> with valid, result message and icon path
     */
    Result writeHostgroups(HostgroupTO[] hostgroups);

    /**
     * Reads hostgroups from a resource.
     *
     * @param result    <code>Result</code> with valid, result message and icon path
     * @return          array of hostgroups read from a resource
     */
    HostgroupTO[] readHostgroups(Result result);
}
