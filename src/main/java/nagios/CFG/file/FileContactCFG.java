/*
 * Writes each ContactTO as a "define contact{" block to the single CFGCONTACTS file and parses
 * that file back into ContactTO objects whose fields are wrapped in Trait values. File access goes
 * through CFGFactory, which trims each line and removes text after '#' or ';' before the parser
 * sees it. The reader follows the same block rules as the command reader: keys count only inside a
 * block, a nested "define" or a stray token outside a block fails the Result, and a closing brace
 * stores the contact. Failures are reported through the Result code and description.
 */
package nagios.CFG.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import nagios.CFG.CFGFactory;
import nagios.CFG.interfaces.ContactCFG;
import nagios.ConfigurationObjects.ContactTO;
import nagios.utilities.Constants;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

/**
 * 
 * Esta clase implmementa las operaciones de configuración específicas de los contactos 
 * 
 */
public class FileContactCFG implements ContactCFG {

	private static Logger log = Logger.getLogger(FileContactCFG.class);
	
	/***
	 * Escribe los contactos en el fichero
	 
	 @param to Recibe un array de tipo ContactTO con los contactos a escribir.
	 
	***/
	public Result writeContacts(ContactTO[] to) {

		Result res = null;
		String path = null;
		CFGFactory cfg = new CFGFactory();
		
		// A null array fails before the file is opened, so the existing file is left untouched. A
		// non-null but empty array still truncates the file and leaves only the header.
		if (to == null ) {
			res = new Result();
			res.setDescription("No hay contactos que escribir");
			res.setCode(Constants.OPERATION_FAILURE);
			return res;
		}
		
		path = Constants.CFGPATH + Constants.SEPARADOR + Constants.CFGCONTACTS;
		
		try {
			cfg.openFileWr(path);
		} catch (IOException e) {
			log.error("Error en la apertura del archivo "+ path);
			e.printStackTrace();
			res = new Result();
			res.setDescription("Error en la apertura del archivo " + path);
			res.setCode(Constants.OPERATION_FAILURE);
			return res;
		}
		
		res = new Result();
		res.setCode(Constants.SQL_OK);
		log.debug("Comienza la escritura del archivo");
		try {
			cfg.write(Constants.CFGCABECERA);
			cfg.write("\n#### Archivo: "+Constants.CFGCONTACTS+" ####\n\n" );
			
			for (int i=0;i<to.length;i++) {
				// Each block is preceded by a comment line carrying the contact id. readContacts
				// never sees it, because CFGFactory turns lines that start with '#' into empty
				// strings.
				cfg.write("### Contacto con id: "+to[i].getId_Contact().getValue()+"\n");
				cfg.write("define contact{\n");
				// The body text comes entirely from ContactTO.toString(). When the file is read
				// back, any key in that text that readContacts does not handle is ignored inside a
				// block.
				cfg.write(to[i].toString());
				cfg.write("}\n\n");
				cfg.flush();
			}
			cfg.closeFile();
		} catch (IOException e) {
			// A write failure sets only the code; the description stays unset.
			res.setCode(Constants.OPERATION_FAILURE);
			e.printStackTrace();
		} finally {
			try {
				cfg.closeFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}

	/***
	 * Lee los contactos del fichero
	 
	 @param result Recibe un objeto de tipo Result
	 * 
	 @return array de tipo ContactTO con los contactos leidos
	 
	***/
	public ContactTO[] readContacts(Result result) {
		
		ContactTO[] to = null;
		ArrayList<ContactTO> contacts = new ArrayList<ContactTO>();
		ContactTO contact = null;
		String path = null;
		String linea = null;
		boolean enCon = false;
		String value = null;
		CFGFactory cfg = new CFGFactory();
		
		// The caller's Result must be non-null. It starts at SQL_OK, and any failure below is
		// recorded in it.
		result.setCode(Constants.SQL_OK);
		
		path = new String(Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGCONTACTS);
		
		// An open failure sets code 1. readLine then returns null, and the method returns null.
		try {
			cfg.openFileRd(path);
		} catch (FileNotFoundException e) {
			log.debug("Error en la apertura del archivo");
			e.printStackTrace();
			result.setCode(Constants.OPERATION_FAILURE);
			result.setDescription("Error en la apertura del archivo " + path);
		}
		
		try {
			linea = cfg.readLine();
			int nLinea=1;
			// Each line is classified by its first whitespace-separated token. A blank line gives
			// an empty token and passes through, while any other token outside a block fails with
			// its 1-based line number.
			while (linea!=null && result.getCode()==Constants.SQL_OK) {
				log.debug("Se lee una nueva linea: "+ linea);
				String clave = linea.split("\\s")[0];
				if (linea.indexOf("define contact{") >= 0) {
					if (enCon) {
						log.error("Error en el archivo de configuración");
						result.setCode(Constants.OPERATION_FAILURE);
						result.setDescription("Error en las sintaxis del archivo " + path + "\n" +"Error en la linea " + nLinea );
					} else {
						enCon = true;
						contact = new ContactTO();
					}
				} else if (!enCon && !clave.equals("")) {
					result.setCode(Constants.OPERATION_FAILURE);
					result.setDescription("Error en las sintaxis del archivo " + path + "\n" + "Error en la linea " + nLinea);
					break;
				}
				// Keys are matched against the whole first token, and the value is the text after
				// the first occurrence of the key, trimmed. For example, "alias Admin Team" gives
				// "Admin Team".
				if (clave.equals("contact_name")) {
					value = linea.substring(linea.indexOf("contact_name")+"contact_name".length());
					value = value.trim();
					contact.setContact_name(new Trait(value)); 
				}
				if (clave.equals("alias")) {
					value = linea.substring(linea.indexOf("alias")+"alias".length());
					value = value.trim();
					contact.setAlias(new Trait(value)); 
				}
				// Because the whole token must equal "name", this matches only lines whose first
				// word is exactly "name", never "contact_name".
				if (clave.equals("name")) {
					value = linea.substring(linea.indexOf("name")+"name".length());
					value = value.trim();
					contact.setName(new Trait(value)); 
				}
				// The register value is kept as text; if a block closes without it, the
				// closing-brace step fills in "1".
				if (clave.equals("register")) {
					value = linea.substring(linea.indexOf("register")+"register".length());
					value = value.trim();
					contact.setRegister(new Trait(value));
				}
				// The "use" directive is stored as the contact's template.
				if (clave.equals("use")) {
					value = linea.substring(linea.indexOf("use")+"use".length());
					value = value.trim();
					contact.setTemplate(new Trait(value));
					log.debug("Entra en la asignación de plantilla");
				}
				if (clave.equals("contactgroups")) {
					StringTokenizer st = null;
					value = linea.substring(linea.indexOf("contactgroups")+"contactgroups".length());
					value = value.trim();
					// Groups are split on commas and each token is trimmed. For example, "a, b"
					// gives "a" and "b", and an empty value gives a zero-length array.
					st = new StringTokenizer(value,",");
					// The array is sized by countTokens before any token is consumed, so each
					// group fills exactly one slot.
					Trait[] trait = new Trait[st.countTokens()];
					int j=0;
					while (st.hasMoreTokens()) {
						trait[j]= new Trait(st.nextToken().trim());
						j++;
					}
					contact.setContactgroups(trait);
				}
				if (clave.equals("host_notification_period")) {
					value = linea.substring(linea.indexOf("host_notification_period")+"host_notification_period".length());
					value = value.trim();
					contact.setHost_notification_period(new Trait(value));
				}
				if (clave.equals("service_notification_period")) {
					value = linea.substring(linea.indexOf("service_notification_period")+"service_notification_period".length());
					value = value.trim();
					contact.setService_notification_period(new Trait(value));
				}
				// Notification options and commands stay as one Trait holding the whole text. For
				// example, "w,u,c,r" is not split, unlike contactgroups.
				if (clave.equals("host_notification_options")) {
					value = linea.substring(linea.indexOf("host_notification_options")+"host_notification_options".length());
					value = value.trim();
					contact.setHost_notification_options(new Trait(value));
				}
				if (clave.equals("service_notification_options")) {
					value = linea.substring(linea.indexOf("service_notification_options")+"service_notification_options".length());
					value = value.trim();
					contact.setService_notification_options(new Trait(value));
				}
				if (clave.equals("host_notification_commands")) {
					value = linea.substring(linea.indexOf("host_notification_commands")+"host_notification_commands".length());
					value = value.trim();
					contact.setHost_notification_commands(new Trait(value));
				}
				if (clave.equals("service_notification_commands")) {
					value = linea.substring(linea.indexOf("service_notification_commands")+"service_notification_commands".length());
					value = value.trim();
					contact.setService_notification_commands(new Trait(value));
				}
				if (clave.equals("email")) {
					value = linea.substring(linea.indexOf("email")+"email".length());
					value = value.trim();
					contact.setEmail(new Trait(value));
				}
				if (clave.equals("pager")) {
					value = linea.substring(linea.indexOf("pager")+"pager".length());
					value = value.trim();
					contact.setPager(new Trait(value));
				}
				if (clave.equals("addressx")) {
					value = linea.substring(linea.indexOf("addressx")+"addressx".length());
					value = value.trim();
					contact.setAddressx(new Trait(value));
				}
				// A '}' anywhere on the line closes the block. A contact with no register line
				// gets register "1" before it is stored.
				if (linea.indexOf("}") >= 0) {
					enCon = false;
					if (contact.getRegister()==null) {
						contact.setRegister(new Trait("1"));
					}
					contacts.add(contact);
				}
				linea=cfg.readLine();
				nLinea = nLinea+1;
			}
			cfg.closeFile();
		} catch (IOException e) {
			log.debug("Error en la lectura del archivo");
			result.setCode(Constants.OPERATION_FAILURE);
			result.setDescription("Error en la lectura del archivo "+ path);
			e.printStackTrace();
		} finally {
			try {
				cfg.closeFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// When no contact was read, the method returns null rather than a zero-length array.
		if (contacts.size()>0) {
			to = new ContactTO[contacts.size()];
			for (int i=0; i<contacts.size();i++) {
				to[i]=contacts.get(i);
			}
		}
		
		return to;
	}
}
