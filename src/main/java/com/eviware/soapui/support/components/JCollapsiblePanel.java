/*
 * A BorderLayout panel with a toolbar in the north and the content in the center. The toggle
 * button's action flips the expanded state through setExpanded, which sets the content's
 * visibility and the button text to "-" or "+". setContentPanel swaps the content and keeps the
 * toolbar. The expanded state is read from the content's visibility and is not stored separately.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A panel with a toolbar above its content; the toolbar's first button hides and shows the
 * content.
 */
public class JCollapsiblePanel extends SBPanel {
    private final JXToolBar toolbar = new JXToolBar();
    private final JButton toggleButton;
    /**
     * Not final because setContentPanel replaces it.
     */
    private JComponent contentPanel;

    public JCollapsiblePanel(JComponent contentPanel, String title) {
        super(new BorderLayout());
        // The action starts with the text "-", matching content that is visible.
        toggleButton = new JButton(new ToggleAction());
        toolbar.addFixed(toggleButton);
        if (title != null) {
            toolbar.addRelatedGap();
            toolbar.addFixed(SBLabelFactory.createBoldLabel(title).build());
        }
        add(toolbar, BorderLayout.NORTH);
        setContentPanel(contentPanel);
    }

    public JXToolBar getToolbar() {
        return toolbar;
    }

    public JComponent getContentPanel() {
        return contentPanel;
    }

    public void setContentPanel(JComponent contentPanel) {
        if (this.contentPanel != null) {
            // Without this removal the old content would stay a child of the panel; BorderLayout
            // would only drop it from the CENTER slot.
            remove(this.contentPanel);
        }
        this.contentPanel = contentPanel;
        add(contentPanel, BorderLayout.CENTER);
        // Revalidating lays the panel out again after its children change.
        revalidate();
    }

    public boolean isExpanded() {
        return contentPanel.isVisible();
    }

    public void setExpanded(boolean expanded) {
        contentPanel.setVisible(expanded);
        // "-" while expanded shows that a click will collapse; "+" shows that it will expand.
        toggleButton.setText(expanded ? "-" : "+");
        revalidate();
    }

    private class ToggleAction extends AbstractAction {
        ToggleAction() {
            super("-");
            putValue(SHORT_DESCRIPTION, "Hides or shows the content");
        }

        public void actionPerformed(ActionEvent e) {
            setExpanded(!isExpanded());
        }
    }
}
