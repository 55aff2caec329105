/*
 * Renders the editor for a webhook test step. It shows a toolbar with run and cancel buttons above
 * a form that holds a single editable path field. Every edit in the path field is written straight
 * to the step. Running starts the webhook server, executes the step on a background thread with a
 * mock runner and context, and shows any error or messages in dialogs. It then stops the server
 * and restores the toolbar and the field. Cancel resets the same UI state, cancels the step and
 * stops the server, so both actions share runAction, cancelAction and pathField.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.support.WebhookServer;
import com.eviware.soapui.impl.wsdl.testcase.StandaloneTestStepRun;
import com.eviware.soapui.impl.wsdl.teststeps.WebhookTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.monitor.ReadyApiMonitorRunType;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

public class WebhookTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<WebhookTestStep> {
    private static final Logger logger = LogManager.getLogger(WebhookTestStepDesktopPanel.class);
    private static final String PATH_LABEL = "Path";
    private static final String PATH_DESCRIPTION = "Enter the path expected by this webhook";
    private static final int SPACING = 5;
    private WebhookTestStep testStep;
    private SimpleForm form;
    /**
     * Mac gets a slightly wider field, 425 instead of 400 pixels, at the same 22-pixel height.
     */
    private Dimension pathFieldSize = UISupport.isMac() ? new Dimension( 425, 22 ) : new Dimension( 400, 22 );
    private Object placeholder = null;
    private SBTextField pathField;

    private Action runAction;
    private Action cancelAction;

    public WebhookTestStepDesktopPanel( WebhookTestStep modelItem) {
        super( modelItem );
        this.testStep = modelItem;
        // Construction errors are logged rather than rethrown, so the panel object is still
        // created when building its UI fails.
        try {
            this.buildDesktopPanelUI();
        } catch ( Exception e ) {
            Logging.logError( e );
        }
    }

    /**
     * Both actions are kept in fields because the run thread and the cancel action switch each
     * other's enabled state; until this method runs, getRunAction and getCancelAction return null.
     */
    protected Component buildToolbar() {
        JXToolBar jxToolBar = UISupport.createToolbar();

        jxToolBar.add(UISupport.createToolbarButton( runAction = new RunAction() ) );
        jxToolBar.add(UISupport.createToolbarButton( cancelAction = new CancelRunTestCaseAction(), false) );

        return jxToolBar;
    }

    @Override
    protected Component buildViewContainer() {
        form = new ListStyleForm();
        form.addSpace( 10 );
        this.buildPathField();
        return form.getPanel();
    }

    private void buildPathField() {
        pathField = form.appendTextField( PATH_LABEL, PATH_DESCRIPTION );
        // Preferred, minimum and maximum are set to the same size so the layout cannot stretch or
        // shrink the field.
        pathField.setPreferredSize( pathFieldSize );
        pathField.setMinimumSize( pathFieldSize );
        pathField.setMaximumSize( pathFieldSize );
        pathField.setEditable(true);

        // The listener fires on every insert or removal, so the step's path follows each keystroke
        // without a separate save step.
        pathField.getDocument().addDocumentListener( new DocumentListenerAdapter() {
            public void update( Document document ) {
                testStep.setPath( pathField.getText() );
            }
        } );

        // Runs after the listener is attached, so loading the stored path also passes that value
        // back through testStep.setPath.
        setPathText( testStep.getPath() );

        // Wraps the field in a panel with a property-expansion button that targets this step.
        JPanel propertyPanel = PropertyExpansionUI.createPanelWithGetDataButtonWithAppend( pathField, testStep );
        form.addSpace( SPACING );
        form.addComponent( propertyPanel );
    }

    @Nullable
    public Action getRunAction() {
        return runAction;
    }

    @org.jetbrains.annotations.Nullable
    public Action getCancelAction() {
        return cancelAction;
    }

    private void setPathText( String value ) {
        pathField.setText( value );
    }

    private class RunAction extends AbstractAction {
        public RunAction() {
            putValue( SMALL_ICON, ImagePath.themed( "/start.svg" ) );
            putValue( SHORT_DESCRIPTION, "Run" );
        }

        @Override
        public void actionPerformed( ActionEvent e ) {
            Analytics.trackAction( ReadyApiActions.RUN_TEST_STEP, "Type", "RunTestCase", "RunTestStepType", "RunTestCase" );

            // The button changes are queued on the event dispatch thread with invokeLater, so they
            // take effect after this handler returns.
            SwingUtilities.invokeLater( () -> {
                runAction.setEnabled( false );
                cancelAction.setEnabled( true );
            } );

            UISupport.notifyOfTestStarted( getModelItem() );
            // Editing is locked for the duration of the run and unlocked in the finally block
            // below, or by the cancel action.
            pathField.setEditable( false );

            // The step runs on its own thread so the event thread stays free while the step
            // executes.
            new Thread( () -> {
                WsdlTestStepResult testStepResult;
                try {
                    // The server is started before the runner and context are built, and it is
                    // stopped both after the run and in finally, so every exit path stops it.
                    WebhookServer.start(ReadyApiMonitorRunType.TEST_STEP);
                    MockTestRunner runner = new MockTestRunner(testStep.getTestCase(), Logging.ensureGroovyLog());
                    MockTestRunContext context = new MockTestRunContext( runner, testStep );
                    // The result is cast to WsdlTestStepResult, so any other result type ends in
                    // the catch block as a ClassCastException.
                    testStepResult = (WsdlTestStepResult) StandaloneTestStepRun.run( testStep, () -> testStep.run( runner, context ) );
                    WebhookServer.stop(ReadyApiMonitorRunType.TEST_STEP);
                    Throwable error = testStepResult.getError();
                    if (error != null){
                        UISupport.showErrorMessage( error.toString() );
                    }
                    // Messages are joined with commas. An empty list gives an empty string, which
                    // hasLength rejects, so no info dialog appears.
                    String message = String.join(",", testStepResult.getMessages());
                    if (StringUtils.hasLength( message ) ){
                        UISupport.showInfoMessage( message );
                    }
                } catch ( Throwable throwable ) {
                    UISupport.showErrorMessage( throwable );
                } finally {
                    WebhookServer.stop(ReadyApiMonitorRunType.TEST_STEP);
                    SwingUtilities.invokeLater( () -> {
                        runAction.setEnabled( true );
                        cancelAction.setEnabled( false );
                    } );
                    pathField.setEditable( true );
                    UISupport.notifyOfTestStopped( getModelItem() );
                }
            } ).start();
        }
    }


    /**
     * Does the same cleanup as the run thread's finally block: it resets the buttons, notifies
     * listeners, cancels the step, unlocks the path and stops the server. When the run thread
     * later finishes, its own finally block repeats that cleanup.
     */
    public class CancelRunTestCaseAction extends AbstractAction {
        public CancelRunTestCaseAction() {
            putValue( SMALL_ICON, ImagePath.themed( "/stop.svg" ) );
            putValue( SHORT_DESCRIPTION, "Cancel" );
        }

        @Override
        public void actionPerformed( ActionEvent e ) {
            SwingUtilities.invokeLater( () -> {
                runAction.setEnabled( true );
                cancelAction.setEnabled( false );
            } );
            UISupport.notifyOfTestStopped( testStep );
            testStep.cancel();
            pathField.setEditable( true );
            WebhookServer.stop(ReadyApiMonitorRunType.TEST_STEP);
        }
    }
}
