package app.lifecycle;

/**
 * What an app-start listener answers: nothing shown (lifecycle.NoResult), something shown
 * (DisplayingData) or something shown with a pending task (DisplayingDataWithPendingResult).
 */
public interface RefreshMapContinuation {
}
