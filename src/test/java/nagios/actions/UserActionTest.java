/*
 * Tests the administrator-user actions against na_admins, which is reset before each test to one
 * active administrator, Ana, with NIF 12345678Z. The tests insert, list and update users through
 * peticion and check the view, the error text and the stored rows, including the validation of
 * required fields, password length and the NIF check letter.
 */
package nagios.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.DAO.oracle.OracleDAOFactory;

import org.junit.Before;
import org.junit.Test;

public class UserActionTest extends PruebaController {

	@Before
	public void prepara() throws Exception {
		sql("DELETE FROM na_admins");
		// fecude is formatted with the default-locale date-time format of the current moment and
		// passed as the value for the ? placeholder.
		sql("INSERT INTO na_admins (nif,nombre,password,estado,fecude,email,admin) VALUES ('12345678Z','Ana','secreto1','1',?,'ana@example.org','1')",
				DateFormat.getDateTimeInstance().format(new Date()));
	}

	/** Da de alta un usuario con el NIF y la contraseña dados (los demás campos, correctos). */
	private static Respuesta alta(AdmUserTO usuario, String nif, String password) throws Exception {
		// These five fields are enough for a valid insert, so each rejection test changes only the
		// value it is about.
		return peticion(usuario, "accion", "insertarUser", "nif", nif, "password", password, "name", "Luis",
				"email", "luis@example.org", "estado", "1");
	}

	/** Comprueba que se muestra error.jsp con el mensaje dado y que na_admins sigue con una fila. */
	private static void rechazado(Respuesta r, String mensaje) throws Exception {
		assertEquals("/error.jsp", r.vista);
		assertEquals(mensaje, r.get("error"));
		// One row means only the seeded user exists, so nothing was inserted.
		assertEquals(1, filas("SELECT nif FROM na_admins").size());
	}

	@Test
	public void listarUsers() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "listarUsers");
		assertEquals("/AdmUsers/listarUsers.jsp", r.vista);
		AdmUserTO[] usuarios = (AdmUserTO[]) r.get("datos");
		assertEquals("12345678Z", usuarios[0].getNif());
		assertNotNull(usuarios[0].getFecuce());
	}

	@Test
	public void listarUsersCierraLaConexion() throws Exception {
		peticion(administrador(), "accion", "listarUsers");
		// After a listing, the DAO factory must report no open connection.
		assertFalse(OracleDAOFactory.getInstance().isConnection());
	}

	@Test
	public void altaUserForm() throws Exception {
		assertEquals("/AdmUsers/altaUserForm.jsp", peticion(administrador(), "accion", "altaUserForm").vista);
	}

	@Test
	public void insertarUser() throws Exception {
		Respuesta r = alta(administrador(), "00000000T", "secreto3");
		assertEquals("/resGenerico.jsp", r.vista);
		assertEquals("listarUsers", ((Map<?, ?>) r.get("resultado")).get("accion"));
		String[] fila = filas("SELECT nombre,password,estado,email,admin FROM na_admins WHERE nif='00000000T'").get(0);
		// admin is stored as "0" although the request does not send it, while estado keeps the "1"
		// that was sent.
		assertEquals("Luis secreto3 1 luis@example.org 0", String.join(" ", fila));
	}

	@Test
	public void actualizarUserCambiaEstadoYFecha() throws Exception {
		// With only the NIF, the update switches the seeded user's estado from "1" to "0" and sets
		// a date that the later listing exposes.
		Respuesta r = peticion(administrador(), "accion", "actualizarUser", "nif", "12345678Z");
		assertEquals("/resGenerico.jsp", r.vista);
		assertEquals("listarUsers", ((Map<?, ?>) r.get("resultado")).get("accion"));
		assertEquals("0", filas("SELECT estado FROM na_admins").get(0)[0]);
		AdmUserTO u = ((AdmUserTO[]) peticion(administrador(), "accion", "listarUsers").get("datos"))[0];
		assertEquals(false, u.isActivo());
		assertNotNull(u.getFecuce());
	}

	@Test
	public void noAdministradorRechazado() throws Exception {
		rechazado(alta(noAdministrador("luis@example.org"), "00000000T", "secreto3"), "El usuario no tiene permiso.");
	}

	@Test
	public void faltaUnCampo() throws Exception {
		// email and estado are missing from the request.
		rechazado(peticion(administrador(), "accion", "insertarUser", "nif", "00000000T", "password", "secreto3",
				"name", "Luis"), "No se han introducido todos los parámetros necesarios.");
	}

	@Test
	public void contrasenaCorta() throws Exception {
		// Six characters are refused, while the eight-character passwords used elsewhere are
		// accepted.
		rechazado(alta(administrador(), "00000000T", "abcdef"),
				"No ha introducido la contraseña o ha introducido una demasiado corta");
	}

	@Test
	public void letraDelNifErronea() throws Exception {
		// The NIF letter is the number mod 23 looked up in TRWAGMYFPDXBNJZSQVHLCKE, so 00000000
		// gives remainder 0, which is T and not A, and 12345678 gives 14, which is Z.
		rechazado(alta(administrador(), "00000000A", "secreto3"), "El NIF no es correcto.");
	}

	@Test
	public void actualizarNifDesconocido() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "actualizarUser", "nif", "00000000T");
		assertEquals("/error.jsp", r.vista);
		assertEquals("No se encuentra el usuario a modificar.", r.get("error"));
		// The unknown NIF leaves the seeded user's estado at "1".
		assertEquals("1", filas("SELECT estado FROM na_admins").get(0)[0]);
	}
}
