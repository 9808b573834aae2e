/*
 * Reads and writes service definitions in the configuration file at Constants.CFGPATH plus the
 * separator plus Constants.CFGSERVICES. Writing emits a header and one define service block per
 * ServiceTO, taking each block body from toString. Reading walks the file line by line with an
 * inDef flag, creates a ServiceTO on each define line and stores each recognised property as a
 * Trait. On the closing brace it adds the service to the list, first splitting a comma-separated
 * host_name into one copy per host. Errors are reported through the caller's Result, and the read
 * stops at the first syntax error it detects.
 */
package nagios.CFG.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import nagios.CFG.CFGFactory;
import nagios.CFG.interfaces.ServiceCFG;
import nagios.ConfigurationObjects.ServiceTO;
import nagios.utilities.Constants;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

/**
 *
 * File implementation. Read or write the services in a CFG file
 */
public class FileServiceCFG implements ServiceCFG {
	/**
	 * apache log4j
	 */
	private static Logger log =  Logger.getLogger(FileServiceCFG.class);
	
	/**
	 * Null input gives OPERATION_FAILURE, success gives SQL_OK, and an IOException mid-write gives
	 * OPERATION_FAILURE, with the blocks written before it left in place.
	 */
	public Result writeServices(ServiceTO[] to) {
			Result result = null;
			String filename=null;
			CFGFactory cfg = new CFGFactory();
			
			if (to==null){
				result = new Result();
				result.setDescription("No hay hostgroups que escribir");
				result.setCode(Constants.OPERATION_FAILURE);
				return result;
			}
			filename = Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGSERVICES;
			try {
				cfg.openFileWr(filename);
			} catch (IOException e1) {
				log.error("Error en la apertura del archivo "+filename);
				e1.printStackTrace();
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
				cfg.write("\n#### Archivo: "+Constants.CFGSERVICES+" ####\n\n");
				
				for (int i=0;i< to.length;i++){
					// Each block's heading line reads getId_Service().getValue(), so every element
					// needs a non-null id Trait or the write throws.
					cfg.write("### Servicio con id: "+ to[i].getId_Service().getValue() +"\n");
					cfg.write("define service{\n");
					cfg.write(to[i].toString());
					cfg.write("}\n\n");
					cfg.flush();
				}
				cfg.closeFile();
			} catch (IOException e) {
				result.setCode(Constants.OPERATION_FAILURE);
				e.printStackTrace();
			}
			finally{
				// Closing again in finally releases the file when a write throws.
				try {
					cfg.closeFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			return result;
	}
	/**
	 * Returns null when a nested define is found or nothing was collected. Otherwise it returns
	 * the services in file order, with multi-host entries already expanded. A syntax error found
	 * outside a block still returns whatever was collected before it.
	 */
	public ServiceTO[] readServices(Result result) {
		ServiceTO[] services=null;
		ArrayList<ServiceTO> listServices = new ArrayList<ServiceTO>();
		ServiceTO service = null;
		String filename=null;
		String line=null;
		boolean inDef = false;
		CFGFactory cfg=new CFGFactory();
		
		// The loop runs only while the code stays SQL_OK, so it is reset here, and any failure
		// recorded later ends the read.
		result.setCode(Constants.SQL_OK);
		
		filename = new String(Constants.CFGPATH + Constants.SEPARADOR
				+ Constants.CFGSERVICES);
		
			// An open failure sets OPERATION_FAILURE but does not return, so the loop below stops
			// before parsing any line.
			try {
				cfg.openFileRd(filename);
			} catch (FileNotFoundException e) {
				log.debug("Error en la apertura del archivo");
				e.printStackTrace();
				result.setCode(Constants.OPERATION_FAILURE);
				result.setDescription("Error en la apertura del archivo " + filename);
			}
			try {
				line = cfg.readLine();
				int nLine=1;
				while (line != null && result.getCode() == Constants.SQL_OK){
					log.debug("Se lee una nueva linea: "+line);
					// The key is the text before the first whitespace character, so an indented
					// line or a blank line has an empty key.
					String key = line.split("\\s")[0];
					// A define inside an open block aborts at once with null and reports the
					// current line number.
					if(line.indexOf("define service{")>=0){  
						if (inDef == true){
							log.error("Error en el archivo de configuración");
							result.setCode(Constants.OPERATION_FAILURE);
							result.setDescription("Error en las sintaxis del archivo " + filename+ "\n"
									+ "Error en la linea " + nLine);
							return null;
						}
						else{
							inDef = true;
							service = new ServiceTO();
						}
					} else if (!inDef && !key.equals("")) {
						result.setCode(Constants.OPERATION_FAILURE);
						result.setDescription("Error en las sintaxis del archivo " + filename + "\n" + "Error en la linea " + nLine);
						break;
					}
					// The key is the first word of the line. The value is everything after the key,
					// trimmed.
					if (key.equals("host_name")){
								String value = line.substring(line.indexOf("host_name")+"host_name".length());
								value=value.trim();
									service.setHost_name(new Trait(value));
					}
					if (key.equals("service_description")){
								String value = line.substring(line.indexOf("service_description")+"service_description".length());
								value=value.trim();
								service.setService_description(new Trait(value));
					}
					if (key.equals("name")){
						String value = line.substring(line.indexOf("name")+"name".length());
						value=value.trim();
						service.setName(new Trait(value));
					}
					// The use property is stored as the service's template.
					if (key.equals("use")){
						String value = line.substring(line.indexOf("use")+"use".length());
						value=value.trim();
						service.setTemplate(new Trait(value));
					}
					// A value of "g1, g2" gives two Traits, "g1" and "g2", and an empty value
					// gives an empty array. The array is sized by countTokens before any token is
					// consumed.
					if (key.equals("servicegroups")){
						StringTokenizer st = null;
						String value = line.substring(line.indexOf("servicegroups")+"servicegroups".length());
						value = value.trim();
						st=new StringTokenizer(value,",");
						Trait[] grupos = new Trait[st.countTokens()];
						for (int i=0;st.hasMoreTokens();i++){
							grupos[i]=new Trait(st.nextToken().trim());
						}
						service.setServicegroups(grupos);
					}
					if (key.equals("is_volatile")){
						String value = line.substring(line.indexOf("is_volatile")+"is_volatile".length());
						value=value.trim();
						service.setIs_volatile(new Trait(value));
					}
					// The command name and its arguments are stored apart, and the arguments keep
					// their leading "!". For example, "check_ping!100,20%" gives check_command
					// "check_ping" and command_arguments "!100,20%".
					if (key.equals("check_command")){
						int index=0;
						String value = line.substring(line.indexOf("check_command")+"check_command".length());
						value = value.trim();
						index = value.indexOf("!");
						// An index of -1 (no "!") or 0 (a leading "!") keeps the whole value as
						// the command and sets no arguments.
						if (index >0){
							service.setCheck_command(new Trait(value.substring(0, index)));
							service.setCommand_arguments(new Trait(value.substring(index)));
						}
						else{
							service.setCheck_command(new Trait(value));
						}
					}
					if (key.equals("register")){
						String value = line.substring(line.indexOf("register")+"register".length());
						value=value.trim();
						service.setRegister(new Trait(value));
					}
					if (key.equals("max_check_attempts")){
						String value = line.substring(line.indexOf("max_check_attempts")+"max_check_attempts".length());
						value=value.trim();
						service.setMax_check_attempts(new Trait(value));
					}
					if (key.equals("normal_check_interval")){
						String value = line.substring(line.indexOf("normal_check_interval")+"normal_check_interval".length());
						value=value.trim();
						service.setNormal_check_interval(new Trait(value));
					}
					if (key.equals("retry_check_interval")){
						String value = line.substring(line.indexOf("retry_check_interval")+"retry_check_interval".length());
						value=value.trim();
						service.setRetry_check_interval(new Trait(value));
					}
					if (key.equals("active_checks_enabled")){
						String value = line.substring(line.indexOf("active_checks_enabled")+"active_checks_enabled".length());
						value=value.trim();
						service.setActive_checks_enabled(new Trait(value));
					}
					if (key.equals("passive_checks_enabled")){
						String value = line.substring(line.indexOf("passive_checks_enabled")+"passive_checks_enabled".length());
						value=value.trim();
						service.setPassive_checks_enabled(new Trait(value));
					}
					if (key.equals("check_period")){
						String value = line.substring(line.indexOf("check_period")+"check_period".length());
						value=value.trim();
						service.setCheck_period(new Trait(value));
					}
					if (key.equals("parallelize_check")){
						String value = line.substring(line.indexOf("parallelize_check")+"parallelize_check".length());
						value=value.trim();
						service.setParallelize_check(new Trait(value));
					}
					if (key.equals("obsess_over_service")){
						String value = line.substring(line.indexOf("obsess_over_service")+"obsess_over_service".length());
						value=value.trim();
						service.setObsess_over_service(new Trait(value));
					}
					if (key.equals("check_freshness")){
						String value = line.substring(line.indexOf("check_freshness")+"check_freshness".length());
						value=value.trim();
						service.setCheck_freshness(new Trait(value));
					}
					if (key.equals("freshness_threshold")){
						String value = line.substring(line.indexOf("freshness_threshold")+"freshness_threshold".length());
						value=value.trim();
						service.setFreshness_threshold(new Trait(value));
					}
					if (key.equals("event_handler")){
						String value = line.substring(line.indexOf("event_handler")+"event_handler".length());
						value=value.trim();
						service.setEvent_handler(new Trait(value));
					}
					if (key.equals("event_handler_enabled")){
						String value = line.substring(line.indexOf("event_handler_enabled")+"event_handler_enabled".length());
						value=value.trim();
						service.setEvent_handler_enabled(new Trait(value));
					}
					if (key.equals("low_flap_threshold")){
						String value = line.substring(line.indexOf("low_flap_threshold")+"low_flap_threshold".length());
						value=value.trim();
						service.setLow_flap_threshold(new Trait(value));
					}
					if (key.equals("high_flap_threshold")){
						String value = line.substring(line.indexOf("high_flap_threshold")+"high_flap_threshold".length());
						value=value.trim();
						service.setHigh_flap_threshold(new Trait(value));
					}
					if (key.equals("flap_detection_enabled")){
						String value = line.substring(line.indexOf("flap_detection_enabled")+"flap_detection_enabled".length());
						value=value.trim();
						service.setFlap_detection_enabled(new Trait(value));
					}
					if (key.equals("process_perf_data")){
						String value = line.substring(line.indexOf("process_perf_data")+"process_perf_data".length());
						value=value.trim();
						service.setProcess_perf_data(new Trait(value));
					}
					if (key.equals("retain_status_information")){
						String value = line.substring(line.indexOf("retain_status_information")+"retain_status_information".length());
						value=value.trim();
						service.setRetain_status_information(new Trait(value));
					}
					if (key.equals("retain_nonstatus_information")){
						String value = line.substring(line.indexOf("retain_nonstatus_information")+"retain_nonstatus_information".length());
						value=value.trim();
						service.setRetain_nonstatus_information(new Trait(value));
					}
					if (key.equals("contact_groups")){
						String value = line.substring(line.indexOf("contact_groups")+"contact_groups".length());
						value=value.trim();	
						// Group names are split on commas and trimmed, so "a, b" gives "a" and
						// "b".
						StringTokenizer st = new StringTokenizer(value,",");
						Trait[] grupos = new Trait[st.countTokens()];
						for (int i=0;st.hasMoreTokens();i++){
							grupos[i]=new Trait(st.nextToken().trim());
						}
						service.setContact_groups(grupos);
					}
					if (key.equals("notification_interval")){
						String value = line.substring(line.indexOf("notification_interval")+"notification_interval".length());
						value=value.trim();
						service.setNotification_interval(new Trait(value));
					}
					if (key.equals("notification_period")){
						String value = line.substring(line.indexOf("notification_period")+"notification_period".length());
						value=value.trim();
						service.setNotification_period(new Trait(value));
					}
					if (key.equals("notification_options")){
						String value = line.substring(line.indexOf("notification_options")+"notification_options".length());
						value=value.trim();
						service.setNotification_options(new Trait(value));
					}
					if (key.equals("notifications_enabled")){
						String value = line.substring(line.indexOf("notifications_enabled")+"notifications_enabled".length());
						value=value.trim();
						service.setNotifications_enabled(new Trait(value));
					}
					if (key.equals("stalking_options")){
						String value = line.substring(line.indexOf("stalking_options")+"stalking_options".length());
						value=value.trim();
						service.setStalking_options(new Trait(value));
					}
					// Any line containing a closing brace ends the block. register defaults to "1"
					// when the block did not set it.
					if (line.indexOf("}")>=0 ) {
						inDef = false;
						if (service.getRegister() == null)
							service.setRegister(new Trait("1"));
						// A host_name with a comma after its first character is split. "web1,
						// web2" adds two clones with host_name "web1" and "web2", and the original
						// object is not added. "web1," yields only one token, so the service is
						// added once with its host_name unchanged.
						boolean some_srvs = false;
						if (service.getHost_name() != null && service.getHost_name().getValue().toString().indexOf(",")>0){
							StringTokenizer st = new StringTokenizer(service.getHost_name().getValue().toString(),",");
							if (st.countTokens()>1){
								some_srvs=true;
								log.debug("Se han detectado varios servicios definidos conjuntamente");
								log.debug(service.getHost_name().getValue());
								while (st.hasMoreTokens()){
									ServiceTO srvaux =service.clone(service);
									String host = st.nextToken();
									srvaux.setHost_name(new Trait(host.trim()));
									log.debug("Se va a insertar el host: "+srvaux.getHost_name().getValue());
									listServices.add(srvaux);
									log.debug("Se ha insertado el host: "+srvaux.getHost_name().getValue());
								}
							}
						}
						if (!some_srvs) listServices.add(service);
					}			
					line = cfg.readLine();
					nLine++;
				}
				// The file is closed again in finally, which also covers an IOException raised
				// while reading.
				cfg.closeFile();
			} catch (IOException e) {
				log.debug("Error en la lectura del archivo");
				result.setCode(Constants.OPERATION_FAILURE);
				result.setDescription("Error en la lectura del archivo " +filename);
				e.printStackTrace();
			}
			finally{
				try {
					cfg.closeFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The list is copied into an array and each host_name is logged; an empty list returns
			// null.
			if (listServices.size()>0){
				services=new ServiceTO[listServices.size()];
				for (int i=0;i<listServices.size();i++){
					services[i]=listServices.get(i);
					if (services[i].getHost_name() != null){
						log.debug("Servicio con host_name: "+services[i].getHost_name().getValue());				
					}
				}
				return services;
			}
			return services;
	}

}
