/*
 * Padding spec for PaddingKind.a; two instances are equal exactly when their modes match.
 */
package app.parsing;

import format.structure.p_2;

public final class OffsetPadding extends p_2 {
    public final PaddingMode mode;

    public OffsetPadding(PaddingMode paddingMode) {
        // The PaddingMode chooses the arguments: 2 rather than 1 for ZERO, and 2 rather than null
        // for SPACE.
        super(PaddingKind.a, paddingMode == PaddingMode.ZERO ? 2 : 1, paddingMode == PaddingMode.SPACE ? 2 : null);
        this.mode = paddingMode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof OffsetPadding) {
            return this.mode == ((OffsetPadding) obj).mode;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.mode.hashCode();
    }
}
