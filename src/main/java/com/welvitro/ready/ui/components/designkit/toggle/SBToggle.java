package com.welvitro.ready.ui.components.designkit.toggle;

import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom accessible toggle button component with configurable size.
 * Provides a toggle UI element with support for labels, tooltips, and different sizes.
 * <p>
 * Painting and layout are delegated to SBToggleUI.
 */
public class SBToggle extends JToggleButton {

    private final ToggleSize size;

    // Track hover state for proper UI delegation
    private boolean hovered = false;

    // Icon-related fields for UI delegation
    private final transient Icon infoIcon;

    private String infoUrl;


    /**
     * Creates a new SBToggle with the specified size and label.
     * 
     * @param size The size variant of the toggle (XS, S, M)
     * @param labelText The text to display as the toggle label (required)
     * @param infoText The optional info text shown as tooltip and info icon description
     * @throws IllegalArgumentException If labelText is blank or null
     */
    public SBToggle(ToggleSize size, String labelText, String infoText) {
        // Both null and whitespace-only labels are rejected, because the label doubles as the
        // accessible name.
        if (StringUtils.isAllBlank(labelText)) {
            throw new IllegalArgumentException("Toggle must have label for accessibility purposes.");
        }
        
        this.size = size;
        // Runs before setText. When info text is given, this also sets the accessible description,
        // which the lines below set again.
        this.infoIcon = createInfoIcon(infoText);

        setText(labelText);
        
        // Set accessible name for accessibility
        getAccessibleContext().setAccessibleName(labelText);
        if (StringUtils.isNotBlank(infoText)) {
            getAccessibleContext().setAccessibleDescription(infoText);
        }

        initializeToggleButton();
        
        if (StringUtils.isNotBlank(infoText)) {
            this.setToolTipText(infoText);
        }

        // The JToggleButton constructor already installed a delegate through updateUI, before size
        // and infoIcon were assigned. This one is installed once every field is set.
        var sbToggleUI = new SBToggleUI();
        this.setUI(sbToggleUI);
    }

    /**
     * Initialize the toggle button for UI delegation
     */
    private void initializeToggleButton() {
        // Background and focus border are painted by SBToggleUI
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setOpaque(false);
        setMargin(new Insets(0, 0, 0, 0));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        
        // Track hover state so the UI can repaint with hover colors
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                hovered = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hovered = false;
                repaint();
            }
        });

    }

    /**
     * Gets the toggle size variant for this component.
     *
     * @return The ToggleSize enum value
     */
    ToggleSize getToggleSize() {
        return this.size;

    }
    
    /**
     * Gets the info icon for this component
     */
    Icon getInfoIcon() {
        return infoIcon;
    }
    
    /**
     * Returns whether this component is currently hovered
     */
    boolean isHovered() {
        return hovered;
    }
    
    /**
     * Creates the info icon for this toggle based on the provided info text.
     *
     * @param infoText The text describing the info icon behavior
     * @return The info icon, or null if infoText is blank
     */
    private Icon createInfoIcon(String infoText) {
        if (StringUtils.isBlank(infoText)) {
            return null;
        }
        
        // If the SVG cannot be loaded, the method returns null: no icon is painted, and no width
        // or height is reserved for it.
        ImageIcon icon = SVGCollectionManager.getOrCreateImage("/info.svg", SVGIconState.DEFAULT);
        if (icon != null) {
            // Store info text in icon description
            icon.setDescription(infoText);
            getAccessibleContext().setAccessibleDescription(infoText);
        }
        return icon;
    }
    
    @Override
    public void updateUI() {
        // Always installs SBToggleUI instead of looking up getUIClassID in UIManager, so a
        // look-and-feel change keeps the custom painting.
        setUI(new SBToggleUI());
    }
    
    @Override
    public String getUIClassID() {
        return "SBToggleUI";
    }
    
    @Override
    public AccessibleContext getAccessibleContext() {
        // Created lazily. The first call comes from the constructor, so the custom context is in
        // place before the name is set.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleSBToggle();
        }
        return accessibleContext;
    }
    
    /**
     * Accessible context for the SBToggle component
     */
    protected class AccessibleSBToggle extends JToggleButton.AccessibleJToggleButton {
        protected AccessibleSBToggle() {
            super();
        }
        
        @Override
        public String getAccessibleDescription() {
            // With no info text, screen readers get the generic keyboard hint below.
            String description = super.getAccessibleDescription();
            if (StringUtils.isNotBlank(description)) {
                return description;
            }
            return "Toggle switch, press Space or Enter to toggle";
        }
    }

    /**
     * Opened by SBToggleUI when the info icon is clicked, and only if the URL is not blank.
     */
    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }
}
