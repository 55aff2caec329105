package com.welvitro.ready.ui.components.designkit.toggle;

import com.welvitro.ready.ui.components.designkit.utils.SwingActionUtils;

import javax.swing.Action;

import org.apache.commons.lang3.StringUtils;

/**
 * Factory class for creating SBToggle instances with different size variants.
 * Provides static factory methods for convenient toggle creation.
 */
public class SBToggleFactory {

    /**
     * Holds static entry points only.
     */
    private SBToggleFactory() {
    }

    /**
     * Creates an extra small toggle builder.
     *
     * @param accessibleName The accessible name for the toggle component
     * @return ToggleBuilder configured for extra small size
     */
    public static ToggleBuilder extraSmall(String accessibleName) {
        // The name becomes the visible label as well. A blank name is only rejected when build()
        // runs.
        return new ToggleBuilder(ToggleSize.EXTRA_SMALL, accessibleName);
    }

    /**
     * Creates a medium toggle builder.
     *
     * @param accessibleName The accessible name for the toggle component
     * @return ToggleBuilder configured for medium size
     */
    public static ToggleBuilder medium(String accessibleName) {
        return new ToggleBuilder(ToggleSize.MEDIUM, accessibleName);
    }
    
    /**
     * Creates a small toggle builder.
     *
     * @param accessibleName The accessible name for the toggle component
     * @return ToggleBuilder configured for small size
     */
    public static ToggleBuilder small(String accessibleName) {
        return new ToggleBuilder(ToggleSize.SMALL, accessibleName);
    }


    /**
     * Builder pattern for SBToggle creation with labels and tooltips
     */
    public static class ToggleBuilder {
        private final ToggleSize size;
        private boolean selected = false;
        private boolean enabled = true;
        private final String labelText;
        private String infoText = null;
        private Action action = null;
        private String infoUrl;

        /**
         * The label is not checked here. Validation happens in the SBToggle constructor during
         * build().
         */
        private ToggleBuilder(ToggleSize size, String labelText) {
            this.size = size;
            this.labelText = labelText;
        }

        /**
         * Sets the initial selection state.
         * 
         * @param selected true to set initially selected
         * @return this builder
         */
        public ToggleBuilder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        /**
         * Sets the enabled state.
         * 
         * @param enabled true to enable the toggle
         * @return this builder
         */
        public ToggleBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
        
        /**
         * Sets the info text for the toggle.
         *
         * @param infoText The text to display as informational tooltip
         * @return this builder
         */
        public ToggleBuilder info(String infoText) {
            this.infoText = infoText;
            return this;
        }

        /**
         * Sets the info text and URL for the toggle.
         *
         * @param infoText The text to display as informational tooltip
         * @param infoUrl  The URL to open
         * @return this builder
         */
        public ToggleBuilder info(String infoText, String infoUrl) {
            this.infoText = infoText;
            this.infoUrl = infoUrl;
            return this;
        }

        /**
         * Builds and returns the configured SBToggle.
         * 
         * @return new SBToggle instance with applied configuration
         */
        public SBToggle build() {
            // A null or blank infoText gives no info icon, tooltip or description.
            SBToggle toggle = new SBToggle(size, labelText, infoText);
            
            // Apply builder state
            if (selected) {
                // A new toggle starts unselected, so only a true value needs applying.
                toggle.setSelected(true);
            }
            // Applied before the action, so an attached action's own enabled state overrides this
            // value.
            toggle.setEnabled(enabled);
            
            if (this.action != null) {
                // Without a name, setAction would take the button text from the action and leave
                // the label empty.
                SwingActionUtils.defaultIfNull(this.action, Action.NAME, labelText);
                toggle.setAction(action);
            }
            // An empty URL is skipped. A whitespace-only URL is stored, but a click on the icon
            // then does nothing.
            if (StringUtils.isNotEmpty(infoUrl)) {
                toggle.setInfoUrl(infoUrl);
            }

            return toggle;
        }

        /**
         * Sets the action for the component.  This is used to apply common configuration that can be common across multiple buttons.  Any configuration can be changed by the usual button methods.
         * The label text is used as the action name when the action has none.
         * @param action The action to be attached to the component.
         */
        public ToggleBuilder setAction(Action action) {
            this.action = action;
            return this;
        }
    }
}
