<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Alta de usuario administrador</title></head>
<body>
<h1>Alta de usuario administrador</h1>
<form action="<%=request.getContextPath()%>/adm" method="post">
	<input type="hidden" name="accion" value="insertarUser"/>
	<p>NIF: <input type="text" name="nif"/></p>
	<p>Contraseña (más de 6 caracteres): <input type="password" name="password"/></p>
	<p>Nombre: <input type="text" name="name"/></p>
	<p>E-mail: <input type="text" name="email"/></p>
	<p><input type="checkbox" name="estado" value="1"/> Activo</p>
	<p><input type="checkbox" name="admin" value="1"/> Administrador</p>
	<p><input type="submit" value="Dar de alta"/></p>
</form>
<p><a href="<%=request.getContextPath()%>/adm?accion=listarUsers">Volver a la lista</a></p>
</body>
</html>
