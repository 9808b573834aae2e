/*
 * Tests the time period actions against na_timeperds, which is reset before each test to one row
 * 24x7 that is set only on Monday. The helpers post the full nine-field form, render the table as
 * text, and check either success (generic result view, redirect to the list, expected table) or
 * rejection (error view, table unchanged).
 */
package nagios.actions;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import nagios.PruebaController;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.ConfigurationObjects.TimeperiodTO;

import org.junit.Before;
import org.junit.Test;

public class TimeperiodActionTest extends PruebaController {

	/**
	 * Two comma-separated ranges with two-digit hours, the form the insert and update tests expect
	 * to be accepted.
	 */
	private static final String LABORAL = "09:00-17:00,18:00-20:00";

	@Before
	public void prepara() throws Exception {
		sql("DELETE FROM na_timeperds");
		// The nine values fill, in order, the name, the alias and Monday to Sunday.
		sql("INSERT INTO na_timeperds VALUES ('24x7','Siempre','00:00-24:00','','','','','','')");
	}

	/** Envía los nueve campos del formulario; el lunes lleva el periodo dado y los demás días van vacíos. */
	private static Respuesta periodo(String accion, String nombre, String lunes) throws Exception {
		return periodo(administrador(), accion, nombre, lunes);
	}

	private static Respuesta periodo(AdmUserTO usuario, String accion, String nombre, String lunes) throws Exception {
		// The alias is always "Alias " followed by the name, so the expected strings in the tests
		// contain it.
		return peticion(usuario, "accion", accion, "Timeperiod_name", nombre, "Alias", "Alias " + nombre,
				"Monday", lunes, "Tuesday", "", "Wednesday", "", "Thursday", "", "Friday", "", "Saturday", "", "Sunday", "");
	}

	/** Filas de na_timeperds como "nombre alias lunes martes", ordenadas por nombre. */
	private static String periodos() throws Exception {
		StringBuilder s = new StringBuilder();
		// Each row becomes its four columns joined by spaces plus ";", so the seed reads "24x7
		// Siempre 00:00-24:00 ;", where the space before ";" comes from the empty Tuesday.
		for (String[] f : filas("SELECT timename,alias,monday,tuesday FROM na_timeperds ORDER BY timename"))
			s.append(String.join(" ", f)).append(";");
		return s.toString();
	}

	private static void hecho(Respuesta r, String periodos) throws Exception {
		assertEquals("/resGenerico.jsp", r.vista);
		assertEquals("listarTimeperiods", ((Map<?, ?>) r.get("resultado")).get("accion"));
		assertEquals(periodos, periodos());
	}

	private static void rechazado(Respuesta r) throws Exception {
		assertEquals("/error.jsp", r.vista);
		// Rejection means the table still holds only the untouched seed row.
		assertEquals("24x7 Siempre 00:00-24:00 ;", periodos());
	}

	@Test
	public void listarTimeperiods() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "listarTimeperiods");
		assertEquals("Timeperiods/listarTimeperiods.jsp", r.vista);
		assertEquals("24x7", ((TimeperiodTO[]) r.get("datos"))[0].getTimeperiod_name());
	}

	@Test
	public void verTimeperiod() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "verTimeperiod", "Timeperiod_name", "24x7");
		assertEquals("Timeperiods/verTimeperiod.jsp", r.vista);
		assertEquals("00:00-24:00", ((TimeperiodTO) r.get("datos")).getMonday());
	}

	@Test
	public void altaTimeperiodForm() throws Exception {
		assertEquals("Timeperiods/altaTimeperiodForm.jsp", peticion(administrador(), "accion", "altaTimeperiodForm").vista);
	}

	@Test
	public void insertarTimeperiod() throws Exception {
		hecho(periodo("insertarTimeperiod", "laboral", LABORAL), "24x7 Siempre 00:00-24:00 ;laboral Alias laboral " + LABORAL + " ;");
	}

	@Test
	public void actualizarTimeperiod() throws Exception {
		// The update replaces the alias as well as Monday, so 24x7 ends with "Alias 24x7".
		hecho(periodo("actualizarTimeperiod", "24x7", LABORAL), "24x7 Alias 24x7 " + LABORAL + " ;");
	}

	@Test
	public void borrarTimeperiod() throws Exception {
		// An empty string means no rows remain after the delete.
		hecho(peticion(administrador(), "accion", "borrarTimeperiod", "Timeperiod_name", "24x7"), "");
	}

	@Test
	public void nombreVacio() throws Exception {
		Respuesta r = periodo("insertarTimeperiod", "", LABORAL);
		rechazado(r);
		assertEquals("No se han introducido los parámetros obligatorios", r.get("error"));
	}

	@Test
	public void duplicadoRechazado() throws Exception {
		// Reusing the seeded name is refused; only the view and the unchanged table are checked,
		// not the message.
		rechazado(periodo("insertarTimeperiod", "24x7", LABORAL));
	}

	@Test
	public void periodoMalFormado() throws Exception {
		// This differs from an accepted range only by its one-digit hour, and it is rejected as
		// invalid.
		Respuesta r = periodo("insertarTimeperiod", "laboral", "9:00-17:00");
		rechazado(r);
		assertEquals("Los periodos introducidos son inválidos", r.get("error"));
	}

	@Test
	public void noAdministradorNoInsertaNiActualizaNiBorra() throws Exception {
		AdmUserTO usuario = noAdministrador("ana@example.org");
		rechazado(periodo(usuario, "insertarTimeperiod", "laboral", LABORAL));
		rechazado(periodo(usuario, "actualizarTimeperiod", "24x7", LABORAL));
		Respuesta r = peticion(usuario, "accion", "borrarTimeperiod", "Timeperiod_name", "24x7");
		rechazado(r);
		// Only the delete's message is checked, but all three attempts must leave the seed row as
		// it was.
		assertEquals("El usuario no es Administrador", r.get("error"));
	}

	@Test
	public void borrarInexistente() throws Exception {
		Respuesta r = peticion(administrador(), "accion", "borrarTimeperiod", "Timeperiod_name", "nunca");
		rechazado(r);
		assertEquals("Error en el borrado", r.get("error"));
	}
}
