package app.lifecycle;

/**
 * Priority of an app-start listener; registration requires a value between 0 and 1.
 */
public interface Priority {
    double getPriority();
}
