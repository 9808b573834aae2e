<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.ContactTO, nagios.utilities.Trait, java.net.URLEncoder" %>
<%!
	String v(Trait t) { return t == null || t.getValue() == null ? "" : t.getValue().toString(); }
%>
<%
	String adm = request.getContextPath() + "/adm";
	ContactTO[] datos = (ContactTO[]) request.getAttribute("datos");
	if (datos == null) datos = new ContactTO[0];
%>
<html>
<head><title>Plantillas de contactos</title></head>
<body>
<h1>Plantillas de contactos</h1>
<table border="1">
<tr><th>Plantilla</th><th>Nombre de contacto</th><th>Alias</th><th>Plataforma</th><th>Plantilla padre</th><th></th></tr>
<% for (ContactTO c : datos) { String id = URLEncoder.encode(v(c.getId_Contact()), "UTF-8"); %>
<tr><td><%=v(c.getName())%></td><td><%=v(c.getContact_name())%></td><td><%=v(c.getAlias())%></td><td><%=v(c.getPlatform())%></td><td><%=v(c.getTemplate())%></td>
<td><a href="<%=adm%>?accion=verPlntContact&id_contact=<%=id%>">Ver</a>
<a href="<%=adm%>?accion=borrarPlntContact&id_contact=<%=id%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>?accion=altaPlntContactForm">Nueva plantilla</a> | <a href="<%=adm%>">Volver al inicio</a></p>
</body>
</html>
