<% String obj = "panelconsum"; %><%@ include file="/WEB-INF/panel.jspf" %>
