package nagios.CFG.interfaces;

import nagios.ConfigurationObjects.TimeperiodTO;
import nagios.utilities.Result;

/**
 * Interface with Timeperiod methods to be implemented by the specific rules
 */
public interface TimeperiodCFG {

    /**
     * Writes timeperiods in the correct file.
     *
     * @param timeperiods  array with timeperiods to write in a file
     * @return      <code>Result</code> with valid, result message and icon path
     */
    Result writeTimeperiods(TimeperiodTO[] timeperiods);

    /**
     * Reads timeperiods from a resource.
     *
     * @param result    <code>Result</code> with valid, result message and icon path
     * @return          array of timeperiods read from a resource
     */
    TimeperiodTO[] readTimeperiods(Result result);
}
