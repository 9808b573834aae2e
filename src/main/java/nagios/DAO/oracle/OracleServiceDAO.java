/*
 * Stores service definitions in two tables: na_services holds one row per service with its id,
 * description, host, template, platform and name, and na_srvattrs holds one row per attribute,
 * keyed by service id and typename, with a value and an override flag. insertService draws a srv_
 * id from the na_srvseq counter, writes the na_services row and then one attribute row for each
 * typename in its chain. updateService rewrites the na_services row and then updates the attribute
 * rows that already exist. findService and findTemplate read only na_services, while showService
 * rebuilds a service from its na_srvattrs rows. Template names are resolved to template ids
 * through findTemplate before they are written. Every statement is built by prepare, which binds
 * all parameters as strings.
 */
package nagios.DAO.oracle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import nagios.ConfigurationObjects.ServiceTO;
import nagios.DAO.interfaces.ServiceDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

/**Implementación de los métodos para el DAO de Services para BD del tipo Oracle.
 */

public class OracleServiceDAO implements ServiceDAO {
	/**
	 * One logger for all instances; each method logs its SQL text at debug level before running it
	 * and the error code, query and a value at error level when a statement fails.
	 */
	private static Logger log = Logger.getLogger(OracleServiceDAO.class);

	/**
	 * Result codes used throughout: -1 means success and 0 means no row affected. 1 means the
	 * template was not resolved and the service is left unchanged, and any other value is the
	 * SQLException's error code. to must not be null. For each service the na_services row is
	 * rewritten first, then its non-null attributes in na_srvattrs are updated one by one.
	 */
	public Result[] updateService(ServiceTO[] to) {
		// One Result per input service, in the same order, so updates[i] always describes to[i].
		Result[] updates = new Result [to.length];
		
		for(int i = 0; i < to.length; i++) { // Para todos los Services en To
			ServiceTO srv = to[i];

			PreparedStatement stmt = null;
			StringBuffer query = new StringBuffer("UPDATE na_services ");
			StringBuffer set = new StringBuffer("SET "); // Parte set
			StringBuffer where = new StringBuffer("WHERE "); // Parte where
			// Holds the template's id as returned by findTemplate, not its name; it stays null
			// when the service names no template, which also skips the plantilla attribute update
			// further down.
			Trait id_template = null; // Id del template (no nombre)
			String hostname = "";
			String plataforma = "";
			String name = "";
			String srvdescr = "";
			
			// Primero obtengo el id del Template (en caso de haberlo)
			if (srv.getTemplate() != null && !srv.getTemplate().getValue().toString().equals("")) {
				log.debug("se busca el identificador de la plantilla.");
				// The filter carries only a name, so findTemplate matches na_services rows whose
				// name equals the template value given in the service's template field.
				ServiceTO filter = new ServiceTO();
				filter.setName(srv.getTemplate());
				ServiceTO[] aux = findTemplate(filter);
				
				// findTemplate returns null both when no row matches and when its query fails, so
				// either case, or more than one match, gives code 1 and skips every statement for
				// this service.
				if (aux == null || aux.length != 1) {
					log.error("No se encontró la plantilla o se encontró duplicada");
					updates[i] = new Result(Constants.OPERATION_FAILURE);
					updates[i].setDescription("Error al identificar la plantilla");
					updates[i].setSituation("Error en la actualización del service " + srv.getId_Service() + ". ");
					continue;
				}
				if (aux != null) {
					id_template = aux[0].getId_Service(); // Obtengo el id a partir del nombre
				}
			}
			
			// Each basic column defaults to the empty string when its trait is absent; present
			// values must be Strings, because the cast runs outside any try and a
			// ClassCastException would end the whole call.
			if (to[i].getHost_name() != null)
				hostname = (String) to[i].getHost_name().getValue();
			if (to[i].getPlatform() != null)
				plataforma = (String) to[i].getPlatform().getValue();
			if (to[i].getName() != null)
				name = (String) to[i].getName().getValue();
			if (to[i].getService_description() != null)
				srvdescr = (String) to[i].getService_description().getValue();
			
			// With no resolved template the template column is written as the empty string, so an
			// update without a template clears the one stored before.
			Object templateValue = "";
			if (id_template != null)
				templateValue = id_template.getValue();
			// All five columns are always rewritten, so any basic field the caller leaves null is
			// overwritten with the empty string rather than kept.
			set.append("hostname = ?, ");
			set.append("template = ?, ");
			set.append("platform = ?, ");
			set.append("name = ?, ");
			set.append("descr = ? ");
			
			where.append("id_srv = ?");
			// Parameter order follows the placeholders: the five SET values, then the id for the
			// WHERE clause; the service id trait is required, since it is read here outside the
			// try.
			Object[] params = { hostname, templateValue, plataforma, name, srvdescr, to[i].getId_Service().getValue() };
			
			query.append(set).append(where);			
			log.debug(query);
			// Starting from SQL_GENERAL_ERROR means a failure inside prepare, caught only by the
			// outer handlers, leaves the code at 0, which also stops the attribute chain below.
			updates[i] = new Result(Constants.SQL_GENERAL_ERROR);
			try {
				stmt = prepare(query.toString(), params);
				try {
					log.debug("Actualizamos los parámetros básicos del Servicio " + srvdescr);
					// The WHERE matches on the primary id, so one row is expected; an unknown id
					// updates nothing and yields SQL_GENERAL_ERROR, which again skips every
					// attribute update.
					int num = stmt.executeUpdate();
					if (num > 0){
						log.debug("Actualización OK");
						updates[i] = new Result(Constants.SQL_OK);
					}
					else {
						log.debug("Actualización fallida");
						updates[i] = new Result(Constants.SQL_GENERAL_ERROR);
					}
				}
				catch(SQLException errSQL){
					// The driver's own error code becomes the result code, so callers see any
					// value other than -1, 0 or 1 as a database error.
					updates[i] = new Result(errSQL.getErrorCode());
					updates[i].setSituation("Error en la actualización del servicio " + srvdescr + "con id " + 
							to[i].getId_Service().getValue() + ". ");
					log.error("-----------------------------------------------------------");
					log.error("Error al Actualizar la fila " );
					log.error(errSQL.getLocalizedMessage());
					log.error("errorCODE >  " + errSQL.getErrorCode());
					log.error("query >  " + query);
					//TODO Hay que ver en el log el formato de este dato.
					log.error("valores >  " + to[i].getHost_name().getValue());
					log.error("-----------------------------------------------------------");
				}
			}catch(SQLException errSQL){
				// Errors from prepare are only logged; updates[i] keeps the code 0 set before the
				// try.
				log.error("Error SQL: " + errSQL.getLocalizedMessage());
			}catch(Exception e) {
				log.error("Error generico: " + e);
			}finally {
				// The statement is closed per service inside the loop, so each iteration uses a
				// fresh one from prepare.
				try {
					if(stmt!=null)
						stmt.close();
				} catch(Exception e) {
					log.error(e.getLocalizedMessage());
				}
			}
			
			// Realizamos los cambios en otros atributos del Service.
			if (updates[i].getCode() == Constants.SQL_OK && srv.getService_description() != null ) {
				// Each attribute update runs only while the previous one returned -1. The first
				// failure stays in updates[i] and skips the rest of this service's attributes.
				// Only non-null attributes are touched, and updateTrait changes existing rows
				// only. An attribute with no row from insertService therefore yields Result(0) and
				// stops the chain.
				updates[i] = updateTrait("service_description", (String) srv.getId_Service().getValue(), srv.getService_description());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv. getHost_name() != null ) {
				updates[i] = updateTrait("host_name", (String) srv.getId_Service().getValue(), srv.getHost_name());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv. getName() != null ) {
				updates[i] = updateTrait("name", (String) srv.getId_Service().getValue(), srv.getName());
			}
			// The plantilla attribute receives the resolved template id, matching what
			// insertService stores, not the name the caller passed.
			if(updates[i].getCode() == Constants.SQL_OK && id_template != null) {
				updates[i] = updateTrait("plantilla", (String) srv.getId_Service().getValue(), id_template);
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getPlatform() != null) {
				updates[i] = updateTrait("plataforma", (String) srv.getId_Service().getValue(), srv.getPlatform());
			}
				
			
			if (updates[i].getCode() == Constants.SQL_OK && srv.getRegister() != null) {
				updates[i] = updateTrait("register", (String) srv.getId_Service().getValue(), srv.getRegister());
			}
			
			if(updates[i].getCode() == Constants.SQL_OK && srv.getIs_volatile() != null ) {
				updates[i] = updateTrait("is_volatile", (String) srv.getId_Service().getValue(), srv.getIs_volatile());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getCheck_command() != null ) {
				updates[i] = updateTrait("check_command", (String) srv.getId_Service().getValue(), srv.getCheck_command());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getCommand_arguments() != null ) {
				updates[i] = updateTrait("command_arguments", (String) srv.getId_Service().getValue(), srv.getCommand_arguments());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getMax_check_attempts() != null ) {
				updates[i] = updateTrait("max_check_attempts", (String) srv.getId_Service().getValue(), srv.getMax_check_attempts());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getNormal_check_interval() != null ) {
				updates[i] = updateTrait("normal_check_interval", (String) srv.getId_Service().getValue(), srv.getNormal_check_interval());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getRetry_check_interval() != null ) {
				updates[i] = updateTrait("retry_check_interval", (String) srv.getId_Service().getValue(), srv.getRetry_check_interval());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getActive_checks_enabled() != null ) {
				updates[i] = updateTrait("active_checks_enabled", (String) srv.getId_Service().getValue(), srv.getActive_checks_enabled());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getPassive_checks_enabled() != null ) {
				updates[i] = updateTrait("passive_checks_enabled", (String) srv.getId_Service().getValue(), srv.getPassive_checks_enabled());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getCheck_period() != null ) {
				updates[i] = updateTrait("check_period", (String) srv.getId_Service().getValue(), srv.getCheck_period());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getParallelize_check()!= null ) {
				updates[i] = updateTrait("parallelize_check", (String) srv.getId_Service().getValue(), srv.getParallelize_check());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getObsess_over_service()!= null ) {
				updates[i] = updateTrait("obsess_over_service", (String) srv.getId_Service().getValue(), srv.getObsess_over_service());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getCheck_freshness()!= null ) {
				updates[i] = updateTrait("check_freshness", (String) srv.getId_Service().getValue(), srv.getCheck_freshness());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getFreshness_threshold() != null) {
				updates[i] = updateTrait("freshness_threshold", (String) srv.getId_Service().getValue(), srv.getFreshness_threshold());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getEvent_handler()!= null) {
				updates[i] = updateTrait("event_handler", (String) srv.getId_Service().getValue(), srv.getEvent_handler());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getEvent_handler_enabled()!= null) {
				updates[i] = updateTrait("event_handler_enabled", (String) srv.getId_Service().getValue(), srv.getEvent_handler_enabled());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getLow_flap_threshold() != null) {
				updates[i] = updateTrait("low_flap_threshold", (String) srv.getId_Service().getValue(), srv.getLow_flap_threshold());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getHigh_flap_threshold() != null) {
				updates[i] = updateTrait("high_flap_threshold", (String) srv.getId_Service().getValue(), srv.getHigh_flap_threshold());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getFlap_detection_enabled()!= null) {
				updates[i] = updateTrait("flap_detection_enabled", (String) srv.getId_Service().getValue(), srv.getFlap_detection_enabled());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getProcess_perf_data() != null) {
				updates[i] = updateTrait("process_perf_data", (String) srv.getId_Service().getValue(), srv.getProcess_perf_data());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getRetain_status_information()!= null) {
				updates[i] = updateTrait("retain_status_information", (String) srv.getId_Service().getValue(), srv.getRetain_status_information());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getRetain_nonstatus_information()!= null) {
				updates[i] = updateTrait("retain_nonstatus_information", (String) srv.getId_Service().getValue(), srv.getRetain_nonstatus_information());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getNotification_interval()!= null) {
				updates[i] = updateTrait("notification_interval", (String) srv.getId_Service().getValue(), srv.getNotification_interval());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getNotification_period() != null) {
				updates[i] = updateTrait("notification_period", (String) srv.getId_Service().getValue(), srv.getNotification_period());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getNotification_options() != null) {
				updates[i] = updateTrait("notification_options", (String) srv.getId_Service().getValue(), srv.getNotification_options());
			}
			if(updates[i].getCode() == Constants.SQL_OK && srv.getNotifications_enabled()!= null) {
				updates[i] = updateTrait("notifications_enabled", (String) srv.getId_Service().getValue(), srv.getNotifications_enabled());
			}

			if(updates[i].getCode() == Constants.SQL_OK && srv.getStalking_options()!= null) {
				updates[i] = updateTrait("stalking_options", (String) srv.getId_Service().getValue(), srv.getStalking_options());
			}			
		}
		// Each entry holds -1 only when the na_services update and every attribute update
		// attempted for that service succeeded; otherwise it holds the first failing step's code.
		return updates;
	}
	
	/**
	 * Deletes rows from na_services only, either one per given service by id or, when to is null,
	 * every row; this method issues no statement against na_srvattrs.
	 */
	public Result[] deleteService(ServiceTO[] to) {
		Result[] eliminations = null;

		PreparedStatement stmt = null;
		StringBuffer query = null;
		StringBuffer where = null;
		
		// A null array switches to the delete-all branch below, while an empty array yields an
		// empty result and runs no SQL.
		if(to != null) {
			eliminations = new Result [to.length];
			for(int i = 0; i < to.length; i++) { // Para todos los Services en To
				query = new StringBuffer("DELETE FROM na_services ");
				where = new StringBuffer("WHERE "); // Parte where
				
				where.append("id_srv = ?");
				// Each service must carry an id trait; its value is the only criterion of the
				// DELETE.
				Object id_srv = to[i].getId_Service().getValue();
				
				query.append(where);			
				log.debug(query);
				// The default of SQL_GENERAL_ERROR remains when prepare fails, since the outer
				// catch only logs.
				eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);

				try {
					stmt = prepare(query.toString(), id_srv);
					try {
						log.debug("Borramos el Servicio "+ to[i].getId_Service().getValue());
						int num = stmt.executeUpdate();
						
						// A service id with no row in na_services deletes nothing and reports
						// SQL_GENERAL_ERROR, not an error code.
						if (num > 0) {
							log.debug("Borrado OK");
							eliminations[i] = new Result(Constants.SQL_OK);
						}
						else {
							log.debug("Borrado fallido");
							eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
						}
							
					} catch(SQLException errSQL){
						// The situation text reads the service description, so a service deleted
						// by id alone also needs a description trait to build this message.
						eliminations[i] = new Result(errSQL.getErrorCode());
						eliminations[i].setSituation("Error en el borrado del servicio " + to[i].getService_description().getValue() + " con id "
								+ to[i].getId_Service().getValue() + ". ");
						log.error("-----------------------------------------------------------");
						log.error("Error al borrar la fila " + (i+1));
						log.error(errSQL.getLocalizedMessage());
						log.error("errorCODE >  " + errSQL.getErrorCode());
						log.error("query >  " + query);
						log.error("valores >  " + to[i].getId_Service().getValue());
						log.error("-----------------------------------------------------------");
					}
				}catch(SQLException errSQL){
					log.error("Error SQL: " + errSQL.getLocalizedMessage());
				}catch(Exception e){
					log.error("Error generico: " + e);
				}finally{
					try {
						if(stmt!=null)
							stmt.close();
					} catch(Exception e) {
						log.error(e.getLocalizedMessage());
					}
				}
			}
		}
		else {
			// With no filter the DELETE has no WHERE clause and empties na_services.
			query = new StringBuffer("DELETE FROM na_services ");
			// The delete-all case always returns exactly one Result, whatever the number of rows
			// removed.
			eliminations = new Result [1];
			log.debug(query);
			eliminations[0] = new Result(Constants.SQL_GENERAL_ERROR);
			try {
				stmt = prepare(query.toString());
				try {
					log.debug("Borramos todos los servicios");
					int num = stmt.executeUpdate();
					
					// The count decides the code: a table holding 3 rows gives num 3 and SQL_OK,
					// while an already empty table gives num 0 and SQL_GENERAL_ERROR.
					if (num > 0) {
						log.debug("Borrado OK");
						eliminations[0] = new Result(Constants.SQL_OK);
					}
					else {
						log.debug("Borrado fallido");
						eliminations[0] = new Result(Constants.SQL_GENERAL_ERROR);
					}
						
				} catch(SQLException errSQL){
					eliminations[0] = new Result(errSQL.getErrorCode());
					log.error("-----------------------------------------------------------");
					log.error("Error al borrar todas las filas");
					log.error(errSQL.getLocalizedMessage());
					log.error("query >  " + query);
					log.error("-----------------------------------------------------------");
				}
			}catch(SQLException errSQL){
				log.error("Error SQL: " + errSQL.getLocalizedMessage());
			}catch(Exception e){
				log.error("Error generico: " + e);
			}finally{
				try {
					if(stmt!=null)
						stmt.close();
				} catch(Exception e) {
					log.error(e.getLocalizedMessage());
				}
			}
		}
		// Null never comes back from this method: both branches build an array before any SQL
		// runs.
		return eliminations;
	}

	// TODO Habria que mirar los overrides en este método!!!
	public ServiceTO[] findService(ServiceTO to) {
	ServiceTO[] result = null;
	ServiceTO srv = null;
	Trait Attr = null;
	ResultSet rs = null;
	PreparedStatement stmt = null;
	// Placeholder values are collected in the same order the conditions are appended, since
	// prepare binds them by position.
	List<Object> params = new ArrayList<Object>();
	StringBuffer query = null;	
	StringBuffer where = null;
	StringBuffer groupBy = null;		
	boolean hayAnd; // Para ver si hay que poner AND u OR en la query.
	
	
	// Primera query. Busca los Ids que cumplen el criterio
	// Criterios: Id, name, hostname, descripción
	
	query = new StringBuffer("SELECT id_srv FROM na_services ");
	where = new StringBuffer("");
	// GROUP BY id_srv collapses duplicate ids, so each service appears once in the first result.
	groupBy = new StringBuffer("GROUP BY id_srv ");
	
	if (to != null){
		where.append("WHERE (");
		// hayAnd records whether a condition has already been written, so AND is put only between
		// conditions and never first.
		hayAnd = false;
		// Miramos los atributos en el orden de menos propenso a repetirse a más propenso
		if(to.getId_Service() != null && to.getId_Service().getValue() != null) {
			where.append("id_srv = ? ");
			params.add(to.getId_Service().getValue());
			hayAnd = true;
		}
		
		if(to.getName() != null && to.getName().getValue() != null) {
			if(hayAnd)
				where.append("AND ");
			where.append("name = ? ");
			params.add(to.getName().getValue());
			hayAnd = true;
		}

		// Host name and description are matched with LIKE and bound as given, so any wildcard such
		// as % must already be part of the value; without one the match is exact.
		if (to.getHost_name() != null && to.getHost_name().getValue() != null) {
			if (hayAnd)
				where.append("AND ");
			where.append("hostname LIKE ? ");
			params.add(to.getHost_name().getValue());
			hayAnd = true;
		}
		if (to.getService_description() != null && to.getService_description().getValue() != null) {
			if (hayAnd) {
				where.append("AND ");
			}
			where.append("descr LIKE ? ");
			params.add(to.getService_description().getValue());
			hayAnd = true;
		}

		where.append(") ");
		// For a filter with name x and host name web%, the query reads SELECT id_srv FROM
		// na_services WHERE (name = ? AND hostname LIKE ? ) GROUP BY id_srv with parameters x and
		// web%.
		query.append(where).append(groupBy);
		
		log.debug(query);

		try {
			stmt = prepare(query.toString(), params.toArray());

			rs = stmt.executeQuery();
			// Rows are counted by jumping to the last row and reading its number, which needs the
			// scrollable result set type that prepare copies from the factory's statement.
			rs.last();
			int numRows = rs.getRow();

			if (numRows > 0) {
				result = new ServiceTO[numRows];
				// Rewinding to before the first row lets the following next() loop visit every
				// row, including the one last() moved to.
				rs.beforeFirst();
				while (rs.next()) {
					srv = new ServiceTO();
					Attr = new Trait();

					Attr.setValue(rs.getString(1)); // ID
					srv.setId_Service(Attr);

					// getRow() is 1-based, so subtracting one fills the array from index 0 in
					// result order.
					result[(rs.getRow() - 1)] = srv;
				}
			}
		} catch (SQLException errSQL) {
			// A failed query is only logged; result stays null and the method returns null below.
			log.error("-----------------------------------------------------------");
			log.error("Error en la query " + query);
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				log.error(e.getLocalizedMessage());
			}
		}
	}
	
	// Si ningún servicio cumple el criterio, result es null y no hay que buscar sus datos en la db.
	if(to != null && result == null) return null;

	// Column order in this select list fixes the indexes read below: descr 1, template 2, hostname
	// 3, id_srv 4, platform 5, name 6.
	query = new StringBuffer("SELECT descr,template,hostname,id_srv,platform,name FROM na_services ");
	where = new StringBuffer("WHERE (hostname != '' ");
	// A new list is needed because the second query has its own placeholders, one per id found by
	// the first query.
	params = new ArrayList<Object>();
	StringBuffer orderBy = new StringBuffer("ORDER BY id_srv ");
	
	// Without a filter result is still null here, so no id restriction is added and every row with
	// hostname != '' is read.
	if (result != null) { // Se limita la búsqueda a los ids obtenidos en la primera query
		where.append("AND (");
		hayAnd = false;
		// Ids are joined with OR; for ids srv_3 and srv_7 the clause becomes WHERE (hostname != ''
		// AND (id_srv = ? OR id_srv = ? )) with those two values as parameters.
		for (int i = 0; i < result.length; i++) {
			Attr = result[i].getId_Service(); //obtengo el id_Service del resultado anterior.

			if (hayAnd)
				where.append("OR ");

			where.append("id_srv = ? ");
			params.add(Attr.getValue());
			hayAnd = true;
		}
		where.append(")");
		// The array from the first query is dropped, so the returned array is sized and filled by
		// the second query alone.
		result = null;
	}

	where.append(") ");
	query.append(where).append(orderBy);
	
	log.debug(query);
	
	try {
		stmt = prepare(query.toString(), params.toArray());

		rs = stmt.executeQuery();
		// Same counting as in the first query; an id that fails the hostname test is absent here,
		// so this array can be shorter than the first.
		rs.last();
		int numRows = rs.getRow();

		if (numRows > 0) {
			result = new ServiceTO[numRows];
			rs.beforeFirst();
			while (rs.next()) {
				srv = new ServiceTO();
				// Each column becomes a Trait through its one-argument constructor; nothing from
				// na_srvattrs is loaded, which showService does per id.
				Attr = new Trait(rs.getString(1));
				srv.setService_description(Attr);

				Attr = new Trait(rs.getString(2));
				srv.setTemplate(Attr);
				
				Attr = new Trait(rs.getString(3));
				srv.setHost_name(Attr);
				
				Attr = new Trait(rs.getString(4));
				srv.setId_Service(Attr);
				
				Attr = new Trait(rs.getString(5));
				srv.setPlatform(Attr);
				
				Attr = new Trait(rs.getString(6));
				srv.setName(Attr);

				result[(rs.getRow() - 1)] = srv;
			}

		}
	} catch (SQLException errSQL) {
		log.error("-----------------------------------------------------------");
		log.error("Error en la query " + query);
		log.error(errSQL.getLocalizedMessage());
		log.error("-----------------------------------------------------------");
	} finally {
		try {
			if (stmt != null)
				stmt.close();
		} catch (Exception e) {
			log.error(e.getLocalizedMessage());
		}
	}
		// Null is returned when no row qualifies or the second query fails; otherwise the array is
		// ordered by id_srv.
		return result;
	}

	/**
	 * Rebuilds one service from its na_srvattrs rows, one row per attribute value; null comes back
	 * when the filter has no id trait, the id has no attribute rows or the query fails.
	 */
	public ServiceTO showService(ServiceTO to) {
		ServiceTO result = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		StringBuffer query = null;
		String tipo = null;
		
		// ovrd is selected so each attribute keeps the override flag that insertTrait and
		// updateTrait write as '1' or '0'.
		query = new StringBuffer("SELECT typename,value,ovrd FROM na_srvattrs ");
		StringBuffer where = new StringBuffer("");
		StringBuffer orderBy = new StringBuffer("ORDER BY typename ");
		
		// Buscamos con Primary Key
		if(to != null && to.getId_Service() != null) {
			where.append("WHERE id_srv = ? ");
		
			// The finished query is SELECT typename,value,ovrd FROM na_srvattrs WHERE id_srv = ?
			// ORDER BY typename, so rows arrive grouped by typename.
			query.append(where).append(orderBy);
			
			log.debug(query);

			try {
				stmt = prepare(query.toString(), to.getId_Service().getValue());

				rs = stmt.executeQuery();
				rs.last();
				int numRows = rs.getRow();

				if (numRows > 0) {
					// The ServiceTO is created only when at least one row exists, which is how an
					// id without attributes yields null.
					result = new ServiceTO();
					rs.beforeFirst();
					while (rs.next()) {
						// The typename strings below must match those written by insertService and
						// updateService, such as Id_Service, plantilla and plataforma; a row with
						// any other typename is logged and skipped.
						tipo = rs.getString(1);

							// Value and override flag go into one Trait, so every field of the
							// result carries the flag stored with it.
							Trait Attr = new Trait(rs.getString(2), rs.getBoolean(3));
							
							// Y luego tratamos cada atributo según sea de un valor o de varios
							if (tipo.equals("Id_Service")) {
								result.setId_Service(Attr);
							} else if (tipo.equals("host_name")) {
								result.setHost_name(Attr);
							} else if (tipo.equals("name")) {
								result.setName(Attr);
							} else if (tipo.equals("service_description")) {
								result.setService_description(Attr);
							} else if (tipo.equals("plantilla")) {
								// The plantilla row holds the template's id as stored by
								// insertService, so the template trait read here is an id, not the
								// name the caller first supplied.
								result.setTemplate(Attr);
							} else if (tipo.equals("plataforma")) {
								result.setPlatform(Attr);
							} else if (tipo.equals("register")) {
								result.setRegister(Attr);
							} else if (tipo.equals("servicegroups")) {
								// servicegroups and contact_groups may have several rows for one
								// service, so they are added one by one instead of set.
								result.addServicegroups(Attr);
							} else if(tipo.equals("is_volatile")) {
								result.setIs_volatile(Attr);
							} else if (tipo.equals("check_command")) {
								result.setCheck_command(Attr);
							} else if(tipo.equals("command_arguments")) {
								result.setCommand_arguments(Attr);
							} else if(tipo.equals("max_check_attempts")) {
								result.setMax_check_attempts(Attr);
							} else if(tipo.equals("normal_check_interval")) {
								result.setNormal_check_interval(Attr);
							} else if(tipo.equals("retry_check_interval")) {
								result.setRetry_check_interval(Attr);
							} else if (tipo.equals("active_checks_enabled")) {
								result.setActive_checks_enabled(Attr);
							} else if (tipo.equals("passive_checks_enabled")) {
								result.setPassive_checks_enabled(Attr);
							} else if(tipo.equals("check_period")) {
								result.setCheck_period(Attr);
							} else if(tipo.equals("parallelize_check")) {
								result.setParallelize_check(Attr);
							} else if(tipo.equals("obsess_over_service")) {
								result.setObsess_over_service(Attr);
							} else if(tipo.equals("check_freshness")) {
								result.setCheck_freshness(Attr);
							} else if(tipo.equals("freshness_threshold")) {
								result.setFreshness_threshold(Attr);
							} else if(tipo.equals("event_handler")) {
								result.setEvent_handler(Attr);
							} else if(tipo.equals("event_handler_enabled")) {
								result.setEvent_handler_enabled(Attr);
							} else if(tipo.equals("low_flap_threshold")) {
								result.setLow_flap_threshold(Attr);
							} else if(tipo.equals("high_flap_threshold")) {
								result.setHigh_flap_threshold(Attr);
							} else if(tipo.equals("flap_detection_enabled")) {
								result.setFlap_detection_enabled(Attr);
							} else if(tipo.equals("process_perf_data")) {
								result.setProcess_perf_data(Attr);
							} else if(tipo.equals("retain_status_information")) {
								result.setRetain_status_information(Attr);
							} else if(tipo.equals("retain_nonstatus_information")) {
								result.setRetain_nonstatus_information(Attr);
							} else if(tipo.equals("notification_interval")) {
								result.setNotification_interval(Attr);
							} else if (tipo.equals("notification_period")) {
								result.setNotification_period(Attr);
							} else if (tipo.equals("notification_options")) {
								result.setNotification_options(Attr);
							} else if (tipo.equals("notifications_enabled")) {
								result.setNotifications_enabled(Attr);
							} else if (tipo.equals("contact_groups")) {
								result.addContact_groups(Attr);
							} else if(tipo.equals("stalking_options")) {
								result.setStalking_options(Attr);
							} else if(tipo.equals("notes")){
								result.setNotes(Attr);
							} else if (tipo.equals("notes_url")) {
								result.setNotes_url(Attr);
							} else if (tipo.equals("action_url")) {
								result.setAction_url(Attr);
							} else if (tipo.equals("icon_image")) {
								result.setIcon_image(Attr);
							} else if (tipo.equals("icon_image_alt")) {
								result.setIcon_image_alt(Attr);
							}
							else
								log.error("Se ha encontrado un tipo incorrecto en la base de datos " + tipo);
					}
				}

			} catch (SQLException errSQL) {
				log.error("-----------------------------------------------------------");
				log.error("Error en la query " + query);
				log.error(errSQL.getLocalizedMessage());
				log.error("-----------------------------------------------------------");
			} finally {
				try {
					if (stmt != null)
						stmt.close();
				} catch (Exception e) {
					log.error(e.getLocalizedMessage());
				}
			}
		}
		else 
			log.error("No se identifica al host de forma unívoca");
		
		// Fields whose typename has no row stay unset in the returned ServiceTO.
		return result;
	}

	/**
	 * Inserts each service in order: it takes a new id from the sequence, resolves the template,
	 * writes the na_services row and then the attribute rows; the generated id is also written
	 * into the caller's ServiceTO.
	 */
	public Result[] insertService(ServiceTO[] to) {
		// to must not be null; its length fixes the size of the result array.
		Result[] insertions = new Result [to.length];
		PreparedStatement stmt = null;
		StringBuffer query = null;
		StringBuffer values = null;
		ResultSet rs = null;
		Trait id_template = null; //Id del template

		for (int i = 0; i<to.length; i++) {
			ServiceTO srv = to[i];

			// Building unique ID.
			query = new StringBuffer("UPDATE na_srvseq SET id=LAST_INSERT_ID(id+1)");
			log.debug(query);
			
			try {
				// The UPDATE advances the counter in na_srvseq and records the new value through
				// LAST_INSERT_ID(id+1), so the SELECT below can read it back; both statements have
				// to reach the same database session for that to hold.
				stmt = prepare(query.toString());
			    int num = stmt.executeUpdate();

			    if (num < 0) {
			    	log.debug("Se ha producido un error al obtener la secuencia.");
			    	return null;
			    }
			} catch(SQLException errSQL){
				// A failed counter update is only logged and processing continues with the id read
				// next.
				log.error("-----------------------------------------------------------");
				log.error("Error en la query " + query);
				log.error(errSQL.getLocalizedMessage());
				log.error("-----------------------------------------------------------");
			} finally {
				try {
					if(stmt!=null)
						stmt.close();
				} catch(Exception e) {
					log.error(e.getLocalizedMessage());
				}
			}

			// Reads back the value recorded by the UPDATE above.
			query = new StringBuffer ("SELECT LAST_INSERT_ID()");
			log.debug(query);
			
			log.debug(query);
			try {
				stmt = prepare(query.toString());

				rs = stmt.executeQuery();
				// The row count is taken first and the cursor then placed on the first row, so
				// getString runs only when exactly one row came back.
				rs.last();
				int numRows = rs.getRow();
				rs.beforeFirst();
				rs.next();

				if (numRows == 1) {
					// The id is the counter value prefixed with srv_: a counter holding 41 becomes
					// 42 after the UPDATE, giving srv_42. srv is the caller's own object, so the
					// caller sees this id after the call; if the read fails, the service keeps
					// whatever id it came with.
					srv.setId_Service(new Trait("srv_" + rs.getString(1)));
				}

			} catch (SQLException errSQL) {
				log.error("-----------------------------------------------------------");
				log.error("Error en la query " + query);
				log.error(errSQL.getLocalizedMessage());
				log.error("-----------------------------------------------------------");
			} finally {
				try {
					if (stmt != null)
						stmt.close();
				} catch (Exception e) {
					log.error(e.getLocalizedMessage());
				}
			}
			
			// Ahora el id debiera estar generado.
			// Generamos el INSERT en la tabla na_services con el template incluido

			id_template = null;
			
			// id_template is reset for every service so a template found for the previous one is
			// not carried over. A template value beginning with srv_ skips the lookup and leaves
			// id_template null.
			if (srv.getTemplate() != null && !srv.getTemplate().getValue().toString().equals("") && srv.getTemplate().getValue().toString().indexOf("srv_") != 0) {
				ServiceTO filter = new ServiceTO();
				filter.setName(srv.getTemplate());
				ServiceTO[] aux = findTemplate(filter);
				
				// Both no match and several matches report code 1, and the service is not inserted.
				if (aux == null || aux.length != 1) {
					log.error("No se encontró la plantilla o se encontró duplicada");
					insertions[i] = new Result(Constants.OPERATION_FAILURE);
					insertions[i].setDescription("Error al identificar la plantilla");
					insertions[i].setSituation("Error en la inserción del service " + srv.getId_Service() + ". ");
					// The counter advanced above is not rolled back when the template fails, so
					// sequence numbers can have gaps.
					continue;
				}
				if (aux != null) {
					id_template = aux[0].getId_Service(); // Obtengo el id a partir del nombre
				}
			}

			// Same six columns as the select lists of findService and findTemplate.
			query = new StringBuffer("INSERT INTO na_services (descr,template,hostname,id_srv,platform,name) ");
			values = new StringBuffer("VALUES (?, ?, ?, ?, ?, ?)");
			// Basic values default to the empty string when their trait or its value is missing.
			Object descrValue = "";
			Object templateValue = "";
			Object hostValue = "";
			Object platformValue = "";
			Object nameValue = "";
			  
			if (srv.getService_description() != null && srv.getService_description().getValue() != null)
				descrValue = to[i].getService_description().getValue();
			
			// The template column receives the resolved id, or the empty string when no lookup ran
			// or none was needed.
			if(id_template != null && id_template.getValue() != null)
				templateValue = id_template.getValue();
			
			if (srv.getHost_name() != null && srv.getHost_name().getValue() != null)
				hostValue = srv.getHost_name().getValue();
			
			// The id set from the sequence, or supplied by the caller, is required here; it is
			// read outside any try.
			Object idValue = srv.getId_Service().getValue();
			
			if (srv.getPlatform() != null)
				platformValue = srv.getPlatform().getValue();
			
			if (srv.getName() != null)
				nameValue = srv.getName().getValue();
			
			// Parameter order follows the column list: descr, template, hostname, id_srv,
			// platform, name.
			Object[] params = { descrValue, templateValue, hostValue, idValue, platformValue, nameValue };

			query.append(values);			
			log.debug(query);
			// SQL_GENERAL_ERROR stays in place when prepare fails, which also stops the attribute
			// chain below.
			insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);

			try {
				stmt = prepare(query.toString(), params);
				try {
					log.debug("Insertamos los parámetros básicos del Servicio " + to[i].getId_Service().getValue());
					int num = stmt.executeUpdate();
					// A successful INSERT adds one row, so num 1 yields SQL_OK.
					if (num > 0){
						log.debug("Inserción OK");
						insertions[i] = new Result(Constants.SQL_OK);
					}
					else {
						log.debug("Inserción fallida");
						insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
					}
				}
				catch(SQLException errSQL){
					// A duplicate id or any other driver error becomes the vendor error code, and
					// no attribute row is written for this service.
					insertions[i] = new Result(errSQL.getErrorCode());
					insertions[i].setSituation("Error en la inserción del servicio " + to[i].getId_Service().getValue() + ". ");
					log.error("-----------------------------------------------------------");
					log.error("Error al Insertar la fila " );
					log.error(errSQL.getLocalizedMessage());
					log.error("errorCODE >  " + errSQL.getErrorCode());
					log.error("query >  " + query);
					//TODO Hay que ver en el log el formato de este dato.
					log.error("valores >  " + to[i].getId_Service().getValue());
					log.error("-----------------------------------------------------------");
				}
			}catch(SQLException errSQL){
				log.error("Error SQL: " + errSQL.getLocalizedMessage());
			}catch(Exception e) {
				log.error("Error generico: " + e);
			}finally {
				try {
					if(stmt!=null)
						stmt.close();
				} catch(Exception e) {
					log.error(e.getLocalizedMessage());
				}
			}
			
			// Realizamos los cambios en otros atributos del Service.
			// ********************INSERTION***********************************
			if (insertions[i].getCode() == Constants.SQL_OK) {
				// Unlike updateService, every typename in this chain is inserted even when its
				// trait is null, as an empty value with ovrd '0', so later updateTrait calls find
				// a row for each of them. Each step runs only while the previous one returned
				// SQL_OK.
				insertions[i] = insertTrait("Id_Service", (String) srv.getId_Service().getValue(), srv.getId_Service());
			}
			
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("host_name", (String) srv.getId_Service().getValue(), srv.getHost_name());
			}
			
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("service_description", (String) srv.getId_Service().getValue(), srv.getService_description());
			}
		
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("name", (String) srv.getId_Service().getValue(), srv.getName());
			}
			
			if (insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("plataforma", (String) srv.getId_Service().getValue(), srv.getPlatform());
			}
			
			if (insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("register", (String) srv.getId_Service().getValue(), srv.getRegister());
			}
			
			if (insertions[i].getCode() == Constants.SQL_OK) {
				// A null id_template still produces a plantilla row, with an empty value.
				insertions[i] = insertTrait("plantilla", (String) srv.getId_Service().getValue(), id_template);
			}
			
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("is_volatile", (String) srv.getId_Service().getValue(), srv.getIs_volatile());
			}
			
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("check_command", (String) srv.getId_Service().getValue(), srv.getCheck_command());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("command_arguments", (String) srv.getId_Service().getValue(), srv.getCommand_arguments());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("max_check_attempts", (String) srv.getId_Service().getValue(), srv.getMax_check_attempts());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("normal_check_interval", (String) srv.getId_Service().getValue(), srv.getNormal_check_interval());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("retry_check_interval", (String) srv.getId_Service().getValue(), srv.getRetry_check_interval());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("active_checks_enabled", (String) srv.getId_Service().getValue(), srv.getActive_checks_enabled());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("passive_checks_enabled", (String) srv.getId_Service().getValue(), srv.getPassive_checks_enabled());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("check_period", (String) srv.getId_Service().getValue(), srv.getCheck_period());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("parallelize_check", (String) srv.getId_Service().getValue(), srv.getParallelize_check());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("obsess_over_service", (String) srv.getId_Service().getValue(), srv.getObsess_over_service());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("check_freshness", (String) srv.getId_Service().getValue(), srv.getCheck_freshness());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("freshness_threshold", (String) srv.getId_Service().getValue(), srv.getFreshness_threshold());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("event_handler", (String) srv.getId_Service().getValue(), srv.getEvent_handler());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("event_handler_enabled", (String) srv.getId_Service().getValue(), srv.getEvent_handler_enabled());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("low_flap_threshold", (String) srv.getId_Service().getValue(), srv.getLow_flap_threshold());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("high_flap_threshold", (String) srv.getId_Service().getValue(), srv.getHigh_flap_threshold());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("flap_detection_enabled", (String) srv.getId_Service().getValue(), srv.getFlap_detection_enabled());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("process_perf_data", (String) srv.getId_Service().getValue(), srv.getProcess_perf_data());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("retain_status_information", (String) srv.getId_Service().getValue(), srv.getRetain_status_information());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("retain_nonstatus_information", (String) srv.getId_Service().getValue(), srv.getRetain_nonstatus_information());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("notification_interval", (String) srv.getId_Service().getValue(), srv.getNotification_interval());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("notification_period", (String) srv.getId_Service().getValue(), srv.getNotification_period());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("notification_options", (String) srv.getId_Service().getValue(), srv.getNotification_options());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("notifications_enabled", (String) srv.getId_Service().getValue(), srv.getNotifications_enabled());
			}
			if(insertions[i].getCode() == Constants.SQL_OK) {
				insertions[i] = insertTrait("stalking_options", (String) srv.getId_Service().getValue(), srv.getStalking_options());
			}
			// ContactGroups puede contener múltiples valores. Tengo que recorrerlo
			if(insertions[i].getCode() == Constants.SQL_OK) {
				// Contact groups are written only when the array exists and its first element has
				// a value, one row per group; the loop condition stops at the first failing
				// insert.
				if(srv.getContact_groups() != null && srv.getContact_groups()[0].getValue() != null){
					for(int j = 0; j < srv.getContact_groups().length && insertions[i].getCode() == Constants.SQL_OK; j++) {
						insertions[i] = insertTrait("contact_groups", (String) srv.getId_Service().getValue(), srv.getContact_groups()[j]);
					}
				}
			}
			else
				log.debug("Fallo en la inserción del grupo de contactos");
		}
		// Each entry is SQL_OK only when the na_services row and every attribute row of that
		// service were written.
		return insertions;
	}	

	/**
	 * Adds one na_srvattrs row for a service; a null Attr stores an empty value with override '0',
	 * otherwise the trait's value and its override flag.
	 */
	public Result insertTrait(String typename, String id_srv, Trait Attr) {
		Result insertion = new Result(Constants.SQL_GENERAL_ERROR);
		PreparedStatement stmt = null;
		StringBuffer query = new StringBuffer("INSERT INTO na_srvattrs ");
		query.append("(typename, id_srv, value, ovrd) ");
		// The first two placeholders are always typename and id_srv; the value placeholder exists
		// only when a trait is given.
		StringBuffer values = new StringBuffer("VALUES ("); 
		
		values.append("?, ?, ");
		
		// With a null trait the value and flag are SQL literals, giving VALUES (?, ?, '', '0') and
		// only two parameters.
		if(Attr == null)
			values.append("'', '0')");
		else {
			values.append("?, ");
			// The override flag is written as a literal, not bound: an overriding trait gives
			// VALUES (?, ?, ?, '1').
			if(Attr.isOverride())
				values.append("'1')");
			else
				values.append("'0')");
		}
		
		query.append(values);			
		log.debug(query);
		
		try {
			// The parameter array must match the placeholder count chosen above: two values for a
			// null trait, three otherwise.
			stmt = prepare(query.toString(), Attr == null ? new Object[] { typename, id_srv } : new Object[] { typename, id_srv, Attr.getValue() });
			try {
				log.debug("Insertamos el Atributo " + typename);
				int num = stmt.executeUpdate();
				// A single inserted row gives SQL_OK; anything else leaves SQL_GENERAL_ERROR.
				if (num > 0){
					log.debug("Insercion OK");
					insertion = new Result(Constants.SQL_OK);
				}
				else {
					log.debug("Insercion fallida");
					insertion = new Result(Constants.SQL_GENERAL_ERROR);
				}
					
			} catch(SQLException errSQL){
				insertion = new Result(errSQL.getErrorCode());
				insertion.setSituation("Error en la inserción del atributo " + typename + " del servicio con id " + id_srv);
				log.error("-----------------------------------------------------------");
				log.error("Error al insertar la fila " );
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  " + errSQL.getErrorCode());
				log.error("query >  " + query);
				//TODO Hay que ver en el log el formato de este dato.
				log.error("valores >  " + Attr.getValue());
				log.error("-----------------------------------------------------------");
			}
		}catch(SQLException errSQL){
			log.error("Error SQL: " + errSQL.getLocalizedMessage());
		}catch(Exception e){
			log.error("Error generico: " + e);
		}finally{
			try {
				if(stmt!=null)
					stmt.close();
			} catch(Exception e) {
				log.error(e.getLocalizedMessage());
			}
		}
		// Callers chain on this result, so any code other than SQL_OK stops the remaining
		// attribute inserts of that service.
		return insertion;
	}	

	/**
	 * Changes the value and override flag of existing na_srvattrs rows for one service and
	 * typename; no row is created, so a missing row gives SQL_GENERAL_ERROR.
	 */
	public Result updateTrait(String typename, String id_srv, Trait Attr) {
		Result update = new Result(Constants.SQL_GENERAL_ERROR);
		PreparedStatement stmt = null;
		StringBuffer query = new StringBuffer("UPDATE na_srvattrs ");
		StringBuffer set = new StringBuffer("SET "); // Parte set
		StringBuffer where = new StringBuffer("WHERE ("); // Parte where
		
		set.append("value = ?, ");
		
		// Attr must not be null, since its override flag and value are read without a check.
		if(Attr.isOverride())
			set.append("ovrd = '1' ");
		else
			set.append("ovrd = '0' ");
		
	
		where.append("id_srv = ? ");
		where.append("AND ").append("typename = ?)");
		
		// For typename t, id srv_12 and a non-overriding trait with value v, the query is UPDATE
		// na_srvattrs SET value = ?, ovrd = '0' WHERE (id_srv = ? AND typename = ?) with
		// parameters v, srv_12, t.
		query.append(set).append(where);			
		log.debug(query);
		
		try {
			// Parameter order follows the placeholders: value, then id, then typename.
			stmt = prepare(query.toString(), Attr.getValue(), id_srv, typename);
			try {
				log.debug("Actualizamos el Atributo " + typename);
				int num = stmt.executeUpdate();
				// Every row with that id and typename is rewritten, so for a multi-valued typename
				// such as contact_groups all of the service's rows would take the one value.
				if (num > 0){
					log.debug("Actualización OK");
					update = new Result(Constants.SQL_OK);
				}
				else {
					log.debug("Actualización fallida");
					update = new Result(Constants.SQL_GENERAL_ERROR);
				}
					
			} catch(SQLException errSQL){
				update = new Result(errSQL.getErrorCode());
				update.setSituation("Error en la actualización del atributo " + typename + " del servicio con id " + id_srv);
				log.error("-----------------------------------------------------------");
				log.error("Error al Actualizar la fila " );
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  " + errSQL.getErrorCode());
				log.error("query >  " + query);
				//TODO Hay que ver en el log el formato de este dato.
				log.error("valores >  " + Attr.getValue());
				log.error("-----------------------------------------------------------");
			}
		}catch(SQLException errSQL){
			log.error("Error SQL: " + errSQL.getLocalizedMessage());
		}catch(Exception e){
			log.error("Error generico: " + e);
		}finally{
			try {
				if(stmt!=null)
					stmt.close();
			} catch(Exception e) {
				log.error(e.getLocalizedMessage());
			}
		}
		// Returns SQL_OK when at least one row changed.
		return update;
	}	

	/**
	 * Removes the na_srvattrs rows of one service whose typename and value both match, so a single
	 * value of a multi-valued attribute can go while the others stay.
	 */
	public Result deleteTrait(String typename, String id_srv, Trait Attr) {
		Result elimination = new Result(Constants.SQL_GENERAL_ERROR);
		PreparedStatement stmt = null;
		StringBuffer query = new StringBuffer("DELETE FROM na_srvattrs ");
		StringBuffer where = new StringBuffer("WHERE ("); // Parte where
	
		where.append("id_srv = ? AND ");
		where.append("typename = ? AND ");
		where.append("value = ?)");
		// Attr must not be null; only its value takes part in the match, not its override flag.
		Object value = Attr.getValue();
		
		query.append(where);			
		log.debug(query);
		
		try {
			// Parameter order follows the WHERE clause: id, typename, value.
			stmt = prepare(query.toString(), id_srv, typename, value);
			try {
				log.debug("Borramos el Atributo " + typename);
				int num = stmt.executeUpdate();
				// No matching row gives SQL_GENERAL_ERROR, not an error code.
				if (num > 0){
					log.debug("Borrado OK");
					elimination = new Result(Constants.SQL_OK);
				}
				else {
					log.debug("Borrado fallido");
					elimination = new Result(Constants.SQL_GENERAL_ERROR);
				}
					
			} catch(SQLException errSQL){
				elimination = new Result(errSQL.getErrorCode());
				elimination.setSituation("Error en el borrado del atributo " + typename + " del servicio con id " + id_srv);
				log.error("-----------------------------------------------------------");
				log.error("Error al borrar la fila " );
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  " + errSQL.getErrorCode());
				log.error("query >  " + query);
				//TODO Hay que ver en el log el formato de este dato.
				log.error("valores >  " + Attr.getValue());
				log.error("-----------------------------------------------------------");
			}
		}catch(SQLException errSQL){
			log.error("Error SQL: " + errSQL.getLocalizedMessage());
		}catch(Exception e){
			log.error("Error generico: " + e);
		}finally{
			try {
				if(stmt!=null)
					stmt.close();
			} catch(Exception e) {
				log.error(e.getLocalizedMessage());
			}
		}
		return elimination;
	}	
	
	/**
	 * Lists na_services rows with a non-empty name, optionally narrowed by id or name, ordered by
	 * name; null comes back when nothing matches or the query fails.
	 */
	public ServiceTO[] findTemplate(ServiceTO to) {
		ServiceTO[] result = null;
		ServiceTO srv = null;
		Trait Attr = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		StringBuffer query = null;
		StringBuffer where = null;
		StringBuffer orderBy = null;
		List<Object> params = new ArrayList<Object>();
		
		// Column order here differs from findService: id_srv 1, descr 2, hostname 3, template 4,
		// platform 5, name 6.
		query = new StringBuffer("SELECT id_srv,descr,hostname,template,platform,name FROM na_services ");
		where = new StringBuffer("WHERE name != '' ");
		orderBy = new StringBuffer("ORDER BY name");
		
		// A null filter adds no condition and returns every row that has a name.
		if (to != null) { // Sin filtro se devuelven todas las plantillas
			where.append("AND (");
			// updateService and insertService set only the name, which gives WHERE name != '' AND
			// (name = ? ) ORDER BY name.
			if (to.getId_Service() != null) {
				where.append("id_srv = ? ");
				params.add(to.getId_Service().getValue());
			}
			if (to.getName() != null) {
				where.append("name = ? ");
				params.add(to.getName().getValue());
			}
			
			where.append(") ");
		}
		
		query.append(where).append(orderBy);			
		log.debug(query);

		try {
			stmt = prepare(query.toString(), params.toArray());

			rs = stmt.executeQuery();
			// The count by last() sizes the array; callers reject a result whose length is not
			// exactly 1.
			rs.last();
			int numRows = rs.getRow();
			if (numRows > 0) {
				result = new ServiceTO [numRows];
				rs.beforeFirst();
				while(rs.next()) {
					srv = new ServiceTO();
					Attr = new Trait(rs.getString(1));
					srv.setId_Service(Attr);
					
					Attr = new Trait(rs.getString(2));
					srv.setService_description(Attr);
					
					Attr = new Trait(rs.getString(3));
					srv.setHost_name(Attr);
					
					Attr = new Trait(rs.getString(4));
					srv.setTemplate(Attr);
					
					Attr = new Trait(rs.getString(5));
					srv.setPlatform(Attr);
					
					Attr = new Trait(rs.getString(6));
					srv.setName(Attr);
					
					// getRow() is 1-based, so rows fill the array from index 0 in name order.
					result[rs.getRow()-1] = srv;
				}
			}
		}catch (SQLException errSQL) {
			log.error("-----------------------------------------------------------");
			log.error("Error en la query " + query);
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				log.error(e.getLocalizedMessage());
			}
		}
		return result;
	}

	/**
	 * Every statement in this class goes through this method. An Object[] argument is taken as the
	 * whole parameter list, as with params.toArray(), rather than as one parameter.
	 */
	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		// The factory's statement is used only to reach its connection and copy its result set
		// type and concurrency.
		Statement base = OracleDAOFactory.getInstance().getStatement();
		PreparedStatement ps;
		try {
			// Copying the result set type keeps the scrolling done by last() and beforeFirst() in
			// the finders working whenever the factory's statement is scrollable.
			ps = base.getConnection().prepareStatement(sql, base.getResultSetType(), base.getResultSetConcurrency());
		} finally {
			// The factory's statement is closed right after use; closing a Statement does not
			// close its Connection, so the new PreparedStatement stays usable and the caller must
			// close it.
			base.close();
		}
		// Each value is bound as text through String.valueOf, so numbers become their decimal text
		// and a null value becomes the four-character string null.
		for (int i = 0; i < params.length; i++)
			ps.setString(i + 1, String.valueOf(params[i]));
		return ps;
	}
}
