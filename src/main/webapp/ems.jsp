<%@ page contentType="text/plain; charset=UTF-8" %><%@ include file="/WEB-INF/ems.jspf" %><%
	// export=sql: the line wf.database.DatabaseInterface executes; else JSON, JSONP with callback
	String cb = request.getParameter("callback");
	if ("sql".equals(request.getParameter("export")))
	{
		StringBuilder c = new StringBuilder(), v = new StringBuilder();
		for (Map.Entry<String, String> e : data.entrySet())
		{
			c.append(c.length() > 0 ? "," : "").append(e.getKey());
			v.append(v.length() > 0 ? ",'" : "'").append(e.getValue().replace("'", "''")).append("'");
		}
		out.print("INSERT INTO AIRLEADER_ENERGY_DATA (" + c + ") VALUES (" + v + ")");
	}
	else
		out.print(cb == null ? json(data) : cb + "(" + json(data) + ")");
%>
