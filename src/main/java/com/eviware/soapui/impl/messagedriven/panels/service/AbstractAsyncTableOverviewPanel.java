package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.formdev.flatlaf.util.UIScale;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

/**
 * Helpers shared by the AsyncAPI overview panels: the standard top margin, the double-click-to-select affordance, and
 * the matte-border trim applied to a scroll pane border.
 */
abstract class AbstractAsyncTableOverviewPanel extends SBPanel {

    /**
     * This is read once when the class loads and scaled for the UI scale factor. UIManager.getInt
     * returns 0 for a missing key, which means no margin.
     */
    static final int topMargin = UIScale.scale(UIManager.getInt("AsyncApiPanel.viewContainerTopMargin"));

    AbstractAsyncTableOverviewPanel() {
        super(new BorderLayout());
        // Only the top edge gets the margin.
        setBorder(BorderFactory.createEmptyBorder(topMargin, 0, 0, 0));
    }

    /**
     * Selects and reveals the model item behind a double-clicked row.
     */
    static void addDoubleClickSelect(SBTable table, AbstractMessageOverviewTableModel tableModel) {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only double clicks trigger this, so single clicks keep ordinary row selection.
                if (e.getClickCount() == 2) {
                    int row = table.rowAtPoint(e.getPoint());
                    // rowAtPoint returns -1 for a click outside every row, such as below the last
                    // one. That value must not reach getItemAt.
                    if (row >= 0) {
                        UISupport.selectAndShow(tableModel.getItemAt(row));
                    }
                }
            }
        });
    }

    /**
     * Returns a copy of a compound border whose outer matte border has no bottom inset; other borders are returned
     * unchanged.
     */
    static Border removeBottomInset(Border border) {
        if (border instanceof CompoundBorder cb && cb.getOutsideBorder() instanceof MatteBorder outMatteBorder) {
            Insets i = outMatteBorder.getBorderInsets();
            // MatteBorder has no setters, so a new one is built with the same top, left, right and
            // colour and a zero bottom.
            MatteBorder noBottomMatteBorder = new MatteBorder(i.top, i.left, 0, i.right, outMatteBorder.getMatteColor());
            return BorderFactory.createCompoundBorder(noBottomMatteBorder, cb.getInsideBorder());
        }
        return border;
    }
}
