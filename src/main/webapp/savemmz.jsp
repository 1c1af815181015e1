<% String obj = "mmz"; %><%@ include file="/WEB-INF/panel.jspf" %>
