/*
 * Integration tests for the CFG actions of the Controller, run against the test database and a
 * temporary Nagios directory tree. The class setup restarts the shared Controller with parameters
 * pointing at that tree, and the class teardown restarts it with the web.xml parameters and
 * deletes the tree. Before each test the tables and both directories are emptied and a small
 * configuration is rebuilt, through the insert actions and through direct SQL for the groups.
 * Tests then drive escribirCFG, leerCFG, checkCFG, saveCFG, loadCFG and gestionarCFG through
 * peticion and check the files, database rows and error texts.
 */
package nagios.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import nagios.PruebaController;
import nagios.utilities.Constants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CFGActionTest extends PruebaController {

	/**
	 * Temporary cfg and restore-point directories, set once by directorios and emptied before
	 * every test, so tests can count and compare their files.
	 */
	private static File cfg, save;
	/**
	 * The nine configuration file names; tests that loop over this array check each file in turn,
	 * so a file missing from it is not covered.
	 */
	private static final String[] FICHEROS = {Constants.CFGCOMMANDS, Constants.CFGMISCCOMMANDS,
			Constants.CFGCONTACTGROUPS, Constants.CFGCONTACTS, Constants.CFGHOSTGROUPS, Constants.CFGHOSTS,
			Constants.CFGSERVICEGROUPS, Constants.CFGSERVICES, Constants.CFGTIMEPERIODS};

	/** Directorios temporales y un fichero principal de Nagios fuera de cfgpath. */
	@BeforeClass
	public static void directorios() throws Exception {
		// Runs first so that PARAMETROS is filled from web.xml before it is copied below.
		controller();
		File base = Files.createTempDirectory("e-cfg").toFile();
		cfg = new File(base, "cfg");
		save = new File(base, "save");
		File resultados = new File(base, "checkresults");
		cfg.mkdir();
		save.mkdir();
		resultados.mkdir();
		// nagios4 lee y escribe aquí con su propio usuario
		base.setReadable(true, false);
		base.setExecutable(true, false);
		resultados.setWritable(true, false);
		File principal = new File(base, "nagios.cfg");
		// The main Nagios file points cfg_dir at the temporary cfg directory and check results at
		// the writable directory, so the nagios run by checkCFG reads the files escribirCFG writes
		// there.
		Files.write(principal.toPath(), ("cfg_dir=" + cfg + "\ncheck_result_path=" + resultados
				+ "\nillegal_macro_output_chars=`~$&|'\"<>\n").getBytes(StandardCharsets.UTF_8));
		// A copy keeps PARAMETROS unchanged, because restaura restarts the Controller with it
		// after the class.
		Map<String, String> p = new HashMap<String, String>(PARAMETROS);
		p.put("nagioscfg", principal.getPath());
		p.put("cfgpath", cfg.getPath());
		p.put("cfgpathsave", save.getPath());
		// Replaces the shared Controller, so every later peticion in this class uses the temporary
		// paths.
		arranca(p);
	}

	@AfterClass
	public static void restaura() throws Exception {
		// Restarted before the deletion, so later test classes get a Controller with the web.xml
		// paths.
		arranca(PARAMETROS);
		// Reverse path order puts each file before the directory holding it, which is needed
		// because File.delete only removes empty directories.
		Files.walk(cfg.getParentFile().toPath()).sorted(Collections.reverseOrder()).forEach(f -> f.toFile().delete());
	}

	/** Una configuración pequeña hecha con las acciones de alta (los grupos con filas). */
	@Before
	public void configuracion() throws Exception {
		// Each test starts from the same rows and from empty cfg and save directories, so counts
		// such as the single restore point are exact.
		vaciaConfiguracion();
		for (File f : cfg.listFiles()) f.delete();
		for (File f : save.listFiles()) f.delete();
		alta("insertarCommand", "Command_name", "comprobar", "Command_line", "/bin/true");
		alta("insertarCommand", "Command_name", "avisar", "Command_line", "/bin/true", "Notifica", "Notifica");
		// The empty days are sent on purpose: escribeLosNueveFicheros checks that no sunday line
		// is written.
		alta("insertarTimeperiod", "Timeperiod_name", "laboral", "Alias", "Laborables", "Monday", "08:00-18:00",
				"Tuesday", "08:00-18:00", "Wednesday", "", "Thursday", "", "Friday", "08:00-15:00", "Saturday", "",
				"Sunday", "");
		String[] avisos = {"host_notification_period", "laboral", "service_notification_period", "laboral",
				"host_notification_options", "d,r", "service_notification_options", "c,r",
				"host_notification_commands", "avisar", "service_notification_commands", "avisar"};
		// Contact template: its attributes carry the override mark, and its non-empty name is what
		// the SQL below uses to tell template rows from objects, whose name is empty.
		alta("insertarPlntContact", conOvrd(mas(avisos, "contact_name", "plnt_contacto"), "name", "plnt_contacto"));
		for (String c : new String[] {"ana", "luis"})
			alta("insertarContact", conOvrd(mas(avisos, "contact_name", c, "alias", c.toUpperCase(), "email", c
					+ "@example.org"), "register", "1"));
		// Groups are inserted by SQL with rows only; admins gets every contact with an empty name,
		// here ana and luis, and vacio stays without members.
		sql("INSERT INTO na_contgrps (cgname, alias, platform) VALUES ('admins','Administradores',''),"
				+ "('vacio','Sin miembros','')");
		sql("INSERT INTO na_cgmembers (cgname, id_contact) SELECT 'admins', id_contact FROM na_contacts"
				+ " WHERE name=''");
		alta("insertarPlntHost", conOvrd(new String[] {"checkcommand", "comprobar", "max_check_attempts", "3",
				"check_period", "laboral", "notification_interval", "60", "notification_period", "laboral",
				"notification_options", "d,r", "host_name", "plnt_host", "alias", "Plantilla"}, "name", "plnt_host",
				"contact_groups", "admins"));
		for (String h : new String[] {"web", "bd"})
			alta("insertarHost", conOvrd(new String[] {"host_name", h, "alias", "Servidor " + h, "address",
					"10.0.0." + h.length()}, "plantilla", "plnt_host", "register", "1", "contact_groups", "admins"));
		// Hostgroup servidores gets the two hosts web and bd, again chosen by their empty name.
		sql("INSERT INTO na_hostgrps (hostgrp, alias, platform) VALUES ('servidores','Servidores','')");
		sql("INSERT INTO na_hgmembers (hostgrp, id_host) SELECT 'servidores', id_host FROM na_hosts"
				+ " WHERE name=''");
		alta("insertarPlntService", conOvrd(new String[] {"check_command", "comprobar", "max_check_attempts", "3",
				"normal_check_interval", "5", "retry_check_interval", "1", "check_period", "laboral",
				"notification_interval", "60", "notification_period", "laboral", "notification_options", "c,r",
				"obsess_over_service", "1"}, "name", "plnt_servicio", "register", "0",
				"contact_groups", "admins"));
		// One PING service per host; only host_name is sent with its override mark, and these
		// pairs are not passed through conOvrd.
		for (String h : new String[] {"web", "bd"})
			alta("insertarService", "service_description", "PING", "host_name", h, "host_nameovrd", "ovrd",
					"plantilla", "plnt_servicio", "register", "1", "contact_groups", "admins");
		// las altas de plantillas de contacto y de host no leen register
		sql("UPDATE na_contattrs SET value='0', ovrd='1' WHERE typename='register' AND id_contact IN "
				+ "(SELECT id_contact FROM na_contacts WHERE name<>'')");
		// Same correction for the host template; the service template already got register 0
		// through its own insert.
		sql("UPDATE na_hostsattrs SET value='0', ovrd='1' WHERE typename='register' AND id_host IN "
				+ "(SELECT id_host FROM na_hosts WHERE name<>'')");
		sql("INSERT INTO na_srvgrps (sgname, alias, platform) VALUES ('pings','Pings','')");
		// Servicegroup pings gets both PING services.
		sql("INSERT INTO na_sgmembers (sgname, id_srv) SELECT 'pings', id_srv FROM na_services WHERE name=''");
	}

	/** Los pares dados, con su casilla de sobrescritura marcada, y los extra sin ella. */
	private static String[] conOvrd(String[] pares, String... extra) {
		List<String> r = new ArrayList<String>();
		// Each pair becomes four values, e.g. {alias, X} gives alias, X, aliasovrd, ovrd; pares
		// needs an even length or the loop reads past its end.
		for (int i = 0; i < pares.length; i += 2)
			Collections.addAll(r, pares[i], pares[i + 1], pares[i] + "ovrd", "ovrd");
		Collections.addAll(r, extra);
		return r.toArray(new String[0]);
	}

	private static String[] mas(String[] a, String... b) {
		List<String> r = new ArrayList<String>();
		Collections.addAll(r, a);
		Collections.addAll(r, b);
		return r.toArray(new String[0]);
	}

	private static void alta(String accion, String... pares) throws Exception {
		// Every insert must end on the generic result page; the assertion message carries the
		// action and the error attribute, so a failing setup step is named.
		Respuesta r = peticion(administrador(), mas(new String[] {"accion", accion}, pares));
		assertEquals(accion + ": " + r.get("error"), "/resGenerico.jsp", r.vista);
	}

	private static String resultado(Respuesta r) {
		// The request must reach the generic result page and come from gestionarCFG; any other
		// view fails the test with the error attribute shown.
		assertEquals("error: " + r.get("error"), "/resGenerico.jsp", r.vista);
		assertEquals("gestionarCFG", ((Map<?, ?>) r.get("resultado")).get("accion"));
		return (String) ((Map<?, ?>) r.get("resultado")).get("resultado");
	}

	private static String lee(String fichero) throws Exception {
		return new String(Files.readAllBytes(new File(cfg, fichero).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Lines are joined with newlines and a final newline is added, so a single empty line gives a
	 * file holding only a newline.
	 */
	private static void escribe(String fichero, String... lineas) throws Exception {
		Files.write(new File(cfg, fichero).toPath(), (String.join("\n", lineas) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Las filas de la configuración, con los identificadores cambiados por los nombres; de los
	 * atributos, los que tienen valor y sin su indicador ovrd (los leídos de los ficheros lo llevan).
	 */
	private static List<String> foto() throws Exception {
		// Maps each generated id of a contact, host or service to its names, so rows still compare
		// equal after a reload assigns new ids.
		Map<String, String> ids = new HashMap<String, String>();
		for (String[] f : filas("SELECT id_contact, CONCAT(contname,'/',name) FROM na_contacts UNION "
				+ "SELECT id_host, CONCAT(hostname,'/',name) FROM na_hosts UNION "
				+ "SELECT id_srv, CONCAT(hostname,'/',descr,'/',name) FROM na_services"))
			ids.put(f[0], f[1]);
		List<String> r = new ArrayList<String>();
		// Each row is prefixed with its query text, which keeps apart rows of different tables
		// that hold equal values.
		for (String t : new String[] {"* FROM na_commands", "* FROM na_timeperds", "* FROM na_contacts",
				"* FROM na_contgrps", "* FROM na_cgmembers", "* FROM na_hosts", "* FROM na_hostgrps",
				"* FROM na_hgmembers", "* FROM na_services", "* FROM na_srvgrps", "* FROM na_sgmembers",
				"id_contact, typename, value FROM na_contattrs WHERE value<>''",
				"id_host, typename, value FROM na_hostsattrs WHERE value<>''",
				"id_srv, typename, value FROM na_srvattrs WHERE value<>''"})
			for (String[] f : filas("SELECT " + t)) {
				StringBuilder s = new StringBuilder(t);
				// Any column equal to a known id is printed as that object's names instead.
				for (String v : f) s.append('|').append(ids.containsKey(v) ? ids.get(v) : v);
				r.add(s.toString());
			}
		// Sorting makes the comparison ignore the order in which the database returns rows.
		Collections.sort(r);
		return r;
	}

	@Test
	public void gestionarListaLosPuntosDeRestauracion() throws Exception {
		new File(save, "1 ene, 2026.zip").createNewFile();
		new File(save, "notas.txt").createNewFile();
		Respuesta r = peticion(administrador(), "accion", "gestionarCFG");
		assertEquals("CFG/gestionarCFG.jsp", r.vista);
		assertEquals("[1 ene, 2026.zip]", java.util.Arrays.toString((String[]) r.get("datos")));
	}

	@Test
	public void escribeLosNueveFicheros() throws Exception {
		assertEquals("Escritura de archivos realizada con exito", resultado(peticion(administrador(), "accion",
				"escribirCFG")));
		for (String f : FICHEROS) assertTrue(f, new File(cfg, f).isFile());
		// Three tabs separate the directive from its value in the written contacts file.
		assertTrue(lee(Constants.CFGCONTACTS).contains("contact_name\t\t\tluis"));
		assertFalse(lee(Constants.CFGTIMEPERIODS).contains("sunday"));
	}

	@Test
	public void tablasVaciasDejanSuFicheroSinDefiniciones() throws Exception {
		// A stale definition is left in the file first, to show the file is rewritten even when
		// its table is empty.
		Files.write(new File(cfg, Constants.CFGSERVICEGROUPS).toPath(), "define servicegroup{\n}\n".getBytes());
		sql("DELETE FROM na_srvgrps");
		sql("DELETE FROM na_hostgrps");
		resultado(peticion(administrador(), "accion", "escribirCFG"));
		assertFalse(lee(Constants.CFGSERVICEGROUPS).contains("define"));
		assertFalse(lee(Constants.CFGHOSTGROUPS).contains("define"));
		resultado(peticion(administrador(), "accion", "saveCFG"));
	}

	@Test
	public void nagiosAceptaLaConfiguracionEscrita() throws Exception {
		// Service objects get an empty register, as a service inserted without it would have,
		// before Nagios checks the files.
		sql("UPDATE na_srvattrs SET value='' WHERE typename='register' AND value='1'"); // alta sin register
		resultado(peticion(administrador(), "accion", "escribirCFG"));
		String salida = resultado(peticion(administrador(), "accion", "checkCFG"));
		// The check output lines are joined with <br/>; (?s) lets the pattern span lines, and zero
		// errors must be reported.
		assertTrue(salida, salida.matches("(?s).*Total Errors:\\s+0<br/>.*"));
	}

	@Test
	public void checkCFGNoSeBloqueaConMuchaSalidaDeError() throws Exception {
		File nagios = new File(cfg.getParentFile(), "nagios-ruidoso");
		// The script floods standard error with 200000 bytes before printing the success line on
		// standard output, which tests that checkCFG does not block on the error stream.
		Files.write(nagios.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero | tr '\\0' x >&2\necho Total Errors: 0\n"
				.getBytes(StandardCharsets.UTF_8));
		nagios.setExecutable(true);
		// Constants.NAGIOS is a static shared by all tests, so it is put back in finally even when
		// the request fails or times out.
		String real = Constants.NAGIOS;
		Constants.NAGIOS = nagios.getPath();
		try {
			// Running the request on another thread lets a hang fail the test after 30 seconds
			// instead of stopping the whole run.
			Future<Respuesta> r = Executors.newSingleThreadExecutor().submit(() -> peticion(administrador(), "accion",
					"checkCFG"));
			assertTrue(resultado(r.get(30, TimeUnit.SECONDS)).contains("Total Errors: 0<br/>"));
		} finally {
			Constants.NAGIOS = real;
		}
	}

	@Test
	public void leerDevuelveLosMismosObjetos() throws Exception {
		// Apostrophes are doubled for SQL; both the table column and the alias attribute are
		// changed, so both copies of the alias hold the quote.
		sql("UPDATE na_contacts SET alias='O''Brien' WHERE contname='ana'");
		sql("UPDATE na_contattrs SET value='O''Brien' WHERE typename='alias' AND value='ANA'");
		sql("UPDATE na_hosts SET alias='Servidor d''Alba' WHERE hostname='web'");
		sql("UPDATE na_hostsattrs SET value='Servidor d''Alba' WHERE typename='alias' AND value='Servidor web'");
		// The snapshot is taken before writing; the tables are then emptied and rebuilt only from
		// the files, so equal snapshots mean the round trip lost or changed nothing.
		List<String> antes = foto();
		resultado(peticion(administrador(), "accion", "escribirCFG"));
		vaciaConfiguracion();
		assertEquals("Datos de configuración cargados sin ninguna incidencia",
				resultado(peticion(administrador(), "accion", "leerCFG")));
		assertEquals(antes, foto());
	}

	@Test
	public void leerConUnFicheroMalFormadoConservaLaBaseDeDatos() throws Exception {
		List<String> antes = foto();
		resultado(peticion(administrador(), "accion", "escribirCFG"));
		// Two define lines before a single closing brace make the hosts file invalid.
		Files.write(new File(cfg, Constants.CFGHOSTS).toPath(), "define host{\ndefine host{\n}\n".getBytes());
		Respuesta r = peticion(administrador(), "accion", "leerCFG");
		assertEquals("/error.jsp", r.vista);
		assertTrue((String) r.get("error"), ((String) r.get("error")).startsWith("Error en las sintaxis"));
		// The database must still match the snapshot, so the failed read left no partial or
		// deleted rows.
		assertEquals(antes, foto());
	}

	@Test
	public void guardarYCargarDevuelvenLosFicheros() throws Exception {
		resultado(peticion(administrador(), "accion", "escribirCFG"));
		String hosts = lee(Constants.CFGHOSTS);
		assertTrue(resultado(peticion(administrador(), "accion", "saveCFG")).startsWith("Archivos de configuración comprimidos"));
		String[] puntos = (String[]) peticion(administrador(), "accion", "gestionarCFG").get("datos");
		// @Before emptied save, so exactly one restore point exists.
		assertEquals(1, puntos.length);
		Files.write(new File(cfg, Constants.CFGHOSTS).toPath(), "cambiado".getBytes());
		// Loading the zip by the name gestionarCFG listed must replace the changed hosts file with
		// the saved text.
		resultado(peticion(administrador(), "accion", "loadCFG", "file", puntos[0]));
		assertEquals(hosts, lee(Constants.CFGHOSTS));
	}

	@Test
	public void noAdministradorNoLeeNiCarga() throws Exception {
		resultado(peticion(administrador(), "accion", "escribirCFG"));
		Respuesta r = peticion(noAdministrador("ana@example.org"), "accion", "leerCFG");
		assertEquals("/error.jsp", r.vista);
		assertTrue(((String) r.get("error")).startsWith("No es usuario administrador"));
		// Both hosts are still there, so the denied read deleted nothing.
		assertEquals(2, filas("SELECT * FROM na_hosts WHERE name=''").size());
		r = peticion(noAdministrador("ana@example.org"), "accion", "loadCFG", "file", "x.zip");
		assertEquals("El usuario no tiene permisos para cargar una configuración", r.get("error"));
		assertNull(r.get("resultado"));
		// The changed hosts file, checked below together with the empty save directory, shows that
		// the denied write and save did nothing.
		Files.write(new File(cfg, Constants.CFGHOSTS).toPath(), "cambiado".getBytes());
		for (String accion : new String[] {"escribirCFG", "saveCFG"})
			assertEquals("No es usuario administrador", peticion(noAdministrador("ana@example.org"), "accion", accion)
					.get("error"));
		assertEquals("cambiado", lee(Constants.CFGHOSTS));
		assertEquals(0, save.listFiles().length);
	}

	/**
	 * Cada directiva es la primera palabra de su línea (un valor que contiene "use", "email"...
	 * no la cambia) y los nombres tras cada coma no llevan el espacio.
	 */
	@Test
	public void leerTomaCadaDirectivaPorSuPrimeraPalabra() throws Exception {
		resultado(peticion(administrador(), "accion", "escribirCFG"));
		// The email value contains use and the command contains email; each must stay the value of
		// its own first-word directive.
		escribe(Constants.CFGCONTACTS, "define contact{", "contact_name\tana", "email\tuser@example.org",
				"service_notification_commands\tnotify-by-email", "}");
		// The group files are left with only a newline, so they hold no definitions.
		escribe(Constants.CFGCONTACTGROUPS, "");
		escribe(Constants.CFGHOSTS, "define host{", "host_name\talmacen", "alias\tWarehouse norte", "}",
				"define host{", "host_name\toficina", "}");
		// The space after the comma has to be dropped for oficina to match its host.
		escribe(Constants.CFGHOSTGROUPS, "define hostgroup{", "hostgroup_name\ttodos", "members\talmacen, oficina", "}");
		escribe(Constants.CFGSERVICES, "define service{", "host_name\talmacen", "service_description\tUsuarios",
				"check_command\tcheck_users!5!10", "}");
		escribe(Constants.CFGSERVICEGROUPS, "");
		assertEquals("Datos de configuración cargados sin ninguna incidencia",
				resultado(peticion(administrador(), "accion", "leerCFG")));
		assertEquals("user@example.org", filas("SELECT value FROM na_contattrs WHERE typename='email'").get(0)[0]);
		// No row may get a template, so the word use inside values such as user or Warehouse was
		// not read as a use directive.
		assertEquals(0, filas("SELECT template FROM na_contacts WHERE template<>'' UNION ALL SELECT template"
				+ " FROM na_hosts WHERE template<>'' UNION ALL SELECT template FROM na_services WHERE template<>''").size());
		assertEquals(2, filas("SELECT * FROM na_hgmembers WHERE hostgrp='todos'").size());
	}

	/** Una línea fuera de un bloque o un miembro sin su servicio se señalan sin romper la lectura. */
	@Test
	public void leerSenalaLosErroresDeSintaxis() throws Exception {
		resultado(peticion(administrador(), "accion", "escribirCFG"));
		// Each case is the file name followed by its lines: a define line with a space before the
		// brace, a members line before any define, and a servicegroup member list whose last host
		// has no service.
		String[][] casos = {{Constants.CFGSERVICES, "define service {", "host_name\tweb", "service_description\tPING", "}"},
				{Constants.CFGHOSTGROUPS, "members\tweb,bd", "define hostgroup{", "hostgroup_name\tservidores", "}"},
				{Constants.CFGSERVICEGROUPS, "define servicegroup{", "servicegroup_name\tpings", "members\tweb,PING,bd", "}"}};
		for (String[] caso : casos) {
			String antes = lee(caso[0]);
			escribe(caso[0], java.util.Arrays.copyOfRange(caso, 1, caso.length));
			Respuesta r = peticion(administrador(), "accion", "leerCFG");
			// The original file is written back before asserting, so a failing case does not break
			// the cases after it.
			escribe(caso[0], antes);
			assertEquals("/error.jsp", r.vista);
			assertTrue(caso[0] + ": " + r.get("error"), ((String) r.get("error")).startsWith(
					"Error en las sintaxis del archivo " + new File(cfg, caso[0]).getPath()));
		}
	}

	@Test
	public void leerFallaSiFaltaUnFichero() throws Exception {
		resultado(peticion(administrador(), "accion", "escribirCFG"));
		for (String f : FICHEROS) {
			File fichero = new File(cfg, f), aparte = new File(save, f);
			// Each file is moved into save and moved back before the assertion, so the next
			// iteration again starts with all nine files.
			assertTrue(fichero.renameTo(aparte));
			Respuesta r = peticion(administrador(), "accion", "leerCFG");
			assertTrue(aparte.renameTo(fichero));
			assertEquals("Error en la apertura del archivo " + fichero.getPath(), r.get("error"));
		}
	}

	@Test
	public void escribirFallaSiNoPuedeAbrirUnFichero() throws Exception {
		for (String f : FICHEROS) {
			File fichero = new File(cfg, f);
			fichero.delete();
			// A directory with the file's name cannot be opened for writing; it stays empty, so
			// delete removes it before the assertion.
			assertTrue(fichero.mkdir());
			Respuesta r = peticion(administrador(), "accion", "escribirCFG");
			assertTrue(fichero.delete());
			assertEquals(f, "Error en la escritura de los archivos", r.get("error"));
		}
	}
}
