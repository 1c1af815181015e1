/*
 * Groups the log files of one folder into one entry per year and month, so the folder can be shown
 * as a list of monthly virtual directories. getDirs scans the folder, takes a date from each
 * qualifying .LOG file name through Util.getDateFromFile, and builds one VirtualDirectory per
 * distinct year-month name. equals compares only that name, which is what lets the scan drop
 * duplicates. Each entry carries the Gui and language passed to getDirs, which getRealname later
 * needs to turn the month into a localized label.
 */
package wf.addons;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import wf.air.Util;
import wf.air.gui.Gui;

/** simuliert ein Verzeichnis mit den Logfiles eines Monats */
public class VirtualDirectory
{
    /**
     * Set by getDirs to year + "-" + month; it is the only value equals compares.
     */
    protected String name;
    protected String year;
    protected String month;
    
    /**
     * getRealname calls through gui and passes language to it, so both must be set before that
     * call.
     */
    protected Gui gui;
    protected String language;
    
    public String getMonth()
    {
        return month;
    }
    
    public void setMonth(String month)
    {
        this.month = month;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getYear()
    {
        return year;
    }
    
    public void setYear(String year)
    {
        this.year = year;
    }
    
    /** liefert die Verzeichnisse */
    public static VirtualDirectory[] getDirs(String path, Gui gui, String lang)
    {
        Vector v = new Vector();
        VirtualDirectory[] result = null;
        
        File directory = new File(path + "/");
        if(directory != null)
        {
            String[] files = directory.list();
            if(files != null)
            {
                // Sorting and then walking from the last index down visits file names in
                // descending order, which fixes the order of the returned array.
                Arrays.sort(files);
                for(int max = files.length-1; max != -1; max--)
                {
                    //wegschmeissen
                    if(files[max].endsWith(".LOG") 
                    && !files[max].equals("KOPIE.LOG") 
                    && !files[max].equals("simulation.LOG"))
                    {
                        String datum = Util.getDateFromFile(files[max]);
                        // An empty date means none was found in the name, so the file adds no
                        // entry.
                        if(!datum.equals(""))
                        {
                            VirtualDirectory dir = new VirtualDirectory();
                            // The date is cut by position: for "2009-03-15" this gives year
                            // "2009", month "03" and name "2009-03"; a date shorter than seven
                            // characters throws StringIndexOutOfBoundsException.
                            dir.setYear(datum.substring(0,4));
                            dir.setMonth(datum.substring(5,7));
                            dir.setGui(gui);
                            dir.setLanguage(lang);
                            dir.setName(dir.getYear() + "-" + dir.getMonth());
                            
                            // contains relies on equals, so all log files of one month collapse
                            // into the first entry met in the descending walk.
                            if(!v.contains(dir))
                            {
                                v.add(dir);
                            }
                        }
                    }
                }
            }
        }
        // With no qualifying file, or a path where list returns null, the method returns null
        // rather than an empty array.
        if(v.size () > 0)
        {
            result = new VirtualDirectory[v.size()];
            v.copyInto (result);
            v.clear();
            v = null;
        }
        return result;
    }
    
    /** Gleichheitsoperator */
    public boolean equals(Object o)
    {
        boolean result = false;
        if(o instanceof VirtualDirectory)
        {
            VirtualDirectory vd = (VirtualDirectory)o;
            // Year, month, gui and language are ignored; two entries are equal when their names
            // match.
            result = this.getName().equals(vd.getName());
        }
        return result;
    }
    
    //T E S T
    public static void main(String[] arg)
    {
        // Prints the name of each entry found under a fixed folder; no Gui is passed, so
        // getRealname cannot be used on these entries.
        VirtualDirectory[] dirs = VirtualDirectory.getDirs("C:/daten/dlw", null, "");
        if(dirs != null)
        {
            for(int i=0;i<dirs.length;i++)
            {
                System.out.println(dirs[i].getName());
            }
        }
    }
    
    /** lokalisierter Name nach Stationssprache */
    public String getRealname()
    {
        String result = "";
        // parseInt accepts the leading zero, so "03" gives 3 and the key "mar"; a non-numeric
        // month throws NumberFormatException.
        int monat = Integer.parseInt (this.getMonth());
        // A month outside 1 to 12 matches no case and leaves the empty string.
        switch (monat)
        {
            case 1:
                result = this.getYear() + "-" + getGui().getTextByKey ("jan",this.language); 
                break;
            case 2:
                result = this.getYear() + "-" + getGui().getTextByKey ("feb",this.language); 
                break;
            case 3:
                result = this.getYear() + "-" + getGui().getTextByKey ("mar",this.language); 
                break;
            case 4:
                result = this.getYear() + "-" + getGui().getTextByKey ("apr",this.language); 
                break;
            case 5:
                result = this.getYear() + "-" + getGui().getTextByKey ("mai",this.language); 
                break;
            case 6:
                result = this.getYear() + "-" + getGui().getTextByKey ("jun",this.language); 
                break;
            case 7:
                result = this.getYear() + "-" + getGui().getTextByKey ("jul",this.language);
                break;
            case 8:
                result = this.getYear() + "-" + getGui().getTextByKey ("aug",this.language); 
                break;
            case 9:
                result = this.getYear() + "-" + getGui().getTextByKey ("sep",this.language); 
                break;
            case 10:
                result = this.getYear() + "-" + getGui().getTextByKey ("okt",this.language); 
                break;
            case 11:
                result = this.getYear() + "-" + getGui().getTextByKey ("nov",this.language); 
                break;
            case 12:
                result = this.getYear() + "-" + getGui().getTextByKey ("dez",this.language); 
                break;
        }
        return result;
    }
    
    public Gui getGui()
    {
        return this.gui;
    }
    
    public void setGui(Gui gui)
    {
        this.gui = gui;
    }
    
    public String getLanguage()
    {
        return language;
    }
    
    public void setLanguage(String language)
    {
        this.language = language;
    }

    
}
