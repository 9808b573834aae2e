<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="nagios.ConfigurationObjects.ServiceTO, java.net.URLEncoder" %>
<%
	String adm = request.getContextPath() + "/adm?accion=";
	ServiceTO[] datos = (ServiceTO[]) request.getAttribute("datos");
	if (datos == null) datos = new ServiceTO[0];
%>
<html>
<head><title>Plantillas de servicios</title></head>
<body>
<h1>Plantillas de servicios</h1>
<table border="1">
<tr><th>Nombre</th><th>Descripción</th><th>Host</th><th>Plantilla padre</th><th>Plataforma</th><th></th></tr>
<% for (ServiceTO s : datos) {
	String id = URLEncoder.encode((String) s.getId_Service().getValue(), "UTF-8"); %>
<tr><td><%=s.getName().getValue()%></td><td><%=s.getService_description().getValue()%></td><td><%=s.getHost_name().getValue()%></td>
<td><%=s.getTemplate().getValue()%></td><td><%=s.getPlatform().getValue()%></td>
<td><a href="<%=adm%>verPlntService&Id_Service=<%=id%>">Ver</a> <a href="<%=adm%>borrarPlntService&Id_Service=<%=id%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>altaPlntServiceForm">Nueva plantilla de servicio</a> | <a href="<%=request.getContextPath()%>/adm">Inicio</a></p>
</body>
</html>
