package com.welvitro.ready.ui.components.designkit.radiobuttons;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * A design-kit-aware radio button component for the SmartBear Ready API UI.
 *
 * <p>This component extends JRadioButton to provide theme-aware styling based on the
 * current Look and Feel. It supports different sizes (XS, S, M)
 * and styles (NORMAL, ERROR).</p>
 *
 * <p>The radio button automatically adjusts its appearance based on the theme and
 * supports various states like normal, hover, selected, disabled, and error states.</p>
 */
public class SBRadioButton extends JRadioButton {

    /**
     * Configuration for the size and style of the radio button.
     * Contains settings for colors, fonts, icons, and other visual properties.
     */
    private RadioButtonSize.SizeConfig sizeStyleConfig;

    /**
     * The style of the radio button.
     * <code>RadioButtonStyle.NORMAL</code> uses default colors
     */
    private RadioButtonStyle style;

    /**
     * Creates a new radio button with empty text and default styling.
     * Uses XS size and NORMAL style.
     */
    public SBRadioButton() {
        this("", RadioButtonSize.XS, RadioButtonStyle.NORMAL, false);
    }

    /**
     * Creates a new radio button with the specified text and default styling.
     * Uses XS size and NORMAL style.
     *
     * @param text The text to display on the radio button
     */
    public SBRadioButton(String text) {
        this(text, RadioButtonSize.XS, RadioButtonStyle.NORMAL, false);
    }

    /**
     * Creates a new radio button with the specified text and selection state.
     * Uses XS size and NORMAL style.
     *
     * @param text The text to display on the radio button
     * @param selected Whether the radio button is initially selected
     */
    public SBRadioButton(String text, boolean selected) {
        this(text, RadioButtonSize.XS, RadioButtonStyle.NORMAL, selected);
    }

    /**
     * Creates a new radio button with the specified text and size, using NORMAL style.
     *
     * @param text The text to display on the radio button
     * @param size The size of the radio button (XS, S, or M)
     * @throws NullPointerException if size is null
     */
    public SBRadioButton(String text, @Nonnull RadioButtonSize size) {
        this(text, size, RadioButtonStyle.NORMAL, false);
    }

    /**
     * Creates a new radio button with the specified text, size, and style.
     *
     * @param text The text to display on the radio button
     * @param size The size of the radio button (XS, S, or M)
     * @param style The style of the radio button (NORMAL or ERROR)
     * @throws NullPointerException if size is null
     */
    public SBRadioButton(String text, @Nonnull RadioButtonSize size, @Nonnull RadioButtonStyle style) {
        this(text, size, style, false);
    }

    /**
     * Creates a new radio button with the specified text, size, style, and selection state.
     *
     * <p>This is the primary constructor that all other constructors delegate to.</p>
     *
     * @param text The text to display on the radio button
     * @param size The size of the radio button (XS, S, or M)
     * @param style The style of the radio button (NORMAL or ERROR)
     * @param selected Whether the radio button is initially selected
     * @throws NullPointerException if size is null
     */
    public SBRadioButton(String text, @Nonnull RadioButtonSize size, @Nonnull RadioButtonStyle style, boolean selected) {
        super(text, selected);
        // Styling is read once here. Nothing in this class reapplies it, so a Look and Feel switch
        // after construction keeps the old font, color and icons. A null size fails here with
        // NullPointerException.
        this.sizeStyleConfig = size.getSizeStyleConfig();
        // A null style is not rejected. ERROR.equals(null) is false, so it is styled like NORMAL.
        this.style = style;
        // Must run after both fields above are assigned, because it reads them.
        initializeStyling();
    }

    /**
     * Initializes the styling of the radio button based on the current size and style configuration.
     */
    private void initializeStyling() {
        // Apply font
        setFont(sizeStyleConfig.font());
        // Initialize font color
        setForeground(sizeStyleConfig.defaultFontColor());

        // Icon/text gap
        setIconTextGap(sizeStyleConfig.iconTextGap());

        // Apply icons
        if (RadioButtonStyle.ERROR.equals(style)) {
            // ERROR sets only the plain and selected icons. Rollover and disabled-selected are
            // left unset, so hover and disabled-checked states fall back to these two. The hover
            // and disabled icon paths in the config go unused for this style.
            setIcon(icon(sizeStyleConfig.errorIcon()));
            setSelectedIcon(icon(sizeStyleConfig.errorCheckedIcon()));
        } else {
            setIcon(icon(sizeStyleConfig.defaultIcon()));
            setSelectedIcon(icon(sizeStyleConfig.defaultCheckedIcon()));
            // No disabled unselected icon is set. Swing derives one from the default icon when a
            // disabled button needs it.
            setRolloverIcon(icon(sizeStyleConfig.hoverIcon()));
            setRolloverSelectedIcon(icon(sizeStyleConfig.hoverCheckedIcon()));
            setDisabledSelectedIcon(icon(sizeStyleConfig.disabledCheckedIcon()));
        }
    }

    /**
     * Helper method to load an icon from the theme.
     *
     * @param path The path to the icon resource
     * @return The loaded icon
     */
    private Icon icon(String path) {
        // Each call loads the icon anew, resolving the path through ImagePath.themed. Five loads
        // happen for NORMAL and two for ERROR.
        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(path));
    }
}
