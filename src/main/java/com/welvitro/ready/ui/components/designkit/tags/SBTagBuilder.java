/*
 * Builds an SBTag from optional text and colours, filling in look-and-feel defaults at build time
 * for anything left unset. The setters only record values and return the same builder so calls can
 * be chained. build() may be called repeatedly and creates a new tag each time.
 */
package com.welvitro.ready.ui.components.designkit.tags;

import com.eviware.soapui.support.SBPanel;

import java.awt.Color;

import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

public class SBTagBuilder extends SBPanel {

    /**
     * Read once, when the class loads, from UIManager; a colour missing from the current look and
     * feel makes this null.
     */
    private static final Color DEFAULT_BACKGROUND_COLOR = UIManager.getColor("Tag.background");
    private static final Color DEFAULT_TEXT_COLOR = UIManager.getColor("Tag.textColor");

    private String text;
    private Color backgroundColor;
    private Color foregroundColor;

    public SBTagBuilder text(String text) {
        this.text = text;
        return this;
    }

    public SBTagBuilder backgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SBTagBuilder foregroundColor(Color foregroundColor) {
        this.foregroundColor = foregroundColor;
        return this;
    }

    public SBTag build() {
        // Null or blank text becomes an empty string, so "  " yields "". A null colour falls back
        // to the matching default.
        return new SBTag(StringUtils.defaultIfBlank(this.text, ""),
                this.backgroundColor != null ? this.backgroundColor : DEFAULT_BACKGROUND_COLOR, 
                this.foregroundColor != null ? this.foregroundColor : DEFAULT_TEXT_COLOR);
    }

}
