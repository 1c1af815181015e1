/*
 * Reads one analog value from an array of BinEntry records, either at a single position or as the
 * integer average over 20 consecutive entries. Numbers 1 to 4 select the entry's own AE1..AE4, and
 * higher numbers select a numbered BinModul of the entry and its AE1 or AE2.
 */
package util;

import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class Midler {
	
	
	/**
	 * count_points is overwritten with 20 whatever is passed. Averaging runs only for aetyp 0x82
	 * with position+20 below entries.length, and otherwise the entry at position is used. From 5
	 * up, odd numbers map to module (n+1-4)/2 and AE1, even ones to (n-4)/2 and AE2: 5 gives
	 * module 1 AE1, 6 module 1 AE2, 7 module 2 AE1.
	 */
	public static int makeMiddle(BinEntry[] entries, int aenumber, int aetyp, int position, int count_points){
		
		int result = 0;
		
		count_points = 20;

		if(position+count_points<entries.length && aetyp == 0x82){
			int sum = 0;
		
			for(int a=0; a<count_points; a++){	
				if(aenumber>=5){
					if(aenumber%2==0){
						int mod = (aenumber - 4)/ 2 ;
						BinEntry tmp = entries[position + a];
						BinModul[] mods = tmp.getModules();
						for(int b=0; b<mods.length; b++){				
							if(mods[b].getNummer()==mod){	
								sum += (mods[b].getAE2());
								// Stops at the first module with a matching number.
								b=mods.length; 
							}
						}

					}
					else{
						int mod = (aenumber+1-4)/2;
						BinEntry tmp = entries[position + a];
						BinModul[] mods = tmp.getModules();
						for(int b=0; b<mods.length; b++){	
							if(mods[b].getNummer()==mod){										
								sum += (mods[b].getAE1());		
								b=mods.length;		
							}
						}				
					}
				}
				else{
					if(aenumber==1) sum += (entries[position + a].getAE1());
					if(aenumber==2) sum += (entries[position + a].getAE2());
					if(aenumber==3) sum += (entries[position + a].getAE3());
					if(aenumber==4) sum += (entries[position + a].getAE4());
				}
			}
			// Integer division truncates, and an entry without the module adds nothing but still
			// counts among the 20.
			sum=sum/count_points;
			result = sum;
		}
		else{
			if(aenumber>=5){
					if(aenumber%2==0){
						int mod = (aenumber - 4)/ 2 ;
						BinEntry tmp = entries[position];
						BinModul[] mods = tmp.getModules();
						for(int b=0; b<mods.length; b++){				
							if(mods[b].getNummer()==mod){	
								result= mods[b].getAE2();
								b=mods.length; 
							}
						}

					}
					else{
						int mod = (aenumber+1-4)/2;
						BinEntry tmp = entries[position];

						BinModul[] mods = tmp.getModules();

						for(int b=0; b<mods.length; b++){

							if(mods[b].getNummer()==mod){
								result =(mods[b].getAE1());
								b=mods.length;
							}
						}
					}
				}
				else{
					// An aenumber of 0 or below returns 0.
					if(aenumber==1) result = entries[position].getAE1();
					if(aenumber==2) result = entries[position].getAE2();
					if(aenumber==3) result = entries[position].getAE3();
					if(aenumber==4) result = entries[position].getAE4();

				}
		}
		return result;
		
		
	}
	
	
	/**
	 * Checks the odd-number mapping: 37 gives remainder 1 and module (37+1-4)/2 = 17.
	 */
	public static void main(String[] args) {
		int x = 37;
		int a = x%2;
		int ae = (x+1-4)/2;
		System.out.println(a);
		System.out.println(ae);
	}

}
