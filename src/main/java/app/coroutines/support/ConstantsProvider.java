/*
 * Exposes the shared Constants singleton to implementers as an interface constant.
 */
package app.coroutines.support;

public interface ConstantsProvider {
    public static final Constants constants = Constants.INSTANCE;
}
