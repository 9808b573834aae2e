package nagios.actions;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleAdmUserDAO;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;
import nagios.utilities.Utilities;

import org.apache.log4j.Logger;

/**
 * Acción que gestiona los usuarios administradores: listado, alta y cambio de estado.
 */
public class UserAction implements Action {
	/** Propiedades*/
	/** Logger para los log*/
	private static Logger log = Logger.getLogger(UserAction.class);
	/** Vista que se mostrará*/
	private String view;
	/** Datos que se mostrarán en la vista*/
	private Object data;
	/** Error en el proceso*/
	private Object error;
	/** Resultado de la operación*/
	private Object resOperation;
	
	/** Constructor
	 */
	public UserAction(){
	}
	
	/**
	 * Método para ejecutar la petición.
	 * @param req Datos de la petición del usuario.
	 * @return Vista que se mostrará.
	 */
	public String execute(ReqUtil req, HttpServletResponse res)throws ServletException,IOException{
		//Valores que se usarán en la acción.
		//Conexión a la base de datos.
		OracleDAOFactory oraFct;
		//Acción que se va a ejecutar.
		String action;
		//Usuario que se usará para dar permisos
		AdmUserTO user=new AdmUserTO();
		//Fijamos la factoría de conexión que se va a usar (Oracle)
		oraFct=(OracleDAOFactory)DAOFactory.getDAOFactory(DAOFactory.ORACLE);
		//Obtenemos la acción que se va a ejecutar.
		action=req.getParameter(Constants.ACTION);
		//Estar logeado es un requisito previo, para manejar la aplicación.
		//Sacamos de la sesión el usuario que nos hemos logado.
		user=(AdmUserTO)req.getRequest().getSession().getAttribute(Constants.ADMUSER);
		//Listado de usuarios.
		if(action.equals("listarUsers")){
			//Variable resultado de la consulta a listar.
			AdmUserTO[] users=null;
			//Comprobación del tipo del usuario, si es ADMIN o no.
			if(!user.isAdmin()){
				//No es usuario administrador.
				//Asignación del error. Se pasará a error.jsp.
				this.error="El usuario no tiene permiso.";
				//Cerramos la conexión con la base de datos.
				oraFct.closeConnection();
				//Se acaba de ejecutar la acción.
				return null;
			}else{
				//Conseguimos el objeto que nos va a provisionar de las consultas
				//a la base de datos.
				OracleAdmUserDAO oraAdmUser=(OracleAdmUserDAO)oraFct.getAdmUserDAO();
				//Se obtienen todos los usuarios.
				users=oraAdmUser.findAdmUser(null);
				// findAdmUser(null) is used here to fetch every user. When it returns null, data
				// stays unset and Controller sets no "datos" attribute, so listarUsers.jsp must
				// cope with its absence.
				if(users!=null){
					//Se han encontrado elementos.
					//Se crea el array que se enviará en ver listarUsers.jsp.
					log.debug("Se han encontrado elementos.");
					data=new AdmUserTO[users.length];
					// data ends up holding the DAO's own array, which Controller passes on
					// unchanged under Constants.DATA.
					data=users;					
				}
				//Se especifica la vista en la que se ha de tratar esta acción.
				this.view="/AdmUsers/listarUsers.jsp";
			} 
		//Formulario de alta de usuario. En esta acción se abrirá el formulario para darse de alta.
		}else if(action.equals("altaUserForm")){
			//Comprobación del tipo del usuario, si es ADMIN o no.
			if(!user.isAdmin()){
				//No es usuario administrador.
				//Asignación del error. Se pasará a error.jsp.
				this.error="El usuario no tiene permiso.";
				//Cerramos la conexión con la base de datos.
				oraFct.closeConnection();
				//Se acaba de ejecutar la acción.
				return null;
			}
			// Only the form view is returned. error and resOperation stay null, so Controller
			// forwards straight to this JSP.
			this.view="/AdmUsers/altaUserForm.jsp";

		}else if(action.equals("insertarUser")){
			//Usuario de trancisión para fijar sus valores de la petición.
			AdmUserTO userIn=null;
			//Resultado de la inserción.
			Result[] result=null;
			//Vector de usuarios obtenidos desde el formulario para insertar
			AdmUserTO[] users;
			//Comprobación del tipo del usuario, si es ADMIN o no.
			if(!user.isAdmin()){
				//No es usuario administrador.
				//Asignación del error. Se pasará a error.jsp.
				this.error="El usuario no tiene permiso.";
				//Cerramos la conexión con la base de datos.
				oraFct.closeConnection();
				//Se acaba de ejecutar la acción.
				return null;
			}else{
				//Obtención de los datos de la petición.
				userIn=new AdmUserTO();
				// Every field comes from the request except fecuce, which takes the server's
				// current time.
				userIn.setNif(req.getParameter("nif"));
				userIn.setPassword(req.getParameter("password"));
				userIn.setName(req.getParameter("name"));
				userIn.setEstado(Utilities.StrToBoolean(req.getParameter("estado")));
				userIn.setFecuce(new Date());
				userIn.setEmail(req.getParameter("email"));
				userIn.setAdmin(Utilities.StrToBoolean(req.getParameter("admin")));
				
				// Checks run in this order, and only the first failure is reported: first a
				// missing or empty nif, name or email; then the password, which must be longer
				// than six characters ("abcdef" is refused, "abcdefg" passes); then the NIF
				// format. Each failure closes the connection and returns null, and Controller
				// forwards to error.jsp because error is set.
				if(userIn.getNif()==null||userIn.getNif().length()==0||
						userIn.getName()==null||userIn.getName().length()==0||
						userIn.getEmail()==null||userIn.getEmail().length()==0){
					//Si no se han introducido los parámetros obligatorios del usuario
					//se visualiza el error correspondiente.
					this.error="No se han introducido todos los parámetros necesarios.";
					oraFct.closeConnection();
					return null;
				}else if(userIn.getPassword()==null||userIn.getPassword().length()<=6){
					//Si no se ha introducido el password o no tiene la longitud mínima.
					this.error="No ha introducido la contraseña o ha introducido una demasiado corta";
					oraFct.closeConnection();
					return null;
				}else if(!Utilities.NIFcorrecto(userIn.getNif())){
					//Si el nif tiene una máscara distinta a la correcta
					this.error="El NIF no es correcto.";
					oraFct.closeConnection();
					return null;
				}else{
					//Si los datos del formulario son correctos se inserta el registro.
					//Asignación del contenido a un vector de usuarios.
					users=new AdmUserTO[1];
					// insertAdmUser takes an array, and with one element only result[0] is
					// inspected. A code of Constants.OPERACION_OK (-1) fills resOperation, so
					// Controller shows resGenerico.jsp with "listarUsers" as the next action.
					// Codes 1 and 0 get fixed messages, and any other code uses the Result's own
					// description.
					users[0]=userIn;
					//Conseguimos el objeto que nos va a proveer de las consultas a la base de datos.
					OracleAdmUserDAO oraAdmUser=(OracleAdmUserDAO)oraFct.getAdmUserDAO();
					//Se llama al método de inserción.
					result=oraAdmUser.insertAdmUser(users);
					//Chequeamos el resultado obtenido.
					if(result[0].getCode()==Constants.OPERACION_OK){
						//Si el resultado ha sido satisfactorio:
						//Cargamos el alta en los resultados en resOperation.
						this.resOperation=new HashMap();
						((HashMap)this.resOperation).put(Constants.OPERATION_RESULT,"Alta del Usuario realizada con exito");
						((HashMap)this.resOperation).put(Constants.ACTION,"listarUsers");
					}else if(result[0].getCode()==Constants.SQL_DUPLICATE_ERROR){
						//En el caso de error de duplicación.
						this.error="El Usuario "+userIn.getName()+"' ya existe en el sistema";
					}else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR){
						//Se coloca el error en Error.jsp
						this.error="Error en la inserción";
					}else{
						//En el caso de error en la base de datos.
						//Aquí se reciben todos los posibles errores de la base
						//de datos y que serán descritos en el error.jsp
						this.error=result[0].getDescription();
					}
					//Cerramos la conexión.
					oraFct.closeConnection();
					//Se acaba de ejecutar la acción de insercción de usuarios.
					return null;
				}
			}
		}else if(action.equals("actualizarUser")){
			//Usuario de trancisión para fijar sus valores de la petición.
			AdmUserTO userIn=null;
			//Resultado de la actualización.
			Result[] result=null;
			//Vector de usuarios que se van a actualizar
			AdmUserTO[] users;
			AdmUserTO[] userFind=null;
			//Comprobación del tipo del usuario, si es ADMIN o no.
			if(!user.isAdmin()){
				//No es usuario administrador.
				//Asignación del error. Se pasará a error.jsp.
				this.error="El usuario no tiene permiso.";
				//Cerramos la conexión con la base de datos.
				oraFct.closeConnection();
				//Se acaba de ejecutar la acción.
				return null;
			}else{
				//Obtención del nif del usuario a modificar.
				userIn=new AdmUserTO();
				userIn.setNif(req.getParameter("nif"));
				// Only the nif is needed here: this action reads no other form field, it toggles
				// the stored user's status.
				if(userIn.getNif()==null||userIn.getNif().length()==0){
					//Si no se ha introducido el nif.
					this.error="No se ha introducido el nif del usuario a modificar.";
					oraFct.closeConnection();
					return null;
				}else{
					//Conseguimos el objeto que nos va a proveer de las consultas a la base de datos.
					OracleAdmUserDAO oraAdmUser=(OracleAdmUserDAO)oraFct.getAdmUserDAO();
					//Se llama al método para encontrar al usuario dado por el nif.
					userFind=oraAdmUser.findAdmUser(userIn);
					//Si el usuario existe.
					if(userFind!=null&&userFind.length==1){
						//Se invierte el estado del usuario encontrado.
						userIn=userFind[0];
						// The record comes from the database, so every field except estado and
						// fecuce is written back as found. Exactly one match is required; zero or
						// several matches both give the "not found" error.
						userIn.setEstado(!userFind[0].isActivo());
						//Se pone la fecha actual al destino.
						userIn.setFecuce(new Date());
						//Asignación del contenido a un vector de usuarios.
						users=new AdmUserTO[1];
						// The update has no duplicate-key branch, so a code of 1 falls through to
						// the Result description.
						users[0]=userIn;
						//Se llama al método de actualización.
						result=oraAdmUser.updateUsuariosAdm(users);		
						//Chequeamos el resultado obtenido.
						if(result[0].getCode()==Constants.OPERACION_OK){
							//Si el resultado ha sido satisfactorio:
							//Cargamos la actualización en los resultados en resOperation.
							this.resOperation=new HashMap();
							((HashMap)this.resOperation).put(Constants.OPERATION_RESULT,"Usuario actualizado con éxito");
							((HashMap)this.resOperation).put(Constants.ACTION,"listarUsers");
						}else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR){
							//Se coloca el error en Error.jsp
							this.error="Error en la inserción";
						}else{
							//En el caso de error en la base de datos.
							//Aquí se reciben todos los posibles errores de la base
							//de datos y que serán descritos en el error.jsp
							this.error=result[0].getDescription();
						}
						//Cerramos la conexión.
						oraFct.closeConnection();
						//Se acaba de ejecutar la acción de actualización de usuario.
						return null;						
					}else{
						//Si el usuario no se encuentra en la base de datos, con
						//el nif pasado por parámetro.
						//Se coloca el error en error.jsp
						this.error="No se encuentra el usuario a modificar.";
						//Cerramos la conexión.
						oraFct.closeConnection();
						//Fin de la ejecución de la acción.
						return null;						
					}
				}
			}
		}
		// Only listarUsers and altaUserForm arrive here with a view set. Any other action value
		// leaves view null, and with no error or result either, Controller forwards nowhere. A
		// request without the accion parameter makes action.equals throw at the top; Controller
		// catches that and forwards to error.jsp.
		oraFct.closeConnection();
		return this.view;
	}//FIN execute
	
	/** Getters */

	/**
	 * Devuelve la vista a la que se ha de redireccionar
	 * @return vista
	 */
	public String getView(){
		return this.view;
	}
	/**
	 * Devuelve los datos que se mostrarán en la vista
	 * @return datos
	 */
	public Object getData(){
		return this.data;
	}
	/**
	 * Devuelve el error habido
	 * @return error
	 */
	public Object getError(){
		return this.error;
	}
	/**
	 * This action supplies none of these. Returning null keeps Controller from setting the
	 * matching request attributes.
	 */
	public Object getTemplate(){
		return null;
	}

	public Object getResOperation() {
		return this.resOperation;
	}

	public Object getHostgroups(){
		return null;
	}

	public Object getTimeperiods(){
		return null;
	}

	public Object getCommands(){
		return null;
	}

	public Object getContactgroups(){
		return null;
	}

	public Object getPlntavaliables() {
		return null;
	}

	public Object getContacts() {
		return null;
	}

	public Object getHosts() {
		return null;
	}

	public Object getServices() {
		return null;
	}

	public Object getPlatforms() {
		return null;
	}

}//FIN class
