<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.net.URLEncoder, nagios.ConfigurationObjects.CommandTO" %>
<%
	String adm = request.getContextPath() + "/adm";
	CommandTO c = (CommandTO) request.getAttribute("datos");
%>
<html>
<head><title>Comando</title></head>
<body>
<h1>Comando</h1>
<% if (c != null) { %>
<form action="<%=adm%>" method="post">
	<input type="hidden" name="accion" value="actualizarCommand"/>
	<input type="hidden" name="Command_name" value="<%=c.getCommand_name()%>"/>
	<p>Nombre: <%=c.getCommand_name()%></p>
	<p>Línea de comando: <input type="text" name="Command_line" size="80" value="<%=c.getCommand_line().replace("&", "&amp;").replace("\"", "&quot;")%>"/></p>
	<p><input type="checkbox" name="Notifica" value="Notifica"<%=c.isNotifica() ? " checked" : ""%>/> Comando de notificación</p>
	<p><input type="submit" value="Actualizar"/></p>
</form>
<p><a href="<%=adm%>?accion=borrarCommand&Command_name=<%=URLEncoder.encode(c.getCommand_name(), "UTF-8")%>">Borrar</a></p>
<% } %>
<p><a href="<%=adm%>?accion=listarCommands">Volver a la lista</a></p>
</body>
</html>
