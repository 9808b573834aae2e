<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.AdmUserTO" %>
<%
	String adm = request.getContextPath() + "/adm?accion=";
	AdmUserTO usuario = (AdmUserTO) session.getAttribute("usuarioAdm");
%>
<html>
<head><title>Administración de Nagios</title></head>
<body>
<h1>Administración de Nagios</h1>
<% if (usuario != null) { %><p>Usuario: <%=usuario.getName()%></p><% } %>
<ul>
	<li><a href="<%=adm%>listarHosts">Hosts</a></li>
	<li><a href="<%=adm%>listarPlntHosts">Plantillas de hosts</a></li>
	<li><a href="<%=adm%>listarServices">Servicios</a></li>
	<li><a href="<%=adm%>listarPlntServices">Plantillas de servicios</a></li>
	<li><a href="<%=adm%>listarHostgroups">Grupos de hosts</a></li>
	<li><a href="<%=adm%>listarServicegroups">Grupos de servicios</a></li>
	<li><a href="<%=adm%>listarContacts">Contactos</a></li>
	<li><a href="<%=adm%>listarPlntContacts">Plantillas de contactos</a></li>
	<li><a href="<%=adm%>listarContactgroups">Grupos de contactos</a></li>
	<li><a href="<%=adm%>listarTimeperiods">Periodos de tiempo</a></li>
	<li><a href="<%=adm%>listarCommands">Comandos</a></li>
	<li><a href="<%=adm%>listarPlatforms">Plataformas</a></li>
	<li><a href="<%=adm%>gestionarCFG">Ficheros de configuración</a></li>
	<li><a href="<%=adm%>listarUsers">Usuarios administradores</a></li>
</ul>
</body>
</html>
