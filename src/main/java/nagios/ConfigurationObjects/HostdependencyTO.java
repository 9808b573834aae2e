/*
 * Holds one host dependency as plain strings and a flag, with no checks or conversion; each setter
 * stores its argument as given and each getter returns it unchanged, so any field never set stays
 * null.
 */
package nagios.ConfigurationObjects;

public class HostdependencyTO {
	private String dependent_host_name;
	private String host_name;
	/**
	 * Primitive, so it reads false until setInherits_parent is called, and an unset value cannot
	 * be told apart from an explicit false.
	 */
	private boolean inherits_parent;
	private String execution_failure_criteria;
	private String notification_failure_criteria;

	public String getDependent_host_name() {
		return dependent_host_name;
	}

	public void setDependent_host_name(String dependent_host_name) {
		this.dependent_host_name = dependent_host_name;
	}

	public String getExecution_failure_criteria() {
		return execution_failure_criteria;
	}

	public void setExecution_failure_criteria(String execution_failure_criteria) {
		this.execution_failure_criteria = execution_failure_criteria;
	}

	public String getHost_name() {
		return host_name;
	}

	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}

	public boolean isInherits_parent() {
		return inherits_parent;
	}

	public void setInherits_parent(boolean inherits_parent) {
		this.inherits_parent = inherits_parent;
	}

	public String getNotification_failure_criteria() {
		return notification_failure_criteria;
	}

	public void setNotification_failure_criteria(String notification_failure_criteria) {
		this.notification_failure_criteria = notification_failure_criteria;
	}

}
