/*
 * A text area that lets a shared decorator paint over it, size it and follow its enabled state.
 * Optional initial text is applied at construction.
 */
package com.welvitro.ready.ui.components.designkit.textfield;

import com.eviware.soapui.support.components.JUndoableTextArea;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.awt.Graphics;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

public class SBTextArea extends JUndoableTextArea {
    private final SBTextFieldsDecorator decorator;

    public SBTextArea(TextAreaSize textAreaSize, Supplier<String> hintTextSource, SBLabel hintLabel, SBLink link, Predicate<String> validator, String placeholder, String text) {

        // Null or blank text is ignored, leaving the area empty.
        if(StringUtils.isNotBlank(text)) {
            setText(text);
        }
        // The decorator is given this area so it can paint and size around it. Every call below
        // that forwards to the decorator depends on this assignment.
        decorator = new SBTextFieldsDecorator(
                textAreaSize,
                hintTextSource,
                hintLabel,
                link,
                validator,
                placeholder,
                this
        );
    }

    public void setWidth(int width) {
        decorator.setWidth(width);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Painted after the normal area contents, so the decoration draws on top.
        decorator.paint(g);
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Keeps the decoration's enabled look in step with the area's own state.
        decorator.setEnabled(b);
    }
}
