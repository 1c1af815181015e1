<%@ page session="false" %><jsp:forward page="/data.jsp" />
