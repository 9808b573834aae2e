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
import nagios.ConfigurationObjects.TimeperiodTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleCommandDAO;
import nagios.DAO.oracle.OracleContactgroupDAO;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.DAO.oracle.OracleHostDAO;
import nagios.DAO.oracle.OraclePlatformDAO;
import nagios.DAO.oracle.OracleTimeperiodDAO;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;
import nagios.utilities.Trait;
import nagios.utilities.Utilities;

import org.apache.log4j.Logger;

/**
 * Implementación del patrón Action para la entidad Host
 * 
 */
public class HostAction implements Action {
	// Log4j
	private static Logger log = Logger.getLogger(HostAction.class);
	// Vista siguiente
	private String view;
	// Datos para la vista
	private Object data;
	// Error
	private Object error;
	// Objetos para calcular los miembros disponibles
	private Object timeperiods;
	private Object template;
	private Object commands;
	private Object contactgroups;
	private Object plntavaliables;
	// Resultado de una operación (insert,...)
	private Object resOperation;
	private Object platforms;
	
	/**
	 * Implementación del método execute
	 * @return vista
	 * @throw exception
	 */
	public String execute(ReqUtil req, HttpServletResponse res) throws ServletException, IOException {
		// Obtención de la factoria de Oracle
		OracleDAOFactory oraFct = (OracleDAOFactory) DAOFactory
				.getDAOFactory(DAOFactory.ORACLE);
		// Obtención de la acción pedida
		String action = req.getParameter("accion");
		// Obtención del usuario de la sesión para los permisos
		AdmUserTO user=new AdmUserTO();
		user=(AdmUserTO)req.getRequest().getSession().getAttribute("usuarioAdm");
		
		/*
		 * Acción correspondiente al listado de todos los Hosts
		 */
		if (action.equals("listarHosts")) {
			HostTO[] Hosts = null;
			HostTO filter = null;
			HostTO[] tmpl_aux = null;
			
			// Se crea un objeto del tipo OracleHostDAO 
			OracleHostDAO oraHost = (OracleHostDAO)oraFct.getHostDAO();
					
			// Se comprueban los permisos
			if (user.isAdmin()){
				
				// Se encuentran los hosts
				Hosts = oraHost.findHost(null);
				// Se completan los Hosts encontrados con el nombre de su plantilla
				if (Hosts!=null){
					log.debug("Se han encontrado elementos");
					for (int i=0;i<Hosts.length;i++){
						// Se busca la plantilla de todos para quedarnos con su nombre
						if (Hosts[i].getTemplate().getValue()!=null && !Hosts[i].getTemplate().getValue().equals("")){
							filter = new HostTO();
							filter.setId_Host(Hosts[i].getTemplate());
							// Se encuentra la plantilla correspondiente al host actual
							tmpl_aux = oraHost.findTemplate(filter);
							// Si no se encuentra o hay varios con el mismo ID => Error
							if (tmpl_aux==null || tmpl_aux.length!=1){
								oraFct.closeConnection();
								error = "No se encuentra la plantilla correspondiente al Host "+Hosts[i].getId_Host().getValue()+" o está duplicada";
								return null;
							}
							// Si rellena el objeto asignando el nombre de la plantilla
							Hosts[i].setTemplate(tmpl_aux[0].getName());
						}	
					}
					
				}else{ 
					log.debug("No se encontraron elementos");
				}
			}
			// Se asignan los datos para la vista
			if (Hosts!=null){
				data = new HostTO[Hosts.length];
				data = Hosts;
			}
			// Se identifica la vista siguiente
			view = "Hosts/listarHosts.jsp";
		/*
		 * Acción correspondiente a ver los datos concretos de un Host
		 */
		} else if (action.equals("verHost")) {
			HostTO Host = null;
			HostTO plnt = null;
			HostTO filter = new HostTO();
			OracleHostDAO oraHost = (OracleHostDAO)oraFct.getHostDAO();
			TimeperiodTO[] periods = null;
			CommandTO[] comms = null;
			CommandTO commsfilter = new CommandTO();
			HostTO[] plnts = null;
			ContactgroupTO[] contgroups = null;
			PlatformTO[] pltforms = null;
			
			
			// Se localiza el identificador del Host a visualizar
			Trait Attr = new Trait(req.getParameter("id_host"));
			// Si se ha encontrado el identificador
			if (Attr.getValue()!=null && Attr.getValue().toString().length()!=0){
				filter.setId_Host(Attr);
			}
			
			// Se localiza el nombre del Host a visualizar
			Attr = new Trait(req.getParameter("host_name"));
			// Si se ha encontrado
			if (Attr.getValue()!=null && Attr.getValue().toString().length()!=0){				
				HostTO filter_aux = new HostTO();
				HostTO[] result_aux=null;
				
				// Se busca el host dado su nombre
				filter_aux.setHost_name(Attr);
				result_aux = oraHost.findHost(filter_aux);
				
				// Se comprueba que existe y es el unico de dicho nombre
				if (result_aux==null || result_aux.length != 1){
					error="No se encuentra el host.";
					oraFct.closeConnection();
					return null;
				}
				
				filter.setId_Host(result_aux[0].getId_Host());
			}
			
			// Se encuentra el Host a visualizar
			Host = oraHost.showHost(filter);
			// Se guarda en la vista si no hay error
			if (Host==null){
				log.debug("No se encuentra el host");
				oraFct.closeConnection();
				return null;
			}
			
			// Se busca la plantilla
			if (Host.getTemplate().getValue()!=null && !Host.getTemplate().getValue().equals("")){
			
				filter = new HostTO();
				filter.setId_Host(Host.getTemplate());
				
				log.debug("Se busca la template del Host");
				HostTO[] hostaux = oraHost.findTemplate(filter);
				
				// Si no se encuentra la plantilla
				if (hostaux == null){
					error = "No se ha encontrado la plantilla";
					oraFct.closeConnection();
					return null;
					
				// Si se encuentra mas de una plantilla
				}else if (hostaux.length > 1){
					error = "Plantillas duplicadas";
					oraFct.closeConnection();
					return null;
				}
				
				// Se obtienen los datos globales de la plantilla
				plnt = oraHost.showHost(hostaux[0]);
				// Se guarda la plantilla en la vista
				if (plnt!=null){
					template = new HostTO();
					template = plnt;
				}
			}
			
			// Si existe plantilla se muestra por nombre
			if (plnt!=null){
				Host.setTemplate(plnt.getName());
			}
			
			// Se guarda el Host a visualizar
			data = new HostTO();
			data = Host;
			
			// Se obtienen todos los objetos necesarios para el cálculo de miembros disponibles			
			OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
			OracleCommandDAO oraCommand = (OracleCommandDAO)oraFct.getCommandDAO();
			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO)oraFct.getContactgroupDAO();
			OraclePlatformDAO oraPlatform = (OraclePlatformDAO)oraFct.getPlatformDAO();
			
			
			// Se obtienen todos los time periods 
			log.debug("Se obtienen todos los time periods");
			periods = oraTimeperiod.findTimeperiod(null);
			
			// Se obtienen todos los comandos de notificación
			log.debug("Se obtienen los comandos de notificación");
			commsfilter.setNotifica(false);
			comms = oraCommand.findCommand(commsfilter);
			
			// Se obtienen todas las plantillas
			log.debug("Se obtienen todas las plantillas");
			plnts = oraHost.findTemplate(null);
			
			// Se obtienen todos los grupos de contactos 
			log.debug("Se obtienen todos los grupos de contactos");
			contgroups = oraContactgroup.findContactgroup(null);
			
			// Se obtienen todas las plataformas 
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);
					
			// Se guardan los objetos para el calculo de miembros disponibles
			if (pltforms!=null){
				platforms = new PlatformTO[pltforms.length];
				platforms = pltforms;
			}
			if (periods!=null){
				timeperiods = new TimeperiodTO[periods.length];
				timeperiods = periods;
			}
			if (comms!=null){
				commands = new CommandTO[comms.length];
				commands = comms;
			}
			if (plnts!=null){
				plntavaliables = new HostTO[plnts.length];
				plntavaliables = plnts;
			}
			if (contgroups!=null){
				ContactgroupTO[] groups =null;
				if (Host.getContact_groups()!=null){
					groups=new ContactgroupTO[contgroups.length];
					int index=0;
					for (int i=0;i<contgroups.length;i++){
						boolean idem = false;
						for (int j=0;j<Host.getContact_groups().length;j++){
							if (contgroups[i].getContactgroup_name().equals(Host.getContact_groups()[j].getValue())){
								idem =true;
							}
						}
						if (!idem){
							groups[index]=contgroups[i];
							index++;
						}
					}
					groups=Arrays.copyOf(groups,index);
				}else{
					groups=contgroups;
				}
				contactgroups = new ContactgroupTO[groups.length];
				contactgroups = groups;
			}
			
			// Se identifica la vista siguiente correspondiente 
			view = "Hosts/verHost.jsp";
		/*
		 * Acción correspondiente al formulario para añadir un Host
		 */
		} else if (action.equals("altaHostForm")) {
			CommandTO[] comms = null;
			CommandTO commsfilter = new CommandTO();
			TimeperiodTO[] periods = null;
			HostTO[] plnts = null;
			ContactgroupTO[] groups = null;
			PlatformTO[] pltforms=null;
			
			// Se obtienen todos los objetos necesarios para asignar los datos a la vista
			OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
			OracleCommandDAO oraCommand = (OracleCommandDAO)oraFct.getCommandDAO();
			OracleHostDAO oraHost = (OracleHostDAO)oraFct.getHostDAO();
			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO)oraFct.getContactgroupDAO();
			OraclePlatformDAO oraPlatform = (OraclePlatformDAO)oraFct.getPlatformDAO();
			// Se obtienen los comandos de notificación
			commsfilter.setNotifica(false);
			

			// Se obtienen todos los objetos necesarios para asignar los datos a la vista
			
			// Se obtienen los comandos
			log.debug("Obtenemos los comandos para enviarlos");
			comms = oraCommand.findCommand(commsfilter);
			
			// Se obtienen los time periods
			log.debug("Obtenemos los time periods para enviarlos");
			periods = oraTimeperiod.findTimeperiod(null);
			
			// Se obtienen las plantillas
			log.debug("Obtenemos las plantillas para enviarlas");
			plnts = oraHost.findTemplate(null);
			
			// Se obtienen los grupos de contactos
			log.debug("Obtenemos los grupos de contactos para enviarlos");
			groups = oraContactgroup.findContactgroup(null);
			
			// Se obtienen todas las plataformas 
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);
					
			// Se guardan los objetos para la vista
			if (pltforms!=null){
				platforms = new PlatformTO[pltforms.length];
				platforms = pltforms;
			}
			if (comms!=null){
				commands = new CommandTO[comms.length];
				commands = comms;
			}
			if (periods!=null){
				timeperiods = new TimeperiodTO[periods.length];
				timeperiods = periods;
			}
			if (plnts!=null){
				plntavaliables = new ContactTO[plnts.length];
				plntavaliables = plnts;
			}
			if (groups!=null){
				contactgroups = new ContactgroupTO[groups.length];
				contactgroups = groups;
			}
			// Se identifica la vista siguiente
			view = "Hosts/altaHostForm.jsp";
		/*
		 * Acción correspondiente a la insercción de un nuevo Host
		 */
		} else if (action.equals("insertarHost")) {
			if (!user.isAdmin()){
				error="El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			HostTO host = new HostTO();
			Result[] result=null;
			Trait Attr=null;
						
			// Se localizan todos los datos introducidos
			Attr=new Trait(req.getParameter("host_name"),Utilities.StrToBoolean(req.getParameter("host_nameovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setHost_name(Attr);
			}
			Attr=new Trait(req.getParameter("alias"),Utilities.StrToBoolean(req.getParameter("aliasovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setAlias(Attr);
			}
			Attr=new Trait(req.getParameter("name"));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setName(Attr);
			}
			Attr=new Trait(req.getParameter("address"),Utilities.StrToBoolean(req.getParameter("addressovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setAddress(Attr);
			}
			Attr=new Trait(req.getParameter("plantilla"));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setTemplate(Attr);
			}
			Attr=new Trait(req.getParameter("plataforma"));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setPlatform(Attr);
			}
			Attr=new Trait(req.getParameter("register"));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setRegister(Attr);
			}
			Attr=new Trait(req.getParameter("checkcommand"),Utilities.StrToBoolean(req.getParameter("checkcommandovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setCheck_command(Attr);
			}
			Attr=new Trait(req.getParameter("max_check_attempts"),Utilities.StrToBoolean(req.getParameter("max_check_attemptsovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setMax_check_attempts(Attr);
			}
			Attr=new Trait(req.getParameter("check_interval"),Utilities.StrToBoolean(req.getParameter("check_intervalovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setCheck_interval(Attr);
			}
			Attr=new Trait(req.getParameter("active_checks_enabled"),Utilities.StrToBoolean(req.getParameter("active_checks_enabledovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setActive_checks_enabled(Attr);
			}
			Attr=new Trait(req.getParameter("passive_checks_enabled"),Utilities.StrToBoolean(req.getParameter("passive_checks_enabledovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setPassive_checks_enabled(Attr);
			}
			Attr=new Trait(req.getParameter("check_period"),Utilities.StrToBoolean(req.getParameter("check_periodovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setCheck_period(Attr);
			}
			Attr=new Trait(req.getParameter("obsess_over_host"),Utilities.StrToBoolean(req.getParameter("obsess_over_hostovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setObsess_over_host(Attr);
			}
			Attr=new Trait(req.getParameter("check_freshness"),Utilities.StrToBoolean(req.getParameter("check_freshnessovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setCheck_freshness(Attr);
			}
			Attr=new Trait(req.getParameter("freshness_threshold"),Utilities.StrToBoolean(req.getParameter("freshness_thresholdovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setFreshness_threshold(Attr);
			}
			Attr=new Trait(req.getParameter("event_handler"),Utilities.StrToBoolean(req.getParameter("event_handlerovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setEvent_handler(Attr);
			}
			Attr=new Trait(req.getParameter("event_handler_enabled"),Utilities.StrToBoolean(req.getParameter("event_handler_enabledovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setEvent_handler_enabled(Attr);
			}
			Attr=new Trait(req.getParameter("low_flap_threshold"),Utilities.StrToBoolean(req.getParameter("low_flap_thresholdovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setLow_flap_threshold(Attr);
			}
			Attr=new Trait(req.getParameter("high_flap_threshold"),Utilities.StrToBoolean(req.getParameter("high_flap_thresholdovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setHigh_flap_threshold(Attr);
			}
			Attr=new Trait(req.getParameter("flap_detection_enabled"),Utilities.StrToBoolean(req.getParameter("flap_detection_enabledovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setFlap_detection_enabled(Attr);
			}
			Attr=new Trait(req.getParameter("process_perf_data"),Utilities.StrToBoolean(req.getParameter("process_perf_dataovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setProcess_perf_data(Attr);
			}
			Attr=new Trait(req.getParameter("retain_status_information"),Utilities.StrToBoolean(req.getParameter("retain_status_informationovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setRetain_status_information(Attr);
			}
			Attr=new Trait(req.getParameter("retain_nonstatus_information"),Utilities.StrToBoolean(req.getParameter("retain_nonstatus_informationovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setRetain_nonstatus_information(Attr);
			}
			Attr=new Trait(req.getParameter("notification_interval"),Utilities.StrToBoolean(req.getParameter("notification_intervalovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setNotification_interval(Attr);
			}
			Attr=new Trait(req.getParameter("notification_period"),Utilities.StrToBoolean(req.getParameter("notification_periodovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setNotification_period(Attr);
			}
			Attr=new Trait(req.getParameter("notification_options"),Utilities.StrToBoolean(req.getParameter("notification_optionsovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setNotification_options(Attr);
			}
			Attr=new Trait(req.getParameter("notifications_enabled"),Utilities.StrToBoolean(req.getParameter("notifications_enabledovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setNotifications_enabled(Attr);
			}
			Attr=new Trait(req.getParameter("stalking_options"),Utilities.StrToBoolean(req.getParameter("stalking_optionsovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				host.setStalking_options(Attr);
			}
			Attr=new Trait(req.getParameter("contact_groups"),Utilities.StrToBoolean(req.getParameter("contact_groupsovrd")));
			if (Attr.getValue()!= null && Attr.getValue().toString().length() > 0){
				Trait[] Attrs =new Trait[1];
				Attrs[0]=Attr;
				host.setContact_groups(Attrs);
			}
			
			// Se comprueban los datos imprescindibles
			if (host.getHost_name()!=null && host.getHost_name().getValue().toString().length()!=0
			&& host.getAlias()!= null && host.getAlias().getValue().toString().length()!=0
			&& host.getAddress()!=null && host.getAddress().getValue().toString().length()!=0){
				
				HostTO plnt=null;
				
				// Si se ha introducido un nombre de una plantilla, se comprueba que es correcto buscando su valor
				if (host.getTemplate()!=null){
					
					OracleHostDAO oraHost = (OracleHostDAO)oraFct.getHostDAO();
					                               
					HostTO filter = new HostTO();
					
					// Se asigna el nombre de la plantilla para poder buscarla
					filter.setName(host.getTemplate());
					
					log.debug("Se busca la plantilla para hacer comprobaciones");
					HostTO[] hostaux = oraHost.findTemplate(filter);
					
					// Si no se encuentra la plantilla
					if (hostaux == null){
						error = "No se encuentra la plantilla";
						oraFct.closeConnection();
						return null;
						
					// Si se encuentra mas de una plantilla
					}else if (hostaux.length > 1){
						error = "Plantillas duplicadas";
						oraFct.closeConnection();
						return null;
					}
					
					// Se obtienen los datos globales de la plantilla
					plnt = oraHost.showHost(hostaux[0]);
					
				}
				
				// Se comprueban los datos imprescindibles encontrar en la plantilla, si la hay
				if (!(host.getMax_check_attempts()==null && (plnt==null || plnt.getMax_check_attempts().getValue().toString().equals(""))) 
					&& !(host.getCheck_period()==null && (plnt==null || plnt.getCheck_period().getValue().toString().equals("")))
					&& !(host.getNotification_interval()==null && (plnt==null || plnt.getNotification_interval().getValue().toString().equals(""))) 
					&& !(host.getNotification_period()==null && (plnt==null || plnt.getNotification_period().getValue().toString().equals(""))) 
					&& !(host.getNotification_options()==null && (plnt==null || plnt.getNotification_options().getValue().toString().equals(""))) 
					&& !(host.getContact_groups()==null && (plnt==null || plnt.getContact_groups()==null))
					){
						
					// Se crea un objeto del tipo OracleHostDAO para realizar la insercción
					OracleHostDAO oraHost = (OracleHostDAO)oraFct.getHostDAO();
					
					// Se insertan los datos
					HostTO[] hosts = new HostTO[1];
					hosts[0]=host;
					result=oraHost.insertHost(hosts);
					
					// Se evalua el resultado (-1: correcto, 0: error), si hay error, se guarda el código y descripción 
					if (result[0].getCode()==Constants.SQL_OK){
						resOperation=new HashMap<String,String>();
						((HashMap<String,String>)resOperation).put("resultado","Inserción del Host realizada con exito");
						((HashMap<String,String>)resOperation).put("accion","listarHosts");
						oraFct.closeConnection();
						return null;
					}else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR){
						error="Error en ls inserción";
						oraFct.closeConnection();
						return null;
					}else{
						error=result[0].getDescription();
						oraFct.closeConnection();
						return null;
					}
						
				}else{
					error="No se han introducido todos los parámetros necesarios";
					oraFct.closeConnection();
					return null;
				}
				
				
			}else{
				error="No se han introducido todos los parámetros imprescindibles";
				oraFct.closeConnection();
				return null;
			}
		/*
		 * Acción correspondiente al borrado de un Host
		 */
		}else if (action.equals("borrarHost")){
			if (!user.isAdmin()){
				error="El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			HostTO host = new HostTO();
			Trait Attr=null;
			Result[] result=null;
			Attr=new Trait(req.getParameter("id_host"));
			if (Attr !=null && Attr.getValue()!=null){
				host.setId_Host(Attr);
			}else{
				error="No se identifica el host a borrar";
				oraFct.closeConnection();
				return null;
			}
			// Se crea un objeto del tipo OracleHostDAO para realizar el borrado
			OracleHostDAO oraHost = (OracleHostDAO)oraFct.getHostDAO();
			
			// Se borran los datos
			HostTO[] hosts = new HostTO[1];
			hosts[0]=host;
			result=oraHost.deleteHost(hosts);
			
			// Se evalua el resultado (-1: correcto, 0: error), si hay error, se guarda el código y descripción
			if (result[0].getCode()==Constants.SQL_OK){
				resOperation=new HashMap<String,String>();
				((HashMap<String,String>)resOperation).put("resultado","Borrado del Host realizado con exito");
				((HashMap<String,String>)resOperation).put("accion","listarHosts");
				oraFct.closeConnection();
				return null;
			}else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR){
				error="Error en el borrado";
				oraFct.closeConnection();
				return null;
			}else{
				error=result[0].getDescription();
				oraFct.closeConnection();
				return null;
			}
		/*
		 * Acción correspondiente a la actualización de los datos de un Host
		 */
		}else if (action.equals("actualizarHost")){
			if (!user.isAdmin()){
				error="El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			HostTO host = new HostTO();
			Result[] result=null;
			Trait Attr=null;
						
			// Se localizan todos los datos introducidos
			Attr=new Trait(req.getParameter("id_host"));
			host.setId_Host(Attr);
			Attr=new Trait(req.getParameter("host_name"),Utilities.StrToBoolean(req.getParameter("host_nameovrd")));
			host.setHost_name(Attr);
			Attr=new Trait(req.getParameter("alias"),Utilities.StrToBoolean(req.getParameter("aliasovrd")));
			host.setAlias(Attr);
			Attr=new Trait(req.getParameter("address"),Utilities.StrToBoolean(req.getParameter("addressovrd")));
			host.setAddress(Attr);
			Attr=new Trait(req.getParameter("plataforma"));
			host.setPlatform(Attr);
			Attr=new Trait(req.getParameter("register"));
			host.setRegister(Attr);
			Attr=new Trait(req.getParameter("name"));
			host.setName(Attr);
			Attr=new Trait(req.getParameter("plantilla"));
			host.setTemplate(Attr);
			Attr=new Trait(req.getParameter("check_command"),Utilities.StrToBoolean(req.getParameter("check_commandovrd")));
			host.setCheck_command(Attr);
			Attr=new Trait(req.getParameter("max_check_attempts"),Utilities.StrToBoolean(req.getParameter("max_check_attemptsovrd")));
			host.setMax_check_attempts(Attr);
			Attr=new Trait(req.getParameter("check_interval"),Utilities.StrToBoolean(req.getParameter("check_intervalovrd")));
			host.setCheck_interval(Attr);
			Attr=new Trait(req.getParameter("active_checks_enabled"),Utilities.StrToBoolean(req.getParameter("active_checks_enabledovrd")));
			host.setActive_checks_enabled(Attr);
			Attr=new Trait(req.getParameter("passive_checks_enabled"),Utilities.StrToBoolean(req.getParameter("passive_checks_enabledovrd")));
			host.setPassive_checks_enabled(Attr);
			Attr=new Trait(req.getParameter("check_period"),Utilities.StrToBoolean(req.getParameter("check_periodovrd")));
			host.setCheck_period(Attr);
			Attr=new Trait(req.getParameter("obsess_over_host"),Utilities.StrToBoolean(req.getParameter("obsess_over_hostovrd")));
			host.setObsess_over_host(Attr);
			Attr=new Trait(req.getParameter("check_freshness"),Utilities.StrToBoolean(req.getParameter("check_freshnessovrd")));
			host.setCheck_freshness(Attr);
			Attr=new Trait(req.getParameter("freshness_threshold"),Utilities.StrToBoolean(req.getParameter("freshness_thresholdovrd")));
			host.setFreshness_threshold(Attr);
			Attr=new Trait(req.getParameter("event_handler"),Utilities.StrToBoolean(req.getParameter("event_handlerovrd")));
			host.setEvent_handler(Attr);
			Attr=new Trait(req.getParameter("event_handler_enabled"),Utilities.StrToBoolean(req.getParameter("event_handler_enabledovrd")));
			host.setEvent_handler_enabled(Attr);
			Attr=new Trait(req.getParameter("low_flap_threshold"),Utilities.StrToBoolean(req.getParameter("low_flap_thresholdovrd")));
			host.setLow_flap_threshold(Attr);
			Attr=new Trait(req.getParameter("high_flap_threshold"),Utilities.StrToBoolean(req.getParameter("high_flap_thresholdovrd")));
			host.setHigh_flap_threshold(Attr);
			Attr=new Trait(req.getParameter("flap_detection_enabled"),Utilities.StrToBoolean(req.getParameter("flap_detection_enabledovrd")));
			host.setFlap_detection_enabled(Attr);
			Attr=new Trait(req.getParameter("process_perf_data"),Utilities.StrToBoolean(req.getParameter("process_perf_dataovrd")));
			host.setProcess_perf_data(Attr);
			Attr=new Trait(req.getParameter("retain_status_information"),Utilities.StrToBoolean(req.getParameter("retain_status_informationovrd")));
			host.setRetain_status_information(Attr);
			Attr=new Trait(req.getParameter("retain_nonstatus_information"),Utilities.StrToBoolean(req.getParameter("retain_nonstatus_informationovrd")));
			host.setRetain_nonstatus_information(Attr);
			Attr=new Trait(req.getParameter("notification_interval"),Utilities.StrToBoolean(req.getParameter("notification_intervalovrd")));
			host.setNotification_interval(Attr);
			Attr=new Trait(req.getParameter("notification_period"),Utilities.StrToBoolean(req.getParameter("notification_periodovrd")));
			host.setNotification_period(Attr);
			Attr=new Trait(req.getParameter("notification_options"),Utilities.StrToBoolean(req.getParameter("notification_optionsovrd")));
			host.setNotification_options(Attr);
			Attr=new Trait(req.getParameter("notifications_enabled"),Utilities.StrToBoolean(req.getParameter("notifications_enabledovrd")));
			host.setNotifications_enabled(Attr);
			Attr=new Trait(req.getParameter("stalking_options"),Utilities.StrToBoolean(req.getParameter("stalking_optionsovrd")));
			host.setStalking_options(Attr);
			
			String[] members=null;
			String subaction=null;
			String id_host=null;
			Result memberupdate=new Result();
			
			// Se intentan obtener grupos de contactos a eliminar del Host
			members=req.getRequest().getParameterValues("elimina_contact_group");
			// Si hay algún miembro a eliminar
			if (members!=null && members.length>0){
				id_host=req.getParameter("id_host");
				memberupdate.setCode(Constants.SQL_OK);
				subaction="elimina";
			}else{
				// Se intentan obtener grupos de contactos a añadir
				members=req.getRequest().getParameterValues("inserta_contact_group");
				// Si hay algún miembro a añadir
				if (members!=null && members.length>0){
					id_host=req.getParameter("id_host");
					memberupdate.setCode(Constants.SQL_OK);
					subaction="inserta";
				}
			}
			
			// Si hay una subacción a realizar
			if (subaction!=null){
			
				// Se crea un objeto del tipo OracleHostDAO para actualizar los grupos
				OracleHostDAO oraHost = (OracleHostDAO)oraFct.getHostDAO();
				
				// Se realizan todas las operaciones hasta acabar o hasta error
				for (int i=0;i<members.length && memberupdate.getCode()==Constants.SQL_OK;i++){
					Attr=new Trait(members[i]);
					// Dependiendo de a realizar
					if (subaction.equals("elimina")){
						log.debug("Se elimina el grupo "+members[i]+" del host "+id_host);
						memberupdate = oraHost.deleteTrait("contact_groups",id_host, Attr);
					}else{
						log.debug("Se inserta el grupo "+members[i]+" en el host "+id_host);
						memberupdate = oraHost.insertTrait("contact_groups",id_host, Attr);
					}
				}
				// Mensaje con el resultado de la operación
				if (memberupdate.getCode()==Constants.SQL_OK){
					resOperation=new HashMap<String,String>();
					((HashMap<String,String>)resOperation).put("resultado","Actualización del los contactgroups del host correcta");
					((HashMap<String,String>)resOperation).put("accion","verHost&id_host="+host.getId_Host().getValue());
					oraFct.closeConnection();
					return null;
				}else if(memberupdate.getCode()==Constants.SQL_GENERAL_ERROR){
					error="Error en la actualización";
					oraFct.closeConnection();
					return null;
				}else{
					error=memberupdate.getDescription();
					oraFct.closeConnection();
					return null;
				}
			
			// En otro caso se prosigue por el camino normal	
			}else{
				
				// Se comprueban los datos imprescindibles
				if (!host.getHost_name().getValue().toString().equals("") && host.getHost_name().getValue().toString().length()!=0
				&& !host.getAlias().getValue().toString().equals("") && host.getAlias().getValue().toString().length()!=0
				&& !host.getAddress().getValue().toString().equals("") && host.getAddress().getValue().toString().length()!=0){
	
					
					HostTO plnt=null;
					
					// Si se ha introducido un nombre de una plantilla, se comprueba que es correcto buscando su valor
					if (!host.getTemplate().getValue().toString().equals("")){
						
						OracleHostDAO oraHost = (OracleHostDAO)oraFct.getHostDAO();
						                               
						HostTO filter = new HostTO();
						
						// Se asigna el nombre de la plantilla para poder buscarla
						filter.setName(host.getTemplate());
						
						log.debug("Se busca la plantilla para realizar comprobaciones.");
						HostTO[] hostaux = oraHost.findTemplate(filter);
						
						// Si no se encuentra la plantilla
						if (hostaux == null){
							error = "No se encuentra la plantilla";
							oraFct.closeConnection();
							return null;
							
						// Si se encuentra mas de una plantilla
						}else if (hostaux.length > 1){
							error = "Plantillas duplicadas";
							oraFct.closeConnection();
							return null;
						}
						
						// Se obtienen los datos globales de la plantilla
						plnt = oraHost.showHost(hostaux[0]);
						
					}
					
					// Se comprueban los datos imprescindibles con los datos de la plantilla
					if (!(host.getMax_check_attempts().getValue().toString().equals("") && (plnt==null || plnt.getMax_check_attempts().getValue().toString().equals(""))) 
						&& !(host.getCheck_period().getValue().toString().equals("") && (plnt==null || plnt.getCheck_period().getValue().toString().equals("")))
						&& !(host.getNotification_interval().getValue().toString().equals("") && (plnt==null || plnt.getNotification_interval().getValue().toString().equals(""))) 
						&& !(host.getNotification_period().getValue().toString().equals("") && (plnt==null || plnt.getNotification_period().getValue().toString().equals(""))) 
						&& !(host.getNotification_options().getValue().toString().equals("") && (plnt==null || plnt.getNotification_options().getValue().toString().equals("")))
						){
							
						//Se crea un objeto del tipo OracleHostDAO para realizar la actualización
						OracleHostDAO oraHost = (OracleHostDAO)oraFct.getHostDAO();
						
						//Se actualizan los datos
						HostTO[] hosts = new HostTO[1];
						hosts[0]=host;
						result=oraHost.updateHost(hosts);
						
						//Se evalua el resutado (-1: correcto, 0: error), si hay error, se guarda el código y descripción
						if (result[0].getCode()==Constants.SQL_OK){
							resOperation=new HashMap<String,String>();
							((HashMap<String,String>)resOperation).put("resultado","Actualización del Host realizada con exito");
							((HashMap<String,String>)resOperation).put("accion","verHost&id_host="+host.getId_Host().getValue());
							oraFct.closeConnection();
							return null;
						}else if(result[0].getCode()==Constants.SQL_GENERAL_ERROR){
							error="Error en la actualización";
							oraFct.closeConnection();
							return null;
						}else{
							error=result[0].getDescription();
							oraFct.closeConnection();
							return null;
						}
						
					}else{
						error="No se han introducido todos los parámetros necesarios";
						oraFct.closeConnection();
						return null;
					}
					
					
				}else{
					error="No se han introducido todos los parámetros imprescindibles";
					oraFct.closeConnection();
					return null;
				}
			}
		}	
		
		// Nos desconectamos de la base de datos
		oraFct.closeConnection();
		// Se retorna la vista
		return view;
	}
	
	/**
	 * Recupera los datos para la vista
	 * @return data
	 */
	public Object getData() {
		return data;
	}
	
	/**
	 * Recupera el error
	 * @return error
	 */
	public Object getError() {
		return error;
	}
	
	/**
	 * Recupera el resultado de una operación
	 * @return resOperation
	 */
	public Object getResOperation() {
		return resOperation;
	}
	
	/**
	 * Devuelve la vista
	 * @return vista
	 */
	public String getView() {
		return view;
	}
	
	/**
	 * Devuelve la plantilla
	 * @return plantilla
	 */
	public Object getTemplate() {
		return template;
	}
	
	/**
	 * Devuelve todos los grupos de host
	 * @return grupos de host
	 */
	public Object getHostgroups() {
		return null;
	}
	
	/**
	 * Devuelve todos los time periods
	 * @return time periods
	 */
	public Object getTimeperiods() {
		return timeperiods;
	}
	
	/**
	 * Devuelve todos los comandos
	 * @return comandos
	 */
	public Object getCommands() {
		return commands;
	}
	
	/**
	 * Devuelve todos los grupos de contactos
	 * @return grupos de contactos
	 */
	public Object getContactgroups() {
		return contactgroups;
	}
	
	/**
	 * Devuelve todas las plantillas disponibles
	 * @return plantillas disponibles
	 */
	public Object getPlntavaliables() {
		return plntavaliables;
	}
	
	/**
	 * Devuelve todos los contactos
	 * @return contactos
	 */
	public Object getContacts() {
		return null;
	}
	
	/**
	 * Devuelve todas las plataformas
	 * @return plataformas
	 */
	public Object getPlatforms() {
		return platforms;
	}
	
	/**
	 * Devuelve todos los services 
	 * @return services
	 */
	public Object getServices() {
		return null;
	}

	/**
	 * Devuelve todos los hosts 
	 * @return hosts
	 */
	public Object getHosts() {
		return null;
	}	
	
	
}
