/*
 * Covers hosts and host templates through the controller harness, checking views, response
 * attributes and rows in na_hosts and na_hostsattrs. Setup empties the configuration, seeds a 24x7
 * period, the command check-ping and the groups admins and redes. Through the real actions it then
 * creates a template with host_name plnt_base and name base holding admins, a host web1 built on
 * that template, and a host propio with its own settings and admins. Update tests send a whole
 * form built by actualizacion, where unsent fields are empty strings. Requests name templates by
 * their name field, and the stored link is the template's id_host.
 */
package nagios.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.ConfigurationObjects.HostTO;

import org.junit.Before;
import org.junit.Test;

/** Hosts (HostAction) y plantillas de host (TemplateAction). */
public class HostActionTest extends PruebaController {

	/**
	 * Built once for the class; every administrator request runs as this user.
	 */
	private static final AdmUserTO ADMIN = administrador();
	/** Los campos que envían los formularios de actualización (verHost, verPlntHost). */
	private static final String[] CAMPOS = {"host_name", "alias", "address", "plataforma", "register", "name",
			"plantilla", "check_command", "max_check_attempts", "check_interval", "active_checks_enabled",
			"passive_checks_enabled", "check_period", "obsess_over_host", "check_freshness", "freshness_threshold",
			"event_handler", "event_handler_enabled", "low_flap_threshold", "high_flap_threshold",
			"flap_detection_enabled", "process_perf_data", "retain_status_information",
			"retain_nonstatus_information", "notification_interval", "notification_period", "notification_options",
			"notifications_enabled", "stalking_options"};
	/**
	 * Check and notification settings for hosts and templates that have no template supplying
	 * them; appended to requests with con.
	 */
	private static final String[] AJUSTES = {"max_check_attempts", "3", "check_period", "24x7",
			"notification_interval", "30", "notification_period", "24x7", "notification_options", "d,r"};

	/** Una plantilla plnt_base (con el grupo admins), un host web1 de ella y un host propio con sus ajustes. */
	@Before
	public void datos() throws Exception {
		vaciaConfiguracion();
		sql("INSERT INTO na_timeperds (timename, alias) VALUES ('24x7', 'Siempre')");
		sql("INSERT INTO na_commands (commname, commline, notifica) VALUES ('check-ping', '/bin/true', '0')");
		sql("INSERT INTO na_contgrps (cgname, alias) VALUES ('admins', 'Administradores'), ('redes', 'Redes')");
		// The setup requests' results are not asserted, so a broken insert shows up in later tests
		// rather than here.
		peticion(ADMIN, con(new String[] {"accion", "insertarPlntHost", "host_name", "plnt_base", "alias", "Base",
				"name", "base", "contact_groups", "admins"}, AJUSTES));
		peticion(ADMIN, "accion", "insertarHost", "host_name", "web1", "alias", "Web", "address", "10.0.0.1",
				"plantilla", "base");
		// checkcommandovrd set to ovrd makes check_command stored with ovrd 1, as
		// insertarHostGuardaSusAjustesYGrupo checks.
		peticion(ADMIN, con(new String[] {"accion", "insertarHost", "host_name", "propio", "alias", "Propio",
				"address", "10.0.0.2", "checkcommand", "check-ping", "checkcommandovrd", "ovrd",
				"contact_groups", "admins"}, AJUSTES));
	}

	/**
	 * Plain array concatenation, a then b, e.g. con({"a","1"}, "b","2") gives a,1,b,2; the name
	 * and value pairs stay aligned when both parts have an even length.
	 */
	private static String[] con(String[] a, String... b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static String id(String hostname) throws Exception {
		return filas("SELECT id_host FROM na_hosts WHERE hostname=?", hostname).get(0)[0];
	}

	/**
	 * Returns every value and ovrd pair for one attribute type, so multi-valued types such as
	 * contact_groups can be counted.
	 */
	private static List<String[]> atributo(String id, String tipo) throws Exception {
		return filas("SELECT value, ovrd FROM na_hostsattrs WHERE id_host=? AND typename=?", id, tipo);
	}

	/** Un formulario de actualización: cada campo vacío salvo los dados. */
	private static String[] actualizacion(String accion, String id, String... valores) {
		// LinkedHashMap keeps accion and id_host first and the fields in CAMPOS order; a later put
		// for the same field replaces its empty value in place rather than adding a second pair.
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("accion", accion);
		m.put("id_host", id);
		for (String c : CAMPOS) m.put(c, "");
		// valores is read as name and value pairs and must have an even length, or the last index
		// runs past the end.
		for (int i = 0; i < valores.length; i += 2) m.put(valores[i], valores[i + 1]);
		List<String> r = new ArrayList<String>();
		// Flattens the map back into alternating strings, e.g. actualizacion("actualizarHost",
		// "7", "alias", "A") begins accion, actualizarHost, id_host, 7, host_name, an empty
		// string, alias, A.
		for (Map.Entry<String, String> e : m.entrySet()) { r.add(e.getKey()); r.add(e.getValue()); }
		return r.toArray(new String[0]);
	}

	/**
	 * Asserts the generic result view and returns the next action, which after an update includes
	 * the id as a parameter.
	 */
	private static String resultado(Respuesta r) {
		assertEquals("/resGenerico.jsp", r.vista);
		return (String) ((Map<?, ?>) r.get("resultado")).get("accion");
	}

	private static void error(Respuesta r, String mensaje) {
		assertEquals("/error.jsp", r.vista);
		assertEquals(mensaje, r.get("error"));
	}

	// Hosts

	@Test
	public void listarHostsDaElNombreDeLaPlantilla() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "listarHosts");
		assertEquals("Hosts/listarHosts.jsp", r.vista);
		String plantillas = "";
		// Builds name=template for each host in the order returned; the expected string fixes the
		// order plnt_base, propio, web1, shows hosts without a template as empty and shows web1's
		// template by its name base.
		for (HostTO h : (HostTO[]) r.get("datos")) plantillas += h.getHost_name().getValue() + "=" + h.getTemplate().getValue() + ";";
		assertEquals("plnt_base=;propio=;web1=base;", plantillas);
	}

	@Test
	public void verHostConSuPlantilla() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "verHost", "id_host", id("web1"));
		assertEquals("Hosts/verHost.jsp", r.vista);
		assertEquals("base", ((HostTO) r.get("datos")).getTemplate().getValue());
		// plantilla holds the template host itself, whose first contact group is admins; the form
		// offers both groups and the single template.
		assertEquals("admins", ((HostTO) r.get("plantilla")).getContact_groups()[0].getValue());
		assertEquals(2, ((ContactgroupTO[]) r.get("contactgroups")).length);
		assertEquals(1, ((HostTO[]) r.get("plntdisponibles")).length);
	}

	@Test
	public void altaHostFormDaLasOpciones() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "altaHostForm");
		assertEquals("Hosts/altaHostForm.jsp", r.vista);
		// Setup seeded one command, one time period and two groups, and the form offers exactly
		// those.
		assertEquals(1, ((Object[]) r.get("commands")).length);
		assertEquals(1, ((Object[]) r.get("timeperiods")).length);
		assertEquals(2, ((Object[]) r.get("contactgroups")).length);
	}

	@Test
	public void insertarHostGuardaSusAjustesYGrupo() throws Exception {
		String id = id("propio");
		// check_command is stored with ovrd 1 because checkcommandovrd was sent, contact_groups
		// holds admins, and web1's template column holds the template's id.
		assertEquals("check-ping", atributo(id, "check_command").get(0)[0]);
		assertEquals("1", atributo(id, "check_command").get(0)[1]);
		assertEquals("admins", atributo(id, "contact_groups").get(0)[0]);
		assertEquals(id("plnt_base"), filas("SELECT template FROM na_hosts WHERE hostname='web1'").get(0)[0]);
	}

	@Test
	public void actualizarHostSinPlantillaGuardaElAliasYSigueAbriendose() throws Exception {
		String id = id("propio");
		// propio has no template to inherit from, so the update sends check_command and AJUSTES;
		// after saving, verHost must still render and show the new alias.
		Respuesta r = peticion(ADMIN, actualizacion("actualizarHost", id, con(new String[] {"host_name", "propio",
				"alias", "Nuevo alias", "address", "10.0.0.2", "check_command", "check-ping"}, AJUSTES)));
		assertEquals("verHost&id_host=" + id, resultado(r));
		r = peticion(ADMIN, "accion", "verHost", "id_host", id);
		assertEquals("Hosts/verHost.jsp", r.vista);
		assertEquals("Nuevo alias", ((HostTO) r.get("datos")).getAlias().getValue());
	}

	@Test
	public void anadirGrupoDeContactosAUnHost() throws Exception {
		String id = id("propio");
		// A request carrying only inserta_contact_group adds one group row without the rest of the
		// form.
		assertEquals("verHost&id_host=" + id, resultado(peticion(ADMIN, "accion", "actualizarHost", "id_host", id,
				"inserta_contact_group", "redes")));
		assertEquals(2, atributo(id, "contact_groups").size());
	}

	@Test
	public void quitarGrupoDeContactosDeUnHost() throws Exception {
		String id = id("propio");
		assertEquals("verHost&id_host=" + id, resultado(peticion(ADMIN, "accion", "actualizarHost", "id_host", id,
				"elimina_contact_group", "admins")));
		// Removing admins leaves propio with no contact_groups rows.
		assertEquals(0, atributo(id, "contact_groups").size());
	}

	@Test
	public void borrarHost() throws Exception {
		String id = id("web1");
		assertEquals("listarHosts", resultado(peticion(ADMIN, "accion", "borrarHost", "id_host", id)));
		assertEquals(0, filas("SELECT * FROM na_hosts WHERE id_host=?", id).size());
	}

	@Test
	public void insertarHostSinDireccion() throws Exception {
		// A host with no address is refused with the essential-parameters message, even though the
		// template base exists.
		error(peticion(ADMIN, "accion", "insertarHost", "host_name", "x", "alias", "X", "plantilla", "base"),
				"No se han introducido todos los parámetros imprescindibles");
	}

	@Test
	public void insertarHostSinGruposNiPlantillaQueLosTenga() throws Exception {
		// plnt_vacia has no groups, and the host sends AJUSTES but no contact_groups, so the
		// insert is refused and no row named x is written.
		peticion(ADMIN, "accion", "insertarPlntHost", "host_name", "plnt_vacia", "alias", "Vacía", "name", "vacia");
		error(peticion(ADMIN, con(new String[] {"accion", "insertarHost", "host_name", "x", "alias", "X",
				"address", "10.0.0.3", "plantilla", "vacia"}, AJUSTES)),
				"No se han introducido todos los parámetros necesarios");
		assertEquals(0, filas("SELECT * FROM na_hosts WHERE hostname='x'").size());
	}

	@Test
	public void actualizarHostSinAjusteNiPlantilla() throws Exception {
		// Only max_check_attempts is given and there is no template, so the other required
		// settings stay empty and the update is refused.
		error(peticion(ADMIN, actualizacion("actualizarHost", id("propio"), "host_name", "propio", "alias", "P",
				"address", "10.0.0.2", "max_check_attempts", "3")),
				"No se han introducido todos los parámetros necesarios");
	}

	// Plantillas de host

	@Test
	public void listarPlntHosts() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "listarPlntHosts");
		assertEquals("Hosts/listarPlntHosts.jsp", r.vista);
		// Setup made only one template, so the list starts with base.
		assertEquals("base", ((HostTO[]) r.get("datos"))[0].getName().getValue());
	}

	@Test
	public void verPlntHost() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "verPlntHost", "id_host", id("plnt_base"));
		assertEquals("Hosts/verPlntHost.jsp", r.vista);
		assertEquals("admins", ((HostTO) r.get("datos")).getContact_groups()[0].getValue());
		// The first group offered is redes rather than admins, which the template already has.
		assertEquals("redes", ((ContactgroupTO[]) r.get("contactgroups"))[0].getContactgroup_name());
	}

	@Test
	public void altaPlntHostForm() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "altaPlntHostForm");
		assertEquals("Hosts/altaPlntHostForm.jsp", r.vista);
		// The single existing template is offered as a possible parent.
		assertEquals(1, ((Object[]) r.get("plntdisponibles")).length);
	}

	@Test
	public void insertarPlntHostDeOtraPlantilla() throws Exception {
		assertEquals("listarPlntHosts", resultado(peticion(ADMIN, "accion", "insertarPlntHost", "host_name",
				"plnt_hija", "alias", "Hija", "name", "hija", "plantilla", "base")));
		// The child's plantilla attribute stores the parent's id_host, though the request named
		// the parent base.
		assertEquals(id("plnt_base"), atributo(id("plnt_hija"), "plantilla").get(0)[0]);
	}

	@Test
	public void plantillaPadreQueNoExisteEsUnErrorAlDarDeAltaYAlActualizar() throws Exception {
		// An unknown parent makes the insert fail with no row written and makes the update fail
		// with the alias left as it was.
		error(peticion(ADMIN, "accion", "insertarPlntHost", "host_name", "plnt_hija", "alias", "Hija", "name", "hija",
				"plantilla", "nohay"), "Error al identificar la plantilla");
		assertEquals(0, filas("SELECT * FROM na_hosts WHERE hostname='plnt_hija'").size());
		String id = id("plnt_base");
		error(peticion(ADMIN, actualizacion("actualizarPlntHost", id, con(new String[] {"host_name", "plnt_base",
				"alias", "Base nueva", "name", "base", "plantilla", "nohay"}, AJUSTES))), "Error al identificar la plantilla");
		assertEquals("Base", filas("SELECT alias FROM na_hosts WHERE id_host=?", id).get(0)[0]);
	}

	@Test
	public void actualizarPlntHostGuardaElAlias() throws Exception {
		String id = id("plnt_base");
		// This update names no parent and succeeds, returning to the template's own view with its
		// id.
		assertEquals("verPlntHost&id_host=" + id, resultado(peticion(ADMIN, actualizacion("actualizarPlntHost",
				id, con(new String[] {"host_name", "plnt_base", "alias", "Base nueva", "name", "base"}, AJUSTES)))));
		Respuesta r = peticion(ADMIN, "accion", "verPlntHost", "id_host", id);
		assertEquals("Base nueva", ((HostTO) r.get("datos")).getAlias().getValue());
	}

	@Test
	public void anadirGrupoDeContactosAUnaPlantilla() throws Exception {
		String id = id("plnt_base");
		assertEquals("verPlntHost&id_host=" + id, resultado(peticion(ADMIN, "accion", "actualizarPlntHost",
				"id_host", id, "inserta_contact_group", "redes")));
		// As with hosts, a bare inserta_contact_group adds a second group row to the template.
		assertEquals(2, atributo(id, "contact_groups").size());
	}

	@Test
	public void quitarGrupoDeContactosDeUnaPlantilla() throws Exception {
		String id = id("plnt_base");
		assertEquals("verPlntHost&id_host=" + id, resultado(peticion(ADMIN, "accion", "actualizarPlntHost",
				"id_host", id, "elimina_contact_group", "admins")));
		assertEquals(0, atributo(id, "contact_groups").size());
	}

	@Test
	public void borrarPlntHost() throws Exception {
		String id = id("plnt_base");
		assertEquals("listarPlntHosts", resultado(peticion(ADMIN, "accion", "borrarPlntHost", "id_host", id)));
		// The template is deleted even though web1 is built on it; only the template's own row is
		// checked.
		assertEquals(0, filas("SELECT * FROM na_hosts WHERE id_host=?", id).size());
	}

	@Test
	public void insertarPlntHostSinPrefijoPlnt() throws Exception {
		// base2 lacks the plnt prefix that every accepted template host name here carries, and is
		// refused with this message.
		error(peticion(ADMIN, "accion", "insertarPlntHost", "host_name", "base2", "alias", "B", "name", "b2"),
				"No se introducido un nombre válido para la plantilla");
	}

	@Test
	public void verConUnGrupoDeContactosBorrado() throws Exception {
		// admins is deleted while propio and plnt_base still refer to it; both views must still
		// load and offer redes first.
		sql("DELETE FROM na_contgrps WHERE cgname='admins'");
		for (String[] p : new String[][] {{"accion", "verHost", "id_host", id("propio")},
				{"accion", "verPlntHost", "id_host", id("plnt_base")}}) {
			Respuesta r = peticion(ADMIN, p);
			assertEquals("redes", ((ContactgroupTO[]) r.get("contactgroups"))[0].getContactgroup_name());
		}
	}

	@Test
	public void noAdministradorRechazado() throws Exception {
		AdmUserTO otro = noAdministrador("x@example.org");
		String id = id("propio");
		// Insert, group change and delete as a non-administrator each fail with the same message;
		// the host count of three and propio's single group show that none took effect.
		for (String[] p : new String[][] {con(new String[] {"accion", "insertarHost", "host_name", "x", "alias", "X",
				"address", "10.0.0.3", "contact_groups", "admins"}, AJUSTES),
				{"accion", "actualizarHost", "id_host", id, "inserta_contact_group", "redes"},
				{"accion", "borrarHost", "id_host", id}})
			error(peticion(otro, p), "El usuario no es administrador");
		assertEquals(3, filas("SELECT * FROM na_hosts").size());
		assertEquals(1, atributo(id, "contact_groups").size());
	}
}
