<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.*, java.net.URLEncoder" %>
<%!
	String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"); }
%>
<%
	String adm = request.getContextPath() + "/adm";
	ContactgroupTO g = (ContactgroupTO) request.getAttribute("datos");
	if (g == null) g = new ContactgroupTO();
	String nombre = esc(g.getContactgroup_name());
	String[] miembros = g.getMembers() == null ? new String[0] : g.getMembers();
	ContactTO[] encontrados = (ContactTO[]) request.getAttribute("contacts");
	if (encontrados == null) encontrados = new ContactTO[0];
	String buscado = request.getParameter("contact_name");
%>
<html>
<head><title>Grupo de contactos</title></head>
<body>
<h1>Grupo de contactos <%=nombre%></h1>
<p>Alias: <%=esc(g.getAlias())%></p>
<h2>Miembros</h2>
<form method="post" action="<%=adm%>">
<input type="hidden" name="accion" value="actualizarContactgroup">
<input type="hidden" name="contactgroup_name" value="<%=nombre%>">
<table border="1">
<tr><th>Quitar</th><th>Contacto</th></tr>
<% for (String m : miembros) { %>
<tr><td><input type="checkbox" name="elimina_contact_name" value="<%=esc(m)%>"></td><td><%=esc(m)%></td></tr>
<% } %>
</table>
<input type="submit" value="Quitar los marcados">
</form>
<h2>Buscar contactos</h2>
<form method="post" action="<%=adm%>">
<input type="hidden" name="accion" value="verContactgroup">
<input type="hidden" name="contactgroup_name" value="<%=nombre%>">
Parte del nombre: <input name="contact_name" value="<%=esc(buscado)%>">
<input type="submit" value="Buscar">
</form>
<form method="post" action="<%=adm%>">
<input type="hidden" name="accion" value="actualizarContactgroup">
<input type="hidden" name="contactgroup_name" value="<%=nombre%>">
<table border="1">
<tr><th>Añadir</th><th>Contacto</th><th>Alias</th></tr>
<% for (ContactTO c : encontrados) { String n = esc(c.getContact_name().getValue().toString()); %>
<tr><td><input type="checkbox" name="agrupa_contact_name" value="<%=n%>"></td><td><%=n%></td><td><%=esc(c.getAlias().getValue().toString())%></td></tr>
<% } %>
</table>
<input type="submit" value="Añadir los marcados">
</form>
<p><a href="<%=adm%>?accion=borrarContactgroup&contactgroup_name=<%=URLEncoder.encode(g.getContactgroup_name() == null ? "" : g.getContactgroup_name(), "UTF-8")%>">Borrar el grupo</a> |
<a href="<%=adm%>?accion=listarContactgroups">Volver a la lista</a></p>
</body>
</html>
