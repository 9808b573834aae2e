/*
 * Declares batch insert, delete and update of commands returning Result arrays, and a find call
 * taking one CommandTO and returning an array.
 */
package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.CommandTO;
import nagios.utilities.Result;

public interface CommandDAO {

	public Result[] insertCommand( CommandTO[] commands );

	public Result[] deleteCommand( CommandTO[] commands );

	public CommandTO[] findCommand( CommandTO command );

	public Result[] updateCommand( CommandTO[] commands );
	
}
