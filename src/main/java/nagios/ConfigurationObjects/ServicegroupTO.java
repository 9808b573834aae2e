package nagios.ConfigurationObjects;

/**
 * Implementa la clase con las propiedades necesarias para acceder a la tabla de servicegroups. 
 * 
 * @see perldoc Nagios::Object::Servicegroup
 */
public class ServicegroupTO {
	
	/**
	 * The servicegroup_name directive defines the <i>short name</i> of the <i>servicegroup</i>.
	 */
	private String servicegroup_name;
	
	/**
	 * Esta propiedad define el <i>alias</i> del <i>servicegroup</i>
	 */
	private String alias;
	
	/**
	 *  Nombre de la plataforma
	 */
	private String platform;
	
	/**
	 * The <i>services</i> that are included in the group, each identified by its
	 * <i>host_name</i> and <i>service_description</i>.
	 */
	private ServiceTO[] members;
	
	/**
	 * Emits one tab-separated directive/value line per entry, and never prints platform. A null
	 * name or alias prints as the text "null".
	 */
	@Override
	public String toString() {
		
		StringBuffer result = new StringBuffer("");
		
		result.append("servicegroup_name\t\t\t"+this.servicegroup_name+"\n");
		result.append("alias\t\t\t"+this.alias+"\n");
		// A null or empty members array leaves out the whole members line.
		if(this.members!=null&&this.members.length>0) {
			result.append("members\t\t\t");
			for(int i=0;i<this.members.length;i++) {
				if(i!=0) {
					result.append(",");
				}
				// Each member adds a host,description pair, so two members give "h1,s1,h2,s2". A
				// null member or null getter result throws NullPointerException.
				result.append(this.members[i].getHost_name().getValue());
				result.append(","+this.members[i].getService_description().getValue());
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

	public ServiceTO[] getMembers() {
		return members;
	}

	public void setMembers(ServiceTO[] members) {
		this.members = members;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getServicegroup_name() {
		return servicegroup_name;
	}

	public void setServicegroup_name(String servicegroup_name) {
		this.servicegroup_name = servicegroup_name;
	}
	
}
