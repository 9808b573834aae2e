package nagios.utilities;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/** Filtro para comprobar que los usuarios que entren a la aplicación estén logeados.
 */
public class AutenticationFilter implements Filter{
	/** Configuracion del Filtro */
    private FilterConfig _filterConfig = null;
    
	/** Logger para los log*/
	private static Logger log=Logger.getLogger(AutenticationFilter.class);

    /**
     * Método de inicialización.
     * @param filterConfig Configuración del filtro.
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        _filterConfig = filterConfig;
    }
    
    /**
     * Método de destrucción
     */
    public void destroy() {
        _filterConfig = null;
    }

    /**
     * Método que realiza el filtrado de las peticiones.
     * @param request Petición.
     * @param response Respuesta.
     * @param chain Cadena de filtros.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
    	/**
    	 * Variables.
    	 */
        HttpServletRequest req = (HttpServletRequest) request;
        // The casts assume an HTTP container; any other request type fails here with
        // ClassCastException.
        HttpServletResponse res = (HttpServletResponse) response;
		//Estado logeo.
		boolean accionLogin;
		//Estado sesión.
		boolean usuarioEnSesion;
		
	    // Lo primero que tenemos que hacer es ver si el usuario
	    // está en contexto, ya que si no lo está, redireccionaremos
	    // para que se loguee.
		
		log.debug("Queremos ir a :"+req.getRequestURI()+".");
		log.debug("CONTENT_TYPE = "+req.getLocalName());
		
		//Petición para hacer login en la aplicación (sólo al Controller).
		accionLogin=req.getServletPath().equals("/adm") && req.getParameter("accion")!=null && req.getParameter("accion").equals("login");
	    //Comprobación de la existencia del usuario en sesión.
		usuarioEnSesion=req.getSession().getAttribute(Constants.ADMUSER)!=null;
		//Se valídan los estados del login y de la sesión.
		if(usuarioEnSesion  || accionLogin || req.getRequestURI().equals("/nagiosadm/login.jsp")){
	        // El usuario está en contexto, o quiere hacer login,
	        // asíque dejamos que siga.
	        log.debug("Usuario está en sesion. OK. O nos dirigimos a login.jsp.");
	        
	        // A request passes when the session holds Constants.ADMUSER, when accion=login is
	        // sent to the Controller (/adm), or when the URI is exactly /nagiosadm/login.jsp. The
	        // URI includes the context path, so the last test only matches under that path.
	        chain.doFilter(request, response);
	    }
	    else{
	        // El usuario no está en contexto.
	        log.debug("Usuario NO está en sesión. Redireccionamos para que se logee");
	        log.debug("REQ= " + req.getContextPath());
	        // This forwards rather than redirects, so the browser keeps the original URL. The
	        // accion=login query parameter is added to the forwarded request's parameters, which
	        // is what ReqUtil.getAccion reads.
	        RequestDispatcher dispatcher = req.getRequestDispatcher("/adm?accion=login");
	        log.debug("getRequestDispatcher = " + dispatcher.toString());
	        dispatcher.forward(req, res);
	    }
	    
    }
}//FIN clase
