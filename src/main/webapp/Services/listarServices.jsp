<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.ServiceTO, java.net.URLEncoder" %>
<%
	String adm = request.getContextPath() + "/adm?accion=";
	ServiceTO[] datos = (ServiceTO[]) request.getAttribute("datos");
	if (datos == null) datos = new ServiceTO[0];
%>
<html>
<head><title>Servicios</title></head>
<body>
<h1>Servicios</h1>
<table border="1">
<tr><th>Host</th><th>Descripción</th><th>Plantilla</th><th>Plataforma</th><th></th></tr>
<% for (ServiceTO s : datos) {
	String id = URLEncoder.encode((String) s.getId_Service().getValue(), "UTF-8"); %>
<tr><td><%=s.getHost_name().getValue()%></td><td><%=s.getService_description().getValue()%></td>
<td><%=s.getTemplate().getValue()%></td><td><%=s.getPlatform().getValue()%></td>
<td><a href="<%=adm%>verService&Id_Service=<%=id%>">Ver</a> <a href="<%=adm%>borrarService&Id_Service=<%=id%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>altaServiceForm">Nuevo servicio</a> | <a href="<%=request.getContextPath()%>/adm">Inicio</a></p>
</body>
</html>
