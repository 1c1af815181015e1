/*
 * Holds one module's data from a log entry, filled by LogReader from a 5-byte packet.
 */
package wf.air;

public class LogModul {
    
    /**
     * nummer is a byte from 0 to 255 and error is 0 or 1. R1, R2, S, M and B are 0 or 1 and stay 0
     * when error is 1. AE1 and AE2 are 10-bit values from 0 to 1023.
     */
    protected int nummer, error, R1, R2, B, M, S, AE1, AE2;


    
    public int getAE1() {
        return AE1;
    }


    
    public void setAE1(int ae1) {
        AE1 = ae1;
    }


    
    public int getAE2() {
        return AE2;
    }


    
    public void setAE2(int ae2) {
        AE2 = ae2;
    }


    
    public int getB() {
        return B;
    }


    
    public void setB(int b) {
        B = b;
    }


    
    public int getError() {
        return error;
    }


    
    public void setError(int error) {
        this.error = error;
    }


    
    public int getM() {
        return M;
    }


    
    public void setM(int m) {
        M = m;
    }


    
    public int getNummer() {
        return nummer;
    }


    
    public void setNummer(int nummer) {
        this.nummer = nummer;
    }


    
    public int getR1() {
        return R1;
    }


    
    public void setR1(int r1) {
        R1 = r1;
    }


    
    public int getR2() {
        return R2;
    }


    
    public void setR2(int r2) {
        R2 = r2;
    }


    
    public int getS() {
        return S;
    }


    
    public void setS(int s) {
        S = s;
    }
    
    
    
}
