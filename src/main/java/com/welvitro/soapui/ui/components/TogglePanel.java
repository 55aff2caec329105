/*
 * Shows a header button that expands or collapses a content panel, keeping the open state only in
 * which icon the button shows. isExpanded reads that icon by identity, and the click handler,
 * setExpanded and setContentPanel each change the icon and the content panel's visibility
 * together. The button starts with a plus icon that is not the expanded icon, so a new panel
 * counts as collapsed. setContentPanel must be called before the button is clicked or setExpanded
 * runs, since both use contentPanel directly.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class TogglePanel extends SBPanel {

    JButton toggleButton;
    JPanel contentPanel;

    public TogglePanel(String text) {
        // One column stretched to full width, one component per row, 16 pixels between header and
        // content; hidemode 2 gives the hidden content panel zero size.
        super(new MigLayout("wrap, hidemode 2", "0[grow, fill]0", "0[]16[]0"));
        JPanel headerPanel = new SBPanel(new MigLayout("", "0[]5[]0", "0[]0"));
        toggleButton = SBButtonBuilder.createTextButton(text)
            .setIcon(ImagePath.themed("/navigator_plus.png"))
            .build();
        // Runs the change on a later event-dispatch pass; the icon is read first, so a collapsed
        // panel gets the expanded icon and its content is shown.
        toggleButton.addActionListener(e -> SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isExpanded()) {
                    toggleButton.getAccessibleContext().setAccessibleDescription("Collapsed");
                    setExpandIcons();
                } else {
                    setCollapseIcons();
                    toggleButton.getAccessibleContext().setAccessibleDescription("Expanded");
                }

                // Visibility is flipped rather than set from the icon, so it matches the icon only
                // while the two agreed before the click.
                contentPanel.setVisible(!contentPanel.isVisible());
                updateUI();
            }
        }));
        toggleButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter clicks the button programmatically, which runs the same action listener as
                // a mouse click.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    toggleButton.doClick();
                }
            }
        });
        headerPanel.add(toggleButton);
        add(headerPanel);

    }

    public boolean isExpanded() {
        // True only when the exact expanded icon object is set; the starting plus icon and the
        // collapsed icon both count as collapsed.
        if (toggleButton != null && toggleButton.getIcon() == UISupport.ICON_EXPANDED_DEFAULT) {
            return true;
        }
        return false;
    }

    public void setExpanded(boolean isExpanded) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (isExpanded) {
                    setCollapseIcons();
                } else {
                    setExpandIcons();
                }
                contentPanel.setVisible(isExpanded);
                updateUI();
            }
        });
    }

    private void addContentPanel() {
        // Indents the content 20 pixels under the header.
        this.add(contentPanel, "gapleft 20px");
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public void setContentPanel(JPanel contentPanel) {
        // Drops the previous content so the panel holds at most one content panel.
        if (this.contentPanel != null) {
            this.remove(this.contentPanel);
        }
        this.contentPanel = contentPanel;
        // A new content panel takes the current state, so before any toggle it starts hidden.
        this.contentPanel.setVisible(isExpanded());
        addContentPanel();
        updateUI();
    }

    final void setExpandIcons(){
        toggleButton.setIcon(UISupport.ICON_COLLAPSED_DEFAULT);
        toggleButton.setRolloverIcon(UISupport.ICON_COLLAPSED_HOVERED);
    }

    final void setCollapseIcons() {
        toggleButton.setIcon(UISupport.ICON_EXPANDED_DEFAULT);
        toggleButton.setRolloverIcon(UISupport.ICON_EXPANDED_HOVERED);
    }
}
