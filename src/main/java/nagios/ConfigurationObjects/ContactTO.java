package nagios.ConfigurationObjects;

import nagios.utilities.Trait;

/**
 * Class to define a Contact type and utility methods.
 */
public class ContactTO {
    /**
     * Id of the contact in data base
     */
    private Trait Id_Contact;
    /**
     * Name of contact
     */
    private Trait contact_name ;
    /**
     * Alias of contact
     */
    private Trait alias;
    /**
     * The platform alias where this contact are
     */
    private Trait platform ;
    /**
     * The template or templates this contact use
     */
    private Trait template;
    /**
     * Trait if the client takes into account or not
     */
    private Trait register;
    /**
     * The name define of template
     */
    private Trait name;
    /**
     * The groups you are in this contact
     */
    private Trait[] contactgroups;
    /**
     * Timeperiod notification for hosts
     */
    private Trait host_notification_period ;
    /**
     * Timeperiod notification for services
     */
    private Trait service_notification_period ;
    /**
     * Options of host notification
     */
    private Trait host_notification_options;
    /**
     * Options of service notification
     */
    private Trait service_notification_options ;
    /**
     * Commands of notifications hosts
     */
    private Trait host_notification_commands;
    /**
     * Commands of notifications services
     */
    private Trait service_notification_commands;
    /**
     * Email of the contact
     */
    private Trait email ;
    /**
     * Pager of the contact
     */
    private Trait pager;
    /**
     * Address of the contact
     */
    private Trait addressx;

    @Override
    public String toString() {
        // Builds one "key, three tabs, value" line per trait, in the fixed order below. A trait is
        // written only when it is non-null, holds a non-null value and isOverride() returns true.
        // A contact with no such traits yields an empty string.
        StringBuffer result = new StringBuffer("");
        // The trait is null-checked before its value is read, so an unset trait and a trait
        // holding a null value are both skipped without an exception.
        if (contact_name != null && contact_name.getValue() != null && contact_name.isOverride()) {
            // For a value x this appends "contact_name\t\t\tx\n".
            result.append("contact_name\t\t\t").append(contact_name.getValue()).append("\n");
        }
        if (name != null && name.getValue() != null && name.isOverride()) {
            result.append("name\t\t\t").append(name.getValue()).append("\n");
        }
        if (alias != null && alias.getValue() != null && alias.isOverride()) {
            result.append("alias\t\t\t").append(alias.getValue()).append("\n");
        }
        if (register != null && register.getValue() != null && register.isOverride()) {
            result.append("register\t\t\t").append(register.getValue()).append("\n");
        }
        // Unlike every other trait, the template is written as the "use" line whether or not
        // isOverride() is true. It only needs a non-null value.
        if (template != null && template.getValue() != null ) {
            result.append("use\t\t\t").append(template.getValue()).append("\n");
        }
        if (host_notification_period != null && host_notification_period.getValue() != null && host_notification_period.isOverride()) {
            result.append("host_notification_period\t\t\t").append(host_notification_period.getValue()).append("\n");
        }
        if (service_notification_period != null && service_notification_period.getValue() != null && service_notification_period.isOverride()) {
            result.append("service_notification_period\t\t\t").append(service_notification_period.getValue()).append("\n");
        }
        if (host_notification_options != null && host_notification_options.getValue() != null && host_notification_options.isOverride()) {
            result.append("host_notification_options\t\t\t").append(host_notification_options.getValue()).append("\n");
        }
        if (service_notification_options != null && service_notification_options.getValue() != null && service_notification_options.isOverride()) {
            result.append("service_notification_options\t\t\t").append(service_notification_options.getValue()).append("\n");
        }
        if (host_notification_commands != null && host_notification_commands.getValue() != null && host_notification_commands.isOverride()) {
            result.append("host_notification_commands\t\t\t").append(host_notification_commands.getValue()).append("\n");
        }
        if (service_notification_commands != null && service_notification_commands.getValue() != null && service_notification_commands.isOverride()) {
            result.append("service_notification_commands\t\t\t").append(service_notification_commands.getValue()).append("\n");
        }
        if (email != null && email.getValue() != null && email.isOverride()) {
            result.append("email\t\t\t").append(email.getValue()).append("\n");
        }
        if (pager != null && pager.getValue() != null && pager.isOverride()) {
            result.append("pager\t\t\t").append(pager.getValue()).append("\n");
        }
        // The key written is "addressx", exactly as the field is named.
        if (addressx != null && addressx.getValue() != null && addressx.isOverride()) {
            result.append("addressx\t\t\t").append(addressx.getValue()).append("\n");
        }
        // Id_Contact, platform and contactgroups are never part of this output, whatever their
        // values.
        return result.toString();
    }

    /**
     * Get the address of the contact.
     *
     * @return  isOverride boolean and string addressx
     */
    public Trait getAddressx() {
        return addressx;
    }

    /**
     * Sets the address of the contact.
     *
     * @param addressx  isOverride boolean and string addressx
     */
    public void setAddressx(Trait addressx) {
        this.addressx = addressx;
    }

    /**
     * Get the alias of contact.
     *
     * @return          isOverride boolean and string alias
     */
    public Trait getAlias() {
        return alias;
    }

    /**
     * Sets alias of contact.
     *
     * @param alias     isOverride boolean and string alias
     */
    public void setAlias(Trait alias) {
        this.alias = alias;
    }

    /**
     * Get the name of contact.
     *
     * @return          isOverride boolean and string contact_name
     */
    public Trait getContact_name() {
        return contact_name;
    }

    /**
     * Sets the name of contact.
     *
     * @param contact_name  isOverride boolean and string contact_name
     */
    public void setContact_name(Trait contact_name) {
        // A null trait is allowed; toString then skips the contact_name line.
        this.contact_name = contact_name;
    }

    /**
     * Get an array of groups that him contain.
     *
     * @return  isOverride boolean and string array contactgroups
     */
    public Trait[] getContactgroups() {
        // Returns the stored array itself; changing its elements changes this contact.
        return contactgroups;
    }

    /**
     * Sets an array of groups that him contain.
     *
     * @param contactgroups  isOverride boolean and string array contactgroups
     */
    public void setContactgroups(Trait[] contactgroups) {
        // Stores the given array itself, not a copy, so later changes to its elements by the
        // caller show through in this contact.
        this.contactgroups = contactgroups;
    }

    /**
     * Get the email of the contact.
     *
     * @return  isOverride boolean and string email
     */
    public Trait getEmail() {
        return email;
    }

    /**
     * Sets the email of the contact.
     *
     * @param email  isOverride boolean and string email
     */
    public void setEmail(Trait email) {
        this.email = email;
    }

    /**
     * Get the notification commands of hosts.
     *
     * @return  isOverride boolean and string host_notification_commands
     */
    public Trait getHost_notification_commands() {
        return host_notification_commands;
    }

    /**
     * Sets notifications hosts commands.
     *
     * @param host_notification_commands  isOverride boolean and string host_notification_commands
     */
    public void setHost_notification_commands(Trait host_notification_commands) {
        this.host_notification_commands = host_notification_commands;
    }

    /**
     * Get the notification options of hosts.
     *
     * @return  isOverride boolean and string host_notification_options
     */
    public Trait getHost_notification_options() {
        return host_notification_options;
    }

    /**
     * Sets notifications hosts options.
     *
     * @param host_notification_options  isOverride boolean and string host_notification_options.
     */
    public void setHost_notification_options(Trait host_notification_options) {
        this.host_notification_options = host_notification_options;
    }

    /**
     * Get timeperiod notification for hosts.
     *
     * @return  isOverride boolean and string host_notification_period
     */
    public Trait getHost_notification_period() {
        return host_notification_period;
    }

    /**
     * Sets timeperiod notification for hosts.
     *
     * @param host_notification_period  isOverride boolean and string host_notification_period
     */
    public void setHost_notification_period(Trait host_notification_period) {
        this.host_notification_period = host_notification_period;
    }

    /**
     * Get the pager of the contact.
     *
     * @return  isOverride boolean and string pager
     */
    public Trait getPager() {
        return pager;
    }

    /**
     * Sets the pager of the contact.
     *
     * @param pager  isOverride boolean and string pager
     */
    public void setPager(Trait pager) {
        this.pager = pager;
    }

    /**
     * Get the template of the contact.
     *
     * @return  isOverride boolean and string template
     */
    public Trait getTemplate() {
        // May return null; toString then writes no "use" line.
        return template;
    }

    /**
     * Sets the template of the contact.
     *
     * @param plantilla  isOverride boolean and string template
     */
    public void setTemplate(Trait plantilla) {
        this.template = plantilla;
    }

    /**
     * Get the platform alias of the contact.
     *
     * @return  isOverride boolean and string platform
     */
    public Trait getPlatform() {
        return platform;
    }

    /**
     * Sets the platform alias of the contact.
     *
     * @param plataforma  isOverride boolean and string platform
     */
    public void setPlatform(Trait plataforma) {
        // The platform trait is kept on the object but never written by toString.
        this.platform = plataforma;
    }

    /**
     * Get the notification commands of services.
     *
     * @return  isOverride boolean and string service_notification_commands
     */
    public Trait getService_notification_commands() {
        return service_notification_commands;
    }

    /**
     * Sets notifications services commands.
     *
     * @param service_notification_commands  isOverride boolean and string service_notification_commands
     */
    public void setService_notification_commands(Trait service_notification_commands) {
        this.service_notification_commands = service_notification_commands;
    }

    /**
     * Get the notification options of services.
     *
     * @return  isOverride boolean and string service_notification_options
     */
    public Trait getService_notification_options() {
        return service_notification_options;
    }

    /**
     * Sets notifications services options.
     *
     * @param service_notification_options  isOverride boolean and string service_notification_options
     */
    public void setService_notification_options(Trait service_notification_options) {
        this.service_notification_options = service_notification_options;
    }

    /**
     * Get timeperiod notification for services.
     *
     * @return  isOverride boolean and string service_notification_period
     */
    public Trait getService_notification_period() {
        return service_notification_period;
    }

    /**
     * Sets timeperiod notification for services.
     *
     * @param service_notification_period  isOverride boolean and string service_notification_period
     */
    public void setService_notification_period(Trait service_notification_period) {
        this.service_notification_period = service_notification_period;
    }

    /**
     * Get the register of template's contact.
     *
     * @return  isOverride boolean and string register
     */
    public Trait getRegister() {
        return register;
    }

    /**
     * Sets the register of template's contact.
     *
     * @param register  isOverride boolean and string register
     */
    public void setRegister(Trait register) {
        this.register = register;
    }

    /**
     * Get the name of template's contact.
     *
     * @return  isOverride boolean and string name
     */
    public Trait getName() {
        return name;
    }

    /**
     * Sets the name of template's contact.
     *
     * @param name  isOverride boolean and string name
     */
    public void setName(Trait name) {
        this.name = name;
    }

    /**
     * Get the id of the contact.
     *
     * @return  isOverride boolean and string id contact
     */
    public Trait getId_Contact() {
        return Id_Contact;
    }

    /**
     * Sets the id of the contact.
     *
     * @param id_Contact    isOverride boolean and string id contact
     */
    public void setId_Contact(Trait id_Contact) {
        this.Id_Contact = id_Contact;
    }
}
