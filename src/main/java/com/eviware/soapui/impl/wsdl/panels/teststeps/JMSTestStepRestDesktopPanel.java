/*
 * Adapts a REST test-request panel for JMS test steps. It swaps in request and response editors
 * that drop the "HTTP Headers" inspector, and uses a JMS endpoints model and a "JMS" protocol
 * name. Around each submit it puts the JMS step into the submit context and reports the test as
 * started and then stopped. The panel's dependencies and cache identity are tied to the JMS step
 * rather than only to the wrapped REST step.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.JMSEndpointsComboBoxModel;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.JMSTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.Inspector;

import java.awt.Dimension;

import javax.swing.JComponent;

public class JMSTestStepRestDesktopPanel extends ProRestTestRequestDesktopPanel {

    private static final String JMS_PROTOCOL = "JMS";
    /**
     * The JMS step this panel serves; the submit hooks, dependsOn and getCacheId all read it.
     */
    private final JMSTestStep jmsTestStep;

    JMSTestStepRestDesktopPanel(JMSTestStep jmsTestStep, RestTestRequestStep restTestRequestStep) {
        // The REST step and the JMS step both go to the parent, whose building may call back into
        // the overrides below before this.jmsTestStep is assigned.
        super(restTestRequestStep, jmsTestStep);
        this.jmsTestStep = jmsTestStep;
    }

    @Override
    protected JComponent buildContent() {
        // The parent builds the content first, which is what fills requestEditor, so it has to run
        // before the editor is resized.
        JComponent component = super.buildContent();
        final ModelItemXmlEditor<?, ?> requestEditor = this.requestEditor;
        // Only the editor made by buildRequestEditor is of this type; any other editor is left at
        // its own width.
        if (requestEditor instanceof JMSHttpRequestMessageEditor) {
            ((JMSHttpRequestMessageEditor) requestEditor).fitWidthToToolBar();
        }
        return component;
    }

    /**
     * Left empty on purpose, so this panel never shows the environments call-out.
     */
    public void showEnvironmentsCallOut() {
    }

    @Override
    public boolean beforeSubmit(Submit submit, SubmitContext context) {
        // The step goes into the context before the parent's beforeSubmit runs, so later stages of
        // the submit can look it up under "JMS_TEST_STEP".
        context.setProperty("JMS_TEST_STEP", jmsTestStep);
        UISupport.notifyOfTestStarted(jmsTestStep);
        return super.beforeSubmit(submit, context);
    }

    @Override
    public void afterSubmit(Submit submit, SubmitContext context) {
        // The parent finishes its after-submit work first, and only then is the JMS step reported
        // as stopped, mirroring the start notice sent in beforeSubmit.
        super.afterSubmit(submit, context);
        UISupport.notifyOfTestStopped(this.jmsTestStep);
    }


    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        return new JMSHttpRequestMessageEditor((HttpRequestInterface<?>) getRequest());
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        return new JMSHttpResponseMessageEditor((HttpRequestInterface<?>) getRequest());
    }

    @Override
    public void setEndpointsModel(RestTestRequest restTestRequest) {
        // Replaces the endpoints model with a JMS one built from the same request; the cast
        // requires the request to be an AbstractHttpRequestInterface.
        endpointsModel = new JMSEndpointsComboBoxModel((AbstractHttpRequestInterface) restTestRequest);
    }

    protected String getProtocolName() {
        return JMS_PROTOCOL;
    }

    public boolean shouldTryBeta() {
        return false;
    }

    @Override
    public boolean dependsOn(ModelItem modelItem) {
        // Returns true when modelItem is the JMS step itself or when the parent reports a
        // dependency, so deleting either the JMS step or the parent's items affects this panel.
        if (modelItem != jmsTestStep && !super.dependsOn(modelItem)) {
            return false;
        }
        return true;
    }

    @Override
    public ModelItem getCacheId() {
        // The panel is keyed by the JMS step, not by the REST step it wraps.
        return jmsTestStep;
    }

    public class JMSHttpRequestMessageEditor extends AbstractHttpXmlRequestDesktopPanel.HttpRequestMessageEditor {

        JMSHttpRequestMessageEditor(HttpRequestInterface<?> httpRequestInterface) {
            super(httpRequestInterface);
        }

        /*
         * delegate responsibility to fit dialog width to the toolbar
         */
        void fitWidthToToolBar() {
            // A missing toolbar leaves the size untouched.
            final JComponent toolBar = getInspectorPanel().getToolBar();
            if (toolBar != null) {
                final Dimension preferredSize = this.getPreferredSize();
                final int toolBarWidth = toolBar.getPreferredSize().width;
                // The width only ever grows and the height is kept; for example a 300x200 editor
                // with a toolbar 400 wide becomes 400x200, while a toolbar 250 wide changes
                // nothing.
                if (toolBarWidth > preferredSize.width) {
                    this
                            .setPreferredSize(new Dimension(toolBarWidth, preferredSize.height));
                }
            }
        }

        @Override
        protected void createMissingInspectors() {
            // The parent creates its inspectors first, and the "HTTP Headers" one is then removed
            // if it exists, because header editing does not apply here.
            super.createMissingInspectors();

            Inspector inspector = getInspectorPanel().getInspector("HTTP Headers");
            if (inspector != null) {
                getInspectorPanel().removeInspector(inspector);
            }
        }

    }

    public class JMSHttpResponseMessageEditor extends AbstractHttpXmlRequestDesktopPanel.HttpResponseMessageEditor {

        JMSHttpResponseMessageEditor(HttpRequestInterface<?> httpRequestInterface) {
            super(httpRequestInterface);
        }

        @Override
        protected void createMissingInspectors() {
            super.createMissingInspectors();

            // Same removal as in the request editor, so the response side also shows no HTTP
            // headers.
            Inspector inspector = getInspectorPanel().getInspector("HTTP Headers");
            if (inspector != null) {
                getInspectorPanel().removeInspector(inspector);
            }
        }
    }

}
