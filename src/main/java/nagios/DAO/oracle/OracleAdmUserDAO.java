package nagios.DAO.oracle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.DAO.interfaces.AdmUserDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

public class OracleAdmUserDAO implements AdmUserDAO {
	
	//Creación del logger 'log' para informar de los eventos que se vayan generando
	private static Logger log = Logger.getLogger(OracleAdmUserDAO.class);
	
	//Duplica las comillas simples para que el valor no pueda cerrar el literal SQL
	private static String escape(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	   /**
	    * Inserta Usuarios
	    * @param nagios.ConfigurationObjects.AdmUserTO[] objeto TO con los datos de los usuarios de administración a insertar.
	    * @return nagios.utilities.Result[] Resultado de la inserción.
	    */
	public Result[] insertAdmUser(AdmUserTO[] to) {
			Result[] insertions = new Result[to.length];
			Statement stmt = null;
			StringBuffer query = null;
			StringBuffer values = null;
			
			
			for(int i=0; i< to.length; i++){
				query = new StringBuffer("INSERT INTO na_admins (nif,nombre,password,estado,fecude,email,admin) ");
				values = new StringBuffer("VALUES (");
				values.append("'").append(escape(to[i].getNif())).append("', '");
				values.append(escape(to[i].getName())).append("', '");
				int passwordStart = values.length();
				values.append(escape(to[i].getPassword()));
				int passwordEnd = values.length();
				values.append("', '");
				if(to[i].isActivo()){	//El estado debe ser 0 o 1
					values.append("1', '");
				}else{
					values.append("0', '");
				}	
				if(to[i].getFecuce()!=null)
					values.append(DateFormat.getDateTimeInstance().format(to[i].getFecuce()));
				values.append("', '"); 
				values.append(escape(to[i].getEmail())).append("', '");  
				if(to[i].isAdmin()){	//El admin debe ser 0 o 1
					values.append("1'");
				}else{
					values.append("0'");
				}
				values.append(")");
				//Montamos la query y la mostramos en el log sin la contraseña
				String queryLog = query.toString() + new StringBuffer(values).replace(passwordStart, passwordEnd, "****");
				query.append(values);
				log.debug(queryLog);

				//Pasamos el resultado de la inserción a un array
				
				insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
				try {
					stmt = OracleDAOFactory.getInstance().getStatement();
					try{
						log.debug(new StringBuilder("Insertamos el Usuaio de administración ").append(to[i].getName()).toString());			
						int num = stmt.executeUpdate(query.toString());
						if(num>0){
							log.debug("Insercion OK");
							insertions[i] = new Result(Constants.SQL_OK);
							
						}else{
							log.debug("Insercion fallida");
							insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
						}
												
					}catch(SQLException errSQL){
							insertions[i] = new Result(errSQL.getErrorCode());
							insertions[i].setSituation(new StringBuilder("Error en la inserción del Usuario de administración ").append(to[i].getName()).append(".").toString());
							//DEBUG de LOG
							log.error("-----------------------------------------------------------");
							log.error(new StringBuilder("Error al insertar la fila ").append(i+1).toString());
							log.error(errSQL.getLocalizedMessage());
							log.error(new StringBuilder("errorCODE >  ").append(errSQL.getErrorCode()).toString());
							log.error(new StringBuilder("query >  ").append(queryLog).toString());
							log.error(new StringBuilder("valores >  ").append(to[i].getName()).toString());
							log.error("-----------------------------------------------------------");
							}
					
					
					
				}catch(SQLException errSQL){
					log.error(new StringBuilder("Error SQL: ").append(errSQL.getLocalizedMessage()).toString());
				}catch(Exception e){				
					log.error(new StringBuilder("Error generico: ").append(e).toString());
				}finally{
					try{
						if(stmt != null){
							stmt.close();
						}
					}catch(Exception e){
						log.error(e.getLocalizedMessage());
					}	
				}
			}
						
	   return insertions;
	}

	
	/**
	 * Borra Usuarios
	 * @param nagios.ConfigurationObjects.AdmUserTO[] objeto TO con los datos de los Usuarios a borrar.
	 * @return nagios.utilities.Result[] Resultado del borrado.
	 */
	public Result[] deleteAdmUser(AdmUserTO[] to) {
		
		Statement stmt = null;
		
		Result[] eliminations = new Result[to.length];
		if(to != null){
			for(int i=0; i< to.length; i++){
				AdmUserTO user = to[i];
				StringBuffer query = new StringBuffer("DELETE FROM na_admins ");
				StringBuffer where = new StringBuffer("");
				boolean hayAnd = false;
				boolean hayWhere = false;
				
				//Añadimos al WHERE el nif de usuario		
				if (user.getNif() != null) {
						where.append((hayAnd ? "AND " : ""));
						where.append("nif = '").append(escape(user.getNif())).append("' ");
						hayAnd = true;
						hayWhere = true;
				}		
				//Añadimos al WHERE el nombre de usuario
				if (user.getName() != null) {
						where.append((hayAnd ? "AND " : ""));
						where.append("nombre = '").append(escape(user.getName())).append("' ");
						hayAnd = true;
						hayWhere = true;
				}
				//Si hay condición WHERE lo añadimos; sin nif ni nombre no se borra ningún usuario
				if (hayWhere) {
					query.append("WHERE ").append(where);
				} else {
					eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
					continue;
				}
				
				//Montamos la query y la mostramos por pantalla para depuración (log)			
				log.debug(query);	
				
				//Borramos y obtenemos el número de filas borradas
			
				
				eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);		
				try {
					stmt = OracleDAOFactory.getInstance().getStatement();
					log.debug(new StringBuilder("Borramos el Usuario Administrador ").append(to[i].getName()).toString());
					int num = stmt.executeUpdate(query.toString());
					if(num>0){
						log.debug("Borrado OK");
						eliminations[i] = new Result(Constants.SQL_OK);
					}else{
						log.debug("Borrado fallido");
						eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
					}										
				}catch(SQLException errSQL){
					eliminations[i] = new Result(errSQL.getErrorCode());
					log.error("-----------------------------------------------------------");
					log.error("Error al eliminar");
					log.error(errSQL.getLocalizedMessage());
					log.error(new StringBuilder("errorCODE >  ").append(errSQL.getErrorCode()).toString());
					log.error(new StringBuilder("query >  ").append(query).toString());
					log.error("-----------------------------------------------------------");
				}finally{
					try{
						if(stmt != null){
							stmt.close();
						}
					}catch(Exception e){
						log.error(e.getLocalizedMessage());
					}
				}
			}
		}
			return eliminations;
	}

	
	/**
	 * Busca en la BBDD, según los parámetros especificados del objeto Usuario las ocurrencias y devuelve un array de Usuarios
	 * @param nagios.ConfigurationObjects.AdmUserTO objeto TO con los datos del usuario a buscar.
	 * @return nagios.ConfigurationObjects.AdmUserTO[] Array de Usuarios con las ocurrencias obtenidas de la búsqueda, o null si no hay ninguna.
	 */
	public AdmUserTO[] findAdmUser(AdmUserTO to) {

		StringBuffer query = new StringBuffer("SELECT nif,nombre,estado,fecude,email,admin FROM na_admins ");
	    StringBuffer where = new StringBuffer("");
	    StringBuffer orderBy = new StringBuffer("ORDER BY nombre, nif ");
	    boolean hayAnd =false;
	    boolean hayWhere = false;
	    AdmUserTO[] result = null;
	    AdmUserTO user = null;
	    ResultSet rs = null;
	    Statement stmt = null;
	    
	    
	    if (to!=null){
	    	if (to.getNif() != null) {
	    		where.append((hayAnd ? "AND " : ""));
	    		where.append("UPPER(nif) = '").append(escape(to.getNif().toUpperCase())).append("' ");
	    		hayAnd = true;
	    		hayWhere = true;
	    	}
	    		
			if (to.getName() != null) {
				where.append((hayAnd ? "AND " : ""));
				where.append("nombre = '").append(escape(to.getName())).append("' ");
				hayAnd = true;
				hayWhere = true;
			}
	    	
			//La contraseña se compara como parámetro de la sentencia
			if (to.getPassword() != null) {
				where.append((hayAnd ? "AND " : ""));
				where.append("password = ? ");
				hayAnd = true;
				hayWhere = true;
			}
			
			if (to.getFecuce() != null) {
				//La fecha no se usa como filtro
			}
			
			if (hayWhere) {
				query.append("WHERE ").append(where);
			}
	    }
	    
	    query.append(orderBy);
	    
	    //Montamos el string y lo mostramos por pantalla para depuración (log)
	    log.debug(query);
	    
		try {
		    PreparedStatement pstmt = OracleDAOFactory.getInstance().getPreparedStatement(query.toString());
		    stmt = pstmt;
		    if (to != null && to.getPassword() != null) pstmt.setString(1, to.getPassword());
			rs = pstmt.executeQuery();
			rs.last();
			int numRows = rs.getRow();
			
			if(numRows > 0){
				//Si el número de registros es mayor de 0 creamos el array y lo recorremos 
				//filtrando todo el contenido
				result = new AdmUserTO[numRows];
				rs.beforeFirst();
				while(rs.next()){

					user = new AdmUserTO();
					user.setNif(rs.getString(1));
					user.setName(rs.getString(2));
					user.setEstado(rs.getBoolean(3));
					if(rs.getString(4) != null && !rs.getString(4).equals(""))
						try {
							user.setFecuce(DateFormat.getDateTimeInstance().parse(rs.getString(4)));
						} catch (ParseException e) {
							log.debug("Error en la conversión de la cadena a una fecha.");
							user.setFecuce(null);
							e.printStackTrace();
						}
					user.setEmail(rs.getString(5));
					user.setAdmin(rs.getBoolean(6));
					result[rs.getRow()-1] = user;				
				}
				
			}
			
		} catch (SQLException errSQL) { 
			//DEBUG de LOG
			log.error("-----------------------------------------------------------");
			log.error(new StringBuilder("Error en la query ").append(query).toString());
			log.error(errSQL.getLocalizedMessage());
			log.error("-----------------------------------------------------------");
			
		}finally{
			try{
				if(stmt != null){
					stmt.close();
				}
			}catch(Exception e){
				log.error(e.getLocalizedMessage());
			}		
		}
		
		return result;
	}


	/**
	 * Actualiza en la BBDD, según los parámetros especificados los Usuarios indicados con los nuevos datos
	 * @param nagios.ConfigurationObjects.AdmUserTO[] objeto Array de TO con los datos de los Usuarios a actualizar con los nuevos datos.
	 * @return nagios.utilities.Result[] Array con los resultados de las Actualizaciones.
	 */
	public Result[] updateUsuariosAdm(AdmUserTO[] to){

		Result[] updates = new Result[to.length];
		Statement stmt = null;
		StringBuffer query = null;
		StringBuffer set = null;
		StringBuffer where = null;
		
		
		for(int i=0; i< to.length; i++){
			query = new StringBuffer("UPDATE na_admins ");
			set = new StringBuffer("SET ");
			where = new StringBuffer("");
			
			set.append("nombre = '").append(escape(to[i].getName())).append("', ");
			set.append("estado = '");
			if(to[i].isActivo()){	//El estado debe ser 0 o 1
				set.append("1', "); 
			}else{
				set.append("0', "); 
			}	
			set.append("fecude = '"); 
			if(to[i].getFecuce()!=null)
				set.append(DateFormat.getDateTimeInstance().format(to[i].getFecuce()));
			set.append("', email = '").append(escape(to[i].getEmail())).append("', "); 
			set.append("admin = '");
			if(to[i].isAdmin()){	//El admin debe ser 0 o 1
				set.append("1' "); 
			}else{
				set.append("0' "); 
			}	
						
			//Preparamos y mostramos por pantalla para depuración (log)
			where.append("WHERE nif = '").append(escape(to[i].getNif())).append("'");
			query.append(set).append(where);
			log.debug(query);
			
			//Pasamos el resultado de la actualización a un array
			updates[i] = new Result(Constants.SQL_GENERAL_ERROR);
			try {
				stmt = OracleDAOFactory.getInstance().getStatement();
				try{
					log.debug(new StringBuilder("Actualizamos el Usuario de administración ").append(to[i].getName()).toString());
					int num = stmt.executeUpdate(query.toString());
					if(num > 0){
						log.debug("Actualizacion OK");
						updates[i] = new Result(Constants.SQL_OK);
						
					}else{
						log.debug("Actualizacion fallida");
						updates[i] = new Result(Constants.SQL_GENERAL_ERROR);
					}
												
				}catch(SQLException errSQL){
					updates[i] = new Result(errSQL.getErrorCode());
					updates[i].setSituation(new StringBuilder("Actualización del Usuario de Administración ").append(to[i].getName()).append(".").toString());
					//DEBUG de LOG
					log.error("-----------------------------------------------------------");
					log.error(new StringBuilder("Error al actualizar la fila ").append(i+1).toString());
					log.error(errSQL.getLocalizedMessage());
					log.error(new StringBuilder("errorCODE >  ").append(errSQL.getErrorCode()).toString());
					log.error(new StringBuilder("query >  ").append(query).toString());
					log.error(new StringBuilder("valores >  ").append(to[i].getName()).toString());
					log.error("-----------------------------------------------------------");
					}	
				
			}catch(SQLException errSQL){
				log.error(new StringBuilder("Error SQL: ").append(errSQL.getLocalizedMessage()).toString());
			}catch(Exception e){				
				log.error(new StringBuilder("Error generico: ").append(e).toString());
			}finally{
				try{
					if(stmt != null){
						stmt.close();
					}
				}catch(Exception e){
					log.error(e.getLocalizedMessage());
				}	
			}
		}
					
	   return updates;
	}


}
