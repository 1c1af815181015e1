/*
 * Runs a background thread that rewrites the static info text once a minute with the elapsed
 * minute count; getInfo and setInfo share that one static field across all instances.
 */
package de.zentemex;

public class TestDemon extends Thread {
    private static String info="MY DEMON IS AVAILABLE";

    public static String getInfo() {
        return info;
    }

    public static void main(String[] args) {
        System.out.println("Demon up and running");
        TestDemon d = new TestDemon();
        d.start();
    }

    // updates the info text once a minute until interrupted
    public void run()
    {
        try
        {
            int x=0;
    	    for(;;)
            {
                x++;
    		    // After the third sleep, info reads "i am running since 3 minutes"; an interrupt
    		    // during sleep ends the loop silently.
    		    sleep(60000L);
                info="i am running since "+x+" minutes";
            }
        }
        catch(Exception e) { }
    }

    public void setInfo(String inf) {
        info=inf;
    }

}
