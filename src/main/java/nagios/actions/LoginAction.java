package nagios.actions;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleAdmUserDAO;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;

import org.apache.log4j.Logger;

/**
 * This class translate the Login actions
 */
public class LoginAction implements Action {

    //Declare atributes.
    private static org.apache.log4j.Logger log = Logger.getLogger(LoginAction.class);
    private String view;
    private Object error;

    /**
     * Function to execute all the required of DAO and translate to other JSP
     * with this info.
     * @param req A request.
     * @param res A response.
     * @return The JSP/URL to go.
     * @throws ServletException
     * @throws IOException
     */
    public String execute(ReqUtil req, HttpServletResponse res) throws ServletException, IOException {

        //Declare objects and locals.
        String view = null;
        String nif = req.getParameter("nif");
        String passw = req.getParameter("password");

        if ((nif != null && !nif.equals("")) && (passw != null && !passw.equals(""))) {

            //Declare and create the DAO.
            OracleDAOFactory oraFct = (OracleDAOFactory) DAOFactory.getDAOFactory(DAOFactory.ORACLE);
            OracleAdmUserDAO oraUsu = (OracleAdmUserDAO) oraFct.getAdmUserDAO();


            AdmUserTO filtro = new AdmUserTO();
            filtro.setNif(nif);
            filtro.setPassword(passw);

            AdmUserTO[] usuarios = oraUsu.findAdmUser(filtro);
            oraFct.closeConnection();
            if (usuarios != null && usuarios.length == 1) {
                AdmUserTO usuario = usuarios[0];
                if (usuario.isActivo()) {
                    // put the administrator en the session to verify it.
                    req.getRequest().getSession().setAttribute("usuarioAdm", usuario);
                    // redirect to main page
                    view = "index.jsp";
                } else {
                    this.error = "El usuarios está desactivado";
                    return null;
                }

            } else {
                this.error = "No pertenece al grupo de administradores. Para poder acceder a este sitio debe ser administrador";
                return null;
            }
        } else {
            this.log.debug("No se han rellenado el usuario y la contraseña");
            String url = Constants.URLAUTENTICATION;
            this.log.debug("Redireccionamos a " + url);
            res.sendRedirect(url);
        }
        return view;
    }

    //Funciones del patrón de diseño.
    public String getView() {
        return view;
    }

    public Object getData() {
        return null;
    }

    public Object getError() {
        return this.error;
    }

    public Object getResOperation() {
        return null;
    }

    public Object getTemplate() {
        return null;
    }

    public Object getHostgroups() {
        return null;
    }

    public Object getTimeperiods() {
        return null;
    }

    public Object getCommands() {
        return null;
    }

    public Object getContactgroups() {
        return null;
    }

    public Object getPlntavaliables() {
        return null;
    }

    public Object getContacts() {
        return null;
    }

    public Object getPlatforms() {
        return null;
    }

    public Object getServices() {
        return null;
    }

    public Object getHosts() {
        return null;
    }
}
