<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.PlatformTO" %>
<%
	String ctx = request.getContextPath();
	PlatformTO[] plataformas = (PlatformTO[]) request.getAttribute("platforms");
	if (plataformas == null) plataformas = new PlatformTO[0];
%>
<html>
<head><title>Nuevo grupo de hosts</title></head>
<body>
<h1>Nuevo grupo de hosts</h1>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="insertarHostgroup">
<p>Nombre: <input name="hostgroup_name"></p>
<p>Alias: <input name="alias"></p>
<p>Plataforma: <select name="plataforma"><option value=""></option>
<% for (PlatformTO p : plataformas) { %><option value="<%=p.getPlatform_name()%>"><%=p.getPlatform_name()%></option>
<% } %></select></p>
<input type="submit" value="Añadir">
</form>
<p><a href="<%=ctx%>/adm?accion=listarHostgroups">Grupos de hosts</a> | <a href="<%=ctx%>/adm">Inicio</a></p>
</body>
</html>
