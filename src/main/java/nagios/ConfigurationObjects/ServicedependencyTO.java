/*
 * Plain data holder of four name strings, an inheritance flag and two criteria arrays, exposed
 * only through getters and setters that store and return values as given, with no checks or
 * formatting.
 */
package nagios.ConfigurationObjects;

public class ServicedependencyTO {
	private String dependent_host_name;
	private String dependent_service_description;
	private String host_name;
	private String service_description;
	
	/**
	 * Primitive boolean, so it reads false until setInherits_parent is called and can never be
	 * unset.
	 */
	private boolean inherits_parent;
	
	/**
	 * Both criteria arrays start null and are stored and returned by reference, so a caller that
	 * keeps the array shares it with this object.
	 */
	private String[] execution_failure_criteria;
	private String[] notification_failure_criteria;
	public String getDependent_host_name() {
		return dependent_host_name;
	}
	public void setDependent_host_name(String dependent_host_name) {
		this.dependent_host_name = dependent_host_name;
	}
	public String getDependent_service_description() {
		return dependent_service_description;
	}
	public void setDependent_service_description(
			String dependent_service_description) {
		this.dependent_service_description = dependent_service_description;
	}
	public String[] getExecution_failure_criteria() {
		return execution_failure_criteria;
	}
	public void setExecution_failure_criteria(String[] execution_failure_criteria) {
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
	public String[] getNotification_failure_criteria() {
		return notification_failure_criteria;
	}
	public void setNotification_failure_criteria(
			String[] notification_failure_criteria) {
		this.notification_failure_criteria = notification_failure_criteria;
	}
	public String getService_description() {
		return service_description;
	}
	public void setService_description(String service_description) {
		this.service_description = service_description;
	}

}
