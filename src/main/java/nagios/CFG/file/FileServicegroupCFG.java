/*
 * Reads and writes the servicegroups configuration file, whose path is built from Constants,
 * through a CFGFactory created on each call. Writing emits a header and then one define
 * servicegroup block per transfer object, taking each block's body from the object's toString.
 * Reading walks the file line by line with a small in-block state and fills one ServicegroupTO per
 * block. Its members line is split into host and service pairs held as ServiceTO entries. Both
 * methods report the outcome through a Result code, SQL_OK on success and OPERATION_FAILURE
 * otherwise, and the read also returns the parsed array.
 */
package nagios.CFG.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import nagios.CFG.CFGFactory;
import nagios.CFG.interfaces.ServicegroupCFG;
import nagios.ConfigurationObjects.ServiceTO;
import nagios.ConfigurationObjects.ServicegroupTO;
import nagios.utilities.Constants;
import nagios.utilities.Result;
import nagios.utilities.Trait;

import org.apache.log4j.Logger;

public class FileServicegroupCFG implements ServicegroupCFG{
	private static Logger log= Logger.getLogger(FileServicegroupCFG.class);
	
	/**
	 * Returns a Result whose code is SQL_OK unless the array is null, the file cannot be opened
	 * for writing, or a write throws; the first two cases return before anything is written.
	 */
	public Result writeServicegroups(ServicegroupTO[] to) {
		Result result=null;
		String filename=null;
		CFGFactory cfg=new CFGFactory();
		if (to==null) {
			result = new Result();
			result.setDescription("No hay hostgroups que escribir");
			result.setCode(Constants.OPERATION_FAILURE);
			return result;
		}
		//attach to the file
		filename = Constants.CFGPATH + Constants.SEPARADOR + Constants.CFGSERVICEGROUPS;
		try {
			cfg.openFileWr(filename);
		} catch (IOException e) {
			log.error("Error en la apertura del archivo "+filename);
			e.printStackTrace();
			result = new Result();
			result.setDescription("Error en la apertura del archivo " + filename);
			result.setCode(Constants.OPERATION_FAILURE);
			return result;
		}
		result = new Result();
		result.setCode(Constants.SQL_OK);
		log.debug("Comienza la escritura del archivo");
		//write the ServicegroupTO object array in the file

		try {
			// The shared header goes first, then one block per element in array order, each made
			// of a comment line with the group name, the define line, the element's toString text
			// and a closing brace.
			cfg.write(Constants.CFGCABECERA);
			cfg.write("\n#### Archivo: "+Constants.CFGSERVICEGROUPS+" ####\n\n");
			for (int i=0;i<to.length;i++) {
				cfg.write("### Servicegroup: "+to[i].getServicegroup_name()+"\n");
				cfg.write("define servicegroup{\n");
				cfg.write(to[i].toString());
				cfg.write("}\n\n");
				cfg.flush();
			}
			cfg.closeFile();
		} catch (IOException e) {
			result.setCode(Constants.OPERATION_FAILURE);			
			e.printStackTrace();
		}finally {
			// The finally block closes the file on the failure path as well; an error while
			// closing is only printed and never changes the result code.
			try {
				cfg.closeFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//result.code stays -1 if everything went well, else it is 1

		return result;
	}

	/**
	 * The caller's Result must not be null, since its code is set at once. Returns null when no
	 * block was completed, and on a syntax error still returns the groups closed before it.
	 */
	public ServicegroupTO[] readServicegroups(Result result) {
		ServicegroupTO[] srvgroups = null;
		ArrayList list = new ArrayList();
		ServicegroupTO group = null;
		String filename=null;
		String line=null;
		// in is true from a define line until the next line containing a closing brace; group is
		// the object being filled in that span.
		boolean in=false;
		CFGFactory cfg=new CFGFactory();
		
		result.setCode(Constants.SQL_OK);
		filename = new String(Constants.CFGPATH + Constants.SEPARADOR + Constants.CFGSERVICEGROUPS);
		try {
			cfg.openFileRd(filename);
		} catch (FileNotFoundException e) {
			log.debug("Error en la apertura del archivo");
			e.printStackTrace();
			result.setCode(Constants.OPERATION_FAILURE);
			result.setDescription("Error en la apertura del archivo " + filename);
		}
		
		try {
			line=cfg.readLine();
			int nLine=1;
			while (line!=null){
				log.debug("Se lee una nueva linea: "+line);
				// The key is the text before the first whitespace character, so an empty line
				// gives an empty key and is accepted outside a block.
				String key = line.split("\\s")[0];
				// A define line while a block is still open is recorded as a syntax error at the
				// current line number.
				if (line.indexOf("define servicegroup{")>=0){
					if(in) {
						log.error("Error en el archivo de configuración");
						result.setCode(Constants.OPERATION_FAILURE);
						result.setDescription("Error en las sintaxis del archivo "+filename+"\n"+
								"Error en la linea "+nLine);
					}
					else {
						in=true;
						group = new ServicegroupTO();	
					}
				} else if (!in && !key.equals("")) {
					result.setCode(Constants.OPERATION_FAILURE);
					result.setDescription("Error en las sintaxis del archivo " + filename + "\n" + "Error en la linea " + nLine);
					break;
				}
				// The key is the first word of the line, and the value is the trimmed text after
				// it, so "  servicegroup_name  web " gives "web".
				if(key.equals("servicegroup_name")) {
					// Because a non-empty key starts the line, indexOf finds it at position 0 and
					// the value is the whole rest of the line.
					String value=line.substring(line.
							indexOf("servicegroup_name")+
							"servicegroup_name".length());

					value=value.trim();								
					group.setServicegroup_name(value);
				}
				if(key.equals("alias")) {
					String value=line.substring(line.
							indexOf("alias")+
							"alias".length());

					value=value.trim();								
					group.setAlias(value);
				}
				if(key.equals("members")) {
					String value=line.substring(line.
							indexOf("members")+
							"members".length());

					value=value.trim();
					StringTokenizer st=null;
					st = new StringTokenizer(value,",");
					// members come as host,service pairs
					if (st.countTokens()%2!=0) {
						result.setCode(Constants.OPERATION_FAILURE);
						result.setDescription("Error en las sintaxis del archivo " + filename + "\n" + "Error en la linea " + nLine);
						break;
					}
					// Example: members h1,s1,h2,s2 gives four tokens and two ServiceTO entries,
					// (h1,s1) and (h2,s2); an odd count such as three tokens has already stopped
					// parsing above.
					ServiceTO[] servicios = new ServiceTO[st.countTokens()/2];
					int i=0;
					boolean isHost=true;
					// Tokens alternate host then service, so i advances only after a service fills
					// the entry that the preceding host started.
					while (st.hasMoreTokens()){
						if(isHost) {
							Trait  Attr= new Trait(st.nextToken().trim());
							ServiceTO aux = new ServiceTO();
							aux.setHost_name(Attr);
							servicios[i]=aux;
							isHost=false;
						}else {
							servicios[i].setService_description(new Trait(st.nextToken().trim()));
							i++;
							isHost=true;
						}
					}
					group.setMembers(servicios);	
				}
				// Any line containing a closing brace ends the block and stores the current group,
				// so the brace may share a line with an attribute that is read just before.
				if(line.indexOf("}")>=0){
					in = false;
					list.add(group);
				}
				line=cfg.readLine();
				nLine++;
			}
			cfg.closeFile();
		} catch (IOException e) {
			log.debug("Error en la lectura del archivo");
			result.setCode(Constants.OPERATION_FAILURE);
			result.setDescription("Error en la lectura del archivo "+filename);
			e.printStackTrace();
		}finally {
			try {
				cfg.closeFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The untyped list is copied into a typed array; with no completed blocks the method
		// returns null rather than an empty array.
		if(list.size()>0) {
			srvgroups = new ServicegroupTO[list.size()];
			for(int i=0;i<list.size();i++) {
				srvgroups[i]=(ServicegroupTO)list.get(i);
			}
		}
		//result.code stays -1 if the parse went well, else it is 1 and
		// result.description explains the error

		return srvgroups;
	}

}
