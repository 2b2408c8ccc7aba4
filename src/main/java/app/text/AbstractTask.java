/*
 * Task base: subclasses supply run, and onStart defaults to doing nothing.
 */
package app.text;

public abstract class AbstractTask {
    public void onStart() {
    }
    public abstract void run();
}
