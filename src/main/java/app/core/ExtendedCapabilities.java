/*
 * Adds no members, so implementing Capabilities alone satisfies this interface.
 */
package app.core;

public interface ExtendedCapabilities extends Capabilities {
}
