/*
 * Tests the login action and the authentication filter. The fixture stores two accounts, one
 * active and one with estado 0, and login requests are sent with no user. Each test checks the
 * view or the redirect, and whether the session received a "usuarioAdm" entry. The filter check
 * builds a mocked request with Mockito and calls AutenticationFilter.doFilter directly. Any call
 * on the mocked chain counts as the request passing.
 */
package nagios.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.when;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nagios.PruebaController;
import nagios.ConfigurationObjects.AdmUserTO;
import nagios.utilities.AutenticationFilter;

import org.junit.Before;
import org.junit.Test;

public class LoginActionTest extends PruebaController {

	@Before
	public void usuarios() throws Exception {
		// Emptying the table first leaves the two accounts below as the only ones, whatever
		// earlier tests stored.
		sql("DELETE FROM na_admins");
		// One statement with placeholders serves both rows. fecude is empty and admin is '1' for
		// both, so the rows differ only in identity, password and estado.
		String insert = "INSERT INTO na_admins (nif,nombre,password,estado,fecude,email,admin) VALUES (?,?,?,?,'',?,'1')";
		sql(insert, "12345678Z", "Ana", "secreto1", "1", "ana@example.org");
		// This account has estado "0". usuarioDesactivadoNoEntra sends its correct password, so
		// only the disabled state can explain the refusal.
		sql(insert, "87654321X", "Luis", "secreto2", "0", "luis@example.org");
	}

	@Test
	public void entraConNifYContrasena() throws Exception {
		Respuesta r = peticion(null, "accion", "login", "nif", "12345678Z", "password", "secreto1");
		assertEquals("index.jsp", r.vista);
		assertEquals("Ana", ((AdmUserTO) r.sesion.get("usuarioAdm")).getName());
	}

	@Test
	public void contrasenaErroneaNoEntra() throws Exception {
		// secreto2 belongs to the other account, so the pair does not match and no user is stored
		// in the session.
		Respuesta r = peticion(null, "accion", "login", "nif", "12345678Z", "password", "secreto2");
		assertEquals("/error.jsp", r.vista);
		assertTrue(((String) r.get("error")).startsWith("No pertenece al grupo de administradores"));
		assertNull(r.sesion.get("usuarioAdm"));
	}

	@Test
	public void usuarioDesactivadoNoEntra() throws Exception {
		Respuesta r = peticion(null, "accion", "login", "nif", "87654321X", "password", "secreto2");
		assertEquals("/error.jsp", r.vista);
		assertTrue(((String) r.get("error")).contains("desactivado"));
		assertNull(r.sesion.get("usuarioAdm"));
	}

	@Test
	public void sinContrasenaVuelveAlLogin() throws Exception {
		// An empty password ends in a redirect to login.jsp with no forwarded view, unlike the
		// error cases.
		Respuesta r = peticion(null, "accion", "login", "nif", "12345678Z", "password", "");
		assertEquals("login.jsp", r.redireccion);
		assertNull(r.vista);
	}

	/** Si AutenticationFilter deja pasar, sin usuario en sesión, una petición con accion=login a la ruta dada. */
	private static boolean pasaElFiltro(String ruta) throws Exception {
		// Only the calls the filter needs are stubbed. Other calls on the mocks return Mockito
		// defaults, so the session mock holds no user.
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getServletPath()).thenReturn(ruta);
		// The request URI is the servlet path behind the context prefix "/nagiosadm".
		when(request.getRequestURI()).thenReturn("/nagiosadm" + ruta);
		when(request.getParameter("accion")).thenReturn("login");
		when(request.getSession()).thenReturn(mock(HttpSession.class));
		when(request.getRequestDispatcher(anyString())).thenReturn(mock(RequestDispatcher.class));
		FilterChain cadena = mock(FilterChain.class);
		new AutenticationFilter().doFilter(request, mock(HttpServletResponse.class), cadena);
		// The chain mock records every call on it, and any recorded invocation means doFilter
		// passed the request on.
		return !mockingDetails(cadena).getInvocations().isEmpty();
	}

	@Test
	public void elFiltroSoloDejaPasarElLoginDelController() throws Exception {
		// With accion=login, the controller path "/adm" gets through, while the same parameter on
		// a JSP path is stopped.
		assertTrue(pasaElFiltro("/adm"));
		assertFalse(pasaElFiltro("/Commands/listarCommands.jsp"));
	}
}
