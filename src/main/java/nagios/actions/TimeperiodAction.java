/*
 * Handles time-period requests for the admin web front end, dispatching on the request parameter
 * "accion" inside execute. It lists, shows, inserts, deletes and updates periods through the
 * Oracle time-period DAO. It can also open the creation form after checking that the session user
 * is an administrator. Reading branches set view to a JSP path and store what they found in data
 * or error. Writing branches validate the name, the alias and each weekday range, call the DAO
 * with a one-element array, then return null with the outcome in resOperation or error. Getters
 * expose these fields after execute has run.
 */
package nagios.actions;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.TimeperiodTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.DAO.oracle.OracleTimeperiodDAO;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;
import nagios.utilities.Utilities;

import org.apache.log4j.Logger;

/**
 * Clase que implementa la interfaz Action
 */
public class TimeperiodAction implements Action{

private static Logger log = Logger.getLogger(TimeperiodAction.class);

/**
 * view, data, error and resOperation are set by execute and read through the getters. None of them
 * is reset at the start of a call.
 */
private String view;
private Object data;
private Object error;

private Object resOperation;

public TimeperiodAction(){
}

/**
 * One connection is opened per call, and every return path closes it before leaving.
 */
public String execute(ReqUtil req, HttpServletResponse res) throws ServletException, IOException {
	
	OracleDAOFactory oraFct=(OracleDAOFactory)DAOFactory.getDAOFactory(DAOFactory.ORACLE);
	
    String action = req.getParameter("accion");
	
    if(action.equals("listarTimeperiods")) {
    	
    	TimeperiodTO[] periods=null;
    	
    	OracleTimeperiodDAO oraTimeperiod=(OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
		
    	// A null filter returns every time period; when nothing comes back, data keeps its
    	// previous value.
    	periods=oraTimeperiod.findTimeperiod(null);
		
		if(periods!=null){
			log.debug("Se han encontrado elementos");
			data=new TimeperiodTO[periods.length];
			data=periods;
		}
		else{
			log.debug("No se han encontrado elementos");
		}
    	
		view="Timeperiods/listarTimeperiods.jsp";
    	
    }
    
    else if(action.equals("verTimeperiod")) {
    	
    	TimeperiodTO filter=new TimeperiodTO();
    	TimeperiodTO[] result=null;
    	
    	// This parameter is spelled with a capital T, unlike the lower-case names in the
    	// servicegroup action.
    	filter.setTimeperiod_name(req.getParameter("Timeperiod_name"));
    	log.debug("Recogiendo directamente: "+req.getParameter("Timeperiod_name"));
    	// An empty name gives an error and no view, so the shared end of execute returns view as
    	// it stood.
    	if(filter.getTimeperiod_name().length()!=0){
    		OracleTimeperiodDAO oraTimeperiod=(OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
    		result=oraTimeperiod.findTimeperiod(filter);
    		if(result!=null){
    			data=new TimeperiodTO();
    			// Only the first match is shown, even if the DAO returns several periods for this
    			// name.
    			data=result[0];
    			view="Timeperiods/verTimeperiod.jsp";
    		}
    		else{
    			error="No se puede mostrar el Timeperiod "+filter.getTimeperiod_name();
    		}
    	}
    	else{
    		error="No se identifica el Timeperiod unívocamente";
    	}
    	
    }
   
    else if(action.equals("altaTimeperiodForm")){
    	
    	AdmUserTO user=null;
    	user=(AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
    	
    	// The form itself needs no database call; for non-administrators only error is set, and
    	// the call still falls through to the common close and return.
    	if (user.isAdmin()){
    		view="Timeperiods/altaTimeperiodForm.jsp";
    	}
    	else{
    		error="El usuario no es Administrador";
    	}
    }
    
    else if(action.equals("insertarTimeperiod")){
    	
    	AdmUserTO user=(AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
    	if (!user.isAdmin()){
    		error="El usuario no es Administrador";
    		oraFct.closeConnection();
    		return null;
    	}
    	TimeperiodTO period=new TimeperiodTO();
    	Result[] result=null;
    	
    	// Every weekday is copied raw from the request; the form fields are named with a capital
    	// first letter.
    	period.setTimeperiod_name(req.getParameter("Timeperiod_name"));
    	period.setAlias(req.getParameter("Alias"));
    	period.setMonday(req.getParameter("Monday"));
    	period.setTuesday(req.getParameter("Tuesday"));
    	period.setWednesday(req.getParameter("Wednesday"));
    	period.setThursday(req.getParameter("Thursday"));
    	period.setFriday(req.getParameter("Friday"));
    	period.setSaturday(req.getParameter("Saturday"));
    	period.setSunday(req.getParameter("Sunday"));
    	
    	// Name and alias are required, and each is checked for null before its length.
    	if(period.getTimeperiod_name()==null || period.getTimeperiod_name().length()==0 || period.getAlias()==null || period.getAlias().length()==0){
    		error="No se han introducido los parámetros obligatorios";
    		oraFct.closeConnection();
    		return null;
    	}
    	else{
    		//aqui se debe comprobar antes de continuar que los formatos sean correctos
    		log.debug("Antes de comprobar los formatos");
    		// A weekday is validated only when it is non-empty, so blank days are accepted and
    		// stored as given. The || chain stops at the first invalid day.
    		if((period.getMonday().length()>0 && !Utilities.checkFormatPeriod(period.getMonday())) || 
    				(period.getTuesday().length()>0 && !Utilities.checkFormatPeriod(period.getTuesday())) || 
    				(period.getWednesday().length()>0 && !Utilities.checkFormatPeriod(period.getWednesday())) || 
    				(period.getThursday().length()>0 && !Utilities.checkFormatPeriod(period.getThursday())) || 
    				(period.getFriday().length()>0 && !Utilities.checkFormatPeriod(period.getFriday())) || 
    				(period.getSaturday().length()>0 && !Utilities.checkFormatPeriod(period.getSaturday())) || 
    				(period.getSunday().length()>0 && !Utilities.checkFormatPeriod(period.getSunday()))){
    			error="Los periodos introducidos son inválidos";
    			oraFct.closeConnection();
    			return null;
    		}
    		else{
    			log.debug("Formatos comprobados");
    			OracleTimeperiodDAO oraTimeperiod=(OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
    			// The DAO works on arrays; only result[0] is inspected because exactly one period
    			// is sent.
    			TimeperiodTO[] periodos={period};
    			result=oraTimeperiod.insertTimeperiod(periodos);
    			// Success queues a return to the listing, a duplicate name gets its own message, a
    			// general SQL error a fixed text, and any other code the DAO's description.
    			if (result[0].getCode() == Constants.SQL_OK){
    				resOperation=new HashMap<String, String>();
                	((HashMap)resOperation).put("resultado", "Alta del Timeperiod realizada con exito");
                	((HashMap)resOperation).put("accion", "listarTimeperiods");
                	oraFct.closeConnection();
                 	return null;
             	}
             	else if (result[0].getCode()==Constants.SQL_DUPLICATE_ERROR){
             		error="El Timeperiod "+period.getTimeperiod_name()+"' ya existe en el sistema";
             		oraFct.closeConnection();
             		return null;
             	}
             	else if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){
             		error="Error en la inserción";
             		oraFct.closeConnection();
             		return null;
             	}
             	else{
             		error=result[0].getDescription();
             		oraFct.closeConnection();
             		return null;
             	}
    		}
    	}
    	
    }
    
    else if(action.equals("borrarTimeperiod")){
    	
    	AdmUserTO user=(AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
    	if (!user.isAdmin()){
    		error="El usuario no es Administrador";
    		oraFct.closeConnection();
    		return null;
    	}
    	TimeperiodTO period=new TimeperiodTO();
    	Result[] result=null;
    	
    	period.setTimeperiod_name(req.getParameter("Timeperiod_name"));
    	
    	// Deletion needs only the name; an empty name stops before any DAO call.
    	if(period.getTimeperiod_name().length()==0){
    		error="No se identifica el Time Period a borrar";
    		oraFct.closeConnection();
    		return null;
    	}
    	
    	OracleTimeperiodDAO oraTimeperiod=(OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
    	
    	TimeperiodTO[] periods={period};
    	result=oraTimeperiod.deleteTimeperiod(periods);
    	
    	// Deletion has no duplicate case: success, general SQL error and other codes are the only
    	// outcomes.
    	if (result[0].getCode() == Constants.SQL_OK){
    		resOperation=new HashMap<String, String>();
        	((HashMap)resOperation).put("resultado", "Borrado del Timeperiod realizado con exito");
        	((HashMap)resOperation).put("accion", "listarTimeperiods");
        	oraFct.closeConnection();
         	return null;
     	}
    	else if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){
     		error="Error en el borrado";
     		oraFct.closeConnection();
     		return null;
     	}
     	else{
     		error=result[0].getDescription();
     		oraFct.closeConnection();
     		return null;
     	}
    }
    
    else if (action.equals("actualizarTimeperiod")){
    	
    	AdmUserTO user=(AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
    	if (!user.isAdmin()){
    		error="El usuario no es Administrador";
    		oraFct.closeConnection();
    		return null;
    	}
    	TimeperiodTO period=new TimeperiodTO();
    	Result[] result=null;
    	
    	// Update uses the same fields and rules as insertion; the name selects which stored period
    	// is replaced.
    	period.setTimeperiod_name(req.getParameter("Timeperiod_name"));
    	period.setAlias(req.getParameter("Alias"));
    	period.setMonday(req.getParameter("Monday"));
    	period.setTuesday(req.getParameter("Tuesday"));
    	period.setWednesday(req.getParameter("Wednesday"));
    	period.setThursday(req.getParameter("Thursday"));
    	period.setFriday(req.getParameter("Friday"));
    	period.setSaturday(req.getParameter("Saturday"));
    	period.setSunday(req.getParameter("Sunday"));
    	
    	if(period.getTimeperiod_name()==null || period.getTimeperiod_name().length()==0 || period.getAlias()==null || period.getAlias().length()==0){
    		error="No se han introducido los parámetros obligatorios";
    		oraFct.closeConnection();
    		return null;
    	}
    	else{
    		//aqui se debe comprobar antes de continuar que los formatos sean correctos
    		log.debug("Antes de comprobar los formatos");
    		if((period.getMonday().length()>0 && !Utilities.checkFormatPeriod(period.getMonday())) || 
    				(period.getTuesday().length()>0 && !Utilities.checkFormatPeriod(period.getTuesday())) || 
    				(period.getWednesday().length()>0 && !Utilities.checkFormatPeriod(period.getWednesday())) || 
    				(period.getThursday().length()>0 && !Utilities.checkFormatPeriod(period.getThursday())) || 
    				(period.getFriday().length()>0 && !Utilities.checkFormatPeriod(period.getFriday())) || 
    				(period.getSaturday().length()>0 && !Utilities.checkFormatPeriod(period.getSaturday())) || 
    				(period.getSunday().length()>0 && !Utilities.checkFormatPeriod(period.getSunday()))){
    			error="Los periodos introducidos son inválidos";
    			oraFct.closeConnection();
    			return null;
    		}
    		else{
    			log.debug("Formatos comprobados");
    			OracleTimeperiodDAO oraTimeperiod=(OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
    			TimeperiodTO[] periods={period};
    			// No duplicate case is handled here, unlike insertion; on success the caller is
    			// sent back to the listing.
    			result=oraTimeperiod.updateTimeperiod(periods);
    			if (result[0].getCode() == Constants.SQL_OK){
    				resOperation=new HashMap<String, String>();
                	((HashMap)resOperation).put("resultado", "Time Period actualizado con "+(char)233+"xito");
                	((HashMap)resOperation).put("accion", "listarTimeperiods");
                	oraFct.closeConnection();
                 	return null;
             	}
             	else if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){
             		error="Error en la actualizaci"+(char)243+"n";
             		oraFct.closeConnection();
             		return null;
             	}
             	else{
             		error=result[0].getDescription();
             		oraFct.closeConnection();
             		return null;
             	}
    		}
    	}
	
    }

    // Reached by the listing, detail and form branches and by an unknown action; the write
    // branches have already returned null.
    oraFct.closeConnection();
    return view;
}

/*
 * ESTO NO ESTÁ IMPLEMENTADO EN EL EXECUTE
 */
public Object getCommands() {
	
	// Categories this action does not fill always return null. Even getTimeperiods does, because
	// time periods are delivered through getData.
	return null;
}
public Object getContactgroups() {
	
	return null;
}
public Object getContacts() {
	
	return null;
}
/**
 * Holds the array from listTimeperiods or the single period from verTimeperiod.
 */
public Object getData() {
	
	return data;
}
public Object getError() {
	
	return error;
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
public Object getPlntavaliables() {
	
	return null;
}

public Object getResOperation() {
	
	return resOperation;
}
public Object getTimeperiods() {
	
	return null;
}
public String getView() {
	
	return view;
}

public Object getServices() {
	
	
	return null;
}

public Object getPlatforms() {
	
	return null;
}
}
