<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Alta de comando</title></head>
<body>
<h1>Alta de comando</h1>
<form action="<%=request.getContextPath()%>/adm" method="post">
	<input type="hidden" name="accion" value="insertarCommand"/>
	<p>Nombre: <input type="text" name="Command_name"/></p>
	<p>Línea de comando: <input type="text" name="Command_line" size="80"/></p>
	<p><input type="checkbox" name="Notifica" value="Notifica"/> Comando de notificación</p>
	<p><input type="submit" value="Dar de alta"/></p>
</form>
<p><a href="<%=request.getContextPath()%>/adm?accion=listarCommands">Volver a la lista</a></p>
</body>
</html>
