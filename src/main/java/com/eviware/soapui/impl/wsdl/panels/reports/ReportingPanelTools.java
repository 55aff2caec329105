/*
 * Static helpers that apply shared colours, borders and a header renderer to toolbars, table
 * headers, scroll panes and split panes. Each call styles only the component it is given.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import com.eviware.soapui.impl.AuthRepository.Impl.SimpleHeaderCellRenderer;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.toolbar.CustomJXToolbar;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.table.JTableHeader;

public class ReportingPanelTools {

    public static void setToobarStyle(JXToolBar toolbar) {
        // The Object cast lets the type test compile whatever the relation between the two toolbar
        // classes; other toolbars are left unchanged.
        if((Object) toolbar instanceof CustomJXToolbar customJXToolbar) {
            customJXToolbar.setBackgroundColor(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        }
    }

    public static void setTableHeaderStyle(JTableHeader tableHeader) {
        SimpleHeaderCellRenderer headerCellRenderer = new SimpleHeaderCellRenderer();
        // Every header cell is drawn by this renderer at a height of 26 pixels.
        headerCellRenderer.setHeight(26);
        tableHeader.setDefaultRenderer(headerCellRenderer);
    }
    public static void setTopScrollPanelStyle(CommonJScrollPane scrollPane) {
        // The top pane gets only a bottom line, while the bottom pane below gets lines at its top
        // and bottom.
        scrollPane.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR));
        JViewport viewport = scrollPane.getViewport();
        if (viewport != null) {
            viewport.setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
        }
    }

    public static void setBottomScrollPanelStyle(CommonJScrollPane scrollPane) {
        scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR));
    }

    public static void setSplitPaneStyle(JSplitPane splitPane) {
        // Only recolours when the first child is a basic divider; otherwise the split pane is left
        // as it is.
        if (splitPane.getComponent(0) instanceof BasicSplitPaneDivider divider) {
            divider.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        }
    }
}
