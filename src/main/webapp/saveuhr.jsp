<% String obj = "paneluhr"; %><%@ include file="/WEB-INF/panel.jspf" %>
