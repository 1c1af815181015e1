/*
 * Builds a plain-text alarm report from a ReportGeneratorEntry and sends it over TCP while the
 * object is constructed. parseEntry checks flags for compressors 1 to 16, then master analog
 * inputs 1 to 4, then a model-dependent range of modules, each with two analog inputs and three
 * digital inputs. Each active flag adds one line, named from AlarmServiceMask or DigitalMask
 * titles. The report gets a station and date header and is written to port 10055 of the given
 * host. Failures are logged to stderr and never thrown.
 */
package wf.addons;

import java.io.OutputStream;
import java.net.Socket;

import util.WebConfig;

import wf.air.AlarmServiceMask;
import wf.air.Config;
import wf.air.DigitalMask;
import wf.air.ReportGeneratorEntry;
import wf.air.dio.DIHandler;
import wf.air.dio.DIModul;

public class AlarmServerClient {
  /**
   * Fixed TCP port for every report; the constructor takes only the host.
   */
  private int port = 10055;
  private String message = "";
  private AlarmServiceMask asm;
  private Config cfg;
  private DigitalMask dm;

  public AlarmServerClient(String host, AlarmServiceMask asm, Config cfg, DigitalMask dm, ReportGeneratorEntry entry) {
	  this.cfg = cfg;
	  this.asm = asm;
	  this.dm = dm;
    message = "";
    // A connection is opened only when parseEntry found at least one active flag; an empty report
    // sends nothing.
    message = parseEntry(entry);
    if (!message.equals("")) {
      // The whole send happens inside the constructor, and any connect or write failure is caught
      // below and only printed.
      try (Socket sock = new Socket(host, port)) {

        OutputStream out = sock.getOutputStream();
        // getBytes() uses the platform default charset, so how non-ASCII titles are encoded
        // depends on the JVM.
        byte daten[] = message.getBytes();


        out.write(daten);
        out.flush();

        out.close();
        sock.close();
      }catch(Exception e){
        System.err.println("Alarm report to "+host+":"+port+" could not be sent: "+e);
      }

    }
  }

  private String parseEntry(ReportGeneratorEntry entry) {
    String result = "";
    // start and ende bound the module loop, with ende exclusive: model MM checks modules 17 to 24,
    // and every other model checks modules 33 to 64.
    int start = 17;
    int ende = 25;
    if (WebConfig.MODEL.equals("MM")) {
      start = 17;
      ende = 25;
    } else {
      start = 33;
      ende = 65;
    }

    // Cause codes 1 to 3 append a description; any other code adds no cause text.
    for (int i=1; i<17; i++) {
      int c = entry.getCompressorFlag(i);
      if (c==1) {
        int grund = entry.getCauses(i);
        String cause = "";
        if (grund==1) cause=" (load measuring divergence)";
        if (grund==2) cause=" (unload measuring divergence)";
        if (grund==3) cause=" (standby measuring divergence)";
        // A null title leaves the name out; otherwise it is quoted, e.g. compressor 3 titled Main
        // gives Error on compressor 3 "Main".
        String name = asm.getChannelTitle(""+i);
        if (name==null) {
          name = "";
        } else {
          name = " \""+name+"\"";
        }
        result+="Error on compressor "+i+name+cause+"\n";
      }
      c = entry.getCompressorServiceFlag(i);
      if (c == 1){
        String name = asm.getChannelTitle(""+i);
        if (name==null) {
          name = "";
        } else {
          name = " \""+name+"\"";
        }
        result+="Servicemessage on compressor "+i+name+"\n";
      }

      if (WebConfig.MODEL.equals("CN")) {
        // The temperature flag for compressor i is module i's second analog input: i = 1 reads
        // flag 6, and i = 16 reads flag 36.
        int ae2 = 4+i*2;
        int flag = entry.getAesFlag(ae2);
        if (flag==1) {
          String name = asm.getChannelTitle(""+i);
          if (name==null) {
            name = "";
          } else {
            name = " \""+name+"\"";
          }
          result+="Temperatur alert on compressor "+i+name+"\n";
        }
      }
    }

    // Master analog inputs 1 to 4 are reported as AI-n followed by the quoted title from
    // getAETitle.
    for (int i=1; i<5; i++) {
      int flag = entry.getMMFlag(i);
      if (flag==1) {
        String name ="AI-";
        name = name+i+"   "+"\"";
        name = name+asm.getAETitle(""+i)+"\"";
        result+="Error on "+name+"\n";
      }

    }


    // Built from the three digital-input settings of cfg; it supplies each module's S, M and B
    // input so that only inputs of type 1 produce an error line.
    DIHandler dh = new DIHandler(cfg.getDigitalIn1B(), cfg.getDigitalIn2M(), cfg.getDigitalIn3S());
    // each module has three digital inputs (S, M, B), numbered consecutively
    int s = 1;
    int m = 2;
    int b = 3;
    for(int i=start; i<ende; i++) {
      // Each module owns two consecutive analog-input flags: for i = 17 these are 4+33 = 37 and
      // 38, and for i = 33 they are 69 and 70.
      int ae1 = 4+(i*2-1);
      int ae2 = 4+i*2;
      int flag = entry.getAesFlag(ae1);
      int flag2 = entry.getAesFlag(ae2);
      if (flag==1) {
        String name = "CM"+i;
        name = name+" AI-1   "+"\"";
        name = name+asm.getAETitle(""+ae1)+"\"";
        result+="Error on "+name+"\n";
      }
      if (flag2==1) {
        String name = "CM"+i;
        name = name+" AI-2   "+"\"";
        name = name+asm.getAETitle(""+ae2)+"\"";
        result+="Error on "+name+"\n";
      }
      // s, m and b count from 1 whatever start is, so the first module checked reads digital
      // inputs 1, 2 and 3, and the next one reads 4, 5 and 6.
      int ss = entry.getDis(s);
      int mm = entry.getDis(m);
      int bb = entry.getDis(b);
      if (ss==1) {
        DIModul sm = dh.getModuleByModulNumber(i, "S");
        // The title is looked up in DigitalMask by input index and falls back to Modul i S when it
        // is null or empty.
        if (sm.getType()==1) {
          String tit = dm.getTitel(s);
          if (tit==null || tit.equals("")) {
            tit = "Modul "+i+" S";
          }
          result+="Error on "+tit+"\n";
        }
      }
      if (mm==1) {
        DIModul sm = dh.getModuleByModulNumber(i, "M");
        if (sm.getType()==1) {
          String tit = dm.getTitel(m);
          if (tit==null || tit.equals("")) {
            tit = "Modul "+i+" M";
          }
          result+="Error on "+tit+"\n";
        }
      }
      if (bb==1) {
        DIModul sm = dh.getModuleByModulNumber(i, "B");
        if (sm.getType()==1) {
          String tit = dm.getTitel(b);
          if (tit==null || tit.equals("")) {
            tit = "Modul "+i+" B";
          }
          result+="Error on "+tit+"\n";
        }
      }
      s=s+3;
      m=m+3;
      b=b+3;
    }
    // The header is added only when some line was produced, so the constructor's empty check still
    // skips the send.
    if (!result.equals("")) {
      result = "Station: "+WebConfig.getStation()+"\n"+entry.getDate()+" - "+entry.getTime()+":\n"+result;
    }
    return result;
  }


}
