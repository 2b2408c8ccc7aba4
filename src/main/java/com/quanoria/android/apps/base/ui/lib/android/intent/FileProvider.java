package com.quanoria.android.apps.base.ui.lib.android.intent;


/**
 * Adds no members; all behavior comes from androidx.core.content.FileProvider.
 */
public final class FileProvider extends androidx.core.content.FileProvider {
}
