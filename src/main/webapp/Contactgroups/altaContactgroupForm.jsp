<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% String adm = request.getContextPath() + "/adm"; %>
<html>
<head><title>Nuevo grupo de contactos</title></head>
<body>
<h1>Nuevo grupo de contactos</h1>
<form method="post" action="<%=adm%>">
<input type="hidden" name="accion" value="insertarContactgroup">
<p>Nombre: <input name="contactgroup_name"></p>
<p>Alias: <input name="alias"></p>
<input type="submit" value="Añadir">
</form>
<p><a href="<%=adm%>?accion=listarContactgroups">Volver a la lista</a></p>
</body>
</html>
