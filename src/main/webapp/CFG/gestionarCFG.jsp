<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
	String adm = request.getContextPath() + "/adm?accion=";
	String[] ficheros = (String[]) request.getAttribute("datos");
	if (ficheros == null) ficheros = new String[0];
%>
<html>
<head><title>Ficheros de configuración</title></head>
<body>
<h1>Ficheros de configuración de Nagios</h1>
<ul>
	<li><a href="<%=adm%>escribirCFG">Escribir los ficheros desde la base de datos</a></li>
	<li><a href="<%=adm%>checkCFG">Comprobar la configuración con Nagios</a></li>
	<li><a href="<%=adm%>leerCFG">Leer los ficheros a la base de datos (sustituye lo que hay)</a></li>
	<li><a href="<%=adm%>saveCFG">Guardar un punto de restauración</a></li>
</ul>
<h2>Puntos de restauración</h2>
<table border="1">
	<tr><th>Fichero</th><th></th></tr>
<% for (int i = 0; i < ficheros.length; i++) { %>
	<tr><td><%=ficheros[i]%></td>
		<td><a href="<%=adm%>loadCFG&amp;file=<%=java.net.URLEncoder.encode(ficheros[i], "UTF-8")%>">Restaurar</a></td></tr>
<% } %>
</table>
<p><a href="<%=request.getContextPath()%>/adm">Volver al inicio</a></p>
</body>
</html>
