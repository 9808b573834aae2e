<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.net.URLEncoder, nagios.ConfigurationObjects.PlatformTO" %>
<%
	String adm = request.getContextPath() + "/adm";
	PlatformTO[] plataformas = (PlatformTO[]) request.getAttribute("datos");
	if (plataformas == null) plataformas = new PlatformTO[0];
%>
<html>
<head><title>Plataformas</title></head>
<body>
<h1>Plataformas</h1>
<table border="1">
<tr><th>Plataforma</th><th></th><th></th></tr>
<% for (PlatformTO p : plataformas) {
	String n = URLEncoder.encode(p.getPlatform_name(), "UTF-8"); %>
<tr><td><%=p.getPlatform_name()%></td>
<td><a href="<%=adm%>?accion=verPlatform&platform_name=<%=n%>">Ver</a></td>
<td><a href="<%=adm%>?accion=borrarPlatform&platform_name=<%=n%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>?accion=altaPlatformForm">Nueva plataforma</a> | <a href="<%=adm%>">Volver al inicio</a></p>
</body>
</html>
