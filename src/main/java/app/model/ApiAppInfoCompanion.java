package app.model;

import kotlinx.serialization.KSerializer;

/**
 * Companion object for ApiAppInfo providing access to the serializer.
 */
public final class ApiAppInfoCompanion {
    /**
     * Returns the ApiAppInfoSerializer for ApiAppInfo.
     *
     * @return KSerializer for the ApiAppInfo
     */
    public final KSerializer<ApiAppInfo> serializer() {
        // Always returns the same shared serializer instance.
        return ApiAppInfoSerializer.INSTANCE;
    }
}
