<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Nuevo grupo de servicios</title></head>
<body>
<h1>Nuevo grupo de servicios</h1>
<form method="post" action="<%=request.getContextPath()%>/adm">
<input type="hidden" name="accion" value="insertarServicegroup">
<p>Nombre: <input name="servicegroup_name"></p>
<p>Alias: <input name="alias"></p>
<input type="submit" value="Dar de alta">
</form>
<p><a href="<%=request.getContextPath()%>/adm?accion=listarServicegroups">Grupos de servicios</a> | <a href="<%=request.getContextPath()%>/adm">Inicio</a></p>
</body>
</html>
