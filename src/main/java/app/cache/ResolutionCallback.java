/*
 * Single-method callback that receives one boolean outcome.
 */
package app.cache;

public interface ResolutionCallback {
	void onResolved(boolean resolved);
}
