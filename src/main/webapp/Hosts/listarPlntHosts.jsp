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
<head><title>Plantillas de hosts</title></head>
<body>
<h1>Plantillas de hosts</h1>
<table border="1">
<tr><th>Plantilla</th><th>Nombre de host</th><th>Alias</th><th>Plataforma</th><th>Plantilla padre</th><th></th></tr>
<% for (HostTO h : datos) { String id = URLEncoder.encode(v(h.getId_Host()), "UTF-8"); %>
<tr><td><%=v(h.getName())%></td><td><%=v(h.getHost_name())%></td><td><%=v(h.getAlias())%></td>
<td><%=v(h.getPlatform())%></td><td><%=v(h.getTemplate())%></td>
<td><a href="<%=adm%>verPlntHost&id_host=<%=id%>">Ver</a> <a href="<%=adm%>borrarPlntHost&id_host=<%=id%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>altaPlntHostForm">Nueva plantilla de host</a> | <a href="<%=adm%>listarHosts">Hosts</a> |
<a href="<%=request.getContextPath()%>/adm">Inicio</a></p>
</body>
</html>
