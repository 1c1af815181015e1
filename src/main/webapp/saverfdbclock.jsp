<% String obj = "panelrfdbclock"; %><%@ include file="/WEB-INF/panel.jspf" %>
