/*
 * Holds one host escalation as plain fields behind getters and setters, with no validation and no
 * text output of its own; callers fill it and read it back field by field.
 */
package nagios.ConfigurationObjects;

public class HostescalationTO {
	private String host_name;
	private String hostgroup_name;
	/**
	 * The setter keeps the caller's array itself and the getter hands back that same array, so
	 * element changes on either side are seen by both.
	 */
	private String[] contact_groups;
	/**
	 * The three int fields start at 0 until set; nothing keeps first_notification at or below
	 * last_notification, or any of them non-negative.
	 */
	private int first_notification;
	private int last_notification;
	private int notification_interval;
	private String escalation_period;
	private String[] escalation_options;

	public String[] getContact_groups() {
		return contact_groups;
	}

	public void setContact_groups(String[] contact_groups) {
		this.contact_groups = contact_groups;
	}

	public String[] getEscalation_options() {
		return escalation_options;
	}

	public void setEscalation_options(String[] escalation_options) {
		this.escalation_options = escalation_options;
	}

	public String getEscalation_period() {
		return escalation_period;
	}

	public void setEscalation_period(String escalation_period) {
		this.escalation_period = escalation_period;
	}

	public int getFirst_notification() {
		return first_notification;
	}

	public void setFirst_notification(int first_notification) {
		this.first_notification = first_notification;
	}

	public String getHost_name() {
		return host_name;
	}

	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}

	public String getHostgroup_name() {
		return hostgroup_name;
	}

	public void setHostgroup_name(String hostgroup_name) {
		this.hostgroup_name = hostgroup_name;
	}

	public int getLast_notification() {
		return last_notification;
	}

	public void setLast_notification(int last_notification) {
		this.last_notification = last_notification;
	}

	public int getNotification_interval() {
		return notification_interval;
	}

	public void setNotification_interval(int notification_interval) {
		this.notification_interval = notification_interval;
	}
}
