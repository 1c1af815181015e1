/*
 * Keeps a 16-bit running check value. Each update shifts the low eight bits of its argument into
 * value, most significant bit first, and XORs 0xa001 whenever bit 15 was set before a shift; reset
 * returns value to zero.
 */
package de.zentemex;

public class MyCRC16 {
  protected static int POLYNOM = 0xa001;
  public int value = 0;
  /**
   * For example, starting from zero, update(0x80) sets value to 0x0080, since bit 15 never becomes
   * set.
   */
  public void update(byte aByte){
     int a = aByte;
     int count = 7;
     while(count >= 0){
          a <<= 1;
          int b = (a>>>8) & 0x01;
          if((value & 0x8000) != 0){
             value = (value << 1) + b ^ POLYNOM;
          }else{
              value = (value << 1) + b;
          }
          count--;
     }
     value = value & 0xffff;
   }

   public void update(int aInt){
     int a = aInt;
     int count = 7;
     while(count >= 0){
          a <<= 1;
          int b = (a>>>8) & 0x01;
          if((value & 0x8000) != 0){
            value = (value << 1) + b ^ POLYNOM;
          }else{
            value = (value << 1) + b;
          }
          count--;
     }
     value = value & 0xffff;
   }

   public void reset(){
     value = 0;
   }
}
