/*
 * Declares a Thread subclass with no members of its own.
 */
package wf.rs485;

public class xx extends Thread {
}
