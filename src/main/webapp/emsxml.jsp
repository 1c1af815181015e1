<%@ page contentType="text/xml; charset=UTF-8" %><%@ include file="/WEB-INF/ems.jspf" %><%= xml("ems", data) %>
