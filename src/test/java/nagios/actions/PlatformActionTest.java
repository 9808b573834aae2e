/*
 * Tests the platform actions against a table reset before each test to the single platform linux.
 * Requests go through peticion, mostly built by pide with a platform_name. hecho checks a
 * successful change by its result page, follow-up action and row count, and rechazado checks a
 * refusal by the error page and an unchanged single row. The non-administrator, empty-name,
 * duplicate and missing-row cases all expect the refusal path.
 */
package nagios.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.PlatformTO;
import nagios.DAO.oracle.OracleDAOFactory;

import org.junit.Before;
import org.junit.Test;

public class PlatformActionTest extends PruebaController {

	@Before
	public void prepara() throws Exception {
		// Deleting all rows first makes linux the only platform, and the row counts in hecho and
		// rechazado depend on that.
		sql("DELETE FROM na_platforms");
		sql("INSERT INTO na_platforms (platform) VALUES ('linux')");
	}

	private static Respuesta pide(String accion, String nombre) throws Exception {
		// Every call obtains an administrator user and passes the name under platform_name.
		return peticion(administrador(), "accion", accion, "platform_name", nombre);
	}

	/** Comprueba que la operación acabó en resGenerico.jsp y deja las plataformas dadas. */
	private static void hecho(Respuesta r, int plataformas) throws Exception {
		assertEquals("/resGenerico.jsp", r.vista);
		assertEquals("listarPlatforms", ((Map<?, ?>) r.get("resultado")).get("accion"));
		// Counting all rows shows the effect of the action, e.g. 2 after inserting windows or 0
		// after deleting linux.
		assertEquals(plataformas, filas("SELECT platform FROM na_platforms").size());
	}

	/** Comprueba que se muestra error.jsp y que la tabla sigue con su única fila. */
	private static void rechazado(Respuesta r) throws Exception {
		assertEquals("/error.jsp", r.vista);
		// A single row means linux is still there and nothing was added.
		assertEquals(1, filas("SELECT platform FROM na_platforms").size());
	}

	@Test
	public void listarPlatforms() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "listarPlatforms");
		assertEquals("Platforms/listarPlatforms.jsp", r.vista);
		assertEquals("linux", ((PlatformTO[]) r.get("datos"))[0].getPlatform_name());
	}

	@Test
	public void listarPlatformsCierraLaConexion() throws Exception {
		peticion(administrador(), "accion", "listarPlatforms");
		// Once the listing request returns, the factory must report no open connection.
		assertFalse(OracleDAOFactory.getInstance().isConnection());
	}

	@Test
	public void noAdministradorNoInsertaNiBorra() throws Exception {
		rechazado(peticion(noAdministrador("ana@example.org"), "accion", "insertarPlatform", "platform_name", "windows"));
		// The delete is also checked for its message, while the insert's refusal is checked only
		// by view and row count.
		Respuesta r = peticion(noAdministrador("ana@example.org"), "accion", "borrarPlatform", "platform_name", "linux");
		rechazado(r);
		assertEquals("No es usuario administrador", r.get("error"));
	}

	@Test
	public void verPlatform() throws Exception {
		Respuesta r = pide("verPlatform", "linux");
		assertEquals("Platforms/verPlatform.jsp", r.vista);
		assertEquals("linux", ((PlatformTO[]) r.get("datos"))[0].getPlatform_name());
	}

	@Test
	public void altaPlatformForm() throws Exception {
		assertEquals("Platforms/altaPlatformForm.jsp", peticion(administrador(), "accion", "altaPlatformForm").vista);
	}

	@Test
	public void insertarPlatform() throws Exception {
		hecho(pide("insertarPlatform", "windows"), 2);
		assertEquals(1, filas("SELECT platform FROM na_platforms WHERE platform='windows'").size());
	}

	@Test
	public void borrarPlatform() throws Exception {
		// Deleting linux empties the table, so 0 rows are expected.
		hecho(pide("borrarPlatform", "linux"), 0);
	}

	@Test
	public void nombreVacio() throws Exception {
		Respuesta r = pide("insertarPlatform", "");
		rechazado(r);
		assertEquals("No se han introducido los parámetros necesarios", r.get("error"));
	}

	@Test
	public void duplicadoRechazado() throws Exception {
		// Inserting linux a second time is refused, and the table keeps its one row.
		rechazado(pide("insertarPlatform", "linux"));
	}

	@Test
	public void borrarInexistente() throws Exception {
		// solaris is not in the table, so the delete reports "Error en el borrado" and linux
		// stays.
		Respuesta r = pide("borrarPlatform", "solaris");
		rechazado(r);
		assertEquals("Error en el borrado", r.get("error"));
	}
}
