<% String obj = "paneldigital"; %><%@ include file="/WEB-INF/panel.jspf" %>
