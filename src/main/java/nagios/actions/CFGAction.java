/*
 * Handles the configuration-management requests of a servlet front end. It picks a branch from the
 * "accion" request parameter. The escribirCFG branch loads every object type through the Oracle
 * DAOs and writes it out with the matching FileXxxCFG writer, in a fixed order, and the chain
 * stops at the first failure. The leerCFG branch first checks that every file can be read, then
 * empties the database tables in reverse dependency order and inserts the file contents again,
 * turning group member names into ids. Other branches list, create or unpack zip restore points,
 * or run an external check command. Results are left in the fields view, data, error and
 * resOperation, which the caller reads through the getters after execute returns.
 */
package nagios.actions;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.CFG.file.FileCommandCFG;
import nagios.CFG.file.FileContactCFG;
import nagios.CFG.file.FileContactgroupCFG;
import nagios.CFG.file.FileHostCFG;
import nagios.CFG.file.FileHostgroupCFG;
import nagios.CFG.file.FileServiceCFG;
import nagios.CFG.file.FileServicegroupCFG;
import nagios.CFG.file.FileTimeperiodCFG;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.CommandTO;
import nagios.ConfigurationObjects.ContactTO;
import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.ConfigurationObjects.HostTO;
import nagios.ConfigurationObjects.HostgroupTO;
import nagios.ConfigurationObjects.ServiceTO;
import nagios.ConfigurationObjects.ServicegroupTO;
import nagios.ConfigurationObjects.TimeperiodTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleCommandDAO;
import nagios.DAO.oracle.OracleContactDAO;
import nagios.DAO.oracle.OracleContactgroupDAO;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.DAO.oracle.OracleHostDAO;
import nagios.DAO.oracle.OracleHostgroupDAO;
import nagios.DAO.oracle.OracleServiceDAO;
import nagios.DAO.oracle.OracleServicegroupDAO;
import nagios.DAO.oracle.OracleTimeperiodDAO;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;
import nagios.utilities.Trait;
import nagios.utilities.Utilities;

import org.apache.log4j.Logger;

/**
 * Nothing in execute clears view, data, error or resOperation before a branch sets them. A value
 * set by one call therefore stays visible through the getters until a later call overwrites it.
 */
public class CFGAction implements Action{
	
	private static Logger log = Logger.getLogger(CFGAction.class);
	/** Componentes del modelo*/
	private String view;
	/**
	 * Set only by the gestionarCFG branch, to the String array of zip file names found in the save
	 * directory.
	 */
	private Object data;
	/**
	 * Holds a String message when a branch fails. In leerCFG it becomes an accumulator that
	 * collects HTML fragments for every failed insert or member lookup.
	 */
	private Object error;
	/**
	 * When set, this is a HashMap with two keys. "resultado" holds the message to show, and
	 * "accion" names the action the caller should run next (always "gestionarCFG" here).
	 */
	private Object resOperation;
	
	public CFGAction(){
		
	}
	
	
        /** Ejecuta la accion indicada en el parametro "accion" y devuelve
         * la vista a mostrar, o null cuando deja el resultado en error o resOperation.
         */
	public String execute(ReqUtil req, HttpServletResponse res) throws ServletException {
		// The same factory supplies every DAO used below. Branches call oraFct.closeConnection()
		// before most of their returns, so any new return path must follow the same pattern.
		OracleDAOFactory oraFct = (OracleDAOFactory) DAOFactory.getDAOFactory(DAOFactory.ORACLE);
		// The branch is chosen by calling equals on this value, so the "accion" parameter must be
		// present.
		String action = req.getParameter("accion");
		AdmUserTO user = new AdmUserTO();
		// The session attribute "usuarioAdm" supplies the user. Every branch except checkCFG calls
		// isAdmin on it and refuses the operation when it returns false.
		user = (AdmUserTO) req.getRequest().getSession().getAttribute("usuarioAdm");
		
		// Lists the restore points, i.e. the .zip files kept in Constants.CFGPATHSAVE, for the
		// management page.
		if (action.equals("gestionarCFG")){
			String files[]=null;
			String zipfiles[] = null;
			ArrayList aux = new ArrayList();
			if (!user.isAdmin()){
				error = "No es usuario administrador";
				oraFct.closeConnection();
				return null;
			}
			// listDir may return null. The null check that follows leaves zipfiles null in that
			// case, so data is not touched.
			files = Utilities.listDir(Constants.CFGPATHSAVE);
			if (files != null && files.length > 0){
				// A name qualifies when ".zip" occurs after its first character. For example,
				// "conf.zip" gives index 4 and is kept, while ".zip" gives index 0 and is skipped.
				for(int i=0; i<files.length; i++){
					/** En files sólo nos interesan aquellos que sean .zip */
					if (files[i].indexOf(".zip") > 0){
						log.debug("Punto de restauración: " +files[i]);
						aux.add(files[i]);
					}
				}
				// Copies the collected names from the raw ArrayList into a String array of exactly
				// the matched count.
				zipfiles = new String [aux.size()];
				for (int i=0; i<aux.size(); i++){
					zipfiles[i] = (String) aux.get(i);
				}
			}
			// data is set only when at least one zip was found. Otherwise it keeps whatever value
			// an earlier call left in it.
			if (zipfiles != null && zipfiles.length > 0){
				data = new String[zipfiles.length];
				data = zipfiles;
			}
			// This is the only branch that sets view. The final return view hands this page back
			// to the caller.
			view = "CFG/gestionarCFG.jsp";
		}
		/** Crea un archivo de configuracion de Nagios utilizando la información 
		 * de la base de datos */
		else if (action.equals("escribirCFG")){
			// Writes the configuration files from database contents. The sections run in this
			// order: commands, contacts, contact groups, hosts, host groups, services, service
			// groups, time periods. Each section runs only if the previous writer did not return
			// OPERATION_FAILURE.
			if (!user.isAdmin()){
				error = "No es usuario administrador";
				oraFct.closeConnection();
				return null;
			}
			CommandTO [] comms = null;
			ContactTO[] contcs = new ContactTO[0];
			ContactgroupTO[] contgroups = new ContactgroupTO[0];
			HostTO[] hosts_aux = new HostTO[0];
			HostgroupTO[] hogroups = new HostgroupTO[0];
			ServicegroupTO[] srvgroups = new ServicegroupTO[0];
			ServiceTO[] srvs = new ServiceTO[0];
			TimeperiodTO[] periods = null;
			FileCommandCFG cfgCommand = null;
			FileContactCFG cfgContact = null;
			FileContactgroupCFG cfgContactgroup = null;
			FileHostCFG cfgHost = null;
			FileHostgroupCFG cfgHostgroup = null;
			FileServiceCFG cfgService = null;
			FileServicegroupCFG cfgServicegroup = null;
			FileTimeperiodCFG cfgTimeperiod = null;
			Result result = new Result();
			// result starts as a failure code. If findCommand returns null, writeCommands is never
			// called and result stays OPERATION_FAILURE. Every later section is then skipped and
			// the branch ends with "Error en la escritura de los archivos".
			result.setCode(Constants.OPERATION_FAILURE);
			
			/** COMANDOS */
			OracleCommandDAO oraCommand = (OracleCommandDAO) oraFct.getCommandDAO();
			cfgCommand = new FileCommandCFG();
			// findCommand is called with a null filter. Its array feeds writeCommands directly,
			// with no template or member resolution.
			comms = oraCommand.findCommand(null);
			if (comms != null){
				log.debug("Escribimos los comandos");
				cfgCommand = new FileCommandCFG();
				result = cfgCommand.writeCommands(comms);
			}
			if (result.getCode() != Constants.OPERATION_FAILURE){
			/** CONTACTOS */
				OracleContactDAO oraContact = (OracleContactDAO) oraFct.getContactDAO();
				ContactTO [] aux = null;
				ContactTO[] templates = null;
				aux = oraContact.findContact(null);
				templates = oraContact.findTemplate(null);
				// The output array is sized for templates plus contacts. For example, 3 templates
				// and 5 contacts allocate 8 slots, and longitud is then reset to act as the write
				// index.
				if (aux != null || templates != null){
					int longitud = 0;
					if (aux != null){
						longitud = longitud + aux.length;
					}
					if (templates != null){
						longitud = longitud + templates.length;
					}
					contcs = new ContactTO[longitud];
					longitud = 0; 
					if (templates !=null){
						/** Primero escribimos las plantillas */
						int i=0;
						while (i<templates.length){
							// Templates are filled in first, so they occupy the lowest indexes of
							// contcs and come before ordinary contacts in the array given to
							// writeContacts. showContact loads the full record for each row.
							contcs[longitud]= oraContact.showContact(templates[i]);
							i++;
							longitud ++;
						}
					}
					if (aux != null){
						/** Despues escribimos los contactos */
						int i=0;
						while (i<aux.length){
							// Only contacts whose name value equals "" are copied, and longitud
							// advances only for those. With 3 templates and 5 contacts of which 4
							// qualify, slots 3 to 6 are filled and longitud ends at 7.
							if (aux[i].getName().getValue().equals("")) contcs[longitud++]= oraContact.showContact(aux[i]);
							i++;
						}
						// Trims the array to the slots actually filled, so 8 becomes 7 in the
						// example above. When aux is null, the trim does not run and the templates
						// fill the whole array.
						contcs = java.util.Arrays.copyOf(contcs, longitud);
						
					}
				}
				// contcs starts as an empty array and is only ever replaced by another array. With
				// no rows, an empty array is still passed to writeContacts.
				if (contcs != null){
					log.debug("Escribimos los contactos");
					ContactTO filter = null;
					ContactTO[] cont_aux = null;
					/** Obtenemos la plantilla asociada a cada contacto */
					for (int i=0; i<contcs.length; i++){
						// A non-empty template value holds a template id. findTemplate with an id
						// filter must return exactly one row, whose name then replaces the id.
						// Zero or several matches abort the whole branch with an error. An empty
						// or null template is set to null instead.
						if (contcs[i].getTemplate().getValue() != null && !contcs[i].getTemplate().getValue().equals("")){
							filter = new ContactTO();
							filter.setId_Contact(contcs[i].getTemplate());
							cont_aux = oraContact.findTemplate(filter);
							if (cont_aux != null && cont_aux.length == 1){
								/** Nos quedamos con el nombre de la plantilla */
								contcs[i].setTemplate(cont_aux[0].getName());
							}
							else {
								oraFct.closeConnection();
								error = "No se encuentra la plantilla correspondiente al "+contcs[i].getId_Contact().getValue()+" o está duplicada";
								return null;
							}
						} else contcs[i].setTemplate(null);
					}
					cfgContact = new FileContactCFG();
					result = cfgContact.writeContacts(contcs);
				}
			}
			// Contact groups store their members as contact ids. The writer needs contact names,
			// so each member is looked up before writing.
			if(result.getCode() != Constants.OPERATION_FAILURE){
				/** GRUPOS DE CONTACTOS */
				OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct.getContactgroupDAO();
				ContactgroupTO[] aux = null;
				aux = oraContactgroup.findContactgroup(null);
				if (aux != null){
					contgroups = new ContactgroupTO[aux.length];
					/** Obtenemos los atributos del grupo de contactos y los miembros asociados */
					for (int i=0; i<aux.length; i++){
						// showContactgroup loads the group's attributes together with its member
						// list, which the loop below rewrites.
						contgroups[i] = oraContactgroup.showContactgroup(aux[i]);
					}
				}
				if (contgroups != null){
					ContactTO[] find_contact = null;
					// A single filter object is reused for every lookup. Only its id is replaced
					// before each findContact call.
					ContactTO contactfilter = new ContactTO();
					String[] members = null;
					OracleContactDAO oraContact  = (OracleContactDAO) oraFct.getContactDAO();
					for (int j=0; j<contgroups.length; j++){
						/** Buscamos el nombre de usuario para los miembros */
						/** La lista de miembros viene con el identificador y se necesita el nombre */
						if (contgroups[j].getMembers() == null){
							//do nothing
						}
						else{
							members = new String[contgroups[j].getMembers().length];
							// Each member id must match exactly one contact, whose getContact_name
							// value goes into the same position of members. One unmatched id stops
							// the branch, closes the connection and reports that id.
							for (int i=0; i<(contgroups[j].getMembers().length); i++){
								contactfilter.setId_Contact(new Trait(contgroups[j].getMembers()[i]));
								find_contact = oraContact.findContact(contactfilter);
								if (find_contact != null && find_contact.length == 1){
									log.debug("Se encuentra identificador y se escribe en miembros");
									members[i] = find_contact[0].getContact_name().getValue().toString();
									find_contact = null;
								}
								else {
									/** No se encuentra el nombre del miembro */
									error = "No se encuentra el nombre correspondiente al identificador "+contgroups[j].getMembers()[i];
									oraFct.closeConnection();
									return null;
								}
							}
							// The resolved names are stored only for a non-empty list. A group
							// whose members array has length zero keeps its own array.
							if (members.length > 0){
								contgroups[j].setMembers(members);
							}
						}
					}
					log.debug("Escribimos los grupos de contactos");
					cfgContactgroup = new FileContactgroupCFG();
					result = cfgContactgroup.writeContactgroups(contgroups);
				}
			}
			// Hosts follow the contact pattern. Templates come first, then only the hosts whose
			// name value equals "", after which the array is trimmed to the filled count and each
			// template id is resolved to a template name.
			if (result.getCode() != Constants.OPERATION_FAILURE){
				/** HOSTS */
				OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();
				HostTO [] aux = null;
				HostTO[] templates = null;
				aux = oraHost.findHost(null);
				templates = oraHost.findTemplate(null);
				if (aux != null || templates != null){
					int lenght = 0;
					if (aux!=null){
						lenght += aux.length;
					}
					if (templates != null){
						lenght += templates.length;
					}
					// For example, 2 templates and 6 hosts allocate 8 slots. If only 5 hosts have
					// an empty name, lenght ends at 7 and the copy below trims the array to 7.
					hosts_aux = new HostTO[lenght];
					lenght = 0;
					if (templates != null){
						/** Primero escribimos las plantillas */
						int i = 0;
						while (i<templates.length){
							hosts_aux[lenght] = oraHost.showHost(templates[i]);	
							i++;
							lenght++;
						}
					}
					/** Despues escribimos los hosts */
					if (aux != null){
						int i=0;
						while (i<aux.length){
							if (aux[i].getName().getValue().equals("")) hosts_aux[lenght++] = oraHost.showHost(aux[i]);
							i++;
						}
						hosts_aux = java.util.Arrays.copyOf(hosts_aux, lenght);
					}
				}
				
				if (hosts_aux != null){
					log.debug("Escribimos los hosts");
					HostTO filter = null;
					HostTO [] find_hosts = null;
					/** Obtenemos la plantilla asociada a cada host */
					for (int i=0; i<hosts_aux.length; i++){
						// The template id must resolve through findTemplate to exactly one host
						// template. Otherwise the branch aborts with a message that names the host
						// id. An empty template is cleared to null.
						if (hosts_aux[i].getTemplate().getValue() != null && !hosts_aux[i].getTemplate().getValue().equals("")){
							filter = new HostTO();
							filter.setId_Host(hosts_aux[i].getTemplate());
							find_hosts = oraHost.findTemplate(filter);
							if (find_hosts != null && find_hosts.length == 1){
								/** Nos quedamos con el nombre de la plantilla */
								hosts_aux[i].setTemplate(find_hosts[0].getName());
							}
							else {
								oraFct.closeConnection();
								error = "No se encuentra la plantilla correspondiente al Host "+hosts_aux[i].getId_Host().getValue()+" o está duplicada";
								return null;
							}
						} else hosts_aux[i].setTemplate(null);
					}
					cfgHost = new FileHostCFG();
					result = cfgHost.writeHosts(hosts_aux);
				}
			}
			// Host group members are host ids. Each one is replaced by the host_name of the single
			// host that findHost returns for that id.
			if (result.getCode() != Constants.OPERATION_FAILURE){
				/** GRUPOS DE HOSTS */
				OracleHostgroupDAO oraHostgroup = (OracleHostgroupDAO) oraFct.getHostgroupDAO();
				HostgroupTO[] aux = null;
				aux = oraHostgroup.findHostgroup(null);
				if (aux != null){
					hogroups = new HostgroupTO[aux.length];
					for (int i=0; i<aux.length; i++){
						hogroups[i] = oraHostgroup.showHostgroup(aux[i]);
					}
				}
				if(hogroups != null){
					log.debug("Escribimos los grupos de hosts");
					/** Buscamos el nombre de los hosts */
					OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();	
					for (int j=0; j<hogroups.length; j++){
						if (hogroups[j].getMembers() != null ){
							HostTO [] find_host = null;
							HostTO hostfilter = new HostTO();
							String[] members = new String[hogroups[j].getMembers().length];
							for (int i=0; i<(hogroups[j].getMembers().length); i++){
								hostfilter.setId_Host(new Trait(hogroups[j].getMembers()[i]));
								// Any id without exactly one match aborts the branch. The message
								// appends the id directly after "identificador", with no
								// separator.
								find_host = oraHost.findHost(hostfilter);
								if (find_host != null && find_host.length == 1){
									members[i] = find_host[0].getHost_name().getValue().toString();
									find_host = null;
								}
								else{
									error = "No se encuentra el nombre correspondiente al identificador"+hogroups[j].getMembers()[i];
									oraFct.closeConnection();
									return null;
								}
							}
							if (members.length > 0){
								hogroups[j].setMembers(members);
							}
						}
					}
					cfgHostgroup = new FileHostgroupCFG();
					result = cfgHostgroup.writeHostgroups(hogroups);
				}
			}
			// Services use the same template-first layout and trim as contacts and hosts, and
			// resolve template ids to names in the same way.
			if (result.getCode() != Constants.OPERATION_FAILURE){
				/** SERVICIOS */
				OracleServiceDAO oraService = (OracleServiceDAO) oraFct.getServiceDAO();
				ServiceTO[] aux = null;
				ServiceTO[] templates = null;
				aux = oraService.findService(null);
				templates = oraService.findTemplate(null);
				if (aux != null || templates != null){
					int lenght = 0;
					if (aux != null){
						lenght += aux.length;
					}
					if (templates != null){
						lenght += templates.length;
					}
					srvs = new ServiceTO[lenght];
					lenght = 0; 
					if (templates !=null){
						/** Primero escribimos las plantillas */
						int i=0;
						while (i<templates.length){
							srvs[lenght] = oraService.showService(templates[i]); 
							i++;
							lenght ++;
						}
					}
					/** Despues escribimos los servicios */
					if (aux != null){
						int i=0;
						while (i<aux.length){
							// Only services whose name value equals "" are copied. srvs is then
							// cut to lenght, so slots that were skipped do not reach
							// writeServices.
							if (aux[i].getName().getValue().equals("")) srvs[lenght++] = oraService.showService(aux[i]);
							i++;
						}	
						srvs = java.util.Arrays.copyOf(srvs, lenght);
					}
				}
				if (srvs != null){
					log.debug("Escribimos los servicios");
					ServiceTO filter = null;
					ServiceTO[] tmpl_aux = null;
					/** Obtenemos la plantilla asociada a cada servicio */
					for (int i=0; i<srvs.length; i++){
						// Exactly one template must match the service's template id. The failure
						// message reports the service id and the branch returns null.
						if (srvs[i].getTemplate().getValue() != null && !srvs[i].getTemplate().getValue().equals("")){
							filter = new ServiceTO();
							filter.setId_Service(srvs[i].getTemplate());
							tmpl_aux = oraService.findTemplate(filter);
							if (tmpl_aux != null && tmpl_aux.length == 1){
								/** Nos quedamos con el nombre de la plantilla */
								srvs[i].setTemplate(tmpl_aux[0].getName());
							}
							else {
								oraFct.closeConnection();
								error = "No se encuentra la plantilla correspondiente al "+srvs[i].getId_Service().getValue()+" o está duplicada";
								return null;
							}
						} else srvs[i].setTemplate(null);
					}
					cfgService = new FileServiceCFG();
					result = cfgService.writeServices(srvs);
				}
			}
			// Service group members are resolved to full ServiceTO objects rather than names, and
			// the members array is replaced with those objects.
			if (result.getCode() != Constants.OPERATION_FAILURE){
				/** GRUPOS DE SERVICIOS */
				OracleServicegroupDAO oraServicegroup = (OracleServicegroupDAO) oraFct.getServicegroupDAO();
				ServicegroupTO[] aux = null;
				aux = oraServicegroup.findServicegroup(null);
				if (aux != null){
					srvgroups = new ServicegroupTO[aux.length];
					for (int i=0; i<aux.length; i++){
						srvgroups[i] = oraServicegroup.showServicegroup(aux[i]);
					}
				}
				if (srvgroups != null){
					ServiceTO[] members = null;
					ServiceTO[] membersaux = null;
					/** Buscamos el servicio correspondiente a cada miembro */
					OracleServiceDAO oraService = (OracleServiceDAO) oraFct.getServiceDAO();
					for (int i=0; i<srvgroups.length; i++){
						// Groups with a null or empty member list are left unchanged.
						if(srvgroups[i].getMembers()!=null && srvgroups[i].getMembers().length > 0){
							membersaux = new ServiceTO[srvgroups[i].getMembers().length];
							for(int j=0; j<srvgroups[i].getMembers().length; j++){
								// Each member is passed straight to findService. Unlike the
								// contact and host group loops, a member without exactly one match
								// does not abort; its slot in membersaux stays null and is passed
								// on to the writer.
								members = oraService.findService(srvgroups[i].getMembers()[j]);
								if (members != null && members.length == 1){
									membersaux[j] = members[0];
								}
							}
							srvgroups[i].setMembers(membersaux);
						}
					}
				}
				if(srvgroups != null){
					log.debug("Escribimos los grupos de servicios");
					cfgServicegroup = new FileServicegroupCFG();
					result = cfgServicegroup.writeServicegroups(srvgroups);
				}
			}
			// A null result from findTimeperiod is replaced by an empty array, so writeTimeperiods
			// is still called and its code decides the outcome below.
			if (result.getCode() != Constants.OPERATION_FAILURE){
				/** Time periods */
				OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO) oraFct.getTimeperiodDAO();
				periods = oraTimeperiod.findTimeperiod(null);
				if (periods == null) periods = new TimeperiodTO[0];
				if (periods != null){
					log.debug("Escribimos los Time periods");
					cfgTimeperiod = new FileTimeperiodCFG();
					result = cfgTimeperiod.writeTimeperiods(periods);
				}
			}
			// The outcome depends on the last result assigned. SQL_OK builds the success map.
			// OPERATION_FAILURE, from whichever section failed, gives a generic write error. Any
			// other code gives "Error desconocido".
			if (result.getCode() == Constants.SQL_OK){
				log.debug("Escritura del archivo de comandos correcta");
				// The "accion" key tells the caller to go back to the management listing.
				resOperation = new HashMap(); 
				((HashMap) resOperation).put("resultado", "Escritura de archivos realizada con exito");
				/** Devolvemos el valor del atributo de la action para determinar la siguiente */
				((HashMap) resOperation).put("accion", "gestionarCFG");
				oraFct.closeConnection();
				return null;
			}
			else if (result.getCode() == Constants.OPERATION_FAILURE){
				error = "Error en la escritura de los archivos";
				oraFct.closeConnection();
				return null;
			}
			else{
				error = "Error desconocido en la escritura";
				oraFct.closeConnection();
				return null;
			}
		}
		/** Comprueba si el archivo de configuración es correcto */
		else if (action.equals("checkCFG")){
			String out = null; 
			String comando = Constants.NAGIOS + " -v " + Constants.CFGNAGIOS;
			
			log.debug("Ejecutamos el comando: "+comando);
			try{
				// An IOException from ejecuta ends the branch with an error message, and the stack
				// trace goes to standard error.
				out = Utilities.ejecuta(comando);
			}
			catch(IOException e){
				error = "Error en la ejecución del comando";
				e.printStackTrace();
				return null;
			}		
			if (out == null){
				error = "El comando no ha devuelto nada";
				return null;
			}
			log.debug("salida del comando:\n"+out);
			// The command output is returned as the "resultado" text, unchanged and possibly
			// multi-line.
			resOperation = new HashMap(); 
			((HashMap) resOperation).put("resultado", out);
			((HashMap) resOperation).put("accion", "gestionarCFG");
			oraFct.closeConnection();
			return null;
		}
		/** Lee el archivo de configuración y mete la información en la base de datos */
		else if(action.equals("leerCFG")){
			CommandTO [] comms = null;
			ContactTO[] contcs = null;
			ContactgroupTO[] contgroups = null;
			HostTO[] hosts_aux = null;
			HostgroupTO[] hostgroups = null;
			ServicegroupTO[] srvgroups = null;
			ServiceTO[] srvs = null;
			TimeperiodTO[] periods = null;
			Result[] result = null;
			Result resRead = new Result();
			FileCommandCFG cfgCommand = null;
			FileContactCFG cfgContact = null;
			FileContactgroupCFG cfgContactgroup = null;
			FileHostCFG cfgHost = null;
			FileHostgroupCFG cfgHostgroup = null;
			FileServiceCFG cfgService = null;
			FileServicegroupCFG cfgServicegroup = null;
			FileTimeperiodCFG cfgTimeperiod = null;
			boolean isError = false;
			
			if (!user.isAdmin()){
				error = "No es usuario administrador, no tiene privilegios para realizar esa operación";
				oraFct.closeConnection();
				return null;
			}
			/** Antes de borrar nada se comprueba que se leen todos los archivos, para
			 * no dejar la base de datos vacía si alguno no es correcto */
			new FileCommandCFG().readCommands(resRead);
			if (resRead.getCode() == Constants.SQL_OK) new FileTimeperiodCFG().readTimeperiods(resRead);
			if (resRead.getCode() == Constants.SQL_OK) new FileContactCFG().readContacts(resRead);
			if (resRead.getCode() == Constants.SQL_OK) new FileContactgroupCFG().readContactgroups(resRead);
			if (resRead.getCode() == Constants.SQL_OK) new FileHostCFG().readHosts(resRead);
			if (resRead.getCode() == Constants.SQL_OK) new FileHostgroupCFG().readHostgroups(resRead);
			if (resRead.getCode() == Constants.SQL_OK) new FileServiceCFG().readServices(resRead);
			if (resRead.getCode() == Constants.SQL_OK) new FileServicegroupCFG().readServicegroups(resRead);
			// The reader's description is shown as the error, and nothing has been deleted at this
			// point.
			if (resRead.getCode() != Constants.SQL_OK){
				oraFct.closeConnection();
				error = resRead.getDescription();
				return null;
			}
			/** Borramos todo la configuración de la base de datos en el siguiente
			 * orden, que es inverso a la inserción de datos */
			/** Servicegroups */
			OracleServicegroupDAO oraServicegroup = (OracleServicegroupDAO) oraFct.getServicegroupDAO();
			// Deletion runs in reverse of insertion, from service groups down to commands. Each
			// delete is called with a null filter and only result[0] is checked. Any failure
			// returns at once, so the later deletions are not run.
			result = oraServicegroup.deleteServicegroup(null);
			if (result[0].getCode() == Constants.OPERATION_FAILURE){
				error = "Error en el borrado de grupos de servicios";
				oraFct.closeConnection();
				return null;
			}
			/** Services */
			OracleServiceDAO oraService = (OracleServiceDAO) oraFct.getServiceDAO();
			result = oraService.deleteService(null);
			if (result[0].getCode() == Constants.OPERATION_FAILURE){
				error = "Error en el borrado de servicios";
				oraFct.closeConnection();
				return null;
			}
			/** Hostgroups */
			OracleHostgroupDAO oraHostgroup = (OracleHostgroupDAO) oraFct.getHostgroupDAO();
			result = oraHostgroup.deleteHostgroup(null);
			if (result[0].getCode() == Constants.OPERATION_FAILURE){
				error = "Error en el borrado de grupos de hosts";
				oraFct.closeConnection();
				return null;
			}
			/** Hosts */
			OracleHostDAO oraHost = (OracleHostDAO) oraFct.getHostDAO();
			result = oraHost.deleteHost(null);
			if (result[0].getCode() == Constants.OPERATION_FAILURE){
				error = "Error en el borrado de hosts";
				oraFct.closeConnection();
				return null;
			}
			/** Contactgroups */
			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct.getContactgroupDAO();
			result = oraContactgroup.deleteContactgroup(null);
			if (result[0].getCode() == Constants.OPERATION_FAILURE){
				error = "Error en el borrado de grupos de contactos";
				oraFct.closeConnection();
				return null;
			}
			/** Contacts */
			OracleContactDAO oraContact = (OracleContactDAO) oraFct.getContactDAO();
			result = oraContact.deleteContact(null);
			if (result[0].getCode() == Constants.OPERATION_FAILURE){
				error = "Error en el borrado de contactos";
				oraFct.closeConnection();
				return null;
			}
			/** Timeperiods */
			OracleTimeperiodDAO oraTimeperiod = (OracleTimeperiodDAO) oraFct.getTimeperiodDAO();
			result = oraTimeperiod.deleteTimeperiod(null);
			if (result[0].getCode() == Constants.OPERATION_FAILURE){
				error = "Error en el borrado de timeperiods";
				oraFct.closeConnection();
				return null;
			}
			/** Commands */
			OracleCommandDAO oraCommand = (OracleCommandDAO) oraFct.getCommandDAO();
			result = oraCommand.deleteCommand(null);
			if (result[0].getCode() == Constants.OPERATION_FAILURE){
				error = "Error en el borrado de checkcommands";
				oraFct.closeConnection();
				return null;
			}
			/** Commands */
			error = "";
			cfgCommand = new FileCommandCFG();
			// Each file is read a second time for insertion, and its code is checked again before
			// any insert.
			comms = cfgCommand.readCommands(resRead);
			if (resRead.getCode() != Constants.SQL_OK){
				oraFct.closeConnection();
				error = resRead.getDescription();
				return null;
			}
			if (comms!=null){
				log.debug("Se han recogido "+comms.length+ " comandos del archivo de configuración");
				// Failed rows are gathered rather than stopping the load. For example, two failed
				// rows give "<p><b>Errores ...</b>", then situation and description for each, then
				// "</p>". isError makes sure the header is written once per type.
				result = oraCommand.insertCommand(comms);
				isError = false;
				for (int i=0; i<result.length; i++){
					if (result[i].getCode() != Constants.SQL_OK){
						if (isError == false){
							error += "<p><b>Errores en la inserción de comandos: \n</b>";
							isError = true;
						}
						error+= result[i].getSituation();
						error += result[i].getDescription() + " \n";
					}
				}
				if (isError){
					error += "</p>";
				}
			}
			/** Timeperiods */
			cfgTimeperiod = new FileTimeperiodCFG();
			periods = cfgTimeperiod.readTimeperiods(resRead);
			if (resRead.getCode() != Constants.SQL_OK){
				oraFct.closeConnection();
				error = resRead.getDescription();
				return null;
			}
			if (periods != null){
				log.debug("Se han recogido "+periods.length+" timeperiods del archivo de configuración");
				// Time periods are inserted after commands, matching the validation order.
				result = oraTimeperiod.insertTimeperiod(periods);
				isError = false;
				for (int i=0; i<result.length; i++){
					if (result[i].getCode() != Constants.SQL_OK){
						if (isError == false){
							error += "<p><b>Errores en la inserción de Timeperiods: \n</b>";
							isError = true;
						}
						error+= result[i].getSituation();
						error += result[i].getDescription() + " \n";
					}
				}
				if (isError){
					error += "</p>";
				}
			}
			/** Contacts */
			cfgContact = new FileContactCFG();
			contcs = cfgContact.readContacts(resRead);
			if (resRead.getCode() != Constants.SQL_OK){
				oraFct.closeConnection();
				error = resRead.getDescription();
				return null;
			}
			if (contcs!=null){
				log.debug("Se han recogido "+contcs.length+" contactos del archivo de configuración");
				/** Insertamos los contactos */
				result = oraContact.insertContact(contcs);
				isError = false;
				for (int i=0; i<result.length; i++){
					if (result[i].getCode() != Constants.SQL_OK){
						if (isError == false){
							error += "<p><b>Errores en la inserción de Contactos: \n</b>";
							isError = true;
						}
						error+= result[i].getSituation();
						error += result[i].getDescription() + " \n";
					}
				}
				if (isError){
					error += "</p>";
				}
			}
			/** Contactgroups */
			cfgContactgroup = new FileContactgroupCFG();
			contgroups = cfgContactgroup.readContactgroups(resRead);
			if (resRead.getCode() != Constants.SQL_OK){
				oraFct.closeConnection();
				error = resRead.getDescription();
				return null;
			}
			// Member names read from the file are turned into contact ids by looking up each name
			// with a contact_name filter.
			if (contgroups!=null){
				int i, j;
				ContactTO contfind[];
				/** Sustituimos el nombre de cada miembro por el identificador
				 * correspondiente*/
				for (i=0; i<contgroups.length; i++){
					String members[] = contgroups[i].getMembers();
					ContactTO filter = null;
					for (j=0; members != null && j<members.length; j++){
						filter = new ContactTO();
						filter.setContact_name(new Trait(members[j]));
						// Exactly one match writes the id into the array that getMembers returned.
						// A missing or duplicate name only appends a message to error, without the
						// paragraph wrapper, and the member keeps its name.
						contfind = oraContact.findContact(filter);
						if (contfind != null && contfind.length == 1){
							log.debug("Se encuentra el identificador del contacto");
							members[j] = contfind[0].getId_Contact().getValue().toString();
						}
						else {
							error+= "No se encuentra el identificador del contacto "+members[j];
						}
					}
				}
				log.debug("Se han recogido "+contgroups.length+" grupos de contactos del archivo de configuracíon");
				result = oraContactgroup.insertContactgroup(contgroups);
				isError = false;
				for (i=0; i<result.length; i++){
					if (result[i].getCode() != Constants.SQL_OK){
						if (isError == false){
							error += "<p><b>Errores en la inserción de Contactgroups: \n</b>";
							isError = true;
						}
						error+= result[i].getSituation();
						error += result[i].getDescription() + " \n";
					}
				}
				if (isError){
					error += "</p>";
				}
			}
			/** Hosts */
			cfgHost = new FileHostCFG();
			// Hosts are inserted before host groups, so their names can be turned into ids below.
			hosts_aux = cfgHost.readHosts(resRead);
			if (resRead.getCode() != Constants.SQL_OK){
				oraFct.closeConnection();
				error = resRead.getDescription();
				return null;
			}
			if(hosts_aux != null){
				log.debug("Se han recogido "+hosts_aux.length+" servidores del archivo de configuración");
				result = oraHost.insertHost(hosts_aux);
				isError = false;
				for (int i=0; i<result.length; i++){
					if (result[i].getCode() != Constants.SQL_OK){
						if (isError == false){
							error += "<p><b>Errores en la inserción de Hosts: \n</b>";
							isError = true;
						}
						error+= result[i].getSituation();
						error += result[i].getDescription() + " \n";
					}
				}
				if (isError){
					error += "</p>";
				}
			}
			/** Hostgroups */
			cfgHostgroup = new FileHostgroupCFG();
			hostgroups = cfgHostgroup.readHostgroups(resRead);
			if (resRead.getCode() != Constants.SQL_OK){
				oraFct.closeConnection();
				error = resRead.getDescription();
				return null;
			}
			if (hostgroups!=null){
				int i, j;
				HostTO hostfind[];
				/** Sustituimos el nombre de cada miembro por el identificador
				 * correspondiente*/
				for (i=0; i<hostgroups.length; i++){
					String members[] = hostgroups[i].getMembers();
					HostTO filter = null;
					for (j=0; members != null && j<members.length; j++){
						filter = new HostTO();
						filter.setHost_name(new Trait(members[j]));
						// Each host name must match exactly one host, whose id replaces it.
						// Unmatched names add a message to error but do not stop the load.
						hostfind = oraHost.findHost(filter);
						if (hostfind != null && hostfind.length == 1){
							log.debug("Se encuentra el identificador del host");
							members[j] = hostfind[0].getId_Host().getValue().toString();
						}
						else {
							error += "No se encuentra el identificador del host "+members[j];
						}
					}
					// The rewritten array is stored back on the group before insertHostgroup runs.
					hostgroups[i].setMembers(members);
				}
				log.debug("Se han recogido "+hostgroups.length+" grupos de host del archivo de configuración");
				result = oraHostgroup.insertHostgroup(hostgroups);
				isError = false;
				for (i=0; i<result.length; i++){
					if (result[i].getCode() != Constants.SQL_OK){
						if (isError == false){
							error += "<p><b>Errores en la inserción de Hostgroups: \n</b>";
							isError = true;
						}
						error+= result[i].getSituation();
						error += result[i].getDescription() + " \n";
					}
				}
				if (isError){
					error += "</p>";
				}
			}
			/** Services */
			cfgService = new FileServiceCFG();
			// Services are inserted before service groups, which look up their members with
			// findService.
			srvs = cfgService.readServices(resRead);
			if (resRead.getCode() != Constants.SQL_OK){
				oraFct.closeConnection();
				error = resRead.getDescription();
				return null;
			}
			if (srvs!=null){
				log.debug("Se han recogido "+srvs.length+" servicios del archivo de configuración");
				result = oraService.insertService(srvs);
				isError = false;
				for (int i=0; i<result.length; i++){
					if (result[i].getCode() != Constants.SQL_OK){
						if (isError == false){
							error += "<p><b>Errores en la inserción de Servicios: \n</b>";
							isError = true;
						}
						error+= result[i].getSituation();
						error += result[i].getDescription() + " \n";
					}
				}
				if (isError){
					error += "</p>";
				}
			}
			/** Servicegroups */
			cfgServicegroup = new FileServicegroupCFG();
			srvgroups = cfgServicegroup.readServicegroups(resRead);
			if (resRead.getCode() != Constants.SQL_OK){
				oraFct.closeConnection();
				error = resRead.getDescription();
				return null;
			}
			if (srvgroups!=null){
				log.debug("Se han recogido "+srvgroups.length+" grupos de servicios del archivo de configuración");
				/**Obtenemos los identificadores de los servicios requeridos */
				log.debug("Obtenemos sus identificadores");
				int i,j;
				ServiceTO[] members = null;
				ServiceTO[] membersaux = null;
				for(i=0; i<srvgroups.length; i++){
					if(srvgroups[i].getMembers()!=null && srvgroups[i].getMembers().length > 0){
						membersaux = new ServiceTO[srvgroups[i].getMembers().length];
						for(j=0; j<srvgroups[i].getMembers().length; j++){
							// Each member is resolved with findService. Slots without exactly one
							// match stay null in membersaux, and no message is added for them.
							members = oraService.findService(srvgroups[i].getMembers()[j]);
							if (members != null && members.length == 1){
								membersaux[j] = members[0];
								log.debug("Se encuentra el identificador");
							}
						}
					srvgroups[i].setMembers(membersaux);
					}
				}
				// Service groups are inserted last, so every object type they can refer to has
				// already been loaded.
				result = oraServicegroup.insertServicegroup(srvgroups);
				isError = false;
				for (i=0; i<result.length; i++){
					if (result[i].getCode() != Constants.SQL_OK){
						if (isError == false){
							error += "<p><b>Errores en la inserción de SErvicegroups: \n</b>";
							isError = true;
						}
						error+= result[i].getSituation();
						error += result[i].getDescription() + " \n";
					}
				}
				if (isError){
					error += "</p>";
				}
			}
			// With an empty accumulator, the success map is built. Otherwise the method returns
			// null with error holding the collected HTML messages, and resOperation left as it
			// was.
			if(error!=null) {
				if (error.toString().equals("")){
					resOperation = new HashMap(); 
					((HashMap) resOperation).put("resultado", "Datos de configuración cargados sin ninguna incidencia");
					/** Devolvemos el valor del atributo de la action para determinar la siguiente */
					((HashMap) resOperation).put("accion", "gestionarCFG");
					oraFct.closeConnection();
					return null;
				}
				else{
					oraFct.closeConnection();
					return null;
				}
			}
		}
		/** Salva la configuración en un zip con la fecha actual */
		else if (action.equals("saveCFG")){
			if (!user.isAdmin()){
				error = "No es usuario administrador";
				oraFct.closeConnection();
				return null;
			}
			Date date = new Date();
			String zipfile = null;
			String filesin[] = null;
			Result result = null;
			// A MEDIUM date instance has no time part, and its text depends on the default locale.
			// Two saves made on the same day therefore target the same zip file name.
			DateFormat date_format = DateFormat.getDateInstance(DateFormat.MEDIUM);
			zipfile = Constants.CFGPATHSAVE + Constants.SEPARADOR + date_format.format(date)+ ".zip"; 
			/** Lista de archivos de configuración */
			filesin = new String[9];
			filesin[0] = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGCOMMANDS;
			filesin[1] = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGMISCCOMMANDS;
			filesin[2] = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGCONTACTGROUPS;
			filesin[3] = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGCONTACTS;
			filesin[4] = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGHOSTGROUPS;
			filesin[5] = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGHOSTS;
			filesin[6] = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGSERVICEGROUPS;
			filesin[7] = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGSERVICES;
			filesin[8] = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGTIMEPERIODS;
			
			// A failed zip sets error to the description Utilities.zip provides. Success reports
			// the full path of the archive.
			result = Utilities.zip(zipfile, filesin);
			if (result.getCode() == Constants.OPERATION_FAILURE){
				error = result.getDescription();
				return null;
			}
			else{
				resOperation = new HashMap(); 
				((HashMap) resOperation).put("resultado", "Archivos de configuración comprimidos en "+zipfile);
				/** Devolvemos el valor del atributo de la action para determinar la siguiente */
				((HashMap) resOperation).put("accion", "gestionarCFG");
				oraFct.closeConnection();
				return null;
			}
		}
		/** Carga la configuracion elegida del directorio CFGPATHSAVE */
		else if (action.equals("loadCFG")){
			if (!user.isAdmin()){
				error = "El usuario no tiene permisos para cargar una configuración";
				return null;
			}
			String filename = null;
			String files[] = null;
			
			filename = Constants.CFGPATHSAVE+Constants.SEPARADOR+req.getParameter("file");
			/** Descomprimimos todos los archivos en el directorio de configuración */
			files = Utilities.unzip(filename, Constants.CFGPATH);
			if (files != null && files.length != 0){
				// Builds the message by appending each extracted name followed by a space, for
				// example "... archivos a.cfg b.cfg ".
				String result = "Se han descomprimido los archivos ";
				for (int i=0; i<files.length; i++){
					result += files[i] + " ";
				}
				resOperation = new HashMap(); 
				((HashMap) resOperation).put("resultado", result);
				/** Devolvemos el valor del atributo de la action para determinar la siguiente */
				((HashMap) resOperation).put("accion", "gestionarCFG");
				oraFct.closeConnection();
				return null;
			}
			else {
				error = "No se han descomprimido archivos de configuración";
				return null;
			}
		}
		// Only gestionarCFG sets view during the call. Every other branch returns null explicitly,
		// and an unknown action returns whatever view held from an earlier call.
		return view;
	}
/* Getters */
	public Object getCommands() {
		// This getter and the other list getters below return null regardless of state. Only data,
		// error, resOperation and view expose model values.
		return null;
	}
	public Object getContactgroups() {
		return null;
	}
	public Object getContacts() {
		return null;
	}
	public Object getData() {
		// Holds the zip name array after a gestionarCFG call that found archives.
		return data;
	}
	public Object getError() {
		// Holds a String message, or the HTML list of incidents gathered by leerCFG.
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
		// Holds the HashMap with "resultado" and "accion" after a branch succeeds.
		return resOperation;
	}
	public Object getServices() {
		return null;
	}
	public Object getTimeperiods() {
		return null;
	}
	public String getView() {
		// Holds the page path set by gestionarCFG, or the value left by an earlier call.
		return view;
	}
	public Object getPlatforms() {
		return null;
	}

}
