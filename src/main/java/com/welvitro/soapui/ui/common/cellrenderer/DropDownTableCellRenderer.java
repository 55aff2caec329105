/*
 * Renders a table cell as a panel with the value's text on the left and a shrunken down-arrow icon
 * at the right, so the cell looks like a drop-down. The arrow is scaled once when the class loads
 * and shared by every cell. The panel and both labels are built anew on each render call, so no
 * state carries over between cells.
 */
package com.welvitro.soapui.ui.common.cellrenderer;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;

import java.awt.Component;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

public class DropDownTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Shrinks the arrow to 65% of its size in both directions.
     */
    private static final ImageIcon ARROW_ICON_DOWN = scaleIcon(SVGCollectionManager
            .getOrCreateImage("/arrow_down_icon_light.svg", SVGIconState.DEFAULT), 0.65, 0.65);

    public static final Border INNER_BORDER = BorderFactory.createEmptyBorder(3, 12, 3, 7);

    /**
     * Returns null when the icon is missing. Otherwise the scaled size is truncated, so a 20x20
     * icon at 0.65 becomes 13x13 pixels.
     */
    private static ImageIcon scaleIcon(ImageIcon icon, double scaleHeight, double scaleWidth) {
        if (icon == null) {
            return null;
        }
        int w = (int) (icon.getIconWidth() * scaleWidth);
        int h = (int) (icon.getIconHeight() * scaleHeight);
        Image img = icon.getImage();
        Image newimg = img.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH);
        return new ImageIcon(newimg);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The text column grows to fill the space and push moves the arrow column to the right
        // edge. There are zero gaps at both outer edges.
        SBPanel panel = new SBPanel(new MigLayout("ins 0, aligny center","0[grow, fill]push[]0", "[]"));
        panel.setArcRadius(0);
        JLabel valueLabel = new JLabel();
        // A null value leaves the label empty instead of showing the text "null".
        if(value != null) {
            valueLabel.setText(value.toString());
        }
        panel.add(valueLabel);
        panel.add(new JLabel(ARROW_ICON_DOWN));

        // Only the text label gets the selection foreground; the arrow icon is drawn the same
        // either way.
        if (isSelected) {
            panel.setBackground(table.getSelectionBackground());
            valueLabel.setForeground(table.getSelectionForeground());
        } else {
            panel.setBackground(table.getBackground());
            valueLabel.setForeground(table.getForeground());
        }

        return panel;
    }
}
