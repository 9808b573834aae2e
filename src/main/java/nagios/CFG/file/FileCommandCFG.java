/*
 * Writes command definitions as "define command{" blocks split across two files under
 * Constants.CFGPATH, and reads both files back into CommandTO objects. Commands whose isNotifica()
 * is false go to the CFGCOMMANDS file and the others to CFGMISCCOMMANDS; reading restores that
 * flag by marking every command taken from the second file as notifying. All file access goes
 * through CFGFactory, whose readLine already trims each line and removes text after '#' or ';', so
 * the parser here sees only keys, values and braces. Success and failure are reported through
 * Result codes rather than thrown exceptions.
 */
package nagios.CFG.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import nagios.CFG.CFGFactory;
import nagios.CFG.interfaces.CommandCFG;
import nagios.ConfigurationObjects.CommandTO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

/**
 * 
 * Esta clase implmementa las operaciones de configuración específicas de los comandos 
 * 
 */
public class FileCommandCFG implements CommandCFG {

	private static Logger log = Logger.getLogger(FileCommandCFG.class);
	
	/***
	 * Escribe los comandos en el fichero
	 * 
	 @param to Recibe un array de tipo CommandTO con los comandos a escribir.
	 
	***/
	public Result writeCommands(CommandTO[] to) {
		
		Result result =null;
		String path=null;
		String pathch=null;
		CFGFactory cfg = new CFGFactory();
		CFGFactory cfgch = new CFGFactory();
		
		// A null array fails at once with OPERATION_FAILURE, before either file is opened, so both
		// existing files are left untouched.
		if (to==null) {
			result=new Result();
			result.setDescription("No hay comandos que escribir");
			result.setCode(Constants.OPERATION_FAILURE);
			return result;
		}
		
		// Both files are rewritten from scratch, because FileWriter truncates on open, so the
		// array must hold every command and not only changed ones.
		path= new String(Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGCOMMANDS);
		pathch= new String(Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGMISCCOMMANDS);
		
		try {
			cfg.openFileWr(path);
		} catch (IOException e) {
			e.printStackTrace();
			result = new Result();
			result.setDescription("Error en la apertura del archivo " + path);
			result.setCode(Constants.OPERATION_FAILURE);
			return result;
		}
		
		try {
			cfgch.openFileWr(pathch);
		} catch (IOException e) {
			e.printStackTrace();
			result = new Result();
			result.setDescription("Error en la apertura del archivo " + pathch);
			result.setCode(Constants.OPERATION_FAILURE);
			return result;
		}
		
		// From here the code stays SQL_OK unless a write fails; an IOException sets
		// OPERATION_FAILURE but leaves the description unset.
		result= new Result();
		result.setCode(Constants.SQL_OK);
		log.debug("Comienza la escritura del archivo");
		try {
			cfg.write(Constants.CFGCABECERA);
			cfgch.write(Constants.CFGCABECERA);
			
			cfg.write("\n#### Archivo: "+Constants.CFGCOMMANDS+" ####\n\n");
			cfgch.write("\n#### Archivo: "+Constants.CFGMISCCOMMANDS+" ####\n\n");
			
			for (int i=0;i<to.length;i++) {
				
				// isNotifica() chooses the target file; for example, a command with isNotifica()
				// true is written only to CFGMISCCOMMANDS. The body is whatever
				// CommandTO.toString() produces, framed by the "define command{" and "}" lines
				// that readCommands looks for.
				if (!to[i].isNotifica()) {
					cfg.write("# '"+to[i].getCommand_name()+"' command definition\n");
					
					cfg.write("define command{\n");
					cfg.write(to[i].toString());
					cfg.write("}\n\n");
					cfg.flush();
				} else {
					cfgch.write("# '"+to[i].getCommand_name()+"' command definition\n");
					
					cfgch.write("define command{\n");
					cfgch.write(to[i].toString());
					cfgch.write("}\n\n");
					cfgch.flush();
				}
			}
			cfg.closeFile();
			cfgch.closeFile();
		} catch (IOException e) {
			result.setCode(Constants.OPERATION_FAILURE);
			e.printStackTrace();
		} finally {
			// closeFile sets its writer to null after closing it, so this second call does nothing
			// after a normal run and only closes files left open by an exception.
			try {
				cfg.closeFile();
				cfgch.closeFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/***
	 * Lee los comandos del fichero
	 
	 @param result Recibe un objeto de tipo Result
	 * 
	 @return array de tipo CommandTO con los comandos leidos
	 
	***/
	public CommandTO[] readCommands(Result result) {
		
		CommandTO[] to = null;
		ArrayList<CommandTO> commands = new ArrayList<CommandTO>();
		CommandTO command = null;
		String path=null;
		String linea=null;
		boolean enCom = false;
		String value=null;
		CFGFactory cfg = new CFGFactory();
		
		// The caller must pass a non-null Result. It is reset to SQL_OK here and carries any
		// failure out, while the return value holds the parsed commands.
		result.setCode(Constants.SQL_OK);
		
		path= new String(Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGCOMMANDS);
		
		try {
			// If the open fails, the code becomes OPERATION_FAILURE. The loop below then never
			// runs, and because the code stays failed, the second file's loop never runs either.
			cfg.openFileRd(path);
		} catch (FileNotFoundException e) {
			log.debug("Error en la apertura del archivo");
			result.setCode(Constants.OPERATION_FAILURE);
			result.setDescription("Error en la apertura del archivo " + path);
			e.printStackTrace();
		}
		
		try {
			linea=cfg.readLine();
			int nLinea=1;
			// The loop stops at end of file or at the first failure. Each line is classified by
			// its first whitespace-separated token. A blank or comment line gives an empty token
			// and passes through, while any other token outside a block is a syntax error reported
			// with its 1-based line number.
			while (linea != null && result.getCode() == Constants.SQL_OK ) {
				log.debug("Se lee una nueva linea: "+ linea);
				String clave = linea.split("\\s")[0];
				// A second "define command{" before the closing brace marks the file as failed;
				// the rest of that line is still processed before the loop condition stops.
				if (linea.indexOf("define command{") >= 0) {
					if (enCom) {
						log.error("Error en el archivo de configuración");
						result.setCode(Constants.OPERATION_FAILURE);
						result.setDescription("Error en las sintaxis del archivo " + path + "\n" +"Error en la linea " + nLinea );
					} else {
						enCom = true;
						command = new CommandTO();
					}
				} else if (!enCom && !clave.equals("")) {
					result.setCode(Constants.OPERATION_FAILURE);
					result.setDescription("Error en las sintaxis del archivo " + path + "\n" + "Error en la linea " + nLinea);
					break;
				}
				if (clave.equals("command_name")) {
					// The value is the text after the key, trimmed. For example, "command_line
					// $USER1$/check_ping -H $HOSTADDRESS$" gives "$USER1$/check_ping -H
					// $HOSTADDRESS$".
					value=linea.substring(linea.indexOf("command_name")+"command_name".length()).trim();
					value = value.trim();
					command.setCommand_name(value);
				}
				if (clave.equals("command_line")) {
					value=linea.substring(linea.indexOf("command_line")+"command_line".length()).trim();
					value = value.trim();
					command.setCommand_line(value);
				}
				// Any line containing '}' ends the block and stores the command, even when the
				// brace follows a key on the same line.
				if (linea.indexOf("}") >= 0) {
					enCom=false;
					commands.add(command);
				}
				linea=cfg.readLine();
				nLinea=nLinea+1;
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
		
		// The second file is parsed with the same rules. Only its closing-brace step differs,
		// because it sets the notifying flag.
		path= new String(Constants.CFGPATH+Constants.SEPARADOR+Constants.CFGMISCCOMMANDS);
		
		try {
			cfg.openFileRd(path);
		} catch (FileNotFoundException e) {
			log.debug("Error en la apertura del archivo");
			result.setCode(Constants.OPERATION_FAILURE);
			result.setDescription("Error en la apertura del archivo " + path);
			e.printStackTrace();
		}
		
		try {
			linea=cfg.readLine();
			int nLinea=1;
			while (linea != null && result.getCode() == Constants.SQL_OK ) {
				log.debug("Se lee una nueva linea: " + linea);
				String clave = linea.split("\\s")[0];
				if (linea.indexOf("define command{") >= 0) {
					if (enCom) {
						log.error("Error en el archivo de configuración");
						result.setCode(Constants.OPERATION_FAILURE);
						result.setDescription("Error en las sintaxis del archivo " + path + "\n" +"Error en la linea " + nLinea );
					} else {
						enCom = true;
						command = new CommandTO();
					}
				} else if (!enCom && !clave.equals("")) {
					result.setCode(Constants.OPERATION_FAILURE);
					result.setDescription("Error en las sintaxis del archivo " + path + "\n" + "Error en la linea " + nLinea);
					break;
				}
				if (clave.equals("command_name")) {
					value=linea.substring(linea.indexOf("command_name")+"command_name".length()).trim();
					value = value.trim();
					log.debug("Command_name: " + value);
					command.setCommand_name(value);
				}
				if (clave.equals("command_line")) {
					value=linea.substring(linea.indexOf("command_line")+"command_line".length()).trim();
					value = value.trim();
					log.debug("command_line: " + value);
					command.setCommand_line(value);
				}
				if (linea.indexOf("}") >= 0) {
					enCom=false;
					// Commands from this file are flagged as notifying, which matches the way
					// writeCommands chose the file.
					command.setNotifica(true);
					commands.add(command);
				}
				linea=cfg.readLine();
				nLinea=nLinea+1;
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
		
		// When no command was read, the method returns null rather than an empty array, so callers
		// must check for null.
		if (commands.size()>0) {
			log.debug("Se insertan los comandos en el objeto comandos");
			to= new CommandTO[commands.size()];
			for (int i=0; i<commands.size();i++) {
				to[i]=commands.get(i);
			}
		}
		
		return to;
	}

}
