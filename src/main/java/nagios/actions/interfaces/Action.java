package nagios.actions.interfaces;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.utilities.ReqUtil;

/** Interfaz que declara los métodos que tendrán las acciones a ejecutar
 */
public interface Action {
	/** Método para ejecutar la acción
	 * @param req Request que ha mandado el usuario
	 */
	public String execute(ReqUtil req, HttpServletResponse res)throws ServletException,IOException;
	/** Método para obtener el siguiente JSP a ejecutar
	 */
	public String getView();
	/** Método para obtener un array con los datos que se tienen que pintar
	 */
	public Object getData();
	/** Método para obtener un error
	 */
	public Object getError();
	/** Método para obtener un resultado
	 */
	public Object getResOperation();
	/** Método para obtener un mapa de parámetros
	 */
	public Object getTemplate();
	/** Método para obtener <code>HostGroups</code>
	 */
	public Object getHostgroups();
	/** Método para obtener <code>TimePeriods</code>
	 */
	public Object getTimeperiods();
	/** Método para obtener <code>Commands</code>
	 */
	public Object getCommands();
	/** Método para obtener <code>ContactGroups</code>
	 */
	public Object getContactgroups();
	/** Método para obtener <code>Plantillas disponibles</code>
	 */
	public Object getPlntavaliables();
	/** Método para obtener los usuarios
	 */
	public Object getContacts();
	/** Método para obtener <code>Hosts</code>
	 */
	public Object getHosts();
	/** Método para obtener <code>Services</code>
	 */
	public Object getServices();	
	/** Método para obtener las plataformas<code>Platforms</code>
	 */
	public Object getPlatforms();	
}//FIN INTERFAZ
