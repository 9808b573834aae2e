/*
 * Tests the service template actions, reusing the base data and the array helpers of
 * ServiceActionTest. Before each test the base data are loaded and a template plnt_base is created
 * from PLANTILLA, with its id_srv kept in base. Tests then add a child template with
 * plantilla=plnt_base, or list, view, update or delete base. Results are checked through the
 * response attributes and by reading na_services and na_srvattrs with filas.
 */
package nagios.actions;

import static nagios.actions.ServiceActionTest.con;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.ContactgroupTO;
import nagios.ConfigurationObjects.ServiceTO;

import org.junit.Before;
import org.junit.Test;

/** Plantillas de servicio (ramas de servicio de TemplateAction). */
public class PlntServiceActionTest extends PruebaController {

	/**
	 * Pairs of parameter name and value. A setting followed by its name plus "ovrd" with value
	 * "ovrd" is stored with ovrd "1", as insertarPlntServiceGuardaElGrupoPropio checks for
	 * contact_groups.
	 */
	static final String[] PLANTILLA = {"service_description", "Base", "service_descriptionovrd", "ovrd",
			"check_command", "check_http", "check_commandovrd", "ovrd", "max_check_attempts", "3", "check_period", "24x7",
			"contact_groups", "admins", "contact_groupsovrd", "ovrd"};

	/**
	 * id_srv of plnt_base, set again by the fixture for each test.
	 */
	private String base;

	@Before
	public void prepara() throws Exception {
		ServiceActionTest.datosBase();
		// The template has to exist before each test, because later requests refer to it by name
		// or by this id.
		base = alta("plnt_base");
	}

	private String alta(String nombre, String... mas) throws Exception {
		// Parameters are joined in order: the action and name, then PLANTILLA, then any extra
		// pairs such as plantilla=plnt_base.
		Respuesta r = peticion(administrador(), con(con(new String[] {"accion", "insertarPlntService", "name", nombre}, PLANTILLA), mas));
		assertEquals("listarPlntServices", ((Map<?, ?>) r.get("resultado")).get("accion"));
		// Finds the new row by name and returns its id. get(0) throws if the insert stored
		// nothing.
		return filas("SELECT id_srv FROM na_services WHERE name=?", nombre).get(0)[0];
	}

	@Test
	public void insertarPlntServiceGuardaElGrupoPropio() throws Exception {
		// The value is "admins" with ovrd "1" because PLANTILLA sent contact_groupsovrd=ovrd.
		assertArrayEquals(new String[] {"admins", "1"},
				filas("SELECT value,ovrd FROM na_srvattrs WHERE id_srv=? AND typename='contact_groups'", base).get(0));
	}

	@Test
	public void listarPlntServicesConUnaPlantillaSinPadre() throws Exception {
		alta("plnt_hija", "plantilla", "plnt_base");
		Respuesta r = peticion(administrador(), "accion", "listarPlntServices");
		assertEquals("Services/listarPlntServices.jsp", r.vista);
		ServiceTO[] s = (ServiceTO[]) r.get("datos");
		// The base template has no parent, so its template value is the empty string, while the
		// child reports plnt_base. The test expects the two in that order.
		assertEquals("", s[0].getTemplate().getValue());
		assertEquals("plnt_base", s[1].getTemplate().getValue());
	}

	@Test
	public void verPlntServiceDaLaPlantillaPadre() throws Exception {
		String hija = alta("plnt_hija", "plantilla", "plnt_base");
		Respuesta r = peticion(administrador(), "accion", "verPlntService", "Id_Service", hija);
		assertEquals("Services/verPlntService.jsp", r.vista);
		assertEquals("plnt_base", ((ServiceTO) r.get("datos")).getTemplate().getValue());
		assertEquals("plnt_base", ((ServiceTO) r.get("plantilla")).getName().getValue());
		// PLANTILLA assigns admins, so the first contact group offered here is otros.
		assertEquals("otros", ((ContactgroupTO[]) r.get("contactgroups"))[0].getContactgroup_name());
	}

	@Test
	public void altaPlntServiceFormDaLasListas() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "altaPlntServiceForm");
		assertEquals("Services/altaPlntServiceForm.jsp", r.vista);
		// plnt_base is the only template, so it is the first one offered as a possible parent.
		assertEquals("plnt_base", ((ServiceTO[]) r.get("plntdisponibles"))[0].getName().getValue());
	}

	@Test
	public void actualizarPlntServiceCambiaLosAjustes() throws Exception {
		// plantilla "" leaves the template without a parent. max_check_attempts, 3 from PLANTILLA,
		// is sent as 9.
		Respuesta r = peticion(administrador(), "accion", "actualizarPlntService", "Id_Service", base, "name", "plnt_base",
				"plantilla", "", "max_check_attempts", "9", "max_check_attemptsovrd", "ovrd");
		assertEquals("verPlntService&Id_Service=" + base, ((Map<?, ?>) r.get("resultado")).get("accion"));
		assertEquals("9", filas("SELECT value FROM na_srvattrs WHERE id_srv=? AND typename='max_check_attempts'", base).get(0)[0]);
	}

	@Test
	public void plantillaPadreQueNoExisteEsUnErrorAlDarDeAltaYAlActualizar() throws Exception {
		// The parent name "nohay" matches no template, so no row is inserted.
		Respuesta r = peticion(administrador(), con(new String[] {"accion", "insertarPlntService", "name", "plnt_hija",
				"plantilla", "nohay"}, PLANTILLA));
		assertEquals("Error al identificar la plantilla", r.get("error"));
		assertEquals(0, filas("SELECT * FROM na_services WHERE name='plnt_hija'").size());
		r = peticion(administrador(), "accion", "actualizarPlntService", "Id_Service", base, "name", "plnt_base",
				"plantilla", "nohay", "max_check_attempts", "9", "max_check_attemptsovrd", "ovrd");
		assertEquals("Error al identificar la plantilla", r.get("error"));
		// The failed update must leave max_check_attempts at the original 3.
		assertEquals("3", filas("SELECT value FROM na_srvattrs WHERE id_srv=? AND typename='max_check_attempts'", base).get(0)[0]);
	}

	@Test
	public void actualizarPlntServiceQuitaYAnadeGrupos() throws Exception {
		// Adding otros before removing admins moves the groups from admins, to admins and otros,
		// to otros. The final group_concat is therefore just "otros".
		peticion(administrador(), "accion", "actualizarPlntService", "Id_Service", base, "inserta_contact_group", "otros");
		Respuesta r = peticion(administrador(), "accion", "actualizarPlntService", "Id_Service", base, "elimina_contact_group", "admins");
		assertEquals("verPlntService&Id_Service=" + base, ((Map<?, ?>) r.get("resultado")).get("accion"));
		assertEquals("otros", filas("SELECT group_concat(value) FROM na_srvattrs WHERE id_srv=? AND typename='contact_groups'", base).get(0)[0]);
	}

	@Test
	public void borrarPlntServiceQuitaLaPlantilla() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "borrarPlntService", "Id_Service", base);
		assertEquals("listarPlntServices", ((Map<?, ?>) r.get("resultado")).get("accion"));
		assertEquals(0, filas("SELECT * FROM na_services").size());
	}

	@Test
	public void noAdministradorRechazado() throws Exception {
		// Each action is sent with base as Id_Service and must return an error mentioning
		// administrador.
		for (String accion : new String[] {"altaPlntServiceForm", "insertarPlntService", "actualizarPlntService", "borrarPlntService"})
			assertTrue(accion, ((String) peticion(noAdministrador("x@example.org"), "accion", accion, "Id_Service", base)
					.get("error")).contains("administrador"));
		// Afterwards base is still the only service and keeps max_check_attempts 3.
		assertEquals(1, filas("SELECT * FROM na_services").size());
		assertEquals("3", filas("SELECT value FROM na_srvattrs WHERE id_srv=? AND typename='max_check_attempts'", base).get(0)[0]);
	}

	@Test
	public void verPlntServiceConUnGrupoDeContactosBorrado() throws Exception {
		// Only the na_contgrps row is deleted, so the template's contact_groups setting still
		// names admins. The view must still load and offer otros.
		sql("DELETE FROM na_contgrps WHERE cgname='admins'");
		Respuesta r = peticion(administrador(), "accion", "verPlntService", "Id_Service", base);
		assertEquals("otros", ((ContactgroupTO[]) r.get("contactgroups"))[0].getContactgroup_name());
	}
}
