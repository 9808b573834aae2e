/*
 * Reads and writes hostgroups in two tables: na_hostgrps holds one row per group (alias, hostgrp,
 * platform), and na_hgmembers holds one row per link between a group name and a host id. Each
 * method that touches the database builds its SQL as text, passes every value through escape,
 * takes a Statement from OracleDAOFactory and closes it in a finally block. Writes report outcomes
 * as Result objects: SQL_OK when at least one row changed, SQL_GENERAL_ERROR when none did, and
 * the driver's error code when the statement throws. Reads count rows by jumping to the last row,
 * then rewind and fill arrays indexed by row number.
 */
package nagios.DAO.oracle;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import nagios.ConfigurationObjects.HostgroupTO;
import nagios.DAO.interfaces.HostgroupDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

/**
 * Keeps no instance fields; the only shared state is the static logger.
 */
public class OracleHostgroupDAO implements HostgroupDAO{

	//Objeto de Log4J para mostrar información de depuración.
	private static Logger log = Logger.getLogger(OracleHostgroupDAO.class);
	
	//Duplica las comillas simples para poder usar el valor dentro de un literal SQL.
	private static String escape(String value){
		// A null value stays null. For example, web'1 becomes web''1, so the quoted literal reads
		// back as web'1.
		return value == null ? null : value.replace("'", "''");
	}
	
	public Result[] updateHostgroup(HostgroupTO[] to){
		return null;
	}
	
	/**
	 * Deletes each named group from na_hostgrps and returns one Result per element, in input
	 * order. With a null array it empties the table and returns a one-element array. Rows in
	 * na_hgmembers are not touched here.
	 */
	public Result[] deleteHostgroup(HostgroupTO[] to){
		Statement stmt = null;
		Result[] eliminations = null;
		
		StringBuffer query = null;
		StringBuffer aux = null;
		int num = 0;
		HostgroupTO hostgroup = null;

		if (to != null){
			eliminations = new Result[to.length];
			for (int i=0; i<to.length; i++){
				query = new StringBuffer("DELETE FROM ");
				query.append("na_hostgrps ");
				aux = new StringBuffer("WHERE hostgrp = '");
				hostgroup = to[i];
				aux.append(escape(hostgroup.getHostgroup_name())).append("'");
				query.append(aux);
				
				log.debug(query);
				// Preset to the general error so that, if getting the statement throws, this entry
				// still reports failure while the outer catch only logs.
				eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
				try{
					stmt = OracleDAOFactory.getInstance().getStatement();
					try{
						log.debug("Borramos el Hostgroup "+hostgroup.getHostgroup_name());
						num = stmt.executeUpdate(query.toString());
						// executeUpdate returns the affected row count, so a name with no matching
						// row gives 0 and is reported as an error, not as success.
						if (num > 0){
							log.debug("Borrado OK");
							eliminations[i] = new Result(Constants.SQL_OK);
						}
						else{
							log.debug("Borrado fallido");
							eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
						}
					}
					catch (SQLException errSQL) {
						// The driver's vendor code becomes the result code, and the situation text
						// tells the caller which group failed.
						eliminations[i] = new Result(errSQL.getErrorCode());
						eliminations[i].setSituation("Error en el borrado del Hostgroup "+hostgroup.getHostgroup_name()+". ");
						log.error("-----------------------------------------------------------");
						log.error("Error al borrar la fila "+(i+1));
						log.error(errSQL.getLocalizedMessage());
						log.error("errorCODE >  "+errSQL.getErrorCode());
						log.error("query >  "+query);
						log.error("valores >  "+hostgroup.getHostgroup_name());
						log.error("-----------------------------------------------------------");
					}
				}

				catch (SQLException errSQL) {
					log.error("Error SQL: "+errSQL.getLocalizedMessage());
				}
				catch (Exception e) {
					log.error("Error generico: "+e);
				}
				finally{
					try{
						// Closed on every pass because each element takes its own statement from
						// the factory.
						if (stmt != null) stmt.close();
					}catch (Exception e) { 
						log.error(e.getLocalizedMessage());
					}
				}
			}
			return eliminations;
		}//fin if to != null
		
		//Si el TO es nulo, significa que queremos borrar todo el contenido de la tabla de hostgroups
		query = new StringBuffer("DELETE FROM ");
		// With no WHERE clause this removes every row of na_hostgrps.
		query.append("na_hostgrps ");
		eliminations = new Result[1];
		
		log.debug(query);
		eliminations[0] = new Result(Constants.SQL_GENERAL_ERROR);
		num = 0;
		stmt = null;
		try{
			stmt = OracleDAOFactory.getInstance().getStatement();
			try{
				log.debug("Borramos todos los hostgroups");
				num = stmt.executeUpdate(query.toString());
				// An already empty table deletes 0 rows and so is reported as SQL_GENERAL_ERROR.
				if (num > 0){
					log.debug("Borrado OK");
					eliminations[0] = new Result(Constants.SQL_OK);
				}
				else{
					log.debug("Borrado fallido");
					eliminations[0] = new Result(Constants.SQL_GENERAL_ERROR);
				}
			}
			catch (SQLException errSQL) {
				eliminations[0] = new Result(errSQL.getErrorCode());
				eliminations[0].setSituation("Error en el borrado de todos los Hostgroups. ");
				log.error("-----------------------------------------------------------");
				log.error("Error al borrar todas las filas");
				log.error(errSQL.getLocalizedMessage());
				log.error("query >  "+query);
				log.error("-----------------------------------------------------------");
			}
		}//fin try para ver si se consigue coger el stmt de OracleDAOFactory

		catch (SQLException errSQL) {
			log.error("Error SQL: "+errSQL.getLocalizedMessage());
		}
		catch (Exception e) {
			log.error("Error generico: "+e);
		}
		finally{
			try{
				if (stmt != null) stmt.close();
			}catch (Exception e) { 
				log.error(e.getLocalizedMessage());
			}
		}
		
		return eliminations;
	}
	
	/**
	 * When members are given, first finds the groups holding any of those hosts, then loads the
	 * full rows of just those groups. Without a member filter it loads every group. Results are
	 * sorted by name, and members are never filled in.
	 */
	public HostgroupTO[] findHostgroup(HostgroupTO to){
		Statement stmt = null;
		ResultSet rs = null;
		HostgroupTO[] result = null;
		
		StringBuffer query = null;
		StringBuffer aux = null;
		StringBuffer orderby = null;
		StringBuffer groupby = null;
		
		HostgroupTO hostgroup = null;
		boolean hayOr = false;
		String[] miembros = null;
		
		//Primero vamos a hacer una consulta para buscar el hostgroup_name de los hostgroups que
		//contengan alguno de los miembros del TO.
		
		query = new StringBuffer("SELECT hostgrp ");
		query.append("FROM na_hgmembers ");
		aux = new StringBuffer("");
		// GROUP BY yields each group name once, even when several requested hosts share it; for
		// example, hosts h1 and h2 both in group g give a single row g.
		groupby = new StringBuffer("GROUP BY hostgrp ");
		if (to != null){
			if (to.getMembers() != null){
				aux.append("WHERE (");
				hayOr = false;
				miembros = to.getMembers();
				for (int z=0; z<miembros.length; z++){
					// hayOr puts OR between conditions but not before the first, giving WHERE
					// (id_host = 'a' OR id_host = 'b' ).
					if (hayOr == true) aux.append("OR ");
					aux.append("id_host = '").append(escape(miembros[z])).append("' ");
					hayOr = true;
				}
				aux.append(")");
				query.append(aux).append(groupby);
				
				try{
					stmt = OracleDAOFactory.getInstance().getStatement();
					rs = stmt.executeQuery(query.toString());
					// Moving to the last row and reading its number counts the rows, which needs a
					// scrollable result set; beforeFirst then rewinds for the fill loop.
					rs.last();
					int rows = rs.getRow();
					if (rows > 0){
						result = new HostgroupTO[rows];
						rs.beforeFirst();
						while (rs.next()){
							hostgroup = new HostgroupTO();
							hostgroup.setHostgroup_name(rs.getString(1));
							// getRow is 1-based, so row 1 goes into slot 0.
							result[rs.getRow()-1] = hostgroup;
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
					try{
						if (stmt != null) stmt.close();
					}catch (Exception e) { 
						log.error(e.getLocalizedMessage());
					}
				}
				// Either no group holds any of the hosts or the query failed; null is returned
				// without running the second query.
				if (result == null) return null;
				
		
			}//fin if(to.getMembers() != null)
		}//fin if(to != null)
		
		//Nos ponemos a buscar el resto de campos, dados el hostgroup_name.
		
		query = new StringBuffer("SELECT alias,hostgrp,platform ");
		query.append("FROM na_hostgrps ");
		aux = new StringBuffer("");
		orderby = new StringBuffer("ORDER BY hostgrp ");
		// result is non-null only when the member filter ran and matched, so the name list limits
		// the second query; otherwise every group is read.
		if (result != null){
			aux.append("WHERE (");
			hayOr = false;
			for (int i=0; i<result.length; i++){
				if (hayOr == true) aux.append("OR ");
				aux.append("hostgrp = '").append(escape(result[i].getHostgroup_name())).append("' ");
				hayOr = true;
			}
			aux.append(")");
		}
		query.append(aux).append(orderby);
		
		log.debug(query);
		try{
			stmt = OracleDAOFactory.getInstance().getStatement();
			rs = stmt.executeQuery(query.toString());
			rs.last();
			int rows = rs.getRow();
			if (rows <= 0){
				// If this query finds nothing, the name-only array from the first step is returned
				// as is, or null when no filter ran.
				return result;
			}
			
			// The array is rebuilt from this query, so its entries carry alias, name and platform
			// instead of only the name.
			result = new HostgroupTO[rows];
			rs.beforeFirst();
			while (rs.next()){
				hostgroup = new HostgroupTO();
				hostgroup.setAlias(rs.getString(1));
				hostgroup.setHostgroup_name(rs.getString(2));
				hostgroup.setPlatform(rs.getString(3));				

				result[rs.getRow()-1] = hostgroup;
			}
		}

		catch (SQLException errSQL) {
			log.error("-----------------------------------------------------------");
			log.error("Error en la query "+query);
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
		}
		finally{
			try{
				// Closing the statement also closes its result set, under JDBC rules.
				if (stmt != null) stmt.close();
			}catch (Exception e) { 
				log.error(e.getLocalizedMessage());
			}
		}
		
		return result;
	}
	
	/**
	 * Inserts each group row and then its member links, returning one Result per group in input
	 * order. The array must not be null, since its length is read first.
	 */
	public Result[] insertHostgroup(HostgroupTO[] to){
		Statement stmt = null;
		Result[] insertions = new Result[to.length];
		
		StringBuffer query = null;
		StringBuffer aux = null;
		int num = 0;
		HostgroupTO hostgroup = null;
		String[] miembros = null; 

		for (int i=0; i<to.length; i++){
			hostgroup = to[i];
			query = new StringBuffer("INSERT INTO ");
			query.append("na_hostgrps ").append("(alias,hostgrp,platform) ");
			aux = new StringBuffer("VALUES (");
			aux.append("'").append(escape(to[i].getAlias())).append("', ");
			aux.append("'").append(escape(to[i].getHostgroup_name())).append("',");
			aux.append("'");
			// A null platform is written as an empty literal '' rather than passed to escape.
			if(to[i].getPlatform() != null)
				aux.append(escape(to[i].getPlatform()));
			aux.append("')");	
			query.append(aux);
			log.debug(query);
			// Preset so that a failure to get the statement leaves this group marked as failed and
			// skips its members.
			insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
			try{
				stmt = OracleDAOFactory.getInstance().getStatement();
				try{
					log.debug("Insertamos el Hostgroup "+hostgroup.getHostgroup_name());
					num = stmt.executeUpdate(query.toString());
					if (num > 0){
						log.debug("Insercion OK");
						insertions[i] = new Result(Constants.SQL_OK);
					}
					else{
						log.debug("Insercion fallida");
						insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
					}
				}
				catch (SQLException errSQL) {
					insertions[i] = new Result(errSQL.getErrorCode());
					insertions[i].setSituation("Error en la inserción del Hostgroup "+hostgroup.getHostgroup_name()+". ");
					log.error("-----------------------------------------------------------");
					log.error("Error al insertar la fila "+(i+1));
					log.error(errSQL.getLocalizedMessage());
					log.error("errorCODE >  "+errSQL.getErrorCode());
					log.error("query >  "+query);
					log.error("valores >  "+hostgroup.getHostgroup_name());
					log.error("-----------------------------------------------------------");
				}
			}

			catch (SQLException errSQL) {
				log.error("Error SQL: "+errSQL.getLocalizedMessage());
			}
			catch (Exception e) {
				log.error("Error generico: "+e);
			}
			finally{
				try{
					if (stmt != null) stmt.close();
				}catch (Exception e) { 
					log.error(e.getLocalizedMessage());
				}
			}
			
			// Member links are written only after the group row itself was inserted.
			if ((insertions[i].getCode() == Constants.SQL_OK) && (to[i].getMembers() != null)){
				miembros = to[i].getMembers();
				// The loop stops at the first member that fails, and later members are not tried.
				// Example: with members {h1,h2,h3}, if h2 fails with code X, then h3 is skipped
				// and the Result holds X with a situation naming h2. The group row and h1 stay in
				// the tables, since this method removes nothing.
				for (int j=0; (j<miembros.length) && (insertions[i].getCode() == Constants.SQL_OK); j++){
					query = new StringBuffer("INSERT INTO ");
					query.append("na_hgmembers ").append("(hostgrp,id_host) ");
					aux = new StringBuffer("VALUES (");
					aux.append("'").append(escape(hostgroup.getHostgroup_name())).append("', ");
					aux.append("'").append(escape(miembros[j])).append("')");	
					query.append(aux);
					log.debug(query);
					try{
						stmt = OracleDAOFactory.getInstance().getStatement();
						try{
							log.debug("Insertamos el Host "+miembros[j]+" en el grupo "+hostgroup.getHostgroup_name());
							num = stmt.executeUpdate(query.toString());
							if (num > 0){
								log.debug("Insercion OK");
								// Each successful member insert rewrites the group's Result, so
								// the final value reflects the last member tried.
								insertions[i] = new Result(Constants.SQL_OK);
							}
							else{
								log.debug("Insercion fallida");
								insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
							}
						}
						catch (SQLException errSQL) {
							insertions[i] = new Result(errSQL.getErrorCode());
							insertions[i].setSituation("Error en la inserción del Host "+miembros[j]+" en el grupo "+hostgroup.getHostgroup_name()+". ");
							log.error("-----------------------------------------------------------");
							log.error("Error al insertar la fila "+(i+1));
							log.error(errSQL.getLocalizedMessage());
							log.error("errorCODE >  "+errSQL.getErrorCode());
							log.error("query >  "+query);
							log.error("valores >  "+hostgroup.getHostgroup_name());
							log.error("-----------------------------------------------------------");
						}
					}

					catch (SQLException errSQL) {
						log.error("Error SQL: "+errSQL.getLocalizedMessage());
					}
					catch (Exception e) {
						log.error("Error generico: "+e);
					}
					finally{
						try{
							if (stmt != null) stmt.close();
						}catch (Exception e) { 
							log.error(e.getLocalizedMessage());
						}
					}
					
				}
				
			}
		}
		
		
		
		return insertions;
	}

	/**
	 * Loads one group by name, together with its member host ids. Returns null when no name is
	 * given, when no row matches, or when the first query fails.
	 */
	public HostgroupTO showHostgroup(HostgroupTO to){
		Statement stmt = null;
		ResultSet rs = null;
		HostgroupTO result = null;
		
		StringBuffer query = null;
		StringBuffer aux = null;
		
		query = new StringBuffer("SELECT hostgrp,alias,platform ");
		query.append("FROM na_hostgrps ");
		aux = new StringBuffer("");
		// The lookup is by name, so a missing name is logged and null returned without touching
		// the database.
		if (((to !=null) && (to.getHostgroup_name() != null) )){
			aux.append("WHERE hostgrp = '").append(escape(to.getHostgroup_name()));
			aux.append("' ");
		}
		else{
			log.error("No se identifica unívocamente al hostgroup");
			return result;
		}
		query.append(aux);
		
		log.debug(query);
		try{
			stmt = OracleDAOFactory.getInstance().getStatement();
			rs = stmt.executeQuery(query.toString());
			rs.last();
			int rows = rs.getRow();
			if (rows <= 0){
				// Returning inside the try still runs the finally block that closes the statement.
				return result;
			}
			
			result = new HostgroupTO();
			rs.beforeFirst();
			// Every row overwrites the same object, so if several rows matched, the last one read
			// is kept.
			while (rs.next()){
				result.setHostgroup_name(rs.getString(1));
				result.setAlias(rs.getString(2));
				result.setPlatform(rs.getString(3));				
			}
		}

		catch (SQLException errSQL) {
			log.error("-----------------------------------------------------------");
			log.error("Error en la query "+query);
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
		}
		finally{
			try{
				if (stmt != null) stmt.close();
			}catch (Exception e) { 
				log.error(e.getLocalizedMessage());
			}
		}
		
		//Ahora buscamos los miembros del hostgroup.
		
		if (result == null) return null;
		
		String[] miembros = null;
		
		query = new StringBuffer("SELECT id_host ");
		query.append("FROM na_hgmembers ");
		aux = new StringBuffer("WHERE hostgrp = '");
		// Uses the name from the argument rather than the value just read from the table.
		aux.append(escape(to.getHostgroup_name())).append("'");	
		query.append(aux);
		log.debug(query);
		
		try{
			stmt = OracleDAOFactory.getInstance().getStatement();
			rs = stmt.executeQuery(query.toString());
			rs.last();
			int rows = rs.getRow();
			if (rows <= 0){
				// A group with no member rows is returned without setMembers being called.
				return result;
			}
			
			miembros = new String[rows];
			rs.beforeFirst();
			while (rs.next()){
				miembros[rs.getRow()-1] = rs.getString(1);				
			}
			result.setMembers(miembros);
		}

		catch (SQLException errSQL) {
			log.error("-----------------------------------------------------------");
			log.error("Error en la query "+query);
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
		}
		finally{
			try{
				if (stmt != null) stmt.close();
			}catch (Exception e) { 
				log.error(e.getLocalizedMessage());
			}
		}
		return result;
	}
	
	/**
	 * Links one host, the first entry of to's members, to the group named in to; any further
	 * entries are ignored. members must be non-null and hold at least one element.
	 */
	public Result addHost(HostgroupTO to){
		Statement stmt = null;
		// If getting the statement throws, this default-constructed Result is what the caller
		// receives.
		Result result = new Result();
		
		StringBuffer query = null;
		StringBuffer aux = null;
		int num = 0;
		String[] miembros = to.getMembers();

		query = new StringBuffer("INSERT INTO ");
		query.append("na_hgmembers ").append("(hostgrp,id_host) ");
		aux = new StringBuffer("VALUES (");
		aux.append("'").append(escape(to.getHostgroup_name())).append("', ");
		aux.append("'").append(escape(miembros[0])).append("')");	
		query.append(aux);
		log.debug(query);
		try{
			stmt = OracleDAOFactory.getInstance().getStatement();
			try{
				log.debug("Insertamos el Host "+miembros[0]+" en el grupo "+to.getHostgroup_name());
				num = stmt.executeUpdate(query.toString());
				if (num > 0){
					log.debug("Insercion OK");
					result = new Result(Constants.SQL_OK);
				}
				else{
					log.debug("Insercion fallida");
					result = new Result(Constants.SQL_GENERAL_ERROR);
				}
			}
			catch (SQLException errSQL) {
				// Carries the driver's code, so the caller can tell a database rejection from the
				// zero-row case above.
				result = new Result(errSQL.getErrorCode());
				result.setSituation("Error al insertar el Host "+miembros[0]+" en el grupo "+to.getHostgroup_name()+". ");
				log.error("-----------------------------------------------------------");
				log.error("Error al insertar la fila ");
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  "+errSQL.getErrorCode());
				log.error("query >  "+query);
				log.error("valores >  "+miembros[0]);
				log.error("-----------------------------------------------------------");
			}
		}

		catch (SQLException errSQL) {
			log.error("Error SQL: "+errSQL.getLocalizedMessage());
		}
		catch (Exception e) {
			log.error("Error generico: "+e);
		}
		finally{
			try{
				if (stmt != null) stmt.close();
			}catch (Exception e) { 
				log.error(e.getLocalizedMessage());
			}
		}
		return result;
	}
	
	/**
	 * Removes the link between the group and the first host in to's members. Matching both columns
	 * leaves that host's links to other groups in place.
	 */
	public Result deleteHost(HostgroupTO to){
		Statement stmt = null;
		Result result = new Result();
		
		StringBuffer query = null;
		StringBuffer aux = null;
		int num = 0;
		String[] miembros = null;
		miembros = to.getMembers();

		query = new StringBuffer("DELETE FROM ");
		query.append("na_hgmembers ");
		aux = new StringBuffer("WHERE (");
		aux.append("hostgrp = '").append(escape(to.getHostgroup_name())).append("' ");
		aux.append("AND id_host = '").append(escape(miembros[0])).append("')");	
		query.append(aux);
		log.debug(query);
		try{
			stmt = OracleDAOFactory.getInstance().getStatement();
			try{
				log.debug("Borramos el Host "+miembros[0]+" del grupo "+to.getHostgroup_name());
				num = stmt.executeUpdate(query.toString());
				// A host that was not in the group deletes 0 rows and is reported as
				// SQL_GENERAL_ERROR.
				if (num > 0){
					log.debug("Borrado OK");
					result = new Result(Constants.SQL_OK);
				}
				else{
					log.debug("Borrado fallido");
					result = new Result(Constants.SQL_GENERAL_ERROR);
				}
			}
			catch (SQLException errSQL) {
				result = new Result(errSQL.getErrorCode());
				result.setSituation("Error al borrar el Host "+miembros[0]+" del grupo "+to.getHostgroup_name()+". ");
				log.error("-----------------------------------------------------------");
				log.error("Error al borrar la fila ");
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  "+errSQL.getErrorCode());
				log.error("query >  "+query);
				log.error("valores >  "+miembros[0]);
				log.error("-----------------------------------------------------------");
			}
		}

		catch (SQLException errSQL) {
			log.error("Error SQL: "+errSQL.getLocalizedMessage());
		}
		catch (Exception e) {
			log.error("Error generico: "+e);
		}
		finally{
			try{
				// Runs on every path, including after an SQLException, so the statement is
				// released before the Result is returned.
				if (stmt != null) stmt.close();
			}catch (Exception e) { 
				log.error(e.getLocalizedMessage());
			}
		}
		
		return result;
	}

}
