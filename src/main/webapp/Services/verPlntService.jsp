<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.*, nagios.utilities.Trait, java.net.URLEncoder" %>
<%!
	static final String[] CAMPOS = {"is_volatile", "check_command", "max_check_attempts", "normal_check_interval",
		"retry_check_interval", "active_checks_enabled", "passive_checks_enabled", "check_period", "parallelize_check",
		"obsess_over_service", "check_freshness", "freshness_threshold", "event_handler", "event_handler_enabled",
		"low_flap_threshold", "high_flap_threshold", "flap_detection_enabled", "process_perf_data",
		"retain_status_information", "retain_nonstatus_information", "notification_interval", "notification_period",
		"notification_options", "notifications_enabled", "stalking_options"};

	Trait[] rasgos(ServiceTO s) {
		if (s == null) return new Trait[CAMPOS.length];
		return new Trait[] {s.getIs_volatile(), s.getCheck_command(), s.getMax_check_attempts(), s.getNormal_check_interval(),
			s.getRetry_check_interval(), s.getActive_checks_enabled(), s.getPassive_checks_enabled(), s.getCheck_period(),
			s.getParallelize_check(), s.getObsess_over_service(), s.getCheck_freshness(), s.getFreshness_threshold(),
			s.getEvent_handler(), s.getEvent_handler_enabled(), s.getLow_flap_threshold(), s.getHigh_flap_threshold(),
			s.getFlap_detection_enabled(), s.getProcess_perf_data(), s.getRetain_status_information(),
			s.getRetain_nonstatus_information(), s.getNotification_interval(), s.getNotification_period(),
			s.getNotification_options(), s.getNotifications_enabled(), s.getStalking_options()};
	}

	String valor(Trait t) {
		return t == null || t.getValue() == null ? "" : t.getValue().toString();
	}

	String marca(Trait t) {
		return t != null && t.isOverride() ? " checked" : "";
	}

	String lista(String nombre, String[] opciones, String actual) {
		StringBuilder s = new StringBuilder("<select name=\"" + nombre + "\"><option value=\"\"></option>");
		for (String o : opciones)
			s.append(o.equals(actual) ? "<option selected>" : "<option>").append(o).append("</option>");
		return s.append("</select>").toString();
	}
%>
<%
	String ctx = request.getContextPath();
	ServiceTO d = (ServiceTO) request.getAttribute("datos");
	if (d == null) d = new ServiceTO();
	ServiceTO p = (ServiceTO) request.getAttribute("plantilla");
	String id = valor(d.getId_Service());

	CommandTO[] cs = (CommandTO[]) request.getAttribute("commands");
	String[] comandos = new String[cs == null ? 0 : cs.length];
	for (int i = 0; i < comandos.length; i++) comandos[i] = cs[i].getCommand_name();
	TimeperiodTO[] ts = (TimeperiodTO[]) request.getAttribute("timeperiods");
	String[] periodos = new String[ts == null ? 0 : ts.length];
	for (int i = 0; i < periodos.length; i++) periodos[i] = ts[i].getTimeperiod_name();
	HostTO[] hs = (HostTO[]) request.getAttribute("hosts");
	String[] hosts = new String[hs == null ? 0 : hs.length];
	for (int i = 0; i < hosts.length; i++) hosts[i] = valor(hs[i].getHost_name());
	ServiceTO[] ps = (ServiceTO[]) request.getAttribute("plntdisponibles");
	String[] plantillas = new String[ps == null ? 0 : ps.length];
	for (int i = 0; i < plantillas.length; i++) plantillas[i] = valor(ps[i].getName());
	PlatformTO[] fs = (PlatformTO[]) request.getAttribute("platforms");
	String[] plataformas = new String[fs == null ? 0 : fs.length];
	for (int i = 0; i < plataformas.length; i++) plataformas[i] = fs[i].getPlatform_name();
	ContactgroupTO[] libres = (ContactgroupTO[]) request.getAttribute("contactgroups");
	if (libres == null) libres = new ContactgroupTO[0];
	Trait[] asignados = d.getContact_groups() == null ? new Trait[0] : d.getContact_groups();

	Trait[] v = rasgos(d), h = rasgos(p);
%>
<html>
<head><title>Plantilla de servicio</title></head>
<body>
<h1>Plantilla de servicio <%=valor(d.getName())%></h1>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarPlntService">
<input type="hidden" name="Id_Service" value="<%=id%>">
<table border="1">
<tr><th>Atributo</th><th>Valor</th><th>Propio</th><th>Valor de la plantilla</th></tr>
<tr><td>host_name</td><td><%=lista("host_name", hosts, valor(d.getHost_name()))%></td>
<td><input type="checkbox" name="host_nameovrd" value="ovrd"<%=marca(d.getHost_name())%>></td><td><%=p == null ? "" : valor(p.getHost_name())%></td></tr>
<tr><td>service_description</td><td><input name="service_description" value="<%=valor(d.getService_description())%>"></td>
<td><input type="checkbox" name="service_descriptionovrd" value="ovrd"<%=marca(d.getService_description())%>></td><td></td></tr>
<tr><td>Plantilla padre</td><td><%=lista("plantilla", plantillas, valor(d.getTemplate()))%></td><td></td><td></td></tr>
<tr><td>Plataforma</td><td><%=lista("plataforma", plataformas, valor(d.getPlatform()))%></td><td></td><td></td></tr>
<tr><td>name</td><td><input name="name" value="<%=valor(d.getName())%>"></td><td></td><td></td></tr>
<tr><td>register</td><td><input name="register" value="<%=valor(d.getRegister())%>"></td><td></td><td></td></tr>
<tr><td>command_arguments</td><td><input name="command_arguments" value="<%=valor(d.getCommand_arguments())%>"></td><td></td><td><%=p == null ? "" : valor(p.getCommand_arguments())%></td></tr>
<% for (int i = 0; i < CAMPOS.length; i++) {
	String c = CAMPOS[i];
	String[] opciones = c.equals("check_command") || c.equals("event_handler") ? comandos : c.endsWith("_period") ? periodos : null; %>
<tr><td><%=c%></td>
<td><%=opciones != null ? lista(c, opciones, valor(v[i])) : "<input name=\"" + c + "\" value=\"" + valor(v[i]) + "\">"%></td>
<td><input type="checkbox" name="<%=c%>ovrd" value="ovrd"<%=marca(v[i])%>></td><td><%=valor(h[i])%></td></tr>
<% } %>
</table>
<input type="submit" value="Actualizar">
</form>

<h2>Grupos de contactos</h2>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarPlntService">
<input type="hidden" name="Id_Service" value="<%=id%>">
<% for (Trait g : asignados) { %>
<input type="checkbox" name="elimina_contact_group" value="<%=valor(g)%>"> <%=valor(g)%><br>
<% } %>
<input type="submit" value="Quitar los marcados">
</form>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarPlntService">
<input type="hidden" name="Id_Service" value="<%=id%>">
<% for (ContactgroupTO g : libres) if (g != null) { %>
<input type="checkbox" name="inserta_contact_group" value="<%=g.getContactgroup_name()%>"> <%=g.getContactgroup_name()%><br>
<% } %>
<input type="submit" value="Añadir los marcados">
</form>

<p><a href="<%=ctx%>/adm?accion=borrarPlntService&Id_Service=<%=URLEncoder.encode(id, "UTF-8")%>">Borrar la plantilla</a> |
<a href="<%=ctx%>/adm?accion=listarPlntServices">Plantillas de servicios</a> | <a href="<%=ctx%>/adm">Inicio</a></p>
</body>
</html>
