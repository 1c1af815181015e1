<%@ page contentType="text/plain; charset=UTF-8" %><%@ include file="/WEB-INF/ems.jspf" %><%
	// a line for each compressor of the day, in the columns of SummForMonthExport's month CSV:
	// DATE;KOMPRESSOR;CONSUM (m3/min);POWER LOAD (kW);POWER UNLOAD (kW);POWER SUM (kW);SPEZ (kWh/m3);
	for (int i = 1; i <= ex.moduleNr && i < ex.lastzeit.length; i++)
	{
		double c = ex._COMPCONSUM[i], kw = ex._COMPKW[i];
		out.print(ex.datum + ";" + i + ";" + String.format("%.2f;%.2f;%.2f;%.2f;", c, ex.gesamtKWLast[i], ex.gesamtKWLeer[i], kw)
				+ (c != 0 && kw != 0 ? String.format("%.5f", kw / c) : "0") + ";\n");
	}
%>
