/*
 * Covers contact groups through the controller harness. Setup writes rows straight into the
 * tables: three contacts, ana, anabel and luis, with ids cont_1 to cont_3; the groups admins and
 * redes; and the memberships admins to cont_1 and redes to cont_3. Tests check the group list,
 * permissions, the view with member names and contact search, membership changes, and that failed
 * requests leave these rows as they were. Requests name members by contact name, while
 * na_cgmembers stores their id_contact, which miembros reads back.
 */
package nagios.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.ContactTO;
import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.DAO.oracle.OracleDAOFactory;

import org.junit.Before;
import org.junit.Test;

/** Grupos de contactos (ContactgroupAction). */
public class ContactgroupActionTest extends PruebaController {

	private static final AdmUserTO ADMIN = administrador();

	private static void contacto(String id, String nombre) throws Exception {
		sql("INSERT INTO na_contacts (id_contact,contname,alias) VALUES (?,?,?)", id, nombre, nombre);
		String attr = "INSERT INTO na_contattrs (id_contact,typename,value,ovrd) VALUES (?,?,?,'1')";
		sql(attr, id, "id_contact", id);
		sql(attr, id, "contact_name", nombre);
		sql(attr, id, "email", nombre + "@example.org");
	}

	private static String error(Respuesta r) {
		assertEquals("/error.jsp", r.vista);
		return (String) r.get("error");
	}

	private static void correcto(Respuesta r, String accion) {
		assertEquals("/resGenerico.jsp", r.vista);
		assertEquals(accion, ((Map<?, ?>) r.get("resultado")).get("accion"));
	}

	/**
	 * Joins a group's member ids in id order with single spaces; trim drops the trailing space,
	 * and a group with no members gives an empty string.
	 */
	private static String miembros(String grupo) throws Exception {
		StringBuilder s = new StringBuilder();
		for (String[] f : filas("SELECT id_contact FROM na_cgmembers WHERE cgname=? ORDER BY id_contact", grupo))
			s.append(f[0]).append(' ');
		return s.toString().trim();
	}

	@Before
	public void datos() throws Exception {
		vaciaConfiguracion();
		contacto("cont_1", "ana");
		contacto("cont_2", "anabel");
		contacto("cont_3", "luis");
		sql("INSERT INTO na_contgrps (cgname,alias) VALUES ('admins','Administradores'),('redes','Redes')");
		sql("INSERT INTO na_cgmembers (cgname,id_contact) VALUES ('admins','cont_1'),('redes','cont_3')");
	}

	@Test
	public void listarContactgroups() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "listarContactgroups");
		assertEquals("Contactgroups/listarContactgroups.jsp", r.vista);
		ContactgroupTO[] datos = (ContactgroupTO[]) r.get("datos");
		assertEquals(2, datos.length);
		// Both seeded groups are listed, with admins first.
		assertEquals("Administradores", datos[0].getAlias());
	}

	@Test
	public void listarContactgroupsCierraLaConexion() throws Exception {
		peticion(ADMIN, "accion", "listarContactgroups");
		assertFalse(OracleDAOFactory.getInstance().isConnection());
	}

	@Test
	public void noAdministradorNoInsertaNiActualizaNiBorra() throws Exception {
		AdmUserTO luis = noAdministrador("luis@example.org");
		// Only the insert message is compared exactly; the update and delete only need to reach
		// the error view. The counts afterwards show that none of the three took effect.
		assertEquals("No es usuario administrador", error(peticion(luis, "accion", "insertarContactgroup",
				"contactgroup_name", "web", "alias", "Web")));
		error(peticion(luis, "accion", "actualizarContactgroup", "contactgroup_name", "redes", "elimina_contact_name", "luis"));
		error(peticion(luis, "accion", "borrarContactgroup", "contactgroup_name", "admins"));
		assertEquals(2, filas("SELECT * FROM na_contgrps").size());
		assertEquals("cont_3", miembros("redes"));
	}

	@Test
	public void quienNoEsAdministradorVeSoloLosGruposDeSuContacto() throws Exception {
		ContactgroupTO[] datos = (ContactgroupTO[]) peticion(noAdministrador("luis@example.org"),
				"accion", "listarContactgroups").get("datos");
		assertEquals(1, datos.length);
		assertEquals("redes", datos[0].getContactgroup_name());
	}

	@Test
	public void verContactgroupConMiembrosYBusqueda() throws Exception {
		// contact_name acts as a search term here: ana finds both ana and anabel, with anabel
		// second, while members lists the names of the group's current members.
		Respuesta r = peticion(ADMIN, "accion", "verContactgroup", "contactgroup_name", "admins", "contact_name", "ana");
		assertEquals("Contactgroups/verContactgroup.jsp", r.vista);
		assertArrayEquals(new String[] {"ana"}, ((ContactgroupTO) r.get("datos")).getMembers());
		ContactTO[] encontrados = (ContactTO[]) r.get("contacts");
		assertEquals(2, encontrados.length);
		assertEquals("anabel", encontrados[1].getContact_name().getValue());
	}

	@Test
	public void actualizarContactgroupAgregaYQuita() throws Exception {
		// agrupa_contact_name may repeat to add several contacts in one request; the result leads
		// back to the group's view with its name as a parameter.
		correcto(peticion(ADMIN, "accion", "actualizarContactgroup", "contactgroup_name", "admins",
				"agrupa_contact_name", "anabel", "agrupa_contact_name", "luis"), "verContactgroup&contactgroup_name=admins");
		assertEquals("cont_1 cont_2 cont_3", miembros("admins"));
		correcto(peticion(ADMIN, "accion", "actualizarContactgroup", "contactgroup_name", "admins",
				"elimina_contact_name", "ana"), "verContactgroup&contactgroup_name=admins");
		// elimina_contact_name removes only the named member, leaving the two just added.
		assertEquals("cont_2 cont_3", miembros("admins"));
	}

	@Test
	public void altaContactgroupForm() throws Exception {
		assertEquals("Contactgroups/altaContactgroupForm.jsp", peticion(ADMIN, "accion", "altaContactgroupForm").vista);
	}

	@Test
	public void insertarContactgroup() throws Exception {
		correcto(peticion(ADMIN, "accion", "insertarContactgroup", "contactgroup_name", "web", "alias", "Web"),
				"listarContactgroups");
		assertEquals("Web", filas("SELECT alias FROM na_contgrps WHERE cgname='web'").get(0)[0]);
	}

	@Test
	public void borrarContactgroupBorraSusMiembros() throws Exception {
		// Deleting a group also removes its rows in na_cgmembers.
		correcto(peticion(ADMIN, "accion", "borrarContactgroup", "contactgroup_name", "admins"), "listarContactgroups");
		assertTrue(filas("SELECT * FROM na_contgrps WHERE cgname='admins'").isEmpty());
		assertEquals("", miembros("admins"));
	}

	@Test
	public void sinNombreOSinAliasNoSeInserta() throws Exception {
		String falta = "No se han introducido los parámetros necesarios";
		// An empty name and an empty alias each produce the same missing-parameters message.
		assertEquals(falta, error(peticion(ADMIN, "accion", "insertarContactgroup", "contactgroup_name", "", "alias", "A")));
		assertEquals(falta, error(peticion(ADMIN, "accion", "insertarContactgroup", "contactgroup_name", "web", "alias", "")));
	}

	@Test
	public void grupoDuplicadoNoSeInserta() throws Exception {
		// The duplicate only has to fail; the original alias must survive.
		error(peticion(ADMIN, "accion", "insertarContactgroup", "contactgroup_name", "admins", "alias", "Otro"));
		assertEquals("Administradores", filas("SELECT alias FROM na_contgrps WHERE cgname='admins'").get(0)[0]);
	}

	@Test
	public void miembroQueNoEsContacto() throws Exception {
		// An unknown contact name is refused, and admins keeps only cont_1.
		assertTrue(error(peticion(ADMIN, "accion", "actualizarContactgroup", "contactgroup_name", "admins",
				"agrupa_contact_name", "nadie")).startsWith("No se identifica el nombre"));
		assertEquals("cont_1", miembros("admins"));
	}
}
