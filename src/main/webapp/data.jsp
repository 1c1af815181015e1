<%@ page contentType="text/plain; charset=UTF-8" trimDirectiveWhitespaces="true" session="false" %><%= new wf.webservice.AirDataService().getCSVData() %>
