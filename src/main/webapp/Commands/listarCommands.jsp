<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.net.URLEncoder, nagios.ConfigurationObjects.CommandTO" %>
<%
	String adm = request.getContextPath() + "/adm";
	CommandTO[] comandos = (CommandTO[]) request.getAttribute("datos");
	if (comandos == null) comandos = new CommandTO[0];
%>
<html>
<head><title>Comandos</title></head>
<body>
<h1>Comandos</h1>
<table border="1">
<tr><th>Nombre</th><th>Línea de comando</th><th>Notificación</th><th></th><th></th></tr>
<% for (CommandTO c : comandos) {
	String n = URLEncoder.encode(c.getCommand_name(), "UTF-8"); %>
<tr><td><%=c.getCommand_name()%></td><td><%=c.getCommand_line()%></td><td><%=c.isNotifica() ? "Sí" : "No"%></td>
<td><a href="<%=adm%>?accion=verCommand&Command_name=<%=n%>">Ver</a></td>
<td><a href="<%=adm%>?accion=borrarCommand&Command_name=<%=n%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>?accion=altaCommandForm">Nuevo comando</a> | <a href="<%=adm%>">Volver al inicio</a></p>
</body>
</html>
