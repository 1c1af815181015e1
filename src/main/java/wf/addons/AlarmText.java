/*
 * Keeps alarm texts as key-value properties in a file. The keys are SUBJECT, MASTER.AE1 to AE4,
 * and seven MODUL_n keys per module for the S, M, B, AE1 and AE2 inputs and the compressor fault
 * and service texts. loadFromFile reads an existing file or writes a new one with every key empty.
 * Getters return an empty string for absent keys. Setters change memory only until save writes the
 * file.
 */
package wf.addons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import util.WebConfig;

public class AlarmText {
  protected SortedProperties props = new SortedProperties();
	/**
	 * Default file location under WebConfig.getAppDir(); loadFromFile and save take their path as
	 * an argument instead.
	 */
	protected String file = WebConfig.getAppDir()+"/AlarmText.properties";

	public static AlarmText loadFromFile(String fi){
    File f = new File(fi);
    AlarmText result = null;
    if (f.exists()) {
      try {
    	result = new AlarmText();
        try (FileInputStream in = new FileInputStream(fi)) {
          result.props.load(in);
        }
        // Setting SUBJECT again ensures the key is present, as an empty text when the file lacked
        // it.
        String subj = result.props.getProperty("SUBJECT", "");
        result.props.setProperty("SUBJECT", subj);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // A fresh file is written only when none exists; if it exists but reading fails, the partly
    // filled object from the try block is returned and nothing is written.
    if(result == null){
      result = new AlarmText();
      result.generateInitial(fi);
    }
    return result;
  }

  public void save(String fi){
    try{
	    // Overwrites fi with the current properties; unlike generateInitial, a failure is rethrown
	    // as RuntimeException, so callers learn that the save failed.
	    try (FileOutputStream out = new FileOutputStream(fi)) {
	      props.store(out,"AlarmText Konfiguration");
	    }
    } catch(Exception e){
    	e.printStackTrace();
    	throw new RuntimeException("AlarmText could not be saved to " + fi, e);
    }
  }

  public void generateInitial(String pfad){
    // Replaces any loaded values with the full key set, all empty: 1 subject, 4 master keys and 7
    // keys for each of modules 1 to 64, which is 453 keys.
    props = new SortedProperties();
    props.setProperty("SUBJECT", "");
    for(int i=1;i<5;i++) props.setProperty("MASTER.AE"+i, "");
    for(int i=1;i<65;i++){
      props.setProperty("MODUL_"+i+".S", "");
      props.setProperty("MODUL_"+i+".M", "");
      props.setProperty("MODUL_"+i+".B", "");
      props.setProperty("MODUL_"+i+".AE1", "");
      props.setProperty("MODUL_"+i+".AE2", "");
      props.setProperty("MODUL_"+i+".KOMPRESSORSTOERUNG", "");
      props.setProperty("MODUL_"+i+".KOMPRESSORSERVICE", "");
    }
    // Write errors are only printed, and the in-memory keys stay set either way.
    try{
    	try (FileOutputStream out = new FileOutputStream(pfad)) {
    	  props.store(out,"AlarmText Konfiguration");
    	}
    } catch(Exception e){
    	e.printStackTrace();
    }
  }

  /**
   * nr is not range-checked, so an unknown number yields an empty text rather than an error.
   */
  public String getTextMasterAE(int nr){
	  return props.getProperty("MASTER.AE"+nr, "");
  }

  public String getModulTextS(int nr){
	  return props.getProperty("MODUL_"+nr+".S", "");
  }

  public String getModulTextM(int nr){
	  return props.getProperty("MODUL_"+nr+".M", "");
  }

  public String getModulTextB(int nr){
	  return props.getProperty("MODUL_"+nr+".B", "");
  }

  public String getModulTextAE1(int nr){
	  return props.getProperty("MODUL_"+nr+".AE1", "");
  }

  public String getModulTextAE2(int nr){
	  return props.getProperty("MODUL_"+nr+".AE2", "");
  }

  public String getTextKompressorStoerung(int nr){
	  return props.getProperty("MODUL_"+nr+".KOMPRESSORSTOERUNG", "");
  }

  public String getTextKompressorService(int nr){
	  return props.getProperty("MODUL_"+nr+".KOMPRESSORSERVICE", "");
  }

  /**
   * Like every setter here, this changes only memory; call save to persist.
   */
  public void setTextMasterAE(int nr, String value){
	  props.setProperty("MASTER.AE"+nr, value);
  }

  public void setModulTextS(int nr, String value){
	  props.setProperty("MODUL_"+nr+".S", value);
  }

  public void setModulTextM(int nr, String value){
	  props.setProperty("MODUL_"+nr+".M", value);
  }

  public void setModulTextB(int nr, String value){
	  props.setProperty("MODUL_"+nr+".B", value);
  }

  public void setModulTextAE1(int nr, String value){
	  props.setProperty("MODUL_"+nr+".AE1", value);
  }

  public void setModulTextAE2(int nr, String value){
	  props.setProperty("MODUL_"+nr+".AE2", value);
  }

  public void setTextKompressorStoerung(int nr, String value){
	  props.setProperty("MODUL_"+nr+".KOMPRESSORSTOERUNG", value);
  }

  public void setTextKompressorService(int nr, String value){
	  props.setProperty("MODUL_"+nr+".KOMPRESSORSERVICE", value);
  }

  public void setSubject(String val){
    props.setProperty("SUBJECT", val);
  }

  public String getSubject(){
    return props.getProperty("SUBJECT", "");
  }

  /**
   * Loads a fixed path, creating it with empty keys if it is absent, and prints module 1's
   * compressor fault text; getProperty without a default returns null for a missing key.
   */
  public static void main(String[] args) {
    AlarmText at = AlarmText.loadFromFile("C:/daten/mmneu/AlarmText.properties");
    String v = at.props.getProperty("MODUL_1.KOMPRESSORSTOERUNG");
    System.out.println(v);
  }

}
