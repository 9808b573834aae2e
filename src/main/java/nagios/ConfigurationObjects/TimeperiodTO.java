package nagios.ConfigurationObjects;

/**
 * Implements the interface Nagios::Object::Timeperiod and all methods
 * 
 * @see perldoc Nagios::Object::Timeperiod
 */
public class TimeperiodTO {
	
	/**
	 * The timeperiod_name directive defines the <i>short name</i> used to identify the time period.
	 */
	private String timeperiod_name;
	
	/**
	 * The alias directive defines a <i>longer name</i> or <i>description</i> used to identify the time period. 
	 */
	private String alias;
 	
	/**
	 * The sunday directive defines the <i>times of the day</i> that fall into the time period on <i>sundays</i>.  
	 */
	private String sunday;

	/**
	 * The monday directive defines the <i>times of the day</i> that fall into the time period on <i>mondays</i>.
	 */
	private String monday;

	/**
	 * The tuesday directive defines the <i>times of the day</i> that fall into the time period on <i>tuesdays</i>. 
	 */
	private String tuesday;	

	/**
	 * The wednesday directive defines the <i>times of the day</i> that fall into the time period on <i>wednesdays</i>.
	 */
	private String wednesday;

	/**
	 * The thursday directive defines the <i>times of the day</i> that fall into the time period on <i>thursdays</i>. 
	 */
	private String thursday;

	/**
	 * The friday directive defines the <i>times of the day</i> that fall into the time period on <i>fridays</i>. 
	 */
	private String friday;

	/**
	 * The saturday directive defines the <i>times of the day</i> that fall into the time period on <i>saturdays</i>. 
	 */
	private String saturday;

	/**
	 * Writes directives in Sunday-to-Saturday order, whatever order the setters were called in.
	 */
	@Override
	public String toString() {
		
		StringBuffer result = new StringBuffer("");
		
		// Always written, even when null, and then it prints as "null". Every other directive is
		// skipped when null or empty.
		result.append("timeperiod_name\t\t\t"+this.timeperiod_name+"\n");
		// Lines after the name put one space after the tabs, while the name line has none.
		if(this.alias!=null&&!this.alias.equals("")) {
			result.append("alias\t\t\t "+this.alias+"\n");
		}
		if(this.sunday!=null&&!this.sunday.equals("")) {
			result.append("sunday\t\t\t "+this.sunday+"\n");
		}
		if(this.monday!=null&&!this.monday.equals("")) {
			result.append("monday\t\t\t "+this.monday+"\n");
		}
		if(this.tuesday!=null&&!this.tuesday.equals("")) {
			result.append("tuesday\t\t\t "+this.tuesday+"\n");
		}
		if(this.wednesday!=null&&!this.wednesday.equals("")) {
			result.append("wednesday\t\t\t "+this.wednesday+"\n");
		}
		if(this.thursday!=null&&!this.thursday.equals("")) {
			result.append("thursday\t\t\t "+this.thursday+"\n");
		}
		if(this.friday!=null&&!this.friday.equals("")) {
			result.append("friday\t\t\t "+this.friday+"\n");
		}
		if(this.saturday!=null&&!this.saturday.equals("")) {
			result.append("saturday\t\t\t "+this.saturday+"\n");
		}
		
		return result.toString();
	}
	
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
		
	/**
	 * Day values are stored and returned as given; no time ranges are parsed or checked here.
	 */
	public String getFriday() {
		return friday;
	}

	public void setFriday(String friday) {
		this.friday = friday;
	}

	public String getMonday() {
		return monday;
	}

	public void setMonday(String monday) {
		this.monday = monday;
	}

	public String getSaturday() {
		return saturday;
	}

	public void setSaturday(String saturday) {
		this.saturday = saturday;
	}

	public String getSunday() {
		return sunday;
	}

	public void setSunday(String sunday) {
		this.sunday = sunday;
	}

	public String getThursday() {
		return thursday;
	}

	public void setThursday(String thursday) {
		this.thursday = thursday;
	}

	/**
	 * Null until set, and toString prints it regardless.
	 */
	public String getTimeperiod_name() {
		return timeperiod_name;
	}

	public void setTimeperiod_name(String timeperiod_name) {
		this.timeperiod_name = timeperiod_name;
	}

	public String getTuesday() {
		return tuesday;
	}

	public void setTuesday(String tuesday) {
		this.tuesday = tuesday;
	}

	public String getWednesday() {
		return wednesday;
	}

	public void setWednesday(String wednesday) {
		this.wednesday = wednesday;
	}
	
}
