/*
 * Runnable that hands one stored consent event to a ConsentManager, preparing it first and then
 * dispatching it with the timestamp and grant flag captured when the task was built.
 */
package app.browser;

public final class ConsentDispatchTask implements Runnable {
    public final int kind;
    public final Event target;
    public final long timestamp;
    public final boolean granted;
    public final ConsentManager manager;

    /**
     * All inputs are copied into final fields, so the task can be queued and run later on another
     * thread with the values fixed at creation.
     */
    public ConsentDispatchTask(ConsentManager manager, Event target, long timestamp, boolean granted, int kind) {
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
        this.granted = granted;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Both branches do the same thing, so any kind value gives the same result: prepare runs
        // on the target before dispatch.
        switch (this.kind) {
            case 0:
                ConsentManager consentManager = this.manager;
                Event consentReloadTriggeredEvent = this.target;
                consentManager.prepare(consentReloadTriggeredEvent);
                consentManager.dispatch(consentReloadTriggeredEvent, this.timestamp, this.granted);
                return;
            default:
                ConsentManager consentManager2 = this.manager;
                Event consentReloadTriggeredEvent2 = this.target;
                consentManager2.prepare(consentReloadTriggeredEvent2);
                consentManager2.dispatch(consentReloadTriggeredEvent2, this.timestamp, this.granted);
                return;
        }
    }
}
