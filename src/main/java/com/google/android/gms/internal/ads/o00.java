/*
 * Supplies a value from the w10 source, with the mode in a choosing the result: mode 0 parses the
 * item's z string as JSON, and any other mode wraps the item in a j70.
 */
package com.google.android.gms.internal.ads;

import org.json.JSONException;
import org.json.JSONObject;

public final class o00 implements fi1 {
    public final int a;
    public final w10 b;

    public o00(w10 source, int i) {
        this.a = i;
        this.b = source;
    }

    @Override
    public final Object d() {
        Object object;
        switch (this.a) {
            case 0:
                mm0 item = this.b.a();
                try {
                    object = new JSONObject(item.z);
                } catch (JSONException unused) {
                    object = null;
                }
                return object;
            default:
                mm0 otherItem = this.b.a();
                return new j70(otherItem);
        }
    }
}
