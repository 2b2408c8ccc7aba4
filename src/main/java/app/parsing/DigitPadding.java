/*
 * Padding spec for PaddingKind.b, compared and hashed only by its PaddingMode.
 */
package app.parsing;

import format.structure.p_2;

public final class DigitPadding extends p_2 {
    public final PaddingMode mode;

    public DigitPadding(PaddingMode paddingMode) {
        // ZERO passes 2 as the second argument and other modes pass 1; SPACE passes 2 as the third
        // argument and other modes pass null.
        super(PaddingKind.b, paddingMode == PaddingMode.ZERO ? 2 : 1, paddingMode == PaddingMode.SPACE ? 2 : null);
        this.mode = paddingMode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DigitPadding) {
            return this.mode == ((DigitPadding) obj).mode;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.mode.hashCode();
    }
}
