<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.net.URLEncoder, nagios.ConfigurationObjects.TimeperiodTO" %>
<%
	String adm = request.getContextPath() + "/adm";
	TimeperiodTO[] periodos = (TimeperiodTO[]) request.getAttribute("datos");
	if (periodos == null) periodos = new TimeperiodTO[0];
%>
<html>
<head><title>Periodos de tiempo</title></head>
<body>
<h1>Periodos de tiempo</h1>
<table border="1">
<tr><th>Nombre</th><th>Alias</th><th>Lunes</th><th>Martes</th><th>Miércoles</th><th>Jueves</th><th>Viernes</th><th>Sábado</th><th>Domingo</th><th></th><th></th></tr>
<% for (TimeperiodTO t : periodos) {
	String n = URLEncoder.encode(t.getTimeperiod_name(), "UTF-8"); %>
<tr><td><%=t.getTimeperiod_name()%></td><td><%=t.getAlias()%></td><td><%=t.getMonday()%></td><td><%=t.getTuesday()%></td>
<td><%=t.getWednesday()%></td><td><%=t.getThursday()%></td><td><%=t.getFriday()%></td><td><%=t.getSaturday()%></td><td><%=t.getSunday()%></td>
<td><a href="<%=adm%>?accion=verTimeperiod&Timeperiod_name=<%=n%>">Ver</a></td>
<td><a href="<%=adm%>?accion=borrarTimeperiod&Timeperiod_name=<%=n%>">Borrar</a></td></tr>
<% } %>
</table>
<p><a href="<%=adm%>?accion=altaTimeperiodForm">Nuevo periodo</a> | <a href="<%=adm%>">Volver al inicio</a></p>
</body>
</html>
