<% String obj = "comptitle"; %><%@ include file="/WEB-INF/panel.jspf" %>
