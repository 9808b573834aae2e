<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.*" %>
<%!
	static final String[] CAMPOS = {"is_volatile", "check_command", "max_check_attempts", "normal_check_interval",
		"retry_check_interval", "active_checks_enabled", "passive_checks_enabled", "check_period", "parallelize_check",
		"obsess_over_service", "check_freshness", "freshness_threshold", "event_handler", "event_handler_enabled",
		"low_flap_threshold", "high_flap_threshold", "flap_detection_enabled", "process_perf_data",
		"retain_status_information", "retain_nonstatus_information", "notification_interval", "notification_period",
		"notification_options", "notifications_enabled", "stalking_options"};

	String lista(String nombre, String[] opciones) {
		StringBuilder s = new StringBuilder("<select name=\"" + nombre + "\"><option value=\"\"></option>");
		for (String o : opciones) s.append("<option>").append(o).append("</option>");
		return s.append("</select>").toString();
	}
%>
<%
	String ctx = request.getContextPath();
	CommandTO[] cs = (CommandTO[]) request.getAttribute("commands");
	String[] comandos = new String[cs == null ? 0 : cs.length];
	for (int i = 0; i < comandos.length; i++) comandos[i] = cs[i].getCommand_name();
	TimeperiodTO[] ts = (TimeperiodTO[]) request.getAttribute("timeperiods");
	String[] periodos = new String[ts == null ? 0 : ts.length];
	for (int i = 0; i < periodos.length; i++) periodos[i] = ts[i].getTimeperiod_name();
	HostTO[] hs = (HostTO[]) request.getAttribute("hosts");
	String[] hosts = new String[hs == null ? 0 : hs.length];
	for (int i = 0; i < hosts.length; i++) hosts[i] = (String) hs[i].getHost_name().getValue();
	ServiceTO[] ps = (ServiceTO[]) request.getAttribute("plntdisponibles");
	String[] plantillas = new String[ps == null ? 0 : ps.length];
	for (int i = 0; i < plantillas.length; i++) plantillas[i] = (String) ps[i].getName().getValue();
	PlatformTO[] fs = (PlatformTO[]) request.getAttribute("platforms");
	String[] plataformas = new String[fs == null ? 0 : fs.length];
	for (int i = 0; i < plataformas.length; i++) plataformas[i] = fs[i].getPlatform_name();
	ContactgroupTO[] gs = (ContactgroupTO[]) request.getAttribute("contactgroups");
	String[] grupos = new String[gs == null ? 0 : gs.length];
	for (int i = 0; i < grupos.length; i++) grupos[i] = gs[i].getContactgroup_name();
%>
<html>
<head><title>Nueva plantilla de servicio</title></head>
<body>
<h1>Nueva plantilla de servicio</h1>
<p>Los valores vacíos se toman de la plantilla padre; "Propio" marca los que la plantilla fija por sí misma.</p>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="insertarPlntService">
<table border="1">
<tr><th>Atributo</th><th>Valor</th><th>Propio</th></tr>
<tr><td>host_name</td><td><%=lista("host_name", hosts)%></td><td><input type="checkbox" name="host_nameovrd" value="ovrd" checked></td></tr>
<tr><td>service_description</td><td><input name="service_description"></td><td><input type="checkbox" name="service_descriptionovrd" value="ovrd" checked></td></tr>
<tr><td>Plantilla padre</td><td><%=lista("plantilla", plantillas)%></td><td></td></tr>
<tr><td>Plataforma</td><td><%=lista("plataforma", plataformas)%></td><td></td></tr>
<tr><td>name (nombre de la plantilla)</td><td><input name="name"></td><td></td></tr>
<tr><td>register</td><td><input name="register"></td><td></td></tr>
<tr><td>command_arguments</td><td><input name="command_arguments"> (con el ! inicial, p. ej. !80!90)</td><td></td></tr>
<% for (String c : CAMPOS) {
	String[] opciones = c.equals("check_command") || c.equals("event_handler") ? comandos : c.endsWith("_period") ? periodos : null; %>
<tr><td><%=c%></td><td><%=opciones != null ? lista(c, opciones) : "<input name=\"" + c + "\">"%></td>
<td><input type="checkbox" name="<%=c%>ovrd" value="ovrd" checked></td></tr>
<% } %>
<tr><td>contact_groups</td><td><%=lista("contact_groups", grupos)%></td><td><input type="checkbox" name="contact_groupsovrd" value="ovrd" checked></td></tr>
</table>
<input type="submit" value="Dar de alta">
</form>
<p><a href="<%=ctx%>/adm?accion=listarPlntServices">Plantillas de servicios</a> | <a href="<%=ctx%>/adm">Inicio</a></p>
</body>
</html>
