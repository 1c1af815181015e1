/*
 * Collects DataRow objects in one Vector and saves them either as a single serialized object or as
 * a flat big-endian byte layout; readFromFile reads back only the serialized form. Every method
 * catches its own exceptions and only prints them, so callers get no failure signal, and a failed
 * read returns an object whose data is still empty.
 */
package wf.modstore;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Vector;

public class ModDataFile  {
	
	public Vector<DataRow> data = new Vector<DataRow>();
	public static final long serialVersionUID = 45L;
	
	public ModDataFile(){
		
	}
	
	public void add(DataRow row){
		
		data.add(row);
	}
	
	public void addAll(Vector<DataRow> toadd){
		this.data.addAll(toadd);
	}
	
	public void writeToFile(String path){
		
		try{
					
			// Sorts the shared Vector in place by DataRow time, so the caller's row order changes
			// as a side effect of writing.
			Collections.sort(data);
			
			try (FileOutputStream fo = new FileOutputStream(path);
					ObjectOutputStream oo = new ObjectOutputStream(fo)) {
		
			oo.writeObject(data);			

			oo.flush();
			fo.flush();
			fo.getFD().sync();
			
			oo.close();
			fo.close();		
			}
					
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Layout per row: 4-byte time, 4-byte point count, then per point 16 bytes whose first 8 hold
	 * the id and 4 bytes for the float value; a row with 2 points takes 8 + 2*20 = 48 bytes. Rows
	 * go out in their current order, unsorted.
	 */
	public void writeByteFile(String path){
		
		try{
					
			
			ByteArrayOutputStream bo = new ByteArrayOutputStream();		
			for(int i=0;i<data.size();i++){
				DataRow row = data.get(i);
				
				int time = row.getTime();
				int menge = row.getPoints().size();
				
				byte[] tbytes = ByteBuffer.allocate(4).putInt(time).array();
				byte[] mbytes = ByteBuffer.allocate(4).putInt(menge).array();
				bo.write(tbytes);
				bo.flush();
				
				bo.write(mbytes);
				bo.flush();
				
				for(int x=0;x<menge;x++){
					DataPoint p = row.getPoints().get(x);
					
					long id = p.id;
					byte[] lbytes = ByteBuffer.allocate(16).putLong(id).array();
					
					// A value that is not a Float throws ClassCastException; the outer catch
					// prints it before any file is opened, so nothing is written.
					float val = ((Float)p.getValue()).floatValue();
					byte[] fbytes = ByteBuffer.allocate(4).putFloat(val).array();
					
					bo.write(lbytes);
					bo.flush();
					bo.write(fbytes);
					bo.flush();					
				}
				
				

			}
			
			byte[] daten = bo.toByteArray();
			
			try (FileOutputStream fo = new FileOutputStream(path)) {
			fo.write(daten);
			fo.flush();			
			fo.getFD().sync();
			fo.close();			
			}
			
			return;
			

		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	public static ModDataFile readFromFile(String path){
		ModDataFile result = new ModDataFile();
		
		try{
			try (FileInputStream fin = new FileInputStream(path);
					ObjectInputStream oi = new ObjectInputStream(fin)) {
		
			// Expects the Vector written by writeToFile; on any failure data keeps the empty
			// Vector set by the constructor.
			result.data = (Vector<DataRow>)oi.readObject();			
			
			oi.close();
			fin.close();		
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
}
