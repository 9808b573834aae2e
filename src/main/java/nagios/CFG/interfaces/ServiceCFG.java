package nagios.CFG.interfaces;

import nagios.ConfigurationObjects.ServiceTO;
import nagios.utilities.Result;

/**
 * Interface with Service methods to be implemented by the specific rules
 */
public interface ServiceCFG {

    /**
     * Writes services in the correct file.
     *
     * @param services  array with services to write in a file
     * @return      <code>Result</code> with valid, result message and icon path
     */
    Result writeServices(ServiceTO[] services);

    /**
     * Reads services from a resource.
     *
     * @param result    <code>Result</code> with valid, result message and icon path
     * @return          array of services read from a resource
     */
    ServiceTO[] readServices(Result result);
}
