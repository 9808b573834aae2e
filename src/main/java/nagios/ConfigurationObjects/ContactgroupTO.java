package nagios.ConfigurationObjects;

/**
 * Class to define a Contactgroup type and utility methods.
 */
public class ContactgroupTO {

    /**
     * The name of the contactgroup
     */
    private String contactgroup_name;
    /**
     * The alias of the contactgroup
     */
    private String alias;
    /**
     * The platform alias of the contactgroup
     */
    private String platform;
    /**
     * Array of members of the contactgroup
     */
    private String[] members;

    @Override
    public String toString() {
        // contactgroup_name and alias are always written, even when null, and then appear as the
        // text "null". platform is never written.
        StringBuffer result = new StringBuffer(new StringBuilder()
                .append("contactgroup_name\t\t\t").append(contactgroup_name).append("\n")
                .append("alias\t\t\t").append(alias).append("\n").toString());
        // The members line is left out entirely when the array is null or empty.
        if (members!=null && members.length > 0) {
            result.append("members\t\t\t");
            for (int i = 0; i < members.length; i++) {
                // Commas go only between members, with no spaces: {"a","b"} becomes
                // "members\t\t\ta,b\n".
                if (i!=0) {
                    result.append(",");
                }
                result.append(members[i]);
            }
            result.append("\n");
        }
        return result.toString();
    }

    /**
     * Get the alias of contactgroup.
     *
     * @return  alias string
     */
    public String getAlias() {
        return alias;
    }

    /**
     * Sets alias of contactgroup.
     *
     * @param alias     string alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Get the name of contactgroup.
     *
     * @return          contactgroup name string
     */
    public String getContactgroup_name() {
        return contactgroup_name;
    }

    /**
     * Sets the name of contactgroup.
     *
     * @param contactgroup_name     string contactgroup_name
     */
    public void setContactgroup_name(String contactgroup_name) {
        this.contactgroup_name = contactgroup_name;
    }

    /**
     * Get an array of members of contactgroup.
     *
     * @return  string array members
     */
    public String[] getMembers() {
        return members;
    }

    /**
     * Sets an array of members of contactgroup.
     *
     * @param members  string array members
     */
    public void setMembers(String[] members) {
        // Stores the given array itself, not a copy, so later changes by the caller show through
        // in toString.
        this.members = members;
    }

    /**
     * Get the platform alias of the contactgroup.
     *
     * @return  string platform
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * Sets the platform alias of the contactgroup.
     *
     * @param plataforma  string platform
     */
    public void setPlatform(String plataforma) {
        this.platform = plataforma;
    }
}
