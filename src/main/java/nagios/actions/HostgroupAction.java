/*
 * Handles hostgroup requests chosen by the "accion" request parameter: listing, viewing one group
 * with its member host names and optional candidate hosts, showing the creation form, inserting,
 * deleting, and adding or removing member hosts. execute gets one Oracle DAO factory and branches
 * through nested if/else on the action string. It stores its results in the instance fields that
 * the getters expose, and returns either a JSP path or null. Each return path closes the factory's
 * connection first. The form and write actions require the session's "usuarioAdm" to be an
 * administrator. Successful writes return null with a message and a follow-up action in
 * resOperation; failures return null with error set.
 */
package nagios.actions;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.ContactTO;
import nagios.ConfigurationObjects.HostTO;
import nagios.ConfigurationObjects.HostgroupTO;
import nagios.ConfigurationObjects.PlatformTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.DAO.oracle.OracleHostDAO;
import nagios.DAO.oracle.OracleHostgroupDAO;
import nagios.DAO.oracle.OraclePlatformDAO;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

/**
 * This class translates Hostgroup requests to the view.
 */
public class HostgroupAction implements Action {

    // Declaration of atributes.
    private static Logger log = Logger.getLogger(HostgroupAction.class);
    /**
     * JSP path chosen by the list, view and form actions; it is returned at the end of execute and
     * by getView, and write actions leave it unchanged.
     */
    private String view;
    /**
     * Holds a HostgroupTO[] after listarHostgroups or a single HostgroupTO after verHostgroup;
     * getData hands it out as is.
     */
    private Object data;
    /**
     * Message in Spanish set on every failure path, each of which returns null from execute.
     */
    private Object error;
    /**
     * HashMap set only on successful writes, with "resultado" holding the success message and
     * "accion" the action to run next, possibly with extra query parameters appended.
     */
    private Object resOperation;
    //attributes to use in the JSPs.
    private Object hosts;
    /**
     * PlatformTO[] filled by verHostgroup and altaHostgroupForm; getPlatforms returns it.
     */
    private Object platforms;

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

        //Declaration
        OracleDAOFactory oraFct = (OracleDAOFactory) DAOFactory.getDAOFactory(DAOFactory.ORACLE);
        // "accion" must be present: a null value throws on the first equals call below.
        String action = req.getParameter("accion");
        // The empty AdmUserTO is replaced at once by the session attribute "usuarioAdm", which
        // LoginAction stores after a successful login; if it is absent, user is null and the admin
        // checks in the form and write branches throw.
        AdmUserTO user = new AdmUserTO();
        user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");

        // Listing needs no admin check and does not dereference user.
        if (action.equals("listarHostgroups")) {
            HostgroupTO[] hostgroups = null;
            // Declare the DAO.
            OracleHostgroupDAO oraHostgroup = (OracleHostgroupDAO) oraFct.getHostgroupDAO();

            // A null filter is passed; a null result leaves data unset, but the list JSP is still
            // chosen.
            hostgroups = oraHostgroup.findHostgroup(null);
            if (hostgroups != null) {
                // Save the returned objects.
                this.data = new HostgroupTO[hostgroups.length];
                this.data = hostgroups;

            }
            // The view is returned by the closing return at the end of execute.
            this.view = "Hostgroups/listarHostgroups.jsp";
        } else {
            // verHostgroup loads the group by name, replaces its member identifiers with host
            // names, loads all platforms, and optionally searches hosts by a name fragment.
            if (action.equals("verHostgroup")) {
                HostgroupTO hostgroup = null;
                HostTO[] servers = null;
                String host_name = null;
                HostTO hostsfilter = null;
                PlatformTO[] pltforms = null;
                //Declare the DAO.
                OracleHostgroupDAO oraHostgroup = (OracleHostgroupDAO) oraFct.getHostgroupDAO();
                OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
                OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();

                //Obtains the hostgroup.
                HostgroupTO hostgroupfilter = new HostgroupTO();
                // The group is looked up by the exact "hostgroup_name" parameter.
                hostgroupfilter.setHostgroup_name(req.getParameter("hostgroup_name"));

                hostgroup = oraHostgroup.showHostgroup(hostgroupfilter);
                // An unknown group ends the request with an error before platforms or hosts are
                // loaded.
                if (hostgroup == null) {
                    this.error = "No se encuentra el grupo de hosts";
                    oraFct.closeConnection();
                    return null;
                } else {
                    // Members arrive as host identifiers and leave as host names: for ["12","40"],
                    // each id is set on the filter, findHost must return exactly one host, and its
                    // name is stored at the same index, so the result is, for example,
                    // ["web01","db02"].
                    if (hostgroup.getMembers() != null) {
                        HostTO[] find_host = null;
                        // One filter object is reused for every member; only its id changes on
                        // each pass.
                        HostTO hostfilter = new HostTO();
                        // The new array has the same length as the old one and is filled by index,
                        // so order is kept.
                        String[] members = new String[hostgroup.getMembers().length];
                        for (int i = 0; i < hostgroup.getMembers().length; i++) {
                            hostfilter.setId_Host(new Trait(hostgroup.getMembers()[i]));
                            find_host = oraHost.findHost(hostfilter);
                            // No match, or more than one, aborts the whole view with an error
                            // naming the identifier, and the connection is closed first.
                            if (find_host != null && find_host.length == 1) {
                                //Asignamos la variable
                                members[i] = find_host[0].getHost_name().getValue().toString();
                                find_host = null;
                            } else {
                                this.error = "No se encuentra el nombre correspondiente al identificador"
                                        + hostgroup.getMembers()[i];
                                oraFct.closeConnection();
                                return null;
                            }
                        }
                        // For an empty member array setMembers is skipped, so the group keeps its
                        // original empty array.
                        if (members.length > 0) {
                            hostgroup.setMembers(members);
                        }
                    }
                }

                // obtenemos todas las plataformas
                this.log.debug("Se obtiene todas las plataformas");

                // Platforms are fetched on every successful view; a null result leaves platforms
                // unset.
                pltforms = oraPlatform.findPlatform(null);
                if (pltforms != null) {
                    // Save the returned objects.
                    this.platforms = new PlatformTO[pltforms.length];
                    this.platforms = pltforms;
                }

                // Save the returned objects.
                this.data = new HostgroupTO();
                // data ends up as the single group whose members now hold host names.
                this.data = hostgroup;

                //Get the filter to find the proposed hosts and return only those who contain the cad.
                host_name = req.getParameter("host_name");
                // The host search is optional: a missing or empty host_name leaves hosts unset.
                if (host_name != null && host_name.length() > 0) {

                    hostsfilter = new HostTO();
                    // The fragment is wrapped in % on both sides, so "web" becomes "%web%", a
                    // contains-pattern for the host name.
                    hostsfilter.setHost_name(new Trait("%" + host_name + "%"));
                    log.debug("Se obtienen los hosts con la cadena " + hostsfilter.getHost_name().getValue());
                    // Get the host with the indicated cad
                    servers = oraHost.findHost(hostsfilter);
                    // When matches exist, hosts ends up referring to the HostTO[] returned by
                    // findHost.
                    if (servers != null) {
                        this.hosts = new ContactTO[servers.length];
                        this.hosts = servers;
                    }
                }
                this.view = "Hostgroups/verHostgroup.jsp";
            } else {
                if (action.equals("insertarHostgroup")) {
                    // The admin check runs before any parameter is read, so non-admins never reach
                    // the DAO.
                    if (!user.isAdmin()) {
                        this.error = "El usuario no es administrador";
                        oraFct.closeConnection();
                        return null;
                    }
                    HostgroupTO hostgroup = new HostgroupTO();
                    Result[] result = null;

                    // Name, alias and platform come straight from the parameters "hostgroup_name",
                    // "alias" and "plataforma".
                    hostgroup.setHostgroup_name(req.getParameter("hostgroup_name"));
                    hostgroup.setAlias(req.getParameter("alias"));
                    hostgroup.setPlatform(req.getParameter("plataforma"));


                    // Name and alias must be non-empty, and the platform is not checked; a missing
                    // name or alias parameter throws from length() rather than reaching the error
                    // branch.
                    if (hostgroup.getHostgroup_name().length() != 0 && hostgroup.getAlias().length() != 0) {

                        //Declare the DAO.
                        OracleHostgroupDAO oraHostgroup = (OracleHostgroupDAO) oraFct.getHostgroupDAO();

                        // The DAO works on arrays, so the single group is wrapped, and only
                        // result[0] is inspected afterwards.
                        HostgroupTO[] hostgroups = new HostgroupTO[]{hostgroup};

                        result = oraHostgroup.insertHostgroup(hostgroups);
                        // On success view is not set; the resOperation map sends the next request
                        // to "listarHostgroups".
                        if (result[0].getCode() == Constants.SQL_OK) {
                            //To show the operation result in other JSP
                            this.resOperation = new HashMap<Object, Object>();
                            ((HashMap<Object, Object>) this.resOperation).put("resultado",
                                    "Alta del Hostgroup realizada con exito");
                            ((HashMap<Object, Object>) this.resOperation).put("accion", "listarHostgroups");
                            oraFct.closeConnection();
                            return null;
                        } else {
                            // Result codes map to messages: a duplicate names the group, a general
                            // error gets a fixed text, and any other code uses the DAO's own
                            // description.
                            if (result[0].getCode() == Constants.SQL_DUPLICATE_ERROR) {
                                this.error = "El Hostgroup " + hostgroup.getHostgroup_name()
                                        + "' ya existe en el sistema";
                            } else {
                                if (result[0].getCode() == Constants.SQL_GENERAL_ERROR) {
                                    this.error = "Error en la inserción";
                                } else {
                                    this.error = result[0].getDescription();
                                }
                            }
                            oraFct.closeConnection();
                            return null;
                        }
                    } else {
                        // Reached when either name or alias is empty.
                        this.log.debug("No se introducen los parámetros necesarios");
                        this.error = "No se han introducido todos los parámetros necesarios";
                        oraFct.closeConnection();
                        return null;
                    }
                } else {
                    // Deleting also requires an admin.
                    if (action.equals("borrarHostgroup")) {
                        if (!user.isAdmin()) {
                            this.error = "El usuario no es administrador";
                            oraFct.closeConnection();
                            return null;
                        }
                        HostgroupTO hostgroup = new HostgroupTO();
                        Result[] result = null;


                        // This branch reads "Hostgroup_name" with a capital H, unlike the other
                        // branches, and servlet parameter names are case-sensitive; no emptiness
                        // check is made before the DAO call.
                        hostgroup.setHostgroup_name(req.getParameter("Hostgroup_name"));
                        //Declare the DAO.
                        OracleHostgroupDAO oraHostgroup = (OracleHostgroupDAO) oraFct.getHostgroupDAO();

                        HostgroupTO[] hostgroups = new HostgroupTO[]{hostgroup};

                        // Only result[0] is examined; delete has no duplicate case, so codes other
                        // than OK and general error fall through to the DAO description.
                        result = oraHostgroup.deleteHostgroup(hostgroups);
                        if (result[0].getCode() == Constants.SQL_OK) {
                            //To show the operation result in other JSP
                            this.resOperation = new HashMap<Object, Object>();
                            ((HashMap<Object, Object>) this.resOperation).put("resultado",
                                    "Borrado del Hostgroup realizado con exito");
                            ((HashMap<Object, Object>) this.resOperation).put("accion", "listarHostgroups");
                            oraFct.closeConnection();
                            return null;
                        } else {
                            if (result[0].getCode() == Constants.SQL_GENERAL_ERROR) {
                                this.error = "Error en el borrado";
                            } else {
                                this.error = result[0].getDescription();
                            }
                            oraFct.closeConnection();
                            return null;
                        }
                    } else {
                        // actualizarHostgroup changes membership one host at a time, either
                        // removing or adding.
                        if (action.equals("actualizarHostgroup")) {
                            if (!user.isAdmin()) {
                                this.error = "El usuario no es administrador";
                                oraFct.closeConnection();
                                return null;
                            }
                            HostgroupTO group = new HostgroupTO();
                            String members[] = null;
                            String subaction = null;
                            String[] membersupdate;



                            group.setHostgroup_name(req.getParameter("hostgroup_name"));
                            members = req.getRequest().getParameterValues("elimina_host_name");
                            // "elimina_host_name" takes precedence: if both lists are sent, only
                            // the removals are done.
                            if (members != null && members.length > 0) {
                                subaction = "eliminar";
                            } else { // checkean si desea añadir : revisa elemento par elemento y lo añade si existia.
                                members = req.getRequest().getParameterValues("agrupa_host_name");
                                if (members != null && members.length > 0) {
                                    subaction = "agrupar";
                                }
                            }
                            // With neither list present, subaction stays null and the request ends
                            // with an error.
                            if (subaction != null) {
                                HostgroupTO groupupdate = null;
                                // result starts as SQL_OK so the loop runs at least once; the loop
                                // stops at the first non-OK result, and calls already made are not
                                // undone here, so for ["a","b","c"] a failure on "b" leaves "a"
                                // changed and "c" untried.
                                Result result = new Result();
                                result.setCode(Constants.SQL_OK);
                                // One host filter is shared across iterations; only its host name
                                // is reset each time.
                                HostTO hostfilter = new HostTO();
                                HostTO[] find_host = null;

                                // declara DAO.
                                OracleHostgroupDAO oraHostgroup = (OracleHostgroupDAO) oraFct.getHostgroupDAO();
                                OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();
                                for (int i = 0; i < members.length && result.getCode() == Constants.SQL_OK; i++) {
                                    // A fresh group object per member carries the group name and
                                    // exactly one member id.
                                    groupupdate = new HostgroupTO();
                                    groupupdate.setHostgroup_name(group.getHostgroup_name());

                                    // Hosts are matched by exact name, and exactly one match is
                                    // required.
                                    hostfilter.setHost_name(new Trait(members[i]));
                                    find_host = oraHost.findHost(hostfilter);

                                    if (find_host != null && find_host.length == 1) {
                                        //Asignamos la variable
                                        members[i] = find_host[0].getId_Host().getValue().toString();
                                        membersupdate = new String[1];
                                        membersupdate[0] = members[i];
                                        groupupdate.setMembers(membersupdate);

                                        // Según la actualización hacemos una acción u otra
                                        if (subaction.equals("eliminar")) {
                                            result = oraHostgroup.deleteHost(groupupdate);
                                        } else {
                                            if (subaction.equals("agrupar")) {
                                                result = oraHostgroup.addHost(groupupdate);
                                            }
                                        }

                                    } else {
                                        // An unknown or ambiguous host name stops the loop
                                        // immediately; changes for earlier names are not rolled
                                        // back here.
                                        this.error = "No se identifica el nombre del host " + members[i] + " o esta duplicado.";
                                        oraFct.closeConnection();
                                        return null;
                                    }
                                }
                                // On success the next action returns to this group's page, for
                                // example "verHostgroup&hostgroup_name=linux" for the group
                                // "linux".
                                if (result.getCode() == Constants.SQL_OK) {
                                    //To show the operation result in other JSP
                                    this.resOperation = new HashMap<Object, Object>();
                                    ((HashMap<Object, Object>) this.resOperation).put("resultado",
                                            "Cambios de Hosts del grupo realizado con exito");
                                    ((HashMap<Object, Object>) this.resOperation).put("accion",
                                            "verHostgroup&hostgroup_name=" + group.getHostgroup_name());
                                    oraFct.closeConnection();
                                    return null;
                                } else {
                                    // SQL_GENERAL_ERROR gets a fixed message; any other failing
                                    // code uses the DAO's description.
                                    if (result.getCode() == Constants.SQL_GENERAL_ERROR) {
                                        this.error = "Error en el borrado";
                                    } else {
                                        this.error = result.getDescription();
                                    }
                                    oraFct.closeConnection();
                                    return null;
                                }
                            } else {
                                this.error = "No se indica la accion de actualizar";
                                oraFct.closeConnection();
                                return null;
                            }
                        } else {
                            // The creation form is admin-only and needs the platform list.
                            if (action.equals("altaHostgroupForm")) {
                                PlatformTO[] pltforms = null;
                                //Declare the DAO.
                                OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
                                if (user.isAdmin()) {
                                    this.log.debug("Se obtiene todas las plataformas");

                                    // A null platform result leaves platforms unset, but the form
                                    // view is still chosen.
                                    pltforms = oraPlatform.findPlatform(null);
                                    if (pltforms != null) {
                                        // Save the returned objects.
                                        this.platforms = new PlatformTO[pltforms.length];
                                        this.platforms = pltforms;
                                    }

                                    this.view = "Hostgroups/altaHostgroupForm.jsp";
                                } else {
                                    this.error = "El usuario no es administrador";
                                    oraFct.closeConnection();
                                    return null;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by the list, view and form actions, and by any unmatched action string, for
        // which view keeps whatever value it already had (null on a fresh instance).
        oraFct.closeConnection();
        return this.view;
    }

    /**
     * Function that returns the object data.
     * @return The object with the information.
     */
    public Object getData() {
        return this.data;
    }

    /**
     * Function that returns the object with the error.
     * @return the object with the error.
     */
    public Object getError() {
        return this.error;
    }

    /**
     * Function that returns the actions localizator/template
     * @return the object template.
     */
    public Object getTemplate() {
        // No template is used for hostgroups.
        return null;
    }

    /**
     * Function that returns the result of the operation to be listed in a JSP.
     * @return the object with the result and the action for that result.
     */
    public Object getResOperation() {
        return this.resOperation;
    }

    /**
     * Function to obtain the JSP/URL result of the action.
     * @return the result of the action.
     */
    public String getView() {
        return this.view;
    }

    /**
     * Of the remaining Action getters, only getPlatforms and getHosts return state filled in by
     * execute; the others always return null.
     */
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

    /**
     * Set only by verHostgroup and altaHostgroupForm, and only when findPlatform returned a
     * non-null array.
     */
    public Object getPlatforms() {
        return this.platforms;
    }

    public Object getServices() {
        return null;
    }

    /**
     * Set only by verHostgroup, and only when host_name was given and findHost returned a non-null
     * array.
     */
    public Object getHosts() {
        return this.hosts;
    }
}
