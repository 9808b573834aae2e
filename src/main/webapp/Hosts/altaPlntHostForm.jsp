<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.*, nagios.utilities.Trait" %>
<%!
String v(Trait t) { return t == null || t.getValue() == null ? "" : t.getValue().toString(); }
String fila(String etiqueta, String campo, String n) {
	return "<tr><td>" + etiqueta + "</td><td>" + campo + "</td><td><input type=\"checkbox\" name=\"" + n + "ovrd\" value=\"ovrd\" checked></td></tr>";
}
String lista(String n, String[] ops) {
	String s = "<select name=\"" + n + "\"><option value=\"\"></option>";
	for (String o : ops) s += "<option value=\"" + o + "\">" + o + "</option>";
	return s + "</select>";
}
String t(String etiqueta, String n) { return fila(etiqueta, "<input name=\"" + n + "\">", n); }
String s(String etiqueta, String n, String[] ops) { return fila(etiqueta, lista(n, ops), n); }
%>
<%
	String ctx = request.getContextPath();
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
	String[] grupos = new String[cgs == null ? 0 : cgs.length];
	for (int i = 0; i < grupos.length; i++) grupos[i] = cgs[i].getContactgroup_name();
%>
<html>
<head><title>Nueva plantilla de host</title></head>
<body>
<h1>Nueva plantilla de host</h1>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="insertarPlntHost">
<table border="1">
<tr><th>Campo</th><th>Valor</th><th>Propio</th></tr>
<%=t("Nombre (empieza por plnt_)", "host_name")%>
<%=t("Alias", "alias")%>
<tr><td>Dirección</td><td><input name="address"></td><td></td></tr>
<tr><td>Plataforma</td><td><%=lista("plataforma", plataformas)%></td><td></td></tr>
<tr><td>Nombre de la plantilla</td><td><input name="name"></td><td></td></tr>
<tr><td>Plantilla padre</td><td><%=lista("plantilla", plantillas)%></td><td></td></tr>
<%=s("Comando de comprobación", "checkcommand", comandos)%>
<%=t("Intentos máximos de comprobación", "max_check_attempts")%>
<%=t("Intervalo de comprobación", "check_interval")%>
<%=t("Comprobaciones activas (0/1)", "active_checks_enabled")%>
<%=t("Comprobaciones pasivas (0/1)", "passive_checks_enabled")%>
<%=s("Periodo de comprobación", "check_period", periodos)%>
<%=t("Seguimiento obsesivo (0/1)", "obsess_over_host")%>
<%=t("Comprobar frescura (0/1)", "check_freshness")%>
<%=t("Umbral de frescura", "freshness_threshold")%>
<%=s("Manejador de eventos", "event_handler", comandos)%>
<%=t("Manejador de eventos activo (0/1)", "event_handler_enabled")%>
<%=t("Umbral bajo de oscilación", "low_flap_threshold")%>
<%=t("Umbral alto de oscilación", "high_flap_threshold")%>
<%=t("Detección de oscilación (0/1)", "flap_detection_enabled")%>
<%=t("Procesar datos de rendimiento (0/1)", "process_perf_data")%>
<%=t("Conservar información de estado (0/1)", "retain_status_information")%>
<%=t("Conservar información no de estado (0/1)", "retain_nonstatus_information")%>
<%=t("Intervalo de notificación", "notification_interval")%>
<%=s("Periodo de notificación", "notification_period", periodos)%>
<%=t("Opciones de notificación (d,u,r)", "notification_options")%>
<%=t("Notificaciones activas (0/1)", "notifications_enabled")%>
<%=t("Opciones de seguimiento (o,d,u)", "stalking_options")%>
<%=s("Grupo de contactos", "contact_groups", grupos)%>
</table>
<input type="submit" value="Añadir">
</form>
<p><a href="<%=ctx%>/adm?accion=listarPlntHosts">Plantillas de hosts</a> | <a href="<%=ctx%>/adm">Inicio</a></p>
</body>
</html>
