package nagios.utilities;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import nagios.DAO.oracle.OracleDAOFactory;
import nagios.actions.interfaces.Action;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/** Servlet controlador. Se encarga de redirigir a los usuarios según su petición.
 *  Redirige a las vistas de las distintas acciones que se pueden realizar desde el usuario.
 */
public class Controller extends HttpServlet {
	private FileOutputStream fos;
	private String dirFichero;

	private String cmd;
	private String comando;

	private String aplicacion;

	
	/** Logger para los log*/
	private static Logger log=Logger.getLogger(Controller.class);
	
	/**
	 * Constructor sin argumentos. 
	 */
	public Controller() {
		
	}	
	
	/**
	 * Método llamado la primera vez que carga el servlet.
	 * En este se cargan los parametros del fichero de configuración
	 * web.xml y se configura el Log4j.
	 * @param conf Configuracion del Servlet Controller.
	 */
	public void init (ServletConfig conf) {
		// A ServletException from super.init jumps to the catch below, which only logs it. The
		// rest of init is skipped, and the servlet still starts with these Constants unset.
		try{
			super.init(conf);
			// Cargamos el arbol donde se sitúan los ficheros de propiedades de Log4j
			String entorno=System.getProperty("entorno");
			// Without -Dentorno the suffix is "_L", so the init parameter read is log4jPath_L;
			// -Dentorno=P would read log4jPath_P.
			if(entorno==null) entorno="L";
			entorno = "_" + entorno;
			
			Constants.LOG4JPATH=getServletConfig().getInitParameter("log4jPath" + entorno);
			// Indicamos el fichero de propiedades Log4J
			String fichero=getServletContext().getRealPath(Constants.LOG4JPATH);
			// Log4j is configured before the first log call in init, so the traces below already
			// use this configuration.
			PropertyConfigurator.configure(fichero);
			
			Constants.MYSQLDRIVER=getServletConfig().getInitParameter("mysqlDriver");
			Constants.MYSQLUSER=getServletConfig().getInitParameter("mysqlUser");
			Constants.MYSQLPASSWORD=getServletConfig().getInitParameter("mysqlPassword");
			Constants.MYSQLURL=getServletConfig().getInitParameter("mysqlURL");
			
			Constants.SEPARADOR=System.getProperty("file.separator");
			Constants.NAGIOS=getServletConfig().getInitParameter("nagiospath");
			Constants.CFGNAGIOS=getServletConfig().getInitParameter("nagioscfg");
			Constants.CFGPATH=getServletConfig().getInitParameter("cfgpath");
			Constants.CFGPATHSAVE=getServletConfig().getInitParameter("cfgpathsave");

			
			//SOLO PARA OBTENCIÓN DE PROBLEMA.
			
			DocumentBuilder builder = null;
			// The builder is created only to log which JAXP implementation is in use. A failure to
			// create it is logged at info and does not stop init.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Traza en el log los datos de inicialización
			log.info("---- Comienzo init ---- ");
			log.info("Fichero de propiedades de log4J cargado de: " + fichero);
			log.info("Propiedades: ");
			log.info("> mysqlDriver = " + Constants.MYSQLDRIVER);
			log.info("> log4jPath = " + Constants.LOG4JPATH);
			log.info("> separador = " + Constants.SEPARADOR);
			log.info("> maxfilesize = " + Constants.MAXFILESIZE);
			log.info("> nagios = " + Constants.NAGIOS);
			log.info("> cfgnagios = " + Constants.CFGNAGIOS);
			log.info("> cfgpath = " + Constants.CFGPATH);
			log.info("> cfgpathsave = " + Constants.CFGPATHSAVE);
			
			//SOLO PARA OBTENCIÓN DE PROBLEMA.
			try {
				builder = factory.newDocumentBuilder();
				log.info("DocumentBuilderFactory Instance: " + factory.getClass().getName());
				log.info("DocumentBuilder Instance: " + builder.getClass().getName());
			}	
			catch(Exception e) {
				log.info("Error processing DOM -- " + e.getMessage());
			}
			
			log.info("XML_PARSER= " + System.getProperty("javax.xml.parsers.DocumentBuilderFactory"));
			
			
			
			log.info("---- Fin init ---- ");
			
		}
		catch(ServletException se){
				log.error("ServletException: Error en el Servlet " + se.getMessage());
		}
		
	}//fin init
	
	/**
	 * Servicio básico ofrecido para entradas GET 
	 * @param request Parametros enviados en la petición
	 * @param response Información contenida en cada una de las respuestas del servidor tras la recepción de una petición del cliente.
	 */
	public void doGet (HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET is handled exactly like POST.
		doPost(request, response);
	}

	/**
	 * Servicio básico ofrecido para entradas POST. 
	 * Procesamos la petición, preparamos el resultado y redirigimos a la siguiente especificada por la acción 
	 * correspondiente dependiendo de la acción especificada en la petición.
	 * @param request Parametros enviados en la petición
	 * @param response Información contenida en cada una de las respuestas del servidor tras la recepción de una petición del cliente.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		//Variables usadas
		ReqUtil reqUtil=null;		//Petición
		Action accion=null;			//Acción seleccionada (usado para sacar las vistas)
		String vista=null;			//Vista en la que se pintará la siguiente pantalla
		//Allocado de las variables.
		try{
			// El wrapper de request que contiene los parámetros y ficheros en multipart.
			reqUtil=new ReqUtil(request); 
			// getAccion turns a missing accion parameter into "" before asking ActionFactory.
			accion=reqUtil.getAccion();
			// Ejecutamos realmente la acción.
			vista=accion.execute(reqUtil, response);
			//Cargamos en vista los datos del mapa data. los implementan los métodos de Action.
			if(accion.getData()!=null) request.setAttribute(Constants.DATA,accion.getData());
			// Each attribute is set only when the action returns a non-null value, so the JSPs
			// must cope with a missing attribute.
			if(accion.getTemplate()!=null) request.setAttribute(Constants.TEMPLATE,accion.getTemplate());
			if(accion.getHostgroups()!=null) request.setAttribute(Constants.HOSTGROUPS,accion.getHostgroups());
			if(accion.getTimeperiods()!=null) request.setAttribute(Constants.TIMEPERIODS,accion.getTimeperiods());
			if(accion.getContactgroups()!=null) request.setAttribute(Constants.CONTACTGROUPS,accion.getContactgroups());
			if(accion.getPlntavaliables()!=null) request.setAttribute(Constants.TMPLAVALIABLES,accion.getPlntavaliables());
			if(accion.getCommands()!=null) request.setAttribute(Constants.COMMANDS,accion.getCommands());
			if(accion.getContacts()!=null) request.setAttribute(Constants.CONTACTS,accion.getContacts());
			if(accion.getHosts()!=null)  request.setAttribute(Constants.HOSTS,accion.getHosts());
			if(accion.getServices()!=null)  request.setAttribute(Constants.SERVICES,accion.getServices());
			if(accion.getPlatforms()!=null)  request.setAttribute(Constants.PLATFORMS,accion.getPlatforms());

			// Comprobación de las operaciones y el fallo, si así fuere, en ellas.
			if(accion.getError()!=null){
				// Se ha producido algún error.
				// Cambiamos la vista a la página de error.
				vista=Constants.SEPARADOR+"error.jsp";
				log.debug("Error: "+accion.getError());
				request.setAttribute(Constants.ERROR,accion.getError());
			}			
			// This is checked after the error, so if an action sets both, resGenerico.jsp is used
			// while the ERROR attribute stays on the request.
			if(accion.getResOperation()!=null){
				//Se ha realizado una operación y crea la vista del resultado.
				vista=Constants.SEPARADOR+"resGenerico.jsp";
				log.debug("Resultado operacion: "+accion.getResOperation());
				request.setAttribute(Constants.OPERATION_RESULT,accion.getResOperation());
			}			
		}
		catch(Exception e){
			// Any exception from ReqUtil, ActionFactory or execute ends here. No ERROR attribute
			// is set, and "error.jsp" has no leading separator, so the dispatcher resolves it
			// relative to the current request path.
			log.error("#### ServletException: Error en el Servlet Controlador:"+e.getMessage());
			
			e.printStackTrace();
			// Redireccionamos a la página de error
			vista="error.jsp";
		}
		
        // Y finalmente redireccionamos, si se tiene que redireccionar.
		if(vista!=null){
			// A null view sends nothing, and a failed forward is only logged.
			try{
				//Redireccionamos
				log.debug("Redireccionamos a "+vista);
				RequestDispatcher dispatcher=request.getRequestDispatcher(vista);
				dispatcher.forward(request,response);
			}
			catch(Exception e){
				log.error(e);
			}
		}		
	}// Fin doPost
	
	/**
	 * Destruir el Servlet. Este método cierra la conexión a ORACLE.
	 */
	public void destroy(){
		//ORACLE. Cerramos la conexión.
		log.info("---- Comienzo destroy ---- ");
		// Closes the connection held by the OracleDAOFactory singleton when the container unloads
		// the servlet.
		OracleDAOFactory.getInstance().closeConnection();
		
		log.info("---- Fin destroy ---- ");
    }
}//FIN class
