package app.model;

import serializers.KSerializer;

/**
 * Companion object for ApiAppInfo providing access to the serializer.
 */
public final class ApiAppInfoCompanion {
    /**
     * Returns the ApiAppInfoSerializer for ApiAppInfo.
     *
     * @return KSerializer for the ApiAppInfo
     */
    public final KSerializer serializer() {
        // Always returns the same shared serializer instance.
        return ApiAppInfoSerializer.INSTANCE;
    }
}
