package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * This enum represents the different TableCellSizes for a table
 * cell.
 */
public enum TableCellSize {
    SMALL("Table.small."),
    MEDIUM("Table.medium."),
    LARGE("Table.large.");

    /**
     * Joined with key names, e.g. "Table.small." + "height".
     */
    private final String prefix;

    TableCellSize(final String prefix) {
        this.prefix = prefix;
    }

    /**
     * Resolves the size-specific configuration from the UIManager defaults using the size-specific property prefix.
     *
     * @return a {@link SizeConfig} with font, margin, row height and header height resolved from the current look-and-feel
     */
    public SizeConfig getSizeStyleConfig() {
        return new SizeConfig(
                UIManager.getFont(prefix + "font"),
                UIManager.getInsets(prefix + "cellMargins"),
                UIManager.getInt(prefix + "height"),
                UIManager.getInt(prefix + "header"));
    }

    /**
     * Layout and typography configuration for a table cell size variant.
     *
     * @param font   font to use for cell content
     * @param margin inner padding between cell border and content
     * @param height row height in pixels
     * @param header header row height in pixels
     */
    public record SizeConfig(Font font,
                             Insets margin,
                             int height,
                             int header) {
    }
}
