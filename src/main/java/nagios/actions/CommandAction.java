/*
 * Handles the command-definition pages: execute reads the accion parameter and, for listing,
 * viewing, showing the creation form, inserting, deleting or updating, drives an Oracle command
 * DAO. It leaves its output in the data, error, resOperation and view fields, which the caller
 * reads through the getters after execute. execute returns the JSP path only on the list, view and
 * form branches; each write branch and each failure returns null, with either error set or
 * resOperation holding a success message. Each return path closes the factory's connection before
 * leaving.
 */
package nagios.actions;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.CommandTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleCommandDAO;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;

import org.apache.log4j.Logger;


/**
 * Fields are set by execute and never cleared at its start, so values from an earlier call on the
 * same instance remain visible through the getters.
 */
public class CommandAction  implements Action{
    private static Logger log= Logger.getLogger(CommandAction.class);
    /**
     * JSP path for the page to render; set only by the list, view and (for admins) form branches.
     */
    private String view;
    /**
     * Holds the CommandTO array from a listing or the single CommandTO from verCommand.
     */
    private Object data;
    /**
     * User-facing message; a non-null value here together with a null return from execute marks a
     * failure.
     */
    private Object error;
    /**
     * On a successful write, a HashMap with keys resultado (the message) and accion (the next
     * action, always listarCommands).
     */
    private Object resOperation;

    public String execute(ReqUtil req, HttpServletResponse res) throws ServletException,IOException{
        String action;
        OracleDAOFactory oraFct = (OracleDAOFactory) DAOFactory.getDAOFactory(DAOFactory.ORACLE);
        OracleCommandDAO oraCommand;

        // accion is compared by exact equality below; a value matching no branch falls through to
        // return whatever view already holds.
        action = req.getParameter("accion");
        if (action.equals("listarCommands")) {


            CommandTO[] comms=null;
            oraCommand = (OracleCommandDAO) oraFct.getCommandDAO();
            // Passes no filter, unlike verCommand which filters by name; a null result leaves data
            // as it was and the list page is still chosen.
            comms=oraCommand.findCommand(null);
            if (comms!=null) {
                log.debug("Se han encontrado elementos");
                // The freshly allocated array is replaced on the next line, so data ends up
                // referring to the DAO's own array.
                data = new CommandTO[comms.length];
                data = comms;
            } else {
                log.debug("No se han encontrado elementos");
            }
            view = "Commands/listarCommands.jsp";


        } else if (action.equals("verCommand")) {
            CommandTO filter = new CommandTO();
            CommandTO result[] = null;
            filter.setCommand_name(req.getParameter("Command_name"));
            // Only a missing parameter is rejected here; an empty name still reaches the DAO.
            if (filter.getCommand_name()==null) {
                error = "No se identifica el comando de forma unívoca";
                oraFct.closeConnection();
                return null;
            }
            oraCommand= (OracleCommandDAO) oraFct.getCommandDAO();
            result=oraCommand.findCommand(filter);
            if (result==null || result.length==0) {
                error = "No se encuentra el comando";
                oraFct.closeConnection();
                return null;
            }
            // When the DAO returns several matches only the first is kept.
            data = new CommandTO();
            data = result[0];
            view = "Commands/verCommand.jsp";


        } else if (action.equals("altaCommandForm")) {
            // The logged-in user comes from the session attribute usuarioAdm; a non-admin gets an
            // error and view keeps its previous value.
            AdmUserTO user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
            if (user.isAdmin())
                view = "Commands/altaCommandForm.jsp";
            else
                error = "El usuario no es administrador";
        } else if (action.equals("insertarCommand")) {
            AdmUserTO user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
            // Writes require an admin, checked before any parameter is read, so a non-admin never
            // reaches the DAO.
            if (!user.isAdmin()) {
                error = "El usuario no es administrador";
                oraFct.closeConnection();
                return null;
            }
            CommandTO command = new CommandTO();
            Result[] result = null;

            command.setCommand_name(req.getParameter("Command_name"));
            command.setCommand_line(req.getParameter("Command_line"));
            log.debug("En notifica hay '"+ req.getParameter("Notifica")+"'");
            // The checkbox counts as ticked only when its value is exactly Notifica; absent or any
            // other value stores false.
            if (req.getParameter("Notifica")!=null && req.getParameter("Notifica").equals("Notifica")) {
                command.setNotifica(true);
            } else {
                command.setNotifica(false);
            }   
            // Both name and line must be non-null and non-empty; unlike verCommand, empty strings
            // are rejected here.
            if (command.getCommand_name()==null
                ||command.getCommand_name().length()==0
                ||command.getCommand_line()==null
                ||command.getCommand_line().length()==0
            ) {
                error = "No se han introducido los data necesarios";
                oraFct.closeConnection();
                return null;
            }
            oraCommand= (OracleCommandDAO)oraFct.getCommandDAO();
            // The DAO takes arrays, so the single command is wrapped and only result[0] is
            // inspected.
            CommandTO[] comms = {command};
            result=oraCommand.insertCommand(comms);
            // Codes are checked in order: SQL_OK fills resOperation, SQL_DUPLICATE_ERROR and
            // SQL_GENERAL_ERROR get fixed messages, and any other code passes the DAO's
            // description through as the error.
            if (result[0].getCode()==Constants.SQL_OK) {
                    resOperation = new HashMap();
                    ((HashMap) resOperation).put("resultado", "Alta del Command realizada con exito");
                    ((HashMap) resOperation).put("accion", "listarCommands");
                    oraFct.closeConnection();
                    return null;
            } else if(result[0].getCode()==Constants.SQL_DUPLICATE_ERROR) {
                error = "El Timeperiod " + command.getCommand_name()+"' ya existe en el sistema";
                oraFct.closeConnection();
                return null;
            } else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR) {
                error = "Error en la inserción";
                oraFct.closeConnection();
                return null;
            } else {
                error=result[0].getDescription();
                oraFct.closeConnection();
                return null;
            }

      } else if (action.equals("borrarCommand")) {
			AdmUserTO user=(AdmUserTO)req.getRequest().getSession().getAttribute("usuarioAdm");
			if (!user.isAdmin()) {
				error="El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			CommandTO command=new CommandTO();
			Result[] result=null;

			command.setCommand_name(req.getParameter("Command_name"));
			// Deletion needs only the name; there is no duplicate case, so any code other than
			// SQL_OK or SQL_GENERAL_ERROR reports the DAO description.
			if (command.getCommand_name()==null
					||command.getCommand_name().length()==0 ) {
						error="No se ha introducido el nombre del comando";
						oraFct.closeConnection();
						return null;
					}

			oraCommand=(OracleCommandDAO)oraFct.getCommandDAO();
			CommandTO[] comms={command};
			result=oraCommand.deleteCommand(comms);
			if (result[0].getCode()==Constants.SQL_OK) {
				resOperation=new HashMap();
				((HashMap)resOperation).put("resultado","Borrado del Command realizado con exito");
				((HashMap)resOperation).put("accion","listarCommands");
				oraFct.closeConnection();
				return null;
			} else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR) {
				error="Error en el borrado";
				oraFct.closeConnection();
				return null;
			} else {
				error=result[0].getDescription();
				oraFct.closeConnection();
				return null;
			}

        } else if (action.equals("actualizarCommand")) {
            AdmUserTO user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
            if (!user.isAdmin()) {
                error = "El usuario no es administrador";
                oraFct.closeConnection();
                return null;
            }
            CommandTO command = new CommandTO();
            Result[] result = null;
            command.setCommand_name(req.getParameter("Command_name"));
            command.setCommand_line(req.getParameter("Command_line"));
            log.debug("En notifica hay '"+ req.getParameter("Notifica")+"'");
            if (req.getParameter("Notifica")!=null && req.getParameter("Notifica").equals("Notifica")) {
                command.setNotifica(true);
            } else {
                command.setNotifica(false);
            }   
            // The same non-empty checks as insertarCommand apply, so an update must resend the
            // command line as well as the name.
            if (command.getCommand_name()==null
                    ||command.getCommand_name().length()==0
                    ||command.getCommand_line()==null
                    ||command.getCommand_line().length()==0
            ) {
                error = "No se ha introducido todos los parámetros necesarios";
                oraFct.closeConnection();
                return null;
            }
            oraCommand= (OracleCommandDAO) oraFct.getCommandDAO();
            CommandTO[] comms = {command};
            result=oraCommand.updateCommand(comms);
            // On success resOperation carries the update message and points back to
            // listarCommands.
            if (result[0].getCode()==Constants.SQL_OK) {
                resOperation = new HashMap();
                ((HashMap) resOperation).put("resultado", "Command actualizado con éxito");
                ((HashMap) resOperation).put("accion", "listarCommands");
                oraFct.closeConnection();
                return null;
            } else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR) {
                error = "Error en la actualización";
                oraFct.closeConnection();
                return null;
            } else {
                error=result[0].getDescription();
                oraFct.closeConnection();
                return null;
            }
        }

        // Reached by the list, view-success and form branches and by any unmatched accion; returns
        // view, which is null if nothing has set it.
        oraFct.closeConnection();
        return view;

    }


    /**
     * data's runtime type depends on the branch taken: an array after listarCommands, a single
     * CommandTO after verCommand.
     */
    public Object getData()
    {return data;}

    public Object getError()
    { return error;}

    /**
     * This getter and the other per-entity getters below always return null here; only getData,
     * getError, getResOperation and getView carry this handler's output.
     */
    public Object getHostgroups()
    {return null;}

    public Object getTemplate()
    {return null;}

    public Object getResOperation()
    { return resOperation;}

    public Object getTimeperiods()
    {return null;}

    public String getView()
    { return view;}

    public Object getCommands()
    {return null;}

    public Object getContactgroups()
    {return null;}

    public Object getPlntavaliables()
    {return null;}

    public Object getContacts(){
    	return null;
    }
    
    public Object getPlatforms(){
    	return null;
    }

    public Object getServices(){
    	return null;
    }

    public Object getHosts(){
    	return null;
    }





}
