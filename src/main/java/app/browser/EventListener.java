/*
 * Callback that receives an event name, its parameter bundle and source.
 */
package app.browser;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String name, Bundle params, String source);
}
