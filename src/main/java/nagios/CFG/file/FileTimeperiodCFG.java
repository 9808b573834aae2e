/*
 * Reads and writes the timeperiods configuration file with the same CFGFactory-based pattern: the
 * writer emits a header and one define timeperiod block per object, and the reader rebuilds
 * TimeperiodTO objects from such blocks. The reader tracks whether it is inside a block and copies
 * the name, alias and seven weekday values as trimmed strings. Its loop runs only while the
 * caller's Result code is SQL_OK, so the first syntax error stops parsing and the description
 * names that line.
 */
package nagios.CFG.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import nagios.CFG.CFGFactory;
import nagios.CFG.interfaces.TimeperiodCFG;
import nagios.ConfigurationObjects.TimeperiodTO;
import nagios.utilities.Constants;
import nagios.utilities.Result;

import org.apache.log4j.Logger;

public class FileTimeperiodCFG implements TimeperiodCFG {
	private static Logger log = Logger.getLogger(FileTimeperiodCFG.class);
	
	/**
	 * Returns a failed Result for a null array or a file that cannot be opened, and otherwise
	 * SQL_OK unless a write throws.
	 */
	public Result writeTimeperiods(TimeperiodTO[] to) {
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
		filename = Constants.CFGPATH + Constants.SEPARADOR + Constants.CFGTIMEPERIODS;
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
		//write the TimeperiodTO object array in the file

		try {
			// Each block is a comment line with the period name, the define line, the element's
			// toString output as its body, and a closing brace, written in array order.
			cfg.write(Constants.CFGCABECERA);
			cfg.write("\n#### Archivo: "+Constants.CFGTIMEPERIODS+" ####\n\n");
			for (int i=0;i<to.length;i++) {
				cfg.write("### Timeperiod: "+to[i].getTimeperiod_name()+"\n");
				cfg.write("define timeperiod{\n");
				cfg.write(to[i].toString());
				cfg.write("}\n\n");
				cfg.flush();
			}
			cfg.closeFile();
		} catch (IOException e) {
			result.setCode(Constants.OPERATION_FAILURE);			
			e.printStackTrace();
		}finally {
			// Closing again in finally covers the path where a write threw; a close error is only
			// printed and leaves the result code as it was.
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
	 * Fills the caller's Result, which must not be null, and returns the periods whose blocks were
	 * closed, or null when there are none or the file cannot be opened.
	 */
	public TimeperiodTO[] readTimeperiods(Result result) {
		TimeperiodTO[] periods = null;
		ArrayList list = new ArrayList();
		TimeperiodTO period = null;
		String filename=null;
		String line=null;
		boolean in=false;
		CFGFactory cfg=new CFGFactory();
		
		result.setCode(Constants.SQL_OK);
		filename = new String(Constants.CFGPATH + Constants.SEPARADOR + Constants.CFGTIMEPERIODS);
		try {
			cfg.openFileRd(filename);
		} catch (FileNotFoundException e) {
			log.debug("Error en la apertura del archivo");
			e.printStackTrace();
			result.setCode(Constants.OPERATION_FAILURE);
			result.setDescription("Error en la apertura del archivo " + filename);
			// A file that cannot be opened returns null at once, leaving the failure code and
			// description in result.
			return null;
		}

		try {
			line=cfg.readLine();
			// nLine is the number of the line just read, starting at 1.
			int nLine=1;
			// parsing stops at the first syntax error
			while (line!=null && result.getCode()==Constants.SQL_OK){
				log.debug("Se lee una nueva linea: "+line);
				String key = line.split("\\s")[0];
				if (line.indexOf("define timeperiod{")>=0){
					// A define line inside an open block sets the failure code, which ends the
					// loop before the next line is processed.
					if(in) {
						log.error("Error en el archivo de configuración");
						result.setCode(Constants.OPERATION_FAILURE);
					}
					else {
						in=true;
						period = new TimeperiodTO();	
					}
				}
				// The key is the first word of the line, and the value is the trimmed remainder,
				// so "timeperiod_name  24x7" gives "24x7".
				if(key.equals("timeperiod_name")) {
					// The key starts the line, so indexOf finds it at position 0; a key seen while
					// period is null, before any define or after a block has closed, is a syntax
					// error.
					String value=line.substring(line.
							indexOf("timeperiod_name")+
							"timeperiod_name".length());
					if (value==null || period ==null){
						result.setCode(Constants.OPERATION_FAILURE);
					} else {
						value = value.trim();								
						period.setTimeperiod_name(value);	
					}
				}
				if(key.equals("alias")) {
					String value=line.substring(line.
							indexOf("alias")+
							"alias".length());

					if (value==null || period ==null){
						result.setCode(Constants.OPERATION_FAILURE);
					} else {
					value=value.trim();								
					period.setAlias(value);
					}
				}
				// Each weekday keeps its trimmed remainder unparsed, so the line monday
				// 00:00-24:00 stores 00:00-24:00 as the period's monday value.
				if(key.equals("sunday")) {
					String value=line.substring(line.
							indexOf("sunday")+
							"sunday".length());
					if (value==null || period ==null){
						result.setCode(Constants.OPERATION_FAILURE);
					} else {
						value=value.trim();								
						period.setSunday(value);
					}
				}
				if(key.equals("monday")) {
					String value=line.substring(line.
							indexOf("monday")+
							"monday".length());
					if (value==null || period ==null){
						result.setCode(Constants.OPERATION_FAILURE);
					} else {
						value=value.trim();								
						period.setMonday(value);
					}
				}
				if(key.equals("tuesday")) {
					String value=line.substring(line.
							indexOf("tuesday")+
							"tuesday".length());
					if (value==null || period ==null){
						result.setCode(Constants.OPERATION_FAILURE);
					} else {
						value=value.trim();								
						period.setTuesday(value);
					}
				}
				if(key.equals("wednesday")) {
					String value=line.substring(line.
							indexOf("wednesday")+
							"wednesday".length());
					if (value==null || period ==null){
						result.setCode(Constants.OPERATION_FAILURE);
					} else {
						value=value.trim();								
						period.setWednesday(value);
					}
				}
				if(key.equals("thursday")) {
					String value=line.substring(line.
							indexOf("thursday")+
							"thursday".length());
					if (value==null || period ==null){
						result.setCode(Constants.OPERATION_FAILURE);
					} else {
						value=value.trim();								
						period.setThursday(value);
					}
				}
				if(key.equals("friday")) {
					String value=line.substring(line.
							indexOf("friday")+
							"friday".length());
					if (value==null || period ==null){
						result.setCode(Constants.OPERATION_FAILURE);
					} else {
						value=value.trim();								
						period.setFriday(value);
					}
				}
				if(key.equals("saturday")) {
					String value=line.substring(line.
							indexOf("saturday")+
							"saturday".length());
					if (value==null || period ==null){
						result.setCode(Constants.OPERATION_FAILURE);
					} else {
						value=value.trim();								
						period.setSaturday(value);
					}
				}
				// Any line with a closing brace stores the current period and clears it, so
				// attribute lines after the brace fail the null checks until the next define.
				if(line.indexOf("}")>=0){
					in = false;
					list.add(period);
					period=null;
				}
				line=cfg.readLine();
				nLine++;
			}
			if(result.getCode()==Constants.OPERATION_FAILURE){
				result.setDescription("Error en las sintaxis del archivo "+filename+"\n"+
						"Error en la linea "+(nLine-1));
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
		// The untyped list becomes a typed array in file order; with no closed blocks the method
		// returns null instead of an empty array.
		if(list.size()>0) {
			periods = new TimeperiodTO[list.size()];
			for(int i=0;i<list.size();i++) {
				periods[i]=(TimeperiodTO)list.get(i);
			}
		}
		//result.code stays -1 if the parse went well, else it is 1 and
		// result.description explains the error

		return periods;
	}
}
