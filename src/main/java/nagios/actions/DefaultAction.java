/*
 * Fallback action that only routes to /index.jsp and logs that choice. It loads nothing, so every
 * data getter returns null.
 */
package nagios.actions;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import nagios.actions.interfaces.Action;
import nagios.utilities.ReqUtil;

import org.apache.log4j.Logger;

public class DefaultAction implements Action {
	private static Logger log = Logger.getLogger(DefaultAction.class);
	private String view;

	public Object getPlatforms() {
		return null;
	}

	public Object getServices() {
		return null;
	}

	public Object getHosts() {
		return null;
	}

	/**
	 * Ignores the request and response. Always sets view to "/index.jsp" and returns it, so
	 * getView matches only after execute has run.
	 */
	public String execute(ReqUtil req, HttpServletResponse res)
			throws ServletException, IOException {
		log.debug("Se ejecuta la acción por defecto, se envía a /index.jsp.");

		this.view = "/index.jsp";
		return this.view;
	}

	public String getView() {
		return this.view;
	}

	public Object getData() {
		return null;
	}

	public Object getError() {
		return null;
	}

	public Object getResOperation() {
		return null;
	}

	public Object getTemplate() {
		return null;
	}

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
}
