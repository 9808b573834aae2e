<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.*, java.net.URLEncoder" %>
<%
	String ctx = request.getContextPath();
	HostgroupTO d = (HostgroupTO) request.getAttribute("datos");
	if (d == null) d = new HostgroupTO();
	String nombre = d.getHostgroup_name() == null ? "" : d.getHostgroup_name();
	String[] miembros = d.getMembers() == null ? new String[0] : d.getMembers();
	HostTO[] hosts = (HostTO[]) request.getAttribute("hosts");
%>
<html>
<head><title>Grupo de hosts <%=nombre%></title></head>
<body>
<h1>Grupo de hosts <%=nombre%></h1>
<p>Alias: <%=d.getAlias()%><br>Plataforma: <%=d.getPlatform()%></p>
<h2>Miembros</h2>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarHostgroup">
<input type="hidden" name="hostgroup_name" value="<%=nombre%>">
<% for (String m : miembros) { %><input type="checkbox" name="elimina_host_name" value="<%=m%>"> <%=m%><br>
<% } %><input type="submit" value="Quitar los marcados">
</form>
<h2>Añadir hosts</h2>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="verHostgroup">
<input type="hidden" name="hostgroup_name" value="<%=nombre%>">
Nombre de host contiene: <input name="host_name"> <input type="submit" value="Buscar">
</form>
<% if (hosts != null) { %>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarHostgroup">
<input type="hidden" name="hostgroup_name" value="<%=nombre%>">
<table border="1">
<tr><th></th><th>Nombre</th><th>Alias</th><th>Dirección</th></tr>
<% for (HostTO h : hosts) { String n = String.valueOf(h.getHost_name().getValue()); %>
<tr><td><input type="checkbox" name="agrupa_host_name" value="<%=n%>"></td><td><%=n%></td>
<td><%=h.getAlias().getValue()%></td><td><%=h.getAddress().getValue()%></td></tr>
<% } %>
</table>
<input type="submit" value="Añadir los marcados">
</form>
<% } %>
<p><a href="<%=ctx%>/adm?accion=borrarHostgroup&Hostgroup_name=<%=URLEncoder.encode(nombre, "UTF-8")%>">Borrar este grupo</a> |
<a href="<%=ctx%>/adm?accion=listarHostgroups">Grupos de hosts</a> | <a href="<%=ctx%>/adm">Inicio</a></p>
</body>
</html>
