<%@ page contentType="application/json; charset=UTF-8" %><%@ include file="/WEB-INF/current.jspf" %><%= json(data) %>
