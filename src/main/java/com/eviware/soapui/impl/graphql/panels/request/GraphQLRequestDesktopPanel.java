/*
 * Concrete editor for a GraphQL request. It lays out its toolbar as a MigLayout grid holding the
 * method and endpoint cells, followed by the run button and the extra buttons. It adds a button to
 * the header toolbar that records an analytics event and then runs the
 * AddGraphQLRequestToTestCaseAction delegate. It also uses GraphQLRequestContentView as the
 * request editor's first view.
 */
package com.eviware.soapui.impl.graphql.panels.request;

import com.eviware.soapui.impl.graphql.GraphQLRequestInterface;
import com.eviware.soapui.impl.rest.panels.request.views.content.GraphQLRequestContentView;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.editor.graphql.AddGraphQLRequestToTestCaseEvent;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class GraphQLRequestDesktopPanel extends AbstractGraphQLRequestDesktopPanelWithEnv {

    /**
     * Assigned in buildHeaderToolbar and null until that method runs.
     */
    protected JButton addToTestCaseButton;

    public GraphQLRequestDesktopPanel(GraphQLRequestInterface requestInterface) {
        // The model item is taken from the request interface itself.
        super(requestInterface.getModelItem(), requestInterface);
    }

    @Override
    protected Component buildToolbar() {
        // Three columns: column 0 is 250 wide and filled for the method, column 1 grows for the
        // endpoint, and column 2 takes its natural size; two rows, labels then fields, 4px apart.
        MigLayout layout = new MigLayout("", "0[fill,250]5[fill, grow]5[]0", "0[]4[grow,fill]0");

        JPanel toolbar = new SBPanel(layout);
        addToolbarComponents(toolbar);
        // The run button and then the buttons panel are added without cell constraints, after the
        // grid parts.
        toolbar.add(getRunButton());
        insertButtons(toolbar);
        return toolbar;
    }

    @Override
    protected JPanel buildHeaderToolbar() {
        JPanel result = super.buildHeaderToolbar();

        // The delegate is looked up by its action id for this request, and the action's name
        // becomes the button text.
        SwingActionDelegate addToTestCaseDelegate = SwingActionDelegate.createDelegate(
                "AddGraphQLRequestToTestCaseAction", getRequest(), null);
        addToTestCaseButton = SBButtonBuilder.createSecondaryButton().setText(
                addToTestCaseDelegate.getAction().getName()).build();
        // The analytics event is tracked first, and then the action runs with the same event.
        addToTestCaseButton.addActionListener(e -> {
            Analytics.getAnalyticsManager().trackEvent(new AddGraphQLRequestToTestCaseEvent());
            addToTestCaseDelegate.actionPerformed(e);
        });

        // Goes into cell 2 0 of the header toolbar built by the superclass; on Mac its height is
        // fixed at 25.
        result.add(addToTestCaseButton, "cell 2 0" + (UISupport.isMac() ? ", h 25!" : ""));

        return result;
    }

    @Override
    protected EditorView getRequestEditorView(GraphQLRequestMessageEditor requestEditor, GraphQLRequestInterface requestInterface) {
        return new GraphQLRequestContentView(requestEditor, requestInterface);
    }

    @Override
    protected String getHelpUrl() {
        return "/requests/graphql.html";
    }

    @Override
    protected EditorType getEditorType() {
        return EditorType.ApiRequest;
    }
}
