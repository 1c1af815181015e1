<%@ page contentType="text/xml; charset=UTF-8" %><%@ include file="/WEB-INF/current.jspf" %><%= xml("data", data) %>
