package nagios.CFG;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 
 * Esta clase implmementa las operaciones genericas de lectura y escritura sobre la configuración
 * 
 */
public class CFGFactory {
	
	/**
	 * Each instance holds at most one open reader and one open writer; opening again overwrites
	 * the field.
	 */
	private static Logger log = Logger.getLogger(CFGFactory.class);
	
	private FileWriter fw = null;
	
	private FileReader fr = null;
	
	private BufferedReader br = null;
	
	private BufferedWriter bw = null;
	
	/**
	 * Abre el archivo en el path pasado por parametro en modo lectura
	 * 
	 * @param path ruta al archivo que vamos a leer
	 * @return BufferedReader al archivo abierto en modo lectura
	 * @throws FileNotFoundException
	 */
	public BufferedReader openFileRd(String path) throws FileNotFoundException {
		log.debug("Se abre el archivo " + path + " en modo lectura");
		fr = new FileReader(path);
		br = new BufferedReader(fr);
		return br;
	}
	
	/**
	 * Lee del fichero una linea cada vez que se le llama. Si ha llegado al final devuelve null.
	 * 
	 * @return La siguiente linea del fichero.
	 * @throws IOException
	 */
	public String readLine() throws IOException {
		// Sin archivo abierto no hay nada que leer
		if (br == null) {
			return null;
		}
		String aux = br.readLine();
		if (aux != null) {
			aux = aux.trim();
			// Whole-line comments come back as "" rather than null, so read loops keep going and
			// still count the line; null means end of file only.
			if (aux.indexOf("#") == 0 || aux.indexOf(";") == 0) {
				return "";
			} else {
				int index;
				// Anything from the first '#' or ';' onward is cut, even inside a value. For
				// example, "email a#b" becomes "email a".
				if ((index = aux.indexOf("#"))>0) {
					aux = aux.substring(0, index);
				}
				if ((index = aux.indexOf(";"))>0) {
					aux = aux.substring(0, index);
				}
			}
			
		}
		return aux;
	}
	
	/**
	 * Abre el archivo en el path pasado por parametro en modo escritura
	 * 
	 * @param path ruta al archivo que vamos a escribir
	 * @throws IOException
	 */
	public void openFileWr(String path) throws IOException {
		log.debug("Se abre el archivo " + path + " en modo escritura");
		fw = new FileWriter(path);
		bw = new BufferedWriter(fw);
	}
	
	/**
	 * Escribe una cadena en el fichero de configuración
	 * 
	 * @param li Cadena a insertar en la configuración
	 * @throws IOException
	 */
	public void write(String li) throws IOException {
		// openFileWr must have been called first, because bw is null until then.
		bw.write(li);
	}

	public void flush() throws IOException {
		bw.flush();
	}
	
	/**
	 * Cierra el fichero de configuración.
	 * 
	 * @throws IOException
	 */
	public void closeFile() throws IOException {
		// Nulling the streams makes a second call do nothing, so callers can close in the try and
		// again in finally.
		if (bw != null) {
			log.debug("Se cierra el archivo de escritura");
			bw.close();
			bw = null;
		}
		if (br != null) {
			log.debug("Se cierra el archivo de lectura");
			br.close();
			br = null;
		}

	}
	
}
