/*
 * Two static slots, one for a MaskeService and one for a MaskeAlarm, both null until some code
 * assigns them.
 */
package wf.air;

public class FileHolder {

    public static MaskeService MASKESERVICE = null;
    public static MaskeAlarm MASKEALARM = null;
}
