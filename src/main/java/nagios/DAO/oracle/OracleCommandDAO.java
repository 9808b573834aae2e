/*
 * Inserts, updates, deletes and reads rows of the na_commands table (columns commline, commname,
 * notifica) over the single connection held by the OracleDAOFactory singleton. The batch methods
 * build the SQL for each element, take a scrollable prepared statement from the factory, bind the
 * command line and name, run it and record one Result per element. The notifica flag is written
 * into the SQL text as '1' or '0' rather than bound. SQL errors are logged and turned into Result
 * codes instead of being thrown. getPreparedStatement uses the factory's current connection as is,
 * so it must already be open; the factory's getCommandDAO opens it before handing out an instance.
 */
package nagios.DAO.oracle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import nagios.ConfigurationObjects.CommandTO;
import nagios.DAO.interfaces.CommandDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

public class OracleCommandDAO implements CommandDAO
{
	private static Logger log = Logger.getLogger(OracleCommandDAO.class);
	
	/**
	 * Updates each command by name, one statement per element, and returns an array aligned with
	 * the input. Slot i holds SQL_OK when at least one row changed, SQL_GENERAL_ERROR when no row
	 * matched the name, or the driver's error code when execution failed.
	 */
	public Result[] updateCommand(CommandTO[] to)
	{
		Result[] updates = new Result[to.length];
		PreparedStatement stmt = null;
	    StringBuffer query = null;
	    StringBuffer set = null;
	    StringBuffer where = null;
	    // recorremos el array de comandos a actualizar
	    for(int i=0 ; i < to.length ; i++)
		{
			// The query is rebuilt for every element because the notifica literal in the SET
			// clause depends on that element's flag.
			query = new StringBuffer("UPDATE na_commands SET ");
			set = new StringBuffer("");
			
			set.append("commline = ?, ");
			// notifica
			if(to[i].isNotifica())
	        {
	        	// For a notifying command the final text is UPDATE na_commands SET commline = ?,
	        	// notifica = '1' WHERE commname = ?, so parameter 1 is the line and parameter 2
	        	// the name.
	        	set.append("notifica = '1' ");
	        }
	        else
	        {
	            set.append("notifica = '0' ");
	        }
			
			
			where = new StringBuffer("WHERE commname = ?");
			query.append(set).append(where);
			log.debug(query);
	        
		    // Preset to the general error so the slot is not left null if obtaining the statement
		    // fails and the outer catch only logs.
		    updates[i] = new Result(Constants.SQL_GENERAL_ERROR);
		    try
		    {
			    // Each iteration prepares its own statement and closes it in the finally block;
			    // the stmt variable is reused across iterations.
			    stmt = OracleDAOFactory.getInstance().getPreparedStatement(query.toString());
			    try
			    {
			    	// ejecutamos la actualización
			    	log.debug("Actualizamos el Comando " + to[i].getCommand_name());
			    	// Bind order must follow the placeholders: the command line goes into SET, the
			    	// name into WHERE.
			    	stmt.setString(1, String.valueOf(to[i].getCommand_line()));
			    	stmt.setString(2, String.valueOf(to[i].getCommand_name()));
			        // executeUpdate returns the number of rows changed. Zero means no row had that
			        // commname, which is reported as a general error rather than an exception.
			        int num  = stmt.executeUpdate();
		            if(num > 0)
			        {
		            	log.debug("Actualizacion OK");
		            	updates[i] = new Result(Constants.SQL_OK);
		            	
			        }
		            else // actualizacion fallida
		            {
		            	log.debug("Actualizacion fallida");
		            	updates[i] = new Result(Constants.SQL_GENERAL_ERROR);
		            }
			    }
			    catch(SQLException errSQL)
			    {
			    	// A failure during execution replaces the preset with the driver's vendor
			    	// error code and a situation text naming the command, so callers can tell
			    	// which element failed.
			    	updates[i] = new Result(errSQL.getErrorCode());
			    	updates[i].setSituation("Actualizaci\u00f3n del comando " + to[i].getCommand_name() + ".");
			    	log.error("-----------------------------------------------------------");
			        log.error("Error al actualizar la fila "+ (i+1));
			        log.error(errSQL.getLocalizedMessage());
			        log.error("errorCODE >  " + errSQL.getErrorCode());
			        log.error("query >  " + query);
			        log.error("valores >  " + to[i].getCommand_name());
			        log.error("-----------------------------------------------------------");
			    }
		    }
		    catch(SQLException errSQL)
		    {
		    	// Reached when getPreparedStatement throws, and the slot keeps the general-error
		    	// preset. The Exception branch below also catches the NullPointerException raised
		    	// when the factory holds no connection.
		    	log.error("Error SQL: " + errSQL.getLocalizedMessage());
		    }
		    catch(Exception e)
		    {
		    	log.error("Error generico: " + e);
		    }
		    finally
		    {
		    	// Runs for every element, success or failure, so no statement stays open across
		    	// iterations.
		    	try
		    	{
		        	if(stmt != null)
		        		stmt.close();
		    	}
		    	catch(Exception e)
		    	{	
		    		log.error(e.getLocalizedMessage());
		    	}
		    }
		    
		}
		return updates;
	}
	
	/**
	 * Deletes commands by name, or every row when the array itself is null. The returned array has
	 * one slot per input element in the first case and a single slot in the second.
	 */
	public Result[] deleteCommand(CommandTO[] to)
	{
		// un resultado por cada comando que borramos.
		Result[] eliminations = null;
		
		PreparedStatement stmt = null;
	    StringBuffer query = null;
	    StringBuffer where = null;
	    // los borrados se hacen de uno en uno, no es un borrado de varios registros.
	    // OJO: si el to es null, es porque hay que borrar todos los comandos de la BD
    	// una query, un borrado, y un resultado
	    if(to != null)
	    {
    		// The loop below stops at the first element whose name is null, leaving that slot and
    		// every later one null in the result. For example, with names "a", null, "b" only "a"
    		// is deleted, and slots 1 and 2 stay null.
    		eliminations = new Result[to.length];
        	// recorreremos el array de comandos a borrar (normalmente solo uno)
		    for(int i=0 ; i < to.length && to[i].getCommand_name() != null ; i++)
		    {
		        query = new StringBuffer("DELETE FROM na_commands ");
		        where = new StringBuffer("WHERE commname = ?");
		        
		        query.append(where);
		
		        log.debug(query);
		
		        // Preset so that a failure to prepare the statement still leaves a general-error
		        // Result in this slot.
		        eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
		        try
			    {
		            stmt = OracleDAOFactory.getInstance().getPreparedStatement(query.toString());
		            try
				    {
		            	// ejecutamos el borrado
		            	log.debug("Borramos el Comando " + to[i].getCommand_name());
		            	// The name is bound directly here, without String.valueOf, because the
		            	// loop condition has already checked that it is not null.
		            	stmt.setString(1, to[i].getCommand_name());
		                int num  = stmt.executeUpdate();
		                if(num > 0)
		                {
		                	log.debug("Borrado OK");
		                	eliminations[i] = new Result(Constants.SQL_OK);
		                	
		                }
		                else // borrado fallido
		                {
		                	log.debug("Borrado fallido");
		                	eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
		                }
		            }
				    catch(SQLException errSQL)
				    {
		                eliminations[i] = new Result(errSQL.getErrorCode());
		                eliminations[i].setSituation("Borrado del comando " + to[i].getCommand_name() + ".");
		                log.error("-----------------------------------------------------------");
		                log.error("Error al borrar la fila "+ (i+1));
		                log.error(errSQL.getLocalizedMessage());
		                log.error("errorCODE >  " + errSQL.getErrorCode());
		                log.error("query >  " + query);
		                log.error("valores >  " + to[i].getCommand_name());
		                log.error("-----------------------------------------------------------");
				    }
	            }
			    catch(SQLException errSQL)
			    {
			    	log.error("Error SQL: " + errSQL.getLocalizedMessage());
			    }
			    catch(Exception e)
			    {
			    	log.error("Error generico: " + e);
			    }
			    finally
			    {
			    	try
			    	{
			        	if(stmt != null)
			        		stmt.close();
			    	}
			    	catch(Exception e)
			    	{	
			    		log.error(e.getLocalizedMessage());
			    	}
			    }
		    }
	    }
	    // no hay comando (es null), borrado all
	    else
	    {
	    	// This default Result is kept only when preparing the statement fails, since both
	    	// execution outcomes and the SQL failure replace it.
	    	Result elimination = new Result();
	    	// creamos el array de resultado para el borrado a realizar
	        eliminations = new Result[1];
	        // No WHERE clause and no parameters, so the whole table is cleared in one statement.
	        query = new StringBuffer("DELETE FROM na_commands");
	        log.debug(query);
	        try
		    {
	            stmt = OracleDAOFactory.getInstance().getPreparedStatement(query.toString());
	            try
			    {
	            	log.debug("Borramos todos los comandos");
	                int num = stmt.executeUpdate();
	                // An already empty table deletes zero rows and is therefore reported as a
	                // general error, not as success.
	                if(num > 0)
	                {
	                	log.debug("Borrado OK");
	                	elimination = new Result(Constants.SQL_OK);
	                }
	                else // borrado fallido
	                {
	                	log.debug("Borrado fallido");
	                	elimination = new Result(Constants.SQL_GENERAL_ERROR);
	                }
	            }
			    catch(SQLException errSQL)
			    {
	        		elimination = new Result(errSQL.getErrorCode());
	        		elimination.setSituation("Borrado de todos los comandos.");
	                log.error("-----------------------------------------------------------");
	                log.error("Error al borrar todas las filas");
	                log.error(errSQL.getLocalizedMessage());
	                log.error("query >  " + query);
	                log.error("-----------------------------------------------------------");
			    }
            }
		    catch(SQLException errSQL)
		    {
		    	log.error("Error SQL: " + errSQL.getLocalizedMessage());
		    }
		    catch(Exception e)
		    {
		    	log.error("Error generico: " + e);
		    }
		    finally
		    {
		    	try
		    	{
		        	if(stmt != null)
		        		stmt.close();
		    	}
		    	catch(Exception e)
		    	{	
		    		log.error(e.getLocalizedMessage());
		    	}
		    }
	        
	        // Assigned after the finally block so the single slot is set whichever path was taken
	        // above.
	        eliminations[0] = elimination;
	    }
	    
	    return eliminations;
	}
	
	/**
	 * Returns the commands matching one filter, sorted by commname, or null when nothing matches
	 * or the query fails before the array is built.
	 */
	public CommandTO[] findCommand(CommandTO to)
	{
		CommandTO[] result = null;
	    CommandTO command = null;
	    ResultSet rs = null;
	    PreparedStatement stmt = null;
	    StringBuffer query = new StringBuffer("SELECT commline,commname,notifica FROM na_commands ");
	    StringBuffer where = new StringBuffer("");
		StringBuffer orderBy = new StringBuffer("ORDER BY commname ");
	    
	    // Only one condition is used: a non-empty name wins over the flag, otherwise the flag
	    // selects notifica '1' or '0'. For example, a filter with name "" and notifica false
	    // yields WHERE notifica = '0'. A null filter adds no WHERE and reads all rows.
	    if(to != null)
	    {
	    	// command_name
	        if(to.getCommand_name() != null && to.getCommand_name().length() > 0)
	        {
	            where.append("WHERE commname = ? ");
	        }
	        // notifica
	        else if(to.isNotifica())
	        {
	            where.append("WHERE notifica = '1' ");
	        }
	        else
	        {
	            where.append("WHERE notifica = '0' ");
	        }
	    }

	    query.append(where).append(orderBy);
	    log.debug(query);
	    try
	    {
	        stmt = OracleDAOFactory.getInstance().getPreparedStatement(query.toString());
	        // Repeats the name test from above so a parameter is bound exactly when the WHERE
	        // clause holds a placeholder.
	        if(to != null && to.getCommand_name() != null && to.getCommand_name().length() > 0)
	        {
	            stmt.setString(1, to.getCommand_name());
	        }
	        rs = stmt.executeQuery();
	        // contamos las filas para dimensionar el array de resultado
	        rs.last();
	        int numRows = rs.getRow();
	        // With zero rows result stays null, so callers get null rather than an empty array.
	        if(numRows > 0)
	        {
		        result = new CommandTO[numRows];
		        // Rewinds so that the first next() lands on row 1 again.
		        rs.beforeFirst();
		        // recorremos el resulset, rellenamos el objeto CommandTO y lo añadimos
		        // al array de resultado
		        while(rs.next())
		        {
		            command = new CommandTO();
		            command.setCommand_line(rs.getString(1));
		            command.setCommand_name(rs.getString(2));
		            // getBoolean reads the '1' or '0' value that insertCommand and updateCommand
		            // store.
		            command.setNotifica(rs.getBoolean(3));
		            
		            // getRow is 1-based, so row n goes into index n-1, which keeps the ORDER BY
		            // order.
		            result[rs.getRow() - 1] = command;
		        }
	        }
	    }
	    catch(SQLException errSQL)
	    {
	        // Only SQLException is caught here; any other exception propagates to the caller after
	        // the finally block. If the failure happens mid-loop, the partly filled array is still
	        // returned with null slots.
	        log.error("-----------------------------------------------------------");
	        log.error("Error en la query " + query);
	        log.error(errSQL.getLocalizedMessage());
	        log.error("-----------------------------------------------------------");
	    }
	    finally
	    {
	    	try
	    	{
	        	if(stmt != null)
	        		stmt.close();
	    	}
	    	catch(Exception e)
	    	{	
	    		log.error(e.getLocalizedMessage());
	    	}
	    }
	    
	    return result;
	}
	
	/**
	 * Inserts each command as a new row. It returns one Result per element with the same meaning
	 * as in updateCommand: SQL_OK, the general error when no row was inserted, or the driver's
	 * error code.
	 */
	public Result[] insertCommand(CommandTO[] to)
	{
		// creamos el array de resultado para todas las inserciones a realizar
	    Result[] insertions = new Result[to.length];
	    PreparedStatement stmt = null;
	    // recorremos el array de comandos a insertar
	    StringBuffer query = null;
	    StringBuffer values = null;
	    for(int i=0 ; i < to.length ; i++)
	    {
	    	query = new StringBuffer("INSERT INTO na_commands (commline,commname,notifica) ");
	    	values = new StringBuffer("VALUES (");
	    	
			// command_line
			values.append("?, ");
			// command_name
			values.append("?, ");
			// notifica
			if(to[i].isNotifica())
	        {
	        	// For a non-notifying command the text ends VALUES (?, ?, '0'), matching the
	        	// column order commline, commname, notifica.
	        	values.append("'1')");
	        }
	        else
	        {
	            values.append("'0')");
	        }
			
			query.append(values);
	        log.debug(query);
    
            insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
	        try
	        {
	            // obtenemos un statement de la conexion
	            stmt = OracleDAOFactory.getInstance().getPreparedStatement(query.toString());
	            try
	            {
	                // ejecutamos la insercion
	            	log.debug("Insertamos el Comando " + to[i].getCommand_name());
	            	// Parameter 1 is commline and parameter 2 is commname, in the order of the
	            	// column list.
	            	stmt.setString(1, String.valueOf(to[i].getCommand_line()));
	            	stmt.setString(2, String.valueOf(to[i].getCommand_name()));
	                int num  = stmt.executeUpdate();
	                if(num > 0)
	                {
	                	log.debug("Insercion OK");
	                	insertions[i] = new Result(Constants.SQL_OK);
	                }
	                else // insercion fallida
	                {
	                	log.debug("Insercion fallida");
	                	insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
	                }
	            }
	            catch (SQLException errSQL)
	            {
	            	// Any SQLException from executing the insert lands here. This slot gets the
	            	// vendor error code, and the remaining elements are still attempted.
	            	insertions[i] = new Result(errSQL.getErrorCode());
	            	insertions[i].setSituation("Error en la inserci\u00f3n del comando " + to[i].getCommand_name() +".");
	                log.error("-----------------------------------------------------------");
	                log.error("Error al insertar la fila "+ (i+1));
	                log.error(errSQL.getLocalizedMessage());
	                log.error("errorCODE >  " + errSQL.getErrorCode());
	                log.error("query >  " + query);
	                log.error("valores >  " + to[i].getCommand_name());
	                log.error("-----------------------------------------------------------");
	            }
	        }
	        catch(SQLException errSQL)
		    {
		    	log.error("Error SQL: " + errSQL.getLocalizedMessage());
		    }
		    catch(Exception e)
		    {
		    	log.error("Error generico: " + e);
		    }
	        finally
	        {
	        	try
		    	{
		        	if(stmt != null)
		        		stmt.close();
		    	}
		    	catch(Exception e)
		    	{	
		    		log.error(e.getLocalizedMessage());
		    	}
	        }
	    }
	    return insertions;
	}
}
