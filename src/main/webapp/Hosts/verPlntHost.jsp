<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.*, nagios.utilities.Trait, java.net.URLEncoder" %>
<%!
String v(Trait t) { return t == null || t.getValue() == null ? "" : t.getValue().toString(); }
String fila(String etiqueta, String campo, String n, Trait t, Trait h) {
	return "<tr><td>" + etiqueta + "</td><td>" + campo + "</td><td><input type=\"checkbox\" name=\"" + n + "ovrd\" value=\"ovrd\""
		+ (t != null && t.isOverride() ? " checked" : "") + "></td><td>" + v(h) + "</td></tr>";
}
String lista(String n, String valor, String[] ops) {
	String s = "<select name=\"" + n + "\"><option value=\"\"></option>";
	for (String o : ops) s += "<option value=\"" + o + "\"" + (o.equals(valor) ? " selected" : "") + ">" + o + "</option>";
	return s + "</select>";
}
String t(String etiqueta, String n, Trait t, Trait h) { return fila(etiqueta, "<input name=\"" + n + "\" value=\"" + v(t) + "\">", n, t, h); }
String s(String etiqueta, String n, Trait t, Trait h, String[] ops) { return fila(etiqueta, lista(n, v(t), ops), n, t, h); }
%>
<%
	String ctx = request.getContextPath();
	HostTO d = (HostTO) request.getAttribute("datos");
	if (d == null) d = new HostTO();
	HostTO p = (HostTO) request.getAttribute("plantilla");
	if (p == null) p = new HostTO();
	String id = v(d.getId_Host());
	TimeperiodTO[] tps = (TimeperiodTO[]) request.getAttribute("timeperiods");
	String[] periodos = new String[tps == null ? 0 : tps.length];
	for (int i = 0; i < periodos.length; i++) periodos[i] = tps[i].getTimeperiod_name();
	CommandTO[] cms = (CommandTO[]) request.getAttribute("commands");
	String[] comandos = new String[cms == null ? 0 : cms.length];
	for (int i = 0; i < comandos.length; i++) comandos[i] = cms[i].getCommand_name();
	HostTO[] pls = (HostTO[]) request.getAttribute("plntdisponibles");
	String[] plantillas = new String[pls == null ? 0 : pls.length];
	for (int i = 0; i < plantillas.length; i++) plantillas[i] = v(pls[i].getName());
	PlatformTO[] pfs = (PlatformTO[]) request.getAttribute("platforms");
	String[] plataformas = new String[pfs == null ? 0 : pfs.length];
	for (int i = 0; i < plataformas.length; i++) plataformas[i] = pfs[i].getPlatform_name();
	ContactgroupTO[] cgs = (ContactgroupTO[]) request.getAttribute("contactgroups");
	if (cgs == null) cgs = new ContactgroupTO[0];
	Trait[] asignados = d.getContact_groups() == null ? new Trait[0] : d.getContact_groups();
%>
<html>
<head><title>Plantilla de host <%=v(d.getHost_name())%></title></head>
<body>
<h1>Plantilla de host <%=v(d.getHost_name())%></h1>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarPlntHost">
<input type="hidden" name="id_host" value="<%=id%>">
<table border="1">
<tr><th>Campo</th><th>Valor</th><th>Propio</th><th>Heredado de la plantilla padre</th></tr>
<%=t("Nombre", "host_name", d.getHost_name(), p.getHost_name())%>
<%=t("Alias", "alias", d.getAlias(), p.getAlias())%>
<%=t("Dirección", "address", d.getAddress(), p.getAddress())%>
<tr><td>Plataforma</td><td><%=lista("plataforma", v(d.getPlatform()), plataformas)%></td><td></td><td><%=v(p.getPlatform())%></td></tr>
<tr><td>Nombre de la plantilla</td><td><input name="name" value="<%=v(d.getName())%>"></td><td></td><td></td></tr>
<tr><td>Plantilla padre</td><td><%=lista("plantilla", v(d.getTemplate()), plantillas)%></td><td></td><td></td></tr>
<%=s("Comando de comprobación", "check_command", d.getCheck_command(), p.getCheck_command(), comandos)%>
<%=t("Intentos máximos de comprobación", "max_check_attempts", d.getMax_check_attempts(), p.getMax_check_attempts())%>
<%=t("Intervalo de comprobación", "check_interval", d.getCheck_interval(), p.getCheck_interval())%>
<%=t("Comprobaciones activas (0/1)", "active_checks_enabled", d.getActive_checks_enabled(), p.getActive_checks_enabled())%>
<%=t("Comprobaciones pasivas (0/1)", "passive_checks_enabled", d.getPassive_checks_enabled(), p.getPassive_checks_enabled())%>
<%=s("Periodo de comprobación", "check_period", d.getCheck_period(), p.getCheck_period(), periodos)%>
<%=t("Seguimiento obsesivo (0/1)", "obsess_over_host", d.getObsess_over_host(), p.getObsess_over_host())%>
<%=t("Comprobar frescura (0/1)", "check_freshness", d.getCheck_freshness(), p.getCheck_freshness())%>
<%=t("Umbral de frescura", "freshness_threshold", d.getFreshness_threshold(), p.getFreshness_threshold())%>
<%=s("Manejador de eventos", "event_handler", d.getEvent_handler(), p.getEvent_handler(), comandos)%>
<%=t("Manejador de eventos activo (0/1)", "event_handler_enabled", d.getEvent_handler_enabled(), p.getEvent_handler_enabled())%>
<%=t("Umbral bajo de oscilación", "low_flap_threshold", d.getLow_flap_threshold(), p.getLow_flap_threshold())%>
<%=t("Umbral alto de oscilación", "high_flap_threshold", d.getHigh_flap_threshold(), p.getHigh_flap_threshold())%>
<%=t("Detección de oscilación (0/1)", "flap_detection_enabled", d.getFlap_detection_enabled(), p.getFlap_detection_enabled())%>
<%=t("Procesar datos de rendimiento (0/1)", "process_perf_data", d.getProcess_perf_data(), p.getProcess_perf_data())%>
<%=t("Conservar información de estado (0/1)", "retain_status_information", d.getRetain_status_information(), p.getRetain_status_information())%>
<%=t("Conservar información no de estado (0/1)", "retain_nonstatus_information", d.getRetain_nonstatus_information(), p.getRetain_nonstatus_information())%>
<%=t("Intervalo de notificación", "notification_interval", d.getNotification_interval(), p.getNotification_interval())%>
<%=s("Periodo de notificación", "notification_period", d.getNotification_period(), p.getNotification_period(), periodos)%>
<%=t("Opciones de notificación (d,u,r)", "notification_options", d.getNotification_options(), p.getNotification_options())%>
<%=t("Notificaciones activas (0/1)", "notifications_enabled", d.getNotifications_enabled(), p.getNotifications_enabled())%>
<%=t("Opciones de seguimiento (o,d,u)", "stalking_options", d.getStalking_options(), p.getStalking_options())%>
</table>
<input type="submit" value="Actualizar">
</form>
<h2>Grupos de contactos</h2>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarPlntHost">
<input type="hidden" name="id_host" value="<%=id%>">
<% for (Trait g : asignados) { %><input type="checkbox" name="elimina_contact_group" value="<%=v(g)%>"> <%=v(g)%><br>
<% } %><input type="submit" value="Quitar los marcados">
</form>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarPlntHost">
<input type="hidden" name="id_host" value="<%=id%>">
<% for (ContactgroupTO g : cgs) { %><input type="checkbox" name="inserta_contact_group" value="<%=g.getContactgroup_name()%>"> <%=g.getContactgroup_name()%><br>
<% } %><input type="submit" value="Añadir los marcados">
</form>
<p><a href="<%=ctx%>/adm?accion=borrarPlntHost&id_host=<%=URLEncoder.encode(id, "UTF-8")%>">Borrar esta plantilla</a> |
<a href="<%=ctx%>/adm?accion=listarPlntHosts">Plantillas de hosts</a> | <a href="<%=ctx%>/adm">Inicio</a></p>
</body>
</html>
