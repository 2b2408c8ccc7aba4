/*
 * Shared holder of the compass measurement settings: a state flow that starts at true north and
 * kilometres, plus source, a plain read of that starting value.
 */
package sources;

import app.address.DistanceUnit;
import app.geo.constants.NorthType;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import unitconfig.MeasurementConfig;

/** Holds the compass's measurement settings (true north, kilometres): source is the current value, updates its flow. */
public final class SourceProvider {
    public static final SourceProvider instance = new SourceProvider();

    public final MutableStateFlow updates = StateFlowKt.MutableStateFlow(new MeasurementConfig(NorthType.TrueNorth.ordinal(), DistanceUnit.Kilometer));

    /**
     * Read once when the instance is built, so this field keeps the starting settings while
     * updates may emit newer ones.
     */
    public final MeasurementConfig source = (MeasurementConfig) updates.getValue();
}
