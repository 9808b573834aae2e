/*
 * Stores and reads platform records in the na_platforms table, where each record holds only a
 * platform name. Insert and delete take an array and run one SQL statement per element. Each
 * statement comes from the OracleDAOFactory singleton and is closed before the next element. Each
 * element's outcome goes into a Result array at the same index. Find returns names sorted,
 * optionally filtered to one name. Every name reaches the SQL as a quoted literal through
 * escapeSql, which doubles single quotes.
 */
package nagios.DAO.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import nagios.ConfigurationObjects.PlatformTO;
import nagios.DAO.interfaces.PlatformDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

/**
 * Holds no instance state, and the static logger is its only shared field, so the methods need no
 * particular call order.
 */
public class OraclePlatformDAO implements PlatformDAO {
	//Objeto de logging
	private static Logger log = Logger.getLogger(OraclePlatformDAO.class);
	
	/**
	 * Método no utilizable directamente
	 */
	public Result[] updatePlatform(PlatformTO[] to) {	
		// Callers get null here rather than a Result array, so they cannot index into the return
		// value.
		return null;
	}

	
	/**
	 * Método para eliminar plataformas en la base de datos
	 */
	public Result[] deletePlatform(PlatformTO[] to) {
		// Slots line up with the input array, so result i always describes to[i].
		Result eliminations[]=new Result[to.length];
		
		PlatformTO platform=null;

		Statement stmt = null;
		StringBuffer query = null;
		StringBuffer where = null;

		if(to!=null){
			for (int i=0; i<to.length; i++){
	
				// The buffers are rebuilt on each pass so that no earlier element's WHERE clause
				// carries over into the next query.
				query = new StringBuffer("DELETE FROM na_platforms ");
				where = new StringBuffer("WHERE platform = '");
				
				platform=to[i];
				
				where.append(escapeSql(platform.getPlatform_name()))
					 .append("'");

				query.append(where);
				
				log.debug(query);
				// Preset to a general error so that, if getting the statement fails before any
				// outcome is recorded, this slot still reports failure instead of staying null.
				eliminations[i]=new Result(Constants.SQL_GENERAL_ERROR);			
				
				try {
					stmt = OracleDAOFactory.getInstance().getStatement();
					
					try {
						log.debug("Borramos la plataforma "+platform.getPlatform_name());
	
						int num = stmt.executeUpdate(query.toString());
					    
						// Zero rows deleted, for example for a name not present in the table,
						// counts as a failure rather than a success.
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
				    	// The driver's vendor error code becomes the result code, and the loop
				    	// then goes on with the next element.
				    	eliminations[i]=new Result(errSQL.getErrorCode());
				    	eliminations[i].setSituation("Error en el borrado de la plataforma "+platform.getPlatform_name()+". ");
				    	
				    	log.error("-----------------------------------------------------------");
				    	log.error("Error al borrar la fila "+(i+1));
				    	log.error(errSQL.getLocalizedMessage());
				    	log.error("errorCODE >  "+errSQL.getErrorCode());
				    	log.error("query >  "+query);
				    	log.error("valores >  "+platform.getPlatform_name());
				    	log.error("-----------------------------------------------------------");
				    }
				}
				catch(SQLException errSQL) {
					// Reached when the statement itself cannot be obtained; the slot keeps the
					// preset general error.
					log.error("Error SQL: "+errSQL.getLocalizedMessage());
				}
				catch(Exception e) {
					log.error("Error generico: "+e);
				}
			    finally{
			      // Runs for every element, whether it succeeded or failed, so each pass releases
			      // its own statement.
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

		return eliminations;
	}
	
	
	/**
	 * Método para localizar plataformas en la base de datos
	 */
	public PlatformTO[] findPlatform(PlatformTO to) {
		PlatformTO result[] = null;
		PlatformTO platform = null;
		
		ResultSet rs=null;

		Statement stmt = null;
		// Rows come back ordered by name, so the returned array is sorted.
		StringBuffer query = new StringBuffer("SELECT platform FROM na_platforms ");
		StringBuffer where = new StringBuffer("");
		StringBuffer orderBy = new StringBuffer("ORDER BY platform ");

		int numRows;
		
		// A null argument or an empty name leaves out the WHERE clause, so every platform is
		// returned.
		if ((to!=null)&&!(to.getPlatform_name().equals(""))){
			where.append("WHERE platform = '");
		 	where.append(escapeSql(to.getPlatform_name()))
		 		 .append("' ");			
		}

		query.append(where)
			 .append(orderBy);
		
		log.debug(query); 
		
		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
		
		    rs = stmt.executeQuery(query.toString());

		    // Moving to the last row gives the row count through getRow; this call and beforeFirst
		    // below need the factory's statement to produce a scrollable result set.
		    rs.last();
		    numRows=rs.getRow();
		    
		    // With no rows, or after an SQL error, result stays null rather than becoming an empty
		    // array.
		    if(numRows>0){
		    	result = new PlatformTO[numRows];
		    	
		    	rs.beforeFirst();
			    while (rs.next ()){
			    	platform=new PlatformTO();
	                platform.setPlatform_name(rs.getString(1));
	                // getRow is 1-based, so three rows fill indexes 0, 1 and 2.
	                result[rs.getRow()-1]=platform;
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
	 * Metodo para insetar plataformas en la base de datos nagios
	 */
	public Result[] insertPlatform(PlatformTO[] to) {
		
		// One Result per input element, at the same index.
		Result insertions[]=new Result[to.length];
		
		PlatformTO platform = null;

		Statement stmt = null;
		StringBuffer query = null;
		StringBuffer values = null;
		
		
		for (int i=0;i<to.length;i++){
	
			platform=to[i];
			
			query = new StringBuffer("INSERT INTO na_platforms (platform) ");
			values = new StringBuffer("VALUES (");
	
			values.append("'")
				  .append(escapeSql(platform.getPlatform_name()))
				  .append("')");
			
			query.append(values);
			
			log.debug(query);
			// Preset so that a failure to obtain the statement still leaves a general error in
			// this slot.
			insertions[i]=new Result(Constants.SQL_GENERAL_ERROR);
			
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				
				try {
					log.debug("Insertamos la plataforma "+platform.getPlatform_name());
				    
					int num = stmt.executeUpdate(query.toString());
				    
				    // An insert that reports zero affected rows is treated as a failure.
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
					// Keeps the driver's error code, for example from a duplicate name, and moves
					// on to the next element.
					insertions[i]=new Result(errSQL.getErrorCode());
					insertions[i].setSituation("Error en la inserción de la plataforma "+platform.getPlatform_name()+". ");
					log.error("-----------------------------------------------------------");
					log.error("Error al insertar la fila "+(i+1));
					log.error(errSQL.getLocalizedMessage());
					log.error("errorCODE >  "+errSQL.getErrorCode());
					log.error("query >  "+query);
					log.error("valores >  "+platform.getPlatform_name());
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
		// Turns it's into it''s so that the quote does not end the literal early; String.valueOf
		// turns a null value into the text null, which is then written as that word.
		return String.valueOf(value).replace("'", "''");
	}

}
