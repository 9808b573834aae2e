/*
 * Writes an array of host objects to the hosts configuration file and parses that file back into
 * host objects. Both methods take the path from Constants.CFGPATH, Constants.SEPARADOR and
 * Constants.CFGHOSTS. Writing puts out a header, a file banner and one "define host{ ... }" block
 * per host, with each body taken from HostTO.toString(). Reading scans lines with an in-block flag
 * and maps each recognised first word to one HostTO setter, wrapping the value in a Trait. It
 * splits the two group lists on commas and defaults register to "1" when a block omits it.
 */
package nagios.CFG.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import nagios.CFG.CFGFactory;
import nagios.CFG.interfaces.HostCFG;
import nagios.ConfigurationObjects.HostTO;
import nagios.utilities.Constants;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

public class FileHostCFG implements HostCFG{

	private static Logger log = Logger.getLogger(FileHostCFG.class);

	public FileHostCFG() {
	}

	/**
	 * Returns a new Result. A null array or an open error gives Constants.OPERATION_FAILURE with a
	 * description, a write error gives Constants.OPERATION_FAILURE without one, and success gives
	 * Constants.SQL_OK. Every element needs a non-null host name Trait, since
	 * getHost_name().getValue() is called for each block's banner line.
	 */
	public Result writeHosts(HostTO to[]) {
		
		Result result = null;
		String filename = null;
		CFGFactory cfg = new CFGFactory();
		
		if (to == null){
			result = new Result();
			result.setDescription("No hay hosts que escribir");
			result.setCode(Constants.OPERATION_FAILURE);
			return result;
		}
		
		filename = new StringBuilder(String.valueOf(Constants.CFGPATH))
			.append(Constants.SEPARADOR)
			.append(Constants.CFGHOSTS).toString();
		
	    // A failure to open returns code 1 before anything is written.
	    try {
			cfg.openFileWr(filename);
		} catch (IOException e) {
			log.error(new StringBuilder("Error en la apertura del archivo ")
				.append(filename).toString());
			e.printStackTrace();
			result = new Result();
			result.setDescription("Error en la apertura del archivo " + filename);
			result.setCode(Constants.OPERATION_FAILURE);
			return result;
		}
	    
	    result = new Result();
	    result.setCode(Constants.SQL_OK);
	    log.debug("Comienza la escritura del archivo");
		try {
			cfg.write(Constants.CFGCABECERA);
			cfg.write(new StringBuilder("\n")
				.append("#### Archivo: ").append(Constants.CFGHOSTS)
				.append(" ####\n\n").toString());
			// Blocks are written in array order, and the attribute lines inside each come entirely
			// from HostTO.toString(), so changing the output format means changing that method.
			for (int i = 0; i < to.length; i++){
				cfg.write( new StringBuilder("### Host: ")
					.append(to[i].getHost_name().getValue()).append("\n")
					.toString());
				cfg.write("define host{\n");
				cfg.write(to[i].toString());
				cfg.write("}\n\n");
				cfg.flush();
			}
			cfg.closeFile();
			
		} catch (IOException e) {
			result.setCode(Constants.OPERATION_FAILURE);
			e.printStackTrace();
			return result;
		} finally{
			try {
				cfg.closeFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
		
	}

	/**
	 * Returns null, not an empty array, when no block was closed. Result code -1 means the whole
	 * file was read, and 1 means a nested define, a line outside a block, or an open or read error.
	 */
	public HostTO[] readHosts(Result result) {
		HostTO hosts[] = null;
		ArrayList list = new ArrayList();
		HostTO host = null;
		String filename = null;
		String line = null;
		StringTokenizer st = null;
		// list collects finished hosts in file order, host is the object currently being filled,
		// and inDef tells whether a define block is open.
		boolean inDef = false;
		String value;
		
		CFGFactory cfg = new CFGFactory();
		// The code starts as Constants.SQL_OK and is only ever overwritten with
		// Constants.OPERATION_FAILURE, so a single error anywhere leaves the call marked as
		// failed.
		result.setCode(Constants.SQL_OK);
		
		filename = new String(new StringBuilder(String.valueOf(Constants.CFGPATH))
			.append(Constants.SEPARADOR)
			.append(Constants.CFGHOSTS).toString());
		
		try { 
			// An open failure is recorded in the result, but the method does not return here; it
			// still goes on to the reading step.
			cfg.openFileRd(filename);
		} catch (FileNotFoundException e) {
			log.debug("Error en la apertura del archivo");
			e.printStackTrace();
			result.setCode(Constants.OPERATION_FAILURE);
			result.setDescription("Error en la apertura del archivo " + filename);
		}
		
		int nLine = 1;
		try {
			line = cfg.readLine();
			// This loop checks only for end of file. A nested "define host{" sets code 1 with its
			// line number, but reading goes on to the end; a line outside a block stops it.
			while (line != null){
				log.debug(new StringBuilder("Se lee una nueva linea: ").append(line)
						.toString());
				// The first word is the key. A line that begins with whitespace gives an empty
				// key, matches no attribute below, and is accepted both inside and outside a
				// block.
				String key = line.split("\\s")[0];
				// A block opens only on the exact text "define host{", with no space before the
				// brace. A nested one records the error and its line number but keeps filling the
				// host already open.
				if (line.indexOf("define host{") >= 0){
					if (inDef){
						log.error("Error en el archivo de configuración");
						result.setCode(Constants.OPERATION_FAILURE);
						result.setDescription(new StringBuilder(
								"Error en las sintaxis del archivo ")
								.append(filename).append("\n")
								.append("Error en la linea ")
								.append(nLine).toString());
					}else{
						inDef = true;
						host = new HostTO();
					}
				} else if (!inDef && !key.equals("")) {
					result.setCode(Constants.OPERATION_FAILURE);
					result.setDescription("Error en las sintaxis del archivo " + filename + "\n" + "Error en la linea " + nLine);
					break;
				}
				// Keys are compared with equals, so "name" matches only a line whose first word is
				// exactly name, never a host_name line. Each match cuts off the keyword and trims
				// the rest, so "address  srv01 " stores "srv01".
				if (key.equals("host_name")){
					value = line.substring(line.indexOf("host_name") 
							+ "host_name".length());
					value = value.trim();
					host.setHost_name(new Trait(value));
				}
				if (key.equals("name")){
					value = line.substring(line.indexOf("name") 
							+ "name".length());
					value = value.trim();
					host.setName(new Trait(value));
				}
				if (key.equals("alias")){
					value = line.substring(line.indexOf("alias")
							+ "alias".length());
					value = value.trim();
					host.setAlias(new Trait(value));
				}
				if (key.equals("register")){
					value = line.substring(line.indexOf("register")
							+ "register".length());
					value = value.trim();
					host.setRegister(new Trait(value));
				}
				// The use keyword is stored through setTemplate, not through a setter of the same
				// name.
				if (key.equals("use")){
					value = line.substring(line.indexOf("use")
							+ "use".length());
					value = value.trim();
					host.setTemplate(new Trait(value));
				}
				if (key.equals("address")){
					value = line.substring(line.indexOf("address")
							+ "address".length());
					value = value.trim();
					host.setAddress(new Trait(value));
				}
				if (key.equals("hostgroups")){
					value = line.substring(line.indexOf("hostgroups")
							+ "hostgroups".length());
					value = value.trim();
					st = null;
					// Splits on commas only, and empty fields are skipped. "g1,,g2" gives two
					// Traits and "g1, g2" gives "g1" and "g2". The same rule applies to
					// contact_groups below.
					st = new StringTokenizer(value,",");
					// The array is sized by countTokens() before any token is consumed, so its
					// length equals the number of non-empty comma fields and the loop fills every
					// slot.
					Trait grupos[] = new Trait[st.countTokens()];
					int i = 0;
					while(st.hasMoreTokens()){
						grupos[i] = new Trait(st.nextToken().trim());
						i++;
					}
					host.setHostgroups(grupos);
				}
				// Every keyword from here on except contact_groups follows the same pattern: the
				// trimmed rest of the line becomes one Trait on the current host, and a key
				// repeated within one block overwrites the earlier value.
				if (key.equals("check_command")){
					value = line.substring(line.indexOf("check_command") 
							+ "check_command".length());
					value = value.trim();
					host.setCheck_command(new Trait(value));
				}
				if (key.equals("max_check_attempts")){
					value = line.substring(line.indexOf("max_check_attempts")
							+ "max_check_attempts".length());
					value = value.trim();
					host.setMax_check_attempts(new Trait(value));
				}
				if (key.equals("check_interval")){
					value = line.substring(line.indexOf("check_interval")
							+ "check_interval".length());
					value = value.trim();
					host.setCheck_interval(new Trait(value));
				}
				// Flag-like values such as active_checks_enabled are kept as raw text, so "1", "0"
				// or any other string is stored unchanged.
				if (key.equals("active_checks_enabled")){
					value = line.substring(line.indexOf("active_checks_enabled")
							+ "active_checks_enabled".length());
					value = value.trim();
					host.setActive_checks_enabled(new Trait(value));
				}
				if (key.equals("passive_checks_enabled")){
					value = line.substring(line.indexOf("passive_checks_enabled")
							+ "passive_checks_enabled".length());
					value = value.trim();
					host.setPassive_checks_enabled(new Trait(value));
				}
				if (key.equals("check_period")){
					value = line.substring(line.indexOf("check_period")
							+ "check_period".length());
					value = value.trim();
					host.setCheck_period(new Trait(value));
				}
				if (key.equals("obsess_over_host")){
					value = line.substring(line.indexOf("obsess_over_host")
							+ "obsess_over_host".length());
					value = value.trim();
					host.setObsess_over_host(new Trait(value));
				}
				if (key.equals("check_freshness")){
					value = line.substring(line.indexOf("check_freshness")
							+ "check_freshness".length());
					value = value.trim();
					host.setCheck_freshness(new Trait(value));
				}
				// Numeric settings like freshness_threshold are likewise stored as strings without
				// parsing, so their format is not checked while reading.
				if (key.equals("freshness_threshold")){
					value = line.substring(line.indexOf("freshness_threshold")
							+ "freshness_threshold".length());
					value = value.trim();
					host.setFreshness_threshold(new Trait(value));
				}
				if (key.equals("event_handler")){
					value = line.substring(line.indexOf("event_handler")
							+ "event_handler".length());
					value = value.trim();
					host.setEvent_handler(new Trait(value));
				}
				if (key.equals("event_handler_enabled")){
					value = line.substring(line.indexOf("event_handler_enabled")
							+ "event_handler_enabled".length());
					value = value.trim();
					host.setEvent_handler_enabled(new Trait(value));
				}
				if (key.equals("low_flap_threshold")){
					value = line.substring(line.indexOf("low_flap_threshold")
							+ "low_flap_threshold".length());
					value = value.trim();
					host.setLow_flap_threshold(new Trait(value));
				}
				// The low and high flap thresholds are read independently of each other; nothing
				// here compares the two values.
				if (key.equals("high_flap_threshold")){
					value = line.substring(line.indexOf("high_flap_threshold")
							+ "high_flap_threshold".length());
					value = value.trim();
					host.setHigh_flap_threshold(new Trait(value));
				}
				if (key.equals("flap_detection_enabled")){
					value = line.substring(line.indexOf("flap_detection_enabled")
							+ "flap_detection_enabled".length());
					value = value.trim();
					host.setFlap_detection_enabled(new Trait(value));
				}
				if (key.equals("process_perf_data")){
					value = line.substring(line.indexOf("process_perf_data")
							+ "process_perf_data".length());
					value = value.trim();
					host.setProcess_perf_data(new Trait(value));
				}
				if (key.equals("retain_status_information")){
					value = line.substring(line.indexOf("retain_status_information")
							+ "retain_status_information".length());
					value = value.trim();
					host.setRetain_status_information(new Trait(value));
				}
				if (key.equals("retain_nonstatus_information")){
					value = line.substring(line.indexOf("retain_nonstatus_information")
							+ "retain_nonstatus_information".length());
					value = value.trim();
					host.setRetain_nonstatus_information(new Trait(value));
				}
				// contact_groups uses the same comma splitting as hostgroups; a key present with
				// an empty value yields a zero-length array rather than null.
				if (key.equals("contact_groups")){
					value = line.substring(line.indexOf("contact_groups")
							+ "contact_groups".length());
					value = value.trim();
					st = new StringTokenizer(value,",");
					Trait grupos[] = new Trait[st.countTokens()];
					int i = 0;
					while(st.hasMoreTokens()){
						grupos[i] = new Trait(st.nextToken().trim());
						i++;
					}
					host.setContact_groups(grupos);
				}
				if (key.equals("notification_interval")){
					value = line.substring(line.indexOf("notification_interval")
							+ "notification_interval".length());
					value = value.trim();
					host.setNotification_interval(new Trait(value));
				}
				if (key.equals("notification_period")){
					value = line.substring(line.indexOf("notification_period")
							+ "notification_period".length());
					value = value.trim();
					host.setNotification_period(new Trait(value));
				}
				// notification_options is kept as a single Trait holding the whole option string,
				// commas included, unlike the two group lists.
				if (key.equals("notification_options")){
					value = line.substring(line.indexOf("notification_options")
							+ "notification_options".length());
					value = value.trim();
					host.setNotification_options(new Trait(value));
				}
				if (key.equals("notifications_enabled")){
					value = line.substring(line.indexOf("notifications_enabled")
							+ "notifications_enabled".length());
					value = value.trim();
					host.setNotifications_enabled(new Trait(value));
				}
				if (key.equals("stalking_options")){
					value = line.substring(line.indexOf("stalking_options")
							+ "stalking_options".length());
					value = value.trim();
					host.setStalking_options(new Trait(value));
				}
				// Any line containing "}" closes the block and adds the host. register gets
				// Trait("1") only when no register line appeared, so an explicit "register 0" is
				// kept.
				if (line.indexOf("}") >= 0){
					inDef = false;
					if (host.getRegister() == null) {
						host.setRegister(new Trait("1"));
					}	
					// The host reference is not cleared here; each list entry stays a separate
					// object only because every new define creates a new HostTO.
					list.add(host);
				}
				//Leo una nueva linea
				line = cfg.readLine();
				// nLine counts physical lines read, so the line number in an error description
				// matches the file line where the problem was found.
				nLine++;
			}
			cfg.closeFile();
		} catch (IOException e) {
			log.debug("Error en la lectura del archivo");
			result.setCode(Constants.OPERATION_FAILURE);
			result.setDescription(new StringBuilder(
					"Error en la lectura del archivo ")
					.append(filename).toString());
			e.printStackTrace();
		} finally {
			try {
				cfg.closeFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The raw list is copied into a typed array in the order the blocks were closed.
		if (list.size() > 0) {
			hosts = new HostTO[list.size()];
			for (int i = 0; i < list.size(); i++) {
				hosts[i] = (HostTO) list.get(i);
			}
		}
		return hosts;
	}

}
