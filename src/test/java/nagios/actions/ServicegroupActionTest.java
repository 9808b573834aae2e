/*
 * Tests the service group actions by sending requests through the inherited peticion helper, as an
 * administrator or not, with the action name and then name/value pairs as parameters. Before each
 * test the configuration is emptied and seeded with three services and one group 'web' whose only
 * member is srv_2. The tests check the returned view, request attributes such as datos, services,
 * error and resultado, and the resulting rows read back with filas.
 */
package nagios.actions;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.ServiceTO;
import nagios.ConfigurationObjects.ServicegroupTO;

import org.junit.Before;
import org.junit.Test;

public class ServicegroupActionTest extends PruebaController {

	@Before
	public void prepara() throws Exception {
		vaciaConfiguracion();
		// srv_1 and srv_3 share the description HTTP but are on different hosts, which lets the
		// search test tell host filtering apart from description filtering.
		sql("INSERT INTO na_services (id_srv,descr,hostname) VALUES ('srv_1','HTTP','web1'),('srv_2','PING','web1'),('srv_3','HTTP','db1')");
		sql("INSERT INTO na_srvgrps (sgname,alias) VALUES ('web','Web')");
		sql("INSERT INTO na_sgmembers (sgname,id_srv) VALUES ('web','srv_2')");
	}

	/**
	 * Reads the follow-up action from the resultado map that successful writes return; fails with
	 * a cast or null-pointer error if resultado is missing or is not a map.
	 */
	private Object accion(Respuesta r) {
		return ((Map<?, ?>) r.get("resultado")).get("accion");
	}

	@Test
	public void listarServicegroups() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "listarServicegroups");
		assertEquals("Servicegroups/listarServicegroups.jsp", r.vista);
		assertEquals("Web", ((ServicegroupTO[]) r.get("datos"))[0].getAlias());
	}

	@Test
	public void verServicegroupMuestraMiembrosYBusca() throws Exception {
		// Of the three seeded services, only srv_1 has TT in its description and web in its host
		// name, so it is the single result expected.
		Respuesta r = peticion(administrador(), "accion", "verServicegroup", "servicegroup_name", "web",
				"service_description", "TT", "host_name", "web");
		assertEquals("Servicegroups/verServicegroup.jsp", r.vista);
		assertEquals("PING", ((ServicegroupTO) r.get("datos")).getMembers()[0].getService_description().getValue());
		ServiceTO[] encontrados = (ServiceTO[]) r.get("services");
		assertEquals(1, encontrados.length);
		assertEquals("srv_1", encontrados[0].getId_Service().getValue());
	}

	@Test
	public void verServicegroupConUnaPlantillaEnElGrupo() throws Exception {
		// srv_4 has an empty description and host name and only a name, and it is added to the
		// group before viewing; the view must still render with PING as the first member.
		sql("INSERT INTO na_services (id_srv,descr,hostname,name) VALUES ('srv_4','','','plnt-web')");
		peticion(administrador(), "accion", "actualizarServicegroup", "servicegroup_name", "web", "agrupa_Id_Service", "srv_4");
		Respuesta r = peticion(administrador(), "accion", "verServicegroup", "servicegroup_name", "web");
		assertEquals("Servicegroups/verServicegroup.jsp", r.vista);
		assertEquals("PING", ((ServicegroupTO) r.get("datos")).getMembers()[0].getService_description().getValue());
	}

	@Test
	public void noAdministradorNoInsertaNiActualizaNiBorra() throws Exception {
		// Each of the three requests is refused, and only the insert's error text is checked; the
		// two queries afterwards prove that the update and the delete changed nothing either.
		AdmUserTO usuario = noAdministrador("x@example.org");
		assertEquals("El usuario no es administrador", peticion(usuario, "accion", "insertarServicegroup",
				"servicegroup_name", "bd", "alias", "Bases").get("error"));
		peticion(usuario, "accion", "actualizarServicegroup", "servicegroup_name", "web", "agrupa_Id_Service", "srv_1");
		peticion(usuario, "accion", "borrarServicegroup", "servicegroup_name", "web");
		// group_concat folds every row into one comma-joined value, so any extra or missing group
		// would change this string.
		assertEquals("web", filas("SELECT group_concat(sgname) FROM na_srvgrps").get(0)[0]);
		assertEquals("srv_2", filas("SELECT group_concat(id_srv) FROM na_sgmembers").get(0)[0]);
	}

	@Test
	public void actualizarServicegroupAgrupaYQuita() throws Exception {
		// Repeating a parameter name sends several values, so both srv_1 and srv_3 are added in
		// one request.
		Respuesta r = peticion(administrador(), "accion", "actualizarServicegroup", "servicegroup_name", "web",
				"agrupa_Id_Service", "srv_1", "agrupa_Id_Service", "srv_3");
		assertEquals("verServicegroup&servicegroup_name=web", accion(r));
		// Three rows are the seeded srv_2 plus the two added services.
		assertEquals(3, filas("SELECT * FROM na_sgmembers").size());
		peticion(administrador(), "accion", "actualizarServicegroup", "servicegroup_name", "web",
				"elimina_Id_Service", "srv_1", "elimina_Id_Service", "srv_2");
		// Removing srv_1 and srv_2 leaves only srv_3 out of the three members.
		assertEquals("srv_3", filas("SELECT group_concat(id_srv) FROM na_sgmembers").get(0)[0]);
	}

	@Test
	public void actualizarServicegroupSinMiembrosEsError() throws Exception {
		// Without any agrupa_Id_Service or elimina_Id_Service values the update has nothing to do
		// and is reported as an error.
		Respuesta r = peticion(administrador(), "accion", "actualizarServicegroup", "servicegroup_name", "web");
		assertEquals("No se indica la accion de actualizar", r.get("error"));
	}

	@Test
	public void altaServicegroupForm() throws Exception {
		assertEquals("Servicegroups/altaServicegroupForm.jsp", peticion(administrador(), "accion", "altaServicegroupForm").vista);
		assertEquals("El usuario no es administrador",
				peticion(noAdministrador("x@example.org"), "accion", "altaServicegroupForm").get("error"));
	}

	@Test
	public void insertarServicegroup() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "insertarServicegroup", "servicegroup_name", "bd", "alias", "Bases");
		assertEquals("listarServicegroups", accion(r));
		assertEquals("Bases", filas("SELECT alias FROM na_srvgrps WHERE sgname='bd'").get(0)[0]);
	}

	@Test
	public void insertarServicegroupSinAliasEsError() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "insertarServicegroup", "servicegroup_name", "bd", "alias", "");
		assertEquals("No se han introducido todos los parámetros necesarios", r.get("error"));
		// The single row is the seeded 'web' group, so the empty alias stopped the insert.
		assertEquals(1, filas("SELECT * FROM na_srvgrps").size());
	}

	@Test
	public void borrarServicegroup() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "borrarServicegroup", "servicegroup_name", "web");
		assertEquals("listarServicegroups", accion(r));
		assertEquals(0, filas("SELECT * FROM na_srvgrps").size());
	}
}
