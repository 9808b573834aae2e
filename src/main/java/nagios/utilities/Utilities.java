package nagios.utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class Utilities {
	static private Logger log = Logger.getLogger(Utilities.class);
	
	
	/**
 * Funcion que separa un nombre de fichero en nombre y extension
 *
 * @param  nombre	nombre del fichero
 * @return	[0] nombre sin extension, [1] extension
 *
 */
public static String[] getFichero(String nombre) {
	String [] fichero = new String[2];
	if (nombre == null) return fichero;
	// For example, informe.txt gives [informe, txt], a. gives [a, ""] and .bashrc gives ["",
	// null]. Null or empty input leaves both null.
	final int posExt=nombre.lastIndexOf("."); 
	int tamanio = nombre.length();
	if (tamanio > 0)
		if (posExt == -1) 
			fichero[0] = nombre;
		else
			fichero[0] = nombre.substring(0, posExt);
	if (posExt > 0 && posExt < tamanio) 
		fichero[1] = nombre.substring(posExt+1, tamanio);
	return fichero;
}

public static String getTextoCodSQL(int codigo) {
	// Codes not listed below keep ERROR, and -1 means success.
	String texto = "ERROR";
	log.debug("cod_error: "+codigo);
	switch (codigo) {
		case Constants.SQL_GENERAL_ERROR:
			texto = "Error generico. Es posible que los datos de la fila no tenga el formato correcto";
			break;
		case Constants.SQL_OK:
			texto = "OK.";
			break;
		case Constants.SQL_DUPLICATE_ERROR:
			texto = "Error. Fila duplicada: la fila que se intenta insertar ya ha sido insertada con anterioridad";
			break;
		case Constants.SQL_ERR_PKDUPLICADA_VALORESDISTINTOS:
			texto = "Error. Fila duplicada: pero los valores que se quieren insertan son distintos a los existentes en la base de datos";
			break;
		case Constants.SQL_PKNOFIND_ERROR: 
			texto = "Error. No se encuentra fila relacionada: se intenta inserta una fila " +
			"relacionada con otra que no existe. Es posible que se está intentando " +
			"subir antes el fichero de 'Adjudicaciones y Resultados' que el de " +
			"'Subastas y Participaciones'";
			break;
	}
	return texto;
}

public static boolean NIFcorrecto(String nif) {
	int posicion;
	int _nif;
	String cadena;
	char letra;
	
	if (nif == null) return false;
	if (nif.length() != 9) return false;
	
	letra = nif.charAt(8);
	try {
		_nif = Integer.parseInt(nif.substring(0,8));
	}
	catch (NumberFormatException errNFE) {
		return false;
	}
	if (_nif < 0) return false;
	// The check letter sits at position number mod 23 in the table: 12345678 % 23 = 14, so
	// 12345678Z is valid.
	posicion = _nif % 23;
	cadena = "TRWAGMYFPDXBNJZSQVHLCKET";
	if (cadena.charAt(posicion) == letra) return true;
	return false;
}

/**
 * Funcion que comprueba que un String es un entero positivo
 * @param	cadena	//String que se desea comprobar
 * @return	//int	tamanio de la cadena si es entero
 * 				-1 si no lo es
 *
 */
public static int esEntero(String cadena) {
	int rtn = -1;
	
	if (cadena == null) return rtn;
	try {
		int f = Integer.parseInt(cadena);
		if (f < 0) throw new NumberFormatException("");
		// This returns the length, not the value, so 007 gives 3. Negatives, non-numbers and
		// values beyond int range give -1.
		rtn = cadena.length();
	}
	catch (NumberFormatException errNFE) {
		return rtn;
	}
	return rtn;
}


public static boolean mueveFichero(String pathOrigen, String pathDestino) {
	File fichero;
	fichero = new File(pathOrigen);
	if (fichero.renameTo(new File(pathDestino))) {
		log.debug("Se  ha movido correctamente '"+pathOrigen+"' a '"+pathDestino+"'");
		return true;
	}
	else {
		log.error("Problema al mover '"+pathOrigen+"' a '"+pathDestino+"'");
		return false;
	}
}  

public static boolean eliminaFichero(String path) {
	File fichero;
	fichero = new File(path);
	if (fichero.delete()) {
		log.debug("Se  ha eliminado correctamente '"+path+"'");
		return true;
	}
	else {
		log.error("Problema al eliminar '"+path+"'");
		return false;
	}
}

public static String[] listDir(String path) {
	File dir = new File(path);
	File [] files = null;
	String [] aux = null;
	// listFiles gives null when the path is not a readable directory, and that null is returned.
	// An empty directory gives an empty array.
	files = dir.listFiles();
	if (files != null) {
		aux = new String[files.length];
		for (int i=0; i<files.length; i++) {
				aux[i] = files[i].getName();
		}
		return aux;
	}
	return aux; 
}

/**
 * Funcion que comprime ficheros en un zip
 * @param pathZip	Path en el que se creara el zip
 * @param files		ficheros a comprimir
 * @return 
 * 	code=-1 No hay error
 * 	code=1 Fichero no encontrado o error al comprimir
 */
static public Result zip(String pathZip, String[] files) {
	Result result = new Result();
	int BUFFER = 2048;
	BufferedInputStream in = null;
	FileOutputStream dest = null;
	ZipEntry entry = null;
	byte data[] = new byte[BUFFER];
	ZipOutputStream out = null;

	// -1 means success. It changes when a listed file is missing or cannot be compressed.
	result.setCode(Constants.SQL_OK);
	try {
	    dest = new FileOutputStream(pathZip);
	    out = new ZipOutputStream(new BufferedOutputStream(dest,BUFFER));
		for (int i=0; i<files.length; i++) {
			log.debug("Compresión del archivo "+files[i]+" en "+pathZip);
			// Abre el i-ésimo fichero para introducirlo en el ZIP
			in = new BufferedInputStream(new FileInputStream(files[i]), BUFFER);
			// nombre dentro del ZIP
			entry = new ZipEntry(files[i].replace(Constants.CFGPATH+Constants.SEPARADOR, ""));
			out.putNextEntry(entry);
			int count=0;
			while ((count = in.read(data,0,BUFFER)) != -1) {
				out.write(data, 0, count);
			}
			in.close();
		}
		// todos los ficheros ya se han cerrado
		in = null;
	}
	catch (FileNotFoundException e) {
		// FileNotFoundException must be caught before IOException because it is a subclass of it.
		result.setDescription("No se ha encontrado uno de los archivos de configuración");
		result.setCode(Constants.OPERATION_FAILURE);			
		e.printStackTrace();  
	}
	catch (IOException e) {
		result.setDescription("Error al comprimir los archivos de configuración");
		result.setCode(Constants.OPERATION_FAILURE);
		e.printStackTrace();
	}
	finally {
		try {
			// Closing out finishes the archive. in was set to null after the loop, so it is only
			// closed here if a read failed.
			if (out != null) out.close();
			if (in != null) in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	return result;
}

static public String[] unzip(String pathZip, String pathDestino) {
	int BUFFER = 2048;
	String[] resultado = null;
	
	log.info("Vamos a descomprimir '"+pathZip+"' en '"+pathDestino+"'");
	try (ZipFile zipfile = new ZipFile(pathZip)) {
		BufferedOutputStream dest = null;
		BufferedInputStream is = null;
		// There is one slot per entry. If extraction stops early, later slots stay null. The array
		// is null if the archive cannot be opened.
		resultado = new String[zipfile.size()];
		Enumeration e = zipfile.entries();
		int num = 0;
		while (e.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) e.nextElement();
			String destino = pathDestino + Constants.SEPARADOR+ entry.getName(); 
			// This check runs before anything is written, so an entry named ../x aborts the whole
			// extraction.
			if (!estaDentro(new File(pathDestino + Constants.SEPARADOR), new File(destino))) {
				throw new IOException("La entrada '"+entry.getName()+"' queda fuera de '"+pathDestino+"'");
			}
			is = new BufferedInputStream(zipfile.getInputStream(entry));
			int count;
			byte data[] = new byte[BUFFER];
			FileOutputStream fos = new FileOutputStream(destino);
			dest = new BufferedOutputStream(fos, BUFFER);
			while ((count = is.read(data, 0, BUFFER)) != -1) {
				dest.write(data, 0, count);
			}
			dest.flush();
			dest.close();
			is.close();
			resultado[num] = entry.getName();
			num++;
		}
	} catch (Exception e) {
		log.error("Error al descomprimir: "+e);
	}
	return resultado;
}

/**
 * Appending the separator keeps /datos2/x from passing as inside /datos. Canonical paths resolve
 * .. and links before the comparison.
 */
private static boolean estaDentro(File base, File destino) throws IOException {
	String rutaBase = base.getCanonicalPath();
	if (!rutaBase.endsWith(File.separator)) rutaBase = rutaBase + File.separator;
	return destino.getCanonicalPath().startsWith(rutaBase);
}

/**
 * Para comprobar el formato de un periodo de ejecucion para un comando
 * 
 * @param periodo las franjas horarias a comprobar
 * 
 * @return true si tiene el formato correcto
 */
public static boolean checkFormatPeriod(String periodo) {
	StringTokenizer st;
	Boolean todoOK = true;
	
	st = new StringTokenizer(periodo,",");
	String parte = null;
	while (st.hasMoreTokens()) {
		parte = new String(st.nextToken());
		// Each comma-separated slot must look like HH:MM-HH:MM, and only the first hour digit is
		// limited to 0-2. An empty string has no slots and passes.
		todoOK = parte.matches("[0-2][0-9]:[0-9][0-9]-[0-2][0-9]:[0-9][0-9]");
		if (!todoOK)
			return todoOK;
	}
	return todoOK;
}


/**
 * Si recibe 'true', 'ovrd' o '1' devuelve true, sino false
 * 
 * @param param   Cadena a devolver como booleano
 * 
 * @return  El booleano correspondiente
 */
public static boolean StrToBoolean(String param) {
	Boolean result = false;
	// Matching is exact and case-sensitive, so TRUE or null gives false.
	if ((param != null) && (param.equals("true") || param.equals("ovrd") || param.equals("1")))
		result = true;
	return result;
}

/**
 * Funcion que ejecuta un comando externo y recoge lo de la salida estandar
 * @param comando
 * @return salida
 * @throws IOException
 */
public static String ejecuta (String comando) throws IOException {
	Process p = null;
	InputStream is = null;
	BufferedReader br = null; 	
	String linea = null;
	StringBuffer salida = new StringBuffer("");

	// The error output is joined to the standard output, so that the child never blocks on it.
	p = new ProcessBuilder(comando.split(" ")).redirectErrorStream(true).start();
	is = p.getInputStream();
	br = new BufferedReader(new InputStreamReader(is));
	linea = br.readLine();
	while (linea != null) {
		// Each line is followed by <br/>. The call returns once the output closes.
		salida.append(linea+"<br/>");
		linea = br.readLine();
	}	
	br.close();
	return salida.toString();
}
}
