<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Acceso a la administración de Nagios</title></head>
<body>
<h1>Acceso a la administración de Nagios</h1>
<form action="<%=request.getContextPath()%>/adm" method="post">
	<input type="hidden" name="accion" value="login"/>
	<p>NIF: <input type="text" name="nif"/></p>
	<p>Contraseña: <input type="password" name="password"/></p>
	<p><input type="submit" value="Entrar"/></p>
</form>
</body>
</html>
