package com.welvitro.soapui.ui.components.textarea;

import java.awt.Dimension;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * A syntax text area whose preferred height can be raised: by a fixed extra amount, and to at
 * least a minimum height.
 */
public class CustomSyntaxTextArea extends RSyntaxTextArea {
    private int additionalHeight;
    private int minimumHeight;

    public void setAdditionalHeight(int additionalHeight) {
        this.additionalHeight = additionalHeight;
        revalidate();
    }

    public void setMinimumHeight(int minimumHeight) {
        this.minimumHeight = minimumHeight;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(size.width, Math.max(minimumHeight, size.height + additionalHeight));
    }
}
