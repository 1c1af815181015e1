<%@ page contentType="text/html; charset=UTF-8" import="java.io.File,java.util.Arrays,util.WebConfig" trimDirectiveWhitespaces="true" %><%
	// chooses the files of a calculation: wf.addons.BerechnungsServlet takes them from the session
	// (DATA: day file names in the data dir, FILETYPE: "day" or a stored calculation)
	String[] f = request.getParameterValues("f");
	if (f != null)
	{
		session.setAttribute("DATA", f);
		session.setAttribute("FILETYPE", request.getParameter("filetype") == null ? "day" : request.getParameter("filetype"));
		response.sendRedirect("servlet/BerechnungsServlet?type=" + ("doc".equals(request.getParameter("type")) ? "doc" : "xls"));
		return;
	}
	String[] names = new File(WebConfig.getAppDir()).list();
	Arrays.sort(names);
%><html><body><form action="berechnung.jsp">
<% for (String n : names) if (n.endsWith(".LOG")) { %><label><input type="checkbox" name="f" value="<%= n %>"> <%= n %></label><br>
<% } %><select name="filetype"><option>day</option><option>report</option></select>
<select name="type"><option>xls</option><option>doc</option></select>
<input type="submit"></form></body></html>
