package nagios.ConfigurationObjects;

/**
 * Class to define a Command type and utility methods.
 */
public class CommandTO {
    private String command_name;
    private String command_line;
    /**
     * Kept only on this object; toString leaves it out of the written definition.
     */
    private boolean notifica;

    @Override
    public String toString() {
        // Writes only command_name and command_line, each as the key, three tabs, the value and a
        // newline. notifica is never written. A null field appears as the text "null".
        return new StringBuilder().append("command_name\t\t\t").append(command_name).append("\n")
                .append("command_line\t\t\t").append(command_line).append("\n").toString();
    }

    /**
     * Get the string command_line of the cmd
     *
     * @return  command_line string of the command
     */
    public String getCommand_line() {
        return command_line;
    }

    /**
     * Sets the string command_line of the command
     *
     * @param command_line  string to set Command_line paramater
     */
    public void setCommand_line(String command_line) {
        this.command_line = command_line;
    }

    /**
     * Get the string command_name of the cmd
     *
     * @return  command_name string of the command
     */
    public String getCommand_name() {
        return command_name;
    }

    /**
     * Sets the string command_name of the command
     *
     * @param command_name  string to set Command_name paramater
     */
    public void setCommand_name(String command_name) {
        this.command_name = command_name;
    }

    /**
     * Get the boolean notifica of the cmd
     *
     * @return          notifica boolean of the command
     */
    public boolean isNotifica() {
        return notifica;
    }

    /**
     * Sets the boolean notifica of the command
     *
     * @param notifica  boolean to set notifica paramater
     */
    public void setNotifica(boolean notifica) {
        this.notifica = notifica;
    }
}
