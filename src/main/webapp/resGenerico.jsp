<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="java.util.Map" %>
<% Map resultado = (Map) request.getAttribute("resultado"); %>
<html>
<head><title>Resultado de la operación</title></head>
<body>
<h1>Resultado de la operación</h1>
<% if (resultado != null) { %>
<p><%=resultado.get("resultado")%></p>
<p><a href="<%=request.getContextPath()%>/adm?accion=<%=resultado.get("accion")%>">Continuar</a></p>
<% } %>
<p><a href="<%=request.getContextPath()%>/adm">Volver al inicio</a></p>
</body>
</html>
