/*
 * Builds and parses protocol frames held as int arrays with one byte value per element: an
 * 11-value preamble, a command byte, an error byte, a four-byte big-endian payload length, the
 * payload, and two CRC bytes. The int[] constructor splits a received frame into these fields by
 * fixed positions. The other constructor assembles a frame and runs every value before the
 * checksum through MyCRC16. getUserData and getDataString read the payload back out of the frame
 * array, while the setters change only the fields and never the array.
 */
package util;

import de.zentemex.MyCRC16;

/**
 *
 * Kapseln von Befehlen und Antworten
 *
 */
public class DataHolder {

    /**
     * The builder copies these values and places the command right after them, but the parsing
     * constructor always reads the command at index 11.
     */
    private int[] preamble = {0x4B,0x53,0x47,0x4D,0x52,0x53,0x54,0x50,0x31,0x30,0x30};
    private int[] input;
    private int cmd;
    private int errorcode;
    private int l1;
    private int l2;
    private int l3;
    private int l4;
    private int crc1;
    private int crc2;

    /**
     * Reads fields by fixed index, so a frame needs at least 17 values, and the last two are taken
     * as the CRC whatever the length. A null argument leaves every field at 0 and input null.
     */
    public DataHolder(int[] in){

        if(in!=null){
            this.input = in;

            this.cmd= this.input[11];
            this.errorcode = this.input[12];
            this.l1 = this.input[13];
            this.l2 = this.input[14];
            this.l3 = this.input[15];
            this.l4 = this.input[16];

            crc1 = this.input[this.input.length-2];
            crc2 = this.input[this.input.length-1];
        }
    }


    /**
     * Returns the payload, indices 17 through length-3, which lie between the length bytes and the
     * CRC. A frame of exactly 19 values gives an empty array, and a null frame gives null.
     */
    public int[] getUserData(){

        int[] result = null;
        if(input!=null){
            result = new int[input.length-19];
            int count = 0;
            for (int i=0; i<input.length; i++){
                if(i>16 && i< input.length-2){
                    result[count] = input[i];
                    ++count;
                }
            }
            return result;
        }
        else{
            return result;
        }
    }

    /**
     * A null payload counts as length 0, giving the minimal 19-value frame.
     */
    public DataHolder(int cmd, int[] daten, int error){

        int lang = 0;
        if(daten!=null){
            lang=daten.length;
        }

        MyCRC16 crc16 = new MyCRC16();
        this.cmd = cmd;
        this.errorcode = error;

        /*number of bytes */
        input = new int[17 + lang + 2];

        int next = 0;

        /*init preamble bytes*/
        for(int i=0; i<preamble.length;i++){
            input[i] = preamble[i];
            crc16.update(input[i]);
        }
        next = preamble.length;
        input[next]=cmd;
        crc16.update(input[next]);

        ++next;
        input[next]=error;
        crc16.update(input[next]);

        ++next;
        // Length as eight hex digits split into four bytes, most significant first: 300 gives
        // "12c", padded to "0000012c", so l1=0, l2=0, l3=1, l4=0x2c (44).
        String lhex = Integer.toHexString(lang);
        int leer = 8 - lhex.length();
        for(int x=0;x< leer; x++){
            lhex = "0"+ lhex ;
        }
        String ls1 = lhex.substring(0,2);
        this.l1 = Integer.parseInt(ls1, 16);
        String ls2 = lhex.substring(2,4);
        this.l2 = Integer.parseInt(ls2, 16);
        String ls3 = lhex.substring(4,6);
        this.l3 = Integer.parseInt(ls3, 16);
        String ls4 = lhex.substring(6,8);
        this.l4 = Integer.parseInt(ls4, 16);

        input[next]=l1;
        crc16.update(input[next]);
        ++next;

        input[next]=l2;
        crc16.update(input[next]);
        ++next;

        input[next]=l3;
        crc16.update(input[next]);
        ++next;

        input[next]=l4;
        crc16.update(input[next]);
        ++next;

        // Payload starts at index 17, and each value is also fed to the CRC, filling up to the two
        // CRC slots.
        if(daten!=null){
            for(int v=0; v<daten.length; v++){
                input[next+v]=daten[v];
                crc16.update(daten[v]);
            }
        }



        // The CRC is padded to four hex digits and split high byte first: 0x1a2b gives crc1=0x1a
        // (26) and crc2=0x2b (43).
        int calc = crc16.value;
        String calchex = Integer.toHexString(calc);

        int diff = 4-calchex.length();
        for(int u=0; u<diff; u++){
            calchex = "0"+calchex;
        }


        String crcs1 = calchex.substring(0,2);
        String crcs2 = calchex.substring(2,4);
        this.crc1 = Integer.parseInt(crcs1, 16);
        this.crc2 = Integer.parseInt(crcs2, 16);
        input[(input.length)-2]=this.crc1;
        input[(input.length)-1]=crc2;

    }

    /**
     * Returns the array itself, so a caller's changes show up in getUserData and getDataString.
     */
    public int[] getData(){
        return this.input;
    }

    /**
     * Builds a frame with command 0x01, no payload and error 0, then collects its last two values,
     * the CRC bytes, as unpadded hex in last.
     */
    public static void main(String[] args) {


        String last = "";

        DataHolder dh = new DataHolder(0x01,null,0x00);
        int[] bits = dh.getData();
        for(int i=0; i<bits.length; i++){
            int v = bits[i];
            if(i<bits.length && i> bits.length-3){
                last += Integer.toHexString(bits[i]);
            }
        }


    }


    public int getCmd() {
        return cmd;
    }


    /**
     * Like every setter here, this updates only the field, and the array from getData keeps the
     * old value.
     */
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }


    public int getCrc1() {
        return crc1;
    }


    public void setCrc1(int crc1) {
        this.crc1 = crc1;
    }


    public int getCrc2() {
        return crc2;
    }


    public void setCrc2(int crc2) {
        this.crc2 = crc2;
    }


    public int getL1() {
        return l1;
    }


    public void setL1(int l1) {
        this.l1 = l1;
    }


    public int getL2() {
        return l2;
    }


    public void setL2(int l2) {
        this.l2 = l2;
    }


    public int getL3() {
        return l3;
    }


    public void setL3(int l3) {
        this.l3 = l3;
    }


    public int getL4() {
        return l4;
    }


    public void setL4(int l4) {
        this.l4 = l4;
    }


    public int getErrorcode() {
        return errorcode;
    }


    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }


    public int[] getPreamble() {
        return preamble;
    }


    public void setPreamble(int[] preamble) {
        this.preamble = preamble;
    }

    /**
     * Each value becomes two-digit hex with a 0x prefix followed by a space, so the result ends in
     * a space.
     */
    public String getPreambleString(){

        String result = "";
        for(int i=0; i<this.preamble.length; i++){
            String r = Integer.toHexString(this.preamble[i]);
            if(r.length()==1) r = "0" + r;
            r = "0x"+r;
            result += r+" ";
        }
        return result;
    }

    public String getCommandString(){

        String result = "";
        result = Integer.toHexString(this.cmd);
        if(result.length()==1) result = "0" + result;
        result = "0x"+result;
        return result;
    }

    public String getErrorString(){

        String result = "";
        result = Integer.toHexString(this.errorcode);
        if(result.length()==1) result = "0" + result;
        result = "0x"+result;
        return result;
    }

    /**
     * Joins the four length bytes into one 0x value: 0, 0, 1, 44 give "0x0000012c".
     */
    public String getLengthString(){

        String result = "";
        String temp = "";
        temp = Integer.toHexString(this.l1);
        if(temp.length()==1) temp = "0" + temp;
        result+=temp;
        temp = "";
        temp = Integer.toHexString(this.l2);
        if(temp.length()==1) temp = "0" + temp;
        result+=temp;
        temp = "";
        temp = Integer.toHexString(this.l3);
        if(temp.length()==1) temp = "0" + temp;
        result+=temp;
        temp = "";
        temp = Integer.toHexString(this.l4);
        if(temp.length()==1) temp = "0" + temp;
        result+=temp;
        temp = "";
        result = "0x"+result;
        return result;
    }

    /**
     * Payload values are neither zero-padded nor prefixed: 10 and 255 give "a ff ". Returns an
     * empty string when there is no frame.
     */
    public String getDataString(){

        String result = "";
        String temp = "";

        StringBuffer buff = new StringBuffer();

        int[] datas = this.getUserData();
        if(datas!=null){
            for(int i=0; i<datas.length; i++){
                temp = "";
                temp = Integer.toHexString(datas[i]);
                buff.append(temp+" ");
            }
        }
        result = buff.toString();
        return result;
    }

    /**
     * High CRC byte first, each padded to two digits, e.g. "0x1a2b".
     */
    public String getCRCString(){

        String result = "";
        String temp = "";
        temp = Integer.toHexString(this.crc1);
        if(temp.length()==1) temp = "0" + temp;
        result+=temp;
        temp = "";
        temp = Integer.toHexString(this.crc2);
        if(temp.length()==1) temp = "0" + temp;
        result+=temp;
        temp = "";
        result = "0x"+result;
        return result;
    }
}
