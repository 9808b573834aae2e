/*
 * Reads and writes hostgroup definitions in one configuration file, whose path is
 * Constants.CFGPATH, the separator and Constants.CFGHOSTGROUPS. Writing emits a header and then
 * one define hostgroup block per object, taking each block body from the object's toString.
 * Reading scans the file line by line with an inDef flag and builds a HostgroupTO per block from
 * its hostgroup_name, alias and members lines. Problems are reported through a Result rather than
 * thrown, and each call uses its own CFGFactory for the file handle.
 */
package nagios.CFG.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import nagios.CFG.CFGFactory;
import nagios.CFG.interfaces.HostgroupCFG;
import nagios.ConfigurationObjects.HostgroupTO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

/**
 *
 * File implementation. Read or write the hostgroups in a CFG file
 */
public class FileHostgroupCFG implements HostgroupCFG {
	/**
	 * apache log4j
	 */
	private static Logger log =  Logger.getLogger(FileHostgroupCFG.class);
	
	
	/**
	 * A null array returns a failure Result without touching the file. On success the code is
	 * Constants.SQL_OK, and an IOException while writing turns it into OPERATION_FAILURE. An empty
	 * array still produces a file holding only the header lines.
	 */
	public Result writeHostgroups(HostgroupTO[] to) {
		Result result = null;
		String filename=null;
		CFGFactory cfg = new CFGFactory();
		
		if (to==null){
			result = new Result();
			result.setDescription("No hay hostgroups que escribir");
			result.setCode(Constants.OPERATION_FAILURE);
			return result;
		}
		filename = Constants.CFGPATH + Constants.SEPARADOR
							+ Constants.CFGHOSTGROUPS;
			
		try {
			cfg.openFileWr(filename);
		} catch (IOException e1) {
			log.error("Error en la apertura del archivo " + filename);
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
			cfg.write("\n#### Archivo: "+Constants.CFGHOSTGROUPS+" ####\n\n");
			
			for (int i=0;i< to.length;i++){
				cfg.write("### Hostgroup: "+ to[i].getHostgroup_name() +"\n");
				cfg.write("define hostgroup{\n");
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
			// The finally block closes the file again, so it is also released when a write throws.
			try {
				cfg.closeFile();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		return result;
	}

	
	/**
	 * Errors go into the caller's Result as a failure code plus a description, and the code is
	 * never set to success here, so the caller's initial code stands when parsing goes well.
	 * Returns null when the file cannot be opened or no block was closed; otherwise it returns the
	 * hostgroups in file order.
	 */
	public HostgroupTO[] readHostgroups(Result result) {
		HostgroupTO[] hostgroups=null;
		ArrayList<HostgroupTO> listHostgroups = new ArrayList<HostgroupTO>();
		HostgroupTO hg = null;
		String filename=null;
		String line=null;
		boolean inDef = false;
		CFGFactory cfg=new CFGFactory();
		
		filename = new String(Constants.CFGPATH + Constants.SEPARADOR
				+ Constants.CFGHOSTGROUPS);
		
			try {
				cfg.openFileRd(filename);
			} catch (FileNotFoundException e) {
				log.debug("Error en la apertura del archivo");
				e.printStackTrace();
				result.setCode(Constants.OPERATION_FAILURE);
				result.setDescription("Error en la apertura del archivo " + filename);
				return null;
			}
			try {
				int nLine=1;
				line = cfg.readLine();
				
				while (line != null ){
					log.debug("Se lee una nueva linea: "+line);
					// The key is the text before the first whitespace character, so a line that
					// begins with whitespace, or a blank line, yields an empty key.
					String key = line.split("\\s")[0];
					if (line.indexOf("define hostgroup{")>=0){  
						// A second define before the closing brace marks failure, but reading
						// continues and the block already being built is kept.
						if (inDef == true){
							log.error("Error en el archivo de configuración");	
							result.setCode(Constants.OPERATION_FAILURE);
						}
						else{
							inDef = true;
							hg = new HostgroupTO();
						}						
					}
					// The key is the first word of the line, and the value is the rest of the line
					// trimmed, so "  alias   Web servers" gives "Web servers".
					if (key.equals("hostgroup_name")){
								String value = line.substring(line.indexOf("hostgroup_name")+"hostgroup_name".length());
								if (value != null && hg!=null){
									value=value.trim();
									hg.setHostgroup_name(value);
								}
								else
									result.setCode(Constants.OPERATION_FAILURE);
					}
					if (key.equals("alias")){
						String value = line.substring(line.indexOf("alias")+"alias".length());
						if (value != null && hg!=null){
							value=value.trim();
							hg.setAlias(value);
						}
						else
							result.setCode(Constants.OPERATION_FAILURE);
					}
					// Members are split on commas and trimmed, so "a, b" gives "a" and "b".
					if (key.equals("members")){
						String value = line.substring(line.indexOf("members")+"members".length());
						if (value != null && hg!=null){
							value = value.trim();
						}
						else
							result.setCode(Constants.OPERATION_FAILURE);
						StringTokenizer st = null;
						st=new StringTokenizer(value,",");
						String[] members = new String[st.countTokens()];
						for (int i=0;st.hasMoreTokens();i++){
							members[i]=st.nextToken().trim();
						}
						if (hg!=null) hg.setMembers(members);
					}						
					// Any line containing a closing brace ends the current block and appends it to
					// the list.
					if (line.indexOf("}")>=0 ) {
						inDef = false;
						listHostgroups.add(hg);
						hg=null;				
					}			
					line = cfg.readLine();
					nLine++;
				}
				// After the loop, nLine is one past the number of lines read, so the number put in
				// the message is the file's last line.
				if (result.getCode() == Constants.OPERATION_FAILURE){
					result.setDescription("Error en las sintaxis del archivo " + filename+ "\n"
																+ "Error en la linea " + (nLine-1));
				}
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
			// The list is copied into an array only when it is non-empty; otherwise the method
			// returns null.
			if (listHostgroups.size()>0){
				hostgroups=new HostgroupTO[listHostgroups.size()];
				for (int i=0;i<listHostgroups.size();i++){
					hostgroups[i]=listHostgroups.get(i);
				}
				return hostgroups;
			}
			return hostgroups;
	}
	

}
