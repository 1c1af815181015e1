/*
 * Turns a Date into "dd.MM.yyyy" text.
 */
package de.zentemex;

import java.util.Date;

public class DateConverter {

  public String DateToString(Date date) {
      // getYear counts from 1900 and getMonth from zero; day 5 with getMonth 2 yields "05.03."
      // before the year.
      int year = date.getYear() + 1900;
      int month= date.getMonth()+1;
      int day = date.getDate();
      String strday = "";
      String strmonth = "";
      if (day < 10) strday = "0" + day; else strday = day + "";
      if (month < 10) strmonth = "0" + month; else strmonth = month + "";
      String res = strday + "." + strmonth + "." + year;
      return res;
  }

}
