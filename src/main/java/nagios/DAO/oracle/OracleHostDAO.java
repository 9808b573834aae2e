/*
 * Stores and reads host definitions in two tables: na_hosts holds one row of basic columns per
 * host, and na_hostsattrs holds one row per named attribute, keyed by host id and type name and
 * carrying an override flag. Each operation gets a fresh Statement from OracleDAOFactory, builds
 * SQL text with ? placeholders, binds every parameter as a string through prepare, and closes what
 * it opened in a finally block. insertHost and updateHost first write the na_hosts row, then write
 * attributes one at a time through insertTrait or updateTrait, stopping at the first Result whose
 * code is not SQL_OK. findHost and findTemplate turn na_hosts rows into HostTO arrays, showHost
 * rebuilds one HostTO from its na_hostsattrs rows, and a template given by name is resolved to a
 * host id through findTemplate before anything is written.
 */
package nagios.DAO.oracle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nagios.ConfigurationObjects.HostTO;
import nagios.DAO.interfaces.HostDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

//Clase que contiene los métodos de acceso a la BBDD
public class OracleHostDAO implements HostDAO {
	/**
	 * Shared by every method: query text is logged at debug level and failures at error level, so
	 * turning on debug logging shows each statement before it runs.
	 */
	private static Logger log = Logger.getLogger(OracleHostDAO.class);

	/**
	 * The class has no fields apart from the static logger, so calls share no state through an
	 * instance.
	 */
	public OracleHostDAO() {
	}

	/**
	 * Turns an optional Trait into the string bound to a placeholder: a null Trait gives an empty
	 * string, otherwise String.valueOf of its value. A Trait holding 42 gives "42", and a Trait
	 * whose value is null gives the text "null".
	 */
	private static String text(Trait attr) {
		return attr == null ? "" : String.valueOf(attr.getValue());
	}

	/**
	 * Opens a PreparedStatement on stmt's connection with the same result set type and concurrency
	 * as stmt, so queries that later call last() and beforeFirst() scroll the same way a plain
	 * statement would. Every element of params must be a String, or the cast throws
	 * ClassCastException. The caller closes both the returned statement and stmt.
	 */
	private static PreparedStatement prepare(Statement stmt, String sql, List params) throws SQLException {
		PreparedStatement ps = stmt.getConnection().prepareStatement(sql, stmt.getResultSetType(), stmt.getResultSetConcurrency());
		// k counts from zero while JDBC parameter indexes start at one. For params ["a","b"], "a"
		// goes to the first ? and "b" to the second.
		for (int k = 0; k < params.size(); k++) {
			ps.setString(k + 1, (String) params.get(k));
		}
		return ps;
	}
	// Actualiza los host recibidos como parámetro
	public Result[] updateHost(HostTO[] to) {
		// Holds one Result per input host at the same index, and a null array throws
		// NullPointerException here. Each host is handled on its own: a template failure or an SQL
		// error sets that host's entry, and the loop moves on to the next host.
		Result[] updates = new Result[to.length];
		// Actualizamos uno a uno cada host
		for (int i = 0; i < to.length; i++) {
			HostTO host = to[i];
			// Identificamos la plantilla
			HostTO[] aux = null;
			Trait id_template = null;
			// The template is looked up only when it is non-empty and does not already start with
			// "host_". Otherwise id_template stays null, so the basic update binds an empty string
			// for the template column and the plantilla attribute step further down is skipped.
			if (host.getTemplate() != null && 
				!host.getTemplate().getValue().toString().equals("") &&
				host.getTemplate().getValue().toString().indexOf("host_") != 0) {
				// The filter carries only the template text as its name, so findTemplate returns
				// the na_hosts rows whose name column equals that text.
				HostTO filter = new HostTO();
				filter.setName(host.getTemplate());
				aux = findTemplate(filter);
				// A lookup that finds nothing or more than one template marks this host with code
				// 1 and leaves it unchanged.
				if (aux == null || aux.length != 1) {
					log.error("No se encontró la plantilla o se encontró duplicada");
					updates[i] = new Result(Constants.OPERATION_FAILURE);
					updates[i].setDescription("Error al identificar la plantilla");
					updates[i].setSituation("Error en la actualización del host "+host.getId_Host()+". ");
					continue;
				}
				// id_template becomes the id_host Trait of the single matched template row. That
				// id, not the template's name, is what gets stored.
				if (aux!=null) id_template = aux[0].getId_Host();
			}
			// Se actualizan los parámetros básicos del host
			Statement stmt = null;
			PreparedStatement ps = null;
			// The UPDATE rewrites all six basic columns at once. A field that is null on the
			// HostTO is written as an empty string because text maps null to "", so a host sent
			// with a null alias ends up with alias = ''.
			StringBuffer query = new StringBuffer("UPDATE na_hosts ");
			StringBuffer set = new StringBuffer("SET ");
			StringBuffer where = new StringBuffer("WHERE ");
			set.append("addrs = ?, ");
			set.append("template = ?, ");
			set.append("alias = ?, ");
			set.append("hostname = ?, ");
			set.append("name = ?, ");
			set.append("platform = ? ");
			where.append("id_host = ?");
			// The order must match the placeholders: addrs, template, alias, hostname, name,
			// platform, then id_host for the WHERE clause. A null getId_Host throws here, outside
			// any try, which ends the whole call.
			List params = Arrays.asList(new String[] {
				text(to[i].getAddress()), text(id_template), text(to[i].getAlias()),
				text(to[i].getHost_name()), text(to[i].getName()), text(to[i].getPlatform()),
				String.valueOf(to[i].getId_Host().getValue())});
			query.append(set).append(where);
			log.debug(query);
			// Preset to SQL_GENERAL_ERROR. The outer handlers below only log, so if getting the
			// statement fails, the entry is still not OK and the attribute steps after this block
			// are skipped.
			updates[i] = new Result(Constants.SQL_GENERAL_ERROR);
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				try {
					log.debug("Actualizamos los parámetros básicos del host "+text(to[i].getHost_name()));
					ps = prepare(stmt, query.toString(), params);
					// executeUpdate returns the number of rows changed. Zero means no na_hosts row
					// has this id, and that case is reported as SQL_GENERAL_ERROR.
					int num = ps.executeUpdate();
					if (num>0) {
						//Todo OK
						log.debug("Actualización OK");
						updates[i] = new Result(Constants.SQL_OK);
					}
					else {
						//Fallo en la actualización
						log.debug("Actualización fallida");
						updates[i] = new Result(Constants.SQL_GENERAL_ERROR);					
					}
				}
				catch(SQLException errSQL){
					// Se ha producido un error
					updates[i] = new Result(errSQL.getErrorCode());
					// The code set just above is the driver's vendor error code, not one of the
					// Constants values. The situation text tells the caller which host failed.
					updates[i].setSituation("Error en la actualización del Host "+text(to[i].getHost_name())+". ");
					log.error("-----------------------------------------------------------");
					log.error("Error al Actualizar la fila ");
					log.error(errSQL.getLocalizedMessage());
					log.error("errorCODE >  "+errSQL.getErrorCode());
					log.error("query >  "+query);
					log.error("valores >  "+text(to[i].getHost_name()));
					log.error("-----------------------------------------------------------");
				}
			} catch(SQLException errSQL){
				// Reached when the factory cannot supply a statement. updates[i] keeps its preset
				// SQL_GENERAL_ERROR value.
				log.error("Error SQL: "+errSQL.getLocalizedMessage());
			} catch(Exception e){
				log.error("Error generico: "+e);
			} finally{
				// The prepared statement is closed before the statement it was built from. A
				// failure while closing is only logged and does not change the Result.
				try {
					if (ps!=null) ps.close();
					if (stmt!=null) stmt.close();
				}
				catch(Exception exc){
					log.error(exc.getLocalizedMessage());
				}
			}

			// Se actualizan el resto de propiedades del host
			if (updates[i].getCode()==Constants.SQL_OK && host.getHost_name()!=null) {
				// The id value is cast to String, so a Trait holding another type throws
				// ClassCastException. The type names used in these steps are the ones showHost
				// maps back to HostTO setters.
				updates[i] = this.updateTrait("host_name",(String)host.getId_Host().getValue(),host.getHost_name());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getAlias()!=null) {
				updates[i] = this.updateTrait("alias",(String)host.getId_Host().getValue(),host.getAlias());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getAddress()!=null) {
				updates[i] = this.updateTrait("address",(String)host.getId_Host().getValue(),host.getAddress());
			}
			// The template is stored under the type name "plantilla" and holds the resolved
			// template host id. It runs only when a template was resolved above.
			if (updates[i].getCode()==Constants.SQL_OK && id_template!=null) {
				updates[i] = this.updateTrait("plantilla",(String)host.getId_Host().getValue(),id_template);
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getName()!=null) {
				updates[i] = this.updateTrait("name",(String)host.getId_Host().getValue(),host.getName());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getRegister()!=null) {
				updates[i] = this.updateTrait("register",(String)host.getId_Host().getValue(),host.getRegister());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getPlatform()!=null) {
				// The platform is stored under the type name "plataforma", the name showHost maps
				// back to setPlatform.
				updates[i] = this.updateTrait("plataforma",(String)host.getId_Host().getValue(),host.getPlatform());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getCheck_command()!=null) {
				updates[i] = this.updateTrait("check_command",(String)host.getId_Host().getValue(),host.getCheck_command());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getMax_check_attempts()!=null) {
				updates[i] = this.updateTrait("max_check_attempts",(String)host.getId_Host().getValue(),host.getMax_check_attempts());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getCheck_interval()!=null) {
				updates[i] = this.updateTrait("check_interval",(String)host.getId_Host().getValue(),host.getCheck_interval());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getActive_checks_enabled()!=null) {
				updates[i] = this.updateTrait("active_checks_enabled",(String)host.getId_Host().getValue(),host.getActive_checks_enabled());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getPassive_checks_enabled()!=null) {
				updates[i] = this.updateTrait("passive_checks_enabled",(String)host.getId_Host().getValue(),host.getPassive_checks_enabled());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getCheck_period()!=null) {
				updates[i] = this.updateTrait("check_period",(String)host.getId_Host().getValue(),host.getCheck_period());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getObsess_over_host()!=null) {
				updates[i] = this.updateTrait("obsess_over_host",(String)host.getId_Host().getValue(),host.getObsess_over_host());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getCheck_freshness()!=null) {
				updates[i] = this.updateTrait("check_freshness",(String)host.getId_Host().getValue(),host.getCheck_freshness());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getFreshness_threshold()!=null) {
				updates[i] = this.updateTrait("freshness_threshold",(String)host.getId_Host().getValue(),host.getFreshness_threshold());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getEvent_handler()!=null) {
				updates[i] = this.updateTrait("event_handler",(String)host.getId_Host().getValue(),host.getEvent_handler());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getEvent_handler_enabled()!=null) {
				updates[i] = this.updateTrait("event_handler_enabled",(String)host.getId_Host().getValue(),host.getEvent_handler_enabled());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getLow_flap_threshold()!=null) {
				updates[i] = this.updateTrait("low_flap_threshold",(String)host.getId_Host().getValue(),host.getLow_flap_threshold());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getHigh_flap_threshold()!=null) {
				updates[i] = this.updateTrait("high_flap_threshold",(String)host.getId_Host().getValue(),host.getHigh_flap_threshold());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getFlap_detection_enabled()!=null) {
				updates[i] = this.updateTrait("flap_detection_enabled",(String)host.getId_Host().getValue(),host.getFlap_detection_enabled());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getProcess_perf_data()!=null) {
				updates[i] = this.updateTrait("process_perf_data",(String)host.getId_Host().getValue(),host.getProcess_perf_data());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getRetain_status_information()!=null) {
				updates[i] = this.updateTrait("retain_status_information",(String)host.getId_Host().getValue(),host.getRetain_status_information());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getRetain_nonstatus_information()!=null) {
				updates[i] = this.updateTrait("retain_nonstatus_information",(String)host.getId_Host().getValue(),host.getRetain_nonstatus_information());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getNotification_interval()!=null) {
				updates[i] = this.updateTrait("notification_interval",(String)host.getId_Host().getValue(),host.getNotification_interval());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getNotification_period()!=null) {
				updates[i] = this.updateTrait("notification_period",(String)host.getId_Host().getValue(),host.getNotification_period());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getNotification_options()!=null) {
				updates[i] = this.updateTrait("notification_options",(String)host.getId_Host().getValue(),host.getNotification_options());
			}
			if (updates[i].getCode()==Constants.SQL_OK && host.getNotifications_enabled()!=null) {
				updates[i] = this.updateTrait("notifications_enabled",(String)host.getId_Host().getValue(),host.getNotifications_enabled());
			}
			// updateTrait only changes existing rows. If a host has no row for one of these type
			// names, that step returns SQL_GENERAL_ERROR and ends the chain for the host.
			if (updates[i].getCode()==Constants.SQL_OK && host.getStalking_options()!=null) {
				updates[i] = this.updateTrait("stalking_options",(String)host.getId_Host().getValue(),host.getStalking_options());
			}
		}
		// An entry may hold SQL_OK, SQL_GENERAL_ERROR, OPERATION_FAILURE from the template check,
		// or a vendor error code from the driver.
		return updates;
	}// Fin de la función updateHost

	// Borra los host recibidos como parámetro
	public Result[] deleteHost(HostTO[] to) {
		// Works in two modes: a non-null array deletes each host by id, and a null argument
		// deletes every na_hosts row. This method issues no statement against na_hostsattrs.
		Result[] eliminations = null;
		Statement stmt = null;
		PreparedStatement ps = null;
		StringBuffer query = null;
		StringBuffer where = null;
		// Se recibe un array de hosts
		if (to!=null){
			// An empty array returns an empty Result array without running any query.
			eliminations = new Result[to.length];
			// Se borran los hosts uno por uno
			for (int i = 0; i < to.length; i++) {
				query = new StringBuffer("DELETE FROM na_hosts ");
				where = new StringBuffer("WHERE ");
				where.append("id_host = ?");
				// The only bound parameter is the host id, so each input host must carry a
				// non-null id Trait.
				List params = Arrays.asList(new String[] {String.valueOf(to[i].getId_Host().getValue())});
				query.append(where);
				log.debug(query);
				// Preset so that a failure obtaining the statement, which the outer handlers only
				// log, still reports SQL_GENERAL_ERROR for this host.
				eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
				try {
					stmt = OracleDAOFactory.getInstance().getStatement();
					try {
						log.debug("Borramos el Host "+to[i].getId_Host().getValue());
						ps = prepare(stmt, query.toString(), params);
						int num = ps.executeUpdate();
						if (num>0) {
							//Todo OK
							log.debug("Borrado OK");
							// SQL_OK means at least one na_hosts row had this id. An unknown id
							// deletes nothing and falls through to the else branch.
							eliminations[i] = new Result(Constants.SQL_OK);
						} else {
							//Fallo en el borrado
							log.debug("Borrado fallido");
							eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);					
						}
					} catch(SQLException errSQL){
						// Se ha producido un error
						eliminations[i] = new Result(errSQL.getErrorCode());
						eliminations[i].setSituation("Error en el borrado del Host "+to[i].getHost_name().getValue()+". ");
						log.error("-----------------------------------------------------------");
						// The log numbers rows from one, so index 0 appears as row 1.
						log.error("Error al borrar la fila "+(i+1));
						log.error(errSQL.getLocalizedMessage());
						log.error("errorCODE >  "+errSQL.getErrorCode());
						log.error("query >  "+query);
						log.error("valores >  "+to[i].getId_Host().getValue());
						log.error("-----------------------------------------------------------");
					}
				} catch(SQLException errSQL){
					log.error("Error SQL: "+errSQL.getLocalizedMessage());
				} catch(Exception e){
					log.error("Error generico: "+e);
				} finally{
					try {
						if (ps!=null) ps.close();
						if (stmt!=null) stmt.close();
					}
					catch(Exception exc){
						log.error(exc.getLocalizedMessage());
					}
				}
			}
			return eliminations;
		}
		// En caso de que no haya ningún parámetro se borran todos los hosts
		// Se crea un Result compuesto por un único elemento
		eliminations = new Result[1];
		query = new StringBuffer("DELETE FROM na_hosts ");
		log.debug(query);
		eliminations[0] = new Result(Constants.SQL_GENERAL_ERROR);
		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			try {
				log.debug("Borramos todos los Hosts");
				// A plain statement with no parameters. An already empty table deletes zero rows
				// and is reported as SQL_GENERAL_ERROR, not SQL_OK.
				int num = stmt.executeUpdate(query.toString());
				if (num>0) {
					//Todo OK
					log.debug("Borrado OK");
					eliminations[0] = new Result(Constants.SQL_OK);
				} else {
					//Fallo en el borrado
					log.debug("Borrado fallido");
					eliminations[0] = new Result(Constants.SQL_GENERAL_ERROR);					
				}
			} catch(SQLException errSQL){
				// Se ha producido un error
				eliminations[0] = new Result(errSQL.getErrorCode());
				eliminations[0].setSituation("Error en el borrado de todos los Hosts. ");
				log.error("-----------------------------------------------------------");
				log.error("Error al borrar todos los Hosts");
				log.error(errSQL.getLocalizedMessage());
				log.error("query >  "+query);
				log.error("-----------------------------------------------------------");
			}
		} catch(SQLException errSQL){
			log.error("Error SQL: "+errSQL.getLocalizedMessage());
		} catch(Exception e){
			log.error("Error generico: "+e);
		} finally{
			try {
				// Only the plain statement needs closing here, because this branch creates no
				// prepared statement.
				if (stmt!=null) stmt.close();
			}
			catch(Exception exc){
				log.error(exc.getLocalizedMessage());
			}
		}
		return eliminations;
	}// Fin de la función deleteHost
	
	// Busca los host que cumplan las condiciones recibidas como parámetro
	public HostTO[] findHost(HostTO to) {
		// Starts as an empty array, so a query error or no match returns length 0, never null.
		HostTO[] result = new HostTO[0];
		HostTO host = null;
		Trait Attr = null;
		ResultSet rs = null;
		Statement stmt = null;
		PreparedStatement ps = null;
		// Values are added in the same order as their placeholders are appended to the WHERE
		// clause, which is the order prepare binds them.
		List params = new ArrayList();
		StringBuffer query = null;
		StringBuffer where = null;
		StringBuffer orderBy = null;
		// Se crean las sentencias 
		query = new StringBuffer("SELECT hostname,alias,template,addrs,platform,name,id_host FROM na_hosts ");
		where = new StringBuffer("WHERE (hostname != '' ");
		// The WHERE clause opens a parenthesis around the hostname != '' condition, and that
		// parenthesis is closed after the filters. With a null argument, the query is just that
		// condition plus ORDER BY hostname.
		orderBy = new StringBuffer("ORDER BY hostname");
		// Se construyen los filtros de la búsqueda ( si no los hay, se obtienen todos los hosts)
		if (to!=null) {
			// hayAnd records whether a condition has already been written, so the next one gets an
			// AND prefix. With both id and name set, the inner group reads "( id_host = ? AND name
			// = ? )".
			boolean hayAnd = false;
			where.append("AND ( ");
			if (to.getId_Host()!=null) {
				where.append("id_host = ? ");
				params.add(String.valueOf(to.getId_Host().getValue()));
				hayAnd = true;
			}
			// A host name containing % is used as a LIKE pattern, and one without % as an exact
			// match. For a non-null name exactly one of these two branches runs. For example,
			// "web%" matches every hostname that starts with web.
			if (to.getHost_name()!=null && to.getHost_name().getValue().toString().indexOf("%")>=0){
				if (hayAnd) where.append("AND ");
				where.append("hostname LIKE ? ");
				params.add(String.valueOf(to.getHost_name().getValue()));
				hayAnd = true;
			}
			if (to.getHost_name()!=null && to.getHost_name().getValue().toString().indexOf("%")<0){
				if (hayAnd) where.append("AND ");
				where.append("hostname = ? ");
				params.add(String.valueOf(to.getHost_name().getValue()));
				hayAnd = true;
			}
			// The name filter always uses equality, even when the value contains %.
			if (to.getName()!=null){
				if (hayAnd) where.append("AND ");
				where.append("name = ? ");
				params.add(String.valueOf(to.getName().getValue()));
				hayAnd = true;
			}
			where.append(")");
		}
		where.append(") ");
		query.append(where).append(orderBy);
		log.debug(query);
		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			ps = prepare(stmt, query.toString(), params);
			rs = ps.executeQuery();
			// Counts rows by jumping to the last one and reading its position, then beforeFirst
			// rewinds for the loop. This depends on the scrollable type that prepare copies from
			// the factory's statement.
			rs.last();
			int numRows = rs.getRow();
			if (numRows>0) {
				result = new HostTO[numRows];
				rs.beforeFirst();
				while (rs.next()) {
					host = new HostTO();
					// Column positions follow the SELECT list: hostname, alias, template, addrs,
					// platform, name, id_host. Each value is wrapped in a new Trait.
					Attr = new Trait(rs.getString(1));
					host.setHost_name(Attr);
					Attr = new Trait(rs.getString(2));
					host.setAlias(Attr);
					Attr = new Trait(rs.getString(3));
					host.setTemplate(Attr);
					Attr = new Trait(rs.getString(4));
					host.setAddress(Attr);
					Attr = new Trait(rs.getString(5));
					host.setPlatform(Attr);
					Attr = new Trait(rs.getString(6));
					host.setName(Attr);
					Attr = new Trait(rs.getString(7));
					host.setId_Host(Attr);
					// getRow is one-based, so the first row fills index 0 and row n fills index
					// n-1.
					result[rs.getRow()-1] = host;
				}
			}
		}
		catch(SQLException errSQL){
			log.error("-----------------------------------------------------------");
			log.error("Error en la query "+query);
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
		}	
		finally {
			try {
				if (ps!=null) ps.close();
				if (stmt!=null) stmt.close();
			}
			catch(Exception exc){
				log.error(exc.getLocalizedMessage());
			}
		}
		// If an SQLException is thrown part-way through reading, the array already allocated is
		// returned, and the slots not yet filled stay null.
		return result;
	}// Fin de la función findHost

	// Devuelve todos los atributos de un host con sus valores y tipos de atributo
	public HostTO showHost(HostTO to) {
		// Stays null when the host has no attribute rows or the query fails, so callers must check
		// for null.
		HostTO result = null;
		ResultSet rs = null;
		Statement stmt = null;
		PreparedStatement ps = null;
		// Reads every attribute row of one host, including the ovrd override flag that insertTrait
		// and updateTrait write as '1' or '0'.
		StringBuffer query = new StringBuffer("SELECT typename,value,ovrd FROM na_hostsattrs ");
		StringBuffer where = new StringBuffer("");
		StringBuffer orderBy = new StringBuffer("ORDER BY typename ");
		where.append("WHERE id_host = ? ");
		// The argument and its id Trait must be non-null. The id is the only filter used.
		List params = Arrays.asList(new String[] {String.valueOf(to.getId_Host().getValue())});
		query.append(where).append(orderBy);
		log.debug(query);
		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			ps = prepare(stmt, query.toString(), params);
			rs = ps.executeQuery();
			rs.last();
			int numRows = rs.getRow();
			if (numRows>0) {
				result = new HostTO();
				rs.beforeFirst();
				while (rs.next()) {
					String type = rs.getString(1);
					// The ovrd column is read with getBoolean, which turns the '1' and '0' written
					// by this class into true and false.
					Trait Attr = new Trait(rs.getString(2),rs.getBoolean(3)); 
					// Type names map to HostTO setters. parents, hostgroups and contact_groups use
					// add methods, so several rows of the same type build up a list. For every
					// other type a later row replaces an earlier one. Rows arrive sorted by
					// typename.
					if (type.equals("host_name")) result.setHost_name(Attr);
					else if (type.equals("alias")) result.setAlias(Attr);
					else if (type.equals("name")) result.setName(Attr);
					else if (type.equals("id_host")) result.setId_Host(Attr);
					else if (type.equals("address")) result.setAddress(Attr);
					else if (type.equals("plantilla")) result.setTemplate(Attr);
					else if (type.equals("register")) result.setRegister(Attr);
					else if (type.equals("parents")) result.addParents(Attr);
					else if (type.equals("hostgroups")) result.addHostgroups(Attr);
					else if (type.equals("check_command")) result.setCheck_command(Attr);
					else if (type.equals("max_check_attempts")) result.setMax_check_attempts(Attr);
					else if (type.equals("check_interval")) result.setCheck_interval(Attr);
					else if (type.equals("active_checks_enabled")) result.setActive_checks_enabled(Attr);
					else if (type.equals("passive_checks_enabled")) result.setPassive_checks_enabled(Attr);
					else if (type.equals("check_period")) result.setCheck_period(Attr);
					else if (type.equals("obsess_over_host")) result.setObsess_over_host(Attr);
					else if (type.equals("check_freshness")) result.setCheck_freshness(Attr);
					else if (type.equals("freshness_threshold")) result.setFreshness_threshold(Attr);
					else if (type.equals("event_handler")) result.setEvent_handler(Attr);
					else if (type.equals("event_handler_enabled")) result.setEvent_handler_enabled(Attr);
					else if (type.equals("low_flap_threshold")) result.setLow_flap_threshold(Attr);
					else if (type.equals("high_flap_threshold")) result.setHigh_flap_threshold(Attr);
					else if (type.equals("flap_detection_enabled")) result.setFlap_detection_enabled(Attr);
					else if (type.equals("process_perf_data")) result.setProcess_perf_data(Attr);
					else if (type.equals("retain_status_information")) result.setRetain_status_information(Attr);
					else if (type.equals("retain_nonstatus_information")) result.setRetain_nonstatus_information(Attr);
					else if (type.equals("contact_groups")) result.addContact_groups(Attr);
					else if (type.equals("notification_interval")) result.setNotification_interval(Attr);
					else if (type.equals("notification_period")) result.setNotification_period(Attr);
					else if (type.equals("notification_options")) result.setNotification_options(Attr);
					else if (type.equals("notifications_enabled")) result.setNotifications_enabled(Attr);
					else if (type.equals("stalking_options")) result.setStalking_options(Attr);
					else if (type.equals("notes")) result.setNotes(Attr);
					else if (type.equals("notes_url")) result.setNotes_url(Attr);
					else if (type.equals("action_url")) result.setAction_url(Attr);
					else if (type.equals("icon_image")) result.setIcon_image(Attr);
					else if (type.equals("icon_image_alt")) result.setIcon_image_alt(Attr);
					else if (type.equals("vrml_image")) result.setVrml_image(Attr);
					else if (type.equals("statusmap_image")) result.setStatusmap_image(Attr);
					else if (type.equals("2d_coords")) result.setDosd_coords(Attr);
					else if (type.equals("3d_coords")) result.setTresd_coords(Attr);
					else if (type.equals("plataforma")) result.setPlatform(Attr);
					else {
						// A type name with no mapping is logged and skipped, and the remaining
						// rows are still read.
						log.error("Se ha encontrado un tipo incorrecto en la base de datos");
					}
				}
			}
		}
		catch(SQLException errSQL){
			log.error("-----------------------------------------------------------");
			log.error("Error en la query "+query);
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
		}	
		finally {
			try {
				if (ps!=null) ps.close();
				if (stmt!=null) stmt.close();
			}
			catch(Exception exc){
				log.error(exc.getLocalizedMessage());
			}
		}
		return result;
	}// Fin de la función showHost

	// Inserta los hosts recibidos como parámetro
	public Result[] insertHost(HostTO[] to) {
		// Holds one Result per input host, and a null array throws NullPointerException here. For
		// each host the loop advances the id counter, reads the new id, resolves the template,
		// inserts the na_hosts row, then inserts the attribute rows.
		Result[] insertions = new Result[to.length];
		Statement stmt = null;
		StringBuffer query = null;
		StringBuffer values = null; 
		ResultSet rs = null;
		// Se recibe un array de hosts
//		 Se insertan los hosts uno por uno
		for (int i = 0; i < to.length; i++) {
			HostTO host = to[i];
			// Se inicializa una secuencia para este host
			query = new StringBuffer("UPDATE na_hostseq SET id=LAST_INSERT_ID(id+1)");
			// Raises the counter in na_hostseq and passes the new value to LAST_INSERT_ID, so the
			// SELECT LAST_INSERT_ID() below can read it back.
			log.debug(query);
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				int num = stmt.executeUpdate(query.toString());
				// A negative count ends the whole call with null, discarding the Results already
				// collected for earlier hosts.
				if (num<0) {
					log.debug("Se ha producido un error al obtener la secuencia.");
					return null;
				}
			} catch(SQLException errSQL){
				log.error("-----------------------------------------------------------");
				log.error("Error en la query "+query);
				log.error(errSQL.getLocalizedMessage());
				log.error("-----------------------------------------------------------");
			}	
			finally {
				try {
					if (stmt!=null) stmt.close();
				}
				catch(Exception exc){
					log.error(exc.getLocalizedMessage());
				}
			}
//			 Se obtiene el id de host para este host
			query = new StringBuffer("SELECT LAST_INSERT_ID()");
			log.debug(query);
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				rs = stmt.executeQuery(query.toString());
				// Counts the rows, rewinds, then moves to the first row so rs.getString(1) below
				// reads the counter value.
				rs.last();
				int numRows = rs.getRow();
				rs.beforeFirst();
				rs.next();
				// The id becomes "host_" followed by the counter value, so 17 gives "host_17" and
				// replaces any id the caller set on the HostTO. This prefix is why the template
				// check treats values starting with "host_" as ids already. If the query does not
				// return exactly one row, the HostTO keeps the id it had.
				if (numRows==1){
					host.setId_Host(new Trait("host_"+rs.getString(1)));
				}
			}
			catch(SQLException errSQL){
				log.error("-----------------------------------------------------------");
				log.error("Error en la query "+query);
				log.error(errSQL.getLocalizedMessage());
				log.error("-----------------------------------------------------------");
			}	
			finally {
				try {
					if (stmt!=null) stmt.close();
				}
				catch(Exception exc){
					log.error(exc.getLocalizedMessage());
					}
				}
// Identificamos la plantilla
			Trait id_template = null;
			// Same template rule as in updateHost. By the time a failure here skips the host, the
			// counter has already been advanced for it.
			if (host.getTemplate() != null && 
					!host.getTemplate().getValue().toString().equals("") &&
					host.getTemplate().getValue().toString().indexOf("host_") != 0) {
				HostTO[] aux = null;
				HostTO filter = new HostTO();
				filter.setName(host.getTemplate());
				aux = findTemplate(filter);
				if (aux == null || aux.length != 1) {
					log.error("No se encontró la plantilla o se encontró duplicada");
					insertions[i] = new Result(Constants.OPERATION_FAILURE);
					insertions[i].setDescription("Error al identificar la plantilla");
					insertions[i].setSituation("Error en la inserción del host "+host.getId_Host()+". ");
					continue;
				}
				if (aux!=null) id_template = aux[0].getId_Host();
			}//Fin de la búsqueda de la plantilla
			// Se insertan los parámetros básicos del host
			PreparedStatement ps = null;
			// Inserts the basic row. The column order hostname, alias, addrs, template, platform,
			// name, id_host matches the parameter list below, and missing fields become empty
			// strings through text.
			query = new StringBuffer("INSERT INTO na_hosts (hostname,alias,addrs,template,platform,name,id_host) ");
			values = new StringBuffer("VALUES (?, ?, ?, ?, ?, ?, ?)");
			List params = Arrays.asList(new String[] {
				text(to[i].getHost_name()), text(to[i].getAlias()), text(to[i].getAddress()),
				text(id_template), text(to[i].getPlatform()), text(to[i].getName()),
				String.valueOf(to[i].getId_Host().getValue())});
			query.append(values);
			log.debug(query);
			// Preset so that a failure obtaining the statement still reports SQL_GENERAL_ERROR and
			// the attribute chain below does not start.
			insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				try {
					log.debug("Insertamos los parámetros básicos del host "+to[i].getId_Host().getValue());
					ps = prepare(stmt, query.toString(), params);
					int num = ps.executeUpdate();
					if (num>0) {
						//Todo OK
						log.debug("Inserción OK");
						insertions[i] = new Result(Constants.SQL_OK);
					}
					else {
						//Fallo en la Insercion
						log.debug("Inserción fallida");
						insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);					
					}
				}
				catch(SQLException errSQL){
					// Se ha producido un error
						// se inserta el error producido
					insertions[i] = new Result(errSQL.getErrorCode());
					insertions[i].setSituation("Error en la inserción del Host "+to[i].getId_Host().getValue()+". ");
					log.error("-----------------------------------------------------------");
					log.error("Error al Insertar la fila ");
					log.error(errSQL.getLocalizedMessage());
					log.error("errorCODE >  "+errSQL.getErrorCode());
					log.error("query >  "+query);
					log.error("valores >  "+to[i].getHost_name().getValue());
					log.error("-----------------------------------------------------------");
				}
			} catch(SQLException errSQL){
				log.error("Error SQL: "+errSQL.getLocalizedMessage());
			} catch(Exception e){
				log.error("Error generico: "+e);
			} finally{
				try {
					if (ps!=null) ps.close();
					if (stmt!=null) stmt.close();
				}
				catch(Exception exc){
					log.error(exc.getLocalizedMessage());
				}
			}
			
// Se inicializa el resto de atributos
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("host_name",(String)host.getId_Host().getValue(),host.getHost_name());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("alias",(String)host.getId_Host().getValue(),host.getAlias());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				// The id is also stored as an attribute row, which is how showHost gets setId_Host
				// filled.
				insertions[i] = this.insertTrait("id_host",(String)host.getId_Host().getValue(),host.getId_Host());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("name",(String)host.getId_Host().getValue(),host.getName());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("address",(String)host.getId_Host().getValue(),host.getAddress());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("plataforma",(String)host.getId_Host().getValue(),host.getPlatform());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("register",(String)host.getId_Host().getValue(),host.getRegister());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				// Stores the resolved template id, or an empty value when no template was
				// resolved.
				insertions[i] = this.insertTrait("plantilla",(String)host.getId_Host().getValue(),id_template);
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("check_command",(String)host.getId_Host().getValue(),host.getCheck_command());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("max_check_attempts",(String)host.getId_Host().getValue(),host.getMax_check_attempts());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("check_interval",(String)host.getId_Host().getValue(),host.getCheck_interval());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("active_checks_enabled",(String)host.getId_Host().getValue(),host.getActive_checks_enabled());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("passive_checks_enabled",(String)host.getId_Host().getValue(),host.getPassive_checks_enabled());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("check_period",(String)host.getId_Host().getValue(),host.getCheck_period());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("obsess_over_host",(String)host.getId_Host().getValue(),host.getObsess_over_host());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("check_freshness",(String)host.getId_Host().getValue(),host.getCheck_freshness());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("freshness_threshold",(String)host.getId_Host().getValue(),host.getFreshness_threshold());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("event_handler",(String)host.getId_Host().getValue(),host.getEvent_handler());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("event_handler_enabled",(String)host.getId_Host().getValue(),host.getEvent_handler_enabled());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("low_flap_threshold",(String)host.getId_Host().getValue(),host.getLow_flap_threshold());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("high_flap_threshold",(String)host.getId_Host().getValue(),host.getHigh_flap_threshold());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("flap_detection_enabled",(String)host.getId_Host().getValue(),host.getFlap_detection_enabled());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("process_perf_data",(String)host.getId_Host().getValue(),host.getProcess_perf_data());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("retain_status_information",(String)host.getId_Host().getValue(),host.getRetain_status_information());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("retain_nonstatus_information",(String)host.getId_Host().getValue(),host.getRetain_nonstatus_information());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("notification_interval",(String)host.getId_Host().getValue(),host.getNotification_interval());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("notification_period",(String)host.getId_Host().getValue(),host.getNotification_period());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("notification_options",(String)host.getId_Host().getValue(),host.getNotification_options());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("notifications_enabled",(String)host.getId_Host().getValue(),host.getNotifications_enabled());
			}
			if (insertions[i].getCode()==Constants.SQL_OK) {
				insertions[i] = this.insertTrait("stalking_options",(String)host.getId_Host().getValue(),host.getStalking_options());
			}
			// Contact groups are inserted only after all earlier steps succeeded and when the
			// first element has a non-null value. Each group becomes its own row, and the loop
			// condition stops at the first failed insert.
			if (insertions[i].getCode()==Constants.SQL_OK) {
				if (host.getContact_groups()!=null &&
					host.getContact_groups()[0].getValue()!=null){
					if (host.getContact_groups()!=null && host.getContact_groups()[0].getValue()!=null){
						for (int j = 0; (j<host.getContact_groups().length)&&(insertions[i].getCode()==Constants.SQL_OK); j++) {
							insertions[i] = this.insertTrait("contact_groups",(String)host.getId_Host().getValue(),host.getContact_groups()[j]);
						}
					}
				}
			}
			else {
				// Runs whenever any earlier step for this host failed, not only contact groups. It
				// only writes a debug line.
				log.debug("Fallo en la inserción del grupo de contactos");
			}
		}
		// Hosts that were written successfully carry their new "host_" id, because setId_Host
		// changed the caller's HostTO objects.
		return insertions;
		
	} // Fin de la función insertHost

	// Actualiza un atributo de un host identificado por su id_host y su nombre
	public Result updateTrait(String typename, String id_host, Trait Attr) {
		// Gives SQL_OK only when at least one row matches both id_host and typename. Every
		// matching row gets the same new value, including each row of a multi-valued type. Attr
		// must be non-null, because isOverride is called before the try.
		Result update = new Result(Constants.SQL_GENERAL_ERROR);
		Statement stmt = null;
		PreparedStatement ps = null;
		StringBuffer query = new StringBuffer("UPDATE na_hostsattrs ");
		StringBuffer set = new StringBuffer("SET ");
		StringBuffer where = new StringBuffer("WHERE (");
		set.append("value = ?, ");
		// The override flag is written as the literal '1' or '0', the values showHost reads back
		// with getBoolean.
		if (Attr.isOverride()) set.append("ovrd = '1' ");
		else set.append("ovrd = '0' ");
		where.append("id_host = ? ");
		where.append("AND ").append("typename = ?)");
		// The parameter order follows the placeholders: the new value first, then id_host and
		// typename for the WHERE clause.
		List params = Arrays.asList(new String[] {
			String.valueOf(Attr.getValue()), String.valueOf(id_host), String.valueOf(typename)});
		query.append(set).append(where);
		log.debug(query);
		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			try {
				log.debug("Actualizamos el Atributo "+typename);
				ps = prepare(stmt, query.toString(), params);
				int num = ps.executeUpdate();
				if (num>0) {
					//Todo OK
					log.debug("Actualización OK");
					update = new Result(Constants.SQL_OK);
				}
				else {
					//Fallo en la actualización
					log.debug("Actualización fallida");
					update = new Result(Constants.SQL_GENERAL_ERROR);					
				}
			}
			catch(SQLException errSQL){
				// Se ha producido un error
				update = new Result(errSQL.getErrorCode());
				update.setSituation("Error en la actualización del atributo "+typename+" del Host "+id_host+". ");
				log.error("-----------------------------------------------------------");
				log.error("Error al Actualizar la fila ");
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  "+errSQL.getErrorCode());
				log.error("query >  "+query);
				log.error("valores >  "+Attr.getValue());
				log.error("-----------------------------------------------------------");
			}
		} catch(SQLException errSQL){
			log.error("Error SQL: "+errSQL.getLocalizedMessage());
		} catch(Exception e){
			log.error("Error generico: "+e);
		} finally{
			try {
				if (ps!=null) ps.close();
				if (stmt!=null) stmt.close();
			}
			catch(Exception exc){
				log.error(exc.getLocalizedMessage());
			}
		}
		// Stays 0 if getting the statement or preparing the query throws outside the SQL error
		// path.
		return update;
	}// FIn de la función updateTrait
	
	// Inserta un atributo de un host identificado por su id_host y su nombre
	public Result insertTrait(String typename, String id_host, Trait Attr) {
		// A null Attr inserts an empty value with override '0' and binds only two parameters. For
		// example, insertTrait("alias","host_5",null) runs VALUES (?, ?, '', '0') with params
		// ["alias","host_5"].
		Result insertion = new Result(Constants.SQL_GENERAL_ERROR);
		Statement stmt = null;
		PreparedStatement ps = null;
		StringBuffer query = new StringBuffer("INSERT INTO na_hostsattrs ");
		query.append("(typename, id_host, value, ovrd) ");
		StringBuffer values = new StringBuffer("VALUES (");
		List params = new ArrayList();
		values.append("?, ");
		params.add(String.valueOf(typename));
		values.append("?, ");
		params.add(String.valueOf(id_host));
		if (Attr==null) values.append("'', '0')");
		else {
			values.append("?, ");
			params.add(String.valueOf(Attr.getValue()));
			// The override flag is a literal in the SQL text rather than a bound parameter, so
			// params holds three entries in this branch.
			if (Attr.isOverride()) values.append("'1')");
			else values.append("'0')");
		}
		query.append(values);
		log.debug(query);
		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			try {
				log.debug("Insertamos el Atributo "+typename);
				ps = prepare(stmt, query.toString(), params);
				int num = ps.executeUpdate();
				if (num>0) {
					//Todo OK
					log.debug("Insercion OK");
					// A single-row INSERT that returns a positive count means the row was added.
					insertion = new Result(Constants.SQL_OK);
				}
				else {
					//Fallo en la Insercion
					log.debug("Insercion fallida");
					insertion = new Result(Constants.SQL_GENERAL_ERROR);					
				}
			}
			catch(SQLException errSQL){
				// Se ha producido un error
					// se inserta el error producido
				insertion = new Result(errSQL.getErrorCode());
				insertion.setSituation("Error en la inserción del atributo "+typename+" del Host "+id_host+". ");
				log.error("-----------------------------------------------------------");
				log.error("Error al insertar la fila ");
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  "+errSQL.getErrorCode());
				log.error("query >  "+query);
				// The null check here matches the null Attr case handled when the VALUES list was
				// built.
				log.error("valores >  "+(Attr==null ? "" : Attr.getValue()));
				log.error("-----------------------------------------------------------");
			}
		} catch(SQLException errSQL){
			log.error("Error SQL: "+errSQL.getLocalizedMessage());
		} catch(Exception e){
			log.error("Error generico: "+e);
		} finally{
			try {
				if (ps!=null) ps.close();
				if (stmt!=null) stmt.close();
			}
			catch(Exception exc){
				log.error(exc.getLocalizedMessage());
			}
		}
		return insertion;
	}// FIn de la función insertTrait

	// Borra un atributo de un host identificado por su id_host y su nombre
	public Result deleteTrait(String typename, String id_host, Trait Attr) {
		// Deletes only rows that match the host id, the type name and the exact value, so one
		// entry of a multi-valued type can be removed without touching the others. Rows that share
		// the same value are all removed. Attr must be non-null. Zero rows removed is reported as
		// SQL_GENERAL_ERROR.
		Result elimination = new Result(Constants.SQL_GENERAL_ERROR);
		Statement stmt = null;
		PreparedStatement ps = null;
		StringBuffer query = new StringBuffer("DELETE FROM na_hostsattrs ");
		StringBuffer where = new StringBuffer("WHERE (");
		where.append("id_host = ? AND ");
		where.append("typename = ? AND ");
		where.append("value = ?)");
		List params = Arrays.asList(new String[] {
			String.valueOf(id_host), String.valueOf(typename), String.valueOf(Attr.getValue())});
		query.append(where);
		log.debug(query);
		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			try {
				log.debug("Borramos el Atributo "+typename);
				ps = prepare(stmt, query.toString(), params);
				int num = ps.executeUpdate();
				if (num>0) {
					//Todo OK
					log.debug("Borrado OK");
					elimination = new Result(Constants.SQL_OK);
				}
				else {
					//Fallo en el borrado
					log.debug("Borrado fallido");
					elimination = new Result(Constants.SQL_GENERAL_ERROR);					
				}
			}
			catch(SQLException errSQL){
				// Se ha producido un error
				elimination = new Result(errSQL.getErrorCode());
				elimination.setSituation("Error al borrar el atributo "+typename+" del Host "+id_host+". ");
				log.error("-----------------------------------------------------------");
				log.error("Error al borrar la fila ");
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  "+errSQL.getErrorCode());
				log.error("query >  "+query);
				log.error("valores >  "+Attr.getValue());
				log.error("-----------------------------------------------------------");
			}
		} catch(SQLException errSQL){
			log.error("Error SQL: "+errSQL.getLocalizedMessage());
		} catch(Exception e){
			log.error("Error generico: "+e);
		} finally{
			try {
				if (ps!=null) ps.close();
				if (stmt!=null) stmt.close();
			}
			catch(Exception exc){
				log.error(exc.getLocalizedMessage());
			}
		}
		return elimination;
	}// FIn de la función deleteTrait
	
	// Busca las plantillas de host que cumplan las condiciones recibidas como parámetro
	public HostTO[] findTemplate(HostTO to) {
		// Stays null when nothing matches or the query fails. This differs from findHost's empty
		// array, and updateHost and insertHost test for both null and a length other than one.
		HostTO[] result = null;
		HostTO host = null;
		Trait Attr = null;
		ResultSet rs = null;
		Statement stmt = null;
		StringBuffer query = null;
		StringBuffer where = null;
		StringBuffer orderBy = null;
		// The SELECT list puts addrs before template, unlike findHost, so the column-to-setter
		// mapping below differs from findHost's.
		query = new StringBuffer("SELECT hostname,alias,addrs,template,platform,name,id_host FROM na_hosts ");
		where = new StringBuffer("WHERE (name != '' ");
		// Candidates are rows with a non-empty name, sorted by name. Filters come from the id and
		// name of the argument.
		orderBy = new StringBuffer("ORDER BY name");
		PreparedStatement ps = null;
		List params = new ArrayList();
		// With a null argument, every row with a non-empty name is returned.
		if (to!=null) {
			where.append("AND (");
			if (to.getId_Host()!=null) {
				where.append("id_host = ?");
				params.add(String.valueOf(to.getId_Host().getValue()));
			}
			if (to.getName()!=null) {
				where.append("name = ?");
				params.add(String.valueOf(to.getName().getValue()));
			}
			where.append(")");
		}
		where.append(") ");
		query.append(where).append(orderBy);
		log.debug(query);
		try {
			stmt = OracleDAOFactory.getInstance().getStatement();
			ps = prepare(stmt, query.toString(), params);
			rs = ps.executeQuery();
			rs.last();
			// Counts rows with last() and getRow(), the same scrollable-result pattern used in
			// findHost.
			int numRows = rs.getRow();
			if (numRows>0) {
				result = new HostTO[numRows];
				rs.beforeFirst();
				while (rs.next()) {
					host = new HostTO();
					Attr = new Trait(rs.getString(1));
					host.setHost_name(Attr);
					Attr = new Trait(rs.getString(2));
					host.setAlias(Attr);
					Attr = new Trait(rs.getString(3));
					host.setAddress(Attr);
					Attr = new Trait(rs.getString(4));
					host.setTemplate(Attr);
					Attr = new Trait(rs.getString(5));
					host.setPlatform(Attr);
					Attr = new Trait(rs.getString(6));
					host.setName(Attr);
					Attr = new Trait(rs.getString(7));
					host.setId_Host(Attr);
					// getRow is one-based, so row n fills index n-1 of the array sized from the
					// count above.
					result[rs.getRow()-1] = host;
				}
			}
		}
		catch(SQLException errSQL){
			log.error("-----------------------------------------------------------");
			log.error("Error en la query "+query);
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
		}	
		finally {
			try {
				if (ps!=null) ps.close();
				if (stmt!=null) stmt.close();
			}
			catch(Exception exc){
				log.error(exc.getLocalizedMessage());
			}
		}
		// updateHost and insertHost read only the id of the first element, and only when exactly
		// one row matched.
		return result;
	}// Fin de la función findTemplate

}//Fin de la clase OracleHostDAO
