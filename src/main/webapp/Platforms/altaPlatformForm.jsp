<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Alta de plataforma</title></head>
<body>
<h1>Alta de plataforma</h1>
<form action="<%=request.getContextPath()%>/adm" method="post">
	<input type="hidden" name="accion" value="insertarPlatform"/>
	<p>Nombre: <input type="text" name="platform_name"/></p>
	<p><input type="submit" value="Dar de alta"/></p>
</form>
<p><a href="<%=request.getContextPath()%>/adm?accion=listarPlatforms">Volver a la lista</a></p>
</body>
</html>
