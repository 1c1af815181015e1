<% String obj = "panelstatus"; %><%@ include file="/WEB-INF/panel.jspf" %>
