<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.ContactgroupTO, java.net.URLEncoder" %>
<%
	String adm = request.getContextPath() + "/adm";
	ContactgroupTO[] datos = (ContactgroupTO[]) request.getAttribute("datos");
	if (datos == null) datos = new ContactgroupTO[0];
%>
<html>
<head><title>Grupos de contactos</title></head>
<body>
<h1>Grupos de contactos</h1>
<table border="1">
<tr><th>Nombre</th><th>Alias</th><th></th></tr>
<% for (ContactgroupTO g : datos) { String n = URLEncoder.encode(g.getContactgroup_name(), "UTF-8"); %>
<tr><td><%=g.getContactgroup_name()%></td><td><%=g.getAlias()%></td>
<td><a href="<%=adm%>?accion=verContactgroup&contactgroup_name=<%=n%>">Ver</a>
<a href="<%=adm%>?accion=borrarContactgroup&contactgroup_name=<%=n%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>?accion=altaContactgroupForm">Nuevo grupo</a> | <a href="<%=adm%>">Volver al inicio</a></p>
</body>
</html>
