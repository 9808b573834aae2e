package nagios;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;

import nagios.ConfigurationObjects.AdmUserTO;
import nagios.utilities.Controller;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base de las pruebas: arranca el Controller como lo hace el contenedor, con los parámetros de
 * web.xml (mysqlURL puede cambiarse con -DmysqlURL, como hace run.sh test), y le envía
 * peticiones simuladas. Da también acceso directo a la base de datos para preparar y comprobar filas.
 */
public abstract class PruebaController {

	/** Parámetros de inicio del Controller, leídos de web.xml. */
	protected static final Map<String, String> PARAMETROS = new HashMap<String, String>();
	private static Controller controller;

	/** Resultado de una petición: la vista a la que se reenvía, los atributos y la sesión. */
	public static class Respuesta {
		public String vista;
		public String redireccion;
		public final Map<String, Object> atributos = new HashMap<String, Object>();
		public final Map<String, Object> sesion = new HashMap<String, Object>();

		public Object get(String atributo) {
			return atributos.get(atributo);
		}
	}

	/** Arranca (una sola vez) el Controller con los parámetros de web.xml. */
	protected static synchronized Controller controller() throws Exception {
		if (controller == null) {
			NodeList nodos = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("init-param");
			for (int i = 0; i < nodos.getLength(); i++) {
				Element e = (Element) nodos.item(i);
				PARAMETROS.put(e.getElementsByTagName("param-name").item(0).getTextContent().trim(),
						e.getElementsByTagName("param-value").item(0).getTextContent().trim());
			}
			if (System.getProperty("mysqlURL") != null)
				PARAMETROS.put("mysqlURL", System.getProperty("mysqlURL"));
			arranca(PARAMETROS);
		}
		return controller;
	}

	/** Vuelve a iniciar el Controller con otros parámetros (p. ej. directorios temporales de cfg). */
	protected static void arranca(final Map<String, String> parametros) {
		ServletContext contexto = mock(ServletContext.class);
		when(contexto.getRealPath(anyString())).thenAnswer(i -> "src/main/webapp" + i.getArgument(0));
		ServletConfig config = mock(ServletConfig.class);
		when(config.getServletContext()).thenReturn(contexto);
		when(config.getInitParameter(anyString())).thenAnswer(i -> parametros.get(i.getArgument(0)));
		controller = new Controller();
		controller.init(config);
	}

	/** Un administrador activo, como el que LoginAction deja en la sesión. */
	protected static AdmUserTO administrador() {
		AdmUserTO usuario = new AdmUserTO();
		usuario.setNif("12345678Z");
		usuario.setName("Administrador");
		usuario.setEmail("admin@example.org");
		usuario.setEstado(true);
		usuario.setAdmin(true);
		return usuario;
	}

	/** Un usuario activo sin el indicador de administrador, con el correo dado. */
	protected static AdmUserTO noAdministrador(String email) {
		AdmUserTO usuario = administrador();
		usuario.setAdmin(false);
		usuario.setEmail(email);
		return usuario;
	}

	/**
	 * Envía una petición al Controller.
	 * @param usuario usuario en la sesión (usuarioAdm), o null.
	 * @param parametros pares nombre, valor; un nombre repetido da varios valores.
	 */
	protected static Respuesta peticion(AdmUserTO usuario, String... parametros) throws Exception {
		final Respuesta respuesta = new Respuesta();
		final Map<String, List<String>> valores = new LinkedHashMap<String, List<String>>();
		for (int i = 0; i < parametros.length; i += 2) {
			if (!valores.containsKey(parametros[i])) valores.put(parametros[i], new ArrayList<String>());
			valores.get(parametros[i]).add(parametros[i + 1]);
		}
		if (usuario != null) respuesta.sesion.put("usuarioAdm", usuario);

		HttpSession sesion = mock(HttpSession.class);
		when(sesion.getAttribute(anyString())).thenAnswer(i -> respuesta.sesion.get(i.getArgument(0)));
		doAnswer(i -> respuesta.sesion.put(i.getArgument(0), i.getArgument(1)))
				.when(sesion).setAttribute(anyString(), org.mockito.ArgumentMatchers.any());

		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession()).thenReturn(sesion);
		when(request.getSession(org.mockito.ArgumentMatchers.anyBoolean())).thenReturn(sesion);
		when(request.getParameter(anyString())).thenAnswer(i -> {
			List<String> v = valores.get(i.getArgument(0));
			return v == null ? null : v.get(0);
		});
		when(request.getParameterValues(anyString())).thenAnswer(i -> {
			List<String> v = valores.get(i.getArgument(0));
			return v == null ? null : v.toArray(new String[0]);
		});
		when(request.getAttribute(anyString())).thenAnswer(i -> respuesta.atributos.get(i.getArgument(0)));
		doAnswer(i -> respuesta.atributos.put(i.getArgument(0), i.getArgument(1)))
				.when(request).setAttribute(anyString(), org.mockito.ArgumentMatchers.any());
		when(request.getRequestDispatcher(anyString())).thenAnswer(i -> {
			respuesta.vista = i.getArgument(0);
			return mock(RequestDispatcher.class);
		});

		HttpServletResponse response = mock(HttpServletResponse.class);
		doAnswer(i -> respuesta.redireccion = i.getArgument(0)).when(response).sendRedirect(anyString());

		controller().doPost(request, response);
		return respuesta;
	}

	/** Conexión propia a la base de datos de las pruebas. */
	protected static Connection conexion() throws Exception {
		controller();
		return DriverManager.getConnection(PARAMETROS.get("mysqlURL"), PARAMETROS.get("mysqlUser"),
				PARAMETROS.get("mysqlPassword"));
	}

	/** Ejecuta una sentencia con sus valores como parámetros. */
	protected static int sql(String sentencia, Object... valores) throws Exception {
		try (Connection con = conexion(); PreparedStatement ps = con.prepareStatement(sentencia)) {
			for (int i = 0; i < valores.length; i++) ps.setObject(i + 1, valores[i]);
			return ps.executeUpdate();
		}
	}

	/** Ejecuta una consulta y devuelve sus filas, cada una como texto de columnas. */
	protected static List<String[]> filas(String consulta, Object... valores) throws Exception {
		List<String[]> filas = new ArrayList<String[]>();
		try (Connection con = conexion(); PreparedStatement ps = con.prepareStatement(consulta)) {
			for (int i = 0; i < valores.length; i++) ps.setObject(i + 1, valores[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String[] fila = new String[rs.getMetaData().getColumnCount()];
				for (int c = 0; c < fila.length; c++) fila[c] = rs.getString(c + 1);
				filas.add(fila);
			}
		}
		return filas;
	}

	/** Vacía las tablas de objetos de Nagios (las de atributos y miembros se vacían en cascada). */
	protected static void vaciaConfiguracion() throws Exception {
		for (String tabla : new String[] {"na_srvgrps", "na_services", "na_hostgrps", "na_hosts",
				"na_contgrps", "na_contacts", "na_timeperds", "na_commands", "na_platforms"})
			sql("DELETE FROM " + tabla);
	}
}
