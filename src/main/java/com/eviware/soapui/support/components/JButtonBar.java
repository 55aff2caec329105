/*
 * Turns an ActionList into a horizontal row of buttons through a JGoodies ButtonBarBuilder bound
 * to this panel. Each action becomes a primary button (for the OK type) or a secondary button. A
 * separator action becomes a gap, and the glue position splits the row into a left group and a
 * right group. The button for the first action, or for the list's default action, is kept as the
 * default button. Repeated calls append to the same builder.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.support.HelpActionMarker;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.eviware.soapui.support.swing.JXButtonPanel;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import javax.swing.Action;

/**
 * A JComponent which displays a row of buttons.
 */
public class JButtonBar extends JXButtonPanel {

    private ButtonBarBuilder builder;
    /**
     * Assigned for index 0 and for the default action, so a default action later in the list
     * overrides the first button, and each call to addActions reassigns it.
     */
    private SBButton defaultButton;

    public JButtonBar() {
        super();
        builder = new ButtonBarBuilder(this);
    }

    /**
     * Adds a set of actions to the bar
     *
     * @param actions Which actions to add
     */
    public void addActions(ActionList actions, int gluePosition) {
        for (int c = 0; c < actions.getActionCount(); c++) {
            Action action = actions.getActionAt(c);
            // Glue is added only when the panel holds exactly gluePosition components, which
            // pushes the remaining buttons right; otherwise an unrelated gap is used. For example,
            // with gluePosition 2 and two buttons already added, glue is inserted.
            if (!(action instanceof HelpActionMarker) && c == gluePosition) {
                if (this.getComponentCount() == gluePosition) {
                    builder.addGlue();
                } else {
                    builder.addUnrelatedGap();
                }
            }
            // The separator is matched by identity and yields only a gap, with no button.
            if (action == ActionSupport.SEPARATOR_ACTION) {
                builder.addUnrelatedGap();
            } else {
                if (c > 0) {
                    builder.addRelatedGap();
                }
                final String actionName = (String) action.getValue(Action.NAME);
                // A missing type gives null, which is not OK, so the button is secondary.
                ButtonAction.TYPE buttonActionType = (ButtonAction.TYPE) action.getValue("buttonActionName");
                boolean isPrimaryButton = ButtonAction.TYPE.OK.equals(buttonActionType);
                SBButtonBuilder buttonBuilder;
                if (isPrimaryButton) {
                    buttonBuilder = SBButtonBuilder.createPrimaryButton();
                } else {
                    buttonBuilder = SBButtonBuilder.createSecondaryButton();
                }
                final SBButton button = buttonBuilder.setAction(action)
                        .build();
                button.setName(actionName);

                if (c == 0 || actions.getDefaultAction() == action) {
                    defaultButton = button;
                }

                // An action with a small icon shows an icon-only button.
                if (action.getValue(Action.SMALL_ICON) != null) {
                    button.setText(null);
                }

                // A named help action is shown as an external link to its URL, with a null URL
                // treated as empty; an unnamed help action stays a button with an accessible
                // tooltip.
                if (action instanceof ShowOnlineHelpAction && StringUtils.hasContent(actionName)) {
                    final ShowOnlineHelpAction showOnlineHelpAction = (ShowOnlineHelpAction) action;
                    String url = StringUtils.emptyIfNull(showOnlineHelpAction.getUrl());
                    builder.addFixed(UISupport.createExternalSBLink(url, actionName));
                } else if (action instanceof ShowOnlineHelpAction) {
                    builder.addFixed(button);
                    UISupport.enableAccessibleTooltip(button, button.getToolTipText());
                } else {
                    builder.addFixed(button);
                }

            }
            // A help action placed at the glue position gets glue after it, so it stays on the
            // left and the remaining actions are pushed right.
            if (action instanceof HelpActionMarker && c == gluePosition) {
                builder.addGlue();
            }

        }
    }

    public SBButton getDefaultButton() {
        return defaultButton;
    }

}
