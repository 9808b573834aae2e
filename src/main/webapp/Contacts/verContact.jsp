<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.*, nagios.utilities.Trait, java.net.URLEncoder" %>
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
	String fila(String etiqueta, String campo, String control, Trait t, Trait heredado) {
		return "<tr><td>" + etiqueta + "</td><td>" + control + "</td><td>" + (campo == null ? "" : "<input type=\"checkbox\" name=\""
			+ campo + "ovrd\" value=\"ovrd\"" + (t != null && t.isOverride() ? " checked" : "") + ">") + "</td><td>" + v(heredado) + "</td></tr>";
	}
%>
<%
	String adm = request.getContextPath() + "/adm";
	ContactTO d = (ContactTO) request.getAttribute("datos");
	if (d == null) d = new ContactTO();
	ContactTO p = (ContactTO) request.getAttribute("plantilla");
	if (p == null) p = new ContactTO();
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
<head><title>Contacto</title></head>
<body>
<h1>Contacto <%=v(d.getContact_name())%></h1>
<form method="post" action="<%=adm%>">
<input type="hidden" name="accion" value="actualizarContact">
<input type="hidden" name="id_contact" value="<%=v(d.getId_Contact())%>">
<table border="1">
<tr><th>Campo</th><th>Valor</th><th>Propio</th><th>Valor de la plantilla</th></tr>
<%=fila("Nombre", "contact_name", texto("contact_name", d.getContact_name()), d.getContact_name(), p.getContact_name())%>
<%=fila("Alias", "alias", texto("alias", d.getAlias()), d.getAlias(), p.getAlias())%>
<%=fila("Nombre de plantilla", null, texto("name", d.getName()), null, null)%>
<%=fila("Plantilla", null, lista("plantilla", plantillas, d.getTemplate()), null, null)%>
<%=fila("Plataforma", null, lista("plataforma", plataformas, d.getPlatform()), null, p.getPlatform())%>
<%=fila("Register", null, texto("register", d.getRegister()), null, p.getRegister())%>
<%=fila("Periodo de notificación de hosts", "host_notification_period", lista("host_notification_period", periodos, d.getHost_notification_period()), d.getHost_notification_period(), p.getHost_notification_period())%>
<%=fila("Periodo de notificación de servicios", "service_notification_period", lista("service_notification_period", periodos, d.getService_notification_period()), d.getService_notification_period(), p.getService_notification_period())%>
<%=fila("Opciones de notificación de hosts", "host_notification_options", texto("host_notification_options", d.getHost_notification_options()), d.getHost_notification_options(), p.getHost_notification_options())%>
<%=fila("Opciones de notificación de servicios", "service_notification_options", texto("service_notification_options", d.getService_notification_options()), d.getService_notification_options(), p.getService_notification_options())%>
<%=fila("Comando de notificación de hosts", "host_notification_commands", lista("host_notification_commands", comandos, d.getHost_notification_commands()), d.getHost_notification_commands(), p.getHost_notification_commands())%>
<%=fila("Comando de notificación de servicios", "service_notification_commands", lista("service_notification_commands", comandos, d.getService_notification_commands()), d.getService_notification_commands(), p.getService_notification_commands())%>
<%=fila("Correo electrónico", "email", texto("email", d.getEmail()), d.getEmail(), p.getEmail())%>
<%=fila("Busca", "pager", texto("pager", d.getPager()), d.getPager(), p.getPager())%>
<%=fila("Dirección", "addressx", texto("addressx", d.getAddressx()), d.getAddressx(), p.getAddressx())%>
</table>
<input type="submit" value="Actualizar">
</form>
<p><a href="<%=adm%>?accion=borrarContact&id_contact=<%=URLEncoder.encode(v(d.getId_Contact()), "UTF-8")%>">Borrar el contacto</a> |
<a href="<%=adm%>?accion=listarContacts">Volver a la lista</a></p>
</body>
</html>
