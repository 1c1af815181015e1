<% String obj = "aetitle"; %><%@ include file="/WEB-INF/panel.jspf" %>
