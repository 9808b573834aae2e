<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.HostTO, nagios.utilities.Trait, java.net.URLEncoder" %>
<%!
String v(Trait t) { return t == null || t.getValue() == null ? "" : t.getValue().toString(); }
%>
<%
	String adm = request.getContextPath() + "/adm?accion=";
	HostTO[] datos = (HostTO[]) request.getAttribute("datos");
	if (datos == null) datos = new HostTO[0];
%>
<html>
<head><title>Hosts</title></head>
<body>
<h1>Hosts</h1>
<table border="1">
<tr><th>Nombre</th><th>Alias</th><th>Dirección</th><th>Plataforma</th><th>Plantilla</th><th></th></tr>
<% for (HostTO h : datos) { String id = URLEncoder.encode(v(h.getId_Host()), "UTF-8"); %>
<tr><td><%=v(h.getHost_name())%></td><td><%=v(h.getAlias())%></td><td><%=v(h.getAddress())%></td>
<td><%=v(h.getPlatform())%></td><td><%=v(h.getTemplate())%></td>
<td><a href="<%=adm%>verHost&id_host=<%=id%>">Ver</a> <a href="<%=adm%>borrarHost&id_host=<%=id%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>altaHostForm">Nuevo host</a> | <a href="<%=adm%>listarPlntHosts">Plantillas de hosts</a> |
<a href="<%=request.getContextPath()%>/adm">Inicio</a></p>
</body>
</html>
