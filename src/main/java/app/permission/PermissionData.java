/*
 * Holds, in final fields, one permission request: the permissions whose grant state is checked,
 * the texts for the rationale and deny dialogs, and an optional narrower list to ask the system
 * for. When permissionKeysToAsk is null, PermissionRequest asks for permissionKeys instead.
 * Equality, hashing and the printed form cover all four fields.
 */
package app.permission;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionData {
    public final String denyInfoText;
    public final List<String> permissionKeys;
    public final List<String> permissionKeysToAsk;
    public final String rationaleInfoText;

    /**
     * str becomes denyInfoText and list becomes permissionKeysToAsk; both may be null.
     */
    public PermissionData(List<String> permissionKeys, String rationaleInfoText, String str, List<String> list) {
        this.permissionKeys = permissionKeys;
        this.rationaleInfoText = rationaleInfoText;
        this.denyInfoText = str;
        this.permissionKeysToAsk = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionData)) {
            return false;
        }
        PermissionData permissionData = (PermissionData) obj;
        // Each field is compared with null-safe equality, so two nulls count as equal.
        if (!Intrinsics.areEqual(this.permissionKeys, permissionData.permissionKeys) || !Intrinsics.areEqual(this.rationaleInfoText, permissionData.rationaleInfoText) || !Intrinsics.areEqual(this.denyInfoText, permissionData.denyInfoText) || !Intrinsics.areEqual(this.permissionKeysToAsk, permissionData.permissionKeysToAsk)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the four fields with the usual multiply-by-31 scheme. permissionKeys is
        // dereferenced directly, so it must not be null, while each of the other three hashes as 0
        // when null.
        int h6 = (this.permissionKeys.hashCode() * 31 + (this.rationaleInfoText == null ? 0 : this.rationaleInfoText.hashCode())) * 31;
        String str = this.denyInfoText;
        int hashCode = (h6 + (str == null ? 0 : str.hashCode())) * 31;
        List list = this.permissionKeysToAsk;
        return hashCode + (list != null ? list.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PermissionData(permissionKeys=" + this.permissionKeys + ", rationaleInfoText=" + this.rationaleInfoText + ", denyInfoText=" + this.denyInfoText + ", permissionKeysToAsk=" + this.permissionKeysToAsk + ")";
    }
}
