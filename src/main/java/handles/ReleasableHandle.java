/*
 * Holders call release to free whatever the implementation keeps.
 */
package handles;

/** What a route map controller may hold in its handle field: released when the radar's view goes. */
public interface ReleasableHandle {
    void release();
}
