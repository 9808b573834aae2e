/*
 * Saves an array of contact-group objects to the contact-group configuration file and reads them
 * back from it. Both methods build the same path from Constants.CFGPATH, Constants.SEPARADOR and
 * Constants.CFGCONTACTGROUPS, and each call uses its own CFGFactory to open, write or read, and
 * close the file. Writing emits a header and a banner, then one "define contactgroup{ ... }" block
 * per object, whose body comes from the object's toString(). Reading walks the file line by line
 * with an in-block flag and fills one ContactgroupTO per block from its contactgroup_name, alias
 * and members lines. It reports errors through a Result that the caller passes in.
 */
package nagios.CFG.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import nagios.CFG.CFGFactory;
import nagios.CFG.interfaces.ContactgroupCFG;
import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

public class FileContactgroupCFG implements ContactgroupCFG{
	
	private static Logger log = Logger.getLogger(FileContactgroupCFG.class);

	public FileContactgroupCFG() {
	}

	/**
	 * Returns a new Result whose code is Constants.SQL_OK on success, or
	 * Constants.OPERATION_FAILURE for a null array, an open error or a write error; only the first
	 * two set a description. Every element must be non-null, because its name and toString() are
	 * both used. An empty array still produces a file holding just the header and the banner.
	 */
	public Result writeContactgroups(ContactgroupTO to[]) {
		
		Result result = null;
		String filename = null;
		CFGFactory cfg = new CFGFactory();
		
		if (to == null){
			result = new Result();
			result.setDescription("No hay grupos de contactos que escribir");
			result.setCode(Constants.OPERATION_FAILURE);
			return result;
		}
		
		// The same path is rebuilt in readContactgroups, so both must stay identical for a written
		// file to be read back.
		filename = new StringBuilder(String.valueOf(Constants.CFGPATH))
			.append(Constants.SEPARADOR)
			.append(Constants.CFGCONTACTGROUPS).toString();
		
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
				.append("#### Archivo: ").append(Constants.CFGCONTACTGROUPS)
				.append(" ####\n\n").toString());
			// Blocks follow array order, and the attribute lines inside each block are whatever
			// ContactgroupTO.toString() returns, so that method decides the written format.
			for (int i = 0; i < to.length; i++){
				cfg.write( new StringBuilder("### Contactgroup: ")
					.append(to[i].getContactgroup_name()).append("\n").toString());
				cfg.write("define contactgroup{\n");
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
	 * The caller must pass a non-null Result. Its code is set to Constants.SQL_OK first, then
	 * overwritten with Constants.OPERATION_FAILURE plus a description on an open error, a nested
	 * define, a non-blank line outside a block or a read error. Returns null rather than an empty
	 * array when no block was closed.
	 */
	public ContactgroupTO[] readContactgroups(Result result) {
		ContactgroupTO contgroups[] = null;
		ArrayList list = new ArrayList();
		ContactgroupTO group = null;
		String filename = null;
		String line = null;
		StringTokenizer st = null;
		boolean inDef = false;
		String value;
		
		CFGFactory cfg = new CFGFactory();
		result.setCode(Constants.SQL_OK);
		
		filename = new String(new StringBuilder(String.valueOf(Constants.CFGPATH))
			.append(Constants.SEPARADOR)
			.append(Constants.CFGCONTACTGROUPS).toString());
		
		try { 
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
			// Because the loop also tests the result code, any error already recorded ends reading
			// at this check; after a nested define, the rest of that same line is still processed
			// before the loop stops.
			while (line != null && result.getCode() == Constants.SQL_OK){
				log.debug(new StringBuilder("Se lee una nueva linea: ").append(line)
						.toString());
				// The key is the text before the first whitespace character, so a line that begins
				// with a space or tab has an empty key, which matches no attribute below.
				String key = line.split("\\s")[0];
				// A block opens only on the exact text "define contactgroup{", with no space
				// before the brace; a second one before a closing brace is a syntax error reported
				// with its line number.
				if (line.indexOf("define contactgroup{") >= 0){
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
						group = new ContactgroupTO();
					}
				} else if (!inDef && !key.equals("")) {
					result.setCode(Constants.OPERATION_FAILURE);
					result.setDescription("Error en las sintaxis del archivo " + filename + "\n" + "Error en la linea " + nLine);
					break;
				}
				// The key is the first word of the line, and the value is the trimmed text after
				// it. For example, "  alias   Admins " gives "Admins".
				if (key.equals("contactgroup_name")){
					value = line.substring(line.indexOf("contactgroup_name") 
							+ "contactgroup_name".length());
					value = value.trim();
					group.setContactgroup_name(value);
				}
				// Each matching line overwrites the field, so if a key repeats within one block,
				// its last value wins.
				if (key.equals("alias")){
					value = line.substring(line.indexOf("alias")
							+ "alias".length());
					value = value.trim();
					group.setAlias(value);
				}
				if (key.equals("members")){
					value = line.substring(line.indexOf("members")
							+ "members".length());
					value = value.trim();
					st = null;
					// Splits on commas and trims each name. StringTokenizer skips empty fields,
					// so "a,,b" gives ["a","b"] and "a, b" gives "a" and "b".
					st = new StringTokenizer(value,",");
					String contactos[] = new String[st.countTokens()];
					int i = 0;
					while(st.hasMoreTokens()){
						contactos[i] = st.nextToken().trim();
						i++;
					}
					group.setMembers(contactos);
				}
				// Any line containing "}" ends the block, even with text before the brace. The
				// current group is added to the list, and the reference is cleared so the next
				// block starts from a new object.
				if (line.indexOf("}") >= 0){
					inDef = false;
					list.add(group);
					group = null;
				}
				//Leo una nueva linea
				line = cfg.readLine();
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
		
		// The raw list is copied into a typed array in file order.
		if (list.size() > 0) {
			contgroups = new ContactgroupTO[list.size()];
			for (int i = 0; i < list.size(); i++) {
				contgroups[i] = (ContactgroupTO) list.get(i);
			}
		}
		return contgroups;
	}
}
