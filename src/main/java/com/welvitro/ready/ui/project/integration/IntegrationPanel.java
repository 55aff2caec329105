/*
 * Builds a panel of buttons, one per import integration found in the factory registry, leaving out
 * the built-in Swagger, WADL, WSDL, GraphQL and AsyncAPI importers. Each button records an
 * analytics event and then runs its import action against the workspace. The panel sorts the
 * buttons by label and splits them into two columns inside a vertically scrolling pane. All of
 * this happens once, in the constructor, so integrations registered later do not appear.
 */
package com.welvitro.ready.ui.project.integration;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.AsyncApiImportMethodFactory;
import com.eviware.soapui.impl.actions.GraphQLImportMethodFactory;
import com.eviware.soapui.impl.actions.ImportMethodFactory;
import com.eviware.soapui.impl.actions.Labeled;
import com.eviware.soapui.impl.actions.SwaggerImportMethodFactory;
import com.eviware.soapui.impl.actions.WadlImportMethodFactory;
import com.eviware.soapui.impl.actions.WsdlImportMethodFactory;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.project.creating.LaunchIntegrationEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.LabelFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Panel which shows all available import options for a user.
 */
public class IntegrationPanel extends SBPanel {
    private static final String INTEGRATIONS_DESCRIPTION_LABEL_TITLE = "Use integrations to add APIs from external sources";
    private static final String INTEGRATIONS_IMPORT_FROM_LABEL_TITLE = "Import from:";
    private static final int INTEGRATIONS_LIST_HEIGHT = 260;
    private static final int BUTTONS_TOP_MARGIN = 12;
    private static final int EMPTY_BORDER_MARGIN = 20;
    /**
     * Passed to every import action when its button is pressed.
     */
    final WorkspaceImpl workspace;
    private JPanel pluginListPanel;
    private JPanel pluginListLeftSubPanel;

    public IntegrationPanel(WorkspaceImpl workspace) {
        this.workspace = workspace;
        buildContent();
    }

    @Override
    public void setBackground(Color bg) {
        //Background color changes are intentionally ignored
    }

    private void buildContent() {
        // One filling column. The rows are a 16px description row, a 20px gap, a 16px "Import
        // from" row, a 16px gap and then the list.
        setLayout(new MigLayout("flowy, fillx", "0[fill]0", "0[16]" + EMPTY_BORDER_MARGIN + "[16]16[]0"));
        setBorder(BorderFactory.createEmptyBorder(EMPTY_BORDER_MARGIN, EMPTY_BORDER_MARGIN, EMPTY_BORDER_MARGIN, EMPTY_BORDER_MARGIN));

        // Each remaining factory creates its import method once here, and each button reuses that
        // same method.
        List<Integration> integrations = ApplicationEnvironment.getSoapUICore()
                .getFactoryRegistry()
                .getFactories(ImportMethodFactory.class)
                .stream()
                .filter(factory -> !(factory instanceof SwaggerImportMethodFactory))
                .filter(factory -> !(factory instanceof WadlImportMethodFactory))
                .filter(factory -> !(factory instanceof WsdlImportMethodFactory))
                .filter(factory -> !(factory instanceof GraphQLImportMethodFactory))
                .filter(factory -> !(factory instanceof AsyncApiImportMethodFactory))
                .map(ImportMethodFactory::createNewImportMethod)
                .map(importMethod -> new Integration() {
                    @Override
                    public Action getAction() {
                        AbstractAction action = new AbstractAction() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                Analytics.getAnalyticsManager().trackEvent(new LaunchIntegrationEvent(
                                        getLabel()));
                                // Runs the import against this panel's workspace, passing null as
                                // the second argument.
                                importMethod.getImportAction().perform(workspace, null);
                            }
                        };
                        action.putValue(Action.NAME, getLabel());
                        return action;
                    }

                    @Override
                    public String getLabel() {
                        // Recomputed on every call. A leading "import from" is removed whatever
                        // its case, so "Import from Foo" becomes "Foo"; a null label stays null.
                        String label = importMethod.getLabel();
                        if (label == null) {
                            return null;
                        }

                        if (label.toLowerCase().startsWith("import from")) {
                            label = label.substring("import from".length()).trim();
                        }

                        return label;
                    }
                }).collect(Collectors.toList());

        integrations.sort(new Comparator<Integration>() {

            @Override
            public int compare(Integration i1, Integration i2) {
                // The order is case-sensitive String order, and any pair that includes a null
                // label counts as equal.
                String label1 = i1.getLabel();
                String label2 = i2.getLabel();
                if (label1 != null && label2 != null) {
                    return label1.compareTo(label2);
                } else {
                    return 0;
                }
            }
        });

        List<JButton> buttonList = new ArrayList<>();

        for (Integration integration : integrations) {
            JButton button = SBButtonBuilder.createSecondaryButton().setAction(integration.getAction()).setCursor(Cursor.HAND_CURSOR).build();
            button.setText(integration.getLabel());
            buttonList.add(button);
        }

        JLabel integrationsDescriptionLabelHeader = LabelFactory.createDefaultLabel(INTEGRATIONS_DESCRIPTION_LABEL_TITLE);
        JLabel integrationsImportFromLabelHeader = LabelFactory.createHintLabel(INTEGRATIONS_IMPORT_FROM_LABEL_TITLE);

        pluginListPanel = new SBPanel(new MigLayout("wrap", "0[]100[]0", "0[]0"));
        pluginListLeftSubPanel = new SBPanel(new MigLayout("wrap", "0[]0", "0[]" + BUTTONS_TOP_MARGIN));
        pluginListLeftSubPanel.setBorder(null);
        JPanel pluginListRightSubPanel = new SBPanel(new MigLayout("wrap", "0[]0", "0[]" + BUTTONS_TOP_MARGIN));
        pluginListRightSubPanel.setBorder(null);
        CommonJScrollPane integrationsListScrollPane = new CommonJScrollPane(pluginListPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        integrationsListScrollPane.setBorder(null);

        double buttonHeight = 0.0;
        double fullIntegrationListHeight = 0.0;

        if (buttonList.size() > 0) {
            // Assumes every button is as tall as the first. For example, a 28px preferred height
            // plus the 12px margin gives 40px per row, so 10 buttons make 400px.
            buttonHeight = buttonList.get(0).getPreferredSize().getHeight();
            buttonHeight += BUTTONS_TOP_MARGIN;
            fullIntegrationListHeight = buttonHeight * (double) buttonList.size();
        }

        // The split point is 260px unless half the list is taller, in which case it is half the
        // list plus one row. With 15 rows of 40px, 300 exceeds 260, so the split point becomes
        // 340.
        double leftSideButtonsBorder = INTEGRATIONS_LIST_HEIGHT;
        if (fullIntegrationListHeight / 2d > (double) INTEGRATIONS_LIST_HEIGHT) {
            leftSideButtonsBorder = fullIntegrationListHeight / 2d + buttonHeight;
        }

        double activeButtonListHeight = 0.0D;
        // The running height includes the current button, so a button goes right once the total
        // reaches the split point. With 10 rows of 40px the split point stays 260, so buttons 7 to
        // 10 go right; with 15 rows, buttons 9 to 15 go right.
        for (JButton button : buttonList) {
            activeButtonListHeight += buttonHeight;
            if (activeButtonListHeight >= leftSideButtonsBorder) {
                pluginListRightSubPanel.add(button);
            } else {
                pluginListLeftSubPanel.add(button);
            }
        }

        // The outer layout has two columns 100px apart, with the left sub-panel in the first.
        pluginListPanel.add(pluginListLeftSubPanel);
        pluginListPanel.add(pluginListRightSubPanel);

        add(integrationsDescriptionLabelHeader);
        add(integrationsImportFromLabelHeader);
        add(integrationsListScrollPane);
    }

    /**
     * Pairs a display label with the Swing action that a button runs.
     */
    interface Integration extends Labeled {
        Action getAction();
    }
}
