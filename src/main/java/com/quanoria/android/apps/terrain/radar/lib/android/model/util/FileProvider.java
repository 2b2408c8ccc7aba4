/*
 * Subclasses the AndroidX FileProvider without adding any behaviour.
 */
package com.quanoria.android.apps.terrain.radar.lib.android.model.util;

public final class FileProvider extends androidx.core.content.FileProvider {
}
