<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
	String[] campos = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
	String[] dias = {"Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo"};
%>
<html>
<head><title>Alta de periodo de tiempo</title></head>
<body>
<h1>Alta de periodo de tiempo</h1>
<form action="<%=request.getContextPath()%>/adm" method="post">
	<input type="hidden" name="accion" value="insertarTimeperiod"/>
	<p>Nombre: <input type="text" name="Timeperiod_name"/></p>
	<p>Alias: <input type="text" name="Alias"/></p>
<% for (int i = 0; i < campos.length; i++) { %>
	<p><%=dias[i]%>: <input type="text" name="<%=campos[i]%>"/></p>
<% } %>
	<p>Los días se escriben vacíos o como 09:00-17:00,18:00-20:00</p>
	<p><input type="submit" value="Dar de alta"/></p>
</form>
<p><a href="<%=request.getContextPath()%>/adm?accion=listarTimeperiods">Volver a la lista</a></p>
</body>
</html>
