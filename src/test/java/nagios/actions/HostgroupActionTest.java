/*
 * Exercises the hostgroup actions through the test controller helpers. Each test sends a request
 * with peticion as an administrator or a non-administrator, then checks the chosen view, the
 * request attributes and the table rows read back with filas. The @Before method rebuilds the same
 * data before every test, so each test starts with one group holding one of two hosts, plus a
 * single platform. The helpers resultado and miembros reduce a response and the membership table
 * to strings that assertions compare directly.
 */
package nagios.actions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.HostTO;
import nagios.ConfigurationObjects.HostgroupTO;
import nagios.DAO.oracle.OracleDAOFactory;

import org.junit.Before;
import org.junit.Test;

public class HostgroupActionTest extends PruebaController {

	/**
	 * Created once when the class loads and shared by every test and every request in it.
	 */
	private static final AdmUserTO ADMIN = administrador();

	/** Dos hosts, web1 en el grupo web y web2 fuera. */
	@Before
	public void datos() throws Exception {
		// Runs before the inserts; exact counts later on, such as one platform in
		// altaHostgroupForm, depend on these rows being the only ones.
		vaciaConfiguracion();
		sql("INSERT INTO na_hosts (id_host, hostname, alias, addrs) VALUES ('hg_1', 'web1', 'Web 1', '10.0.0.1'), ('hg_2', 'web2', 'Web 2', '10.0.0.2')");
		sql("INSERT INTO na_hostgrps (hostgrp, alias) VALUES ('web', 'Servidores web')");
		// Only hg_1 (web1) is a member, and hg_2 stays outside so tests can add it.
		sql("INSERT INTO na_hgmembers (hostgrp, id_host) VALUES ('web', 'hg_1')");
		// This single platform is what altaHostgroupForm counts and what insertarHostgroup refers
		// to.
		sql("INSERT INTO na_platforms (platform) VALUES ('linux')");
	}

	/**
	 * Fails unless the request ended on the generic result page, then reads the "accion" entry of
	 * the "resultado" map, the follow-up action stored there, e.g. "listarHostgroups" after an
	 * insert.
	 */
	private static String resultado(Respuesta r) {
		assertEquals("/resGenerico.jsp", r.vista);
		return (String) ((Map<?, ?>) r.get("resultado")).get("accion");
	}

	private static String miembros() throws Exception {
		String m = "";
		// Appends each member id of group web followed by ";", sorted by id so the string is
		// stable. With both hosts it is "hg_1;hg_2;", and with none it is "".
		for (String[] f : filas("SELECT id_host FROM na_hgmembers WHERE hostgrp='web' ORDER BY id_host")) m += f[0] + ";";
		return m;
	}

	@Test
	public void listarHostgroups() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "listarHostgroups");
		assertEquals("Hostgroups/listarHostgroups.jsp", r.vista);
		assertEquals("Servidores web", ((HostgroupTO[]) r.get("datos"))[0].getAlias());
	}

	@Test
	public void verHostgroupConBusqueda() throws Exception {
		// The search text "eb" occurs in both web1 and web2, so the hosts list holds 2 entries
		// while the group's members stay just web1.
		Respuesta r = peticion(ADMIN, "accion", "verHostgroup", "hostgroup_name", "web", "host_name", "eb");
		assertEquals("Hostgroups/verHostgroup.jsp", r.vista);
		assertArrayEquals(new String[] {"web1"}, ((HostgroupTO) r.get("datos")).getMembers());
		assertEquals(2, ((HostTO[]) r.get("hosts")).length);
	}

	@Test
	public void altaHostgroupForm() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "altaHostgroupForm");
		assertEquals("Hostgroups/altaHostgroupForm.jsp", r.vista);
		assertEquals(1, ((Object[]) r.get("platforms")).length);
	}

	@Test
	public void insertarHostgroup() throws Exception {
		assertEquals("listarHostgroups", resultado(peticion(ADMIN, "accion", "insertarHostgroup",
				"hostgroup_name", "bd", "alias", "Bases de datos", "plataforma", "linux")));
		assertEquals("linux", filas("SELECT platform FROM na_hostgrps WHERE hostgrp='bd'").get(0)[0]);
	}

	@Test
	public void agruparHost() throws Exception {
		// Adding web2 leads back to the group view, and because the ids are sorted the members
		// become "hg_1;hg_2;".
		assertEquals("verHostgroup&hostgroup_name=web", resultado(peticion(ADMIN, "accion", "actualizarHostgroup",
				"hostgroup_name", "web", "agrupa_host_name", "web2")));
		assertEquals("hg_1;hg_2;", miembros());
	}

	@Test
	public void eliminarHostDelGrupo() throws Exception {
		assertEquals("verHostgroup&hostgroup_name=web", resultado(peticion(ADMIN, "accion", "actualizarHostgroup",
				"hostgroup_name", "web", "elimina_host_name", "web1")));
		// Removing the only member leaves an empty member string.
		assertEquals("", miembros());
	}

	@Test
	public void borrarHostgroup() throws Exception {
		// The delete passes the group name under the key "Hostgroup_name", with a capital H.
		assertEquals("listarHostgroups", resultado(peticion(ADMIN, "accion", "borrarHostgroup", "Hostgroup_name", "web")));
		assertEquals(0, filas("SELECT * FROM na_hostgrps").size());
	}

	@Test
	public void agruparHostInexistente() throws Exception {
		Respuesta r = peticion(ADMIN, "accion", "actualizarHostgroup", "hostgroup_name", "web", "agrupa_host_name", "nada");
		assertEquals("/error.jsp", r.vista);
		assertEquals("No se identifica el nombre del host nada o esta duplicado.", r.get("error"));
		// An unknown host is reported as an error, and the membership stays at its fixture value.
		assertEquals("hg_1;", miembros());
	}

	@Test
	public void listarVerYFormularioCierranLaConexion() throws Exception {
		// Each row is a parameter list for peticion. p[1] is the action name, used as the
		// assertion message so that a failure names the action.
		for (String[] p : new String[][] {{"accion", "listarHostgroups"}, {"accion", "verHostgroup", "hostgroup_name", "web"},
				{"accion", "altaHostgroupForm"}}) {
			peticion(ADMIN, p);
			// After each listing, viewing or form request, the factory must report no open
			// connection.
			assertFalse(p[1], OracleDAOFactory.getInstance().isConnection());
		}
	}

	@Test
	public void noAdministradorRechazado() throws Exception {
		AdmUserTO otro = noAdministrador("x@example.org");
		// Accepted, these requests would add a group, add web2 or delete web.
		for (String[] p : new String[][] {{"accion", "insertarHostgroup", "hostgroup_name", "bd", "alias", "BD"},
				{"accion", "actualizarHostgroup", "hostgroup_name", "web", "agrupa_host_name", "web2"},
				{"accion", "borrarHostgroup", "Hostgroup_name", "web"}})
			assertEquals(p[1], "El usuario no es administrador", peticion(otro, p).get("error"));
		// One group and the single member hg_1 show that no rejected request changed the tables.
		assertEquals(1, filas("SELECT * FROM na_hostgrps").size());
		assertEquals("hg_1;", miembros());
	}
}
