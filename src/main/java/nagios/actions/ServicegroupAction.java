/*
 * Handles every service-group request of the admin web front end by dispatching on the request
 * parameter "accion" inside execute. Each branch takes a connection from the Oracle DAO factory
 * and uses it for listing, showing, inserting, deleting, changing members or preparing the
 * creation form. Branches that show data end by setting view to a JSP path. Branches that change
 * data return null and leave their outcome in error or resOperation. The getters hand these fields
 * to whoever called execute, so they should be read only after execute has run.
 */
package nagios.actions;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.ContactTO;
import nagios.ConfigurationObjects.PlatformTO;
import nagios.ConfigurationObjects.ServiceTO;
import nagios.ConfigurationObjects.ServicegroupTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.DAO.oracle.OraclePlatformDAO;
import nagios.DAO.oracle.OracleServiceDAO;
import nagios.DAO.oracle.OracleServicegroupDAO;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

/**
 * Clase que implementa la interfaz Action
 */
public class ServicegroupAction implements Action{

private static Logger log = Logger.getLogger(ServicegroupAction.class);

/**
 * JSP path picked by the last branch that reached the end of execute; it is never cleared, so
 * early returns leave any earlier value in place.
 */
private String view;
private Object data;
/**
 * Message text explaining why a request was refused or failed; like the other result fields, it is
 * not reset when execute starts.
 */
private Object error;
/**
 * Map filled only on successful changes: "resultado" holds the message to show and "accion" the
 * action to run next.
 */
private Object resOperation;
/**
 * Services matching the optional description and host search of verServicegroup; stays untouched
 * when no search text is given.
 */
private Object services;
private Object platforms;

public ServicegroupAction(){
}

/**
 * Picks a branch by the value of "accion". An unmatched value runs no branch and falls through to
 * the final return of whatever view holds. Every exit path closes the factory connection before
 * returning.
 */
public String execute(ReqUtil req, HttpServletResponse res) throws ServletException, IOException {
	
	OracleDAOFactory oraFct=(OracleDAOFactory)DAOFactory.getDAOFactory(DAOFactory.ORACLE);
	
    String action = req.getParameter("accion");
	AdmUserTO user = new AdmUserTO();
	// The session attribute "usuarioAdm" supplies the logged-in user; only the changing branches
	// and the creation form consult isAdmin.
	user=(AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
	
    if(action.equals("listarServicegroups")) {
    	
    	ServicegroupTO[] groups=null;
    	
    	OracleServicegroupDAO oraServicegroup=(OracleServicegroupDAO)oraFct.getServicegroupDAO();
		
		// A null filter asks the DAO for every service group; a null result leaves data as it was.
		groups=oraServicegroup.findServicegroup(null);
		
		if(groups!=null){
			log.debug("Se han encontrado elementos");
			data=new ServicegroupTO[groups.length];
			data=groups;
		}
		else{
			log.debug("no se han encontrado elementos");
		}
    	
		view="Servicegroups/listarServicegroups.jsp";
    	
    }
    
    else if(action.equals("verServicegroup")) {
    	
    	ServicegroupTO servicegroup=null;
    	ServiceTO[] srvs=null;
    	String description=null;
    	String host_name=null;
    	ServiceTO srvfilter=null;
    	PlatformTO[] pltforms=null;
    	
    	
    	OracleServicegroupDAO oraServicegroup=(OracleServicegroupDAO)oraFct.getServicegroupDAO();
		OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();

		
		
		ServicegroupTO filter=new ServicegroupTO();
		filter.setServicegroup_name(req.getParameter("servicegroup_name"));
		
		// Looks up a single group by the "servicegroup_name" parameter; a null answer ends the
		// request with an error and no view.
		servicegroup=oraServicegroup.showServicegroup(filter);
		
		if(servicegroup==null){
			error="No se encuentra el grupo de services";
			oraFct.closeConnection();
			return null;
		}
		
		
		//aqui pongo mas detalles de los servicios (los dos atributos que pide el jsp: description y hostname)
		
		if(servicegroup.getMembers()!=null && servicegroup.getMembers().length>0){
			
			
			OracleServiceDAO oraService=(OracleServiceDAO)oraFct.getServiceDAO();
			
			// The new array has one slot per stored member, and slots are filled by position, so
			// order is preserved.
			ServiceTO[] members=new ServiceTO[servicegroup.getMembers().length];
			ServiceTO[] aux=null;
			log.debug("Se busca más información sobre los servicios del grupo");
			for(int i=0;i<servicegroup.getMembers().length;i++){
				aux=oraService.findService(servicegroup.getMembers()[i]);
				// A slot is filled only when the member matches exactly one service. For example,
				// with three members where the second matches two services, slot 1 stays null.
				if(aux!=null && aux.length==1){
					members[i]=aux[0];
				}
				
			}
			// Replaces the group's members with the fuller records, null slots included, before
			// the group is stored in data.
			servicegroup.setMembers(members);
			
			
		}
		
		
		
		data=new ServicegroupTO();
		data=servicegroup;
		
		//para los servicios
		description=req.getParameter("service_description");
		host_name=req.getParameter("host_name");
		
		
		// Each search text is wrapped in % on both sides, so "disk" becomes "%disk%". Description
		// and host can be combined in one filter.
		if(description!=null && description.length()>0){
			srvfilter=new ServiceTO();
			srvfilter.setService_description(new Trait("%"+description+"%"));
		}
		if(host_name!=null && host_name.length()>0){
			if(srvfilter==null){
				srvfilter=new ServiceTO();
			}
			srvfilter.setHost_name(new Trait("%"+host_name+"%"));
		}
		
		// Without any search text no service query runs, and services keeps its previous value.
		if(srvfilter!=null){
			
			log.debug("Se obtienen los servicios con la descripción: "+req.getParameter("service_description")+" y el host: "+req.getParameter("host_name"));
			OracleServiceDAO oraService=(OracleServiceDAO)oraFct.getServiceDAO();
			srvs=oraService.findService(srvfilter);
			
			if(srvs!=null){
				services=new ContactTO[srvs.length];
	        	services=srvs;
			}
		}
		
		log.debug("Se obtienen todas las plataformas");
		
		// All platforms are loaded for the detail page, whatever the search parameters were.
		pltforms=oraPlatform.findPlatform(null);
	  	
 		if(pltforms!=null){
 			platforms=new PlatformTO[pltforms.length];
 			platforms=pltforms;
 		}
 		
		view="Servicegroups/verServicegroup.jsp";
    	
    }
    
    else if(action.equals("insertarServicegroup")){
    	
    	// Only administrators may create groups; others get an error and a null return.
    	if(!user.isAdmin()){
    		error="El usuario no es administrador";
    		oraFct.closeConnection();
    		return null;
    	}
    	ServicegroupTO servicegroup=new ServicegroupTO();
    	Result[] result=null;
    	
    	servicegroup.setServicegroup_name(req.getParameter("servicegroup_name"));
    	
    	servicegroup.setAlias(req.getParameter("alias"));
    	
    	// Both name and alias must be non-empty, or nothing is written.
    	if(servicegroup.getServicegroup_name().length()==0 || servicegroup.getAlias().length()==0){
    		log.debug("No se introducen los parámetros necesarios");
    		error="No se han introducido todos los parámetros necesarios";
    		oraFct.closeConnection();
    		return null;
    	}
    	
    	
    	OracleServicegroupDAO oraServicegroup=(OracleServicegroupDAO)oraFct.getServicegroupDAO();
    	
		// The DAO takes an array, so the single group is wrapped; only result[0] is checked
		// afterwards.
		ServicegroupTO[] servicegroups = {servicegroup};
    	
    	result=oraServicegroup.insertServicegroup(servicegroups);
    	
    	// A duplicate name gets its own message. A general SQL error gets a fixed text, and any
    	// other code passes the DAO's description through.
    	if (result[0].getCode() == Constants.SQL_OK){
    		resOperation=new HashMap<String, String>();
        	((HashMap)resOperation).put("resultado", "Alta del Servicegroup realizada con exito");
        	((HashMap)resOperation).put("accion", "listarServicegroups");
        	oraFct.closeConnection();
         	return null;
     	}
     	else if (result[0].getCode()==Constants.SQL_DUPLICATE_ERROR){
     		error="El Servicegroup "+servicegroup.getServicegroup_name()+"' ya existe en el sistema";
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
    
    else if(action.equals("borrarServicegroup")){
    	
    	if(!user.isAdmin()){
    		error="El usuario no es administrador";
    		oraFct.closeConnection();
    		return null;
    	}
    	ServicegroupTO servicegroup=new ServicegroupTO();
    	Result[] result=null;
    	
    	
    	servicegroup.setServicegroup_name(req.getParameter("servicegroup_name"));
    	
    	
    	OracleServicegroupDAO oraServicegroup=(OracleServicegroupDAO)oraFct.getServicegroupDAO();
    	
    	ServicegroupTO[] servicegroups = {servicegroup};
    	
		// Unlike insertion, deletion has no separate duplicate case: only success, a general SQL
		// error, and any other code are told apart.
		result=oraServicegroup.deleteServicegroup(servicegroups);
		if (result[0].getCode() == Constants.SQL_OK){
    		resOperation=new HashMap<String, String>();
        	((HashMap)resOperation).put("resultado", "Borrado del Servicegroup realizado con exito");
        	((HashMap)resOperation).put("accion", "listarServicegroups");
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
    
    else if(action.equals("actualizarServicegroup")){
    	if(!user.isAdmin()){
    		error="El usuario no es administrador";
    		oraFct.closeConnection();
    		return null;
    	}
    	ServicegroupTO group=new ServicegroupTO();
    	String[] members=null;
    	String subaction=null;
    	
    	group.setServicegroup_name(req.getParameter("servicegroup_name"));
    	
    	// If "elimina_Id_Service" holds any ids, removal wins and "agrupa_Id_Service" is ignored.
    	// Adding only runs when no removal ids are sent.
    	members=req.getRequest().getParameterValues("elimina_Id_Service");
    	if(members!=null && members.length>0){
    		subaction="eliminar";
    	}
    	else{
    		members=req.getRequest().getParameterValues("agrupa_Id_Service");
    		if(members!=null && members.length>0){
        		subaction="agrupar";
        	}
    	}
    	
    	if(subaction==null){
    		error="No se indica la accion de actualizar";
    		oraFct.closeConnection();
    		return null;
    	}
    	
    	else{ 
    		
    		ServicegroupTO groupupdate=null;
    		// Seeded with SQL_OK so the loop below starts; the loop stops at the first non-OK
    		// result.
    		Result result=new Result();
    		result.setCode(Constants.SQL_OK);
    		
    		OracleServicegroupDAO oraServicegroup=(OracleServicegroupDAO)oraFct.getServicegroupDAO();
    		
    		//para cada elemento del array, se elimina o se agrupa el servicio segun subaction
			
    		for(int i=0;i<members.length && result.getCode()==Constants.SQL_OK;i++){
    			
    			// Each id is sent as its own one-member group update. With ids a, b and c and a
    			// failure on b, a has already been applied and c is never tried.
    			groupupdate=new ServicegroupTO();
    			groupupdate.setServicegroup_name(group.getServicegroup_name());
    			
    			ServiceTO memberupdate=new ServiceTO();
    			memberupdate.setId_Service(new Trait(members[i]));
    	    	ServiceTO[] membersupdate={memberupdate};
    	    	groupupdate.setMembers(membersupdate);
    			
    			if(subaction.equals("eliminar")){
    				result=oraServicegroup.deleteService(groupupdate);
    			}
    			else if(subaction.equals("agrupar")){
    				result=oraServicegroup.addService(groupupdate);
    			}
    		}
    		
    		if (result.getCode() == Constants.SQL_OK){
        		// The next action carries the group name as an extra query parameter, so the
        		// caller returns to this group's detail page.
        		resOperation=new HashMap<String, String>();
            	((HashMap)resOperation).put("resultado", "Cambios de Servicios del grupo realizado con exito");
            	((HashMap)resOperation).put("accion", "verServicegroup&servicegroup_name="+group.getServicegroup_name());
            	oraFct.closeConnection();
             	return null;
         	}
        	else if (result.getCode()==Constants.SQL_GENERAL_ERROR){
         		error="Error en el borrado";
         		oraFct.closeConnection();
         		return null;
         	}
         	else{
         		error=result.getDescription();
         		oraFct.closeConnection();
         		return null;
         	}
    	}	
    	
    }
    
    else if(action.equals("altaServicegroupForm")) {
    	
    	PlatformTO[] plataformas=null;
    	
    	//indicacion de las plataformas que hay: array plataformas y pasar a la vista
    	
    	if(!user.isAdmin()){
    		error="El usuario no es administrador";
    		oraFct.closeConnection();
    		return null;
    	}
    	
    	// The creation form needs the list of all platforms; a null result leaves platforms
    	// unchanged.
    	OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
    	
    	log.debug("Se obtienen todas las plataformas");
    	plataformas=oraPlatform.findPlatform(null);

 		if(plataformas!=null){
 			platforms=new PlatformTO[plataformas.length];
 			platforms=plataformas;
 		}
    	
        view="Servicegroups/altaServicegroupForm.jsp";
        
        
    }
    
    // Reached by the listing, detail and form branches and by an unknown action; every change
    // branch has already returned null.
    oraFct.closeConnection();
    return view;
}

/*
 * ESTO NO ESTÁ IMPLEMENTADO EN EL EXECUTE
 */
public Object getCommands() {
	
	// Categories this action never fills return null.
	return null;
}
public Object getContactgroups() {
	
	return null;
}
public Object getContacts() {
	
	return null;
}
/**
 * Holds the group array after a listing, or the single enriched group after verServicegroup.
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
	
	
	return services;
}

public Object getPlatforms() {
	
	return platforms;
}
}
