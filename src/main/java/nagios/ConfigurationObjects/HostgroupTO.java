/*
 * Holds a host group and renders it through toString as tab-separated Nagios-style definition
 * lines.
 */
package nagios.ConfigurationObjects;

/**
 * Objeto de transferencia de un HostGroup con un formato simple de Nagios
 * 
 *
 */
public class HostgroupTO {
	private String hostgroup_name;
	private String alias;
	private String platform;
	private String[] members;

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer("");

		// Name and alias are written with no null check, so an unset one prints as the text null;
		// platform is never written.
		result.append("hostgroup_name\t\t\t" + hostgroup_name + "\n");
		result.append("alias\t\t\t" + alias + "\n");

		// Members go on one line joined by commas with no spaces, e.g. {"web1","web2"} gives
		// members\t\t\tweb1,web2; a null or empty array leaves the line out.
		if (members != null && members.length > 0) {
			result.append("members\t\t\t");
			for (int i = 0; i < members.length; i++) {
				if (i != 0)
					result.append(",");
				result.append(members[i]);
			}
			result.append("\n");
		}

		return result.toString();
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getHostgroup_name() {
		return hostgroup_name;
	}

	public void setHostgroup_name(String hostgroup_name) {
		this.hostgroup_name = hostgroup_name;
	}

	public String[] getMembers() {
		return members;
	}

	public void setMembers(String[] members) {
		this.members = members;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

}
