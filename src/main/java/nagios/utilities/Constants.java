package nagios.utilities;

/** Constantes usadas en la aplicación
 */
public class Constants {
	/**
	 * These non-final fields are null (or 0) until something assigns them. Controller.init fills
	 * the MySQL, separator, Nagios and cfg path values at servlet start.
	 */
	public static String ORACLEJNDI;		//Ruta del JNDI a la Base de Datos de Oracle
	public static String MYSQLDRIVER;		//Nombre del Driver de MySQL
	public static String MYSQLUSER;			//Nombre del Usuario de MySQL
	public static String MYSQLPASSWORD;		//Password del Usuario de MySQL
	public static String MYSQLURL;			//URL de la BD de MySQL
	public static String LOG4JPATH;			//Ruta del archivo de configuración de Log4J
	public static int MAXFILESIZE;			//Tamaño máximo permitido en los archivos
	/**
	 * Taken from the file.separator system property. Controller also prefixes view names with it,
	 * e.g. "/" + "error.jsp".
	 */
	public static String SEPARADOR;
	
	public static final String FORMATOFECHA="dd/MM/yyyy";					//Formato para mostrar la fecha
	/**
	 * In a Java date pattern, HH is the 0-23 hour.
	 */
	public static final String FORMATOFECHAHORA="dd/MM/yyyy HH:mm:ss";		//Formato para mostrar la fecha y la hora
	/**
	 * These two are Oracle TO_DATE/TO_CHAR masks, where mm means month. In a Java SimpleDateFormat
	 * mm means minutes, so the _ORA pair cannot be swapped with the Java pair.
	 */
	public static final String FORMATOFECHA_ORA="dd/mm/yyyy";				//Formato para mostrar la fecha en Oracle
	public static final String FORMATOFECHAHORA_ORA="dd/mm/yyyy HH24:MI:SS";//Formato para mostrar la fecha y la hora en Oracle

	//Elementos
	public static final String ACTION="accion";				//Acción que se ha de realizar sobre el objeto (listar, actualizar, insertar, ...)
	/**
	 * The names in this block are request attribute keys that Controller sets for the JSPs. ACTION
	 * is also the request parameter that selects the action.
	 */
	public static final String TEMPLATE="plantilla";		//Array para pasar una plantilla o mapa de parámetros
	public static final String TMPLAVALIABLES="plntdisponibles";	//Array para pasar un array de plantillas disponibles
	public static final String HOSTGROUPS="hostgroups";		//Array para pasar un array con los hostgroups
	public static final String TIMEPERIODS="timeperiods";	//Array para pasar un array con los timeperiods
	public static final String CONTACTGROUPS="contactgroups";	//Array para pasar un array con los contactgroups
	public static final String COMMANDS="commands";			//Array para pasar un array con los comandos
	public static final String CONTACTS="contacts";			//Array para pasar un array con los usuarios
	public static final String DATA="datos";				//Array para pasar un array con los resultados de una consulta
	public static final String ERROR="error";				//Para que se invoque a error.jsp con el error correspondiente
	public static final String OPERATION_RESULT="resultado";//Para que se invoque a resGenerico con el resultado de la operación
	public static final String HOSTS="hosts";
	public static final String SERVICES="services";
	public static final String PLATFORMS="platforms";

	//Códigos de error de SQL (ORACLE)
	//Códigos de error generales
	public static final int SQL_OK=-1;				//OK. Operación realizada con éxito
	/**
	 * The values -1, 0, 1 and 2 are codes of this application, while 2291 and 12899 follow
	 * Oracle's ORA error numbers.
	 */
	public static final int SQL_GENERAL_ERROR=0;	//Código de error de SQL general
	public static final int SQL_DUPLICATE_ERROR=1;	//Código de error de clave duplicada
	/*
	 * ERROR ESPECIFICO DE MYSQL QUE SE DA CUANDO SE INTENTA INSERTAR 
	 *  UN REGISTRO REPETIDO CON UNA REFERENCIA HOSTGROUP QUE NO COINCIDE CON 
	 *  LA REFERENCIA HOSTGROUP DEL HOSTGROUP INSERTADO
	 */
	public static final int SQL_ERR_PKDUPLICADA_VALORESDISTINTOS=2;
	public static final int SQL_PKNOFIND_ERROR=2291;//Código de error de elemento relacionado no existente
	
	
	
	/**
	 * This aliases SQL_OK, so success is -1. UserAction compares Result codes against this name.
	 */
	public static final int OPERACION_OK=Constants.SQL_OK;
	/**
	 * This shares the value 1 with SQL_DUPLICATE_ERROR, so Result.getDescription reports a code of
	 * 1 as a duplicate row.
	 */
	public static final int OPERATION_FAILURE=1;
	
	//Códigos de error específicos
	public static final int SQL_LONG_ERROR=12899;		//Código de error de longitud máxima excedida
	
	//Estados de los objetos configurables de Nagios
	public static final String ACTIVE="A";			//Objeto activo
	/**
	 * Status letters for Nagios objects: A is active, B is inactive.
	 */
	public static final String INACTIVE="B";		//Objeto no activo


	public static String APLICATIONNAME;			//Ruta en la variable de contexto de la aplicación

	//Constantes referentes al usuario de la aplicacion
	public static final String ADMUSER="usuarioAdm";	//Usuario del administrador que ha sido logeado

	public static String URLAUTENTICATION="login.jsp";
	public static String ERROR_URLAUTENTICATION;

	//Constantes referentes a los archivos de configuración de Nagios
	public static String CFGPATH;			//Directorio en el que se encuentran los archivos de configuración de Nagios
	public static String CFGPATHSAVE;		//Directorio en el que se copian los archivos de configuración de Nagios
	public static String CFGCOMMANDS="checkcommands.cfg";		//Nombre del archivo de configuración de Nagios que contiene los comandos que realizan comprobaciones
	public static String CFGMISCCOMMANDS="misccommands.cfg";	//Nombre del archivo de configuración de Nagios que contiene los comandos de notificaciones de los admin.
	public static String CFGCONTACTGROUPS="contactgroups.cfg";	//Nombre del archivo de configuración de Nagios que contiene los grupos de usuarios
	public static String CFGCONTACTS="contacts.cfg";			//Nombre del archivo de configuración de Nagios que contiene los usuarios
	public static String CFGHOSTDEPEDECIES="hostdependencies.cfg";//Nombre del archivo de configuración de Nagios que contiene las dependencias entre HOSTS
	public static String CFGHOSTESCALATIONS="hostescalations.cfg";//Nombre del archivo de configuración de Nagios que contiene las escalaciones en los HOSTS
	public static String CFGHOSTGROUPS="hostgroups.cfg";		//Nombre del archivo de configuración de Nagios que contiene los grupos de HOSTS
	public static String CFGHOSTS="hosts.cfg";					//Nombre del archivo de configuración de Nagios que contiene los HOST
	public static String CFGSERVICEDEPENDENCIES="servicedependencies.cfg";	//Nombre del archivo de configuración de Nagios que contiene las dependencias en los Servicios
	public static String CFGSERVICEESCALATIONS="serviceescalations.cfg";	//Nombre del archivo de configuración de Nagios que contiene las escalaciones de los Servicios
	public static String CFGSERVICEGROUPS="servicegroups.cfg";				//Nombre del archivo de configuración de Nagios que contiene los grupos de Servicios
	public static String CFGSERVICES="services.cfg";						//Nombre del archivo de configuración de Nagios que contiene los Servicios
	public static String CFGTIMEPERIODS="timeperiods.cfg";					//Nombre del archivo de configuración de Nagios que contiene los periodos de tiempo
	/**
	 * The header ends with a newline, so whatever follows it starts on its own line.
	 */
	public static String CFGCABECERA="##########################################################################\n"+
										"#### Archivo de configuración generado automáticamente por NAGIOSADM. ####\n"+
										"##########################################################################\n";
	
	//Constantes relativas al archivo de Nagios
	public static String NAGIOS;	//Nombre del ejecutable de Nagios
	public static String CFGNAGIOS;	//Archivo de configuración de Nagios
}//FIN class
