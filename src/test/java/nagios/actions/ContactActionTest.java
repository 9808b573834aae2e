/*
 * Covers contacts and contact templates through the controller harness, checking views, response
 * attributes and the rows in na_contacts and na_contattrs. Setup empties the configuration and
 * seeds a 24x7 time period, a notifying command avisa, a non-notifying command comprueba and a
 * linux platform. It then creates the template plnt-base (contact name base) and the contact ana
 * through the real insert actions, so every later test depends on those inserts succeeding.
 * Requests are alternating name and value strings, and une appends extra pairs to the shared
 * notification settings in PROPIOS. Requests pick a template by its name field, while
 * na_contacts.template stores the template's id_contact.
 */
package nagios.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.CommandTO;
import nagios.ConfigurationObjects.ContactTO;
import nagios.DAO.oracle.OracleDAOFactory;

import org.junit.Before;
import org.junit.Test;

/** Contactos (ContactAction) y plantillas de contacto (TemplateAction). */
public class ContactActionTest extends PruebaController {

	/**
	 * Built once for the class; every request sent through pide runs as this administrator.
	 */
	private static final AdmUserTO ADMIN = administrador();
	/**
	 * Notification periods, options and commands as name and value pairs. Requests that include
	 * them pass the required-settings check, which sinPeriodosNiOpcionesNiPlantillaNoSeGuarda
	 * shows failing without them.
	 */
	private static final String[] PROPIOS = {"host_notification_period", "24x7", "service_notification_period", "24x7",
			"host_notification_options", "d,u,r", "service_notification_options", "w,u,c,r",
			"host_notification_commands", "avisa", "service_notification_commands", "avisa"};

	/**
	 * Returns a followed by b, e.g. une({"x","1"}, "y","2") gives x,1,y,2; because both parts have
	 * an even length, the appended fields stay aligned as pairs after PROPIOS.
	 */
	private static String[] une(String[] a, String... b) {
		String[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static Respuesta pide(String... parametros) throws Exception {
		return peticion(ADMIN, parametros);
	}

	/**
	 * Takes the first matching row, so a name with no contact raises an index error instead of
	 * returning null.
	 */
	private static String id(String contname) throws Exception {
		return filas("SELECT id_contact FROM na_contacts WHERE contname=?", contname).get(0)[0];
	}

	/**
	 * Reads one stored attribute value of a contact by its type name, again taking the first row.
	 */
	private static String attr(String id, String typename) throws Exception {
		return filas("SELECT value FROM na_contattrs WHERE id_contact=? AND typename=?", id, typename).get(0)[0];
	}

	/**
	 * Asserts the error view before returning the message, so callers can compare the exact text
	 * or only a fragment of it.
	 */
	private static String error(Respuesta r) {
		assertEquals("/error.jsp", r.vista);
		return (String) r.get("error");
	}

	/**
	 * accion in the result map is where the generic page goes next: listarContacts after contact
	 * writes, listarPlntContacts after template writes.
	 */
	private static void correcto(Respuesta r, String accion) {
		assertEquals("/resGenerico.jsp", r.vista);
		assertEquals(accion, ((Map<?, ?>) r.get("resultado")).get("accion"));
	}

	@Before
	public void datos() throws Exception {
		vaciaConfiguracion();
		sql("INSERT INTO na_timeperds (timename,alias) VALUES ('24x7','Siempre')");
		// Only avisa has notifica 1, and the forms below offer exactly one command, avisa, so
		// comprueba is left out of the command lists.
		sql("INSERT INTO na_commands (commname,commline,notifica) VALUES ('avisa','/bin/true','1'),('comprueba','/bin/true','0')");
		sql("INSERT INTO na_platforms (platform) VALUES ('linux')");
		// The template's contact_name base and its name plnt-base differ, which lets tests tell a
		// lookup by name from a lookup by contact name.
		correcto(pide(une(PROPIOS, "accion", "insertarPlntContact", "contact_name", "base", "name", "plnt-base",
				"alias", "Base")), "listarPlntContacts");
		correcto(pide(une(PROPIOS, "accion", "insertarContact", "contact_name", "ana", "alias", "Ana",
				"email", "ana@example.org", "plataforma", "linux")), "listarContacts");
	}

	@Test
	public void listarContactsMuestraElNombreDeLaPlantilla() throws Exception {
		// plantilla carries the template's name, and the list shows that name back rather than the
		// stored id.
		correcto(pide("accion", "insertarContact", "contact_name", "luis", "alias", "Luis", "plantilla", "plnt-base"),
				"listarContacts");
		Respuesta r = pide("accion", "listarContacts");
		assertEquals("Contacts/listarContacts.jsp", r.vista);
		ContactTO[] datos = (ContactTO[]) r.get("datos");
		ContactTO luis = Arrays.stream(datos).filter(c -> c.getContact_name().getValue().equals("luis")).findFirst().get();
		assertEquals("plnt-base", luis.getTemplate().getValue());
	}

	@Test
	public void quienNoEsAdministradorVeSoloLosContactosConSuCorreo() throws Exception {
		// eva's email is what the non-administrator filter matches; ana's contact, which has
		// another address, is left out, leaving exactly one entry.
		pide(une(PROPIOS, "accion", "insertarContact", "contact_name", "eva", "alias", "Eva", "email", "eva@example.org"));
		ContactTO[] datos = (ContactTO[]) peticion(noAdministrador("eva@example.org"), "accion", "listarContacts").get("datos");
		assertEquals(1, datos.length);
		assertEquals("eva", datos[0].getContact_name().getValue());
	}

	@Test
	public void listarContactsCierraLaConexion() throws Exception {
		pide("accion", "listarContacts");
		assertFalse(OracleDAOFactory.getInstance().isConnection());
	}

	@Test
	public void quienNoEsAdministradorSoloActualizaYBorraSuContacto() throws Exception {
		pide(une(PROPIOS, "accion", "insertarContact", "contact_name", "eva", "alias", "Eva", "email", "eva@example.org"));
		AdmUserTO eva = noAdministrador("eva@example.org");
		// A complete update form for someone else's contact still fails on the permission check
		// rather than on validation, and the alias read afterwards confirms nothing was written.
		assertEquals("El usuario no es administrador", error(peticion(eva, une(PROPIOS, "accion", "actualizarContact",
				"id_contact", id("ana"), "contact_name", "ana", "alias", "Otra", "name", "", "plantilla", "", "register", "1",
				"plataforma", "linux", "email", "ana@example.org", "pager", "", "addressx", ""))));
		assertEquals("El usuario no es administrador", error(peticion(eva, "accion", "borrarContact", "id_contact", id("ana"))));
		assertEquals("Ana", attr(id("ana"), "alias"));
		// The same user may delete the contact whose email matches their own.
		correcto(peticion(eva, "accion", "borrarContact", "id_contact", id("eva")), "listarContacts");
	}

	@Test
	public void verContactDaLaPlantillaPorSuNombre() throws Exception {
		pide("accion", "insertarContact", "contact_name", "luis", "alias", "Luis", "plantilla", "plnt-base");
		Respuesta r = pide("accion", "verContact", "id_contact", id("luis"));
		assertEquals("Contacts/verContact.jsp", r.vista);
		assertEquals("plnt-base", ((ContactTO) r.get("datos")).getTemplate().getValue());
		// Besides the contact, the response carries the template object itself under plantilla,
		// and plntdisponibles holds the one template that exists.
		assertEquals("base", ((ContactTO) r.get("plantilla")).getContact_name().getValue());
		assertEquals(1, ((ContactTO[]) r.get("plntdisponibles")).length);
		assertEquals("avisa", ((CommandTO[]) r.get("commands"))[0].getCommand_name());
		assertNotNull(r.get("timeperiods"));
		assertNotNull(r.get("platforms"));
	}

	@Test
	public void altaContactFormDaLasListas() throws Exception {
		Respuesta r = pide("accion", "altaContactForm");
		assertEquals("Contacts/altaContactForm.jsp", r.vista);
		assertEquals(1, ((CommandTO[]) r.get("commands")).length);
		assertNotNull(r.get("timeperiods"));
		assertNotNull(r.get("platforms"));
		// plnt-base is the only template, so it is the first entry offered.
		assertEquals("plnt-base", ((ContactTO[]) r.get("plntdisponibles"))[0].getName().getValue());
	}

	@Test
	public void insertarContactConPlantillaPorSuNombre() throws Exception {
		correcto(pide("accion", "insertarContact", "contact_name", "luis", "alias", "Luis", "plantilla", "plnt-base"),
				"listarContacts");
		// The template column holds base's id_contact, not the text plnt-base that was submitted.
		assertEquals(id("base"), filas("SELECT template FROM na_contacts WHERE contname='luis'").get(0)[0]);
	}

	@Test
	public void actualizarContactGuardaLaPlataforma() throws Exception {
		String id = id("ana");
		// Sending a template with the update links ana to base, and the platform is stored both as
		// a column and as an attribute.
		correcto(pide(une(PROPIOS, "accion", "actualizarContact", "id_contact", id, "contact_name", "ana", "alias", "Ana B",
				"name", "", "plantilla", "plnt-base", "register", "1", "plataforma", "linux", "email", "ana@example.org",
				"pager", "", "addressx", "")), "listarContacts");
		assertEquals("linux", filas("SELECT platform FROM na_contacts WHERE id_contact=?", id).get(0)[0]);
		assertEquals("linux", attr(id, "plataforma"));
		assertEquals("Ana B", attr(id, "alias"));
		assertEquals(id("base"), filas("SELECT template FROM na_contacts WHERE id_contact=?", id).get(0)[0]);
	}

	@Test
	public void borrarContact() throws Exception {
		String id = id("ana");
		correcto(pide("accion", "borrarContact", "id_contact", id), "listarContacts");
		assertTrue(filas("SELECT * FROM na_contattrs WHERE id_contact=?", id).isEmpty());
		assertEquals("Contacts/listarContacts.jsp", pide("accion", "listarContacts").vista);
	}

	@Test
	public void sinNombreOSinAliasNoSeInserta() throws Exception {
		// A missing contact_name, an empty alias, or a template sent with only a name are each
		// rejected with a message containing imprescindibles.
		assertTrue(error(pide(une(PROPIOS, "accion", "insertarContact", "alias", "Sin nombre"))).contains("imprescindibles"));
		assertTrue(error(pide(une(PROPIOS, "accion", "insertarContact", "contact_name", "pepe", "alias", "")))
				.contains("imprescindibles"));
		assertTrue(error(pide("accion", "insertarPlntContact", "name", "p")).contains("imprescindibles"));
	}

	@Test
	public void sinPeriodosNiOpcionesNiPlantillaNoSeGuarda() throws Exception {
		// Without notification settings and without a template to inherit them from, an insert is
		// refused; the update case sends every setting empty with an empty template to reach the
		// same check.
		assertEquals("No se han insertado todos los parámetros necesarios",
				error(pide("accion", "insertarContact", "contact_name", "pepe", "alias", "Pepe", "host_notification_period", "24x7")));
		String[] vacios = {"host_notification_period", "", "service_notification_period", "", "host_notification_options", "",
				"service_notification_options", ""};
		assertEquals("No se han insertado todos los parámetros necesarios", error(pide(une(vacios, "accion", "actualizarContact",
				"id_contact", id("ana"), "contact_name", "ana", "alias", "Ana", "plantilla", ""))));
	}

	@Test
	public void plantillaDesconocida() throws Exception {
		// An unknown template name is refused on insert and on update, even when the update
		// carries the full settings.
		assertEquals("No se encuentra la plantilla",
				error(pide("accion", "insertarContact", "contact_name", "pepe", "alias", "Pepe", "plantilla", "no-hay")));
		assertEquals("No se encuentra la plantilla", error(pide(une(PROPIOS, "accion", "actualizarContact",
				"id_contact", id("ana"), "contact_name", "ana", "alias", "Ana", "plantilla", "no-hay"))));
	}

	@Test
	public void apostrofoEnAliasYCorreo() throws Exception {
		// Apostrophes in the alias and the email must survive storage, the non-administrator
		// lookup by email, and a later update.
		correcto(pide(une(PROPIOS, "accion", "insertarContact", "contact_name", "obrien", "alias", "O'Brien",
				"email", "o'brien@example.org")), "listarContacts");
		ContactTO[] datos = (ContactTO[]) peticion(noAdministrador("o'brien@example.org"), "accion", "listarContacts").get("datos");
		assertEquals("obrien", datos[0].getContact_name().getValue());
		String id = id("obrien");
		correcto(pide(une(PROPIOS, "accion", "actualizarContact", "id_contact", id, "contact_name", "obrien",
				"alias", "Ann O'Brien", "name", "", "plantilla", "", "register", "1", "plataforma", "",
				"email", "ann.o'brien@example.org", "pager", "", "addressx", "")), "listarContacts");
		assertEquals("Ann O'Brien", filas("SELECT alias FROM na_contacts WHERE id_contact=?", id).get(0)[0]);
		assertEquals("ann.o'brien@example.org", attr(id, "email"));
	}

	@Test
	public void insertarPlntContactConPlantillaDesconocida() throws Exception {
		// For templates an unknown parent gives a different message than for contacts, and no row
		// named hija is left behind.
		assertEquals("Error al identificar la plantilla", error(pide(une(PROPIOS, "accion", "insertarPlntContact",
				"contact_name", "hija", "name", "plnt-hija", "plantilla", "no-hay"))));
		assertTrue(filas("SELECT * FROM na_contacts WHERE contname='hija'").isEmpty());
	}

	@Test
	public void listarPlntContactsMuestraElPadre() throws Exception {
		pide("accion", "insertarPlntContact", "contact_name", "hija", "name", "plnt-hija", "plantilla", "plnt-base");
		Respuesta r = pide("accion", "listarPlntContacts");
		assertEquals("Contacts/listarPlntContacts.jsp", r.vista);
		ContactTO[] datos = (ContactTO[]) r.get("datos");
		// Index 1 expects plnt-hija to come after the seeded template in the list; its template
		// field shows the parent's name.
		assertEquals("plnt-hija", datos[1].getName().getValue());
		assertEquals("plnt-base", datos[1].getTemplate().getValue());
	}

	@Test
	public void verPlntContactDaElNombreDelPadre() throws Exception {
		pide("accion", "insertarPlntContact", "contact_name", "hija", "name", "plnt-hija", "plantilla", "plnt-base");
		Respuesta r = pide("accion", "verPlntContact", "id_contact", id("hija"));
		assertEquals("Contacts/verPlntContact.jsp", r.vista);
		assertEquals("plnt-base", ((ContactTO) r.get("datos")).getTemplate().getValue());
		assertEquals("plnt-base", ((ContactTO) r.get("plantilla")).getName().getValue());
		// A template with no parent returns an empty string as its template value.
		assertEquals("", ((ContactTO) pide("accion", "verPlntContact", "id_contact", id("base")).get("datos")).getTemplate().getValue());
	}

	@Test
	public void altaPlntContactFormDaLasListas() throws Exception {
		Respuesta r = pide("accion", "altaPlntContactForm");
		assertEquals("Contacts/altaPlntContactForm.jsp", r.vista);
		assertEquals(1, ((CommandTO[]) r.get("commands")).length);
		assertNotNull(r.get("timeperiods"));
		assertNotNull(r.get("platforms"));
		assertEquals(1, ((ContactTO[]) r.get("plntdisponibles")).length);
	}

	@Test
	public void insertarPlntContactConPadre() throws Exception {
		correcto(pide(une(PROPIOS, "accion", "insertarPlntContact", "contact_name", "hija", "name", "plnt-hija",
				"plantilla", "plnt-base", "plataforma", "linux")), "listarPlntContacts");
		assertEquals(Arrays.asList(id("base"), "linux", "plnt-hija"), Arrays.asList(
				filas("SELECT template,platform,name FROM na_contacts WHERE contname='hija'").get(0)));
	}

	@Test
	public void actualizarPlntContactConservaElPadre() throws Exception {
		pide("accion", "insertarPlntContact", "contact_name", "hija", "name", "plnt-hija", "plantilla", "plnt-base");
		String id = id("hija");
		// The parent value is read from verPlntContact and sent back unchanged, as the edit form
		// would send it, so the update must map that name back to base's id.
		ContactTO d = (ContactTO) pide("accion", "verPlntContact", "id_contact", id).get("datos");
		// plantillaovrd is sent with the parent, and contact_name is changed to hija2 so the
		// rename is checked together with the kept parent and platform.
		correcto(pide(une(PROPIOS, "accion", "actualizarPlntContact", "id_contact", id, "contact_name", "hija2",
				"alias", "Hija", "name", "plnt-hija", "plataforma", "linux", "plantilla", (String) d.getTemplate().getValue(),
				"plantillaovrd", "ovrd", "email", "", "pager", "", "addressx", "")), "listarPlntContacts");
		assertEquals(Arrays.asList(id("base"), "hija2", "linux"), Arrays.asList(
				filas("SELECT template,contname,platform FROM na_contacts WHERE id_contact=?", id).get(0)));
	}

	@Test
	public void borrarPlntContact() throws Exception {
		String id = id("base");
		correcto(pide("accion", "borrarPlntContact", "id_contact", id), "listarPlntContacts");
		// Deleting the template also clears its attribute rows, and the template list still
		// renders afterwards.
		assertTrue(filas("SELECT * FROM na_contattrs WHERE id_contact=?", id).isEmpty());
		assertEquals("Contacts/listarPlntContacts.jsp", pide("accion", "listarPlntContacts").vista);
	}
}
