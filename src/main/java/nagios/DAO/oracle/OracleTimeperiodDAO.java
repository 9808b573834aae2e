/*
 * Stores and reads time periods in the na_timeperds table, keyed by timename, with an alias and
 * one text column per weekday. Update, insert and delete walk an input array and run one SQL
 * statement per element. Each statement comes from the OracleDAOFactory singleton and is closed
 * after that element. Each element's outcome goes into a Result array at the matching index. Find
 * returns rows sorted by name, filtered to one name when a name is given. Delete with a null array
 * empties the whole table and returns a single Result.
 */
package nagios.DAO.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import nagios.ConfigurationObjects.TimeperiodTO;
import nagios.DAO.interfaces.TimeperiodDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

public class OracleTimeperiodDAO implements TimeperiodDAO {
	//Objeto de logging
	private static Logger log = Logger.getLogger(OracleTimeperiodDAO.class);
	
	/**
	 * Método para actualizar timeperiods en la base de datos
	 */
	public Result[] updateTimeperiod(TimeperiodTO[] to) {

		// Unlike the insert and delete paths, slots here are not preset, so an element whose
		// statement cannot be obtained leaves its slot null.
		Result updates[]=new Result[to.length];

		Statement stmt = null;
		StringBuffer query = null;
		StringBuffer set = null;
		StringBuffer where = null;
		
		
		for (int i=0;i<to.length;i++){

			query = new StringBuffer("UPDATE na_timeperds SET ");

			// Every weekday and the alias pass through escapeSql, so a null day is written as the
			// text null, whereas insertTimeperiod writes an empty literal for it.
			set= new StringBuffer("");

			set.append("sunday = '").append(escapeSql(to[i].getSunday())).append("', ");
			set.append("tuesday = '").append(escapeSql(to[i].getTuesday())).append("', ");
			set.append("thursday = '").append(escapeSql(to[i].getThursday())).append("', ");
			set.append("monday = '").append(escapeSql(to[i].getMonday())).append("', ");
			set.append("saturday = '").append(escapeSql(to[i].getSaturday())).append("', ");
			set.append("friday = '").append(escapeSql(to[i].getFriday())).append("', ");
			set.append("wednesday = '").append(escapeSql(to[i].getWednesday())).append("', ");
			set.append("alias = '").append(escapeSql(to[i].getAlias())).append("' ");
			
			where = new StringBuffer("WHERE timename = '").append(escapeSql(to[i].getTimeperiod_name())).append("'");
			
			// The row to change is selected by timename only, and the name itself is never
			// rewritten.
			query.append(set)
				 .append(where);
			
			log.debug(query);
			
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				
				try {
					log.debug("Actualizamos el Timeperiod "+to[i].getTimeperiod_name());

					int num = stmt.executeUpdate(query.toString());
				    
				    // If no row has this timename, zero rows are updated, and that is reported as
				    // a general error.
				    if (num > 0){
				    	 log.debug("Actualizacion OK");
				    	 updates[i]=new Result(Constants.SQL_OK);
				     }
				     else{
				    	 log.debug("Actualizacion fallida");
				    	 updates[i]=new Result(Constants.SQL_GENERAL_ERROR);
				     }			            	
				}
				catch (SQLException errSQL) {                                            //Seguimos la transaccion
					// Records the driver's error code and a message naming the period, then
					// continues with the next element.
					updates[i]=new Result(errSQL.getErrorCode());
					updates[i].setSituation("Error en la actualización del Timeperiod "+to[i].getTimeperiod_name()+". ");
					log.error("-----------------------------------------------------------");
					log.error("Error al actualizar la fila "+(i+1));
					log.error(errSQL.getLocalizedMessage());
					log.error("errorCODE >  "+errSQL.getErrorCode());
					log.error("query >  "+query);
					log.error("valores >  "+to[i].getTimeperiod_name());
					log.error("-----------------------------------------------------------");
				}
			}
			catch(SQLException errSQL) {
				// With no preset value, a failure to obtain the statement leaves updates[i] null.
				log.error("Error SQL: "+errSQL.getLocalizedMessage());
			}
			catch(Exception e) {
				log.error("Error generico: "+e);
			}
		    finally{
		      try {
			      if (stmt != null)
				      stmt.close();
			  }
		      catch (Exception e) {
		    	  log.error(e.getLocalizedMessage());
		      }
		    }

		}

		return updates;
	}

	
	/**
	 * Método para eliminar timeperiods de la base de datos
	 */
	public Result[] deleteTimeperiod(TimeperiodTO[] to) {
		// Stays null until a branch below sets its length: one slot per element, or a single slot
		// for the delete-all case.
		Result eliminations[]=null;
		
		Statement stmt = null;
		StringBuffer query = null;
		StringBuffer where = null;
		
		if(to!=null){
			eliminations = new Result[to.length];
			// The loop stops at the first element with a null name, so that slot and every later
			// one stay null in the returned array; for example, names A, null, C give a Result
			// only at index 0.
			for (int i=0; ((i<to.length)&&(to[i].getTimeperiod_name()!=null)); i++){

				query = new StringBuffer("DELETE FROM na_timeperds ");
				where = new StringBuffer("WHERE timename = '");
				
				where.append(escapeSql(to[i].getTimeperiod_name()))
					 .append("'");

				query.append(where);				
				
				log.debug(query);
				// Preset so that a failure to obtain the statement still reports a general error
				// for this element.
				eliminations[i]=new Result(Constants.SQL_GENERAL_ERROR);
				
				try {
					stmt = OracleDAOFactory.getInstance().getStatement();
					
					try {
						log.debug("Borramos el Timeperiod "+to[i].getTimeperiod_name());
			
						int num = stmt.executeUpdate(query.toString());
					    
						// Zero rows deleted, for example for an unknown name, counts as a failure.
						if (num > 0){
					    	 log.debug("Borrado OK");
					    	 eliminations[i]=new Result(Constants.SQL_OK);
					    }
					    else{
					    	log.debug("Borrado fallido");
					    	eliminations[i]=new Result(Constants.SQL_GENERAL_ERROR);
					    }
					}
				    catch (SQLException errSQL) {                                            //Seguimos la transaccion
				    	// Keeps the driver's error code and a message naming the period; the loop
				    	// then moves on.
				    	eliminations[i]=new Result(errSQL.getErrorCode());
				    	eliminations[i].setSituation("Error en el borrado del Timeperiod "+to[i].getTimeperiod_name()+". ");
				    	
				    	log.error("-----------------------------------------------------------");
				    	log.error("Error al borrar la fila "+(i+1));
				    	log.error(errSQL.getLocalizedMessage());
				    	log.error("errorCODE >  "+errSQL.getErrorCode());
				    	log.error("query >  "+query);
				    	log.error("valores >  "+to[i].getTimeperiod_name());
				    	log.error("-----------------------------------------------------------");
				    }
				}
				catch(SQLException errSQL) {
					log.error("Error SQL: "+errSQL.getLocalizedMessage());
				}
				catch(Exception e) {
					log.error("Error generico: "+e);
				}
			    finally{
			      try {
				      if (stmt != null)
					      stmt.close();
				  }
			      catch (Exception e) {
			    	  log.error(e.getLocalizedMessage());
			      }
			    }
			}
		}
		else{
			// A null array means every row is deleted, so no WHERE clause is added.
			query = new StringBuffer("DELETE FROM na_timeperds ");

			eliminations = new Result[1];
			log.debug(query);
			
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				
				try {
					log.debug("Borramos todos los Timepriods");

					int num = stmt.executeUpdate(query.toString());
				    
					// An already empty table deletes zero rows and so reports a general error,
					// even though nothing is left.
					if (num > 0){
				    	 log.debug("Borrado OK");
				    	 eliminations[0]=new Result(Constants.SQL_OK);
				    }
				    else{
				    	log.debug("Borrado fallido");
				    	eliminations[0]=new Result(Constants.SQL_GENERAL_ERROR);
				    }
				}
			    catch (SQLException errSQL) {                                            //Seguimos la transaccion
			    	// Unlike the per-element path, no situation text is set on this result.
			    	eliminations[0]=new Result(errSQL.getErrorCode());
			    	
			    	log.error("-----------------------------------------------------------");
			    	log.error("Error al borrar todas las filas");
			    	log.error(errSQL.getLocalizedMessage());
			    	log.error("query >  "+query);
			    	log.error("-----------------------------------------------------------");
			    }
			}
			catch(SQLException errSQL) {
				// If the statement cannot be obtained, eliminations[0] is never set, and the
				// caller gets a one-slot array holding null.
				log.error("Error SQL: "+errSQL.getLocalizedMessage());
			}
			catch(Exception e) {
				log.error("Error generico: "+e);
			}
		    finally{
		      try {
			      if (stmt != null)
				      stmt.close();
			  }
		      catch (Exception e) {
		    	  log.error(e.getLocalizedMessage());
		      }
		    }
		}

		return eliminations;
		
	}

	
	/**
	 * Método para localizar timeperiods en la base de datos
	 */
	public TimeperiodTO[] findTimeperiod(TimeperiodTO to) {
		TimeperiodTO result[] = null;
		TimeperiodTO period = null;
		
		ResultSet rs=null;
		
		Statement stmt = null;
		// The order of the selected columns fixes the getString positions used below.
		StringBuffer query = new StringBuffer("SELECT timename,alias,monday,tuesday,");
		query.append("wednesday,thursday,friday,saturday,sunday FROM na_timeperds ");
		StringBuffer where = new StringBuffer("");
		StringBuffer orderBy = new StringBuffer("ORDER BY timename ");

		int numRows;
		
		// Only a null argument or a null name drops the filter; an empty name still adds the WHERE
		// clause.
		if ((to!=null)&&(to.getTimeperiod_name()!=null)){
			where.append("WHERE timename = '")
				.append(escapeSql(to.getTimeperiod_name()))
				.append("' ");			
		}
		
		query.append(where)
		.append(orderBy);
		
		log.debug(query); 
		
		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			
			rs = stmt.executeQuery(query.toString());

		    // Moving to the last row gives the row count; this call and beforeFirst need a
		    // scrollable result set from the factory's statement.
		    rs.last();
		    numRows=rs.getRow();
		    
		    // With no rows, or after an SQL error, the method returns null rather than an empty
		    // array.
		    if(numRows>0){
		    	result = new TimeperiodTO[numRows];
		    	
		    	rs.beforeFirst();
			    while (rs.next ()){
			    	period=new TimeperiodTO();
			    	// Positions 1 to 9 follow the SELECT list: timename, alias, then monday
			    	// through sunday.
			    	period.setTimeperiod_name(rs.getString(1));
			    	period.setAlias(rs.getString(2));
			    	period.setMonday(rs.getString(3));
			    	period.setTuesday(rs.getString(4));
			    	period.setWednesday(rs.getString(5));
			    	period.setThursday(rs.getString(6));
			    	period.setFriday(rs.getString(7));
			    	period.setSaturday(rs.getString(8));
			    	period.setSunday(rs.getString(9));

			    	// getRow is 1-based, so the first fetched row lands at index 0 and the array
			    	// stays in name order.
			    	result[rs.getRow()-1]=period;
			    }
		    }
		}
		catch (SQLException errSQL) {
	    	log.error("-----------------------------------------------------------");
	    	log.error("Error en la query "+query);
	    	log.error(errSQL.getLocalizedMessage());
	    	log.error("-----------------------------------------------------------");
	    }
	    finally{
	      try {
		      if (stmt != null)
			      stmt.close();
		  }
	      catch (Exception e) {
	    	  log.error(e.getLocalizedMessage());
	      }
	    }

		return result;
	}

	
	/**
	 * Método para insertar timeperiods en la base de datos
	 */
	public Result[] insertTimeperiod(TimeperiodTO[] to) {

		// One Result per input element, at the same index.
		Result insertions[]=new Result[to.length];

		Statement stmt = null;
		StringBuffer query = null;
		StringBuffer values = null;
		
		for (int i=0;i<to.length;i++){

			query = new StringBuffer("INSERT INTO na_timeperds ");
			query.append("(timename, alias, monday, tuesday, wednesday, thursday, ");
			query.append("friday, saturday, sunday) ");
			
			values = new StringBuffer("VALUES (");

			// Name and alias go straight to escapeSql, so a null in either is stored as the text
			// null.
			values.append("'").append(escapeSql(to[i].getTimeperiod_name())).append("', ");
			values.append("'").append(escapeSql(to[i].getAlias())).append("', ");
			values.append("'");
				// A null weekday becomes an empty literal '' rather than the text null; each day
				// follows the same pattern.
				if (to[i].getMonday()!=null){
					values.append(escapeSql(to[i].getMonday()));
				}
			values.append("', ");
			values.append("'");
				if (to[i].getTuesday()!=null){
					values.append(escapeSql(to[i].getTuesday()));
				}
			values.append("', ");
			values.append("'");
				if (to[i].getWednesday()!=null){
					values.append(escapeSql(to[i].getWednesday()));
				}			
			values.append("', ");
			values.append("'");
				if (to[i].getThursday()!=null){
					values.append(escapeSql(to[i].getThursday()));
				}
			values.append("', ");
			values.append("'");
				if (to[i].getFriday()!=null){
					values.append(escapeSql(to[i].getFriday()));
				}			
			values.append("', ");
			values.append("'");
				if (to[i].getSaturday()!=null){
					values.append(escapeSql(to[i].getSaturday()));
				}
			values.append("', ");
			
			values.append("'");
				if (to[i].getSunday()!=null){
					values.append(escapeSql(to[i].getSunday()));
				}	
			// Closes the last literal and the VALUES list, giving nine values for the nine listed
			// columns.
			values.append("')");
			
			query.append(values);
			
			log.debug(query);
			
			// Preset so that a failure to obtain the statement still reports a general error in
			// this slot.
			insertions[i]=new Result(Constants.SQL_GENERAL_ERROR);
			
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				
				try {
					log.debug("Insertamos el Timeperiod "+to[i].getTimeperiod_name());

					int num = stmt.executeUpdate(query.toString());
				    
				    // An insert that affects no rows is reported as a general error.
				    if (num > 0){
				    	 log.debug("Insercion OK");
				    	 insertions[i]=new Result(Constants.SQL_OK);
				     }
				     else{
				    	 log.debug("Insercion fallida");
				    	 insertions[i]=new Result(Constants.SQL_GENERAL_ERROR);
				     }			            	
				}
				catch (SQLException errSQL) {                                            //Seguimos la transaccion
					// Keeps the driver's error code, for example from a duplicate timename, and
					// continues with the next element.
					insertions[i]=new Result(errSQL.getErrorCode());
					insertions[i].setSituation("Error en la inserción del Timeperiod "+to[i].getTimeperiod_name()+". ");
					log.error("-----------------------------------------------------------");
					log.error("Error al insertar la fila "+(i+1));
					log.error(errSQL.getLocalizedMessage());
					log.error("errorCODE >  "+errSQL.getErrorCode());
					log.error("query >  "+query);
					log.error("valores >  "+to[i].getTimeperiod_name());
					log.error("-----------------------------------------------------------");
				}
			}
			catch(SQLException errSQL) {
				log.error("Error SQL: "+errSQL.getLocalizedMessage());
			}
			catch(Exception e) {
				log.error("Error generico: "+e);
			}
		    finally{
		      try {
			      if (stmt != null)
				      stmt.close();
			  }
		      catch (Exception e) {
		    	  log.error(e.getLocalizedMessage());
		      }
		    }
		}

		return insertions;

	}

	//Duplica las comillas simples para usar el valor dentro de un literal SQL
	private static String escapeSql(Object value) {
		// A value of it's becomes it''s, which keeps the quote inside the literal; a null value
		// becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}

}
