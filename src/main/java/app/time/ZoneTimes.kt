/*
 * Turns zone identifiers into ZoneTime values, choosing a fixed-offset form whenever the zone's
 * offset never changes. parse accepts a lowercase z as UTC and rewraps java.time errors as
 * EvictTilesContinuation, while ofZone decides between FixedOffsetZoneTime and ZoneTime.
 */
package app.time

import app.serializers.ZoneTimeSerializer
import java.time.DateTimeException
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.serialization.KSerializer

/**
 * Creates [ZoneTime] instances from zone identifiers.
 */
object ZoneTimes {
    fun parse(zoneId: String): ZoneTime = try {
        // Only a lone "z" is uppercased; every other id is passed as given.
        ofZone(ZoneId.of(if (zoneId == "z") "Z" else zoneId))
    } catch (e: Exception) {
        if (e is DateTimeException) {
            throw EvictTilesContinuation(e)
        } else {
            throw e
        }
    }

    fun ofZone(zoneId: ZoneId): ZoneTime {
        if (zoneId is ZoneOffset) {
            return FixedOffsetZoneTime(ZoneTimeOffset(zoneId))
        }
        // Zones whose rules cannot be read are treated as not fixed.
        val isFixedOffset = try {
            zoneId.rules.isFixedOffset
        } catch (e: ArrayIndexOutOfBoundsException) {
            false
        }
        return if (isFixedOffset) {
            // A region with fixed rules, such as "UTC", normalizes to its ZoneOffset while the
            // region id is kept too; "Europe/Paris" has changing rules and goes to ZoneTime.
            FixedOffsetZoneTime(ZoneTimeOffset(zoneId.normalized() as ZoneOffset), zoneId)
        } else {
            ZoneTime(zoneId)
        }
    }

    fun serializer(): KSerializer<ZoneTime> = ZoneTimeSerializer
}
