/*
 * Runs a background thread that, about once a second, turns the binary entries held by the
 * controller into chart points for an analog-input panel. Each pass reads control.current and
 * looks up each channel's sensor type and scaling limits in control.conf. It then converts each
 * entry's raw reading through Util and writes the result into JFreeChart time series on the panel.
 * Depending on the flag given at construction, it fills either the one series for the panel's
 * selected channel or every series in the panel's table, keyed by channel number. The two main
 * constructors assign the controller and panel before calling start(), so the first pass already
 * sees both.
 */
package wf.applet;

import java.util.Enumeration;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;

import wf.air.Time;
import wf.air.Util;
import wf.air.binaer.BinEntry;
import wf.air.binaer.BinModul;

public class AEThread extends Thread {

    protected AppletControler control;
    protected AEPanel panel;
    /**
     * Fixed calendar date combined with each entry's time of day, so series points differ only by
     * hour, minute and second.
     */
    int year = 1963;
    int month = 8;
    int day = 19;
    /**
     * Chooses workAll over work on every pass; only the three-argument constructor sets it.
     */
    boolean alle = false;

    /**
     * Starts polling at once; because control and panel are assigned before start(), run() sees
     * both set.
     */
    public AEThread(AppletControler cont, AEPanel panel) {
        this.control = cont;
        this.panel = panel;
        this.start();
    }

    public AEThread(AppletControler cont, AEPanel panel, boolean all) {
        this.control = cont;
        this.panel = panel;
        this.alle = all;
        this.start();
    }

    /**
     * The constructors from here on only pass through to Thread: they leave control and panel null
     * and do not start the thread.
     */
    public AEThread() {
        super();
    }

    public AEThread(Runnable target) {
        super(target);
    }

    public AEThread(String name) {
        super(name);
    }

    public AEThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public AEThread(Runnable target, String name) {
        super(target, name);
    }

    public AEThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public AEThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public AEThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        // Loops until interrupted: an exception in a pass is printed and the next pass still runs
        // a second later, while an interrupt during the sleep ends the thread.
        while (true) {
            try {
                if (!alle) {
                    work();
                } else {
                    workAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }

    }

    /**
     * Refreshes every series in panel.h: each key is parsed as a channel number, channels 1 to 4
     * are read from the entry itself and higher channels from its modules, and every entry in
     * control.current is plotted at its time of day, with addOrUpdate replacing any point already
     * at that second.
     */
    private void workAll() {
        // The array reference is read once into a local, so the whole pass works on one array;
        // null means no data yet and the pass does nothing.
        BinEntry[] current = control.current;
        if (current != null) {

            // min and max receive the 4 mA and 20 mA config values per channel; min1 and max1 are
            // only loaded and used for types 132 and 133.
            double min = 0;
            double max = 0;
            double min1 = 0;
            double max1 = 0;
            Enumeration keys = panel.h.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                TimeSeries serie = (TimeSeries) panel.h.get(key);
                // Keys must be decimal strings; a non-numeric key throws, which run() catches and
                // prints, skipping the rest of that pass.
                int ae = Integer.parseInt(key);
                int typ = 0;
                // Channels below 5 use the Master config getters, all others the AE5ToAE132
                // getters.
                if (ae < 5) {
                    typ = control.conf.getSensorTypMaster(ae);
                } else {
                    typ = control.conf.getSensorTypAE5ToAE132(ae);
                }
                if (ae < 5) {
                    min = control.conf.getSensorWerte4mAMaster(ae);

                    max = control.conf.getSensorWerte20mAMaster(ae);

                    if (typ == 132 || typ == 133) {

                        min1 = control.conf.getSensorAEAlarmMinMaster(ae);
                        max1 = control.conf.getSensorAEAlarmMaxMaster(ae);
                    }
                } else {

                    min = control.conf.getSensorWerte4mAAE5ToAE132(ae);
                    max = control.conf.getSensorWerte20mAAE5ToAE132(ae);

                    if (typ == 132 || typ == 133) {

                        min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(ae);
                        max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(ae);
                    }
                }

                for (int i = 0; i < current.length; i++) {

                    // Only the entry's hour, minute and second are kept; the date comes from the
                    // fixed fields.
                    Time time = new Time(current[i].getTime());
                    Second sec = new Second(time.getSecond(), time.getMinute(), time.getHour(), day, month, year);

                    float dd = 0;
                    // Types 132 and 133 go through getRealGKVerbrauchsValue with both limit pairs;
                    // every other type is scaled by getRealValue from min and max alone. For
                    // channels above 4 dd stays 0 and is not plotted.
                    if (typ != 132 && typ != 133) {

                        if (ae == 1) {
                            dd = Util.getRealValue((float) min, (float) max, current[i].getAE1());
                        } else if (ae == 2) {
                            dd = Util.getRealValue((float) min, (float) max, current[i].getAE2());
                        } else if (ae == 3) {
                            dd = Util.getRealValue((float) min, (float) max, current[i].getAE3());
                        } else if (ae == 4) {
                            dd = Util.getRealValue((float) min, (float) max, current[i].getAE4());
                        }
                    } else {
                        if (ae == 1) {
                            dd = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, current[i].getAE1(), (float) min, (float) max);
                        } else if (ae == 2) {
                            dd = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, current[i].getAE2(), (float) min, (float) max);
                        } else if (ae == 3) {
                            dd = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, current[i].getAE3(), (float) min, (float) max);
                        } else if (ae == 4) {
                            dd = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, current[i].getAE4(), (float) min, (float) max);
                        }
                    }
                    if (ae < 5) {

                        // Negative results are clamped to 0 except for types 128, 129 and 142,
                        // which keep values below zero.
                        if (typ != 128 && typ != 129 && typ != 142) {
                            if (dd < 0) {
                                dd = 0;
                            }
                        }
                        serie.addOrUpdate(sec, dd);
                    }
                    if (ae > 4) {
                        BinModul[] modules = current[i].getModules();
                        if (modules != null) {
                            for (int j = 0; j < modules.length; j++) {

                                int modnummer = modules[j].getNummer();
                                int oneortwo = 0;
                                // Channels above 4 come in pairs per module: zs = ae - 4, module m
                                // = ceil(zs / 2), odd zs reads the module's AE1 and even zs its
                                // AE2. For ae = 5, zs = 1 gives module 1 and AE1; ae = 6 gives
                                // module 1 and AE2; ae = 7 gives module 2 and AE1.
                                int zs = (ae - 4);
                                int m = zs / 2;
                                int r = zs % 2;
                                if (r == 1) {
                                    m++;
                                    oneortwo = 1;
                                } else {
                                    oneortwo = 2;
                                }
                                // If no module in the entry carries this number, the entry adds no
                                // point for this channel.
                                if (modnummer == m) {
                                    int aeval = 0;
                                    if (oneortwo == 1) {
                                        aeval = modules[j].getAE1();
                                    } else {
                                        aeval = modules[j].getAE2();
                                    }
                                    float val = 0;

                                    if (typ != 132 && typ != 133) {
                                        val = Util.getRealValue((float) min, (float) max, aeval);
                                    } else {
                                        val = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, (float) min, (float) max);
                                    }
                                    if (typ != 128 && typ != 129 && typ != 142) {
                                        if (val < 0) {
                                            val = 0;
                                        }
                                    }
                                    serie.addOrUpdate(sec, val);

                                    // Stores the same series object back under its own key, so the
                                    // table keeps the mapping it already had.
                                    panel.h.put(ae + "", serie);
                                }

                            }
                        }
                    }
                    // Called after every entry rather than once per pass, passing the controller's
                    // showCompleteLine setting.
                    panel.setTimeLine(control.showCompleteLine);
                }
            }
        }
    }

    /**
     * Same conversion as workAll but for the single channel panel.ae, writing into panel.series.
     * For channels above 4 the panel supplies the module number in panel.channel and the input in
     * panel.oneortwo (1 selects AE1, any other value AE2) instead of deriving them from the
     * channel number.
     */
    private void work() {

        BinEntry[] current = control.current;
        if (current != null) {

            double min = 0;
            double max = 0;
            double min1 = 0;
            double max1 = 0;
            int typ = 0;
            if (panel.ae < 5) {
                typ = control.conf.getSensorTypMaster(panel.ae);
            } else {
                typ = control.conf.getSensorTypAE5ToAE132(panel.ae);
            }
            if (panel.ae < 5) {
                min = control.conf.getSensorWerte4mAMaster(panel.ae);
                max = control.conf.getSensorWerte20mAMaster(panel.ae);

                if (typ == 132 || typ == 133) {

                    min1 = control.conf.getSensorAEAlarmMinMaster(panel.ae);
                    max1 = control.conf.getSensorAEAlarmMaxMaster(panel.ae);
                }
            } else {

                min = control.conf.getSensorWerte4mAAE5ToAE132(panel.ae);
                max = control.conf.getSensorWerte20mAAE5ToAE132(panel.ae);
                if (typ == 132 || typ == 133) {

                    min1 = control.conf.getSensorAEAlarmMinAE5ToAE132(panel.ae);
                    max1 = control.conf.getSensorAEAlarmMaxAE5ToAE132(panel.ae);
                }
            }

            for (int i = 0; i < current.length; i++) {

                Time time = new Time(current[i].getTime());
                Second sec = new Second(time.getSecond(), time.getMinute(), time.getHour(), day, month, year);
                float dd = 0;
                if (typ != 132 && typ != 133) {

                    // Only 1 to 4 select a raw input here; any other value below 5 leaves dd at 0,
                    // which is still added below.
                    if (panel.ae == 1) {
                        dd = Util.getRealValue((float) min, (float) max, current[i].getAE1());
                    } else if (panel.ae == 2) {
                        dd = Util.getRealValue((float) min, (float) max, current[i].getAE2());
                    } else if (panel.ae == 3) {
                        dd = Util.getRealValue((float) min, (float) max, current[i].getAE3());
                    } else if (panel.ae == 4) {
                        dd = Util.getRealValue((float) min, (float) max, current[i].getAE4());
                    }
                } else {
                    if (panel.ae == 1) {
                        dd = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, current[i].getAE1(), (float) min, (float) max);
                    } else if (panel.ae == 2) {
                        dd = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, current[i].getAE2(), (float) min, (float) max);
                    } else if (panel.ae == 3) {
                        dd = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, current[i].getAE3(), (float) min, (float) max);
                    } else if (panel.ae == 4) {
                        dd = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, current[i].getAE4(), (float) min, (float) max);
                    }
                }
                if (panel.ae < 5) {

                    if (typ != 128 && typ != 129 && typ != 142) {
                        if (dd < 0) {
                            dd = 0;
                        }
                    }
                    panel.series.addOrUpdate(sec, dd);
                }
                if (panel.ae > 4) {
                    BinModul[] modules = current[i].getModules();
                    if (modules != null) {
                        for (int j = 0; j < modules.length; j++) {
                            // Every module with the selected number contributes; if several match
                            // in one entry, the last one's value wins at that second through
                            // addOrUpdate.
                            if (panel.channel == modules[j].getNummer()) {
                                int aeval = 0;
                                if (panel.oneortwo == 1) {
                                    aeval = modules[j].getAE1();
                                } else {
                                    aeval = modules[j].getAE2();
                                }
                                float val = 0;

                                if (typ != 132 && typ != 133) {
                                    val = Util.getRealValue((float) min, (float) max, aeval);
                                } else {
                                    val = Util.getRealGKVerbrauchsValue((float) min1, (float) max1, aeval, (float) min, (float) max);
                                }
                                if (typ != 128 && typ != 129 && typ != 142) {
                                    if (val < 0) {
                                        val = 0;
                                    }
                                }
                                panel.series.addOrUpdate(sec, val);
                            }

                        }
                    }
                }
                panel.setTimeLine(control.showCompleteLine);
            }
        }
    }
}
