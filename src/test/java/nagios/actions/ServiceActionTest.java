/*
 * Tests the service actions and holds helpers shared with PlntServiceActionTest. datosBase empties
 * the configuration and inserts one host, one time period, one command and two contact groups.
 * alta creates a service from PROPIOS or other pairs and returns its id, and valor reads one
 * stored setting. Each test sends requests through peticion, then checks the view, the "resultado"
 * follow-up action or the error text, and the rows in na_services and na_srvattrs.
 */
package nagios.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.ConfigurationObjects.HostTO;
import nagios.ConfigurationObjects.ServiceTO;

import org.junit.Before;
import org.junit.Test;

public class ServiceActionTest extends PruebaController {

	/** Los ajustes que un servicio sin plantilla debe dar, con el grupo de contactos admins. */
	static final String[] PROPIOS = {"host_name", "web1", "host_nameovrd", "ovrd", "check_command", "check_http",
			"check_commandovrd", "ovrd", "command_arguments", "!80", "max_check_attempts", "3", "normal_check_interval", "5",
			"retry_check_interval", "1", "check_period", "24x7", "notification_interval", "30", "notification_period", "24x7",
			"notification_options", "w,c,r", "contact_groups", "admins", "contact_groupsovrd", "ovrd"};

	/**
	 * Appends b after a in a new array, so con({"a","b"}, "c") gives {"a","b","c"}. Neither input
	 * is changed, which lets shared constants such as PROPIOS be reused.
	 */
	static String[] con(String[] a, String... b) {
		String[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/** Copia de los pares con el valor de nombre cambiado. */
	static String[] cambia(String[] a, String nombre, String valor) {
		// Works on a clone, so the array passed in, e.g. PROPIOS, is left unmodified.
		String[] r = a.clone();
		// The value sits right after the first element equal to nombre. For max_check_attempts, at
		// index 10 in PROPIOS, index 11 changes from "3". If nombre is absent, indexOf gives -1
		// and element 0 is overwritten instead.
		r[Arrays.asList(a).indexOf(nombre) + 1] = valor;
		return r;
	}

	/** Host, periodo, comando y dos grupos de contactos, en tablas vacías. */
	static void datosBase() throws Exception {
		// Runs before the inserts; later id lookups and row counts assume these rows are the only
		// configuration.
		vaciaConfiguracion();
		sql("INSERT INTO na_hosts (id_host,hostname,alias,addrs) VALUES ('host_1','web1','Web','10.0.0.1')");
		sql("INSERT INTO na_timeperds (timename,alias) VALUES ('24x7','Siempre')");
		sql("INSERT INTO na_commands (commname,commline,notifica) VALUES ('check_http','$USER1$/check_http','0')");
		// Two groups let tests assign admins and still see otros offered as unassigned.
		sql("INSERT INTO na_contgrps (cgname,alias) VALUES ('admins','Admins'),('otros','Otros')");
	}

	@Before
	public void prepara() throws Exception {
		// Every test starts from the same base rows.
		datosBase();
	}

	private String alta(String descripcion, String... mas) throws Exception {
		// The action and description come first, followed by the extra pairs, usually PROPIOS.
		Respuesta r = peticion(administrador(), con(new String[] {"accion", "insertarService", "service_description", descripcion}, mas));
		assertEquals("listarServices", ((Map<?, ?>) r.get("resultado")).get("accion"));
		// Services are found by their description. get(0) throws when the insert stored no row.
		return filas("SELECT id_srv FROM na_services WHERE descr=?", descripcion).get(0)[0];
	}

	private String valor(String id, String tipo) throws Exception {
		// Both value and ovrd are selected, but only the value of the first matching row is
		// returned.
		return filas("SELECT value,ovrd FROM na_srvattrs WHERE id_srv=? AND typename=?", id, tipo).get(0)[0];
	}

	@Test
	public void altaServiceFormDaLasListas() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "altaServiceForm");
		assertEquals("Services/altaServiceForm.jsp", r.vista);
		assertEquals("web1", ((HostTO[]) r.get("hosts"))[0].getHost_name().getValue());
		// The form offers both contact groups from datosBase.
		assertEquals(2, ((ContactgroupTO[]) r.get("contactgroups")).length);
	}

	@Test
	public void insertarServiceGuardaSusAjustesYElGrupoPropio() throws Exception {
		String id = alta("HTTP", PROPIOS);
		// command_arguments is stored exactly as sent, "!80".
		assertEquals("!80", valor(id, "command_arguments"));
		assertArrayEquals(new String[] {"admins", "1"},
				filas("SELECT value,ovrd FROM na_srvattrs WHERE id_srv=? AND typename='contact_groups'", id).get(0));
	}

	@Test
	public void listarServicesMuestraLaPlantillaPorNombre() throws Exception {
		// The template takes PROPIOS with host_name blanked, so it names no host.
		Respuesta r = peticion(administrador(), con(new String[] {"accion", "insertarPlntService", "name", "plnt_http"}, cambia(PROPIOS, "host_name", "")));
		assertEquals("listarPlntServices", ((Map<?, ?>) r.get("resultado")).get("accion"));
		// alta asserts that the insert succeeds even though PING sends only host_name and
		// plantilla besides its description.
		alta("PING", "host_name", "web1", "plantilla", "plnt_http");
		r = peticion(administrador(), "accion", "listarServices");
		assertEquals("Services/listarServices.jsp", r.vista);
		ServiceTO[] s = (ServiceTO[]) r.get("datos");
		// The listing holds only PING, not the template, and shows the template by name.
		assertEquals(1, s.length);
		assertEquals("plnt_http", s[0].getTemplate().getValue());
	}

	@Test
	public void verServiceOfreceSoloLosGruposNoAsignados() throws Exception {
		String id = alta("HTTP", PROPIOS);
		Respuesta r = peticion(administrador(), "accion", "verService", "Id_Service", id);
		assertEquals("Services/verService.jsp", r.vista);
		assertEquals("HTTP", ((ServiceTO) r.get("datos")).getService_description().getValue());
		ContactgroupTO[] libres = (ContactgroupTO[]) r.get("contactgroups");
		// admins is already assigned through PROPIOS, so only otros is left to offer.
		assertEquals(1, libres.length);
		assertEquals("otros", libres[0].getContactgroup_name());
	}

	@Test
	public void actualizarServiceCambiaLosAjustes() throws Exception {
		String id = alta("HTTP", PROPIOS);
		Respuesta r = peticion(administrador(), con(new String[] {"accion", "actualizarService", "Id_Service", id,
				"service_description", "HTTP", "plantilla", ""}, cambia(PROPIOS, "max_check_attempts", "7")));
		assertEquals("verService&Id_Service=" + id, ((Map<?, ?>) r.get("resultado")).get("accion"));
		assertEquals("7", valor(id, "max_check_attempts"));
	}

	@Test
	public void actualizarServiceQuitaYAnadeGrupos() throws Exception {
		String id = alta("HTTP", PROPIOS);
		// otros is added before admins is removed, and the result is a single contact_groups row
		// for otros.
		peticion(administrador(), "accion", "actualizarService", "Id_Service", id, "inserta_contact_group", "otros");
		Respuesta r = peticion(administrador(), "accion", "actualizarService", "Id_Service", id, "elimina_contact_group", "admins");
		assertEquals("verService&Id_Service=" + id, ((Map<?, ?>) r.get("resultado")).get("accion"));
		assertEquals("otros", valor(id, "contact_groups"));
		assertEquals(1, filas("SELECT * FROM na_srvattrs WHERE id_srv=? AND typename='contact_groups'", id).size());
	}

	@Test
	public void borrarServiceQuitaElServicio() throws Exception {
		String id = alta("HTTP", PROPIOS);
		Respuesta r = peticion(administrador(), "accion", "borrarService", "Id_Service", id);
		assertEquals("listarServices", ((Map<?, ?>) r.get("resultado")).get("accion"));
		assertEquals(0, filas("SELECT * FROM na_services").size());
	}

	@Test
	public void sinDescripcionNoSeInserta() throws Exception {
		Respuesta r = peticion(administrador(), con(new String[] {"accion", "insertarService", "service_description", ""}, PROPIOS));
		assertEquals("No se han introducido todos los parámetros imprescindibles", r.get("error"));
		assertEquals(0, filas("SELECT * FROM na_services").size());
	}

	@Test
	public void unAjusteQueNiElFormularioNiLaPlantillaDanSeRechaza() throws Exception {
		Respuesta r = peticion(administrador(), con(new String[] {"accion", "insertarService", "service_description", "HTTP"},
				cambia(PROPIOS, "check_period", "")));
		assertEquals("/error.jsp", r.vista);
		assertEquals("No se han introducido todos los parámetros necesarios", r.get("error"));
		String id = alta("HTTP", PROPIOS);
		r = peticion(administrador(), con(new String[] {"accion", "actualizarService", "Id_Service", id,
				"service_description", "HTTP", "plantilla", ""}, cambia(PROPIOS, "check_period", "")));
		assertEquals("No se han introducido todos los parámetros necesarios", r.get("error"));
		// The failed update leaves check_period at the 24x7 stored by alta.
		assertEquals("24x7", valor(id, "check_period"));
	}

	@Test
	public void noAdministradorRechazado() throws Exception {
		String id = alta("HTTP", PROPIOS);
		// Each request carries the same full parameter set an administrator would send, and the
		// error must mention administrador.
		for (String accion : new String[] {"altaServiceForm", "insertarService", "actualizarService", "borrarService"}) {
			Respuesta r = peticion(noAdministrador("x@example.org"),
					con(new String[] {"accion", accion, "Id_Service", id, "service_description", "OTRO", "plantilla", ""}, PROPIOS));
			assertTrue(accion, ((String) r.get("error")).contains("administrador"));
		}
		assertEquals(1, filas("SELECT * FROM na_services").size());
		// The service keeps its description HTTP rather than OTRO.
		assertEquals("HTTP", valor(id, "service_description"));
		// A non-administrator gets no datos attribute from the listing.
		assertNull(peticion(noAdministrador("x@example.org"), "accion", "listarServices").get("datos"));
	}

	@Test
	public void verServiceConUnGrupoDeContactosBorrado() throws Exception {
		String id = alta("HTTP", PROPIOS);
		// Only the na_contgrps row is deleted, so the service's contact_groups setting still names
		// admins. The view must still load and offer otros.
		sql("DELETE FROM na_contgrps WHERE cgname='admins'");
		Respuesta r = peticion(administrador(), "accion", "verService", "Id_Service", id);
		assertEquals("otros", ((ContactgroupTO[]) r.get("contactgroups"))[0].getContactgroup_name());
	}
}
