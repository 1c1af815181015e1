<% String obj = "panelcomp"; %><%@ include file="/WEB-INF/panel.jspf" %>
