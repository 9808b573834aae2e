package nagios.ConfigurationObjects;

import nagios.utilities.Trait;

/**
 * Objeto de transferencia de un Host con un formato simple Nagios
 * 
 *
 */
public class HostTO {

	/**
	 * Every attribute is a Trait, and toString reads both its value and its override flag. A null
	 * field means the attribute is absent.
	 */
	private Trait Id_Host;
	private Trait host_name;
	private Trait alias;
	private Trait address;
	private Trait platform;
	private Trait template;
	private Trait name;
	private Trait register;
	/**
	 * These three arrays grow by one slot on each add call. Null means nothing has been set or
	 * added yet.
	 */
	private Trait[] parents;
	private Trait[] hostgroups;
	private Trait check_command;
	private Trait max_check_attempts;
	private Trait check_interval;
	private Trait active_checks_enabled;
	private Trait passive_checks_enabled;
	private Trait check_period;
	private Trait obsess_over_host;
	private Trait check_freshness;
	private Trait freshness_threshold;
	private Trait event_handler;
	private Trait event_handler_enabled;
	private Trait low_flap_threshold;
	private Trait high_flap_threshold;
	private Trait flap_detection_enabled;
	private Trait process_perf_data;
	private Trait retain_status_information;
	private Trait retain_nonstatus_information;
	private Trait[] contact_groups;
	private Trait notification_interval;
	private Trait notification_period;
	private Trait notification_options;
	private Trait notifications_enabled;
	private Trait stalking_options;
	private Trait notes;
	private Trait notes_url;
	private Trait action_url;
	private Trait icon_image;
	private Trait icon_image_alt;
	private Trait vrml_image;
	private Trait statusmap_image;
	private Trait dosd_coords;
	private Trait tresd_coords;

	/**
	 * Builds the Nagios definition lines for the overridden attributes.
	 */
	@Override
	public String toString() {
		// Only the attribute lines are produced, each as key, tabs, value and a newline, with no
		// enclosing definition block. When no attribute qualifies, the result is the empty string.
		StringBuffer result = new StringBuffer("");

		// Each scalar attribute is written only when its Trait exists, holds a non-null value and
		// is marked as override. A Trait that is present but not overridden is skipped without
		// notice.
		if (host_name != null && host_name.getValue() != null && host_name.isOverride())
			result.append("host_name\t\t\t" + host_name.getValue() + "\n");

		if (name != null && name.getValue() != null && name.isOverride())
			result.append("name\t\t\t" + name.getValue() + "\n");

		if (alias != null && alias.getValue() != null && alias.isOverride())
			result.append("alias\t\t\t " + alias.getValue() + "\n");

		if (register != null && register.getValue() != null && register.isOverride())
			result.append("register\t\t\t " + register.getValue() + "\n");

		if (address != null && address.getValue() != null && address.isOverride())
			result.append("address\t\t\t " + address.getValue() + "\n");

		// Unlike the other scalars, the template is written as "use" whenever it has a value,
		// whether or not it is marked as override.
		if (template != null && template.getValue() != null)
			result.append("use\t\t\t" + template.getValue() + "\n");

		if (check_command != null && check_command.getValue() != null && check_command.isOverride())
			result.append("check_command\t\t\t " + check_command.getValue() + "\n");

		if (max_check_attempts != null && max_check_attempts.getValue() != null && max_check_attempts.isOverride())
			result.append("max_check_attempts\t\t\t " + max_check_attempts.getValue() + "\n");

		if (check_interval != null && check_interval.getValue() != null && check_interval.isOverride())
			result.append("check_interval\t\t\t " + check_interval.getValue() + "\n");

		if (active_checks_enabled != null && active_checks_enabled.getValue() != null
				&& active_checks_enabled.isOverride())
			result.append("active_checks_enabled\t\t\t " + active_checks_enabled.getValue() + "\n");

		if (passive_checks_enabled != null && passive_checks_enabled.getValue() != null
				&& passive_checks_enabled.isOverride())
			result.append("passive_checks_enabled\t\t\t " + passive_checks_enabled.getValue() + "\n");

		if (check_period != null && check_period.getValue() != null && check_period.isOverride())
			result.append("check_period\t\t\t " + check_period.getValue() + "\n");

		if (obsess_over_host != null && obsess_over_host.getValue() != null && obsess_over_host.isOverride())
			result.append("obsess_over_host\t\t\t " + obsess_over_host.getValue() + "\n");

		if (check_freshness != null && check_freshness.getValue() != null && check_freshness.isOverride())
			result.append("check_freshness\t\t\t " + check_freshness.getValue() + "\n");

		if (freshness_threshold != null && freshness_threshold.getValue() != null && freshness_threshold.isOverride())
			result.append("freshness_threshold\t\t\t " + freshness_threshold.getValue() + "\n");

		if (event_handler != null && event_handler.getValue() != null && event_handler.isOverride())
			result.append("event_handler\t\t\t " + event_handler.getValue() + "\n");

		if (event_handler_enabled != null && event_handler_enabled.getValue() != null
				&& event_handler_enabled.isOverride())
			result.append("event_handler_enabled\t\t\t " + event_handler_enabled.getValue() + "\n");

		if (low_flap_threshold != null && low_flap_threshold.getValue() != null && low_flap_threshold.isOverride())
			result.append("low_flap_threshold\t\t\t " + low_flap_threshold.getValue() + "\n");

		if (high_flap_threshold != null && high_flap_threshold.getValue() != null && high_flap_threshold.isOverride())
			result.append("high_flap_threshold\t\t\t " + high_flap_threshold.getValue() + "\n");

		if (flap_detection_enabled != null && flap_detection_enabled.getValue() != null
				&& flap_detection_enabled.isOverride())
			result.append("flap_detection_enabled\t\t\t " + flap_detection_enabled.getValue() + "\n");

		if (process_perf_data != null && process_perf_data.getValue() != null && process_perf_data.isOverride())
			result.append("process_perf_data\t\t\t " + process_perf_data.getValue() + "\n");

		if (retain_status_information != null && retain_status_information.getValue() != null
				&& retain_status_information.isOverride())
			result.append("retain_status_information\t\t\t " + retain_status_information.getValue() + "\n");

		if (retain_nonstatus_information != null && retain_nonstatus_information.getValue() != null
				&& retain_nonstatus_information.isOverride())
			result.append("retain_nonstatus_information\t\t\t " + retain_nonstatus_information.getValue() + "\n");

		// Contact groups ignore the override flag, so every element is written. A null or empty
		// array writes no contact_groups line at all.
		if (contact_groups != null && contact_groups.length > 0) {
			result.append("contact_groups\t\t\t");
			for (int i = 0; i < contact_groups.length; i++) {
				// The comma goes before every element except the first, so the list never ends
				// with a trailing comma.
				if (i != 0)
					result.append(",");
				// Each element must be non-null, because getValue is called on it directly.
				// Example: three groups with values a, b and c give "contact_groups\t\t\ta,b,c".
				result.append(contact_groups[i].getValue());
			}
			result.append("\n");
		}

		if (notification_interval != null && notification_interval.getValue() != null
				&& notification_interval.isOverride())
			result.append("notification_interval\t\t\t " + notification_interval.getValue() + "\n");

		if (notification_period != null && notification_period.getValue() != null && notification_period.isOverride())
			result.append("notification_period\t\t\t " + notification_period.getValue() + "\n");

		if (notification_options != null && notification_options.getValue() != null && notification_options.isOverride())
			result.append("notification_options\t\t\t " + notification_options.getValue() + "\n");

		if (notifications_enabled != null && notifications_enabled.getValue() != null
				&& notifications_enabled.isOverride())
			result.append("notifications_enabled\t\t\t " + notifications_enabled.getValue() + "\n");

		if (stalking_options != null && stalking_options.getValue() != null && stalking_options.isOverride())
			result.append("stalking_options\t\t\t " + stalking_options.getValue() + "\n");

		return result.toString();
	}

	/**
	 * @return the action_url
	 */
	public Trait getAction_url() {
		return action_url;
	}

	/**
	 * @param action_url
	 *            the action_url to set
	 */
	public void setAction_url(Trait action_url) {
		this.action_url = action_url;
	}

	/**
	 * @return the active_checks_enabled
	 */
	public Trait isActive_checks_enabled() {
		// Returns the same field as getActive_checks_enabled, so either accessor can be used.
		return active_checks_enabled;
	}

	/**
	 * @param active_checks_enabled
	 *            the active_checks_enabled to set
	 */
	public void setActive_checks_enabled(Trait active_checks_enabled) {
		this.active_checks_enabled = active_checks_enabled;
	}

	/**
	 * @return the alias
	 */
	public Trait getAlias() {
		return alias;
	}

	/**
	 * @param alias
	 *            the alias to set
	 */
	public void setAlias(Trait alias) {
		this.alias = alias;
	}

	/**
	 * @return the check_interval
	 */
	public Trait getCheck_interval() {
		return check_interval;
	}

	/**
	 * @param check_interval
	 *            the check_interval to set
	 */
	public void setCheck_interval(Trait check_interval) {
		this.check_interval = check_interval;
	}

	/**
	 * @return the check_freshness
	 */
	public Trait isCheck_freshness() {
		// Returns the same field as getCheck_freshness.
		return check_freshness;
	}

	/**
	 * @param check_freshness
	 *            the check_freshness to set
	 */
	public void setCheck_freshness(Trait check_freshness) {
		this.check_freshness = check_freshness;
	}

	/**
	 * @return the check_period
	 */
	public Trait getCheck_period() {
		return check_period;
	}

	/**
	 * @param check_period
	 *            the check_period to set
	 */
	public void setCheck_period(Trait check_period) {
		this.check_period = check_period;
	}

	/**
	 * @return the check_command
	 */
	public Trait getCheck_command() {
		return check_command;
	}

	/**
	 * @param checkcommand
	 *            the check_command to set
	 */
	public void setCheck_command(Trait checkcommand) {
		this.check_command = checkcommand;
	}

	/**
	 * @return the contact_groups
	 */
	public Trait[] getContact_groups() {
		// Returns the internal array itself, so changing its elements changes what toString
		// writes.
		return contact_groups;
	}

	/**
	 * @param contact_groups
	 *            the contact_groups to set
	 */
	public void setContact_groups(Trait[] contact_groups) {
		// The array is stored by reference, not copied. Later changes to the caller's array show
		// up in toString output.
		this.contact_groups = contact_groups;
	}

	/**
	 * @param contact_groups
	 *            the contact group to append
	 */
	public void addContact_groups(Trait contact_groups) {
		// Builds a new array one slot longer and swaps it in, so an array returned earlier by
		// getContact_groups keeps its old contents. Example: with 2 groups, the copy has length 3
		// and the new group goes at index 2.
		Trait[] aux = null;

		if (this.contact_groups != null) {
			aux = new Trait[this.contact_groups.length + 1];
			for (int i = 0; i < this.contact_groups.length; i++)
				aux[i] = this.contact_groups[i];
			// The argument is stored as given. Pass a non-null Trait, because toString calls
			// getValue on every contact group.
			aux[this.contact_groups.length] = contact_groups;
		} else {
			aux = new Trait[1];
			// The first append, when no array exists yet, starts a one-element array.
			aux[0] = contact_groups;
		}

		this.contact_groups = aux;
	}

	/**
	 * @return the event_handler
	 */
	public Trait getEvent_handler() {
		return event_handler;
	}

	/**
	 * @param event_handler
	 *            the event_handler to set
	 */
	public void setEvent_handler(Trait event_handler) {
		this.event_handler = event_handler;
	}

	/**
	 * @return the event_handler_enabled
	 */
	public Trait isEvent_handler_enabled() {
		// Returns the same field as getEvent_handler_enabled.
		return event_handler_enabled;
	}

	/**
	 * @param event_handler_enabled
	 *            the event_handler_enabled to set
	 */
	public void setEvent_handler_enabled(Trait event_handler_enabled) {
		this.event_handler_enabled = event_handler_enabled;
	}

	/**
	 * @return the flap_detection_enabled
	 */
	public Trait isFlap_detection_enabled() {
		// Returns the same field as getFlap_detection_enabled.
		return flap_detection_enabled;
	}

	/**
	 * @param flap_detection_enabled
	 *            the flap_detection_enabled to set
	 */
	public void setFlap_detection_enabled(Trait flap_detection_enabled) {
		this.flap_detection_enabled = flap_detection_enabled;
	}

	/**
	 * @return the freshness_threshold
	 */
	public Trait getFreshness_threshold() {
		return freshness_threshold;
	}

	/**
	 * @param freshness_threshold
	 *            the freshness_threshold to set
	 */
	public void setFreshness_threshold(Trait freshness_threshold) {
		this.freshness_threshold = freshness_threshold;
	}

	/**
	 * @return the high_flap_threshold
	 */
	public Trait getHigh_flap_threshold() {
		return high_flap_threshold;
	}

	/**
	 * @param high_flap_threshold
	 *            the high_flap_threshold to set
	 */
	public void setHigh_flap_threshold(Trait high_flap_threshold) {
		this.high_flap_threshold = high_flap_threshold;
	}

	/**
	 * @return the host_name
	 */
	public Trait getHost_name() {
		return host_name;
	}

	/**
	 * @param host_name
	 *            the host_name to set
	 */
	public void setHost_name(Trait host_name) {
		this.host_name = host_name;
	}

	/**
	 * @return the hostgroups
	 */
	public Trait[] getHostgroups() {
		return hostgroups;
	}

	/**
	 * @param hostgroups
	 *            the hostgroups to set
	 */
	public void setHostgroups(Trait[] hostgroups) {
		// Stored by reference, so the caller and this object share the same array.
		this.hostgroups = hostgroups;
	}

	/**
	 * @param hostgroups
	 *            the hostgroup to append
	 */
	public void addHostgroups(Trait hostgroups) {
		// Same grow-by-one copy as addContact_groups. An array returned earlier by getHostgroups
		// is not changed by this call.
		Trait[] aux = null;

		if (this.hostgroups != null) {
			aux = new Trait[this.hostgroups.length + 1];
			for (int i = 0; i < this.hostgroups.length; i++)
				aux[i] = this.hostgroups[i];
			aux[this.hostgroups.length] = hostgroups;
		} else {
			aux = new Trait[1];
			aux[0] = hostgroups;
		}

		this.hostgroups = aux;
	}

	/**
	 * @return the icon_image
	 */
	public Trait getIcon_image() {
		return icon_image;
	}

	/**
	 * @param icon_image
	 *            the icon_image to set
	 */
	public void setIcon_image(Trait icon_image) {
		this.icon_image = icon_image;
	}

	/**
	 * @return the icon_image_alt
	 */
	public Trait getIcon_image_alt() {
		return icon_image_alt;
	}

	/**
	 * @param icon_image_alt
	 *            the icon_image_alt to set
	 */
	public void setIcon_image_alt(Trait icon_image_alt) {
		this.icon_image_alt = icon_image_alt;
	}

	/**
	 * @return the low_flap_threshold
	 */
	public Trait getLow_flap_threshold() {
		return low_flap_threshold;
	}

	/**
	 * @param low_flap_threshold
	 *            the low_flap_threshold to set
	 */
	public void setLow_flap_threshold(Trait low_flap_threshold) {
		this.low_flap_threshold = low_flap_threshold;
	}

	/**
	 * @return the max_check_attempts
	 */
	public Trait getMax_check_attempts() {
		return max_check_attempts;
	}

	/**
	 * @param max_check_attempts
	 *            the max_check_attempts to set
	 */
	public void setMax_check_attempts(Trait max_check_attempts) {
		this.max_check_attempts = max_check_attempts;
	}

	/**
	 * @return the notes
	 */
	public Trait getNotes() {
		return notes;
	}

	/**
	 * @param notes
	 *            the notes to set
	 */
	public void setNotes(Trait notes) {
		this.notes = notes;
	}

	/**
	 * @return the notes_url
	 */
	public Trait getNotes_url() {
		return notes_url;
	}

	/**
	 * @param notes_url
	 *            the notes_url to set
	 */
	public void setNotes_url(Trait notes_url) {
		this.notes_url = notes_url;
	}

	/**
	 * @return the notification_interval
	 */
	public Trait getNotification_interval() {
		return notification_interval;
	}

	/**
	 * @param notification_interval
	 *            the notification_interval to set
	 */
	public void setNotification_interval(Trait notification_interval) {
		this.notification_interval = notification_interval;
	}

	/**
	 * @return the notification_options
	 */
	public Trait getNotification_options() {
		return notification_options;
	}

	/**
	 * @param notification_options
	 *            the notification_options to set
	 */
	public void setNotification_options(Trait notification_options) {
		this.notification_options = notification_options;
	}

	/**
	 * @return the notification_period
	 */
	public Trait getNotification_period() {
		return notification_period;
	}

	/**
	 * @param notification_period
	 *            the notification_period to set
	 */
	public void setNotification_period(Trait notification_period) {
		this.notification_period = notification_period;
	}

	/**
	 * @return the notifications_enabled
	 */
	public Trait isNotifications_enabled() {
		// Returns the same field as getNotifications_enabled.
		return notifications_enabled;
	}

	/**
	 * @param notifications_enabled
	 *            the notifications_enabled to set
	 */
	public void setNotifications_enabled(Trait notifications_enabled) {
		this.notifications_enabled = notifications_enabled;
	}

	/**
	 * @return the obsess_over_host
	 */
	public Trait isObsess_over_host() {
		// Returns the same field as getObsess_over_host.
		return obsess_over_host;
	}

	/**
	 * @param obsess_over_host
	 *            the obsess_over_host to set
	 */
	public void setObsess_over_host(Trait obsess_over_host) {
		this.obsess_over_host = obsess_over_host;
	}

	/**
	 * @return the parents
	 */
	public Trait[] getParents() {
		return parents;
	}

	/**
	 * @param parents
	 *            the parents to set
	 */
	public void setParents(Trait[] parents) {
		// Stored by reference, so the caller and this object share the same array.
		this.parents = parents;
	}

	/**
	 * @param parents
	 *            the parent to append
	 */
	public void addParents(Trait parents) {
		// Same grow-by-one copy as addContact_groups. An array returned earlier by getParents is
		// not changed by this call.
		Trait[] aux = null;

		if (this.parents != null) {
			aux = new Trait[this.parents.length + 1];
			for (int i = 0; i < this.parents.length; i++)
				aux[i] = this.parents[i];
			aux[this.parents.length] = parents;
		} else {
			aux = new Trait[1];
			aux[0] = parents;
		}

		this.parents = aux;
	}

	/**
	 * @return the passive_checks_enabled
	 */
	public Trait isPassive_checks_enabled() {
		// Returns the same field as getPassive_checks_enabled.
		return passive_checks_enabled;
	}

	/**
	 * @param passive_checks_enabled
	 *            the passive_checks_enabled to set
	 */
	public void setPassive_checks_enabled(Trait passive_checks_enabled) {
		this.passive_checks_enabled = passive_checks_enabled;
	}

	/**
	 * @return the template
	 */
	public Trait getTemplate() {
		return template;
	}

	/**
	 * @param plantilla
	 *            the template to set
	 */
	public void setTemplate(Trait plantilla) {
		// Whatever is set here is written as "use" by toString, even when the Trait is not marked
		// as override.
		this.template = plantilla;
	}

	/**
	 * @return the process_perf_data
	 */
	public Trait isProcess_perf_data() {
		// Returns the same field as getProcess_perf_data.
		return process_perf_data;
	}

	/**
	 * @param process_perf_data
	 *            the process_perf_data to set
	 */
	public void setProcess_perf_data(Trait process_perf_data) {
		this.process_perf_data = process_perf_data;
	}

	/**
	 * @return the retain_nonstatus_information
	 */
	public Trait isRetain_nonstatus_information() {
		// Returns the same field as getRetain_nonstatus_information.
		return retain_nonstatus_information;
	}

	/**
	 * @param retain_nonstatus_information
	 *            the retain_nonstatus_information to set
	 */
	public void setRetain_nonstatus_information(Trait retain_nonstatus_information) {
		this.retain_nonstatus_information = retain_nonstatus_information;
	}

	/**
	 * @return the retain_status_information
	 */
	public Trait isRetain_status_information() {
		// Returns the same field as getRetain_status_information.
		return retain_status_information;
	}

	/**
	 * @param retain_status_information
	 *            the retain_status_information to set
	 */
	public void setRetain_status_information(Trait retain_status_information) {
		this.retain_status_information = retain_status_information;
	}

	/**
	 * @return the stalking_options
	 */
	public Trait getStalking_options() {
		return stalking_options;
	}

	/**
	 * @param stalking_options
	 *            the stalking_options to set
	 */
	public void setStalking_options(Trait stalking_options) {
		this.stalking_options = stalking_options;
	}

	/**
	 * @return the statusmap_image
	 */
	public Trait getStatusmap_image() {
		return statusmap_image;
	}

	/**
	 * @param statusmap_image
	 *            the statusmap_image to set
	 */
	public void setStatusmap_image(Trait statusmap_image) {
		this.statusmap_image = statusmap_image;
	}

	/**
	 * @return the vrml_image
	 */
	public Trait getVrml_image() {
		return vrml_image;
	}

	/**
	 * @param vrml_image
	 *            the vrml_image to set
	 */
	public void setVrml_image(Trait vrml_image) {
		this.vrml_image = vrml_image;
	}

	/**
	 * @return the address
	 */
	public Trait getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(Trait address) {
		this.address = address;
	}

	/**
	 * @return the platform
	 */
	public Trait getPlatform() {
		return platform;
	}

	/**
	 * @param plataforma
	 *            the platform to set
	 */
	public void setPlatform(Trait plataforma) {
		// The platform is kept on the object but never written by toString.
		this.platform = plataforma;
	}

	/**
	 * @return the active_checks_enabled
	 */
	public Trait getActive_checks_enabled() {
		return active_checks_enabled;
	}

	/**
	 * @return the check_freshness
	 */
	public Trait getCheck_freshness() {
		return check_freshness;
	}

	/**
	 * @return the event_handler_enabled
	 */
	public Trait getEvent_handler_enabled() {
		return event_handler_enabled;
	}

	/**
	 * @return the flap_detection_enabled
	 */
	public Trait getFlap_detection_enabled() {
		return flap_detection_enabled;
	}

	/**
	 * @return the notifications_enabled
	 */
	public Trait getNotifications_enabled() {
		return notifications_enabled;
	}

	/**
	 * @return the obsess_over_host
	 */
	public Trait getObsess_over_host() {
		return obsess_over_host;
	}

	/**
	 * @return the passive_checks_enabled
	 */
	public Trait getPassive_checks_enabled() {
		return passive_checks_enabled;
	}

	/**
	 * @return the process_perf_data
	 */
	public Trait getProcess_perf_data() {
		return process_perf_data;
	}

	/**
	 * @return the retain_nonstatus_information
	 */
	public Trait getRetain_nonstatus_information() {
		return retain_nonstatus_information;
	}

	/**
	 * @return the retain_status_information
	 */
	public Trait getRetain_status_information() {
		return retain_status_information;
	}

	/**
	 * @return the dosd_coords
	 */
	public Trait getDosd_coords() {
		return dosd_coords;
	}

	/**
	 * @param dosd_coords
	 *            the dosd_coords to set
	 */
	public void setDosd_coords(Trait dosd_coords) {
		this.dosd_coords = dosd_coords;
	}

	/**
	 * @return the tresd_coords
	 */
	public Trait getTresd_coords() {
		return tresd_coords;
	}

	/**
	 * @param tresd_coords
	 *            the tresd_coords to set
	 */
	public void setTresd_coords(Trait tresd_coords) {
		this.tresd_coords = tresd_coords;
	}

	/**
	 * @return the register
	 */
	public Trait getRegister() {
		return register;
	}

	/**
	 * @param register
	 *            the register to set
	 */
	public void setRegister(Trait register) {
		this.register = register;
	}

	/**
	 * @return the name
	 */
	public Trait getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(Trait name) {
		this.name = name;
	}

	public Trait getId_Host() {
		// Id_Host is kept on the object but never written by toString.
		return Id_Host;
	}

	public void setId_Host(Trait id_Host) {
		Id_Host = id_Host;
	}

}
