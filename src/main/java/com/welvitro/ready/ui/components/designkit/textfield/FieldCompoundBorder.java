/*
 * A CompoundBorder that also keeps its own references to the outer and inner borders, exposed
 * through simple getters.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class FieldCompoundBorder extends CompoundBorder {
    private final Border inner;
    private final Border outer;

    public FieldCompoundBorder(Border outer, Border inner) {
        // The superclass draws the two borders; the fields below only record them for the getters.
        super(outer, inner);
        this.inner = inner;
        this.outer = outer;
    }

    public Border getInner() {
        return inner;
    }

    public Border getOuter() {
        return outer;
    }
}
