<%@ page contentType="application/javascript; charset=UTF-8" %><%@ include file="/WEB-INF/current.jspf" %><%
	String cb = request.getParameter("callback");
%><%= (cb == null ? "callback" : cb) + "(" + json(data) + ")" %>
