/*
 * Handles contact, host and service templates through one execute method that branches on the
 * "accion" request parameter. Each branch gets DAOs from one Oracle DAO factory. It either fetches
 * lookup lists for a page or builds a transfer object from form parameters and sends it to the
 * DAO. Its results go into the instance fields that the getters at the end expose. Listing,
 * viewing and creation-form branches return a JSP path. Insert, delete and update branches return
 * null after filling either resOperation with a message and a follow-up action, or error with a
 * message. Every return inside execute closes the factory connection first, and the getters report
 * whatever the last execute call left in the fields.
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
import nagios.DAO.oracle.OracleContactDAO;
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
 * Implements the Action contract with one dispatcher method plus getters. Nothing is cleared
 * between calls, so one instance carries state from one execute to the next.
 */
public class TemplateAction implements Action {

	private static Logger log = Logger.getLogger(TemplateAction.class);

	/**
	 * JSP path set only by the listing, viewing and creation-form branches and returned at the
	 * common exit. Insert, delete and update branches return null and leave it as it was.
	 */
	private String view;
	/**
	 * Results handed to the page, typed Object so one field can hold contact, host or service
	 * arrays depending on the branch. For example, plntavaliables holds the contact template array
	 * after altaPlntContactForm but the host template array after verPlntHost. None of these is
	 * reset at the start of execute, so a value from an earlier call on the same instance stays
	 * visible unless the current branch overwrites it.
	 */
	private Object data, error, 
		timeperiods, template, commands, 
		contactgroups, plntavaliables, resOperation,
		hosts,platforms;

	/**
	 * The action string is compared with case-sensitive equals in one chained if/else, so only the
	 * first matching name runs. A name that matches no branch skips straight to the final close
	 * and returns the view field as it stands.
	 */
	public String execute(ReqUtil req, HttpServletResponse res)
			throws ServletException, IOException {

		// Cast to the Oracle factory because every branch uses Oracle-specific DAO classes. This
		// single factory supplies all the DAOs of one call, and its connection is closed once on
		// each exit path, including the early error returns.
		OracleDAOFactory oraFct =(OracleDAOFactory) DAOFactory
		.getDAOFactory(DAOFactory.ORACLE);
		String action = req.getParameter("accion");
		
		// The session attribute "usuarioAdm" replaces the freshly built object on the next line.
		// Only the four service branches (altaPlntServiceForm, insertarPlntService,
		// borrarPlntService, actualizarPlntService) consult this user's admin flag.
		AdmUserTO user = new AdmUserTO();		
		user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
		
		// Lists every contact template. For each template that itself names a parent template, the
		// stored parent id is replaced with the parent's name so the listing page can show names.
		if (action.equals("listarPlntContacts")){
			
			ContactTO filter = null;
			ContactTO[] plnts,tmpl_aux = null;
			OracleContactDAO oraContact =(OracleContactDAO) oraFct.getContactDAO();
			
			// A null filter is what this branch uses to ask for the whole template list. The
			// lookups inside the loop pass a filter keyed by id instead.
			plnts = oraContact.findTemplate(null);
			
			if (plnts!=null){
				log.debug("Se han encontrado elementos");
				
				for (int i=0;i<plnts.length;i++){
					
					// Before this loop the template trait holds the parent's id. A null or empty
					// value means the entry has no parent, and it is left exactly as returned.
					if (plnts[i].getTemplate().getValue()!=null && !plnts[i].getTemplate().getValue().equals("")){
						filter = new ContactTO();
						filter.setId_Contact(plnts[i].getTemplate());
						
						tmpl_aux= oraContact.findTemplate(filter);
						
						// Exactly one match is required. Zero or several results abort the whole
						// listing with an error naming the offending contact id, so one bad
						// reference keeps the entire list from being shown.
						if (tmpl_aux == null || tmpl_aux.length != 1) {
							oraFct.closeConnection();
							this.error = "No se encuentra la plantilla correspondiente al "+plnts[i].getId_Contact().getValue()+" o está duplicada";  					
							return null;
						}
						
						// Overwrites the parent id with the parent's name inside the returned
						// array itself. If contact X names parent id 7, X's template trait
						// afterwards carries contact 7's name trait.
						plnts[i].setTemplate(tmpl_aux[0].getName());
					}
				}
				
				// data ends up referencing the DAO's own array. The array allocated here is
				// replaced by the next assignment, so its length plays no part.
				this.data = new ContactTO[plnts.length];
				this.data = plnts;
			} else{
				log.debug("No se han encontrado elementos");
			}
	
			
			this.view = "Contacts/listarPlntContacts.jsp";
		}
		else if (action.equals("verPlntContact")){
			
			/******************************************************************************
			 * 	LISTADO DE OPERACIONES QUE INVOCA LA ACCION
			 * 
			 *  1.- Mostrar los datos del contacto
			 *  2.- Mostrar la plantilla del contacto, si la tiene
			 *  3.- Mostrar todos los grupos de contactos
			 *  4.- Mostrar todos los time periods
			 *  5.- Mostrar los comandos de notificación
			 *  6.- Mostrar todas las plataformas
			 *  
			 *****************************************************************************/
						
			ContactTO plnt = new ContactTO();
			// plntused receives the parent template's full record. It stays a blank ContactTO when
			// the contact has no parent or the parent cannot be shown.
			ContactTO plntused = new ContactTO();
			ContactgroupTO[] groups = null; 
			ContactgroupTO group = new ContactgroupTO();
			ContactTO filter = new ContactTO();
			TimeperiodTO[] periods = null;
			CommandTO[] comms = null;
			CommandTO commsfilter = new CommandTO();
			PlatformTO[] pltforms = null;
			
			// The template to display is identified by id_contact. A null or empty value stops the
			// branch before any DAO is created.
			Trait Attr = new Trait(req.getParameter("id_contact"));
			
			if (Attr.getValue() == null ||
					Attr.getValue().toString().length() == 0){
				this.error = "No se identifica la plantilla";
				oraFct.closeConnection();
				return null;
			}
			
			filter.setId_Contact(Attr);
			
			OracleContactDAO oraContact =(OracleContactDAO) oraFct.getContactDAO();
			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct.getContactgroupDAO();
			OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO) oraFct.getTimeperiodDAO();
			OracleCommandDAO oraCommand = (OracleCommandDAO) oraFct.getCommandDAO();
			OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();		
			
			/**
			 *  1.- Mostrar los datos del contacto 
			 */
			log.debug("Se obtienen los parámetros de la plantilla");
			// Fetches the full record for the requested id. Its template trait decides whether a
			// parent lookup follows.
			plnt = oraContact.showContact(filter);
		
			
			/**
			 *  2.- la plantilla que utiliza, si tiene
			 */
			if (plnt.getTemplate().getValue() != null &&
					plnt.getTemplate().getValue().toString().length() > 0){
				
				// The filter is rebuilt around the parent's id, which the contact record keeps in
				// its template trait, so findTemplate searches for the parent.
				filter = new ContactTO();
				filter.setId_Contact(plnt.getTemplate());
				
				log.debug("Se obtienen los datos de la plantilla");
				
				ContactTO[] cntaux= oraContact.findTemplate(filter);
				
				// A null result means the parent id points at nothing; more than one result means
				// the id is duplicated. Both stop the branch with an error before the lookup lists
				// are fetched.
				if (cntaux == null){
					this.error = "No se encuentra la plantilla";
					oraFct.closeConnection();
					return null;
				}
				else if (cntaux.length > 1 ){
					this.error = "Plantillas duplicadas";
					oraFct.closeConnection();
					return null;
				}
				
				// Loads the full parent record from the single match. That record is what the page
				// receives through getTemplate.
				plntused = oraContact.showContact(cntaux[0]);
				
				if(plntused != null){
					this.template = new ContactTO();
					this.template = plntused;
				}				
			}
			// Replaces the parent id on the displayed contact with the parent's name. The parent's
			// full record remains available separately in the template field.
			if (this.template != null) {
				plnt.setTemplate(plntused.getName());
			}
			
			this.data = new ContactTO();
			this.data = plnt;
			
		
			groups = null;
			
			
			/**
			 *  3.- Todos los grupos de contactos
			 */
			log.debug("Se obtienen todos los grupos de contactos");
			// Contact groups, time periods, notification commands and platforms are fetched one
			// after another. Each reaches its field only when the DAO returned a non-null array;
			// otherwise the field keeps its earlier value.
			groups = oraContactgroup.findContactgroup(null);

			/**
			 *  4.- Todos los time periods
			 */
			log.debug("Se obtienen todos los time periods");
			periods = oraTimeperiod.findTimeperiod(null);
			
			/**
			 *  5.- Comandos de notificación
			 */
			log.debug("Se obtienen los comandos de notificación");
			// Setting the notification flag on the command filter selects notification commands
			// for the contact page. The host and service branches set the same flag to false.
			commsfilter.setNotifica(true);
			comms = oraCommand.findCommand(commsfilter);

			/**
			 *  6.- Todas las plataformas
			 */
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);
			
			if (groups != null){
				this.contactgroups = new ContactgroupTO[groups.length];
				this.contactgroups = groups ;
			}			
			if (pltforms != null){
				this.platforms = new PlatformTO[pltforms.length];
				this.platforms = pltforms ;
			}
			if (periods != null){
				this.timeperiods = new TimeperiodTO[periods.length];
				this.timeperiods = periods ;
			}			
			if (comms != null) {
				this.commands = new CommandTO[comms.length];
				this.commands = comms;				
			}			

			this.view = "Contacts/verPlntContact.jsp";
		}		
		else if (action.equals("altaPlntContactForm")){
		
			// Gathers only the lookup lists the empty creation form needs. No request parameter
			// other than the action is read here.
			CommandTO[] comms=null;			
			CommandTO commsfilter = new CommandTO();
			TimeperiodTO[] periods=null;
			ContactTO[] plnts = null;	
			PlatformTO[] pltforms = null;
			
			OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO) oraFct.getTimeperiodDAO();
			OracleCommandDAO oraCommand  = (OracleCommandDAO) oraFct.getCommandDAO();
			OracleContactDAO oraContact = (OracleContactDAO) oraFct.getContactDAO();
			OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
			
			/***
			 *  Mostrar los comandos de notificación
			 */
			commsfilter.setNotifica(true);			
			log.debug("Obtenemos los comandos para enviarlos");
			comms = oraCommand.findCommand(commsfilter);
			
			/**
			 * Mostrar todos los timeperiods
			 */
			log.debug("Obtenemos los time periods para enviarlos");
			periods = oraTimeperiod.findTimeperiod(null);	
			
			/***
			 * Mostrar todas las plantillas
			 */
			log.debug("Obtenemos las plantillas para enviarlas");
			// All existing contact templates are offered as possible parents of the new one and
			// end up in plntavaliables.
			plnts = oraContact.findTemplate(null);
					
			/**
			 *  Todas las plataformas
			 */
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);
			
			if (pltforms != null){
				this.platforms = new PlatformTO[pltforms.length];
				this.platforms = pltforms ;
			}
			if (comms != null ){
				this.commands = new CommandTO[comms.length];
				this.commands = comms;				
			}
			if (periods != null){
				this.timeperiods = new TimeperiodTO[periods.length];
				this.timeperiods = periods ;
			}
			if (plnts != null){
				this.plntavaliables = new ContactTO[plnts.length];
				this.plntavaliables = plnts;
			}
			
			this.view = "Contacts/altaPlntContactForm.jsp";
		}
		
		else if (action.equals("insertarPlntContact")){
			
			// Builds a ContactTO from the form. Each attribute is copied only when its parameter
			// is non-empty, so omitted fields keep whatever a new ContactTO holds and the
			// required-field test below can rely on null getters.
			ContactTO contact = new ContactTO();
			ContactTO [] contcs;
			Result result[]=null;
			Trait Attr = null;
			
			// Two-argument traits pair the submitted value with a flag that Utilities.StrToBoolean
			// derives from the parameter of the same name plus "ovrd". For example, alias is
			// paired with aliasovrd. plataforma, name and plantilla are built from the value
			// alone.
			Attr= new Trait(req.getParameter("contact_name"),Utilities.StrToBoolean(req.getParameter("contact_nameovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setContact_name(Attr);
			}
			
			Attr = new Trait(req.getParameter("alias"),Utilities.StrToBoolean(req.getParameter("aliasovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setAlias(Attr);
			}
			
			Attr= new Trait(req.getParameter("plataforma"));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setPlatform(Attr);
			}							

			Attr = new Trait(req.getParameter("name"));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setName(Attr);
			}
			
			// plantilla carries the chosen parent template's identifier exactly as the form
			// submitted it, and the DAO receives it in that form.
			Attr = new Trait(req.getParameter("plantilla"));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setTemplate(Attr);
			}
			
			Attr= new Trait(req.getParameter("host_notification_period"),Utilities.StrToBoolean(req.getParameter("host_notification_periodovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setHost_notification_period(Attr);
			}
			
			Attr= new Trait(req.getParameter("service_notification_period"),Utilities.StrToBoolean(req.getParameter("service_notification_periodovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setService_notification_period(Attr);
			}
			
			Attr= new Trait(req.getParameter("host_notification_options"),Utilities.StrToBoolean(req.getParameter("host_notification_optionsovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setHost_notification_options(Attr);;
			}
			
			Attr= new Trait(req.getParameter("service_notification_options"),Utilities.StrToBoolean(req.getParameter("service_notification_optionsovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setService_notification_options(Attr);
			}
			
			Attr= new Trait(req.getParameter("host_notification_commands"),Utilities.StrToBoolean(req.getParameter("host_notification_commandsovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setHost_notification_commands(Attr);
			}
			
			Attr= new Trait(req.getParameter("service_notification_commands"),Utilities.StrToBoolean(req.getParameter("service_notification_commandsovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setService_notification_commands(Attr);
			}
			
			Attr = new Trait(req.getParameter("email"), Utilities.StrToBoolean(req.getParameter("emailovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setEmail(Attr);
			}
			
			Attr= new Trait(req.getParameter("pager"), Utilities.StrToBoolean(req.getParameter("pagerovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setPager(Attr);
			}
			
			Attr= new Trait(req.getParameter("addressx"), Utilities.StrToBoolean(req.getParameter("addressxovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length()>0){
				contact.setAddressx(Attr);
			}
			
			// contact_name is the only required field. Because it is set only when non-empty, a
			// null getter here means the parameter was missing or blank, and the branch stops
			// without touching the database.
			if ((contact.getContact_name()== null) || 
					contact.getContact_name().getValue().toString().length()==0){
				this.error = "Error en la inserción de datos, faltan algunos imprescindibles";
				oraFct.closeConnection();
				return null;
			}
			
			OracleContactDAO oraContact = (OracleContactDAO) oraFct.getContactDAO();
			
			// The DAO works on arrays and returns one Result per element. A single contact is
			// wrapped here, and only result[0] is read afterwards.
			contcs = new ContactTO[]{contact};
			
			result = oraContact.insertContact(contcs);
			
			// SQL_OK stores a success message under "resultado" and "listarPlntContacts" under
			// "accion" as the next action to run. SQL_GENERAL_ERROR gets a fixed message, and any
			// other code passes the DAO's own description through as the error.
			if (result[0].getCode()== Constants.SQL_OK){
				this.resOperation = new HashMap();
				((HashMap)this.resOperation).put("resultado", "Plantilla de Contacto insertado con éxito");
				((HashMap)this.resOperation).put("accion", "listarPlntContacts");
				
				oraFct.closeConnection();
				return null;
			}else{
				if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){				
					this.error = "Error en la inserción";
					oraFct.closeConnection();
					return null;
				}else{
					this.error = result[0].getDescription();
					oraFct.closeConnection();
					return null;
				}
			}
		}
		
		else if (action.equals("borrarPlntContact")){
			
			// Deletes the single contact template identified by id_contact. The branch refuses to
			// continue when that parameter's value is empty.
			Trait idplnt= null;
			Result result[]=null;
			ContactTO plnt = new ContactTO();
			ContactTO[] contcs;
			
			idplnt= new Trait(req.getParameter("id_contact"));
			
			if (idplnt== null || idplnt.getValue().toString().length() == 0){
				this.error = "No se identifica el contacto a borrar";
				oraFct.closeConnection();
				return null;
			}
			
			OracleContactDAO oraContact =(OracleContactDAO) oraFct.getContactDAO();
			
			plnt.setId_Contact(idplnt);
			
			contcs = new ContactTO[]{plnt};
			
			// Result handling mirrors the insert branch: success sends the caller back to the
			// contact template listing, and failures set error from a fixed text or the DAO's
			// description.
			result = oraContact.deleteContact(contcs);
			
			if (result[0].getCode()==Constants.SQL_OK){
				this.resOperation = new HashMap();
				((HashMap)this.resOperation).put("resultado", "Borrado de la plantilla de Contactos realizado con exito");
				((HashMap)this.resOperation).put("accion", "listarPlntContacts");
				
				oraFct.closeConnection();
				return null;				
			}else if(result[0].getCode()== Constants.SQL_GENERAL_ERROR){
				
				this.error = "Error en el borrado";
				oraFct.closeConnection();
				return null;
				
			}else{
				this.error= result[0].getDescription();
				oraFct.closeConnection();
				return null;
			}			

		}
		
		else if (action.equals("actualizarPlntContact")){
		
			// Unlike the insert branch, every attribute is set unconditionally here. Empty or
			// missing parameters therefore reach updateContact as they arrive, and the DAO decides
			// what a blank value does to the stored record.
			ContactTO contact = new ContactTO();
			ContactTO[] contcs;
			Result result[] = null;
			
			//Insertamos los atributos
			Trait Attr = new Trait();
			
			Attr = new Trait(req.getParameter("id_contact"));
			contact.setId_Contact(Attr);
			
			Attr = new Trait(req.getParameter("contact_name"), Utilities.StrToBoolean(req.getParameter("contact_nameovrd")));
			contact.setContact_name(Attr);
			
			Attr = new Trait(req.getParameter("alias"),Utilities.StrToBoolean(req.getParameter("aliasovrd")));
			contact.setAlias(Attr);
			
			Attr = new Trait(req.getParameter("name"));
			contact.setName(Attr);
			
			Attr= new Trait(req.getParameter("plataforma"));
			contact.setPlatform(Attr);
			
			// Here plantilla carries an override flag read from plantillaovrd, whereas the insert
			// branch builds it from the value alone.
			Attr = new Trait(req.getParameter("plantilla"),Utilities.StrToBoolean(req.getParameter("plantillaovrd")));
			contact.setTemplate(Attr);
			
			Attr= new Trait(req.getParameter("host_notification_period"),Utilities.StrToBoolean(req.getParameter("host_notification_periodovrd")));
			contact.setHost_notification_period(Attr);
			
			Attr= new Trait(req.getParameter("service_notification_period"),Utilities.StrToBoolean(req.getParameter("service_notification_periodovrd")));
			contact.setService_notification_period(Attr);
			
			Attr= new Trait(req.getParameter("host_notification_options"),Utilities.StrToBoolean(req.getParameter("host_notification_optionsovrd")));
			contact.setHost_notification_options(Attr);
			
			Attr= new Trait(req.getParameter("service_notification_options"),Utilities.StrToBoolean(req.getParameter("service_notification_optionsovrd")));
			contact.setService_notification_options(Attr);
			
			Attr= new Trait(req.getParameter("host_notification_commands"),Utilities.StrToBoolean(req.getParameter("host_notification_commandsovrd")));
			contact.setHost_notification_commands(Attr);
			
			Attr= new Trait(req.getParameter("service_notification_commands"),Utilities.StrToBoolean(req.getParameter("service_notification_commandsovrd")));
			contact.setService_notification_commands(Attr);
			
			Attr = new Trait(req.getParameter("email"),Utilities.StrToBoolean(req.getParameter("emailovrd")));
			contact.setEmail(Attr);
			
			Attr= new Trait(req.getParameter("pager"),Utilities.StrToBoolean(req.getParameter("pagerovrd")));
			contact.setPager(Attr);
			
			Attr= new Trait(req.getParameter("addressx"),Utilities.StrToBoolean(req.getParameter("addressxovrd")));
			contact.setAddressx(Attr);	
			
			contcs = new ContactTO[]{contact};
			
			OracleContactDAO oraContact =(OracleContactDAO) oraFct.getContactDAO();
			
			// One contact goes in and only the first Result is read. On success the caller is sent
			// to the template listing again.
			result = oraContact.updateContact(contcs);
			
			if (result[0].getCode()==Constants.SQL_OK){
				
				this.resOperation = new HashMap();
				((HashMap)this.resOperation).put("resultado", "Plantilla de Contacto actualizada con éxito");
				((HashMap)this.resOperation).put("accion", "listarPlntContacts");				
				oraFct.closeConnection();
				
				return null;
			}
			else if(result[0].getCode()== Constants.SQL_GENERAL_ERROR){				
				this.error = "Error en la actualización";
				oraFct.closeConnection();				
				return null;				
			}else{				
				this.error=result[0].getDescription();
				oraFct.closeConnection();				
				return null;				
			}			
		}
		else if (action.equals("listarPlntHosts")){
			
			// Applies the same parent-name resolution as the contact listing, this time to host
			// templates. An empty result leaves data untouched and still selects the listing page.
			HostTO[] hosts=null;
			HostTO filter = null;
			HostTO[] tmpl_aux = null;
			OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();
			
			//Obtenemos los templates
			hosts = oraHost.findTemplate(null);			
			if (hosts!=null){
				for (int i = 0;i<hosts.length;i++){
					if (hosts[i].getTemplate().getValue()!=null && !hosts[i].getTemplate().getValue().equals("")){
						filter = new HostTO();
						filter.setId_Host(hosts[i].getTemplate());
						
						tmpl_aux = oraHost.findTemplate(filter);
						
						// One parent id with zero or several matches aborts the entire listing.
						// The error message carries that host's id so the bad reference can be
						// found.
						if (tmpl_aux == null || tmpl_aux.length != 1) {
							oraFct.closeConnection();							
							this.error = "No se encuentra la plantilla correspondiente al Host "+hosts[i].getId_Host().getValue()+" o está duplicada";
							return null;
						}
						
						hosts[i].setTemplate(tmpl_aux[0].getName());
					}						
				}
								
				this.data = new HostTO[hosts.length];
				this.data = hosts; 				
			}
			
			this.view = "Hosts/listarPlntHosts.jsp";
			
		}
		else if(action.equals("verPlntHost")){
			/**
			 * Se deben mostrar los siguientes datos
			 * 
			 * 1.- Parametros de nuestro Host
			 * 2.- Plantilla de nuestro Host
			 * 3.- PlantillaS
			 * 4.- TimePeriods
			 * 5.- Comandos de Host y de notificación
			 * 6.- Grupos de contactos			 * 
			 * 
			 */
			
			HostTO Host=null;
			// plnt stays null when the host has no parent template or the parent record cannot be
			// shown. That null decides below whether the parent's name replaces its id.
			HostTO plnt=null;
			HostTO hostfilter = new HostTO();
			OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();
			TimeperiodTO [] periods = null;
			CommandTO [] comms = null;
			CommandTO commsfilter = new CommandTO();
			HostTO [] plnts = null;
			ContactgroupTO[] contgroups = null;
			PlatformTO[] pltforms = null;
			
			// Parámetros de nuestro host
			Trait Attr = new Trait(req.getParameter("id_host"));			
			// The host to show is keyed by the id_host request parameter.
			hostfilter.setId_Host(Attr);

			Host = oraHost.showHost(hostfilter);
			
			// A host that cannot be found ends the branch with only a debug log. execute returns
			// null while error keeps whatever it held before.
			if (Host== null){
				log.debug("No se encuentra el host");
				oraFct.closeConnection();
				return null;
			}
			
			// A non-empty template trait is the parent's id, so the parent is located by that id
			// among all host templates.
			if (Host.getTemplate().getValue()!= null && !Host.getTemplate().getValue().equals("")){ //Tiene asignada una plantilla
				//Obtenemos la plantilla
				hostfilter = new HostTO();
				hostfilter.setId_Host(Host.getTemplate());
				
				log.debug("Se busca la template del Host");
				
				HostTO[] hostaux = oraHost.findTemplate(hostfilter);
				
				// Null means the parent id matches nothing, and more than one match means it is
				// duplicated. Either case stops the branch before any lookup list is loaded.
				if (hostaux == null){
					this.error = "No se ha encontrado la plantilla";
					oraFct.closeConnection();
					return null;
				}
				else if (hostaux.length > 1){
					this.error = "Plantillas duplicadas";
					oraFct.closeConnection();
					return null;
				}
				// The single match is re-read in full so the page gets every attribute of the
				// parent, not only what findTemplate returned.
				plnt = oraHost.showHost(hostaux[0]);
				
				if (plnt != null){
					this.template= new HostTO();
					this.template = plnt;
				}				
			}
			
			if (plnt != null) {
				Host.setTemplate(plnt.getName());
			} 
			this.data = new HostTO(); 
			this.data = Host;
			
			//3.- Todos los time periods
			OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO) oraFct.getTimeperiodDAO();
			
			OracleCommandDAO oraCommand = (OracleCommandDAO) oraFct.getCommandDAO();
			
			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct.getContactgroupDAO();
			
			OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
			
			log.debug("Se obtienen todos los time periods");
			periods= oraTimeperiod.findTimeperiod(null);
			
			log.debug("Se obtienen los comandos de notificación");			
			// Host templates are offered only commands whose notification flag is false, the
			// opposite of the contact view.
			commsfilter.setNotifica(false);
			comms = oraCommand.findCommand(commsfilter);
			
			log.debug("Se obtienen todas las plantillas");
			// Every host template is listed as a possible parent choice and stored in
			// plntavaliables.
			plnts = oraHost.findTemplate(null);
			
			log.debug("Se obtienen todos los grupos de contactos");
			contgroups = oraContactgroup.findContactgroup(null);
			
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);
			
			if (pltforms!= null){
				this.platforms = new PlatformTO[pltforms.length];
				this.platforms = pltforms;
			}
			if (periods!=null){
				this.timeperiods= new TimeperiodTO[periods.length];			
				this.timeperiods = periods;				
			}			
			if (comms != null){
				this.commands = new CommandTO[comms.length];
				this.commands = comms;
			}
			if (plnts!=null){
				this.plntavaliables = new HostTO[plnts.length];			
				this.plntavaliables = plnts;
			}
			// Removes from the full contact-group list the groups the host already has, leaving
			// only groups still available to add. When the host has no groups recorded, the whole
			// list is passed on.
			if (contgroups != null){
				
				ContactgroupTO [] groups = null;
				// The host's group list counts as present only when the array exists and its first
				// trait holds a value. A host whose first trait is empty gets the unfiltered list.
				if (!(Host.getContact_groups()== null) && !(Host.getContact_groups()[0].getValue() ==null)){
					groups = new ContactgroupTO[contgroups.length];
					boolean idem;
					int index = 0;
					// Compares each group's name with every value on the host and keeps the group
					// when none match. With groups A, B, C and the host holding B, A and C are
					// kept and index ends at 2.
					for (int i=0;i<contgroups.length;i++){
						
						idem = false;
						for (int j=0;j<Host.getContact_groups().length;j++){
							if (contgroups[i].getContactgroup_name().equals(Host.getContact_groups()[j].getValue())){
								idem = true;
							}
						}
						
						if (!idem){
							log.debug("se inserta en grupos");
							groups[index] = contgroups[i];
							index++;
						}
					}
					// Shrinks the working array to the number of kept entries, which drops the
					// unused null slots at its end. In the A, B, C example the length-3 array
					// becomes length 2.
					groups = Arrays.copyOf(groups, index);
				}else {
					groups = contgroups;
				}
				
				this.contactgroups = new ContactgroupTO[groups.length];			
				this.contactgroups = groups;
			}
				
			this.view = "Hosts/verPlntHost.jsp";
		}
		else if (action.equals("altaPlntHostForm")){
			
			// Loads what the host creation form needs. Unlike the view branch, the contact groups
			// are passed unfiltered because a new template has none yet.
			CommandTO[] comms=null;
			CommandTO commsfilter = new CommandTO();
			TimeperiodTO[] periods=null;
			HostTO[] plnts = null;		
			ContactgroupTO[] groups = null;
			PlatformTO[] pltforms = null;
			
			OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO) oraFct.getTimeperiodDAO();
			OracleCommandDAO oraCommand  = (OracleCommandDAO) oraFct.getCommandDAO();
			OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();			
			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct.getContactgroupDAO();
			OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();			
			
			/***
			 *  Mostrar todos los posibles comandos en los que están excluidos
			 *  los de notificación
			 */
			commsfilter.setNotifica(false);			
			log.debug("Obtenemos los comandos para enviarlos");
			comms = oraCommand.findCommand(commsfilter);
			
			/**
			 * Mostrar todos los timeperiods
			 */
			log.debug("Obtenemos los time periods para enviarlos");
			periods = oraTimeperiod.findTimeperiod(null);	
			
			/***
			 * Mostrar todas las plantillas
			 */
			log.debug("Obtenemos las plantillas para enviarlas");
			plnts = oraHost.findTemplate(null);
			
			/***
			 * Mostrar todos los grupos de contactos
			 */
			log.debug("Obtenemos los grupos de contactos para enviarlos");
			groups = oraContactgroup.findContactgroup(null);
			
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);
			
			if (pltforms!= null){
				this.platforms = new PlatformTO[pltforms.length];
				this.platforms = pltforms;
			}
			if (comms!=null){
				this.commands = new CommandTO[comms.length];
				this.commands = comms;
			}
			if (periods!=null){
				this.timeperiods= new TimeperiodTO[periods.length];			
				this.timeperiods = periods;				
			}			
			if (plnts!=null){
				// Despite the ContactTO array allocated here, the field ends up holding the host
				// template array from findTemplate.
				this.plntavaliables = new ContactTO[plnts.length];			
				this.plntavaliables = plnts;
			}
			if (groups !=null){
				this.contactgroups = new ContactgroupTO[groups.length];
				this.contactgroups = groups;
			}			
			this.view = "Hosts/altaPlntHostForm.jsp";			
		}		
		else if (action.equals("insertarPlntHost")){
			
			// Builds a HostTO from the form with the same rule as the contact insert: a parameter
			// is copied only when non-empty, and most are paired with their "ovrd" flag.
			HostTO host = new HostTO();
			HostTO[] hosts;
			Result result[] = null;			
			Trait Attr = null;
			
			Attr = new Trait (req.getParameter("host_name"),Utilities.StrToBoolean(req.getParameter("host_nameovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setHost_name(Attr);
			}
			
			Attr = new Trait (req.getParameter("alias"),Utilities.StrToBoolean(req.getParameter("aliasovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setAlias(Attr);
			}			
			
			Attr = new Trait (req.getParameter("name"));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setName(Attr);
			}	
			
			Attr = new Trait(req.getParameter("plataforma"));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setPlatform(Attr);
			}
			
			Attr = new Trait (req.getParameter("address"));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setAddress(Attr);
			}
			
			Attr = new Trait(req.getParameter("plantilla"));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setTemplate(Attr);
			}
			
			
			// This branch reads the command from checkcommand and checkcommandovrd. The update
			// branch reads check_command, so each form must use the name its branch expects.
			Attr = new Trait (req.getParameter("checkcommand"),Utilities.StrToBoolean(req.getParameter("checkcommandovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setCheck_command(Attr);
			}
			
			Attr = new Trait (req.getParameter("max_check_attempts"),Utilities.StrToBoolean(req.getParameter("max_check_attemptsovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setMax_check_attempts(Attr);
			}	
			
			Attr = new Trait (req.getParameter("check_interval"),Utilities.StrToBoolean(req.getParameter("check_intervalovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setCheck_interval(Attr);
			}	
			
			Attr = new Trait (req.getParameter("active_checks_enabled"),Utilities.StrToBoolean(req.getParameter("active_checks_enabledovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setActive_checks_enabled(Attr);
			}	
			Attr = new Trait (req.getParameter("passive_checks_enabled"),Utilities.StrToBoolean(req.getParameter("passive_checks_enabledovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setPassive_checks_enabled(Attr);				
			}	
			
			Attr = new Trait (req.getParameter("check_period"),Utilities.StrToBoolean(req.getParameter("check_periodovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setCheck_period(Attr);
			}			
			
			Attr = new Trait (req.getParameter("obsess_over_host"),Utilities.StrToBoolean(req.getParameter("obsess_over_hostovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setObsess_over_host(Attr);
			}
			
			Attr = new Trait (req.getParameter("check_freshness"),Utilities.StrToBoolean(req.getParameter("check_freshnessovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setCheck_freshness(Attr);
			}			
			
			Attr = new Trait (req.getParameter("freshness_threshold"),Utilities.StrToBoolean(req.getParameter("freshness_thresholdovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setFreshness_threshold(Attr);
			}
			
			Attr = new Trait (req.getParameter("event_handler"),Utilities.StrToBoolean(req.getParameter("event_handlerovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setEvent_handler(Attr);
			}	

			Attr = new Trait(req.getParameter("event_handler_enabled"),Utilities.StrToBoolean(req.getParameter("event_handler_enabledovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setEvent_handler_enabled(Attr);
			}			
			
			Attr = new Trait(req.getParameter("low_flap_threshold"),Utilities.StrToBoolean(req.getParameter("low_flap_thresholdovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setLow_flap_threshold(Attr);
			}
			
			Attr = new Trait(req.getParameter("high_flap_threshold"),Utilities.StrToBoolean(req.getParameter("high_flap_thresholdovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setHigh_flap_threshold(Attr);
			}
			
			Attr = new Trait(req.getParameter("flap_detection_enabled"),Utilities.StrToBoolean(req.getParameter("flap_detection_enabledovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setFlap_detection_enabled(Attr);
			}
			
			Attr = new Trait(req.getParameter("host_name"),Utilities.StrToBoolean(req.getParameter("host_nameovrd")));			
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setHost_name(Attr);
			}
			
			Attr = new Trait(req.getParameter("process_perf_data"),Utilities.StrToBoolean(req.getParameter("process_perf_dataovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setProcess_perf_data(Attr);				
			}
			
			Attr = new Trait(req.getParameter("retain_status_information"),Utilities.StrToBoolean(req.getParameter("retain_status_informationovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setRetain_status_information(Attr);				
			}
			
			Attr = new Trait(req.getParameter("retain_nonstatus_information"),Utilities.StrToBoolean(req.getParameter("retain_nonstatus_informationovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setRetain_nonstatus_information(Attr);
			}
			
			Attr = new Trait(req.getParameter("notification_interval"),Utilities.StrToBoolean(req.getParameter("notification_intervalovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setNotification_interval(Attr);
			}
			
			Attr = new Trait(req.getParameter("notification_period"),Utilities.StrToBoolean(req.getParameter("notification_periodovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				host.setNotification_period(Attr);				
			}
			
			Attr = new Trait(req.getParameter("notification_options"),Utilities.StrToBoolean(req.getParameter("notification_optionsovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() > 0){
				host.setNotification_options(Attr);
			}
			
			Attr = new Trait(req.getParameter("notifications_enabled"),Utilities.StrToBoolean(req.getParameter("notifications_enabledovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() > 0){
				host.setNotifications_enabled(Attr);
			}
			
			Attr = new Trait(req.getParameter("stalking_options"),Utilities.StrToBoolean(req.getParameter("stalking_optionsovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() > 0){
				host.setStalking_options(Attr);
			}
			
			// The form submits one contact_groups value. It is wrapped in a one-element array
			// because the host stores its groups as an array of traits.
			Attr = new Trait(req.getParameter("contact_groups"),Utilities.StrToBoolean(req.getParameter("contact_groupsovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() > 0){
				Trait Attrs[]= new Trait[]{Attr};
				host.setContact_groups(Attrs) ;
			}
			
			// host_name and alias are both required. Each is set only when non-empty, so a null
			// getter means the parameter was missing or blank.
			if ((host.getHost_name()==null) || 
					host.getHost_name().getValue().toString().length() ==0 ||
					(host.getAlias() == null) ||
					host.getAlias().getValue().toString().length() == 0){
				this.error = "No se han introducido todos los parámetros imprescindibles";
				oraFct.closeConnection();
				return null;
			}
			else if (host.getHost_name().getValue().toString().indexOf("plnt_")!=0){
				this.error = "No se introducido un nombre válido para la plantilla";
				oraFct.closeConnection();
				return null;
			}
			
			OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();
			
			hosts = new HostTO[]{host};
			
			// One host is sent and only result[0] is read. On success the caller is sent to the
			// host template listing.
			result = oraHost.insertHost(hosts);
			
			if (result[0].getCode()== Constants.SQL_OK){
				this.resOperation = new HashMap();
				((HashMap)this.resOperation).put("resultado", "Inserción del Host realizada con exito");
				((HashMap)this.resOperation).put("accion", "listarPlntHosts");
			
				oraFct.closeConnection();
				return null;
				
			}else {
				
				if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){
					this.error = "Error en ls inserción";
					oraFct.closeConnection();
					return null;					
				}else{
					this.error = result[0].getDescription();
					oraFct.closeConnection();
					return null;
				}
			}

		}
		else if (action.equals("borrarPlntHost")){
			
			// Deletes one host template by id_host. The guard tests the trait's value for null
			// only, not for length.
			HostTO host = new HostTO();
			Trait Attr = null;
			Result result[] = null;
			
			Attr = new Trait (req.getParameter("id_host"));			
			if (Attr==null || Attr.getValue() == null){
				this.error = "No se identifica el host a borrar";
				oraFct.closeConnection();
				return null;
			}			
			host.setId_Host(Attr);
		
			OracleHostDAO oraHost =(OracleHostDAO) oraFct.getHostDAO();
			HostTO[] hosts = new HostTO[]{host};		
			
			// The three outcomes follow the same scheme as the other deletes: success message with
			// the listing as next action, a fixed text for SQL_GENERAL_ERROR, or the DAO's
			// description.
			result = oraHost.deleteHost(hosts);
			
			if (result[0].getCode()==Constants.SQL_OK){
				
				this.resOperation = new HashMap();
				((HashMap)this.resOperation).put("resultado", "Borrado del Host realizado con exito");
				((HashMap)this.resOperation).put("accion", "listarPlntHosts");
				
				oraFct.closeConnection();
				return null;
				
			}else if(result[0].getCode()== Constants.SQL_GENERAL_ERROR){
				this.error = "Error en el borrado";
				oraFct.closeConnection();
				return null;
			}else{
				this.error = result[0].getDescription();
				oraFct.closeConnection();
				return null;
			}		
			
		}
		else if (action.equals("actualizarPlntHost")){
			// Every attribute is set unconditionally, as in the contact update. Here address takes
			// an override flag from addressovrd, which the insert branch does not read.
			HostTO host = new HostTO();
			Result[] result = null;
			Trait Attr = null;
			
			Attr = new Trait(req.getParameter("id_host"));
			host.setId_Host(Attr);			
			
			Attr = new Trait (req.getParameter("host_name"),Utilities.StrToBoolean(req.getParameter("host_nameovrd")));			
			host.setHost_name(Attr);			
			
			Attr = new Trait (req.getParameter("alias"),Utilities.StrToBoolean(req.getParameter("aliasovrd")));			
			host.setAlias(Attr);	
			
			Attr = new Trait (req.getParameter("address"),Utilities.StrToBoolean(req.getParameter("addressovrd")));			
			host.setAddress(Attr);	
			
			Attr = new Trait (req.getParameter("name"));
			host.setName(Attr);	
			
			Attr= new Trait(req.getParameter("plataforma"));
			host.setPlatform(Attr);
			
			Attr= new Trait(req.getParameter("plantilla"));
			host.setTemplate(Attr);
			
			Attr = new Trait (req.getParameter("check_command"),Utilities.StrToBoolean(req.getParameter("check_commandovrd")));			
			host.setCheck_command(Attr);			
			
			Attr = new Trait (req.getParameter("max_check_attempts"),Utilities.StrToBoolean(req.getParameter("max_check_attemptsovrd")));			
			host.setMax_check_attempts(Attr);
			
			Attr = new Trait (req.getParameter("check_interval"),Utilities.StrToBoolean(req.getParameter("check_intervalovrd")));			
			host.setCheck_interval(Attr);
			
			Attr = new Trait (req.getParameter("active_checks_enabled"),Utilities.StrToBoolean(req.getParameter("active_checks_enabledovrd")));			
			host.setActive_checks_enabled(Attr);
			
			Attr = new Trait (req.getParameter("passive_checks_enabled"),Utilities.StrToBoolean(req.getParameter("passive_checks_enabledovrd")));			
			host.setPassive_checks_enabled(Attr);
			
			Attr = new Trait(req.getParameter("check_period"),Utilities.StrToBoolean(req.getParameter("check_periodovrd")));			
			host.setCheck_period(Attr);
			
			Attr = new Trait(req.getParameter("obsess_over_host"),Utilities.StrToBoolean(req.getParameter("obsess_over_hostovrd")));			
			host.setObsess_over_host(Attr);
			
			Attr= new Trait(req.getParameter("check_freshness"),Utilities.StrToBoolean(req.getParameter("check_freshnessovrd")));			
			host.setCheck_freshness(Attr);
			
			Attr = new Trait(req.getParameter("freshness_threshold"),Utilities.StrToBoolean(req.getParameter("freshness_thresholdovrd")));			
			host.setFreshness_threshold(Attr);
			
			Attr = new Trait(req.getParameter("event_handler"),Utilities.StrToBoolean(req.getParameter("event_handlerovrd")));			
			host.setEvent_handler(Attr);
			
			Attr = new Trait(req.getParameter("event_handler_enabled"),Utilities.StrToBoolean(req.getParameter("event_handler_enabledovrd")));			
			host.setEvent_handler_enabled(Attr);
			
			Attr = new Trait(req.getParameter("low_flap_threshold"),Utilities.StrToBoolean(req.getParameter("low_flap_thresholdovrd")));			
			host.setLow_flap_threshold(Attr);
			
			Attr = new Trait(req.getParameter("high_flap_threshold"),Utilities.StrToBoolean(req.getParameter("high_flap_thresholdovrd")));			
			host.setHigh_flap_threshold(Attr);
			
			Attr = new Trait(req.getParameter("flap_detection_enabled"),Utilities.StrToBoolean(req.getParameter("flap_detection_enabledovrd")));			
			host.setFlap_detection_enabled(Attr);
			
			Attr = new Trait(req.getParameter("process_perf_data"),Utilities.StrToBoolean(req.getParameter("process_perf_dataovrd")));
			host.setProcess_perf_data(Attr);				
			
			Attr = new Trait(req.getParameter("retain_status_information"),Utilities.StrToBoolean(req.getParameter("retain_status_informationovrd")));
			host.setRetain_status_information(Attr);				
			
			Attr = new Trait(req.getParameter("retain_nonstatus_information"),Utilities.StrToBoolean(req.getParameter("retain_nonstatus_informationovrd")));
			host.setRetain_nonstatus_information(Attr);
			
			Attr = new Trait(req.getParameter("notification_interval"),Utilities.StrToBoolean(req.getParameter("notification_intervalovrd")));
			host.setNotification_interval(Attr);
			
			Attr = new Trait(req.getParameter("notification_period"),Utilities.StrToBoolean(req.getParameter("notification_periodovrd")));
			host.setNotification_period(Attr);				
			
			Attr = new Trait(req.getParameter("notification_options"),Utilities.StrToBoolean(req.getParameter("notification_optionsovrd")));
			host.setNotification_options(Attr);
			
			Attr = new Trait(req.getParameter("notifications_enabled"),Utilities.StrToBoolean(req.getParameter("notifications_enabledovrd")));
			host.setNotifications_enabled(Attr);
			
			Attr = new Trait(req.getParameter("stalking_options"),Utilities.StrToBoolean(req.getParameter("stalking_optionsovrd")));
			host.setStalking_options(Attr);

			/**
			 * Vemos si se debe trabajar sobre los contac_group
			 */
			String[] members = req.getRequest().getParameterValues("elimina_contact_group");
			String subaction = null, id_host= null;
			Result memberupdate = new Result();
			
			// The removal list wins when both are sent. The insertion list is read only when
			// elimina_contact_group is absent or empty.
			if (members != null && members.length > 0){
				id_host = req.getParameter("id_host");
				// Seeding the result with SQL_OK makes the loop condition true on entry. The seed
				// is set only on the paths that also set subaction.
				memberupdate.setCode(Constants.SQL_OK);
				subaction = "elimina";				
			} else {
				
				members = req.getRequest().getParameterValues("inserta_contact_group");
				
				if (members != null && members.length > 0){
					id_host = req.getParameter("id_host");
					memberupdate.setCode(Constants.SQL_OK);
					subaction = "inserta";					
				}
			}
			if (subaction != null){
				OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();
				
				// The loop stops at the first non-OK result. With three groups and a failure on
				// the second, the third is never attempted, and the second's code and description
				// decide the outcome.
				for (int i = 0 ;i < members.length && memberupdate.getCode()==Constants.SQL_OK;i++){
					
					Attr = new Trait(members[i]);
					log.debug("Se elimina el grupo "+members[i]+" del host "+id_host);
					
					if (subaction.equals("elimina")){
						// Each call adds or removes one "contact_groups" entry for the host id
						// read straight from the request. Earlier successful changes in the loop
						// stay in place when a later one fails.
						memberupdate = oraHost.deleteTrait("contact_groups", id_host, Attr);						
					}else{
						memberupdate = oraHost.insertTrait("contact_groups", id_host, Attr);
					}
						
					
				}
				
				// The follow-up action reopens the same template. For id 42 it reads
				// "verPlntHost&id_host=42", so the next page shows the edited groups.
				if (memberupdate.getCode()== Constants.SQL_OK){
					this.resOperation = new HashMap();
					((HashMap)this.resOperation).put("resultado", "Actualización del los contactgroups de la plantilla de host correcta");
					((HashMap)this.resOperation).put("accion", "verPlntHost&id_host="+host.getId_Host().getValue());
					
					oraFct.closeConnection();
					return null;					
				}
				else if (memberupdate.getCode()== Constants.SQL_GENERAL_ERROR){
					this.error = "Error en la actualización";
					oraFct.closeConnection();
					return null;					
				}
				else{
					this.error = memberupdate.getDescription();
					oraFct.closeConnection();
					return null;
				}
				
			}
			
			OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();		
			
			HostTO[] hosts = new HostTO[]{host};
			
			// The full set of attributes reaches updateHost only when no membership list was
			// submitted. On success the caller returns to that template's view.
			result = oraHost.updateHost(hosts);
			
			if (result[0].getCode()==Constants.SQL_OK){				
				this.resOperation = new HashMap();
				((HashMap)this.resOperation).put("resultado", "Actualización de la plantilla de Host realizada con exito");
				((HashMap)this.resOperation).put("accion", "verPlntHost&id_host="+host.getId_Host().getValue());
				
				oraFct.closeConnection();
				return null;
				
			}else{
				
				if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){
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
		
		else if (action.equals("listarPlntServices")){
			// Lists service templates and resolves each parent id to the parent's name, with the
			// same one-match rule and whole-list abort as the contact and host listings.
			ServiceTO[] srvs=null;
			ServiceTO filter = null;
			ServiceTO[] tmpl_aux = null;
			OracleServiceDAO oraService = (OracleServiceDAO) oraFct.getServiceDAO();
			
			srvs = oraService.findTemplate(null);
			

			if (srvs!=null){
				
				log.debug("Se encontraron elementos");
				
				for (int i=0;i < srvs.length;i++){
					
					if (srvs[i].getTemplate().getValue()!=null && !srvs[i].getTemplate().getValue().equals("")){
					
						filter = new ServiceTO();
						filter.setId_Service(srvs[i].getTemplate());
						
						tmpl_aux = oraService.findTemplate(filter);
						
						if (tmpl_aux == null || tmpl_aux.length != 1) {
							oraFct.closeConnection();
							this.error = "No se encuentra la plantilla correspondiente al "+srvs[i].getId_Service().getValue()+" o está duplicada";  					
							return null;						
						}
						
						srvs[i].setTemplate(tmpl_aux[0].getName());
					}
				}
				this.data = new ServiceTO[srvs.length];
				this.data = srvs;
			} else{
				log.debug("No se encontraron elementos");
			}
	
			
			this.view = "Services/listarPlntServices.jsp";
		} 
		else if (action.equals("verPlntService")){
			
			/**
			 * Se deben mostrar los siguientes datos
			 * 
			 * 1.- Parametros de nuestro Servicio
			 * 2.- Plantilla de nuestro Servicio
			 * 3.- PlantillaS
			 * 4.- TimePeriods
			 * 5.- Comandos de Host y de notificación
			 * 6.- Grupos de contactos			 * 
			 * 
			 */
			
			ServiceTO srv=null;
			// plnt holds the parent service template's full record, and stays null when there is
			// no parent or it cannot be shown.
			ServiceTO plnt=null;
			ServiceTO srvfilter = new ServiceTO();
			TimeperiodTO [] periods = null;
			CommandTO [] comms = null;
			CommandTO commsfilter = new CommandTO();
			ServiceTO [] plnts = null;
			ContactgroupTO[] contgroups = null;
			HostTO[] servers = null;
			PlatformTO[] pltforms = null;			
			
			// Parámetros de nuestro servicio
			Trait Attr = new Trait(req.getParameter("Id_Service"));			
			srvfilter.setId_Service(Attr);
			
			OracleServiceDAO oraService = (OracleServiceDAO) oraFct.getServiceDAO();

			// A missing service ends the branch with only a debug log, returning null without
			// setting error.
			srv = oraService.showService(srvfilter);
			
			// Controlar el null
			if (srv== null){
				log.debug("No se encuentra el servicio");
				oraFct.closeConnection();
				return null;
			}			
			
			if (srv.getTemplate().getValue()!= null && !srv.getTemplate().getValue().equals("")){ //Tiene asignada una plantilla
				//Obtenemos la plantilla
				srvfilter = new ServiceTO();
				srvfilter.setId_Service(srv.getTemplate());
				
				log.debug("Se busca la plantilla del servicio");
				
				// The parent is located by the id held in the service's template trait. Null or
				// several matches stop the branch with an error.
				ServiceTO[] srvaux = oraService.findTemplate(srvfilter);
				
				if (srvaux == null){
					this.error = "No se encuentra la plantilla";
					oraFct.closeConnection();
					return null;
				}
				else if (srvaux.length > 1){
					this.error = "Plantillas duplicadas";
					oraFct.closeConnection();
					return null;
				}
				// The single match is re-read in full and becomes the template field.
				plnt = oraService.showService(srvaux[0]);
				
				if (plnt != null){
					this.template= new ServiceTO();
					this.template = plnt;
				}				
			}
			if (plnt != null) {
				srv.setTemplate(plnt.getName());
			} 
			this.data = new ServiceTO(); 
			this.data = srv;
			
			//3.- Todos los time periods
			OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO) oraFct.getTimeperiodDAO();
			
			OracleCommandDAO oraCommand = (OracleCommandDAO) oraFct.getCommandDAO();
			
			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct.getContactgroupDAO();
			
			OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();
			
			OraclePlatformDAO oraPlatform= (OraclePlatformDAO) oraFct.getPlatformDAO();
			
			log.debug("Se obtienen todos los time periods");
			periods= oraTimeperiod.findTimeperiod(null);
			
			log.debug("Se obtienen los comandos de notificación");
			commsfilter.setNotifica(false); //Que no sea de notificación
			comms = oraCommand.findCommand(commsfilter);
			
			log.debug("Se obtienen todas las plantillas");
			plnts = oraService.findTemplate(null);

			log.debug("Se obtienen todos los grupos de contactos");
			contgroups = oraContactgroup.findContactgroup(null);
			
			log.debug("Se obtienen todos los hosts");
			// Service pages also receive every host, stored in the hosts field, which only the
			// service branches fill.
			servers = oraHost.findHost(null);
			
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);	
			
			if (periods!=null){
				this.timeperiods= new TimeperiodTO[periods.length];			
				this.timeperiods = periods;				
			}
			if (pltforms != null){
				this.platforms = new PlatformTO[pltforms.length];
				this.platforms = pltforms;	
			}
			if (comms != null){
				this.commands = new CommandTO[comms.length];
				this.commands = comms;
			}
			if (plnts!=null){
				this.plntavaliables = new HostTO[plnts.length];			
				this.plntavaliables = plnts;
			}
			if (servers!=null){
				this.hosts= new HostTO[servers.length];
				this.hosts = servers;
			}
			if (contgroups != null){
				
				ContactgroupTO [] groups = null;
				
				// Unlike the host branch, only a null group array skips the filtering; the first
				// entry's value is not checked. The result is trimmed the same way: groups A, B, C
				// with the service holding A and C leaves only B.
				if (srv.getContact_groups() != null){
					groups = new ContactgroupTO[contgroups.length];
					boolean idem;
					int index = 0;
					for (int i=0;i<contgroups.length;i++){
						
						idem = false;
						for (int j=0;j<srv.getContact_groups().length;j++){
							if (contgroups[i].getContactgroup_name().equals(srv.getContact_groups()[j].getValue())){
								idem = true;
							}
						}
						
						if (!idem){
							groups[index] = contgroups[i];
							index++;
						}
					}
					groups = Arrays.copyOf(groups, index);
				}else {
					groups = contgroups;
				}
				
				this.contactgroups = new ContactgroupTO[groups.length];			
				this.contactgroups = groups;
			}
			
			this.view = "Services/verPlntService.jsp";	
			
		}		
		else if (action.equals("altaPlntServiceForm")){
			
			CommandTO[] comms=null;
			CommandTO commsfilter = new CommandTO();
			TimeperiodTO[] periods=null;
			ServiceTO[] plnts = null;
			ContactgroupTO[] groups = null;
			HostTO [] servers = null;
			PlatformTO[] pltforms = null;
			
			// A non-admin session user is turned away before any DAO is obtained. The insert,
			// delete and update service branches repeat the same check.
			if (!(user.isAdmin())){
				this.error = "El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			
			OracleServiceDAO oraService = (OracleServiceDAO) oraFct.getServiceDAO();
			OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO) oraFct.getTimeperiodDAO();
			OracleCommandDAO oraCommand  = (OracleCommandDAO) oraFct.getCommandDAO();
			OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();			
			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct.getContactgroupDAO();
			OraclePlatformDAO oraPlatform= (OraclePlatformDAO) oraFct.getPlatformDAO();
			
			
			/***
			 *  Mostrar todos los posibles comandos en los que están excluidos
			 *  los de notificación
			 */
			commsfilter.setNotifica(false);			
			log.debug("Obtenemos los comandos para enviarlos");
			comms = oraCommand.findCommand(commsfilter);
			
			/**
			 * Mostrar todos los timeperiods
			 */
			log.debug("Obtenemos los time periods para enviarlos");
			periods = oraTimeperiod.findTimeperiod(null);	
			
			/***
			 * Mostrar todas las plantillas
			 */
			log.debug("Obtenemos las plantillas para enviarlas");
			// All service templates become the possible parents for the new service.
			plnts = oraService.findTemplate(null);
			
			/***
			 * Mostrar todos los grupos de contactos
			 */
			log.debug("Obtenemos los grupos de contactos para enviarlos");
			groups = oraContactgroup.findContactgroup(null);
			
			/***
			 * Mostrar todos los Hosts
			 */
			log.debug("Obtenemos los hosts para enviarlos");
			servers = oraHost.findHost(null);
			
			log.debug("Se obtienen todas las plataformas");
			pltforms = oraPlatform.findPlatform(null);
			
			if (comms != null){
				this.commands = new CommandTO[comms.length];
				this.commands = comms;
			}
			if (pltforms!=null){
				this.platforms = new PlatformTO[pltforms.length];
				this.platforms = pltforms;
			}
			if (periods!=null){
				this.timeperiods= new TimeperiodTO[periods.length];			
				this.timeperiods = periods;				
			}			
			if (plnts!=null){
				this.plntavaliables = new ContactTO[plnts.length];			
				this.plntavaliables = plnts;
			}
			if (groups != null){
				this.contactgroups = new ContactgroupTO[groups.length];
				this.contactgroups = groups;				
			}
			if (servers!=null){
				this.hosts= new HostTO[servers.length];
				this.hosts = servers;
			}
			
			this.view = "Services/altaPlntServiceForm.jsp";			
			
		} 
		else if (action.equals("insertarPlntService")){
			
			// Builds a ServiceTO from the form, copying a parameter only when its value is
			// non-empty. register, command_arguments, name, plantilla and plataforma carry no
			// "ovrd" flag.
			ServiceTO srv = new ServiceTO();
			Result result[] = null;			
			Trait Attr = null;
			
			if (!(user.isAdmin())){
				this.error = "El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			
			Attr = new Trait (req.getParameter("host_name"),Utilities.StrToBoolean(req.getParameter("host_nameovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setHost_name(Attr);
			}
			
			Attr = new Trait (req.getParameter("service_description"),Utilities.StrToBoolean(req.getParameter("service_descriptionovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setService_description(Attr);
			}
			
			Attr = new Trait (req.getParameter("name"));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setName(Attr);
			}
			
			Attr = new Trait (req.getParameter("register"));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setRegister(Attr);
			}
			
			Attr = new Trait (req.getParameter("plantilla"));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setTemplate(Attr);
			}
			
			Attr = new Trait (req.getParameter("plataforma"));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setPlatform(Attr);
			}
			
			Attr= new Trait(req.getParameter("is_volatile"),Utilities.StrToBoolean(req.getParameter("is_volatileovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setIs_volatile(Attr);				
			}

			Attr = new Trait (req.getParameter("check_command"),Utilities.StrToBoolean(req.getParameter("check_commandovrd")));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setCheck_command(Attr);
			}
			
			Attr = new Trait (req.getParameter("command_arguments"));
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setCommand_arguments(Attr);
			}
			
			Attr = new Trait (req.getParameter("max_check_attempts"),Utilities.StrToBoolean(req.getParameter("max_check_attemptsovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setMax_check_attempts(Attr);
			}
			
			Attr = new Trait (req.getParameter("normal_check_interval"),Utilities.StrToBoolean(req.getParameter("normal_check_intervalovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setNormal_check_interval(Attr);
			}
			
			Attr = new Trait (req.getParameter("retry_check_interval"),Utilities.StrToBoolean(req.getParameter("retry_check_intervalovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setRetry_check_interval(Attr);
			}
			
			Attr = new Trait (req.getParameter("active_checks_enabled"),Utilities.StrToBoolean(req.getParameter("active_checks_enabledovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setActive_checks_enabled(Attr);
			}
			
			Attr = new Trait (req.getParameter("passive_checks_enabled"),Utilities.StrToBoolean(req.getParameter("passive_checks_enabledovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setPassive_checks_enabled(Attr);
			}
			
			Attr = new Trait (req.getParameter("check_period"),Utilities.StrToBoolean(req.getParameter("check_periodovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setCheck_period(Attr);
			}
			
			Attr= new Trait(req.getParameter("parallelize_check"),Utilities.StrToBoolean(req.getParameter("parallelize_checkovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setParallelize_check(Attr);
			}
	
			Attr= new Trait(req.getParameter("obsess_over_service"),Utilities.StrToBoolean(req.getParameter("obsess_over_serviceovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setObsess_over_service(Attr);
			}
			
			Attr= new Trait(req.getParameter("check_freshness"),Utilities.StrToBoolean(req.getParameter("check_freshnessovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setCheck_freshness(Attr);
			}
			
			Attr= new Trait(req.getParameter("freshness_threshold"),Utilities.StrToBoolean(req.getParameter("freshness_thresholdovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setFreshness_threshold(Attr);
			}
			
			Attr= new Trait(req.getParameter("event_handler"),Utilities.StrToBoolean(req.getParameter("event_handlerovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setEvent_handler(Attr);
			}
			
			Attr= new Trait(req.getParameter("event_handler_enabled"),Utilities.StrToBoolean(req.getParameter("event_handler_enabledovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setEvent_handler_enabled(Attr);
			}
		
			Attr= new Trait(req.getParameter("low_flap_threshold"),Utilities.StrToBoolean(req.getParameter("low_flap_thresholdovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setLow_flap_threshold(Attr);
			}
		
			Attr= new Trait(req.getParameter("high_flap_threshold"),Utilities.StrToBoolean(req.getParameter("high_flap_thresholdovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setHigh_flap_threshold(Attr);
			}
			
			Attr= new Trait(req.getParameter("flap_detection_enabled"),Utilities.StrToBoolean(req.getParameter("flap_detection_enabledovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setFlap_detection_enabled(Attr);
			}
			
			Attr= new Trait(req.getParameter("process_perf_data"),Utilities.StrToBoolean(req.getParameter("process_perf_dataovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setProcess_perf_data(Attr);
			}
			
			Attr= new Trait(req.getParameter("retain_status_information"),Utilities.StrToBoolean(req.getParameter("retain_status_informationovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setRetain_status_information(Attr);
			}
			
			Attr= new Trait(req.getParameter("retain_nonstatus_information"),Utilities.StrToBoolean(req.getParameter("retain_nonstatus_informationovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setRetain_nonstatus_information(Attr);
			}
			
			Attr= new Trait(req.getParameter("notification_interval"),Utilities.StrToBoolean(req.getParameter("notification_intervalovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setNotification_interval(Attr);
			}
			
			Attr= new Trait(req.getParameter("notification_period"),Utilities.StrToBoolean(req.getParameter("notification_periodovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setNotification_period(Attr);
			}
			
			Attr= new Trait(req.getParameter("notification_options"),Utilities.StrToBoolean(req.getParameter("notification_optionsovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setNotification_options(Attr);
			}
			
			Attr= new Trait(req.getParameter("notifications_enabled"),Utilities.StrToBoolean(req.getParameter("notifications_enabledovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setNotifications_enabled(Attr);
			}
			
			Attr= new Trait(req.getParameter("stalking_options"),Utilities.StrToBoolean(req.getParameter("stalking_optionsovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				srv.setStalking_options(Attr);
			}
			
			// A single submitted contact_groups value is wrapped into a one-element trait array,
			// as in the host insert.
			Attr= new Trait(req.getParameter("contact_groups"),Utilities.StrToBoolean(req.getParameter("contact_groupsovrd")));	
			if (Attr.getValue()!=null && Attr.getValue().toString().length() >0){
				Trait Attrs [] = new Trait[]{Attr} ;
				srv.setContact_groups(Attrs);
			}
			
			OracleServiceDAO oraService = (OracleServiceDAO) oraFct.getServiceDAO();
			
			ServiceTO[] srvs = new ServiceTO[]{srv};
			
			// One service goes in and only result[0] is read. Success points the caller at the
			// service template listing.
			result = oraService.insertService(srvs);
			
			if (result[0].getCode()== Constants.SQL_OK){
				this.resOperation = new HashMap();
				((HashMap)this.resOperation).put("resultado", "Inserción de plantilla de Servicio realizada con exito");
				((HashMap)this.resOperation).put("accion", "listarPlntServices");
			
				oraFct.closeConnection();
				return null;
				
			}else {
				
				if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){
					this.error = "Error en ls inserción";
					oraFct.closeConnection();
					return null;					
				}else{
					this.error = result[0].getDescription();
					oraFct.closeConnection();
					return null;
				}
			}
		} 
		else if (action.equals("borrarPlntService")){
			
			ServiceTO srv = new ServiceTO();
			Trait Attr = null;
			Result result[] = null;
			
			if (!(user.isAdmin())){
				this.error = "No es usuario administrador, no tienen permiso para borrar.";
				oraFct.closeConnection();
				return null;
			}			
			
			Attr = new Trait (req.getParameter("Id_Service"));			
			// The delete runs only when the Id_Service trait has a value. Otherwise control falls
			// past the block to the "not identified" error below it.
			if (Attr != null && Attr.getValue() != null){
				
				srv.setId_Service(Attr);
				
				ServiceTO[] servicios = new ServiceTO[]{srv};
				
				OracleServiceDAO oraService= (OracleServiceDAO) oraFct.getServiceDAO();
				
				// Failure handling distinguishes SQL_GENERAL_ERROR, which gets a fixed message,
				// from other codes, whose DAO description is shown.
				result = oraService.deleteService(servicios);
				
				if (result[0].getCode()==Constants.SQL_OK){
					
					this.resOperation = new HashMap();
					((HashMap)this.resOperation).put("resultado", "Borrado de plantilla de Servicio realizado con exito");
					((HashMap)this.resOperation).put("accion", "listarPlntServices");
					
					oraFct.closeConnection();
					return null;
					
				}else if(result[0].getCode()== Constants.SQL_GENERAL_ERROR){
					this.error = "Error en el borrado";
					oraFct.closeConnection();
					return null;
				}else{
					this.error = result[0].getDescription();
					oraFct.closeConnection();
					return null;
				}
				
			}
			// Reached only when no Id_Service value was available. Every path through the delete
			// block returns before this line.
			this.error = "No se identifica el servicio a borrar";
			oraFct.closeConnection();
			return null;
		} 
		else if (action.equals("actualizarPlntService")){
			
			// Every attribute is set unconditionally, including empty ones. Membership edits below
			// still take precedence over saving them.
			ServiceTO srv = new ServiceTO();
			Result[] result = null;
			Trait Attr = null;
			
			if (!(user.isAdmin())){
				this.error = "El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			
			Attr = new Trait(req.getParameter("Id_Service"));
			srv.setId_Service(Attr);
			
			Attr = new Trait (req.getParameter("host_name"),Utilities.StrToBoolean(req.getParameter("host_nameovrd")));
			srv.setHost_name(Attr);			
			
			Attr = new Trait (req.getParameter("service_description"),Utilities.StrToBoolean(req.getParameter("service_descriptionovrd")));
			srv.setService_description(Attr);
			
			Attr = new Trait (req.getParameter("name"));
			srv.setName(Attr);			
			
			Attr = new Trait (req.getParameter("register"));
			srv.setRegister(Attr);
			
			Attr = new Trait (req.getParameter("plantilla"));
			srv.setTemplate(Attr);
			
			Attr = new Trait (req.getParameter("plataforma"));
			srv.setPlatform(Attr);
			
			Attr= new Trait(req.getParameter("is_volatile"),Utilities.StrToBoolean(req.getParameter("is_volatileovrd")));
			srv.setIs_volatile(Attr);				

			Attr = new Trait (req.getParameter("check_command"),Utilities.StrToBoolean(req.getParameter("check_commandovrd")));
			srv.setCheck_command(Attr);

			Attr = new Trait (req.getParameter("command_arguments"));
			srv.setCommand_arguments(Attr);
			
			Attr = new Trait (req.getParameter("max_check_attempts"),Utilities.StrToBoolean(req.getParameter("max_check_attemptsovrd")));			
			srv.setMax_check_attempts(Attr);
			
			Attr = new Trait (req.getParameter("normal_check_interval"),Utilities.StrToBoolean(req.getParameter("normal_check_intervalovrd")));			
			srv.setNormal_check_interval(Attr);
			
			Attr = new Trait (req.getParameter("retry_check_interval"),Utilities.StrToBoolean(req.getParameter("retry_check_intervalovrd")));			
			srv.setRetry_check_interval(Attr);
			
			Attr = new Trait (req.getParameter("active_checks_enabled"),Utilities.StrToBoolean(req.getParameter("active_checks_enabledovrd")));			
			srv.setActive_checks_enabled(Attr);
			
			Attr = new Trait (req.getParameter("passive_checks_enabled"),Utilities.StrToBoolean(req.getParameter("passive_checks_enabledovrd")));			
			srv.setPassive_checks_enabled(Attr);
			
			Attr = new Trait (req.getParameter("check_period"),Utilities.StrToBoolean(req.getParameter("check_periodovrd")));			
			srv.setCheck_period(Attr);
			
			Attr= new Trait(req.getParameter("parallelize_check"),Utilities.StrToBoolean(req.getParameter("parallelize_checkovrd")));			
			srv.setParallelize_check(Attr);
	
			Attr= new Trait(req.getParameter("obsess_over_service"),Utilities.StrToBoolean(req.getParameter("obsess_over_serviceovrd")));			
			srv.setObsess_over_service(Attr);
			
			Attr= new Trait(req.getParameter("check_freshness"),Utilities.StrToBoolean(req.getParameter("check_freshnessovrd")));			
			srv.setCheck_freshness(Attr);
			
			Attr= new Trait(req.getParameter("freshness_threshold"),Utilities.StrToBoolean(req.getParameter("freshness_thresholdovrd")));			
			srv.setFreshness_threshold(Attr);
			
			Attr= new Trait(req.getParameter("event_handler"),Utilities.StrToBoolean(req.getParameter("event_handlerovrd")));			
			srv.setEvent_handler(Attr);
			
			Attr= new Trait(req.getParameter("event_handler_enabled"),Utilities.StrToBoolean(req.getParameter("event_handler_enabledovrd")));
			srv.setEvent_handler_enabled(Attr);
		
			Attr= new Trait(req.getParameter("low_flap_threshold"),Utilities.StrToBoolean(req.getParameter("low_flap_thresholdovrd")));				
			srv.setLow_flap_threshold(Attr);
		
			Attr= new Trait(req.getParameter("high_flap_threshold"),Utilities.StrToBoolean(req.getParameter("high_flap_thresholdovrd")));	
			srv.setHigh_flap_threshold(Attr);
			
			Attr= new Trait(req.getParameter("flap_detection_enabled"),Utilities.StrToBoolean(req.getParameter("flap_detection_enabledovrd")));	
			srv.setFlap_detection_enabled(Attr);
			
			Attr= new Trait(req.getParameter("process_perf_data"),Utilities.StrToBoolean(req.getParameter("process_perf_dataovrd")));	
			srv.setProcess_perf_data(Attr);
			
			Attr= new Trait(req.getParameter("retain_status_information"),Utilities.StrToBoolean(req.getParameter("retain_status_informationovrd")));	
			srv.setRetain_status_information(Attr);
			
			Attr= new Trait(req.getParameter("retain_nonstatus_information"),Utilities.StrToBoolean(req.getParameter("retain_nonstatus_informationovrd")));	
			srv.setRetain_nonstatus_information(Attr);
			
			Attr= new Trait(req.getParameter("notification_interval"),Utilities.StrToBoolean(req.getParameter("notification_intervalovrd")));	
			srv.setNotification_interval(Attr);
			
			Attr= new Trait(req.getParameter("notification_period"),Utilities.StrToBoolean(req.getParameter("notification_periodovrd")));
			srv.setNotification_period(Attr);
			
			Attr= new Trait(req.getParameter("notification_options"),Utilities.StrToBoolean(req.getParameter("notification_optionsovrd")));
			srv.setNotification_options(Attr);
			
			Attr= new Trait(req.getParameter("notifications_enabled"),Utilities.StrToBoolean(req.getParameter("notifications_enabledovrd")));	
			srv.setNotifications_enabled(Attr);
			
			Attr= new Trait(req.getParameter("stalking_options"),Utilities.StrToBoolean(req.getParameter("stalking_optionsovrd")));
			srv.setStalking_options(Attr);

			/**
			 * Vemos si se debe trabajar sobre los contac_group
			 */
			String[] members = req.getRequest().getParameterValues("elimina_contact_group");
			// Removal wins over insertion when both lists are sent. The service id is read from
			// Id_Service just as it was for the attribute update.
			String subaction = null, id_srv= null;
			Result memberupdate = new Result();
			
			if (members != null && members.length > 0){
				id_srv = req.getParameter("Id_Service");
				memberupdate.setCode(Constants.SQL_OK);
				subaction = "elimina";
				
			} else {
				
				members = req.getRequest().getParameterValues("inserta_contact_group");
				
				if (members != null && members.length > 0){
					id_srv = req.getParameter("Id_Service");
					memberupdate.setCode(Constants.SQL_OK);
					subaction = "inserta";					
				}				
			}
			if (subaction != null){
				OracleServiceDAO oraService = (OracleServiceDAO) oraFct.getServiceDAO();
				
				// The loop stops at the first non-OK result, so earlier successful changes remain
				// while later groups are skipped.
				for (int i = 0 ;i < members.length && memberupdate.getCode()==Constants.SQL_OK;i++){
					
					Attr = new Trait(members[i]);
					if (subaction.equals("elimina")){
						log.debug("Se elimina el grupo "+members[i]+" del servicio "+id_srv);
						
						memberupdate = oraService.deleteTrait("contact_groups", id_srv, Attr);
					}else{
						log.debug("Se inserta el grupo "+members[i]+" en el servicio "+id_srv);
						
						memberupdate = oraService.insertTrait("contact_groups", id_srv, Attr);
					}
				}
					
					// The outcome of the last attempted change decides the message. On success the
					// caller returns to this service's view through "verPlntService&Id_Service="
					// plus its id.
					if (memberupdate.getCode()==Constants.SQL_OK){
						
						this.resOperation = new HashMap();
						((HashMap)this.resOperation).put("resultado", "Actualización del los contactgroups del servicio correcta");
						((HashMap)this.resOperation).put("accion", "verPlntService&Id_Service="+srv.getId_Service().getValue());
						
						oraFct.closeConnection();
						return null;						
					}
					else if (memberupdate.getCode()== Constants.SQL_GENERAL_ERROR){
						this.error = "Error en la actualización";
						oraFct.closeConnection();
						return null;						
					}
					else{
						this.error = memberupdate.getDescription();
						oraFct.closeConnection();
						return null;
					}				
			}
			
			OracleServiceDAO oraService = (OracleServiceDAO) oraFct.getServiceDAO();		
			
			ServiceTO[] srvs = new ServiceTO[]{srv};
			
			// Reached only when no membership list was sent. Only result[0] is examined.
			result = oraService.updateService(srvs);
			
			if (result[0].getCode()==Constants.SQL_OK){
				
				this.resOperation = new HashMap();
				((HashMap)this.resOperation).put("resultado", "Actualización del Servicio realizada con exito");
				((HashMap)this.resOperation).put("accion", "verPlntService&Id_Service="+srv.getId_Service().getValue());
				
				oraFct.closeConnection();
				return null;				
			}
			else if (result[0].getCode()== Constants.SQL_GENERAL_ERROR){
				this.error = "Error en la actualización";
				oraFct.closeConnection();
				return null;
				
			}
			else{
				this.error = result[0].getDescription();
				oraFct.closeConnection();
				return null;
			}			
		}
			
		// Reached by the listing, viewing and form branches, and by an action name that matches no
		// branch. For an unmatched name, the returned view is whatever an earlier call left in it,
		// or null on a new instance.
		oraFct.closeConnection();
		return this.view;
	}

	/**
	 * @return the commands
	 */
	public Object getCommands() {
		return commands;
	}

	/**
	 * @return the contactgroups
	 */
	public Object getContactgroups() {
		return contactgroups;
	}

	/**
	 * @return the data
	 */
	public Object getData() {
		return data;
	}

	/**
	 * @return the error
	 */
	public Object getError() {
		// Holds the message of the last failed branch. Successful calls do not clear it, so a
		// stale message can outlive the request that produced it.
		return error;
	}

	/**
	 * @return the hostgroups
	 */
	public Object getHostgroups() {
		// Always returns null; no branch here fills a host-group field.
		return null;
	}

	/**
	 * @return the template
	 */
	public Object getTemplate() {
		// Set only by the view branches when the parent template's record could be loaded.
		return template;
	}

	/**
	 * @return the plntavaliables
	 */
	public Object getPlntavaliables() {
		// Holds contact, host or service templates depending on the branch that last ran.
		return plntavaliables;
	}

	/**
	 * @return the resOperation
	 */
	public Object getResOperation() {
		// After a successful insert, delete or update, this is a HashMap with a "resultado"
		// message and an "accion" telling which action to run next.
		return resOperation;
	}

	/**
	 * @return the timeperiods
	 */
	public Object getTimeperiods() {
		return timeperiods;
	}

	/**
	 * @return the view
	 */
	public String getView() {
		return view;
	}

	/**
	 * Always returns null; this action exposes no separate contact list.
	 */
	public Object getContacts() {
		return null;
	}
	
	/**
	 * Filled by every view and form branch when the platform DAO returns a non-null array.
	 */
	public Object getPlatforms(){
		return this.platforms;
	}

	/**
	 * Always returns null; service templates are delivered through data or plntavaliables instead.
	 */
	public Object getServices() {
		return null;
	}

	/**
	 * Set only by verPlntService and altaPlntServiceForm, which load every host.
	 */
	public Object getHosts() {
		return hosts;
	}

}
