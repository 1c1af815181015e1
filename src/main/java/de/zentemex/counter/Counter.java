/*
 * Counts page hits once per HTTP session, keeping the running total as a String in a file through
 * ObjectFile. A "counter" session attribute marks a session as counted, so its later calls change
 * nothing. getPageHits returns the stored value unchanged.
 */
package de.zentemex.counter;

import de.zentemex.ObjectFile;
import de.zentemex.SessionHandler;

import javax.servlet.http.HttpServletRequest;

public class Counter {

	public static String COUNTERFILE = "C:/sporthilfen.txt"; // Wo soll der Zaehler gespeichert werden
	public String count;
	
	public String INITVAL = "1000";	// Startwert, falls noch keine Zaehlerdatei existiert
		

	// Zaehlt pro Session nur einmal
	public synchronized void countHit(HttpServletRequest request) {
		
		String counter = "";
		String session = (String) new SessionHandler().readSession("counter", request);
		
		if ( session == null ) {
			
			String value = (String) new ObjectFile().loadFromFile(COUNTERFILE);
			
			if ( value == null ) {
				
				counter = INITVAL;
			
			} else {
				
				counter = value;
				
			}
			// With no stored value counting starts from INITVAL, so the first stored total is
			// "1001"; a stored string that is not a number makes parseInt throw
			// NumberFormatException.
			int thecount = Integer.parseInt(counter);
			thecount = thecount + 1;
			counter = "" + thecount;
		
		// Set only on a session's first call, so on later calls it still holds whatever this
		// instance last stored.
		count = counter;
		new ObjectFile().writeToFile(counter, COUNTERFILE);
		new SessionHandler().writeSession("counter", "true", request);

		} 
		
	}

	public String getPageHits() {
		
		String value = (String) new ObjectFile().loadFromFile(COUNTERFILE);
		return value;
	
	}
	
	
	
}
