/*
 * Builds the toolbar strip of a merge-conflict view, laid out as three equal grid columns:
 * conflict navigation and Merge All for the local side on the left, two Merge & Next buttons in
 * the middle, and Merge All for the remote side on the right. Every button is stored in
 * buttonsByAction under its ButtonAction, so callers can enable or disable a button by naming the
 * action. A click reaches the single ButtonActionListener through a per-button mouse listener and
 * performAction, which drops the click while no listener is set or the button is disabled.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.actions;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.MergeConflictsDialogProperties;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TreeActionsPanel extends SBPanel {
    /**
     * Filled while the constructor builds the layout; each of the six actions maps to exactly one
     * button.
     */
    private Map<ButtonAction, JButton> buttonsByAction = new HashMap<>();
    /**
     * Single receiver of clicks; null until setButtonActionListener is called, and any click
     * before that is dropped.
     */
    private ButtonActionListener buttonActionListener;

    /**
     * Shared factory for every button here: the tooltip is the action's string form, and the
     * attached mouse listener is the only path from a click to an action.
     */
    private JButton createButton(ImagePath icon, String label, int textPosition, ButtonAction action) {
        JButton button = SBButtonBuilder.createSecondaryButton()
                .setIcon(icon)
                .setText(label)
                .setTooltipText(String.valueOf(action))
                .setTextPosition(textPosition)
                .build();
        button.addMouseListener(new DefaultMouseListener(action));
        return button;
    }

    private JButton createLabeledButton(ImagePath icon, String text, ButtonAction action) {
        return createButton(icon, text, SwingConstants.RIGHT, action);
    }

    /**
     * Icon-only buttons reuse the labeled path with empty text, so the navigation arrows get the
     * same listener wiring.
     */
    private JButton createIconButton(ImagePath icon, ButtonAction action) {
        return createLabeledButton(icon, "", action);
    }

    /**
     * A 1px line above and below plus 19px padding on every side leaves 68 - 2 - 38 = 28px of the
     * preferred height for the buttons.
     */
    private void configure() {
        setPreferredSize(new Dimension(1091, 68));
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1,0,1, 0, MergeConflictsDialogProperties.TREE_ACTION_PANEL_BORER_COLOR),
                BorderFactory.createEmptyBorder(19, 19, 19, 19)
        ));
    }

    private JPanel createLeftActionsPanel() {
        // Right-aligned with zero gaps so this group sits against the center column; spacing comes
        // only from the struts below, 8px between the arrows and 64px before Merge All.
        JPanel panel = new SBPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        JButton previousConflictButton = createIconButton(ImagePath.themed("/icon-merge-previous.svg"), ButtonAction.GOTO_PREVIOUS_COFLICT);
        buttonsByAction.put(ButtonAction.GOTO_PREVIOUS_COFLICT, previousConflictButton);

        JButton nextConflictButton = createIconButton(ImagePath.themed("/icon-merge-next.svg"), ButtonAction.GOTO_NEXT_COFLICT);
        buttonsByAction.put(ButtonAction.GOTO_NEXT_COFLICT, nextConflictButton);

        JButton mergeAllFromLeftButton = createButton(ImagePath.themed("/icon-merge-all-left-default.svg"), "Merge All", SwingConstants.LEFT, ButtonAction.MERGE_ALL_FROM_LOCAL);
        // Both Merge All buttons share the same label, so component names tell them apart.
        mergeAllFromLeftButton.setName("mergeAllFromLeftButton");
        buttonsByAction.put(ButtonAction.MERGE_ALL_FROM_LOCAL, mergeAllFromLeftButton);

        panel.add(previousConflictButton);
        panel.add(Box.createHorizontalStrut(8));
        panel.add(nextConflictButton);
        panel.add(Box.createHorizontalStrut(64));
        panel.add(mergeAllFromLeftButton);

        return panel;
    }

    private JPanel createCenterActionsPanel() {
        JPanel panel = new SBPanel(new FlowLayout(FlowLayout.CENTER, 8, 0));

        JButton mergeFromLeftButton = createButton(ImagePath.themed("/icon-mergenext-left-default.svg"), "Merge & Next", SwingConstants.LEFT, ButtonAction.MERGE_CURRENT_FROM_LOCAL_AND_GOTO_FORWARD);
        buttonsByAction.put(ButtonAction.MERGE_CURRENT_FROM_LOCAL_AND_GOTO_FORWARD, mergeFromLeftButton);

        JButton mergeFromRightButton = createButton(ImagePath.themed("/icon-mergenext-right-default.svg"), "Merge & Next", SwingConstants.RIGHT, ButtonAction.MERGE_CURRENT_FROM_REMOTE_AND_GOTO_FORWARD);
        buttonsByAction.put(ButtonAction.MERGE_CURRENT_FROM_REMOTE_AND_GOTO_FORWARD, mergeFromRightButton);

        panel.add(mergeFromLeftButton);
        panel.add(mergeFromRightButton);
        return panel;
    }

    private JPanel createRightActionsPanel() {
        // Left-aligned mirror of the left group, so Merge All sits against the center column; the
        // trailing 64px strut matches the left side's gap.
        JPanel panel = new SBPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JButton mergeAllFromRightButton = createButton(ImagePath.themed("/icon-merge-all-right-default.svg"), "Merge All", SwingConstants.RIGHT, ButtonAction.MERGE_ALL_FROM_REMOTE);
        mergeAllFromRightButton.setName("mergeAllFromRightButton");
        buttonsByAction.put(ButtonAction.MERGE_ALL_FROM_REMOTE, mergeAllFromRightButton);
        panel.add(mergeAllFromRightButton);
        panel.add(Box.createHorizontalStrut(64));
        return panel;
    }

    private void buildLayout() {
        // One row of three equal-width columns 8px apart; the add order below fixes left, center
        // and right.
        setLayout(new GridLayout(1, 3,8, 0));
        JPanel leftActionsPanel = createLeftActionsPanel();
        JPanel centerActionsPanel = createCenterActionsPanel();
        JPanel rightActionsPanel = createRightActionsPanel();

        add(leftActionsPanel);
        add(centerActionsPanel);
        add(rightActionsPanel);
    }

    /**
     * configure and buildLayout run here, so every action is registered before a caller can enable
     * or disable one.
     */
    public TreeActionsPanel() {
        configure();
        buildLayout();
    }

    /**
     * An action with no registered button is ignored rather than throwing; enableAction behaves
     * the same way.
     */
    public void disableAction(ButtonAction action) {
        if (!buttonsByAction.containsKey(action)) {
            return;
        }
        buttonsByAction.get(action).setEnabled(false);
    }

    public void enableAction(ButtonAction action) {
        if (!buttonsByAction.containsKey(action)) {
            return;
        }
        buttonsByAction.get(action).setEnabled(true);
    }

    public void setButtonActionListener(ButtonActionListener buttonActionListener) {
        this.buttonActionListener = buttonActionListener;
    }

    /**
     * Clicks come from a mouse listener, not the button's action, so the enabled state is checked
     * here before the listener is told. The map lookup cannot miss, since listeners are attached
     * only to registered buttons.
     */
    private void performAction(ButtonAction action) {
        if (buttonActionListener == null) {
            return;
        }
        if (!buttonsByAction.get(action).isEnabled()) {
            return;
        }
        buttonActionListener.onButtonAction(action);
    }

    /**
     * One instance per button, bound to that button's action.
     */
    class DefaultMouseListener extends MouseAdapter {
        private ButtonAction action;

        public DefaultMouseListener(ButtonAction action) {
            this.action = action;
        }

        @Override
        public void mouseClicked(MouseEvent mouseEvent) {
            super.mouseClicked(mouseEvent);
            performAction(this.action);
        }
    }
}
