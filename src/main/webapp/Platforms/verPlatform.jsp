<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.net.URLEncoder, nagios.ConfigurationObjects.PlatformTO" %>
<%
	String adm = request.getContextPath() + "/adm";
	PlatformTO[] datos = (PlatformTO[]) request.getAttribute("datos");
%>
<html>
<head><title>Plataforma</title></head>
<body>
<h1>Plataforma</h1>
<% if (datos != null && datos.length > 0) { %>
<p>Nombre: <%=datos[0].getPlatform_name()%></p>
<p><a href="<%=adm%>?accion=borrarPlatform&platform_name=<%=URLEncoder.encode(datos[0].getPlatform_name(), "UTF-8")%>">Borrar</a></p>
<% } else { %>
<p>No se ha encontrado la plataforma.</p>
<% } %>
<p><a href="<%=adm%>?accion=listarPlatforms">Volver a la lista</a></p>
</body>
</html>
