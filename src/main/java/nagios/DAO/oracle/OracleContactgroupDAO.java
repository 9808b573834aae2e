package nagios.DAO.oracle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.DAO.interfaces.ContactgroupDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

/**
 * DAO de los contactgroups (tablas na_contgrps y na_cgmembers), con la forma de OracleHostgroupDAO.
 * Los miembros son ids de contacto (cont_N). Cada Result vale -1 si se ha modificado alguna fila,
 * 0 si ninguna, o el código de error del driver con la situación del error.
 */
public class OracleContactgroupDAO implements ContactgroupDAO{

	//Objeto de Log4J para mostrar información de depuración.
	private static Logger log = Logger.getLogger(OracleContactgroupDAO.class);
	
	/**
	 * Ejecuta una sentencia de actualización con sus valores como parámetros.
	 * @param query sentencia SQL con un ? por valor.
	 * @param situacion texto que acompaña al error.
	 * @param valores valores de los parámetros, en orden.
	 * @return Result con -1 (OK), 0 (ninguna fila afectada) o el código de error SQL.
	 */
	private Result ejecuta(String query, String situacion, String... valores){
		PreparedStatement stmt = null;
		Result result = new Result(Constants.SQL_GENERAL_ERROR);
		log.debug(query);
		try{
			stmt = OracleDAOFactory.getInstance().getPreparedStatement(query);
			for (int i=0; i<valores.length; i++)
				stmt.setString(i+1, valores[i]);
			try{
				if (stmt.executeUpdate() > 0){
					log.debug("Operacion OK");
					result = new Result(Constants.SQL_OK);
				}
				else{
					log.debug("Operacion fallida");
				}
			}
			catch (SQLException errSQL) {
				result = new Result(errSQL.getErrorCode());
				result.setSituation(situacion);
				log.error("-----------------------------------------------------------");
				log.error(situacion);
				log.error(errSQL.getLocalizedMessage());
				log.error("errorCODE >  "+errSQL.getErrorCode());
				log.error("query >  "+query);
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
	 * Ejecuta una consulta con sus valores como parámetros.
	 * @return las filas leídas, cada una con sus columnas; vacío si no hay ninguna o hay error.
	 */
	private ArrayList<String[]> consulta(String query, String... valores){
		PreparedStatement stmt = null;
		ArrayList<String[]> filas = new ArrayList<String[]>();
		log.debug(query);
		try{
			stmt = OracleDAOFactory.getInstance().getPreparedStatement(query);
			for (int i=0; i<valores.length; i++)
				stmt.setString(i+1, valores[i]);
			ResultSet rs = stmt.executeQuery();
			int columnas = rs.getMetaData().getColumnCount();
			while (rs.next()){
				String[] fila = new String[columnas];
				for (int i=0; i<columnas; i++)
					fila[i] = rs.getString(i+1);
				filas.add(fila);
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
		return filas;
	}
	
	public Result[] updateContactgroup(ContactgroupTO[] to){
		return null;
	}
	
	public Result[] deleteContactgroup(ContactgroupTO[] to){
		//Si el TO es nulo, significa que queremos borrar todo el contenido de la tabla de contactgroups
		if (to == null){
			log.debug("Borramos todos los contactgroups");
			return new Result[]{ejecuta("DELETE FROM na_contgrps", "Error en el borrado de todos los Contactgroups. ")};
		}
		Result[] eliminations = new Result[to.length];
		for (int i=0; i<to.length; i++){
			log.debug("Borramos el Contactgroup "+to[i].getContactgroup_name());
			eliminations[i] = ejecuta("DELETE FROM na_contgrps WHERE cgname = ?",
					"Error en el borrado del Contactgroup "+to[i].getContactgroup_name()+". ",
					to[i].getContactgroup_name());
		}
		return eliminations;
	}
	
	public ContactgroupTO[] findContactgroup(ContactgroupTO to){
		StringBuffer query = new StringBuffer("SELECT alias,cgname,platform FROM na_contgrps ");
		String[] miembros = new String[0];
		
		//Si se dan miembros, solo buscamos los contactgroups que contengan alguno de ellos.
		if (to != null && to.getMembers() != null){
			miembros = to.getMembers();
			query.append("WHERE cgname IN (SELECT cgname FROM na_cgmembers WHERE id_contact IN (");
			for (int z=0; z<miembros.length; z++)
				query.append(z == 0 ? "?" : ",?");
			query.append(")) ");
		}
		query.append("ORDER BY cgname");
		
		ArrayList<String[]> filas = consulta(query.toString(), miembros);
		if (filas.isEmpty()) return null;
		
		ContactgroupTO[] result = new ContactgroupTO[filas.size()];
		for (int i=0; i<result.length; i++){
			result[i] = new ContactgroupTO();
			result[i].setAlias(filas.get(i)[0]);
			result[i].setContactgroup_name(filas.get(i)[1]);
			result[i].setPlatform(filas.get(i)[2]);
		}
		return result;
	}
	
	public Result[] insertContactgroup(ContactgroupTO[] to){
		Result[] insertions = new Result[to.length];
		String[] miembros = null; 

		for (int i=0; i<to.length; i++){
			log.debug("Insertamos el Contactgroup "+to[i].getContactgroup_name());
			insertions[i] = ejecuta("INSERT INTO na_contgrps (alias,cgname,platform) VALUES (?,?,?)",
					"Error en la inserción del Contactgroup "+to[i].getContactgroup_name()+". ",
					to[i].getAlias(), to[i].getContactgroup_name(),
					to[i].getPlatform() != null ? to[i].getPlatform() : "");
			
			if ((insertions[i].getCode() == Constants.SQL_OK) && (to[i].getMembers() != null)){
				miembros = to[i].getMembers();
				for (int j=0; (j<miembros.length) && (insertions[i].getCode() == Constants.SQL_OK); j++){
					ContactgroupTO miembro = new ContactgroupTO();
					miembro.setContactgroup_name(to[i].getContactgroup_name());
					miembro.setMembers(new String[]{miembros[j]});
					insertions[i] = addContact(miembro);
				}
			}
		}
		return insertions;
	}

	public ContactgroupTO showContactgroup(ContactgroupTO to){
		if ((to == null) || (to.getContactgroup_name() == null)){
			log.error("No se identifica unívocamente al contactgroup");
			return null;
		}
		ArrayList<String[]> filas = consulta("SELECT cgname,alias,platform FROM na_contgrps WHERE cgname = ?",
				to.getContactgroup_name());
		if (filas.isEmpty()) return null;
		
		ContactgroupTO result = new ContactgroupTO();
		result.setContactgroup_name(filas.get(0)[0]);
		result.setAlias(filas.get(0)[1]);
		result.setPlatform(filas.get(0)[2]);
		
		//Ahora buscamos los miembros del contactgroup.
		filas = consulta("SELECT id_contact FROM na_cgmembers WHERE cgname = ?", to.getContactgroup_name());
		if (!filas.isEmpty()){
			String[] miembros = new String[filas.size()];
			for (int i=0; i<miembros.length; i++)
				miembros[i] = filas.get(i)[0];
			result.setMembers(miembros);
		}
		return result;
	}
	
	public Result addContact(ContactgroupTO to){
		String[] miembros = to.getMembers();
		log.debug("Insertamos el Contacto "+miembros[0]+" en el grupo "+to.getContactgroup_name());
		return ejecuta("INSERT INTO na_cgmembers (cgname,id_contact) VALUES (?,?)",
				"Error al insertar el Contacto "+miembros[0]+" en el grupo "+to.getContactgroup_name()+". ",
				to.getContactgroup_name(), miembros[0]);
	}
	
	public Result deleteContact(ContactgroupTO to){
		String[] miembros = to.getMembers();
		log.debug("Borramos el Contacto "+miembros[0]+" del grupo "+to.getContactgroup_name());
		return ejecuta("DELETE FROM na_cgmembers WHERE cgname = ? AND id_contact = ?",
				"Error al borrar el Contacto "+miembros[0]+" del grupo "+to.getContactgroup_name()+". ",
				to.getContactgroup_name(), miembros[0]);
	}

}
