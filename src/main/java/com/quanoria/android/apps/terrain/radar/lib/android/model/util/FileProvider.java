package com.quanoria.android.apps.terrain.radar.lib.android.model.util;

import h0.b_2;

/**
 * Declares no members of its own. Everything it does comes from its superclass.
 */
public final class FileProvider extends b_2 {
}
