<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.net.URLEncoder, nagios.ConfigurationObjects.TimeperiodTO" %>
<%
	String adm = request.getContextPath() + "/adm";
	TimeperiodTO t = (TimeperiodTO) request.getAttribute("datos");
%>
<html>
<head><title>Periodo de tiempo</title></head>
<body>
<h1>Periodo de tiempo</h1>
<% if (t != null) {
	String[] campos = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
	String[] dias = {"Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo"};
	String[] valores = {t.getMonday(), t.getTuesday(), t.getWednesday(), t.getThursday(), t.getFriday(), t.getSaturday(), t.getSunday()}; %>
<form action="<%=adm%>" method="post">
	<input type="hidden" name="accion" value="actualizarTimeperiod"/>
	<input type="hidden" name="Timeperiod_name" value="<%=t.getTimeperiod_name()%>"/>
	<p>Nombre: <%=t.getTimeperiod_name()%></p>
	<p>Alias: <input type="text" name="Alias" value="<%=t.getAlias()%>"/></p>
<% for (int i = 0; i < campos.length; i++) { %>
	<p><%=dias[i]%>: <input type="text" name="<%=campos[i]%>" value="<%=valores[i] == null ? "" : valores[i]%>"/></p>
<% } %>
	<p>Los días se escriben vacíos o como 09:00-17:00,18:00-20:00</p>
	<p><input type="submit" value="Actualizar"/></p>
</form>
<p><a href="<%=adm%>?accion=borrarTimeperiod&Timeperiod_name=<%=URLEncoder.encode(t.getTimeperiod_name(), "UTF-8")%>">Borrar</a></p>
<% } %>
<p><a href="<%=adm%>?accion=listarTimeperiods">Volver a la lista</a></p>
</body>
</html>
