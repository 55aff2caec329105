/*
 * Shows a right-aligned pair of icon buttons for moving to the previous or next page of a table,
 * and reports each click to a single registered listener. The constructor builds both buttons
 * through createNavigationButton, which gives each one a NavigationButtonAction that holds its
 * direction. A click calls fireNavigationAction, which passes that direction on to the listener if
 * one is set. The panel never enables or disables the buttons itself, so getNavigationButton
 * exposes them for the owner to do that, and each button's accessible description tracks its
 * enabled state.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination.pages;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

public class PagesControl extends SBPanel {

    private final static String pageLabel = "Page";


    private JButton previousButton;
    private JButton nextButton;


    /**
     * Only one listener is held: setListener replaces any earlier one, and null turns click
     * forwarding off.
     */
    private PagesControlListener listener = null;


    private JButton createNavigationButton(NavigationActionType actionType) {
        boolean isPrev = actionType == NavigationActionType.PREVIOUS;
        ImagePath.ThemedImagePath imagePath = isPrev ? ImagePath.themed("/chevron-left.svg") : ImagePath.themed("/chevron-right.svg");
        SBButton button = SBButtonBuilder
                .createIconButton(imagePath, isPrev ? "Previous Page" : "Next Page")
                .setAction(new NavigationButtonAction(SBButton.resolveIconFromImagePath(imagePath, null), actionType))
                .build();
        configureAccessibility(isPrev, button);
        return button;
    }

    private static void configureAccessibility(boolean isPrev, JButton button) {
        String title = isPrev ? "Previous Page" : "Next Page";
        button.getAccessibleContext().setAccessibleName(title);
        // The description is worked out from the current enabled flag, once right away and again
        // on every enabled property change, so assistive tools always report the state the owner
        // last set.
        Runnable updateDescription = () -> {
            if (!button.isEnabled()) {
                button.getAccessibleContext().setAccessibleDescription(" button disabled");
            } else {
                button.getAccessibleContext().setAccessibleDescription(" button enabled");
            }
        };
        updateDescription.run();
        button.addPropertyChangeListener("enabled", event -> updateDescription.run());
    }

    private void initLayout() {
        previousButton = createNavigationButton(NavigationActionType.PREVIOUS);
        nextButton = createNavigationButton(NavigationActionType.NEXT);

        // Zero gaps make the two buttons sit flush against each other at the right edge.
        setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        setBackground(UIManager.getColor("TableHeader.background"));
        add(previousButton);
        add(nextButton);
    }

    public PagesControl() {
        initLayout();
    }

    public void setListener(PagesControlListener listener) {
        this.listener = listener;
    }

    void fireNavigationAction(NavigationActionType actionType) {
        if (listener != null) {
            listener.onNavigationActionEvent(actionType);
        }
    }

    public JButton getNavigationButton(NavigationActionType type) {
        return type == NavigationActionType.PREVIOUS ? previousButton : nextButton;
    }

    class NavigationButtonAction extends AbstractAction {
        private final NavigationActionType actionType;

        NavigationButtonAction(Icon icon, NavigationActionType actionType) {
            super("", icon);
            this.actionType = actionType;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            fireNavigationAction(actionType);
        }
    }
}
