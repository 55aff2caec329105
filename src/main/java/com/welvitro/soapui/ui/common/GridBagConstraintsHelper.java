package com.welvitro.soapui.ui.common;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;

/**
 * GridBagConstraints that walk down a one-column form: each call to {@link #nextRow()} moves to
 * the start of the next row. The setters return this, so they can be chained.
 */
public class GridBagConstraintsHelper extends GridBagConstraints {

    public GridBagConstraintsHelper() {
        gridx = 0;
        gridy = 0;
    }

    public GridBagConstraintsHelper nextRow() {
        gridx = 0;
        gridy++;
        return this;
    }

    /**
     * Moves down one row and fills it with a gap of the given height.
     */
    public GridBagConstraintsHelper insertEmptyRow(Container container, int height) {
        nextRow();
        container.add(Box.createVerticalStrut(height), this);
        return this;
    }

    public GridBagConstraintsHelper fillHorizontally() {
        fill = HORIZONTAL;
        return this;
    }

    public GridBagConstraintsHelper fillNone() {
        fill = NONE;
        return this;
    }

    public GridBagConstraintsHelper setAnchor(int anchor) {
        this.anchor = anchor;
        return this;
    }

    public GridBagConstraintsHelper setWeights(double weightx, double weighty) {
        this.weightx = weightx;
        this.weighty = weighty;
        return this;
    }

    public GridBagConstraintsHelper setInsets(Insets insets) {
        this.insets = insets;
        return this;
    }
}
