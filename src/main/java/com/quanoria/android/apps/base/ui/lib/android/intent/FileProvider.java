package com.quanoria.android.apps.base.ui.lib.android.intent;

import content.LocationListener;

/**
 * Adds no members; all behavior comes from LocationListener.
 */
public final class FileProvider extends LocationListener {
}
