/*
 * Immutable set of three request flags with value equality.
 */
package app.location3;

public final class RequestParams {
    public final boolean requestAddress;
    public final boolean requestAltitude;
    public final boolean requestAltitudeApi;

    /**
     * Argument order differs from field order: the second argument is requestAltitudeApi and the
     * third is requestAltitude.
     */
    public RequestParams(boolean requestAddress, boolean requestAltitudeApi, boolean requestAltitude) {
        this.requestAddress = requestAddress;
        this.requestAltitudeApi = requestAltitudeApi;
        this.requestAltitude = requestAltitude;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof RequestParams) {
            RequestParams requestParams = (RequestParams) obj;
            // All three flags must match, and the class holds no other state.
            return this.requestAddress == requestParams.requestAddress && this.requestAltitudeApi == requestParams.requestAltitudeApi && this.requestAltitude == requestParams.requestAltitude;
        }
        return false;
    }

    public final int hashCode() {
        // Evaluates to (h(address) * 31 + h(altitudeApi)) * 31 + h(altitude). With all three false
        // and 1237 as the hash of false, that is 1237 * 993 = 1228341.
        return Boolean.hashCode(this.requestAltitude) + ((Boolean.hashCode(this.requestAltitudeApi) + (Boolean.hashCode(this.requestAddress) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("RequestParams(requestAddress=");
        sb.append(this.requestAddress);
        sb.append(", requestAltitudeApi=");
        sb.append(this.requestAltitudeApi);
        sb.append(", requestAltitude=");
        sb.append(this.requestAltitude);
        sb.append(")");
        return sb.toString();
    }
}
