/*
 * Returns a fixed greeting string from getText.
 */
package wf.webservice;

public class Test {
	public String getText(){
		return "Hallo Welt";
	}
}
