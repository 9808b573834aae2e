/*
 * Declares batch insert, delete and update of time periods returning Result arrays, and a find
 * call taking one TimeperiodTO and returning an array.
 */
package nagios.DAO.interfaces;

import nagios.ConfigurationObjects.TimeperiodTO;
import nagios.utilities.Result;

public interface TimeperiodDAO {

	public Result[] insertTimeperiod( TimeperiodTO[] periods );

	public Result[] deleteTimeperiod( TimeperiodTO[] periods );

	public TimeperiodTO[] findTimeperiod( TimeperiodTO period );

	public Result[] updateTimeperiod( TimeperiodTO[] periods );
	
}
