<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.*, nagios.utilities.Trait" %>
<%!
	String esc(String s) { return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"); }
	String v(Trait t) { return t == null || t.getValue() == null ? "" : esc(t.getValue().toString()); }
	String texto(String campo, Trait t) { return "<input name=\"" + campo + "\" value=\"" + v(t) + "\">"; }
	String lista(String campo, String[] valores, Trait t) {
		String actual = v(t), s = "<select name=\"" + campo + "\"><option value=\"\"></option>";
		boolean esta = actual.length() == 0;
		for (String x : valores) {
			esta |= esc(x).equals(actual);
			s += "<option value=\"" + esc(x) + "\"" + (esc(x).equals(actual) ? " selected" : "") + ">" + esc(x) + "</option>";
		}
		return s + (esta ? "" : "<option value=\"" + actual + "\" selected>" + actual + "</option>") + "</select>";
	}
	String fila(String etiqueta, String campo, String control) {
		return "<tr><td>" + etiqueta + "</td><td>" + control + "</td><td>" + (campo == null ? "" : "<input type=\"checkbox\" name=\""
			+ campo + "ovrd\" value=\"ovrd\" checked>") + "</td></tr>";
	}
%>
<%
	String adm = request.getContextPath() + "/adm";
	TimeperiodTO[] tps = (TimeperiodTO[]) request.getAttribute("timeperiods");
	String[] periodos = new String[tps == null ? 0 : tps.length];
	for (int i = 0; i < periodos.length; i++) periodos[i] = tps[i].getTimeperiod_name();
	CommandTO[] cms = (CommandTO[]) request.getAttribute("commands");
	String[] comandos = new String[cms == null ? 0 : cms.length];
	for (int i = 0; i < comandos.length; i++) comandos[i] = cms[i].getCommand_name();
	ContactTO[] pls = (ContactTO[]) request.getAttribute("plntdisponibles");
	String[] plantillas = new String[pls == null ? 0 : pls.length];
	for (int i = 0; i < plantillas.length; i++) plantillas[i] = pls[i].getName().getValue().toString();
	PlatformTO[] pfs = (PlatformTO[]) request.getAttribute("platforms");
	String[] plataformas = new String[pfs == null ? 0 : pfs.length];
	for (int i = 0; i < plataformas.length; i++) plataformas[i] = pfs[i].getPlatform_name();
%>
<html>
<head><title>Nueva plantilla de contacto</title></head>
<body>
<h1>Nueva plantilla de contacto</h1>
<form method="post" action="<%=adm%>">
<input type="hidden" name="accion" value="insertarPlntContact">
<table border="1">
<tr><th>Campo</th><th>Valor</th><th>Propio</th></tr>
<%=fila("Nombre de contacto", "contact_name", texto("contact_name", null))%>
<%=fila("Alias", "alias", texto("alias", null))%>
<%=fila("Nombre de plantilla", null, texto("name", null))%>
<%=fila("Plantilla padre", null, lista("plantilla", plantillas, null))%>
<%=fila("Plataforma", null, lista("plataforma", plataformas, null))%>
<%=fila("Periodo de notificación de hosts", "host_notification_period", lista("host_notification_period", periodos, null))%>
<%=fila("Periodo de notificación de servicios", "service_notification_period", lista("service_notification_period", periodos, null))%>
<%=fila("Opciones de notificación de hosts", "host_notification_options", texto("host_notification_options", null))%>
<%=fila("Opciones de notificación de servicios", "service_notification_options", texto("service_notification_options", null))%>
<%=fila("Comando de notificación de hosts", "host_notification_commands", lista("host_notification_commands", comandos, null))%>
<%=fila("Comando de notificación de servicios", "service_notification_commands", lista("service_notification_commands", comandos, null))%>
<%=fila("Correo electrónico", "email", texto("email", null))%>
<%=fila("Busca", "pager", texto("pager", null))%>
<%=fila("Dirección", "addressx", texto("addressx", null))%>
</table>
<input type="submit" value="Añadir">
</form>
<p><a href="<%=adm%>?accion=listarPlntContacts">Volver a la lista</a></p>
</body>
</html>
