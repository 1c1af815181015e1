/*
 * One record decoded by LogReader: a time value, the verbrauch counter as hex text, DIN and DOUT
 * as hex text, four 10-bit AE values, and an array with one LogModul per module.
 */
package wf.air;

public class LogEntry {
    /**
     * moduleCount and the array length agree only as the constructor sets them; setModuleCount and
     * setLogModules(LogModul[]) each change one without the other.
     */
    protected int moduleCount;
	protected int ae1,ae2,ae3,ae4;
    /**
     * Seconds from the entry header, 0 to 131071, because LogReader builds the value from 17 bits.
     */
    protected long time;
    protected String verbrauch = "";
    protected String DIN = "";
    protected String DOUT = "";
    protected LogModul[] logModules = null;
    
    
    public LogEntry(int modanzahl)
    {
        moduleCount = modanzahl;
        logModules = new LogModul[moduleCount];
    }

    public int getAe1() {
        return ae1;
    }

    
    public void setAe1(int ae1) {
        this.ae1 = ae1;
    }

    
    public int getAe2() {
        return ae2;
    }

    
    public void setAe2(int ae2) {
        this.ae2 = ae2;
    }

    
    public int getAe3() {
        return ae3;
    }

    
    public void setAe3(int ae3) {
        this.ae3 = ae3;
    }

    
    public int getAe4() {
        return ae4;
    }

    
    public void setAe4(int ae4) {
        this.ae4 = ae4;
    }

    
    public String getDIN() {
        return DIN;
    }

    
    public void setDIN(String din) {
        DIN = din;
    }

    
    public String getDOUT() {
        return DOUT;
    }

    
    public void setDOUT(String dout) {
        DOUT = dout;
    }

    
    public LogModul[] getLogModules() {
        return logModules;
    }

    
    public void setLogModules(LogModul[] logModules) {
        this.logModules = logModules;
    }
    
    /**
     * pos must lie in 0 to moduleCount-1 as given to the constructor, or an
     * ArrayIndexOutOfBoundsException is thrown; with LogEntry(0) every call throws.
     */
    public void setLogModules(LogModul Module, int pos) {
        logModules[pos] = Module;
    }
    
    


    
    public int getModuleCount() {
        return moduleCount;
    }

    
    public void setModuleCount(int moduleCount) {
        this.moduleCount = moduleCount;
    }

    
    public long getTime() {
        return time;
    }

    
    public void setTime(long time) {
        this.time = time;
    }

    
    public String getVerbrauch() {
        return verbrauch;
    }

    
    public void setVerbrauch(String verbrauch) {
        this.verbrauch = verbrauch;
    }
    
}
