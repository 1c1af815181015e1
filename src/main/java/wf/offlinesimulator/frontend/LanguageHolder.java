/*
 * Loads one UTF-8 properties file in the constructor and serves its entries by key, also copying
 * key, shortname and id from it. If the file can't be opened, props stays empty, getItem returns
 * empty strings, key and shortname stay null and id stays 0.
 */
package wf.offlinesimulator.frontend;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class LanguageHolder { 
	
	protected String shortname;
	protected String key;
	protected int id;
	protected Properties props = null;

	
 	public LanguageHolder(String file){
		props = new Properties(); 
		 
 		try( BufferedReader fis = new BufferedReader ( new InputStreamReader(new FileInputStream(file),"UTF-8")) ){ 
 			props.load( fis );
 			// The defaults D and de apply only when the file loads but lacks the entry.
 			key 		= props.getProperty("key", "D");
  			shortname 	= props.getProperty("shortname", "de");
 			// A non-numeric id throws here; key and shortname are already set.
 			id 			= Integer.parseInt (props.getProperty("id", "0"));
  			fis.close();
 		}catch(Exception e){
 			e.printStackTrace();
 		}				
 	}

	public String getItem(String key){
		return props.getProperty(key, "");
	}
	
	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	 
 
}
