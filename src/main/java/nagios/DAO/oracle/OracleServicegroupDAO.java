/*
 * Stores and reads Nagios-style service groups in Oracle, using table na_srvgrps for the group
 * rows (sgname, alias, platform) and table na_sgmembers for membership rows (id_srv, sgname).
 * Every SQL string is built by concatenation, and each embedded value goes through escapeSql. Each
 * database call takes a new Statement from the OracleDAOFactory singleton and closes it in a
 * finally block. Writes report each outcome as a Result holding Constants.SQL_OK,
 * Constants.SQL_GENERAL_ERROR or the vendor code of the SQLException. Reads count rows by moving
 * to the last row and then rewinding, so they need scrollable result sets. Errors are logged and
 * never rethrown to the caller.
 */
package nagios.DAO.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import nagios.ConfigurationObjects.ServiceTO;
import nagios.ConfigurationObjects.ServicegroupTO;
import nagios.DAO.interfaces.ServicegroupDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

public class OracleServicegroupDAO implements ServicegroupDAO {
	/**
	 * Class-wide logger. Every built query is logged at debug level before it runs, and each
	 * failure is logged at error level together with the query text.
	 */
	static private Logger log = Logger.getLogger( OracleServicegroupDAO.class );

	@SuppressWarnings("unused")
	public Result[] updateServicegroup(ServicegroupTO[] to) {
		return null;
	}

	/**
	 * With an array, one DELETE runs per entry, and Result i matches to[i]. With null, a single
	 * DELETE with no WHERE clause empties na_srvgrps, and a one-element array is returned. This
	 * method issues no DELETE against na_sgmembers.
	 */
	public Result[] deleteServicegroup(ServicegroupTO[] to) {
		ServicegroupTO servicegroup = null;
		Result[] eliminations = null;
		Statement stmt = null;
		int num = 0;
		StringBuffer query = null;
		StringBuffer where = null;

		/* Si me pasan la tabla a null, me cargo todos los servicegroups */
		if( to != null ) {
			eliminations = new Result[to.length];
			
			for( int i=0; i<to.length; i++ ) {
				// The StringBuffers are rebuilt on every pass, so text from the previous group
				// never carries over into the next query.
				query = new StringBuffer("DELETE FROM na_srvgrps " );
				where = new StringBuffer("WHERE sgname = '");
				servicegroup = to[i];
				where.append(escapeSql(servicegroup.getServicegroup_name())).append("'");
				query.append(where);
				log.debug(query);
	
				// Preset to a general error, because the outer catch blocks only log. If
				// getStatement throws, this value is what the caller receives for the entry.
				eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
				
				// The inner catch records the SQLException code from executeUpdate in the Result.
				// The outer catches cover failures to obtain the Statement and leave the preset
				// error in place.
				try {
					stmt = OracleDAOFactory.getInstance().getStatement();
					try {
						log.debug("Borramos el Servicegroup "+servicegroup.getServicegroup_name());
						num = stmt.executeUpdate(query.toString());
						// executeUpdate returns the number of rows affected. A name that matches
						// no row gives 0, and so it is reported as SQL_GENERAL_ERROR, not as
						// success.
						if(num > 0) { log.debug("Borrado OK"); eliminations[i] = new Result(Constants.SQL_OK); }
						else { log.debug("Borrado fallido"); eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR); }
					} catch (SQLException errSQL) {
						eliminations[i] = new Result(errSQL.getErrorCode());
						eliminations[i].setSituation("Error en e\u00f1l borrado del Servicegroup "+servicegroup.getServicegroup_name()+". ");
						log.error("-----------------------------------------------------------");
						log.error("Error al borrar la fila "+(i+1));
						log.error(errSQL.getLocalizedMessage());
						log.error("errorCODE >  "+errSQL.getErrorCode());
						log.error("query >  "+query);
						log.error("valores >  "+servicegroup.getServicegroup_name());
						log.error("-----------------------------------------------------------");
					}
				} catch( SQLException errSQL ) {
					log.error("Error SQL: "+errSQL.getLocalizedMessage());
				} catch( Exception e ) {
					log.error("Error generico: "+e);
				} finally {
	            	try {
						if(stmt!=null) stmt.close();
	            	} catch (Exception e) {
						log.error(e.getLocalizedMessage());
					} 

				}
			} // del for
		} else {
			// A null array means delete every group, so no WHERE clause is appended.
			query = new StringBuffer("DELETE FROM na_srvgrps ");
			eliminations = new Result[1];
			log.debug(query);
			eliminations[0] = new Result(Constants.SQL_GENERAL_ERROR);

			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				try {
					log.debug("Borramos todos los servicegroups");
					num = stmt.executeUpdate(query.toString());
					// An already empty table also affects 0 rows here, so it reports
					// SQL_GENERAL_ERROR.
					if(num > 0) { log.debug("Borrado OK"); eliminations[0] = new Result(Constants.SQL_OK); }
					else { log.debug("Borrado fallido"); eliminations[0] = new Result(Constants.SQL_GENERAL_ERROR); }
				} catch (SQLException errSQL) {
					eliminations[0] = new Result(errSQL.getErrorCode());
					eliminations[0].setSituation("Error en borrado de todos los Servicegroups. ");
					log.error("-----------------------------------------------------------");
					log.error("Error al borrar todas las filas");
					log.error(errSQL.getLocalizedMessage());
					log.error("query >  "+query);
					log.error("-----------------------------------------------------------");
				}
			} catch( SQLException errSQL ) {
				log.error("Error SQL: "+errSQL.getLocalizedMessage());
			} catch( Exception e ) {
				log.error("Error generico: "+e);
			} finally {
	            	try {
						if(stmt!=null) stmt.close();
	            	} catch (Exception e) {
						log.error(e.getLocalizedMessage());
					} 

			}
		}

		return eliminations;

	}

	/**
	 * A null argument, or an argument with null members, returns every group ordered by sgname.
	 * When members are given, a first query collects the names of groups that contain any of those
	 * services, and a second query loads the full rows for those names. Returns null when no group
	 * matches.
	 */
	public ServicegroupTO[] findServicegroup(ServicegroupTO to) {
		ServicegroupTO[] result = null;
		ServicegroupTO servicegroup = null;
		ResultSet rs = null;
		Statement stmt = null;
		int numRows = 0;
		StringBuffer query = null;
		StringBuffer where = null;
		StringBuffer groupBy = null;
		StringBuffer orderBy = null;
		boolean hayOr = false;

		if( to != null ) {
			if( to.getMembers() != null ) {
				query = new StringBuffer( "SELECT sgname " );
				query.append("FROM na_sgmembers ");
				where = new StringBuffer("WHERE (");
				groupBy = new StringBuffer("GROUP BY sgname " );
				
				ServiceTO[] members = to.getMembers();
				hayOr = false;
				// Example: members with ids A and B give WHERE (id_srv = 'A' OR id_srv = 'B' ).
				// GROUP BY sgname then collapses a group holding both services into a single row.
				for( int k=0; k<members.length; k++) {
					if( hayOr ) where.append("OR ");
					where.append("id_srv = '").append( escapeSql(members[k].getId_Service().getValue()) ).append("' ");
					hayOr = true;
				}
				where.append(")");
				query.append(where).append(groupBy);

				try {
					stmt = OracleDAOFactory.getInstance().getStatement();
					rs = stmt.executeQuery(query.toString());
					// last() followed by getRow() yields the row count, which sizes the array.
					// This throws on a forward-only result set, so it depends on the factory's
					// Statement producing scrollable results.
					rs.last();
					numRows = rs.getRow();
					if(numRows > 0) {
						result = new ServicegroupTO[numRows];
						rs.beforeFirst();
						while(rs.next()) {
							servicegroup = new ServicegroupTO();
							servicegroup.setServicegroup_name(rs.getString(1));
							// getRow() is 1-based while array indexes are 0-based. The first row
							// therefore lands in result[0].
							result[rs.getRow()-1] = servicegroup;
						}
					}
				} catch (SQLException errSQL) {
					log.error("-----------------------------------------------------------");
					log.error("Error en la query "+query);
					log.error(errSQL.getLocalizedMessage());
					log.error("-----------------------------------------------------------");
				} finally {
		            	try {
							if(stmt!=null) stmt.close();
		            	} catch (Exception e) {
							log.error(e.getLocalizedMessage());
						} 
			
				}
				// When members were given but nothing matched, or the query failed, the method
				// returns here. Otherwise it would fall through to the unfiltered query and return
				// every group.
				if(result == null) return null;
			}
		}


		query = new StringBuffer("SELECT sgname,alias,platform FROM na_srvgrps ");
		where = new StringBuffer("");
		orderBy = new StringBuffer("ORDER BY sgname ");
		
		
		// When result is still null (no members given), no WHERE is added and every group is
		// returned.
		if(result != null) {
			where.append("WHERE (");
			hayOr = false;
			// Example: found names g1 and g2 give WHERE (sgname = 'g1' OR sgname = 'g2' ) ORDER BY
			// sgname.
			for( int i=0; i<result.length; i++ ) {
				if( hayOr ) where.append("OR ");
				where.append("sgname = '").append( escapeSql(result[i].getServicegroup_name()) ).append("' ");
				hayOr = true;
			}
			where.append(")");
		}
		
		query.append(where).append(orderBy);
		log.debug(query);

		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			rs = stmt.executeQuery(query.toString());
			rs.last();
			numRows = rs.getRow();

			if( numRows > 0 ) {
				// This replaces the name-only array from the first phase with full rows. If this
				// query yields no rows, result keeps whatever value it had before.
				result = new ServicegroupTO[numRows];
				rs.beforeFirst();
				while(rs.next()) {
					servicegroup = new ServicegroupTO();
					servicegroup.setServicegroup_name(rs.getString(1));
					servicegroup.setAlias(rs.getString(2));
					servicegroup.setPlatform(rs.getString(3));
					result[rs.getRow()-1] = servicegroup;
				}
			}

		} catch (SQLException errSQL) {
			log.error("-----------------------------------------------------------");
			log.error("Error en la query "+query);
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
		} finally {
            	try {
					if(stmt!=null) stmt.close();
            	} catch (Exception e) {
					log.error(e.getLocalizedMessage());
				} 

		}
		
		return result;
	}

	/**
	 * The argument must not be null, because to.length is read at once. insertions[k] ends up
	 * holding the outcome of the last step attempted for group k. It is SQL_OK only when the group
	 * row and every member row were inserted.
	 */
	public Result[] insertServicegroup(ServicegroupTO[] to) {
		ServicegroupTO servicegroup = null;
		ServiceTO[] members = null;
		Result[] insertions = new Result[to.length];
		Statement stmt = null;
		int num = 0;
		StringBuffer query = null;
		StringBuffer values = null;
		
		/* Para cada servicegroup: lo insertamos y, si la inserci\u00f3n es correcta,
		 * insertamos sus miembros hasta el primer fallo.
		 */
		for( int k=0; k<to.length; k++ ) {
			servicegroup = to[k];
			query = new StringBuffer("INSERT INTO na_srvgrps (alias,sgname,platform) ");
			values = new StringBuffer("VALUES (");
			values.append("'").append(escapeSql(to[k].getAlias())).append("', ");
			values.append("'").append(escapeSql(to[k].getServicegroup_name())).append("', ");
			// A null platform is written as the empty literal '', which Oracle stores as NULL.
			// escapeSql is not applied to it, because it would turn null into the text null.
			values.append("'");
			if(to[k].getPlatform() != null)
				values.append(escapeSql(to[k].getPlatform()));
			values.append("')");
			query.append(values);
			log.debug(query);

			// Same preset as in deleteServicegroup: it covers a failure to obtain the Statement.
			insertions[k] = new Result(Constants.SQL_GENERAL_ERROR);

			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				try {
					log.debug("Insertamos el Servicegroup "+servicegroup.getServicegroup_name());
					num = stmt.executeUpdate(query.toString());
					if(num > 0) { log.debug("Insercion OK"); insertions[k] = new Result(Constants.SQL_OK); }
					else { log.debug("Insercion fallida"); insertions[k] = new Result(Constants.SQL_GENERAL_ERROR); }
				} catch (SQLException errSQL) {
					insertions[k] = new Result(errSQL.getErrorCode());
					insertions[k].setSituation("Error en la inserci\u00f3n del Servicegroup "+servicegroup.getServicegroup_name()+". ");
					log.error("-----------------------------------------------------------");
					log.error("Error al insertar la fila "+(k+1));
					log.error(errSQL.getLocalizedMessage());
					log.error("errorCODE >  "+errSQL.getErrorCode());
					log.error("query >  "+query);
					log.error("valores >  "+servicegroup.getServicegroup_name());
					log.error("-----------------------------------------------------------");
				}
			} catch( SQLException errSQL ) {
				log.error("Error SQL: "+errSQL.getLocalizedMessage());
			} catch( Exception e ) {
				log.error("Error generico: "+e);
			} finally {
	            	try {
						if(stmt!=null) stmt.close();
	            	} catch (Exception e) {
						log.error(e.getLocalizedMessage());
					} 

			}

			// Members are attempted only when the group row itself was inserted, so no membership
			// row is written for a group that failed.
			if( insertions[k].getCode() == Constants.SQL_OK ) {
				if(to[k].getMembers() != null) {
					members = to[k].getMembers();
					// Each member overwrites insertions[k], so the loop condition stops at the
					// first failed member. The group row and the earlier members stay in the
					// database, and the Result carries the error of the failing member.
					for(int j=0; j<members.length && insertions[k].getCode()==Constants.SQL_OK; j++) {
						query = new StringBuffer("INSERT INTO na_sgmembers (id_srv,sgname) ");
						values = new StringBuffer("VALUES (");
						values.append("'").append(escapeSql(members[j].getId_Service().getValue())).append("', ");
						// The group name comes from the servicegroup variable, which is the same
						// object as to[k].
						values.append("'").append(escapeSql(servicegroup.getServicegroup_name())).append("')");
						query.append(values);
						log.debug(query);

						try {
							stmt = OracleDAOFactory.getInstance().getStatement();
							try {
								log.debug("Insertamos el Servicio "+members[j].getId_Service().getValue()+" en el grupo "+servicegroup.getServicegroup_name());
								num = stmt.executeUpdate(query.toString());
								if(num > 0) { log.debug("Insercion OK"); insertions[k] = new Result(Constants.SQL_OK); }
								else { log.debug("Insercion fallida"); insertions[k] = new Result(Constants.SQL_GENERAL_ERROR); }
							} catch (SQLException errSQL) {
								insertions[k] = new Result(errSQL.getErrorCode());
								insertions[k].setSituation("Error en la inserci\u00f3n del servicio con id "+members[j].getId_Service().getValue()+" en el grupo "+servicegroup.getServicegroup_name()+". ");
								log.error("-----------------------------------------------------------");
								log.error("Error al insertar la fila "+(k+1));
								log.error(errSQL.getLocalizedMessage());
								log.error("errorCODE >  "+errSQL.getErrorCode());
								log.error("query >  "+query);
								log.error("valores >  "+servicegroup.getServicegroup_name());
								log.error("-----------------------------------------------------------");
							}
						} catch( SQLException errSQL ) {
							log.error("Error SQL: "+errSQL.getLocalizedMessage());
						} catch( Exception e ) {
							log.error("Error generico: "+e);
						} finally {
				            	try {
									if(stmt!=null) stmt.close();
				            	} catch (Exception e) {
									log.error(e.getLocalizedMessage());
								} 
					
						}
					}
				}
			}
		} // del for

		return insertions;

	}

	/**
	 * Requires a non-null argument with a non-null name; otherwise it logs an error and returns
	 * null. The group row is loaded first, and its members are queried only if the group exists.
	 * Each member is returned as a ServiceTO with only its id set.
	 */
	public ServicegroupTO showServicegroup(ServicegroupTO to) {
		ServicegroupTO result = null;
		ServiceTO servicio = null;
		ResultSet rs = null;
		Statement stmt = null;
		int numRows = 0;
		StringBuffer query = new StringBuffer( "SELECT sgname,alias,platform " );
		StringBuffer where = new StringBuffer("");
				
		query.append("FROM na_srvgrps ");
		
		if( to != null && to.getServicegroup_name() != null ) {
			where.append("WHERE sgname = '").append(escapeSql(to.getServicegroup_name())).append("' ");
			query.append(where);
			log.debug(query);
	
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				rs = stmt.executeQuery(query.toString());
				rs.last();
				numRows = rs.getRow();
				if(numRows > 0) {
					result = new ServicegroupTO();
					rs.beforeFirst();
					// Every matching row is copied into the same object, so if several rows shared
					// the name, the last row's values would remain.
					while(rs.next()) {
						result.setServicegroup_name(rs.getString(1));
						result.setAlias(rs.getString(2));
						result.setPlatform(rs.getString(3));
					}
				}
			} catch (SQLException errSQL) {
				log.error("-----------------------------------------------------------");
				log.error("Error en la query "+query);
				log.error(errSQL.getLocalizedMessage());
				log.error("-----------------------------------------------------------");
			} finally {
	            	try {
						if(stmt!=null) stmt.close();
	            	} catch (Exception e) {
						log.error(e.getLocalizedMessage());
					} 
		
			}
			
			// Skips the membership query when no group row was found, or when the first query
			// failed.
			if( result == null ) return null;
	
			query = new StringBuffer("SELECT id_srv ");
			query.append("FROM na_sgmembers ");
			where = new StringBuffer("WHERE sgname = '");
			where.append(escapeSql(to.getServicegroup_name())).append("'");
			rs = null;
			query.append(where);
			log.debug(query);
		
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				rs = stmt.executeQuery(query.toString());
				rs.last();
				numRows = rs.getRow();
				if(numRows > 0) {
					// The array is sized from the row count. Each entry is placed using the
					// 1-based cursor position, the same way as in findServicegroup.
					ServiceTO[] miembros = new ServiceTO[numRows];
					rs.beforeFirst();
					while(rs.next()) {
						servicio = new ServiceTO();
						servicio.setId_Service(new Trait(rs.getString(1)));
						miembros[rs.getRow()-1] = servicio;
					}
					// setMembers is called only when at least one membership row exists. Otherwise
					// the members of the result stay at the ServicegroupTO default.
					result.setMembers(miembros);
				}
			} catch (SQLException errSQL) {
				log.error("-----------------------------------------------------------");
				log.error("Error en la query "+query);
				log.error(errSQL.getLocalizedMessage());
				log.error("-----------------------------------------------------------");
			} finally {
	            	try {
						if(stmt!=null) stmt.close();
	            	} catch (Exception e) {
						log.error(e.getLocalizedMessage());
					} 
		
			}
		} else {
			log.error("No se identifica un\u00edvocamente al servicegroup");
		}
		
		return result;
	}

	/**
	 * Inserts one membership row. Only members[0] is used, so the members array must be non-null
	 * and non-empty, and any further entries are ignored. If obtaining the Statement fails, the
	 * Result built by the no-argument constructor is returned unchanged.
	 */
	public Result addService(ServicegroupTO to) {
		Result result = new Result();
		ServiceTO[] members = null;
		Statement stmt = null;
		int num = 0;
		StringBuffer query = null;
		StringBuffer values = null;
		
		members = to.getMembers();
		// The columns are listed as sgname,id_srv, and the values below are appended in that same
		// order.
		query = new StringBuffer("INSERT INTO na_sgmembers (sgname,id_srv) ");
		values = new StringBuffer("VALUES (");
		values.append("'").append(escapeSql(to.getServicegroup_name())).append("', ");
		values.append("'").append(escapeSql(members[0].getId_Service().getValue())).append("')");
		query.append(values);
		log.debug(query);

		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			try {
				log.debug("Insertamos el Servicio "+members[0].getId_Service().getValue()+" en el grupo "+to.getServicegroup_name());
				num = stmt.executeUpdate(query.toString());
				if(num > 0) { log.debug("Insercion OK"); result = new Result(Constants.SQL_OK); }
				else { log.debug("Insercion fallida"); result = new Result(Constants.SQL_GENERAL_ERROR); }
			} catch (SQLException errSQL) {
				result = new Result(errSQL.getErrorCode());
				result.setSituation("Error en la inserci\u00f3n del servicio con id "+members[0].getId_Service().getValue()+" en el grupo "+to.getServicegroup_name()+". ");
				log.error("-----------------------------------------------------------");
				log.error("Error al insertar la fila ");
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  "+errSQL.getErrorCode());
				log.error("query >  "+query);
				log.error("valores >  "+members[0].getId_Service().getValue());
				log.error("-----------------------------------------------------------");
			}
		} catch( SQLException errSQL ) {
			log.error("Error SQL: "+errSQL.getLocalizedMessage());
		} catch( Exception e ) {
			log.error("Error generico: "+e);
		} finally {
            	try {
					if(stmt!=null) stmt.close();
            	} catch (Exception e) {
					log.error(e.getLocalizedMessage());
				} 

		}

		return result;
	}

	/**
	 * Deletes the one membership row that pairs the group name with members[0]. Any further
	 * members are ignored, and the group row is left in place. A pair that does not exist affects
	 * 0 rows and returns SQL_GENERAL_ERROR.
	 */
	public Result deleteService(ServicegroupTO to) {
		Result result = new Result();
		ServiceTO[] members = null;
		Statement stmt = null;
		int num = 0;
		StringBuffer query = null;
		StringBuffer where = null;
		
		members = to.getMembers();
		query = new StringBuffer("DELETE FROM na_sgmembers ");
		where = new StringBuffer("WHERE (");
		where.append("sgname = '").append(escapeSql(to.getServicegroup_name())).append("' ");
		where.append("AND id_srv = '").append(escapeSql(members[0].getId_Service().getValue())).append("')");
		query.append(where);
		log.debug(query);


		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			try {
				log.debug("Borramos el Servicio "+members[0].getId_Service().getValue()+" del grupo "+to.getServicegroup_name());
				num = stmt.executeUpdate(query.toString());
				if(num > 0) { log.debug("Borrado OK"); result = new Result(Constants.SQL_OK); }
				else { log.debug("Borrado fallido"); result = new Result(Constants.SQL_GENERAL_ERROR); }
			} catch (SQLException errSQL) {
				result = new Result(errSQL.getErrorCode());
				result.setSituation("Error en el borrado del servicio con id "+members[0].getId_Service().getValue()+" del grupo "+to.getServicegroup_name()+". ");
				log.error("-----------------------------------------------------------");
				log.error("Error al borrar la fila ");
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  "+errSQL.getErrorCode());
				log.error("query >  "+query);
				log.error("valores >  "+members[0].getId_Service().getValue());
				log.error("-----------------------------------------------------------");
			}
		} catch( SQLException errSQL ) {
			log.error("Error SQL: "+errSQL.getLocalizedMessage());
		} catch( Exception e ) {
			log.error("Error generico: "+e);
		} finally {
            	try {
					if(stmt!=null) stmt.close();
            	} catch (Exception e) {
					log.error(e.getLocalizedMessage());
				} 

		}

		return result;
	}

	/* Duplica las comillas simples para usar el valor dentro de un literal SQL */
	private static String escapeSql(Object value) {
		// Example: it's becomes it''s, which SQL reads back as it's inside the quotes.
		// String.valueOf turns a null value into the four-character text null, which is then
		// embedded as a literal.
		return String.valueOf(value).replace("'", "''");
	}

}
