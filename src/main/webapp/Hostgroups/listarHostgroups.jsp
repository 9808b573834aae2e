<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.HostgroupTO, java.net.URLEncoder" %>
<%
	String adm = request.getContextPath() + "/adm?accion=";
	HostgroupTO[] datos = (HostgroupTO[]) request.getAttribute("datos");
	if (datos == null) datos = new HostgroupTO[0];
%>
<html>
<head><title>Grupos de hosts</title></head>
<body>
<h1>Grupos de hosts</h1>
<table border="1">
<tr><th>Nombre</th><th>Alias</th><th>Plataforma</th><th></th></tr>
<% for (HostgroupTO g : datos) { String n = URLEncoder.encode(g.getHostgroup_name(), "UTF-8"); %>
<tr><td><%=g.getHostgroup_name()%></td><td><%=g.getAlias()%></td><td><%=g.getPlatform()%></td>
<td><a href="<%=adm%>verHostgroup&hostgroup_name=<%=n%>">Ver</a> <a href="<%=adm%>borrarHostgroup&Hostgroup_name=<%=n%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>altaHostgroupForm">Nuevo grupo de hosts</a> | <a href="<%=request.getContextPath()%>/adm">Inicio</a></p>
</body>
</html>
