/*
 * A header that paints its own background as a round rectangle (arc 0, so square corners) and then
 * draws a top line, a bottom line and a separator after every column except the last.
 * super.paintComponent then draws the column labels on top. Because the header is non-opaque,
 * Swing's background fill does not cover the custom painting.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SBTableHeader extends JTableHeader {
    private static int NO_ROUNDED_ARC = 0;
    private static int ARC = NO_ROUNDED_ARC;

    public SBTableHeader(TableCellSize tableCellSize, TableColumnModel columnModel) {
        super(columnModel);

        this.setOpaque(false);

        setBackground(UIManager.getColor("TableHeader.background"));
        setForeground(UIManager.getColor("TableHeader.foreground"));
        setFont(UIManager.getFont("TableHeader.font"));
        setDefaultRenderer(new SBHeaderRenderer(tableCellSize));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int width = getWidth();
        int height = getHeight();
        int arc = ARC;

        g2.setColor(getBackground());
        // Drawing arc pixels below the bottom keeps the lower corners square if ARC is ever
        // nonzero.
        g2.fillRoundRect(0, 0, width, height + arc, arc, arc);

        g2.setColor(UIManager.getColor("TableHeader.borderColor"));
        int x = 0;
        // x accumulates the column widths: with widths 100 and 50, a separator is drawn at x=99,
        // there is none after the last column, and the bottom and top lines span 0 to 99 and 100
        // to 149.
        for (int i = 0; i <= getColumnModel().getColumnCount() - 1; i++) {
            int startX = x;
            x += getColumnModel().getColumn(i).getWidth();
            if (i < getColumnModel().getColumnCount() - 1) {
                g2.drawLine(x - 1, 0, x - 1, height);
            }
            g2.drawLine(startX, height - 1, x - 1, height - 1);
            g2.drawLine(startX, 0, x - 1, 0);
        }
        // Only the copy made by g.create() is disposed; the original graphics goes on to
        // super.paintComponent.
        g2.dispose();
        super.paintComponent(g);
    }
}
