package nagios.ConfigurationObjects;

/**
 * Implements the interface Nagios::Object::Serviceescalation and all methods
 * 
 * @see perldoc Nagios::Object::Serviceescalation
 */
public class ServiceescalationTO {

	/**
	 * The host_name directive is used to identify the <i>host</i> for which the service escalation applies. You can provide comma-delimited lists of host names
	 * (no spaces) to apply the escalation to multiple hosts or services. You can use a host group name in place of the host_name attribute to specify that the
	 * escalation should apply to all hosts in the group. This is an optional directive.
	 */
	private String host_name;

	/**
	 * The service_description directive is used to identify the <i>service</i> for which the escalation applies. You can provide comma-delimited lists of service
	 * names (no spaces) to apply the escalation to multiple services. You can use a service group name in place of a service description to specify that the escalation
	 * should apply to all services in the group. This is an optional directive.
	 */
	private String service_description;

	/**
	 * This is a list of the <i>short names</i> of the <i>contact groups</i> that used to notify for a service.
	 */
	private String[] contact_groups;

	/**
	 * The first_notification directive is a number that describes which <i>notification</i> this escalation should <i>begin</i> at. If you specify 3 as the
	 * first_notification value, the escalation definition will be used when <i>host</i> or <i>service</i> notification #3 is sent out.
	 */
	private int first_notification;

	/**
	 * The last_notification directive is a number that describes which <i>notification</i> this escalation should <i>end</i> at. If you specify 5 as the
	 * last_notification value, the escalation definition will be used when <i>host</i> or <i>service</i> notification #5 is sent out. Specifying a value of 0 indicates
	 * that the escalation will be used until the last notification is sent.
	 */
	private int last_notification;

	/**
	 * The notification_interval directive is used to determine the <i>interval of time</i> that notifications should still be sent out for a <i>service</i> that is in
	 * a non-OK state after this escalation has been used. If you specify a value in the notification_interval directive, notifications will be sent out for the <i>host</i>
	 * at that same interval after this escalation has been used. If you specify 0 for the notification_interval, notifications for this host will not be sent out
	 * after this escalation is used.
	 */
	private int notification_interval;

	/**
	 * The escalation_period directive is used to specify a <i>short name</i> of the <i>time period</i> during which this escalation is valid. If this directive is not
	 * specified, the escalation is considered to be valid during all times.
	 */
	private String escalation_period;

	/**
	 * The escalation_options directive is used to determine the <i>criteria</i> that determine when the <i>host</i> or <i>service</i> must be in before this
	 * escalation can be used. Place a 'w' in this field if you want the escalation to be used if the host or service goes into a <i>WARNING</i> or <i>UNREACHABLE</i>
	 * state. Place a 'c' in this field if you want the escalation to be used if the host or service goes into a <i>CRITICAL</i> state. Place a
	 * 'r' in this field if you want the escalation to be used if the host or service has <i>recovered</i> from a WARNING, CRITICAL, or UNKNOWN
	 * state. If you do not specify any options in this field, the escalation will always be used if the host or service is in the appropriate state at the time a
	 * notification is sent out. Don't mistake this "state" with the "hard state" of the host or service - the escalation options have nothing to do with the type of the
	 * <i>state (SOFT or HARD)</i>.
	 */
	private String[] escalation_options;

	/**
	 * Returns the stored array itself, not a copy, so a caller that edits its elements changes
	 * this escalation. It is null until a setter runs.
	 */
	public String[] getContact_groups() {
		return contact_groups;
	}

	/**
	 * Keeps the caller's array reference as given; null and empty arrays are both accepted.
	 */
	public void setContact_groups(String[] contact_groups) {
		this.contact_groups = contact_groups;
	}

	/**
	 * Shares its array with the caller, as contact_groups does. Null means no options were set,
	 * which the field doc treats as using the escalation in any matching state.
	 */
	public String[] getEscalation_options() {
		return escalation_options;
	}

	public void setEscalation_options(String[] escalation_options) {
		this.escalation_options = escalation_options;
	}

	/**
	 * Null means the directive is absent, which by the field doc makes the escalation valid at all
	 * times.
	 */
	public String getEscalation_period() {
		return escalation_period;
	}

	public void setEscalation_period(String escalation_period) {
		this.escalation_period = escalation_period;
	}

	/**
	 * Reads 0 when never set, since int fields default to 0.
	 */
	public int getFirst_notification() {
		return first_notification;
	}

	/**
	 * Accepts any int; nothing here checks that it is positive or not above last_notification.
	 */
	public void setFirst_notification(int first_notification) {
		this.first_notification = first_notification;
	}

	public String getHost_name() {
		return host_name;
	}

	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}

	/**
	 * An unset value reads as 0, which by the field doc means the escalation runs until the last
	 * notification, so leaving it unset is not neutral.
	 */
	public int getLast_notification() {
		return last_notification;
	}

	public void setLast_notification(int last_notification) {
		this.last_notification = last_notification;
	}

	/**
	 * 0, which is also the default, means no further notifications are sent after this escalation
	 * is used.
	 */
	public int getNotification_interval() {
		return notification_interval;
	}

	public void setNotification_interval(int notification_interval) {
		this.notification_interval = notification_interval;
	}

	public String getService_description() {
		return service_description;
	}

	public void setService_description(String service_description) {
		this.service_description = service_description;
	}

}
