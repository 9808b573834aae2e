<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<% Object error = request.getAttribute("error"); %>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<p><%= error != null ? error : "Se ha producido un error inesperado al realizar la operación." %></p>
<p><a href="<%=request.getContextPath()%>/adm">Volver al inicio</a> |
<a href="<%=request.getContextPath()%>/login.jsp">Volver a entrar</a></p>
</body>
</html>
