/*
 * Holds one service definition as a set of Trait-wrapped attributes and renders it as
 * tab-separated key/value text. Callers fill the fields through the setters, or grow the two group
 * arrays one entry at a time with the add methods, then call toString to get the text. Each
 * attribute is written only when its Trait and value are present and, for most keys, when
 * isOverride() is true. clone builds a copy by rebuilding each Trait from its value's string form,
 * while the two group arrays are handed over by reference.
 */
package nagios.ConfigurationObjects;

import nagios.utilities.Trait;

/**
 * No constructor is declared, so a new instance starts with every field null and toString on it
 * returns an empty string.
 */
public class ServiceTO {
	
	/**
	 * Id_Service, platform, notes, notes_url, action_url, icon_image and icon_image_alt are stored
	 * and copied by clone but never written by toString.
	 */
	private Trait Id_Service;
	private Trait host_name;
	private Trait service_description;
	private Trait platform;
	private Trait template;
	private Trait name;
	private Trait register;
	/**
	 * Array con todas las servicegroups 
	 * */
	private Trait[] servicegroups;
	private Trait is_volatile;
	private Trait check_command;
	/**
	 * Never printed on its own line: toString appends its value straight after check_command's
	 * value, and only when check_command itself is printed.
	 */
	private Trait command_arguments;
	private Trait max_check_attempts;
	private Trait normal_check_interval;
	private Trait retry_check_interval;
	private Trait active_checks_enabled;
	private Trait passive_checks_enabled;
	private Trait check_period;
	private Trait parallelize_check;
	private Trait obsess_over_service;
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
	private Trait notification_interval;
	private Trait notification_period;
	private Trait notification_options;
	private Trait notifications_enabled;
	/**
	 * Grown by addContact_groups or replaced whole by setContact_groups; toString prints it
	 * whenever it holds at least one element, with no override check.
	 */
	private Trait[] contact_groups;
private Trait stalking_options;

private Trait notes;
private Trait notes_url;
private Trait action_url;
private Trait icon_image;
private Trait icon_image_alt;
	
	/**
	 * Builds the text in a fixed key order, one line per attribute that passes its guard: the
	 * Trait must be non-null, its value non-null and, for most keys, isOverride() true. Each line
	 * is the key, three tabs, a space, the value and a newline; a max_check_attempts Trait with
	 * value 3 and override set gives the key, three tabs, " 3" and a newline. When no attribute
	 * passes, the result is an empty string.
	 */
	public String toString(){
		StringBuffer result = new StringBuffer("");
		// host_name and name are written only when flagged as overrides, unlike
		// service_description and template just below.
		if (host_name!=null 
				&& host_name.getValue()!=null
				&& host_name.isOverride()){
			result.append("host_name\t\t\t ").append(host_name.getValue()).append("\n");
		}
		if (name!=null 
				&& name.getValue()!=null	
				&& name.isOverride()
				){
			result.append("name\t\t\t ").append(name.getValue()).append("\n");
		}
		// service_description has no isOverride() check, so any non-null value is written.
		if (service_description!=null 
				&& service_description.getValue()!=null
				){
			result.append("service_description\t\t\t ").append(service_description.getValue()).append("\n");
		}
		// The template is emitted under the key use, again without an override check.
		if (template!=null 
				&& template.getValue()!=null	
				
				){
			result.append("use\t\t\t ").append(template.getValue()).append("\n");
		}
		// register is written whenever its value is non-null and not equal to the empty string,
		// whatever its override flag says.
		if (register!=null 
				&& register.getValue()!=null && !register.getValue().equals("")
				){
			result.append("register\t\t\t ").append(register.getValue()).append("\n");
		}
		// servicegroups, like contact_groups below, ignores isOverride() and joins the groups with
		// commas.
		if (servicegroups!=null && servicegroups.length>0){
			// Unlike the single-value keys, the group lines put no space after the tabs, so the
			// first group's value follows the third tab directly.
			result.append("servicegroups\t\t\t");
			for (int i = 0; i < servicegroups.length; i++) {
				if(i!=0) result.append(",");
				// Each element is dereferenced with no null check, so a null entry in the array
				// throws NullPointerException here; with groups a and b the line reads
				// servicegroups, three tabs, then a,b.
				result.append(servicegroups[i].getValue());
			}
			result.append("\n");
		}
		// From here each single-value key uses the same three-part guard as host_name, and the
		// lines come out in the order of these blocks.
		if (is_volatile!=null	
				&& is_volatile.getValue()!=null				
				&& is_volatile.isOverride()
				){
			result.append("is_volatile\t\t\t ").append(is_volatile.getValue()).append("\n");
		}
		if (check_command!=null	
				&& check_command.getValue()!=null		
				&& check_command.isOverride()
				
				){
			// The arguments are appended with no separator, so any delimiter has to be part of
			// command_arguments' own value: command check_x with arguments !10!20 yields
			// check_x!10!20.
			result.append("check_command\t\t\t ").append(check_command.getValue());
			// command_arguments needs only a non-null value, its own override flag is not
			// consulted, and when check_command is skipped the arguments are dropped with it.
			if (command_arguments!=null && command_arguments.getValue()!=null){
				result.append(command_arguments.getValue());
			}
			result.append("\n");
		}
		if (max_check_attempts!=null	
				&& max_check_attempts.getValue()!=null	
				&& max_check_attempts.isOverride()		
				){
			
			result.append("max_check_attempts\t\t\t ").append(max_check_attempts.getValue()).append("\n");
		}
		if (normal_check_interval!=null	
				&& normal_check_interval.getValue()!=null		
				&& normal_check_interval.isOverride()
				){
			result.append("normal_check_interval\t\t\t ").append(normal_check_interval.getValue()).append("\n");
		}
		if (retry_check_interval!=null	
				&& retry_check_interval.getValue()!=null	
				&& retry_check_interval.isOverride()	
				){
			
			result.append("retry_check_interval\t\t\t ").append(retry_check_interval.getValue()).append("\n");
		}
		if (active_checks_enabled!=null	
				&& active_checks_enabled.getValue()!=null	
				&& active_checks_enabled.isOverride()	
				){
			
			result.append("active_checks_enabled\t\t\t ").append(active_checks_enabled.getValue()).append("\n");
		}
		if (passive_checks_enabled!=null	
				&& passive_checks_enabled.getValue()!=null	
				&& passive_checks_enabled.isOverride()	
				){
			
			result.append("passive_checks_enabled\t\t\t ").append(passive_checks_enabled.getValue()).append("\n");
		}
		if (check_period!=null	
				&& check_period.getValue()!=null	
				&& check_period.isOverride()	
				){
			
			result.append("check_period\t\t\t ").append(check_period.getValue()).append("\n");
		}
		if (parallelize_check!=null	
				&& parallelize_check.getValue()!=null	
				&& parallelize_check.isOverride()	
				){
			
			result.append("parallelize_check\t\t\t ").append(parallelize_check.getValue()).append("\n");
		}
		if (obsess_over_service!=null	
				&& obsess_over_service.getValue()!=null	
				&& obsess_over_service.isOverride()	
				){
			
			result.append("obsess_over_service\t\t\t ").append(obsess_over_service.getValue()).append("\n");
		}
		if (check_freshness!=null	
				&& check_freshness.getValue()!=null	
				&& check_freshness.isOverride()	
				){
			
			result.append("check_freshness\t\t\t ").append(check_freshness.getValue()).append("\n");
		}
		if (freshness_threshold!=null	
				&& freshness_threshold.getValue()!=null	
				&& freshness_threshold.isOverride()	
				){
			
			result.append("freshness_threshold\t\t\t ").append(freshness_threshold.getValue()).append("\n");
		}
		if (event_handler!=null	
				&& event_handler.getValue()!=null	
				&& event_handler.isOverride()	
				){
			
			result.append("event_handler\t\t\t ").append(event_handler.getValue()).append("\n");
		}
		if (event_handler_enabled!=null	
				&& event_handler_enabled.getValue()!=null	
				&& event_handler_enabled.isOverride()	
				){
			
			result.append("event_handler_enabled\t\t\t ").append(event_handler_enabled.getValue()).append("\n");
		}
		if (low_flap_threshold!=null	
				&& low_flap_threshold.getValue()!=null	
				&& low_flap_threshold.isOverride()	
				){
			
			result.append("low_flap_threshold\t\t\t ").append(low_flap_threshold.getValue()).append("\n");
		}
		if (high_flap_threshold!=null	
				&& high_flap_threshold.getValue()!=null	
				&& high_flap_threshold.isOverride()	
				){
			
			result.append("high_flap_threshold\t\t\t ").append(high_flap_threshold.getValue()).append("\n");
		}
		if (flap_detection_enabled!=null	
				&& flap_detection_enabled.getValue()!=null	
				&& flap_detection_enabled.isOverride()	
				){
			
			result.append("flap_detection_enabled\t\t\t ").append(flap_detection_enabled.getValue()).append("\n");
		}
		if (process_perf_data!=null	
				&& process_perf_data.getValue()!=null	
				&& process_perf_data.isOverride()	
				){
			
			result.append("process_perf_data\t\t\t ").append(process_perf_data.getValue()).append("\n");
		}
		if (retain_status_information!=null	
				&& retain_status_information.getValue()!=null	
				&& retain_status_information.isOverride()	
				){
			
			result.append("retain_status_information\t\t\t ").append(retain_status_information.getValue()).append("\n");
		}
		
		if (retain_nonstatus_information!=null	
				&& retain_nonstatus_information.getValue()!=null	
				&& retain_nonstatus_information.isOverride()	
				){
			
			result.append("retain_nonstatus_information\t\t\t ").append(retain_nonstatus_information.getValue()).append("\n");
		}
		if (notification_interval!=null	
				&& notification_interval.getValue()!=null	
				&& notification_interval.isOverride()	
				){
			
			result.append("notification_interval\t\t\t ").append(notification_interval.getValue()).append("\n");
		}
		if (notification_period!=null	
				&& notification_period.getValue()!=null	
				&& notification_period.isOverride()	
				){
			
			result.append("notification_period\t\t\t ").append(notification_period.getValue()).append("\n");
		}
		if (notification_options!=null	
				&& notification_options.getValue()!=null
				&& notification_options.isOverride()
				){
			
			result.append("notification_options\t\t\t ").append(notification_options.getValue()).append("\n");
		}
		if (notifications_enabled!=null	
				&& notifications_enabled.getValue()!=null	
				&& notifications_enabled.isOverride()	
				){
			
			result.append("notifications_enabled\t\t\t ").append(notifications_enabled.getValue()).append("\n");
		}
	
		
		// contact_groups uses the servicegroups format: no override check, comma-joined values,
		// and no line at all for a null or empty array.
		if (contact_groups!=null && contact_groups.length>0){
			result.append("contact_groups\t\t\t");
			for (int i = 0; i < contact_groups.length; i++) {
				if(i!=0) result.append(",");
				result.append(contact_groups[i].getValue());
			}
			result.append("\n");
		}
	
		// stalking_options is the final key, so anything added after this block appears at the end
		// of the text.
		if (stalking_options!=null	
				&& stalking_options.getValue()!=null			
				&& stalking_options.isOverride()
				){
			result.append("stalking_options\t\t\t ").append(stalking_options.getValue()).append("\n");
		}
	
		return result.toString();
	}

		
	/**
	 * Getters return the stored Trait references themselves and setters keep the caller's
	 * reference, so both sides share the same Trait objects.
	 */
	public Trait getAction_url() {
		return action_url;
	}

	public void setAction_url(Trait action_url) {
		this.action_url = action_url;
	}
	
	public Trait getActive_checks_enabled() {
		return active_checks_enabled;
	}

	public void setActive_checks_enabled(Trait active_checks_enabled) {
		this.active_checks_enabled = active_checks_enabled;
	}

	public Trait getCheck_command() {
		return check_command;
	}

	public void setCheck_command(Trait check_command) {
		this.check_command = check_command;
	}

	public Trait getCheck_freshness() {
		return check_freshness;
	}

	public void setCheck_freshness(Trait check_freshness) {
		this.check_freshness = check_freshness;
	}

	public Trait getCheck_period() {
		return check_period;
	}

	public void setCheck_period(Trait check_period) {
		this.check_period = check_period;
	}

	/**
	 * Returns the array itself, so writing to its elements changes this object's groups.
	 */
	public Trait[] getContact_groups() {
		return contact_groups;
	}

	/**
	 * Keeps the caller's array; null or an empty array means toString prints no contact_groups
	 * line.
	 */
	public void setContact_groups(Trait[] contact_groups) {
		this.contact_groups = contact_groups;
	}

	/**
	 * Appends one group by allocating an array one longer, copying the old entries in order and
	 * putting the new one last; with two groups present the new array has length 3 and the new
	 * group lands at index 2. Every call copies the whole array, and a null argument is stored as
	 * an element like any other. Because a fresh array is assigned, an array previously taken from
	 * getContact_groups or shared through clone keeps its old contents.
	 */
	public void addContact_groups(Trait contact_groups) {
		Trait[] aux = null;
		if(this.contact_groups!=null){
			aux = new Trait[this.contact_groups.length+1];
			for (int i = 0; i < this.contact_groups.length; i++) {
				aux[i] = this.contact_groups[i];
			}
			aux[this.contact_groups.length] = contact_groups;
		}else{
			// With no array yet, the first group starts a one-element array.
			aux = new Trait[1];
			aux[0] = contact_groups;
		}
		this.contact_groups = aux;
	}
	public Trait getEvent_handler() {
		return event_handler;
	}

	public void setEvent_handler(Trait event_handler) {
		this.event_handler = event_handler;
	}

	public Trait getEvent_handler_enabled() {
		return event_handler_enabled;
	}

	public void setEvent_handler_enabled(Trait event_handler_enabled) {
		this.event_handler_enabled = event_handler_enabled;
	}

	public Trait getFlap_detection_enabled() {
		return flap_detection_enabled;
	}

	public void setFlap_detection_enabled(Trait flap_detection_enabled) {
		this.flap_detection_enabled = flap_detection_enabled;
	}

	public Trait getFreshness_threshold() {
		return freshness_threshold;
	}

	public void setFreshness_threshold(Trait freshness_threshold) {
		this.freshness_threshold = freshness_threshold;
	}

	public Trait getHigh_flap_threshold() {
		return high_flap_threshold;
	}

	public void setHigh_flap_threshold(Trait high_flap_threshold) {
		this.high_flap_threshold = high_flap_threshold;
	}

	public Trait getHost_name() {
		return host_name;
	}

	public void setHost_name(Trait host_name) {
		this.host_name = host_name;
	}

	public Trait getIcon_image() {
		return icon_image;
	}

	public void setIcon_image(Trait icon_image) {
		this.icon_image = icon_image;
	}

	public Trait getIcon_image_alt() {
		return icon_image_alt;
	}

	public void setIcon_image_alt(Trait icon_image_alt) {
		this.icon_image_alt = icon_image_alt;
	}

	public Trait getId_Service() {
		return Id_Service;
	}

	/**
	 * The parameter differs from the field only in case, so the plain assignment targets the
	 * field.
	 */
	public void setId_Service(Trait id_Service) {
		Id_Service = id_Service;
	}

	public Trait getIs_volatile() {
		return is_volatile;
	}

	public void setIs_volatile(Trait is_volatile) {
		this.is_volatile = is_volatile;
	}

	public Trait getLow_flap_threshold() {
		return low_flap_threshold;
	}

	public void setLow_flap_threshold(Trait low_flap_threshold) {
		this.low_flap_threshold = low_flap_threshold;
	}

	public Trait getMax_check_attempts() {
		return max_check_attempts;
	}

	public void setMax_check_attempts(Trait max_check_attempts) {
		this.max_check_attempts = max_check_attempts;
	}

	public Trait getNormal_check_interval() {
		return normal_check_interval;
	}

	public void setNormal_check_interval(Trait normal_check_interval) {
		this.normal_check_interval = normal_check_interval;
	}

	public Trait getNotes() {
		return notes;
	}

	public void setNotes(Trait notes) {
		this.notes = notes;
	}

	public Trait getNotes_url() {
		return notes_url;
	}

	public void setNotes_url(Trait notes_url) {
		this.notes_url = notes_url;
	}

	public Trait getNotification_interval() {
		return notification_interval;
	}

	public void setNotification_interval(Trait notification_interval) {
		this.notification_interval = notification_interval;
	}

	public Trait getNotification_options() {
		return notification_options;
	}

	public void setNotification_options(Trait notification_options) {
		this.notification_options = notification_options;
	}

	public Trait getNotification_period() {
		return notification_period;
	}

	public void setNotification_period(Trait notification_period) {
		this.notification_period = notification_period;
	}

	public Trait getNotifications_enabled() {
		return notifications_enabled;
	}

	public void setNotifications_enabled(Trait notifications_enabled) {
		this.notifications_enabled = notifications_enabled;
	}

	public Trait getObsess_over_service() {
		return obsess_over_service;
	}

	public void setObsess_over_service(Trait obsess_over_service) {
		this.obsess_over_service = obsess_over_service;
	}

	public Trait getParallelize_check() {
		return parallelize_check;
	}

	public void setParallelize_check(Trait parallelize_check) {
		this.parallelize_check = parallelize_check;
	}

	public Trait getPassive_checks_enabled() {
		return passive_checks_enabled;
	}

	public void setPassive_checks_enabled(Trait passive_checks_enabled) {
		this.passive_checks_enabled = passive_checks_enabled;
	}

	public Trait getTemplate() {
		return template;
	}

	/**
	 * Stored as template but printed by toString under the key use.
	 */
	public void setTemplate(Trait plantilla) {
		this.template = plantilla;
	}

	public Trait getProcess_perf_data() {
		return process_perf_data;
	}

	public void setProcess_perf_data(Trait process_perf_data) {
		this.process_perf_data = process_perf_data;
	}

	public Trait getRetain_nonstatus_information() {
		return retain_nonstatus_information;
	}

	public void setRetain_nonstatus_information(Trait retain_nonstatus_information) {
		this.retain_nonstatus_information = retain_nonstatus_information;
	}

	public Trait getRetain_status_information() {
		return retain_status_information;
	}

	public void setRetain_status_information(Trait retain_status_information) {
		this.retain_status_information = retain_status_information;
	}

	public Trait getRetry_check_interval() {
		return retry_check_interval;
	}

	public void setRetry_check_interval(Trait retry_check_interval) {
		this.retry_check_interval = retry_check_interval;
	}

	public Trait getService_description() {
		return service_description;
	}

	public void setService_description(Trait service_description) {
		this.service_description = service_description;
	}

	public Trait[] getServicegroups() {
		return servicegroups;
	}

	public void setServicegroups(Trait[] servicegroups) {
		this.servicegroups = servicegroups;
	}
	
	/**
	 * Same steps as addContact_groups: copy into an array one longer, put the new group last,
	 * assign the fresh array.
	 */
	public void addServicegroups(Trait servicegroups) {
		Trait[] aux = null;
		if(this.servicegroups!=null){
			aux = new Trait[this.servicegroups.length+1];
			for (int i = 0; i < this.servicegroups.length; i++) {
				aux[i] = this.servicegroups[i];
			}
			aux[this.servicegroups.length] = servicegroups;
		}else{
			aux = new Trait[1];
			aux[0] = servicegroups;
		}
		this.servicegroups = aux;
	}

	public Trait getStalking_options() {
		return stalking_options;
	}

	public void setStalking_options(Trait stalking_options) {
		this.stalking_options = stalking_options;
	}

	/**
	 * Platform is kept and copied by clone but is not part of the toString output.
	 */
	public Trait getPlatform() {
		return platform;
	}

	public void setPlatform(Trait plataforma) {
		this.platform = plataforma;
	}

	public Trait getRegister() {
		return register;
	}

	public void setRegister(Trait register) {
		this.register = register;
	}

	public Trait getName() {
		return name;
	}

	public void setName(Trait name) {
		this.name = name;
	}
	
	public Trait getCommand_arguments() {
		return command_arguments;
	}

	public void setCommand_arguments(Trait command_arguments) {
		this.command_arguments = command_arguments;
	}

	/**
	 * Ignores the instance it is called on and builds a new ServiceTO from srv, so any instance
	 * can serve, e.g. new ServiceTO().clone(original); a null srv throws NullPointerException.
	 * Every field, when set, becomes a new Trait made from getValue().toString(); only that string
	 * is passed on, so the new Trait's other state, such as its override flag, is whatever the
	 * Trait(String) constructor gives it. A set Trait whose value is null throws
	 * NullPointerException.
	 */
	public ServiceTO clone (ServiceTO srv){
		ServiceTO service = new ServiceTO();
		if(srv.getAction_url()!=null)  service.setAction_url(new Trait(srv.getAction_url().getValue().toString()));
		if(srv.getActive_checks_enabled()!=null)  service.setActive_checks_enabled(new Trait(srv.getActive_checks_enabled().getValue().toString()));
		if(srv.getCheck_command()!=null)  service.setCheck_command(new Trait(srv.getCheck_command().getValue().toString()));
		if(srv.getCheck_freshness()!=null)  service.setCheck_freshness(new Trait(srv.getCheck_freshness().getValue().toString()));
		if(srv.getCheck_period()!=null)  service.setCheck_period(new Trait(srv.getCheck_period().getValue().toString()));
		if(srv.getCommand_arguments()!=null)  service.setCommand_arguments(new Trait(srv.getCommand_arguments().getValue().toString()));
		// The contact group array is shared, not copied: element writes show in both objects,
		// while addContact_groups on either one swaps in a new array and separates them.
		if(srv.getContact_groups()!=null)  service.setContact_groups(srv.getContact_groups());
		if(srv.getEvent_handler()!=null)  service.setEvent_handler(new Trait(srv.getEvent_handler().getValue().toString()));
		if(srv.getEvent_handler_enabled()!=null)  service.setEvent_handler_enabled(new Trait(srv.getEvent_handler_enabled().getValue().toString()));
		if(srv.getFlap_detection_enabled()!=null)  service.setFlap_detection_enabled(new Trait(srv.getFlap_detection_enabled().getValue().toString()));
		if(srv.getFreshness_threshold()!=null)  service.setFreshness_threshold(new Trait(srv.getFreshness_threshold().getValue().toString()));
		if(srv.getHigh_flap_threshold()!=null)  service.setHigh_flap_threshold(new Trait(srv.getHigh_flap_threshold().getValue().toString()));
		if(srv.getHost_name()!=null)  service.setHost_name(new Trait(srv.getHost_name().getValue().toString()));
		if(srv.getIcon_image()!=null)  service.setIcon_image(new Trait(srv.getIcon_image().getValue().toString()));
		if(srv.getIcon_image_alt()!=null)  service.setIcon_image_alt(new Trait(srv.getIcon_image_alt().getValue().toString()));
		if(srv.getId_Service()!=null)  service.setId_Service(new Trait(srv.getId_Service().getValue().toString()));
		if(srv.getIs_volatile()!=null)  service.setIs_volatile(new Trait(srv.getIs_volatile().getValue().toString()));
		if(srv.getLow_flap_threshold()!=null)  service.setLow_flap_threshold(new Trait(srv.getLow_flap_threshold().getValue().toString()));
		if(srv.getMax_check_attempts()!=null)  service.setMax_check_attempts(new Trait(srv.getMax_check_attempts().getValue().toString()));
		if(srv.getName()!=null)  service.setName(new Trait(srv.getName().getValue().toString()));
		if(srv.getNormal_check_interval()!=null)  service.setNormal_check_interval(new Trait(srv.getNormal_check_interval().getValue().toString()));
		if(srv.getNotes()!=null)  service.setNotes(new Trait(srv.getNotes().getValue().toString()));
		if(srv.getNotes_url()!=null)  service.setNotes_url(new Trait(srv.getNotes_url().getValue().toString()));
		if(srv.getNotification_interval()!=null)  service.setNotification_interval(new Trait(srv.getNotification_interval().getValue().toString()));
		if(srv.getNotification_options()!=null)  service.setNotification_options(new Trait(srv.getNotification_options().getValue().toString()));
		if(srv.getNotification_period()!=null)  service.setNotification_period(new Trait(srv.getNotification_period().getValue().toString()));
		if(srv.getNotifications_enabled()!=null)  service.setNotifications_enabled(new Trait(srv.getNotifications_enabled().getValue().toString()));
		if(srv.getObsess_over_service()!=null)  service.setObsess_over_service(new Trait(srv.getObsess_over_service().getValue().toString()));
		if(srv.getParallelize_check()!=null)  service.setParallelize_check(new Trait(srv.getParallelize_check().getValue().toString()));
		if(srv.getPassive_checks_enabled()!=null)  service.setPassive_checks_enabled(new Trait(srv.getPassive_checks_enabled().getValue().toString()));
		if(srv.getPlatform()!=null)  service.setPlatform(new Trait(srv.getPlatform().getValue().toString()));
		if(srv.getProcess_perf_data()!=null)  service.setProcess_perf_data(new Trait(srv.getProcess_perf_data().getValue().toString()));
		if(srv.getRegister()!=null)  service.setRegister(new Trait(srv.getRegister().getValue().toString()));
		if(srv.getRetain_nonstatus_information()!=null)  service.setRetain_nonstatus_information(new Trait(srv.getRetain_nonstatus_information().getValue().toString()));
		if(srv.getRetain_status_information()!=null)  service.setRetain_status_information(new Trait(srv.getRetain_status_information().getValue().toString()));
		if(srv.getRetry_check_interval()!=null)  service.setRetry_check_interval(new Trait(srv.getRetry_check_interval().getValue().toString()));
		if(srv.getService_description()!=null)  service.setService_description(new Trait(srv.getService_description().getValue().toString()));
		// servicegroups is shared by reference in the same way as contact_groups above.
		if(srv.getServicegroups()!=null)  service.setServicegroups(srv.getServicegroups());
		if(srv.getStalking_options()!=null)  service.setStalking_options(new Trait(srv.getStalking_options().getValue().toString()));
		if(srv.getTemplate()!=null)  service.setTemplate(new Trait(srv.getTemplate().getValue().toString()));
		return service;
	}
	
}
