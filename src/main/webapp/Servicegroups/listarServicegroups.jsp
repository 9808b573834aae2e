<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.ServicegroupTO, java.net.URLEncoder" %>
<%
	String adm = request.getContextPath() + "/adm?accion=";
	ServicegroupTO[] datos = (ServicegroupTO[]) request.getAttribute("datos");
	if (datos == null) datos = new ServicegroupTO[0];
%>
<html>
<head><title>Grupos de servicios</title></head>
<body>
<h1>Grupos de servicios</h1>
<table border="1">
<tr><th>Nombre</th><th>Alias</th><th>Plataforma</th><th></th></tr>
<% for (ServicegroupTO g : datos) {
	String n = URLEncoder.encode(g.getServicegroup_name(), "UTF-8"); %>
<tr><td><%=g.getServicegroup_name()%></td><td><%=g.getAlias()%></td><td><%=g.getPlatform()%></td>
<td><a href="<%=adm%>verServicegroup&servicegroup_name=<%=n%>">Ver</a> <a href="<%=adm%>borrarServicegroup&servicegroup_name=<%=n%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>altaServicegroupForm">Nuevo grupo de servicios</a> | <a href="<%=request.getContextPath()%>/adm">Inicio</a></p>
</body>
</html>
