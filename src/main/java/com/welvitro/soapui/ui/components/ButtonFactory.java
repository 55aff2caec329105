/*
 * Creates and styles radio buttons and checkboxes. The factory overloads fill in defaults (XS
 * size, NORMAL style, unselected, empty text), and each family funnels into one constructor call.
 * setCheckBoxStyles instead restyles an existing JCheckBox. It uses six SVG icons loaded once at
 * class load, one for each of the default, hovered and disabled states, selected or not. It also
 * sets the font, text colour, border and painting flags.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.ui.components.designkit.checkbox.CheckBoxSize;
import com.welvitro.ready.ui.components.designkit.checkbox.CheckBoxStyle;
import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.ready.ui.components.designkit.radiobuttons.RadioButtonSize;
import com.welvitro.ready.ui.components.designkit.radiobuttons.RadioButtonStyle;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.tools.SquareInsets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

public class ButtonFactory {

    /**
     * Two SVG sources are each rendered in three states (default, hovered, disabled), giving six
     * icons.
     */
    private static final ImageIcon CHECKBOX_ICON = SVGCollectionManager.getOrCreateImage("/checkbox_default.svg", SVGIconState.DEFAULT);
    private static final ImageIcon CHECKBOX_HOVERED_ICON = SVGCollectionManager.getOrCreateImage("/checkbox_default.svg", SVGIconState.HOVERED);
    private static final ImageIcon CHECKBOX_DISABLED_ICON = SVGCollectionManager.getOrCreateImage("/checkbox_default.svg", SVGIconState.DISABLED);
    private static final ImageIcon CHECKBOX_SELECTED_ICON = SVGCollectionManager.getOrCreateImage("/checkbox_selected_default.svg", SVGIconState.DEFAULT);
    private static final ImageIcon CHECKBOX_SELECTED_HOVERED_ICON = SVGCollectionManager.getOrCreateImage("/checkbox_selected_default.svg", SVGIconState.HOVERED);
    private static final ImageIcon CHECKBOX_SELECTED_DISABLED_ICON = SVGCollectionManager.getOrCreateImage("/checkbox_selected_default.svg", SVGIconState.DISABLED);

    /**
     * The defaults chain: text alone gives XS size, then the next overload adds NORMAL style.
     */
    public static SBRadioButton createRadioButton(String text) {
        return createRadioButton(text, RadioButtonSize.XS);
    }

    public static SBRadioButton createRadioButton(String text, RadioButtonSize size) {
        return createRadioButton(text, size, RadioButtonStyle.NORMAL);
    }

    /**
     * Every radio-button overload ends here with all three arguments.
     */
    public static SBRadioButton createRadioButton(String text, RadioButtonSize size, RadioButtonStyle style) {
        return new SBRadioButton(text, size, style);
    }

    /**
     * Changes the given checkbox in place. All six icon slots are filled, so Swing finds an image
     * for every combination of rollover, disabled and selected.
     */
    public static void setCheckBoxStyles(JCheckBox checkBoxButton) {
        checkBoxButton.setIcon(CHECKBOX_ICON);
        checkBoxButton.setRolloverIcon(CHECKBOX_HOVERED_ICON);
        checkBoxButton.setDisabledIcon(CHECKBOX_DISABLED_ICON);
        checkBoxButton.setSelectedIcon(CHECKBOX_SELECTED_ICON);
        checkBoxButton.setRolloverSelectedIcon(CHECKBOX_SELECTED_HOVERED_ICON);
        checkBoxButton.setDisabledSelectedIcon(CHECKBOX_SELECTED_DISABLED_ICON);
        // Turns off the focus ring and sets an empty border of SquareInsets(1). Because the
        // content area is not filled, only the icon and text are painted over the parent's
        // background.
        checkBoxButton.setFocusPainted(false);
        checkBoxButton.setBorder(new EmptyBorder(new SquareInsets(1)));
        // The font and text colour come from the shared regular text style.
        checkBoxButton.setFont(FontFactory.createRegular());
        checkBoxButton.setForeground(GlobalStyles.Fonts.REGULAR_COLOR);
        checkBoxButton.setContentAreaFilled(false);
    }

    public static SBCheckBox createCheckBox() {
        // Gives empty text, XS size, NORMAL style and unselected.
        return createCheckBox("");
    }

    public static SBCheckBox createCheckBox(String text) {
        return createCheckBox(text, CheckBoxSize.XS, CheckBoxStyle.NORMAL, false);
    }

    /**
     * Keeps the given size and fills in NORMAL style and unselected.
     */
    public static SBCheckBox createCheckBox(String text, CheckBoxSize size) {
        return createCheckBox(text, size, CheckBoxStyle.NORMAL, false);
    }

    public static SBCheckBox createCheckBox(String text, CheckBoxSize size, boolean isSelected) {
        return createCheckBox(text, size, CheckBoxStyle.NORMAL, isSelected);
    }

    /**
     * Example: createCheckBox("Enabled", true) becomes createCheckBox("Enabled", XS, NORMAL,
     * true).
     */
    public static SBCheckBox createCheckBox(String text, boolean isSelected) {
        return createCheckBox(text, CheckBoxSize.XS, CheckBoxStyle.NORMAL, isSelected);
    }

    /**
     * Every checkbox overload ends here with the full set of arguments.
     */
    public static SBCheckBox createCheckBox(String text, CheckBoxSize size, CheckBoxStyle style, boolean isSelected) {
        return new SBCheckBox(text, size, style, isSelected);
    }
}
