package de.zentemex;

public class Parser
{
	
	public static String linebreakToHtml(String src)
	{
		String DESCRIPTION = src.trim();
		String temp = "";
		int laenge = 0;
		char stelle = '\u0000';
		char zeile = '\n';
		laenge = DESCRIPTION.length();
		temp = "";
		for (int i = 0; i < laenge; i++)
		{
			stelle = DESCRIPTION.charAt(i);
			if (stelle == zeile) temp = temp + "<br>";
			else temp = temp + stelle;
		}
       	return temp;
	}

        public static String replace(String str, String pattern, String replace) {
            int s = 0;
            int e = 0;
            String res="";
            if (str != null) {
                StringBuffer result = new StringBuffer();
                while ((e = str.indexOf(pattern, s)) >= 0) {
                    result.append(str.substring(s, e));
                    result.append(replace);
                    s = e+pattern.length();
                }
                result.append(str.substring(s));
                res=result.toString();
            }
            return res;
        }


        public static void main(String[] args) {
           String res = Parser.linebreakToHtml("Hallo Mann\nWie gehts ");
           System.out.println(res);
        }
}
