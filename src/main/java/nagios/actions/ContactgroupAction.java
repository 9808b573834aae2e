/*
 * Handles one HTTP request about contact groups, choosing a branch from the "accion" parameter:
 * list groups, show one group, prepare the create form, insert, delete, or change a group's
 * members. All database work goes through the Oracle DAO factory. Each branch reads the session
 * user stored under "usuarioAdm" and checks isAdmin, which narrows the list and gates the form and
 * every write. Results are left in the fields data, contacts, platforms, error or resOperation,
 * which the caller reads through the getters. Display branches return a view path, the other
 * branches return null, and the factory connection is closed before every return.
 */
package nagios.actions;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.ContactTO;
import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.ConfigurationObjects.PlatformTO;
import nagios.DAO.DAOFactory;
import nagios.DAO.oracle.OracleContactDAO;
import nagios.DAO.oracle.OracleContactgroupDAO;
import nagios.DAO.oracle.OracleDAOFactory;
import nagios.DAO.oracle.OraclePlatformDAO;
import nagios.actions.interfaces.Action;
import nagios.utilities.Constants;
import nagios.utilities.ReqUtil;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

public class ContactgroupAction implements Action {
	private static Logger log = Logger.getLogger(ContactgroupAction.class);
	/**
	 * JSP path set only by the three display branches; execute returns it and getView exposes it.
	 */
	private String view;
	/**
	 * Holds a ContactgroupTO[] after listing and a single ContactgroupTO after showing one group.
	 */
	private Object data;
	/**
	 * Message String set by each failing branch. Execute returns null in those cases, so the
	 * caller must check this field.
	 */
	private Object error;
	/**
	 * Contacts matching the optional name search in verContactgroup, shown as candidates to add to
	 * the group.
	 */
	private Object contacts;
	/**
	 * On success of a write, a HashMap with "resultado" (a message) and "accion" (the next action,
	 * possibly with extra query parameters) for the caller to follow.
	 */
	private Object resOperation;
	/**
	 * Platform list loaded for the create form.
	 */
	private Object platforms;

	public String execute(ReqUtil req, HttpServletResponse res)
			throws ServletException, IOException {
		OracleDAOFactory oraFct = (OracleDAOFactory) DAOFactory
				.getDAOFactory(DAOFactory.ORACLE);
		String action = req.getParameter("accion");
		AdmUserTO user = new AdmUserTO();

		// The AdmUserTO created on the line above is replaced by the session object here.
		user = (AdmUserTO) req.getRequest().getSession()
				.getAttribute("usuarioAdm");

		if (action.equals("listarContactgroups")) {
			ContactgroupTO filter = null;
			ContactgroupTO[] groups = null;

			// A non-admin sees only groups that contain a contact with the user's email. An admin
			// keeps a null filter, and so does a non-admin with no matching contact.
			if (!user.isAdmin()) {
				ContactTO contactfilter = new ContactTO();
				ContactTO[] contcs = null;

				contactfilter.setEmail(new Trait(user.getEmail()));

				log
						.debug("Buscamos el usuario del administrador para mostrar sus grupos");

				OracleContactDAO oraContact = (OracleContactDAO) oraFct
						.getContactDAO();
				contcs = oraContact.findContact(contactfilter);

				if (contcs != null) {
					log
							.debug("Se ha encontrado el contacto asociado al administrador");

					// Every contact found with that email adds its id, e.g. two matches with ids
					// "4" and "9" give members {"4","9"}.
					String[] members = new String[contcs.length];
					for (int i = 0; i < contcs.length; i++)
						members[i] = ((String) contcs[i].getId_Contact()
								.getValue());

					filter = new ContactgroupTO();
					filter.setMembers(members);
				}

			}

			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct
					.getContactgroupDAO();
			groups = oraContactgroup.findContactgroup(filter);

			if (groups != null) {
				log.debug("Se han encontrado elementos");

				// data ends up holding the DAO's array. When nothing is found it keeps whatever it
				// held before.
				this.data = new ContactgroupTO[groups.length];
				this.data = groups;
			} else {
				log.debug("No se han encontrado elementos");
			}
			this.view = "Contactgroups/listarContactgroups.jsp";
		} else if (action.equals("verContactgroup")) {
			ContactgroupTO group = null;
			ContactTO[] contcs = null;
			ContactTO contactsfilter = null;
			ContactgroupTO filter = new ContactgroupTO();

			// The group name comes straight from the request. A missing or empty name aborts with
			// an error and a null view.
			filter.setContactgroup_name(req.getParameter("contactgroup_name"));

			if ((filter.getContactgroup_name() == null)
					|| (filter.getContactgroup_name().length() == 0)) {
				this.error = "No se identifica al Contactgroup a mostrar";
				oraFct.closeConnection();
				return null;
			}

			OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct
					.getContactgroupDAO();
			OracleContactDAO oraContact = (OracleContactDAO) oraFct
					.getContactDAO();

			group = oraContactgroup.showContactgroup(filter);

			// No error message is set on this path, so the caller gets null with error unchanged.
			if (group == null) {
				log.debug("No se ha encontrado el grupo seleccionado");
				oraFct.closeConnection();
				return null;
			}

			log.debug("Se han encontrado elementos");

			// Members are stored as contact ids; replace them with contact names
			if (group.getMembers() != null) {
				ContactTO[] find_contact = null;
				ContactTO contactfilter = new ContactTO();
				String[] members = new String[group.getMembers().length];

				// One filter object is reused for every lookup. An id matching zero contacts or
				// several contacts aborts the whole view, with an error naming that id.
				for (int i = 0; i <group.getMembers().length; i++) {
					contactfilter.setId_Contact(new Trait(group.getMembers()[i]));
					find_contact = oraContact.findContact(contactfilter);

					if ((find_contact == null) || (find_contact.length != 1)) {
						this.error = new StringBuilder().append(
								"No se encuentra el nombre correspondiente al identificador ").append(
								group.getMembers()[i]).toString();
						oraFct.closeConnection();
						return null;
					}

					members[i] = find_contact[0].getContact_name().getValue().toString();
					find_contact = null;
				}

				if (members.length > 0) {
					group.setMembers(members);
				}
			}

			this.data = new ContactgroupTO();
			this.data = group;

			contactsfilter = new ContactTO();

			// Optional search: the text is wrapped in % on both sides, e.g. "ana" becomes "%ana%",
			// so contacts whose name contains it are found.
			String contact_name = req.getParameter("contact_name");
			if ((contact_name != null) && (contact_name.length() > 0)) {
				contactsfilter = new ContactTO();
				contactsfilter.setContact_name(new Trait(new StringBuilder()
						.append("%").append(contact_name).append("%").toString()));

				log.debug(new StringBuilder().append(
						"Se obtienen los contactos con la cadena ").append(
						contactsfilter.getContact_name().getValue()).toString());
				contcs = oraContact.findContact(contactsfilter);

				if (contcs != null) {
					this.contacts = new ContactTO[contcs.length];
					this.contacts = contcs;
				}

			}

			this.view = "Contactgroups/verContactgroup.jsp";
		} else if (action.equals("altaContactgroupForm")) {
			PlatformTO[] pltforms = null;

			// Only admins may open the create form; others get an error and a null view.
			if (!user.isAdmin()) {
				this.error = "No es usuario administrador";
				oraFct.closeConnection();

				return null;
			}

			OraclePlatformDAO oraPlatform = (OraclePlatformDAO) oraFct
					.getPlatformDAO();

			log.debug("Se obtienen todas las plataformas");
			// Called with a null filter to fetch the full platform list offered by the form.
			pltforms = oraPlatform.findPlatform(null);

			if (pltforms != null) {
				this.platforms = new PlatformTO[pltforms.length];
				this.platforms = pltforms;
			}

			this.view = "Contactgroups/altaContactgroupForm.jsp";
		} else {
			// From here on are the write actions. Each one checks isAdmin first and always returns
			// null, reporting through resOperation or error.
			if (action.equals("insertarContactgroup")) {
				if (!user.isAdmin()) {
					this.error = "No es usuario administrador";
					oraFct.closeConnection();
					return null;
				}
				ContactgroupTO group = new ContactgroupTO();
				Result[] result = null;

				group.setContactgroup_name(req
						.getParameter("contactgroup_name"));
				group.setAlias(req.getParameter("alias"));

				// Both name and alias are required; a missing or empty one stops before any DAO
				// call.
				if ((group.getContactgroup_name() == null)
						|| (group.getContactgroup_name().length() == 0)
						|| (group.getAlias() == null) || (group.getAlias().length() == 0)) {

					this.error = "No se han introducido los parámetros necesarios";
					oraFct.closeConnection();
					return null;
				}

				OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct
						.getContactgroupDAO();
				// The DAO takes an array. Only result[0] is read because the array holds exactly
				// one group.
				ContactgroupTO[] groups = { group };
				result = oraContactgroup.insertContactgroup(groups);

				// Codes map as follows: SQL_OK sends the caller back to the list, a duplicate
				// names the existing group, a general error gives a fixed message, and any other
				// code passes the DAO's description through.
				if (result[0].getCode() == Constants.SQL_OK) {
					this.resOperation = new HashMap<String, String>();
					((HashMap<String, String>) this.resOperation).put(
							"resultado", "Contactgroup insertado con éxito");

					((HashMap<String, String>) this.resOperation).put(
							"accion", "listarContactgroups");

					oraFct.closeConnection();
					return null;
				}
				if (result[0].getCode() == Constants.SQL_DUPLICATE_ERROR) {
					this.error = new StringBuilder().append("El Contactgroup ")
							.append(group.getContactgroup_name()).append(
									"' ya existe en el sistema").toString();

					oraFct.closeConnection();
					return null;
				}
				if (result[0].getCode() == Constants.SQL_GENERAL_ERROR) {
					this.error = "Error en la inserción";

					oraFct.closeConnection();
					return null;
				}

				this.error = result[0].getDescription();

				oraFct.closeConnection();
				return null;
			}if (action.equals("borrarContactgroup")) {
				if (!user.isAdmin()) {
					this.error = "No es usuario administrador";
					oraFct.closeConnection();
					return null;
				}
				ContactgroupTO group = new ContactgroupTO();
				Result[] result = null;

				group.setContactgroup_name(req
						.getParameter("contactgroup_name"));

				if ((group.getContactgroup_name() == null)
						|| (group.getContactgroup_name().length() == 0)) {
					this.error = "No se identifica el Contact group";
					oraFct.closeConnection();
					return null;
				}

				OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct
						.getContactgroupDAO();

				ContactgroupTO[] groups = { group };
				result = oraContactgroup.deleteContactgroup(groups);

				// Same mapping as insert, but without a duplicate case, so any code other than OK
				// or general error reports the DAO's description.
				if (result[0].getCode() == Constants.SQL_OK) {
					this.resOperation = new HashMap<String, String>();
					((HashMap<String, String>) this.resOperation).put(
							"resultado", "Borrado del Contactgroup realizado con exito");

					((HashMap<String, String>) this.resOperation).put(
							"accion", "listarContactgroups");

					oraFct.closeConnection();
					return null;
				}
				if (result[0].getCode() == Constants.SQL_GENERAL_ERROR) {
					this.error = "Error en el borrado";

					oraFct.closeConnection();
					return null;
				}

				this.error = result[0].getDescription();

				oraFct.closeConnection();
				return null;
			}if (action.equals("actualizarContactgroup")) {
				if (!user.isAdmin()) {
					this.error = "No es usuario administrador";
					oraFct.closeConnection();
					return null;
				}
				ContactgroupTO group = new ContactgroupTO();
				String[] members = null;
				String subaction = null;
				ContactTO contactfilter = new ContactTO();
				ContactTO[] find_contact = null;

				group.setContactgroup_name(req
						.getParameter("contactgroup_name"));

				members = req.getRequest().getParameterValues(
						"elimina_contact_name");

				if ((members != null) && (members.length > 0)) {
					subaction = "eliminar";
				} else {
					members = req.getRequest().getParameterValues(
							"agrupa_contact_name");

					if ((members != null) && (members.length > 0)) {
						subaction = "agrupar";
					}
				}

				if (subaction != null) {
					ContactgroupTO modgroup = null;

					// Seeded with SQL_OK so the loop condition lets the first member run.
					Result result = new Result();
					result.setCode(Constants.SQL_OK);
					OracleContactgroupDAO oraContactgroup = (OracleContactgroupDAO) oraFct
							.getContactgroupDAO();

					OracleContactDAO oraContact = (OracleContactDAO) oraFct
							.getContactDAO();

					// Stops at the first member whose operation does not succeed
					for (int i = 0; (i < members.length)
							&& (result.getCode() == Constants.SQL_OK); i++) {

						modgroup = new ContactgroupTO();
						modgroup
								.setContactgroup_name(group.getContactgroup_name());

						// Request values are contact names. Each must resolve to exactly one
						// contact, and that contact's id overwrites the name in members. Changes
						// already made for earlier members are not undone here when a later one
						// fails.
						contactfilter.setContact_name(new Trait(members[i]));
						find_contact = oraContact.findContact(contactfilter);

						if ((find_contact == null)
								|| (find_contact.length != 1)) {
							this.error = new StringBuilder().append(
									"No se identifica el nombre del host ")
									.append(members[i]).append(" o esta duplicado.")
									.toString();

							oraFct.closeConnection();
							return null;
						}

						members[i] = find_contact[0].getId_Contact().getValue().toString();

						// Each DAO call carries a fresh group holding a single member id.
						String[] modmembers = { members[i] };
						modgroup.setMembers(modmembers);

						if (subaction.equals("eliminar")) {
							result = oraContactgroup.deleteContact(modgroup);
						} else if (subaction.equals("agrupar")) {
							result = oraContactgroup.addContact(modgroup);
						}
					}

					if (result.getCode() == Constants.SQL_OK) {
						this.resOperation = new HashMap<String, String>();
						((HashMap<String, String>) this.resOperation).put(
								"resultado", "Cambios de Contactos del grupo realizado con exito");

						((HashMap<String, String>) this.resOperation).put(
								"accion", new StringBuilder().append(
										"verContactgroup&contactgroup_name=")
										.append(group.getContactgroup_name())
										.toString());

						oraFct.closeConnection();
						return null;
					}
					if (result.getCode() == Constants.SQL_GENERAL_ERROR) {
						this.error = "Error en el borrado";
						oraFct.closeConnection();
						return null;
					}

					this.error = result.getDescription();
					oraFct.closeConnection();
					return null;
				}

				this.error = "No se indica la accion de actualizar";

				oraFct.closeConnection();
				return null;
			}

		}

		// Reached by the three display branches and by any unrecognised action, which returns view
		// as it stands.
		oraFct.closeConnection();
		return this.view;
	}

	public Object getData() {
		return this.data;
	}

	public Object getError() {
		return this.error;
	}

	/**
	 * Getters for kinds of data this action never produces return null.
	 */
	public Object getHostgroups() {
		return null;
	}

	public Object getTemplate() {
		return null;
	}

	public Object getResOperation() {
		return this.resOperation;
	}

	public Object getTimeperiods() {
		return null;
	}

	public String getView() {
		return this.view;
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
		return this.contacts;
	}

	public Object getPlatforms() {
		return this.platforms;
	}

	public Object getServices() {
		return null;
	}

	public Object getHosts() {
		return null;
	}
}
