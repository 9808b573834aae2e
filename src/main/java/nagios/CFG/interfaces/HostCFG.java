package nagios.CFG.interfaces;

import nagios.ConfigurationObjects.HostTO;
import nagios.utilities.Result;

/**
 * Interface with Host methods to be implemented by the specific rules
 */
public interface HostCFG {

    /**
     * Writes hosts in the correct file.
     *
     * @param hosts  array with hosts to write in a file
     * @return      <code>Result</code> with valid, result message and icon path
     */
    Result writeHosts(HostTO[] hosts);

    /**
     * Reads hosts from a resource.
     *
     * @param result    <code>Result</code> with valid, result message and icon path
     * @return          array of hosts read from a resource
     */
    HostTO[] readHosts(Result result);
}
