/*
 * Tracks whether saved-state support has been attached to its owner and performs that attachment
 * once. performAttach is valid only while the owner's state read through t() is still INITIALIZED
 * and only on the first call. It then runs the attach handler, passes a new e_2 wrapping this
 * controller to t().a, and marks itself attached.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.p_2;
import androidx.lifecycle.x0_2;
import androidx.lifecycle.x_2;

import c2.e_2;

import java.util.LinkedHashMap;

import app.text.c_2;

import v2.d_2;

public final class SavedStateController {
    public final d_2 owner;
    public final x0_2 attachHandler;
    public final c_2 helper;
    public final LinkedHashMap providers;
    public boolean attached;
    public Bundle restoredState;
    public boolean restored;
    public boolean enabled;

    public SavedStateController(d_2 owner, x0_2 attachHandler) {
        this.owner = owner;
        this.attachHandler = attachHandler;
        this.helper = new c_2(28);
        this.providers = new LinkedHashMap();
        this.enabled = true;
    }

    public final void performAttach() {
        x_2 lifecycleOwner = this.owner;
        // Both checks run before any side effect, so a call in the wrong state throws without
        // running the handler or registering anything.
        if (!(lifecycleOwner.t().d == p_2.INITIALIZED)) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        if (this.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        this.attachHandler.b();
        lifecycleOwner.t().a(new e_2(2, this));
        // The flag is set last, so if the handler or the registration throws, attached stays
        // false.
        this.attached = true;
    }
}
