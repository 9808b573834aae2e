/*
 * Serves the contact screens of a monitoring configuration tool, choosing a branch by the request
 * parameter "accion": list, view, empty new-contact form, insert, delete or update. Each branch
 * gets Oracle DAOs from one factory and fills instance fields (data, lists for the form, error or
 * resOperation), which the caller reads through the getters after execute returns. Branches that
 * show a page return the JSP path in view. Insert, delete, update and every failure return null,
 * leaving either error or resOperation set. Every return path calls closeConnection on the factory
 * first. Users who are not admins only see, delete or update contacts whose email matches their
 * own.
 */
package nagios.actions;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.CommandTO;
import nagios.ConfigurationObjects.ContactTO;
import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.ConfigurationObjects.PlatformTO;
import nagios.ConfigurationObjects.TimeperiodTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleCommandDAO;
import nagios.DAO.oracle.OracleContactDAO;
import nagios.DAO.oracle.OracleContactgroupDAO;
import nagios.DAO.oracle.OracleDAOFactory;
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
 * Clase que actuar&aacute; seg&uacute;n el par&aacute;metro
 * <code>accion</code> recibido y de acuerdo con la implementaci&oacute;n
 * de la interfaz {@link Action}.
 * 
 */
public class ContactAction implements Action {

	private static Logger log = Logger.getLogger(ContactAction.class);
	/**
	 * JSP path relative to the web root; set only by the list, view and form branches, and
	 * returned as is for an unrecognised action.
	 */
	private String view;
	/**
	 * Holds a ContactTO[] after listarContacts and a single ContactTO after verContact.
	 */
	private Object data;
	/**
	 * Message for the user, set on each failure path just before execute returns null.
	 */
	private Object error;
	
	/**
	 * Reference lists for the JSP forms; each is assigned only when its DAO call returned
	 * non-null, otherwise it keeps its previous value.
	 */
	private Object timeperiods;
	/**
	 * Full record of the contact's template, filled only by verContact when the template could be
	 * read.
	 */
	private Object template;
	private Object commands;
	private Object contactgroups;
	private Object plntavaliables;
	/**
	 * After a successful insert, delete or update, a HashMap with key "resultado" (message) and
	 * key "accion" set to listarContacts.
	 */
	private Object resOperation;

	private Object platforms;
	
	/**
	 * Reads "accion" and the session user "usuarioAdm", runs the matching branch, and returns
	 * either the view path or null; results travel back through the fields.
	 */
	public String execute(ReqUtil req, HttpServletResponse res)
		throws ServletException, IOException {
		
		// One factory instance per call, whose connection is closed before every return.
		OracleDAOFactory oraFct=(OracleDAOFactory)DAOFactory.getDAOFactory(DAOFactory.ORACLE);
		String action = req.getParameter("accion");
		AdmUserTO user=new AdmUserTO();
		// The new AdmUserTO is discarded; the session attribute replaces it, and all branches rely
		// on its isAdmin and getEmail.
		user=(AdmUserTO)req.getRequest().getSession().getAttribute("usuarioAdm");
		
		if(action.equals("listarContacts")){
			ContactTO filter=null;
			ContactTO[] contcs=null;
			ContactTO[] tmpl_aux=null;
			// Admins pass a null filter; other users get a filter that carries only their own
			// email, so the listing is narrowed to their contacts.
			if(!user.isAdmin()){
				filter=new ContactTO();
				filter.setEmail(new Trait(user.getEmail()));
			}
			OracleContactDAO oraContact=(OracleContactDAO)oraFct.getContactDAO();
			contcs=oraContact.findContact(filter);
			if(contcs!=null){
				log.debug("Se han encontrado elementos");
				for(int i=0;i<contcs.length;i++){
					// The template field of a listed contact holds the template's id; each
					// non-empty id is looked up by id so the page can show the name instead.
					if(contcs[i].getTemplate().getValue()!=null && !contcs[i].getTemplate().getValue().equals("")){
						filter=new ContactTO();
						filter.setId_Contact(contcs[i].getTemplate());
						tmpl_aux=oraContact.findTemplate(filter);
						// Exactly one match is required: no match (null) or two or more rows abort
						// the whole listing with an error rather than showing a partial list.
						if(tmpl_aux==null || (tmpl_aux.length!=1)){
							oraFct.closeConnection();							
							error="No se encuentra la plantilla correspondiente al "+contcs[i].getId_Contact().getValue()+" o está duplicada";
							return null;
						}
						// Overwrites the id with the template's name, so later code on these
						// objects sees the name, not the id.
						contcs[i].setTemplate(tmpl_aux[0].getName());
					}
				}
				data= new ContactTO[contcs.length];
				data=contcs;
			}else{
				// With no results, data keeps its earlier value and the list JSP is still shown.
				log.debug("No se han encontrado elementos");
			}
			this.view="Contacts/listarContacts.jsp";
		}
		else if(action.equals("verContact")){
			ContactTO contact = null;
			ContactTO plnt= new ContactTO();
			ContactgroupTO[] groups=null;
			ContactTO filter=new ContactTO();
			TimeperiodTO[] periods=null;
			CommandTO[] comms=null;
			CommandTO commfilter=new CommandTO();
			PlatformTO[] pltforms=null;
			// The contact to show is identified only by id_contact; a missing or empty value stops
			// here with an error.
			Trait Attr=new Trait(req.getParameter("id_contact"));
			ContactTO[] plnts=null;
			if (Attr.getValue() == null || Attr.getValue().toString().length()==0){
				error="No se identifica al contacto";
				oraFct.closeConnection();
				return null;
			}
			filter.setId_Contact(Attr);
			OracleContactDAO oraContact=(OracleContactDAO)oraFct.getContactDAO();
			OracleContactgroupDAO oraContactgroup=(OracleContactgroupDAO)oraFct.getContactgroupDAO();
			OracleTimeperiodDAO oraTimeperiod=(OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
			OracleCommandDAO oraCommand=(OracleCommandDAO)oraFct.getCommandDAO();
			OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
			
			log.debug("Se obtienen los parámetros del contacto");
			// A null result means no contact has that id.
			contact=oraContact.showContact(filter);
			if(contact==null){
				error="No se encuentra el contacto deseado";
				oraFct.closeConnection();
				return null;
			}
			// Resolves the contact's template id to its record: null from findTemplate or more
			// than one match ends with an error, otherwise the single match is loaded in full with
			// showContact.
			if(contact.getTemplate().getValue()!=null && contact.getTemplate().getValue().toString().length()>0){
				filter=new ContactTO();
				filter.setId_Contact(contact.getTemplate());
				log.debug("Se obtienen los datos de la plantilla");
				ContactTO[] cntaux=oraContact.findTemplate(filter);
				
				if(cntaux==null){
					error="No se encuentra la plantilla";
					oraFct.closeConnection();
					return null;
				}
				if(cntaux.length>1){
					error="Plantillas duplicadas";
					oraFct.closeConnection();
					return null;
				}else{
					plnt=oraContact.showContact(cntaux[0]);
					if(plnt!=null){
						template=new ContactTO();
						// Stores the full template record for the view, separate from the contact
						// itself.
						template=plnt;
					}
				}
			}
			// Runs after the lookup above, because that lookup needs the id that this line
			// replaces with the template's name.
			if(contact.getTemplate().getValue()!=null && !contact.getTemplate().getValue().equals("")){
				contact.setTemplate(plnt.getName());
			}
			data= new ContactTO();
			data=contact;
			
			groups=null;
			log.debug("Se obtienen todos los grupos de contactos");
			groups = oraContactgroup.findContactgroup(null);
			log.debug("Se obtienen todos los time periods");
			periods=oraTimeperiod.findTimeperiod(null);
			log.debug("Se obtienen los comandos de notificación");
			// Only commands flagged as notification commands are offered for the notification
			// command fields.
			commfilter.setNotifica(true);
			comms=oraCommand.findCommand(commfilter);
			log.debug("Se obtienen todas las plantillas");
			plnts=oraContact.findTemplate(null);
			log.debug("Se obtienen todas las plataformas");
			pltforms=oraPlatform.findPlatform(null);
			
			// The following lists feed the view's choices; a null DAO result leaves the matching
			// field unchanged.
			if(groups != null){
				contactgroups= new ContactgroupTO[groups.length];
				contactgroups=groups;
			}
			if(pltforms!=null){
				platforms=new PlatformTO[pltforms.length];
				platforms=pltforms;
			}
			if(periods!=null){
				timeperiods= new TimeperiodTO[periods.length];
				timeperiods=periods;
			}
			if(comms!=null){
				commands= new CommandTO[comms.length];
				commands= comms;
			}
			if(plnts!=null){
				plntavaliables= new ContactTO[plnts.length];
				plntavaliables= plnts;
			}
			this.view="Contacts/verContact.jsp";
		}
		else if(action.equals("altaContactForm")){
			
			CommandTO[] comms=null;
			CommandTO commsfilter=new CommandTO();
			TimeperiodTO[] periods=null;
			ContactTO[] plnts=null;
			PlatformTO[] pltforms=null;
			// Gathers only the reference lists for an empty form (notification commands, time
			// periods, templates, platforms); contact groups are not loaded here.
			OracleTimeperiodDAO oraTimeperiod=(OracleTimeperiodDAO)oraFct.getTimeperiodDAO();
			OracleCommandDAO oraCommand=(OracleCommandDAO)oraFct.getCommandDAO();
			OracleContactDAO oraContact=(OracleContactDAO)oraFct.getContactDAO();
			OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct.getPlatformDAO();
			
			commsfilter.setNotifica(true);
			log.debug("Obtenemos los comandos para enviarlos");
			comms=oraCommand.findCommand(commsfilter);
			log.debug("Obtenemos los time periods para enviarlos");
			periods=oraTimeperiod.findTimeperiod(null);
			log.debug("Obtenemos las plantillas para enviarlas");
			plnts=oraContact.findTemplate(null);
			log.debug("Se obtienen todas las plataformas");
			pltforms=oraPlatform.findPlatform(null);
			
			if(comms!=null){
				commands= new CommandTO[comms.length];
				commands= comms;
			}
			if(pltforms!=null){
				platforms=new PlatformTO[pltforms.length];
				platforms=pltforms;
			}
			if(periods!=null){
				timeperiods= new TimeperiodTO[periods.length];
				timeperiods=periods;
			}
			if(plnts!=null){
				plntavaliables= new ContactTO[plnts.length];
				plntavaliables= plnts;
			}
			
			this.view="Contacts/altaContactForm.jsp";
		} else if(action.equals("insertarContact")){
			ContactTO contact= new ContactTO();
			Result[] result=null;
			Trait Attr=null;
			// Each Trait pairs a value with an override flag read from the parameter of the same
			// name plus "ovrd", converted by Utilities.StrToBoolean.
			Attr=new Trait(req.getParameter("contact_name"),Utilities.StrToBoolean(req.getParameter("contact_nameovrd")));
			// Only non-empty parameters are set on the contact; omitted ones stay unset and are
			// tested against null further down.
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setContact_name(Attr);
			}
			Attr=new Trait(req.getParameter("alias"),Utilities.StrToBoolean(req.getParameter("aliasovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setAlias(Attr);
			}
			// Platform, name, register and template carry no override flag.
			Attr=new Trait(req.getParameter("plataforma"));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setPlatform(Attr);
			}
			Attr=new Trait(req.getParameter("name"));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setName(Attr);
			}
			Attr=new Trait(req.getParameter("register"));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setRegister(Attr);
			}
			// Here the template arrives as a name, not an id, so the lookup below filters by name.
			Attr=new Trait(req.getParameter("plantilla"));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0) ){
				contact.setTemplate(Attr);
			}
			Attr=new Trait(req.getParameter("host_notification_period"),Utilities.StrToBoolean(req.getParameter("host_notification_periodovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setHost_notification_period(Attr);
			}
			Attr=new Trait(req.getParameter("service_notification_period"),Utilities.StrToBoolean(req.getParameter("service_notification_periodovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setService_notification_period(Attr);
			}
			Attr=new Trait(req.getParameter("host_notification_options"), Utilities.StrToBoolean(req.getParameter("host_notification_optionsovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setHost_notification_options(Attr);
			}
			Attr=new Trait(req.getParameter("service_notification_options"), Utilities.StrToBoolean(req.getParameter("service_notification_optionsovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setService_notification_options(Attr);
			}
			Attr=new Trait(req.getParameter("host_notification_commands"),Utilities.StrToBoolean(req.getParameter("host_notification_commandsovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setHost_notification_commands(Attr);
			}
			Attr=new Trait(req.getParameter("service_notification_commands"),Utilities.StrToBoolean(req.getParameter("service_notification_commandsovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setService_notification_commands(Attr);
			}
			Attr=new Trait(req.getParameter("email"), Utilities.StrToBoolean(req.getParameter("emailovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setEmail(Attr);
			}
			Attr=new Trait(req.getParameter("pager"),Utilities.StrToBoolean(req.getParameter("pagerovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setPager(Attr);
			}
			Attr=new Trait(req.getParameter("addressx"),Utilities.StrToBoolean(req.getParameter("addressxovrd")));
			if (Attr.getValue() != null && (Attr.getValue().toString().length()>0)){
				contact.setAddressx(Attr);
			}
			
			// contact_name and alias are mandatory; without either, nothing is written to the
			// database.
			if (contact.getContact_name() == null || contact.getContact_name().getValue().toString().length()==0 || contact.getAlias() == null || contact.getAlias().getValue().toString().length()==0){
				error="Error en la inserción de data, faltan algunos imprescindibles";
				oraFct.closeConnection();
				return null;
			}
			ContactTO plnt = null;
			OracleContactDAO oraContact=(OracleContactDAO)oraFct.getContactDAO();
			// If a template was chosen it must match exactly one row; that row is then loaded in
			// full so its values can fill gaps in the form.
			if(contact.getTemplate()!=null && contact.getTemplate().getValue().toString().length()>0){
				ContactTO filter=new ContactTO();
				filter.setName(contact.getTemplate());
				log.debug("Se obtienen los data de la template seleccionada");
				ContactTO contaux[]=oraContact.findTemplate(filter);
				if(contaux==null){
					error="No se encuentra la plantilla";
					oraFct.closeConnection();
					return null;
				}
				if(contaux.length>1){
					error="Plantillas duplicadas";
					oraFct.closeConnection();
					return null;
				}else{
					plnt=oraContact.showContact(contaux[0]);
				}
				
			}
			// Each of host and service notification period and host and service notification
			// options must come from the form or from the template. Example: the form leaves
			// host_notification_period empty but the template has one, so the check passes; if the
			// template lacks it too, the insert is refused.
			if( (contact.getHost_notification_period() == null && (plnt==null || plnt.getHost_notification_period().getValue()==null)) || (contact.getService_notification_period() == null && (plnt==null || plnt.getService_notification_period().getValue()==null)) || (contact.getHost_notification_options() == null && (plnt==null || plnt.getHost_notification_options().getValue()==null)) || (contact.getService_notification_options() == null && (plnt==null || plnt.getService_notification_options().getValue()==null)) ){
				error="No se han insertado todos los parámetros necesarios";
				oraFct.closeConnection();
				return null;
			}			
			
			// The DAO takes an array; with one contact, only result[0] is examined.
			ContactTO[] contactos={contact};
			result=oraContact.insertContact(contactos);
			// SQL_OK, SQL_DUPLICATE_ERROR and SQL_GENERAL_ERROR each get a fixed message; any
			// other code shows the DAO's own description.
			if(result[0].getCode()==Constants.SQL_OK){
				resOperation = new HashMap<String,String>();
				((HashMap<String,String>)resOperation).put("resultado", "Contacto insertado con éxito");
				((HashMap<String,String>)resOperation).put("accion", "listarContacts");
				oraFct.closeConnection();
				return null;
			}else if (result[0].getCode()==Constants.SQL_DUPLICATE_ERROR){
				error="El Contacto "+contact.getContact_name().getValue()+"' ya existe en el sistema";	
				oraFct.closeConnection();
				return null;
			}else if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){
				error="Error en la inserción";
				oraFct.closeConnection();
				return null;
			}else{		
				error=result[0].getDescription();	
				oraFct.closeConnection();
				return null;
			}
		
		}else if(action.equals("borrarContact")){
			
			Trait id_contact=null;
			ContactTO contact=new ContactTO();
			Result[] result=null;
			
			id_contact=new Trait(req.getParameter("id_contact"));
			
			// A missing or empty id_contact skips the database entirely and reports an error.
			if (id_contact.getValue() != null && id_contact.getValue().toString().length()!=0){
				OracleContactDAO oraContact=(OracleContactDAO)oraFct.getContactDAO();
				contact.setId_Contact(id_contact);
				// Quien no es administrador solo borra sus contactos: los de su correo, como en listarContacts
				ContactTO propio=oraContact.showContact(contact);
				// Admins skip this check. For others the stored email is compared ignoring case,
				// and a contact that cannot be read or has no email is refused.
				if(!user.isAdmin() && (propio==null || propio.getEmail()==null || !user.getEmail().equalsIgnoreCase((String)propio.getEmail().getValue()))){
					error="El usuario no es administrador";
					oraFct.closeConnection();
					return null;
				}
				ContactTO[] contcs={contact};
				result=oraContact.deleteContact(contcs);
				if(result[0].getCode()==Constants.SQL_OK){
					resOperation = new HashMap<String,String>();
					((HashMap<String,String>)resOperation).put("resultado", "Borrado del Contacto realizado con exito");
					((HashMap<String,String>)resOperation).put("accion", "listarContacts");
					oraFct.closeConnection();
					return null;
				}else if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){
					error="Error en el borrado";
					oraFct.closeConnection();		
					return null;
				}else{
					error=result[0].getDescription();
					oraFct.closeConnection();	
					return null;
				}
			}else{
				error="No se identifica el contacto a borrar";
				oraFct.closeConnection();	
				return null;
			}	
		}
		else if(action.equals("actualizarContact")){
			
			ContactTO contact= new ContactTO();
			Result[] result=null;
			Trait Attr=new Trait();
			
			// Unlike insertion, every field is set even when its parameter is empty, so the update
			// gets the full form.
			Attr=new Trait(req.getParameter("id_contact"));
			contact.setId_Contact(Attr);
			Attr=new Trait(req.getParameter("contact_name"),Utilities.StrToBoolean(req.getParameter("contact_nameovrd")));
			contact.setContact_name(Attr);
			Attr=new Trait(req.getParameter("alias"), Utilities.StrToBoolean(req.getParameter("aliasovrd")));
			contact.setAlias(Attr);
			Attr=new Trait(req.getParameter("name"));
			contact.setName(Attr);
			// Template and register always get the override flag true, whatever the form sends.
			Attr=new Trait(req.getParameter("plantilla"),true);
			contact.setTemplate(Attr);
			contact.setPlatform(new Trait(req.getParameter("plataforma")));
			Attr=new Trait(req.getParameter("register"),true);
			contact.setRegister(Attr);
			Attr=new Trait(req.getParameter("host_notification_period"),Utilities.StrToBoolean(req.getParameter("host_notification_periodovrd")));
			contact.setHost_notification_period(Attr);
			Attr=new Trait(req.getParameter("service_notification_period"),Utilities.StrToBoolean(req.getParameter("service_notification_periodovrd")));
			contact.setService_notification_period(Attr);
			Attr=new Trait(req.getParameter("host_notification_options"), Utilities.StrToBoolean(req.getParameter("host_notification_optionsovrd")));
			contact.setHost_notification_options(Attr);
			Attr=new Trait(req.getParameter("service_notification_options"), Utilities.StrToBoolean(req.getParameter("service_notification_optionsovrd")));
			contact.setService_notification_options(Attr);
			Attr=new Trait(req.getParameter("host_notification_commands"),Utilities.StrToBoolean(req.getParameter("host_notification_commandsovrd")));
			contact.setHost_notification_commands(Attr);
			Attr=new Trait(req.getParameter("service_notification_commands"),Utilities.StrToBoolean(req.getParameter("service_notification_commandsovrd")));
			contact.setService_notification_commands(Attr);
			Attr=new Trait(req.getParameter("email"), Utilities.StrToBoolean(req.getParameter("emailovrd")));
			contact.setEmail(Attr);
			Attr=new Trait(req.getParameter("pager"),Utilities.StrToBoolean(req.getParameter("pagerovrd")));
			contact.setPager(Attr);
			Attr=new Trait(req.getParameter("addressx"),Utilities.StrToBoolean(req.getParameter("addressxovrd")));
			contact.setAddressx(Attr);
			
			ContactTO plnt = null;
			OracleContactDAO oraContact=(OracleContactDAO)oraFct.getContactDAO();
			// Quien no es administrador solo actualiza sus contactos: los de su correo, como en listarContacts
			ContactTO propio=oraContact.showContact(contact);
			if(!user.isAdmin() && (propio==null || propio.getEmail()==null || !user.getEmail().equalsIgnoreCase((String)propio.getEmail().getValue()))){
				error="El usuario no es administrador";
				oraFct.closeConnection();
				return null;
			}
			// An empty template name means no template; otherwise the name must match exactly one
			// template, which is loaded in full.
			if(!contact.getTemplate().getValue().toString().equals("")){
				plnt=new ContactTO();
				ContactTO filter=new ContactTO();
				filter.setName(contact.getTemplate());
				log.debug("Se obtienen los datos de la template seleccionada");
				ContactTO contaux[]=oraContact.findTemplate(filter);
				if(contaux==null){
					error="No se encuentra la plantilla";
					oraFct.closeConnection();
					return null;
				}
				if(contaux.length>1){
					error="Plantillas duplicadas";
					oraFct.closeConnection();
					return null;
				}else{
					plnt=oraContact.showContact(contaux[0]);
				}
				
			}
			// Same four required fields as insertion, but here a form value counts as missing when
			// it is an empty string, and the template's value counts as present whenever its Trait
			// is not null.
			if( (contact.getHost_notification_period().getValue().toString().equals("") && (plnt==null || plnt.getHost_notification_period()==null)) || (contact.getService_notification_period().getValue().toString().equals("") && (plnt==null || plnt.getService_notification_period()==null)) || (contact.getHost_notification_options().getValue().toString().equals("") && (plnt==null || plnt.getHost_notification_options()==null)) || (contact.getService_notification_options().getValue().toString().equals("") && (plnt==null || plnt.getService_notification_options()==null)) ){
				error="No se han insertado todos los parámetros necesarios";
				oraFct.closeConnection();
				return null;
			}		
			
			ContactTO[] contcs={contact};
			result=oraContact.updateContact(contcs);
			// There is no duplicate branch for updates: any code other than SQL_OK or
			// SQL_GENERAL_ERROR shows the DAO's description.
			if(result[0].getCode()==Constants.SQL_OK){
				resOperation = new HashMap<String,String>();
				((HashMap<String,String>)resOperation).put("resultado", "Contact actualizado con éxito");
				((HashMap<String,String>)resOperation).put("accion", "listarContacts");
				oraFct.closeConnection();
				return null;
			}else if (result[0].getCode()==Constants.SQL_GENERAL_ERROR){
				error="Error en la actualización";
				oraFct.closeConnection();
				return null;
			}else{
				error=result[0].getDescription();
				oraFct.closeConnection();
				return null;
			}
		}
		
		// Reached only by the list, view and form branches or an unrecognised action; the returned
		// view is null if no branch set it.
		oraFct.closeConnection();
		return this.view;
	}

	/**
	 * Getter del <code>view</code>
	 * @return Devuelve el <code>view</code>
	 */
	public String getView() {
		// Same value execute returned for page-showing branches.
		return view;
	}
	
	/**
	 * Getter de <code>error</code>
	 * @return Devuelve el <code>error</code>
	 */
	public Object getError() {
		// Null unless the last execute hit a failure path.
		return error;
	}
	
	/**
	 * Getter de <code>hostgroups</code>
	 * @return Devuelve <code>vacío</code>
	 */
	public Object getHostgroups() {
		// Always null; this action never gathers host groups.
		return null;
	}
	
	/**
	 * Getter de <code>host</code>
	 * @return Devuelve <code>vacío</code>
	 */
	public Object getHosts() {
		// Always null; hosts are not loaded by this action.
		return null;
	}
	
	/**
	 * Getter de <code>services</code>
	 * @return Devuelve <code>vacío</code>
	 */
	public Object getServices() {
		// Always null; services are not loaded by this action.
		return null;
	}
	
	/**
	 * Getter de <code>timeperiods</code>
	 * @return Devuelve <code>timeperiods</code>
	 */
	public Object getTimeperiods() {
		// Null until the view or form branch has found time periods.
		return this.timeperiods;
	}
	
	/**
	 * Getter de <code>commands</code>
	 * @return Devuelve <code>commands</code>
	 */
	public Object getCommands() {
		// Only notification commands, as filtered with setNotifica(true).
		return this.commands;
	}

	/**
	 * Getter de <code>data</code>
	 * @return Devuelve <code>data</code>
	 */
	public Object getData() {
		// Array from listarContacts or a single contact from verContact; the caller must know
		// which branch ran.
		return this.data;
	}
	
	/**
	 * Getter de <code>contactgroups</code>
	 * @return Devuelve <code>contactgroups</code>
	 */
	public Object getContactgroups() {
		// Filled only by verContact.
		return this.contactgroups;
	}
	
	/**
	 * Getter de <code>template</code>
	 * @return Devuelve <code>template</code>
	 */
	public Object getTemplate() {
		// Filled only by verContact when the contact has a template that could be read.
		return this.template;
	}
	/**
	 * Getter de <code>contacts</code>
	 * @return Devuelve <code>vacío</code>
	 */
	public Object getContacts() {
		// Always null; contacts are returned through getData instead.
		return null;
	}

	/**
	 * Getter de <code>plantavaliables</code>
	 * @return Devuelve <code>plantavaliables</code>
	 */
	public Object getPlntavaliables() {
		// Template list from findTemplate(null), filled by the view and form branches.
		return this.plntavaliables;
	}

	/**
	 * Getter de <code>resOperation</code>
	 * @return Devuelve <code>resOperation</code>
	 */
	public Object getResOperation() {
		// Non-null only after a successful insert, delete or update.
		return this.resOperation;
	}

	/**
	 * Getter de <code>platforms</code>
	 * @return Devuelve <code>platforms</code>
	 */
	public Object getPlatforms() {
		// Platform list, filled by the view and form branches.
		return this.platforms;
	}

}
