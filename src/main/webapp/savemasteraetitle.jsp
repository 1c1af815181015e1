<% String obj = "masteraetitle"; %><%@ include file="/WEB-INF/panel.jspf" %>
