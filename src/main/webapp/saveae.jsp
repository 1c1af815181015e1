<% String obj = "panelae"; %><%@ include file="/WEB-INF/panel.jspf" %>
