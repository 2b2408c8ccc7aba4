/*
 * Turns a source object into a y_2 through n_2 factories, with kind fixing the expected input
 * type: 0 Uri, 1 File, 2 s_2, 3 a resource id, and anything else a String. Input of another type
 * fails with ClassCastException.
 */
package app.source;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import b4.n_2;
import b4.y_2;

import java.io.File;

import li.s_2;

import n4.m_2;

public final class SourceMapper {
    public final int kind;

    public SourceMapper(int kind) {
        this.kind = kind;
    }

    public final y_2 map(Object obj, m_2 options) {
        switch (this.kind) {
            case 0:
                return n_2.i(((Uri) obj).toString());
            case 1:
                return n_2.a(((File) obj).getPath());
            case 2:
                return n_2.a(((s_2) obj).C.p());
            case 3:
                // Resource ids only map to an android.resource URI when the id resolves.
                int intValue = ((Number) obj).intValue();
                Context context = options.a;
                try {
                    // An unknown id throws NotFoundException, and both that and a null entry name
                    // make the mapper return null.
                    if (context.getResources().getResourceEntryName(intValue) == null) {
                        return null;
                    }
                } catch (Resources.NotFoundException unused) {
                    return null;
                }
                return n_2.i("android.resource://" + context.getPackageName() + "/" + intValue);
            default:
                return n_2.i((String) obj);
        }
    }
}
