<% String obj = "digitaltitle"; %><%@ include file="/WEB-INF/panel.jspf" %>
