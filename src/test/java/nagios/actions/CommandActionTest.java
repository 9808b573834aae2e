/*
 * Exercises the command actions end to end. Each test sends one request through the shared
 * controller harness, as an administrator or as another user, then checks the chosen view, the
 * values placed on the response and the rows left in na_commands. Every test starts from the
 * single check_ping row set up by prepara, so the expected table is written out as the full sorted
 * dump produced by comandos. Successful writes land on the generic result page naming
 * listarCommands as the next action; rejected ones land on the error page with the table
 * untouched.
 */
package nagios.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.CommandTO;
import nagios.DAO.oracle.OracleDAOFactory;

import org.junit.Before;
import org.junit.Test;

public class CommandActionTest extends PruebaController {

	@Before
	public void prepara() throws Exception {
		// The delete runs first so each test sees exactly one row, whatever earlier tests
		// inserted; rechazado depends on that row being the whole table.
		sql("DELETE FROM na_commands");
		sql("INSERT INTO na_commands (commname,commline,notifica) VALUES ('check_ping','$USER1$/check_ping','0')");
	}

	/** Filas de na_commands como "nombre línea notifica", ordenadas por nombre. */
	private static String comandos() throws Exception {
		StringBuilder s = new StringBuilder();
		// Ordering by commname keeps the dump stable for whole-string comparison; an empty table
		// yields an empty string, as borrarCommand expects.
		for (String[] f : filas("SELECT commname,commline,notifica FROM na_commands ORDER BY commname"))
			s.append(String.join(" ", f)).append(";");
		return s.toString();
	}

	/**
	 * A successful write must show the generic result view, a result map whose accion leads back
	 * to the list, and a table exactly equal to the given dump.
	 */
	private static void hecho(Respuesta r, String comandos) throws Exception {
		assertEquals("/resGenerico.jsp", r.vista);
		assertEquals("listarCommands", ((Map<?, ?>) r.get("resultado")).get("accion"));
		assertEquals(comandos, comandos());
	}

	/**
	 * However a request was refused, the seeded row must be the only row and remain unchanged.
	 */
	private static void rechazado(Respuesta r) throws Exception {
		assertEquals("/error.jsp", r.vista);
		assertEquals("check_ping $USER1$/check_ping 0;", comandos());
	}

	@Test
	public void listarCommands() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "listarCommands");
		assertEquals("Commands/listarCommands.jsp", r.vista);
		// The single seeded row comes back as the first CommandTO of the datos array.
		assertEquals("check_ping", ((CommandTO[]) r.get("datos"))[0].getCommand_name());
	}

	@Test
	public void verCommand() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "verCommand", "Command_name", "check_ping");
		assertEquals("Commands/verCommand.jsp", r.vista);
		assertEquals("$USER1$/check_ping", ((CommandTO) r.get("datos")).getCommand_line());
	}

	@Test
	public void altaCommandForm() throws Exception {
		assertEquals("Commands/altaCommandForm.jsp", peticion(administrador(), "accion", "altaCommandForm").vista);
	}

	@Test
	public void insertarCommandDeNotificacion() throws Exception {
		// The Notifica field sent with the value Notifica is stored as notifica 1, and avisa sorts
		// ahead of check_ping in the dump.
		hecho(peticion(administrador(), "accion", "insertarCommand", "Command_name", "avisa", "Command_line",
				"/usr/bin/mail", "Notifica", "Notifica"), "avisa /usr/bin/mail 1;check_ping $USER1$/check_ping 0;");
	}

	@Test
	public void actualizarCommand() throws Exception {
		// The new command line keeps its spaces, comma and percent sign verbatim, and Notifica
		// flips the stored flag from 0 to 1.
		hecho(peticion(administrador(), "accion", "actualizarCommand", "Command_name", "check_ping", "Command_line",
				"$USER1$/check_ping -w 100,20%", "Notifica", "Notifica"), "check_ping $USER1$/check_ping -w 100,20% 1;");
	}

	@Test
	public void borrarCommand() throws Exception {
		hecho(peticion(administrador(), "accion", "borrarCommand", "Command_name", "check_ping"), "");
	}

	@Test
	public void nombreVacio() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "insertarCommand", "Command_name", "", "Command_line", "x");
		rechazado(r);
		assertEquals("No se han introducido los data necesarios", r.get("error"));
	}

	@Test
	public void duplicadoRechazado() throws Exception {
		// Reusing an existing name must fail and leave the row as it was; no particular message is
		// required.
		rechazado(peticion(administrador(), "accion", "insertarCommand", "Command_name", "check_ping", "Command_line", "x"));
	}

	@Test
	public void borrarInexistente() throws Exception {
		// Deleting a name that has no row is reported as a failed delete rather than passing
		// silently.
		Respuesta r = peticion(administrador(), "accion", "borrarCommand", "Command_name", "check_nada");
		rechazado(r);
		assertEquals("Error en el borrado", r.get("error"));
	}

	@Test
	public void verCommandInexistente() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "verCommand", "Command_name", "check_nada");
		assertEquals("/error.jsp", r.vista);
		assertEquals("No se encuentra el comando", r.get("error"));
	}

	@Test
	public void listarYVerCierranLaConexion() throws Exception {
		peticion(administrador(), "accion", "listarCommands");
		// The connection flag is checked after each of the two read requests separately, so a
		// connection left open by either one fails the test.
		assertFalse(OracleDAOFactory.getInstance().isConnection());
		peticion(administrador(), "accion", "verCommand", "Command_name", "check_ping");
		assertFalse(OracleDAOFactory.getInstance().isConnection());
	}

	@Test
	public void noAdministradorRechazado() throws Exception {
		AdmUserTO otro = noAdministrador("x@example.org");
		// All three write actions receive the same fields; the first argument to assertEquals
		// names the action that failed.
		for (String accion : new String[] {"insertarCommand", "actualizarCommand", "borrarCommand"}) {
			Respuesta r = peticion(otro, "accion", accion, "Command_name", "check_ping", "Command_line", "/bin/false");
			rechazado(r);
			assertEquals(accion, "El usuario no es administrador", r.get("error"));
		}
	}
}
