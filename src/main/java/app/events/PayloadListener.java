/*
 * Callback contract through which a Payload is handed to a listener.
 */
package app.events;

import messages.Payload;

public interface PayloadListener {
    void onPayload(Payload payload);
}
