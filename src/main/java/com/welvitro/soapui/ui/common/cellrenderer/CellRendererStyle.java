/*
 * Holds the shared look for table cell renderers: borders, font, text colour, and the checkbox and
 * radio-button icons. getIcon picks an icon by dispatching on IconType to one of two switches over
 * SelectionState. Each switch returns one of the icons built when the class loads. All values are
 * built once and shared by every caller, so changing one affects every renderer that reads it.
 */
package com.welvitro.soapui.ui.common.cellrenderer;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.Border;

public class CellRendererStyle {

    private static final int TABLE_CELL_MARGIN = 12;

    /**
     * Adds TABLE_CELL_MARGIN pixels of left padding and no padding on the other three sides.
     */
    public static final Border TABLE_CELL_INSIDE_BORDER = BorderFactory.createEmptyBorder(0, TABLE_CELL_MARGIN, 0, 0);

    private static final Color BORDER_COLOR = GlobalStyles.Common.LIGHT_BORDER_COLOR;

    /**
     * Draws only a 1-pixel bottom line. It differs from OUTSIDE_BORDER only by having no left
     * line.
     */
    public static final Border LEFT_OUTSIDE_BORDER = BorderFactory.createMatteBorder(0, 0, 1, 0, BORDER_COLOR);

    /**
     * Draws 1-pixel lines on the left and bottom edges in the light border colour.
     */
    public static final Border OUTSIDE_BORDER = BorderFactory.createMatteBorder(0, 1, 1, 0, BORDER_COLOR);

    public static final int FIRST_COLUMN_INDEX = 0;

    /**
     * The matte line sits outside the padding, so the insets add up. The left inset here is 0 + 12
     * = 12, and for COMPOUND_BORDER it is 1 + 12 = 13.
     */
    public static final Border LEFT_COMPOUND_BORDER = BorderFactory.createCompoundBorder(LEFT_OUTSIDE_BORDER,
            TABLE_CELL_INSIDE_BORDER);

    public static final Border COMPOUND_BORDER = BorderFactory.createCompoundBorder(OUTSIDE_BORDER,
            TABLE_CELL_INSIDE_BORDER);

    public static final Font FONT = FontFactory.createRegular();

    public static final Color FONT_COLOR = GlobalStyles.Common.ENABLED_TEXT_COLOR;

    /**
     * The icons are loaded from classpath resources during class initialisation. The five checkbox
     * icons and five radio-button icons each map one-to-one onto the five SelectionState values.
     */
    public static final Icon CHECKBOX_UNCHECKED = UISupport.createImageIcon("/checkbox.png");

    public static final Icon CHECKBOX_UNCHECKED_HOVERED = UISupport.createImageIcon("/checkbox_hovered.png");

    public static final Icon CHECKBOX_CHECKED = UISupport.createImageIcon("/checkbox_selected.png");

    public static final Icon CHECKBOX_CHECKED_HOVERED = UISupport.createImageIcon("/checkbox_selected_hovered.png");

    public static final Icon CHECKBOX_CHECKED_DISABLED = UISupport.createImageIcon("/checkbox_selected_disabled.png");

    public static final Icon RADIO_BUTTON_CHECKED = UISupport.createImageIcon("/radio_button_selected.png");

    public static final Icon RADIO_BUTTON_UNCHECKED = UISupport.createImageIcon("/radio_button_not_selected.png");

    public static final Icon RADIO_BUTTON_UNCHECKED_HOVERED = UISupport.createImageIcon("/radio_button_not_selected_hovered.png");

    public static final Icon RADIO_BUTTON_CHECKED_HOVERED = UISupport.createImageIcon("/radio_button_selected_hovered.png");

    public static final Icon RADIO_BUTTON_CHECKED_DISABLED = UISupport.createImageIcon("/radio_button_selected_disabled.png");

    /**
     * Checked and unchecked each have a hovered variant, but only the checked state has a disabled
     * variant.
     */
    public enum SelectionState {
        CHECKED, UNCHECKED, CHECKED_HOVERED, UNCHECKED_HOVERED, CHECKED_DISABLED
    }

    public enum IconType {
        CHECKBOX, RADIO_BUTTON
    }

    public static final Icon getCheckboxIcon(SelectionState selectionState) {
        // The switch expression must cover every constant, so adding a SelectionState without a
        // matching case stops compilation. A null state throws NullPointerException.
        return switch (selectionState) {
            case CHECKED -> CHECKBOX_CHECKED;
            case UNCHECKED -> CHECKBOX_UNCHECKED;
            case CHECKED_HOVERED -> CHECKBOX_CHECKED_HOVERED;
            case UNCHECKED_HOVERED -> CHECKBOX_UNCHECKED_HOVERED;
            case CHECKED_DISABLED -> CHECKBOX_CHECKED_DISABLED;
        };
    }

    public static final Icon getRadioButtonIcon(SelectionState selectionState) {
        return switch (selectionState) {
            case CHECKED -> RADIO_BUTTON_CHECKED;
            case UNCHECKED -> RADIO_BUTTON_UNCHECKED;
            case CHECKED_HOVERED -> RADIO_BUTTON_CHECKED_HOVERED;
            case UNCHECKED_HOVERED -> RADIO_BUTTON_UNCHECKED_HOVERED;
            case CHECKED_DISABLED -> RADIO_BUTTON_CHECKED_DISABLED;
        };
    }

    /**
     * Example: (RADIO_BUTTON, UNCHECKED_HOVERED) goes to getRadioButtonIcon, which returns
     * RADIO_BUTTON_UNCHECKED_HOVERED.
     */
    public static final Icon getIcon(IconType iconType, SelectionState selectionState) {
        return switch (iconType) {
            case CHECKBOX -> getCheckboxIcon(selectionState);
            case RADIO_BUTTON -> getRadioButtonIcon(selectionState);
        };
    }
}
