/*
 * Singleton whose defaultConfig field refers to ElevationRepository.INSTANCE.
 */
package app.coroutines.support;

public final class Constants {
    public static final Constants INSTANCE = new Constants();
    public static final ElevationRepository defaultConfig = ElevationRepository.INSTANCE;
}
