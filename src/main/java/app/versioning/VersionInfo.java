/*
 * Builds a space-separated text of name/version pairs from a set of library versions and stores it
 * alongside a ResultDispatcher.
 */
package app.versioning;

import java.util.Iterator;
import java.util.Set;

public final class VersionInfo {
    public final String versionsText;
    public final ResultDispatcher info;

    public VersionInfo(Set<LibraryVersion> libraryVersions, ResultDispatcher info) {
        this.versionsText = formatVersions(libraryVersions);
        this.info = info;
    }

    public static String formatVersions(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator it = versions.iterator();
        while (it.hasNext()) {
            LibraryVersion lib = (LibraryVersion) it.next();
            sb.append(lib.libraryName);
            sb.append('/');
            sb.append(lib.version);
            // The separator goes only between entries, so a and b at 1 and 2 give "a/1 b/2". An
            // empty set gives "", and a null name appends "null". Order follows the set's
            // iterator.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
