package wf.test;

public class Test
{
  public Test()
  {
  }

  public String getText(){
    return "Hallo Welt";
  }
  public static void main(String[] args)
  {
    int org1=192;
    int org2=16;
    // 10-bit value: low 6 bits of org1 and high 4 bits of org2
    int result=( (org1 & 0x3F) << 8) | (org2 & 0xF0);
    // With 192 and 16, the expression gives (0<<8)|16 = 16, and shifting right by 4 gives 1.
    result=result>>4;
    System.out.println(result);
    int myval=1;
    String bin=Integer.toBinaryString(myval);
    System.out.println(bin);
    int neu1=org1;
    int neu2=org2;
    // write myval back into the same bit positions, keeping the other bits
    neu1=( neu1 & 192) |(myval>>4);
    neu2=( neu2 & 15) |((myval& 15)<<4);
    System.out.println(neu1);
    System.out.println(neu2);
  }
}
