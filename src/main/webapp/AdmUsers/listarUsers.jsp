<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.net.URLEncoder, nagios.ConfigurationObjects.AdmUserTO" %>
<%
	String adm = request.getContextPath() + "/adm";
	AdmUserTO[] usuarios = (AdmUserTO[]) request.getAttribute("datos");
	if (usuarios == null) usuarios = new AdmUserTO[0];
%>
<html>
<head><title>Usuarios administradores</title></head>
<body>
<h1>Usuarios administradores</h1>
<table border="1">
<tr><th>NIF</th><th>Nombre</th><th>E-mail</th><th>Activo</th><th>Administrador</th><th>Fecha</th><th></th></tr>
<% for (AdmUserTO u : usuarios) { %>
<tr><td><%=u.getNif()%></td><td><%=u.getName()%></td><td><%=u.getEmail()%></td>
<td><%=u.isActivo() ? "Sí" : "No"%></td><td><%=u.isAdmin() ? "Sí" : "No"%></td>
<td><%=u.getFecuce() == null ? "" : u.getFecuce()%></td>
<td><a href="<%=adm%>?accion=actualizarUser&nif=<%=URLEncoder.encode(u.getNif(), "UTF-8")%>"><%=u.isActivo() ? "Desactivar" : "Activar"%></a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>?accion=altaUserForm">Nuevo usuario</a> | <a href="<%=adm%>">Volver al inicio</a></p>
</body>
</html>
