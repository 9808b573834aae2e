/*
 * Handles platform requests chosen by the "accion" parameter: listing all platforms, viewing one,
 * showing the creation form, and inserting, deleting or updating a platform by name. execute gets
 * one Oracle DAO factory and branches on the action string. It stores results in the data, error
 * and resOperation fields that the getters return, and closes the connection on each return path.
 * Form, insert and delete require the session's "usuarioAdm" to be an administrator. Every write
 * wraps its single PlatformTO in a one-element array and judges the outcome from result[0].
 * Success returns null with a message and "listarPlatforms" as the next action in resOperation;
 * failure returns null with error set.
 */
package nagios.actions;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.PlatformTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.DAO.oracle.OraclePlatformDAO;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

/**
 * This class translate the PLATFORM actions.
 */
public class PlatformAction implements Action {

    private static org.apache.log4j.Logger log = Logger.getLogger(PlatformAction.class);
    // Declare the atributes.
    private String view;
    /**
     * Holds a PlatformTO[] after both listPlatforms and verPlatform, since the view action also
     * stores the array that findPlatform returns.
     */
    private Object data;
    /**
     * Spanish message set on every failure path; each of those paths returns null from execute.
     */
    private Object error;
    /**
     * HashMap with "resultado" and "accion" keys, set only after a successful insert, delete or
     * update.
     */
    private Object resOperation;

    /**
     * Function to execute all the requirements of DAO and translate them to
     * view.
     * @param req A request.
     * @param res A response.
     * @return The JSP/URL to address.
     * @throws ServletException
     * @throws IOException
     */
    public String execute(ReqUtil req, HttpServletResponse res) throws ServletException, IOException {

        //Declara objetos.
        OracleDAOFactory oraFct = (OracleDAOFactory) DAOFactory.getDAOFactory(DAOFactory.ORACLE);
        // "accion" must be present; a null value throws on the first equals call.
        String action = req.getParameter("accion");
        if (action.equals("listarPlatforms")) {
            PlatformTO[] pltforms = null;

            // Declare the DAO.
            OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();

            // A null filter is passed; a null result only logs and leaves data unset, and the list
            // view is still chosen.
            pltforms = oraPlatform.findPlatform(null);
            if (pltforms != null) {
                this.log.debug("Se han encontrado elementos");
                // Save the returned objects.
                this.data = new PlatformTO[pltforms.length];
                this.data = pltforms;
            } else {
                this.log.debug("No se han encontrado elementos");
            }
            // This assigns the field view, which the closing return at the end of execute returns.
            view = "Platforms/listarPlatforms.jsp";
        } else {
            if (action.equals("verPlatform")) {
                PlatformTO filter = new PlatformTO();
                PlatformTO[] platform = null;
                filter.setPlatform_name(req.getParameter("platform_name"));

                // Only an empty name is rejected here; the lookup itself may still return null,
                // which leaves data unset.
                if (filter.getPlatform_name().equals("")) {
                    this.error = "No se identifia la plataforma";
                    oraFct.closeConnection();

                    return null;
                }

                // Declare the DAO.
                OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();

                // The whole array returned for the filter is stored, not just its first element.
                platform = oraPlatform.findPlatform(filter);
                if (platform != null) {
                    // Save the returned objects.
                    this.data = new PlatformTO();
                    this.data = platform;
                }
                view = "Platforms/verPlatform.jsp";
            } else {
                // The form only needs an admin check; its view is returned by the shared closing
                // return.
                if (action.equals("altaPlatformForm")) {
                    AdmUserTO user = null;

                    // The session user must be present: a null user throws on isAdmin in this
                    // branch and in the insert and delete branches below.
                    user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
                    if (user.isAdmin()) {
                        this.view = "Platforms/altaPlatformForm.jsp";
                    } else {
                        this.error = "No es usuario administrador";
                        oraFct.closeConnection();

                        return null;
                    }
                } else {
                    if (action.equals("insertarPlatform")) {
                        AdmUserTO user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
                        // The admin check runs before any parameter is read.
                        if (!user.isAdmin()) {
                            this.error = "No es usuario administrador";
                            oraFct.closeConnection();

                            return null;
                        }
                        PlatformTO platform = new PlatformTO();
                        Result[] result = null;

                        platform.setPlatform_name(req.getParameter("platform_name"));

                        // An empty name stops the insert before the DAO is created.
                        if (platform.getPlatform_name().equals("")) {
                            this.error = "No se han introducido los parámetros necesarios";

                            oraFct.closeConnection();

                            return null;
                        }

                        //Declare the DAO.
                        OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
                        // The DAO takes arrays, so the single platform is wrapped; only result[0]
                        // decides the outcome.
                        PlatformTO[] pltforms = new PlatformTO[]{platform};

                        result = oraPlatform.insertPlatform(pltforms);
                        // On success no view is set, and resOperation sends the next request to
                        // "listarPlatforms".
                        if (result[0].getCode() == Constants.SQL_OK) {
                            //To show the operation result in other JSP
                            this.resOperation = new HashMap<Object, Object>();
                            ((HashMap<Object, Object>) this.resOperation).put("resultado",
                                    "Alta del Plataforma realizada con exito");
                            ((HashMap<Object, Object>) this.resOperation).put("accion", "listarPlatforms");
                            oraFct.closeConnection();

                            return null;
                        } else if (result[0].getCode() == Constants.SQL_DUPLICATE_ERROR) {
                            this.error = "La plataforma " + platform.getPlatform_name()
                                    + "' ya existe en el sistema";
                            oraFct.closeConnection();

                            return null;
                        } else if (result[0].getCode() == Constants.SQL_GENERAL_ERROR) {
                            this.error = "Error en la inserción";
                            oraFct.closeConnection();

                            return null;
                        } else {
                            this.error = result[0].getDescription();
                            oraFct.closeConnection();

                            return null;
                        }
                    } else if (action.equals("borrarPlatform")) {
                        // Deleting requires the same admin session user as inserting.
                        AdmUserTO user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
                        if (!user.isAdmin()) {
                            this.error = "No es usuario administrador";
                            oraFct.closeConnection();

                            return null;
                        }
                        PlatformTO platform = new PlatformTO();
                        Result[] result = null;

                        platform.setPlatform_name(req.getParameter("platform_name"));

                        // An empty name stops the delete before any DAO call.
                        if (platform.getPlatform_name().equals("")) {
                            this.error = "No se identifica la plataforma a borrar";
                            oraFct.closeConnection();

                            return null;
                        }


                        // Declare the DAO.
                        OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
                        PlatformTO[] pltforms = new PlatformTO[]{platform};

                        // Deletion is by name only, since nothing else is set on the platform
                        // object.
                        result = oraPlatform.deletePlatform(pltforms);
                        if (result[0].getCode() == Constants.SQL_OK) {
                            // To show the operation result in other JSP
                            this.resOperation = new HashMap<Object, Object>();
                            ((HashMap<Object, Object>) this.resOperation).put("resultado", "Borrado de la plataforma realizado con exito");
                            ((HashMap<Object, Object>) this.resOperation).put("accion", "listarPlatforms");
                            oraFct.closeConnection();

                            return null;
                        } else if (result[0].getCode() == Constants.SQL_GENERAL_ERROR) {
                            this.error = "Error en el borrado";
                            oraFct.closeConnection();

                            return null;
                        } else {
                            this.error = result[0].getDescription();
                            oraFct.closeConnection();

                            return null;
                        }

                    } else {
                        // The action string is matched exactly as written, "actualizarPlatfor".
                        if (action.equals("actualizarPlatfor")) {
                            PlatformTO platform = new PlatformTO();
                            Result[] result = null;

                            // Only the name is set on the platform passed to updatePlatform.
                            platform.setPlatform_name(req.getParameter("platform_name"));

                            if (platform.getPlatform_name().equals("")) {
                                this.error = "No se han introducido los parámetros necesarios";
                                oraFct.closeConnection();

                                return null;
                            }

                            // Declare the DAO.
                            OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
                            PlatformTO[] pltforms = new PlatformTO[]{platform};

                            result = oraPlatform.updatePlatform(pltforms);
                            // On success resOperation sends the next request to "listarPlatforms",
                            // as insert and delete do.
                            if (result[0].getCode() == Constants.SQL_OK) {
                                this.resOperation = new HashMap<Object, Object>();
                                ((HashMap<Object, Object>) this.resOperation).put("resultado",
                                        "Platform actualizado con éxito");
                                ((HashMap<Object, Object>) this.resOperation).put("accion", "listarPlatforms");
                                oraFct.closeConnection();

                                return null;
                            } else if (result[0].getCode() == Constants.SQL_GENERAL_ERROR) {
                                this.error = "Error en la actualización";
                                oraFct.closeConnection();

                                return null;
                            } else {
                                this.error = result[0].getDescription();
                                oraFct.closeConnection();

                                return null;
                            }
                        }
                    }
                }
            }

        }
        // Reached by the list, view and form actions, and by any unmatched action string, for
        // which view keeps its previous value (null on a fresh instance).
        oraFct.closeConnection();
        return view;
    }

    /**
     * Of the Action getters, only getData, getError, getResOperation and getView return state; the
     * rest, this one included, always return null.
     */
    public Object getCommands() {
        return null;
    }

    public Object getContactgroups() {
        return null;
    }

    public Object getContacts() {
        return null;
    }

    /**
     * Returns the array stored by the list or view action, or null if neither found anything.
     */
    public Object getData() {
        return this.data;
    }

    public Object getError() {
        return this.error;
    }

    public Object getHostgroups() {
        return null;
    }

    public Object getHosts() {
        return null;
    }

    public Object getTemplate() {
        return null;
    }

    public Object getPlatforms() {
        return null;
    }

    public Object getPlntavaliables() {
        return null;
    }

    /**
     * Non-null only after a successful write.
     */
    public Object getResOperation() {
        return this.resOperation;
    }

    public Object getServices() {
        return null;
    }

    public Object getTimeperiods() {
        return null;
    }

    /**
     * Non-null only after the list, view or form action has run.
     */
    public String getView() {
        return this.view;
    }
}
