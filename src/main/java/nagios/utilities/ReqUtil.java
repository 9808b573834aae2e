package nagios.utilities;

import com.oreilly.servlet.multipart.FilePart;
import com.oreilly.servlet.multipart.MultipartParser;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import nagios.actions.ActionFactory;
import nagios.actions.interfaces.Action;

import org.apache.log4j.Logger;

/**
 * Wrapper para HttpServletRequest con ayuda para multipart/form-data.<br/>
 * ===== Uso: =====<br/>
 * Desde un action :
 * <pre>
 * public String execute(HttpServletRequest req, HttpServletResponser res) {
 * 		ReqUtil r = new ReqUtil(req);
 * 		String username = r.getParameter("user");
 * 		FilePart fp = r.getFichero("fichero");
 * 		return "/lib/index.jsp";
 * }
 * </pre>
 * Desde un JSP: <br/>
 * <pre>
 * ReqUtil ru = new ReqUtil(request);
 * String username = ru.getParameter("user");
 * FilePart fp = ru.getFichero("fichero");
 * </pre> 
 */

public class ReqUtil {
	
	/**
	 * Propiedades.
	 */
	/** Petición actual. */
	private HttpServletRequest request;
	/** Parametros enviados de multipart.*/
	private MultipartParser multipart;
	/** Mapa de parametros enviados de multipart.*/
	private HashMap parametrosMultipart;
	/** Ficheros enviados de multipart.*/
	private HashMap ficherosMultipart;
	/** Variable para mostrar por pantalla */
	private static Logger log=Logger.getLogger(ReqUtil.class);
	
	/**
	 * Constructor de la clase dada una petición.
	 * Comprobación de si es multipart o no,rellenado de las propiedades...
	 * @param req
	 * @throws ServletException
	 */
    public ReqUtil(HttpServletRequest req) throws ServletException {
		
		this.request = req;
		// GET requests usually carry no content type, so they skip the multipart test. The
		// substring match also accepts "multipart/form-data; boundary=...".
		if (this.request.getContentType() != null) {
			// Si el contenido es de multipart.
			if ( this.request.getContentType().indexOf("multipart/form-data") >=0 ) {
				rellenaMultipart();
			} 
			// else el content-type no es un multipart
		}
	}

    /**
     * Obtener por getters el objeto de tipo request.
     * @return Petición actual.
     */
    public HttpServletRequest getRequest() {
		return this.request;
	}
	
    /**
     * Inicializa los mapas de parámetros y ficheros de multipart.
     */
	private void rellenaMultipart() {
		this.parametrosMultipart = new HashMap();
		this.ficherosMultipart = new HashMap();
	}
	
	/**
	 * Obtener el parametro pasado a la petición desde el usuario con una determinada url
 	 * a partir de un mapa de parametros si la petición es de tipo multipart, o
 	 * directamente si la petición es de tipo texto.
	 * @param param
	 * @return Valor del parámetro.
	 */
	public String getParameter(String param) {		
		// The parser field, not the maps, selects the map lookup. When it is null, the container's
		// own parameters are used.
		if ( this.multipart!=null ) {
			return (String)this.parametrosMultipart.get(param);
		} else {
			return this.request.getParameter(param);
		}
	}

	/**
	 * Obtener el fichero desde un mapa de parametros de multiParser.
	 *  @param nombre
	 *  @return Fichero asociado al nombre.
	 */
	public FilePart getFichero(String nombre) {
		// ficherosMultipart is created only for multipart requests; on any other request this call
		// throws NullPointerException.
		return (FilePart)this.ficherosMultipart.get(nombre);
	}
	
	/**
	 * Obtiene la acción.
	 * @return Acción requerida en la petición del usuario.
	 */
	public Action getAccion(){
		String accion;
		accion=this.getParameter(Constants.ACTION);
		// A missing accion becomes "", so ActionFactory never receives null.
		if(accion==null) accion = "";
		log.info("La accion es: "+accion);
		return ActionFactory.createAction(accion);
	}
	/**
	 * Muestra por el out los valores pasados en el formulario.
	 */
	public void showValues() {
		String param;
		String valor;
		
		log.debug("----- Parametros -----");
		
		if (this.multipart!=null) {
			log.debug("ES MULTIPART");
			
			//Muestra los parámetros leídos desde la petición del usuario.
			Iterator iter = parametrosMultipart.entrySet().iterator();
			while(iter.hasNext()){
				log.debug("Parametro--> "+iter.next().toString());
			}	

			//Muestra las ubicaciones de los archivos leídos desde la petición del usuario.
			iter = ficherosMultipart.entrySet().iterator();
			while(iter.hasNext()){
				log.debug("Fichero-->"+iter.next().toString());
			}	

		} else {
			// getParameter returns only the first value, so a parameter sent several times logs
			// just its first value.
			Enumeration params = request.getParameterNames();
			while (params.hasMoreElements()) {
				param = (String)params.nextElement();
				valor = request.getParameter(param);
				// Se lo pasamos al fichero de log.
				log.debug(param+": "+valor);
			}// Fin while

		}
		
		log.debug("----- Fin parametros -----");

	}

}
