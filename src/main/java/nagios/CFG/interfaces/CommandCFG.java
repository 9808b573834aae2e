package nagios.CFG.interfaces;

import nagios.ConfigurationObjects.CommandTO;
import nagios.utilities.Result;

/**
 * Interface with Command methods to be implemented by the specific rules
 */
public interface CommandCFG {

    /**
     * Writes commands in the correct file.
     *
     * @param commands  array with commands to write in a file
     * @return      <code>Result</code> with valid, result message and icon path
     */
    Result writeCommands(CommandTO[] commands);

    /**
     * Reads commands from a resource.
     *
     * @return      array of commands read from a resource
     * @param result    <code>Result</code> with valid, result message and icon path
     */
    CommandTO[] readCommands(Result result);
}
