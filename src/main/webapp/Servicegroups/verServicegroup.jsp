<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.*, java.net.URLEncoder" %>
<%
	String ctx = request.getContextPath();
	ServicegroupTO d = (ServicegroupTO) request.getAttribute("datos");
	if (d == null) d = new ServicegroupTO();
	String nombre = d.getServicegroup_name() == null ? "" : d.getServicegroup_name();
	ServiceTO[] miembros = d.getMembers() == null ? new ServiceTO[0] : d.getMembers();
	ServiceTO[] encontrados = (ServiceTO[]) request.getAttribute("services");
	if (encontrados == null) encontrados = new ServiceTO[0];
%>
<html>
<head><title>Grupo de servicios</title></head>
<body>
<h1>Grupo de servicios <%=nombre%></h1>
<p>Alias: <%=d.getAlias()%></p>
<h2>Servicios del grupo</h2>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarServicegroup">
<input type="hidden" name="servicegroup_name" value="<%=nombre%>">
<table border="1">
<tr><th></th><th>Host</th><th>Descripción</th></tr>
<% for (ServiceTO s : miembros) if (s != null) { %>
<tr><td><input type="checkbox" name="elimina_Id_Service" value="<%=s.getId_Service().getValue()%>"></td>
<td><%=s.getHost_name().getValue()%></td><td><%=s.getService_description().getValue()%></td></tr>
<% } %>
</table>
<input type="submit" value="Quitar los marcados">
</form>
<h2>Buscar servicios</h2>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="verServicegroup">
<input type="hidden" name="servicegroup_name" value="<%=nombre%>">
Descripción: <input name="service_description"> Host: <input name="host_name">
<input type="submit" value="Buscar">
</form>
<form method="post" action="<%=ctx%>/adm">
<input type="hidden" name="accion" value="actualizarServicegroup">
<input type="hidden" name="servicegroup_name" value="<%=nombre%>">
<table border="1">
<tr><th></th><th>Host</th><th>Descripción</th></tr>
<% for (ServiceTO s : encontrados) { %>
<tr><td><input type="checkbox" name="agrupa_Id_Service" value="<%=s.getId_Service().getValue()%>"></td>
<td><%=s.getHost_name().getValue()%></td><td><%=s.getService_description().getValue()%></td></tr>
<% } %>
</table>
<input type="submit" value="Añadir los marcados">
</form>
<p><a href="<%=ctx%>/adm?accion=borrarServicegroup&servicegroup_name=<%=URLEncoder.encode(nombre, "UTF-8")%>">Borrar el grupo</a> |
<a href="<%=ctx%>/adm?accion=listarServicegroups">Grupos de servicios</a> | <a href="<%=ctx%>/adm">Inicio</a></p>
</body>
</html>
