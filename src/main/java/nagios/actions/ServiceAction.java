/*
 * Lists, shows, creates, deletes and updates service definitions stored in an Oracle database,
 * choosing the operation from the "accion" request parameter. execute reads the logged-in admin
 * user from the session and gets every DAO from one Oracle DAO factory. It leaves its outputs in
 * instance fields that the view layer reads through the getters after the call. Display actions
 * return a JSP path. Write actions return null and report through either the error field or the
 * resOperation map, which names a message and the next action to run. Each return statement is
 * preceded by closing the factory's connection.
 */
package nagios.actions;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.CommandTO;
import nagios.ConfigurationObjects.ContactTO;
import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.ConfigurationObjects.HostTO;
import nagios.ConfigurationObjects.PlatformTO;
import nagios.ConfigurationObjects.ServiceTO;
import nagios.ConfigurationObjects.TimeperiodTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleCommandDAO;
import nagios.DAO.oracle.OracleContactgroupDAO;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.DAO.oracle.OracleHostDAO;
import nagios.DAO.oracle.OraclePlatformDAO;
import nagios.DAO.oracle.OracleServiceDAO;
import nagios.DAO.oracle.OracleTimeperiodDAO;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;
import nagios.utilities.Trait;
import nagios.utilities.Utilities;

import org.apache.log4j.Logger;

/**
 * execute writes its results into fields instead of returning them, so the getters only mean
 * something after execute has run on this instance.
 */
public class ServiceAction implements Action{
	
	private static Logger log = Logger.getLogger(ServiceAction.class);
	
	/**
	 * Holds the JSP path, set only by the display branches. The other Object fields are filled
	 * only by the branches that need them and stay null otherwise, so any page reading them must
	 * accept null.
	 */
	private String view;
	/**
	 * Set to a ServiceTO[] by listarServices or to a single ServiceTO by verService, so readers
	 * must know which action ran before casting.
	 */
	private Object data;
	private Object error;
	private Object timeperiods;
	/**
	 * Full record of the shown service's template, set only by verService when the template lookup
	 * succeeds and showService returns a record.
	 */
	private Object template;
	private Object commands;
	private Object contactgroups;
	/**
	 * Whatever array is created for it first, this ends holding the ServiceTO[] returned by
	 * findTemplate(null), the list of all templates offered in the forms.
	 */
	private Object plntavaliables;
	/**
	 * A HashMap with "resultado" holding a success message and "accion" holding the action to run
	 * next, such as "listarServices" or "verService&Id_Service=<id>".
	 */
	private Object resOperation;
	private Object hosts;
	private Object platforms;

	/**
	 * Runs one branch chosen by "accion" and returns its JSP path, or null when a write finished
	 * or failed. A value of "accion" that matches no branch falls through to the final close and
	 * returns the still-null view.
	 */
	public String execute(ReqUtil req, HttpServletResponse res) throws ServletException, IOException {
		
		// All DAOs below come from this factory and share its connection, which is why each exit,
		// including the error returns, calls oraFct.closeConnection before leaving.
		OracleDAOFactory oraFct = (OracleDAOFactory) DAOFactory.getDAOFactory(DAOFactory.ORACLE);
		
		String action = req.getParameter("accion");
        AdmUserTO user = new AdmUserTO();
        // The fresh AdmUserTO is replaced by the session attribute "usuarioAdm". isAdmin() on it
        // gates listing and every write action.
        user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");        
        
		if (action.equals("listarServices")){
			
			ServiceTO[] srvs =null;
			ServiceTO filter =null;
			ServiceTO[] tmpl_aux=null;
			OracleServiceDAO oraService;
			
			// For a non-admin user srvs stays null, so the branch below logs that nothing was
			// found and the list page is shown empty.
			oraService = (OracleServiceDAO)oraFct.getServiceDAO();
			
			if(user.isAdmin()){
				srvs = oraService.findService(null);
			}
			
			// Replaces each service's template reference with that template's name so the list
			// shows names, stopping the whole listing on the first missing or repeated template.
			if (srvs!=null) {
				
				log.debug("Se encontraron elementos");
				for(int i=0;i<srvs.length;i++){
					log.debug("template: '"+srvs[i].getTemplate().getValue()+"'");
					// Only a non-null, non-empty template value triggers a lookup; services
					// without a template keep their value unchanged.
					if(srvs[i].getTemplate().getValue()!=null&&! srvs[i].getTemplate().getValue().equals("")){
						filter=new ServiceTO();
						filter.setId_Service(srvs[i].getTemplate());
						// The lookup filters on Id_Service set to the service's template value, so
						// the stored template reference is matched against template ids here.
						tmpl_aux = oraService.findTemplate(filter);
							
							// Exactly one match is required. For example, zero results, a null
							// result or two results all set the error naming the service and
							// abandon the list.
							if(tmpl_aux==null ||tmpl_aux.length!=1){
								oraFct.closeConnection();
								this.error = "No se encuentra la plantilla correspondiente al "+srvs[i].getId_Service().getValue()+ " o está duplicada";
								return null;
							}
						// After this the template field carries the template's name Trait rather
						// than its id, and the list page sees it that way.
						srvs[i].setTemplate(tmpl_aux[0].getName());
					}
				}
					// The new array is discarded at once; data ends up referencing the DAO's own
					// srvs array, with the template names written in by the loop.
					data = new ServiceTO[srvs.length];
					data= srvs;
			}
			else {
				log.debug("No se encontraron elementos");
			}
			view = "Services/listarServices.jsp";
		}		
		else if (action.equals("verService")){	
			
			ServiceTO srv =null;
			ServiceTO plnt=null;
			ServiceTO filter =new ServiceTO();
			TimeperiodTO[] periods=null;
			CommandTO[] comms=null;
			CommandTO commsfilter =new CommandTO();
			ServiceTO[] plnts=null;
			ContactgroupTO[] contgroups=null;
			HostTO[] servers=null;
			PlatformTO[] pltforms=null;

			// The service to show is identified by the "Id_Service" request parameter, wrapped in
			// a Trait for the DAO filter.
			filter.setId_Service(new Trait(req.getParameter("Id_Service")));
			
			OracleServiceDAO oraService;
			oraService = (OracleServiceDAO)oraFct.getServiceDAO();
			
			srv = oraService.showService(filter);
			// A missing service returns null without setting error or view, after closing the
			// connection.
			if (srv==null) {
				log.debug("No se encuentra el servicio");
				oraFct.closeConnection();
				return null;
			}
			data =new ServiceTO();
			data = srv;
			
			// The template is resolved by id, as in the list branch. A null result or more than
			// one match is an error. Otherwise showService loads the full template record, which
			// the page can use to display inherited values.
			if(srv.getTemplate().getValue()!=null&&! srv.getTemplate().getValue().equals("")){
				filter = new ServiceTO();
				filter.setId_Service(srv.getTemplate());
				log.debug("Se busca la template del servicio");
				ServiceTO[] srvaux = oraService.findTemplate(filter);
				if (srvaux==null) {
					this.error = "No se encuentra la plantilla";
					oraFct.closeConnection();
					return null;
				}else if(srvaux.length>1){
					this.error = "Plantillas duplicadas";
					oraFct.closeConnection();
					return null;
				}else {
					// showService is given the same id filter, so plnt is the template's full
					// record and not just the row that findTemplate matched.
					plnt = oraService.showService(filter);
					if(plnt!=null){
						template=new ServiceTO();
						template = plnt;
					}
				}
			}
			
			// When a template was loaded, the shown service's template field is switched from id
			// to name, matching what the list page shows.
			if(plnt!=null)
				srv.setTemplate(plnt.getName());
			
			this.data = new ServiceTO();
			data = srv;
			
			OracleTimeperiodDAO oraTimeperiod;
			OracleCommandDAO oraCommand;
			OracleContactgroupDAO oraContactgroup;
			OracleHostDAO oraHost;
			OraclePlatformDAO oraPlatform;
			
			// All five DAOs come from the same factory, so they work over the connection that is
			// closed at the end of execute.
			oraTimeperiod = (OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
			oraCommand = (OracleCommandDAO)oraFct.getCommandDAO();
			oraContactgroup = (OracleContactgroupDAO)oraFct.getContactgroupDAO();
			oraHost = (OracleHostDAO)oraFct.getHostDAO();
			oraPlatform= (OraclePlatformDAO) oraFct.getPlatformDAO();
			
			log.debug("Se obtienen todos los time periods");
			periods = oraTimeperiod.findTimeperiod(null);
			
			log.debug("Se obtienen los comandos de notificación");
			// Commands are fetched with a filter whose notifica flag is false, so the selector
			// receives only the commands that match that filter value.
			commsfilter.setNotifica(false);
			comms = oraCommand.findCommand(commsfilter);
			
			log.debug("Se obtienen todas las plantillas");
			plnts = oraService.findTemplate(null);
			
			log.debug("Se obtienen todos los grupos de contactos");
			contgroups= oraContactgroup.findContactgroup(null);
			
			log.debug("Se obtienen todos los hosts");
			servers = oraHost.findHost(null);
			
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);
			

			// Each lookup list is published only when its DAO returned non-null; otherwise the
			// field stays null for the page.
			if(periods!=null){
				timeperiods= new TimeperiodTO[periods.length];
				timeperiods = periods;
			}
			if(comms!=null){
				commands=new CommandTO[comms.length];
				commands=comms;
			}
			if(pltforms!=null){
				platforms = new PlatformTO[pltforms.length];
				platforms=pltforms;
			}
			if(plnts!=null){
				plntavaliables= new HostTO[plnts.length];
				plntavaliables=plnts;
			}
			if(servers!=null){
				hosts=new HostTO[servers.length];
				hosts=servers;
			}
			// Builds the list of contact groups that can still be added: all groups minus those
			// already on the service, matched by comparing contactgroup_name with the service's
			// contact_groups values.
			if(contgroups!=null){
				ContactgroupTO[] groups = null;
				if(srv.getContact_groups()!=null){
					// grupos de contactos que el servicio aun no tiene asignados
					groups=new ContactgroupTO[contgroups.length];
					// index counts the kept groups and is also the next free slot, so the array
					// stays packed from position 0.
					int index =0;
					for(int i=0;i<contgroups.length;i++){
						boolean idem = false;
						for(int j=0; j<srv.getContact_groups().length;j++){
							// Stops scanning at the first name match, since one match is enough to
							// exclude the group.
							if(contgroups[i].getContactgroup_name().equals(srv.getContact_groups()[j].getValue())){
								idem=true;
								break;
							}
						}
						if(!idem){
							groups[index]=contgroups[i];
							index++;
						}
					}
					// Trims the array to the kept count. For example, with all groups A, B and C
					// and the service holding B, index ends at 2 and the result is [A, C].
					groups=Arrays.copyOf(groups,index);
				}else{
					// A service with no contact_groups array is offered every group.
					groups=contgroups;
				}
				contactgroups=new ContactgroupTO[groups.length];
				contactgroups=groups;
			}
			
			// Only reached when the service exists and any template resolved cleanly.
			view = "Services/verService.jsp";	
		}
		else if (action.equals("altaServiceForm")){
			CommandTO[] comms=null;
			CommandTO commsfilter =new CommandTO();
			TimeperiodTO[] periods=null;
			ServiceTO[] plnts=null;
			ContactgroupTO[] groups=null;
			HostTO[] servers=null;
			PlatformTO[] pltforms=null;

			// Checked before any DAO is created, so a non-admin request does no database reads.
			if(!user.isAdmin()){
				this.error = "El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			
			OracleServiceDAO oraService;
			OracleTimeperiodDAO oraTimeperiod;
			OracleCommandDAO oraCommand;
			OracleHostDAO oraHost;
			OracleContactgroupDAO oraContactgroup;
			OraclePlatformDAO oraPlatform;
			
			oraService = (OracleServiceDAO)oraFct.getServiceDAO();
			oraTimeperiod = (OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
			oraCommand = (OracleCommandDAO)oraFct.getCommandDAO();
			oraHost = (OracleHostDAO)oraFct.getHostDAO();
			oraContactgroup = (OracleContactgroupDAO)oraFct.getContactgroupDAO();
			oraPlatform= (OraclePlatformDAO) oraFct.getPlatformDAO();
			
			// Uses the same command filter as verService, so the create form offers the same
			// command list as the detail page.
			commsfilter.setNotifica(false);
			log.debug("Obtenemos los comandos para enviarlos");
			comms = oraCommand.findCommand(commsfilter);
			log.debug("Obtenemos los time periods para enviarlos");
			periods = oraTimeperiod.findTimeperiod(null);
			log.debug("Obtenemos las plantillas para enviarlas");
			plnts = oraService.findTemplate(null);
			log.debug("Obtenemos los grupos de contactos para enviarlos");
			groups = oraContactgroup.findContactgroup(null);
			log.debug("Obtenemos los hosts para enviarlos");
			servers = oraHost.findHost(null);
			
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);
			
			if(comms!=null){
				commands=new CommandTO[comms.length];
				commands=comms;
			}
			if(pltforms!=null){
				platforms = new PlatformTO[pltforms.length];
				platforms=pltforms;
			}
			if(periods!=null){
				timeperiods= new TimeperiodTO[periods.length];
				timeperiods = periods;
			}
			if(plnts!=null){
				// The ContactTO array is replaced at once; the field ends holding the ServiceTO[]
				// of templates.
				plntavaliables=new ContactTO[plnts.length];
				plntavaliables=plnts;
			}
			if(groups!=null){
				contactgroups=new ContactgroupTO[groups.length];
				contactgroups=groups;
			}
			if(servers!=null){
				this.hosts=new HostTO[servers.length];
				this.hosts=servers;
			}
			
			// The create form receives the same lookup lists as the detail page, but no service
			// data or template record.
			this.view="Services/altaServiceForm.jsp";
		}
		else if(action.equals("insertarService")){
			ServiceTO srv = new ServiceTO();
			Result[] result=null;
			Trait Attr=null;
			
			if(!user.isAdmin()){
				this.error = "El usuario no es administrador, no puede insertar servicios";
				oraFct.closeConnection();
				return null;
			}
			
			// Each attribute becomes a Trait of its form value plus an override flag parsed by
			// Utilities.StrToBoolean from the matching "<field>ovrd" parameter. Fields without an
			// override flag use the one-argument constructor.
			Attr = new Trait(req.getParameter("host_name"),Utilities.StrToBoolean(req.getParameter("host_nameovrd")));
			// A field is set only when its value is non-null and non-empty. Omitted fields
			// therefore stay null on srv, and the required-field check below relies on that null.
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setHost_name(Attr);
			
			Attr = new Trait(req.getParameter("service_description"));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setService_description(Attr);
			
			Attr = new Trait(req.getParameter("plantilla"));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setTemplate(Attr);
			
			Attr = new Trait(req.getParameter("plataforma"));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setPlatform(Attr);
			
			Attr = new Trait(req.getParameter("name"));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setName(Attr);
			
			Attr = new Trait(req.getParameter("register"));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setRegister(Attr);
			
			Attr = new Trait(req.getParameter("is_volatile"),Utilities.StrToBoolean(req.getParameter("is_volatileovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setIs_volatile(Attr);
			
			Attr = new Trait(req.getParameter("check_command"),Utilities.StrToBoolean(req.getParameter("check_commandovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setCheck_command(Attr);
			
			Attr = new Trait(req.getParameter("command_arguments"));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setCommand_arguments(Attr);
			
			Attr = new Trait(req.getParameter("max_check_attempts"),Utilities.StrToBoolean(req.getParameter("max_check_attemptsovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setMax_check_attempts(Attr);
			
			Attr = new Trait(req.getParameter("normal_check_interval"),Utilities.StrToBoolean(req.getParameter("normal_check_intervalovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setNormal_check_interval(Attr);
			
			Attr = new Trait(req.getParameter("retry_check_interval"),Utilities.StrToBoolean(req.getParameter("retry_check_intervalovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setRetry_check_interval(Attr);
			
			Attr = new Trait(req.getParameter("active_checks_enabled"),Utilities.StrToBoolean(req.getParameter("active_checks_enabledovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setActive_checks_enabled(Attr);
			
			Attr = new Trait(req.getParameter("passive_checks_enabled"),Utilities.StrToBoolean(req.getParameter("passive_checks_enabledovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setPassive_checks_enabled(Attr);
			
			Attr = new Trait(req.getParameter("check_period"),Utilities.StrToBoolean(req.getParameter("check_periodovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setCheck_period(Attr);
			
			Attr = new Trait(req.getParameter("parallelize_check"),Utilities.StrToBoolean(req.getParameter("parallelize_checkovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setParallelize_check(Attr);
			
			Attr = new Trait(req.getParameter("obsess_over_service"),Utilities.StrToBoolean(req.getParameter("obsess_over_serviceovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setObsess_over_service(Attr);
			
			Attr = new Trait(req.getParameter("check_freshness"),Utilities.StrToBoolean(req.getParameter("check_freshnessovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setCheck_freshness(Attr);
			
			Attr = new Trait(req.getParameter("freshness_threshold"),Utilities.StrToBoolean(req.getParameter("freshness_thresholdovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setFreshness_threshold(Attr);
			
			Attr = new Trait(req.getParameter("event_handler"),Utilities.StrToBoolean(req.getParameter("event_handlerovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setEvent_handler(Attr);
			
			Attr = new Trait(req.getParameter("event_handler_enabled"),Utilities.StrToBoolean(req.getParameter("event_handler_enabledovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setEvent_handler_enabled(Attr);
			
			Attr = new Trait(req.getParameter("low_flap_threshold"),Utilities.StrToBoolean(req.getParameter("low_flap_thresholdovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setLow_flap_threshold(Attr);
			
			Attr = new Trait(req.getParameter("high_flap_threshold"),Utilities.StrToBoolean(req.getParameter("high_flap_thresholdovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setHigh_flap_threshold(Attr);
			
			Attr = new Trait(req.getParameter("flap_detection_enabled"),Utilities.StrToBoolean(req.getParameter("flap_detection_enabledovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setFlap_detection_enabled(Attr);
			
			Attr = new Trait(req.getParameter("process_perf_data"),Utilities.StrToBoolean(req.getParameter("process_perf_dataovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setProcess_perf_data(Attr);
			
			Attr = new Trait(req.getParameter("retain_status_information"),Utilities.StrToBoolean(req.getParameter("retain_status_informationovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setRetain_status_information(Attr);
			
			Attr = new Trait(req.getParameter("retain_nonstatus_information"),Utilities.StrToBoolean(req.getParameter("retain_nonstatus_informationovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setRetain_nonstatus_information(Attr);
			
			Attr = new Trait(req.getParameter("notification_interval"),Utilities.StrToBoolean(req.getParameter("notification_intervalovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setNotification_interval(Attr);
			
			Attr = new Trait(req.getParameter("notification_period"),Utilities.StrToBoolean(req.getParameter("notification_periodovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setNotification_period(Attr);
			
			Attr = new Trait(req.getParameter("notification_options"),Utilities.StrToBoolean(req.getParameter("notification_optionsovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setNotification_options(Attr);
			
			Attr = new Trait(req.getParameter("notifications_enabled"),Utilities.StrToBoolean(req.getParameter("notifications_enabledovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setNotifications_enabled(Attr);
			
			Attr = new Trait(req.getParameter("stalking_options"),Utilities.StrToBoolean(req.getParameter("stalking_optionsovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0)
				srv.setStalking_options(Attr);
			
			// The form's contact_groups value becomes a one-element Trait array. A single posted
			// value is stored as a single group entry, however it is formatted.
			Attr = new Trait(req.getParameter("contact_groups"),Utilities.StrToBoolean(req.getParameter("contact_groupsovrd")));
			if(Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				Trait[] Attrs={Attr};
				srv.setContact_groups(Attrs);
			}
			
			// service_description is the one field that must come from the form itself; without it
			// nothing is looked up and the generic missing-parameters error is set.
			if(srv.getService_description()!=null && srv.getService_description().getValue().toString().length()!=0){
				ServiceTO plnt=null;
				// Unlike the list and detail branches, the template here is looked up by name,
				// since the form posts the template's name in "plantilla".
				if(srv.getTemplate()!=null && ! srv.getTemplate().getValue().toString().equals("")){
					OracleServiceDAO oraService;
					oraService = (OracleServiceDAO)oraFct.getServiceDAO();
					
					ServiceTO filter = new ServiceTO();
					filter.setName(srv.getTemplate());
					
					ServiceTO[] srvaux = oraService.findTemplate(filter);
					if (srvaux==null) {
						this.error = "No se encuentra la plantilla";
						oraFct.closeConnection();
						return null;
					}else if(srvaux.length>1){
						this.error = "Plantillas duplicadas";
						oraFct.closeConnection();
						return null;
					}else {
						// Loads the full template record from the single match so its values can
						// stand in for fields the form left out.
						plnt = oraService.showService(srvaux[0]);
					}
				}
				// Each of these ten fields must be given either on the form or by the template.
				// For example, a form without check_command passes when the template's
				// check_command value is non-null, but fails when there is no template.
				// contact_groups is checked as an array, not a Trait value.
				if(		(srv.getHost_name()==null && ((plnt==null)|| (plnt.getHost_name().getValue()==null)))||
						(srv.getCheck_command()==null && ((plnt==null)|| (plnt.getCheck_command().getValue()==null)))||
						(srv.getMax_check_attempts()==null && ((plnt==null)|| (plnt.getMax_check_attempts().getValue()==null)))||
						(srv.getNormal_check_interval()==null && ((plnt==null)|| (plnt.getNormal_check_interval().getValue()==null)))||
						(srv.getRetry_check_interval()==null && ((plnt==null)|| (plnt.getRetry_check_interval().getValue()==null)))||
						(srv.getCheck_period()==null && ((plnt==null)|| (plnt.getCheck_period().getValue()==null)))||
						(srv.getNotification_interval()==null && ((plnt==null)|| (plnt.getNotification_interval().getValue()==null)))||
						(srv.getNotification_period()==null && ((plnt==null)|| (plnt.getNotification_period().getValue()==null)))||
						(srv.getNotification_options()==null && ((plnt==null)|| (plnt.getNotification_options().getValue()==null)))||
						(srv.getContact_groups()==null && ((plnt==null)|| (plnt.getContact_groups()==null)))
				){
					this.error = "No se han introducido todos los parámetros necesarios";
					oraFct.closeConnection();
					return null;
				}
				
				OracleServiceDAO oraService;
				oraService = (OracleServiceDAO)oraFct.getServiceDAO();
				// The DAO takes an array, and only the first Result is read, matching the single
				// service passed in.
				ServiceTO[] srvs ={srv};
				result = oraService.insertService(srvs);
				// SQL_OK fills resOperation so the caller can show the message and go back to the
				// list. SQL_GENERAL_ERROR gets a fixed message. Any other code passes the DAO's
				// own description through as the error.
				if(result[0].getCode()==Constants.SQL_OK){
					this.resOperation=new HashMap();
					((HashMap)this.resOperation).put("resultado","Inserción del Servicio realizada con exito");
					((HashMap)this.resOperation).put("accion","listarServices");
					oraFct.closeConnection();
					return null;
				}else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR){
					this.error = "Error en ls inserción";
					oraFct.closeConnection();
					return null;
				}else{
					this.error = result[0].getDescription();
					oraFct.closeConnection();
					return null;
				}
			}else{
				this.error="No se han introducido todos los parámetros imprescindibles";
				oraFct.closeConnection();
				return null;
			}
				
		}
		else if (action.equals("borrarService")){
			ServiceTO srv = new ServiceTO();
			Trait Attr=null;
			Result[] result=null;
			
			if(!user.isAdmin()){
				this.error= "No es usuario administrador, no tienen permiso para borrar.";
				oraFct.closeConnection();
				return null;
			}
			
			Attr = new Trait(req.getParameter("Id_Service"));
			// Deletion goes ahead only when the Id_Service Trait has a non-null value; otherwise
			// the error reports that the service could not be identified.
			if(Attr!=null && Attr.getValue()!=null){
				srv.setId_Service(Attr);
				
				ServiceTO[] srvs ={srv};
				OracleServiceDAO oraService;
				oraService = (OracleServiceDAO)oraFct.getServiceDAO();
				// Result codes are handled the same way as for insertion, with the list as the
				// next action on success.
				result = oraService.deleteService(srvs);
				if(result[0].getCode()==Constants.SQL_OK){
					this.resOperation=new HashMap();
					((HashMap)this.resOperation).put("resultado","Borrado del Servicio realizado con exito");
					((HashMap)this.resOperation).put("accion","listarServices");
					oraFct.closeConnection();
					return null;
				}else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR){
					this.error = "Error en el borrado";
					oraFct.closeConnection();
					return null;
				}else{
					this.error = result[0].getDescription();
					oraFct.closeConnection();
					return null;
				}
			}else{
				this.error = "No se identifica el servicio a borrar";
				oraFct.closeConnection();
				return null;
			}
		}
		else if (action.equals("actualizarService")){
			ServiceTO srv = new ServiceTO();
			Result[] result=null;
			Trait Attr=null;
			
			if(!user.isAdmin()){
				this.error = "El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			
			// Every field is set unconditionally, even when empty. That is why the update check
			// below tests for empty strings instead of null, and why an empty value is sent to
			// updateService as it stands.
			Attr = new Trait(req.getParameter("Id_Service"));
			srv.setId_Service(Attr);
			
			Attr = new Trait(req.getParameter("host_name"),Utilities.StrToBoolean(req.getParameter("host_nameovrd")));
			srv.setHost_name(Attr);
			
			// Unlike insertion, service_description here also carries an override flag read from
			// "service_descriptionovrd".
			Attr = new Trait(req.getParameter("service_description"),Utilities.StrToBoolean(req.getParameter("service_descriptionovrd")));
			srv.setService_description(Attr);
			
			Attr = new Trait(req.getParameter("plantilla"));
			srv.setTemplate(Attr);
			
			Attr = new Trait(req.getParameter("plataforma"));
			srv.setPlatform(Attr);
			
			Attr = new Trait(req.getParameter("name"));
			srv.setName(Attr);
			
			Attr = new Trait(req.getParameter("register"));
			srv.setRegister(Attr);
			
			Attr = new Trait(req.getParameter("is_volatile"),Utilities.StrToBoolean(req.getParameter("is_volatileovrd")));
			srv.setIs_volatile(Attr);
			
			Attr = new Trait(req.getParameter("check_command"),Utilities.StrToBoolean(req.getParameter("check_commandovrd")));
			srv.setCheck_command(Attr);
			
			Attr = new Trait(req.getParameter("command_arguments"));
			srv.setCommand_arguments(Attr);
			
			Attr = new Trait(req.getParameter("max_check_attempts"),Utilities.StrToBoolean(req.getParameter("max_check_attemptsovrd")));
			srv.setMax_check_attempts(Attr);
			
			Attr = new Trait(req.getParameter("normal_check_interval"),Utilities.StrToBoolean(req.getParameter("normal_check_intervalovrd")));
			srv.setNormal_check_interval(Attr);
			
			Attr = new Trait(req.getParameter("retry_check_interval"),Utilities.StrToBoolean(req.getParameter("retry_check_intervalovrd")));
			srv.setRetry_check_interval(Attr);
			
			Attr = new Trait(req.getParameter("active_checks_enabled"),Utilities.StrToBoolean(req.getParameter("active_checks_enabledovrd")));
			srv.setActive_checks_enabled(Attr);
			
			Attr = new Trait(req.getParameter("passive_checks_enabled"),Utilities.StrToBoolean(req.getParameter("passive_checks_enabledovrd")));
			srv.setPassive_checks_enabled(Attr);
			
			Attr = new Trait(req.getParameter("check_period"),Utilities.StrToBoolean(req.getParameter("check_periodovrd")));
			srv.setCheck_period(Attr);
			
			Attr = new Trait(req.getParameter("parallelize_check"),Utilities.StrToBoolean(req.getParameter("parallelize_checkovrd")));
			srv.setParallelize_check(Attr);
			
			Attr = new Trait(req.getParameter("obsess_over_service"),Utilities.StrToBoolean(req.getParameter("obsess_over_serviceovrd")));
			srv.setObsess_over_service(Attr);
			
			Attr = new Trait(req.getParameter("check_freshness"),Utilities.StrToBoolean(req.getParameter("check_freshnessovrd")));
			srv.setCheck_freshness(Attr);
			
			Attr = new Trait(req.getParameter("freshness_threshold"),Utilities.StrToBoolean(req.getParameter("freshness_thresholdovrd")));
			srv.setFreshness_threshold(Attr);
			
			Attr = new Trait(req.getParameter("event_handler"),Utilities.StrToBoolean(req.getParameter("event_handlerovrd")));
			srv.setEvent_handler(Attr);
			
			Attr = new Trait(req.getParameter("event_handler_enabled"),Utilities.StrToBoolean(req.getParameter("event_handler_enabledovrd")));
			srv.setEvent_handler_enabled(Attr);
			
			Attr = new Trait(req.getParameter("low_flap_threshold"),Utilities.StrToBoolean(req.getParameter("low_flap_thresholdovrd")));
			srv.setLow_flap_threshold(Attr);
			
			Attr = new Trait(req.getParameter("high_flap_threshold"),Utilities.StrToBoolean(req.getParameter("high_flap_thresholdovrd")));
			srv.setHigh_flap_threshold(Attr);
			
			Attr = new Trait(req.getParameter("flap_detection_enabled"),Utilities.StrToBoolean(req.getParameter("flap_detection_enabledovrd")));
			srv.setFlap_detection_enabled(Attr);
			
			Attr = new Trait(req.getParameter("process_perf_data"),Utilities.StrToBoolean(req.getParameter("process_perf_dataovrd")));
			srv.setProcess_perf_data(Attr);
			
			Attr = new Trait(req.getParameter("retain_status_information"),Utilities.StrToBoolean(req.getParameter("retain_status_informationovrd")));
			srv.setRetain_status_information(Attr);
			
			Attr = new Trait(req.getParameter("retain_nonstatus_information"),Utilities.StrToBoolean(req.getParameter("retain_nonstatus_informationovrd")));
			srv.setRetain_nonstatus_information(Attr);
			
			Attr = new Trait(req.getParameter("notification_interval"),Utilities.StrToBoolean(req.getParameter("notification_intervalovrd")));
			srv.setNotification_interval(Attr);
			
			Attr = new Trait(req.getParameter("notification_period"),Utilities.StrToBoolean(req.getParameter("notification_periodovrd")));
			srv.setNotification_period(Attr);
			
			Attr = new Trait(req.getParameter("notification_options"),Utilities.StrToBoolean(req.getParameter("notification_optionsovrd")));
			srv.setNotification_options(Attr);
			
			Attr = new Trait(req.getParameter("notifications_enabled"),Utilities.StrToBoolean(req.getParameter("notifications_enabledovrd")));
			srv.setNotifications_enabled(Attr);
			
			Attr = new Trait(req.getParameter("stalking_options"),Utilities.StrToBoolean(req.getParameter("stalking_optionsovrd")));
			srv.setStalking_options(Attr);
			
			// Contact-group changes are a separate sub-operation. When any "elimina_contact_group"
			// values are posted they are removed, and "inserta_contact_group" is read only when
			// none are. A request that changes groups does not save the other attributes.
			String[] members = req.getRequest().getParameterValues("elimina_contact_group");
			String subaction = null;
			String id_srv=null;
			Result memberupdate = new Result();
			
			// memberupdate starts as SQL_OK so the loop below runs its first pass.
			if(members!=null && members.length>0){
				id_srv = req.getParameter("Id_Service");
				memberupdate.setCode(Constants.SQL_OK);
				subaction = "elimina";
			}else{
				members = req.getRequest().getParameterValues("inserta_contact_group");
				if(members!=null && members.length>0){
					id_srv = req.getParameter("Id_Service");
					memberupdate.setCode(Constants.SQL_OK);
					subaction = "inserta";
				}
			}
			if(subaction!=null){
				OracleServiceDAO oraService;
				oraService = (OracleServiceDAO)oraFct.getServiceDAO();
				// Applies one DAO call per group and stops after the first result that is not
				// SQL_OK. For example, with groups A, B and C, a failure on B means C is never
				// tried, and B's result decides the message.
				for(int i=0;( i<members.length) && (memberupdate.getCode()==Constants.SQL_OK);i++){
					Attr = new Trait(members[i]);
					// Each group goes through the generic deleteTrait or insertTrait on the
					// "contact_groups" attribute of the service named by id_srv.
					if (subaction.equals("elimina")){
						log.debug("Se elimina el grupo "+members[i]+" del servicio "+id_srv);
						memberupdate = oraService.deleteTrait("contact_groups",id_srv,Attr);
					}else{
						log.debug("Se inserta el grupo "+members[i]+" en el servicio "+id_srv);
						memberupdate = oraService.insertTrait("contact_groups",id_srv,Attr);
					}
				}
				// On success the next action reopens the same service's detail page, built from
				// its Id_Service value.
				if(memberupdate.getCode()==Constants.SQL_OK){
					this.resOperation=new HashMap();
					((HashMap)this.resOperation).put("resultado","Actualización del los contactgroups del servicio correcta");
					((HashMap)this.resOperation).put("accion","verService&Id_Service="+srv.getId_Service().getValue());
					oraFct.closeConnection();
					return null;
				}else if(memberupdate.getCode()==Constants.SQL_GENERAL_ERROR){
					this.error = "Error en la actualización";
					oraFct.closeConnection();
					return null;
				}else{
					this.error = memberupdate.getDescription();
					oraFct.closeConnection();
					return null;
				}
			}else{
				ServiceTO plnt=null;
				// An empty "plantilla" means no template. Otherwise the template is found by name,
				// and a null result or more than one match ends the update with an error.
				if(! srv.getTemplate().getValue().toString().equals("")){
					OracleServiceDAO oraService;
					oraService = (OracleServiceDAO)oraFct.getServiceDAO();
					
					ServiceTO filter = new ServiceTO();
					filter.setName(srv.getTemplate());
					
					ServiceTO[] srvaux = oraService.findTemplate(filter);
					if (srvaux==null) {
						this.error = "No se encuentra la plantilla";
						oraFct.closeConnection();
						return null;
					}else if(srvaux.length>1){
						this.error = "Plantillas duplicadas";
						oraFct.closeConnection();
						return null;
					}else {
						plnt = oraService.showService(srvaux[0]);
					}
				}
				// The same required-field rule as insertion, but an empty string marks a missing
				// form value and contact_groups is not checked, since groups change only through
				// the sub-operation above.
				if(		(srv.getHost_name().getValue().toString().equals("") && ((plnt==null)|| (plnt.getHost_name().getValue()==null)))||
						(srv.getCheck_command().getValue().toString().equals("") && ((plnt==null)||(plnt.getCheck_command().getValue()==null)))||
						(srv.getMax_check_attempts().getValue().toString().equals("") && ((plnt==null)||(plnt.getMax_check_attempts().getValue()==null)))||
						(srv.getNormal_check_interval().getValue().toString().equals("") && ((plnt==null)||(plnt.getNormal_check_interval().getValue()==null)))||
						(srv.getRetry_check_interval().getValue().toString().equals("") && ((plnt==null)||(plnt.getRetry_check_interval().getValue()==null)))||
						(srv.getCheck_period().getValue().toString().equals("")  && ((plnt==null)|| (plnt.getCheck_period().getValue()==null)))||
						(srv.getNotification_interval().getValue().toString().equals("") && ((plnt==null)|| (plnt.getNotification_interval().getValue()==null)))||
						(srv.getNotification_period().getValue().toString().equals("") && ((plnt==null)|| (plnt.getNotification_period().getValue()==null)))||
						(srv.getNotification_options().getValue().toString().equals("") && ((plnt==null)|| (plnt.getNotification_options().getValue()==null)))
				){
					this.error = "No se han introducido todos los parámetros necesarios";
					oraFct.closeConnection();
					return null;
				}
				OracleServiceDAO oraService;
				oraService = (OracleServiceDAO)oraFct.getServiceDAO();
				ServiceTO[] srvs = {srv};
				// Sends the whole srv, including empty fields, to updateService. Success returns
				// to this service's detail page, and failures map to messages as for insertion.
				result = oraService.updateService(srvs);
				if(result[0].getCode()==Constants.SQL_OK){
					this.resOperation=new HashMap();
					((HashMap)this.resOperation).put("resultado","Actualización del Servicio realizada con exito");
					((HashMap)this.resOperation).put("accion","verService&Id_Service="+srv.getId_Service().getValue());
					oraFct.closeConnection();
					return null;
				}else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR){
					this.error = "Error en la actualización";
					oraFct.closeConnection();
					return null;
				}else{
					this.error = result[0].getDescription();
					oraFct.closeConnection();
					return null;
				}
			}
		}	
		// Reached only by the display branches or an unmatched action; every write branch has
		// already returned.
		oraFct.closeConnection();
		return view;		
	}		

	public Object getCommands() {
		return commands;
	}

	public Object getContactgroups() {
		return contactgroups;
	}

	/**
	 * Always null, because this action never loads contacts.
	 */
	public Object getContacts() {
		return null;
	}

	public Object getData() {
		return data;
	}

	public Object getError() {
		return error;
	}

	/**
	 * Always null, because this action never loads host groups.
	 */
	public Object getHostgroups() {
		return null;
	}

	public Object getHosts() {
		return hosts;
	}

	public Object getTemplate() {
		return template;
	}

	public Object getPlntavaliables() {
		return plntavaliables;
	}

	public Object getResOperation() {
		return resOperation;
	}

	public Object getTimeperiods() {
		return timeperiods;
	}

	public String getView() {
		return view;
	}

	public Object getPlatforms() {
		return platforms;
	}
	
	/**
	 * Always null; the service list is exposed through getData instead.
	 */
	public Object getServices() {
		return null;
	}
}
