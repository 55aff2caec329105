/*
 * Extends the REST request editor panel with extra wiring. Test properties can be dropped into the
 * header and parameter tables, and the form view is tied to the content view's document and to the
 * run action. The endpoint combo uses a filtered model that is refreshed whenever the project's
 * environment switches. The footer gains a learn-about link, an analytics event is sent before
 * each submit, and a trial licence may add a hint listener. release() detaches each listener added
 * in the constructor and the build methods, whichever of them were actually created.
 */
package com.eviware.soapui.impl.rest.panels.request;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.FilteredEndpointsComboBoxModel;
import com.eviware.soapui.impl.support.ProFeatureHint;
import com.eviware.soapui.impl.support.ProFeatureHintRequestListener;
import com.eviware.soapui.impl.support.RequestHintComponent;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.NonManualJmsEndpointFilter;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.FormViewRebuilder;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;
import com.welvitro.analytics.impl.events.multiconfig.ApiConnectionSource;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProRestRequestDesktopPanel extends RestRequestDesktopPanel {

    private static final Logger logger = LogManager.getLogger(ProRestRequestDesktopPanel.class);
    private ProjectListener projectListener;

    private WsdlProjectPro project;
    private FormViewRebuilder formViewRebuilder;
    private ProFeatureHintRequestListener hintRequestListener;
    private RequestHintComponent hintComponent;
    private static final MessageSupport messages = MessageSupport.getMessages(ProRestRequestDesktopPanel.class);

    public ProRestRequestDesktopPanel(RestRequest request) {
        super(request);
        // The hint parts are created only with a trial licence and at least one of the two hints
        // enabled. Otherwise hintComponent and hintRequestListener stay null, which release()
        // checks.
        if (hasTrialLicense() && (ProFeatureHint.TEST_CASE_WHEN_SERIES_OF_REQUESTS.isEnabled() || ProFeatureHint.TEST_CASE_WHEN_DIFFERENT_PARAMETERS.isEnabled())) {
            hintComponent = new RequestHintComponent(getModelItem());
            hintRequestListener = new ProFeatureHintRequestListener(request, hintComponent);
            getRequest().addSubmitListener(hintRequestListener);
        }
    }

    private boolean hasTrialLicense() {
        return LicenseUtil.trialLicenseExists(StaticLicenseFacade.getLicenseManager(LicensedModule.SoapUIPro));
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        ModelItemXmlEditor<?, ?> modelItemXmlEditor = super.buildRequestEditor();
        // The inspector is looked up by its display name and may be absent, hence the null check.
        HttpHeadersInspector httpHeadersInspector = (HttpHeadersInspector) modelItemXmlEditor.getInspector("HTTP Headers");
        if (httpHeadersInspector != null) {
            // add dnd for headers
            SBTable headersTable = httpHeadersInspector.getHeadersTable();
            // Makes linking the default drop action, so a dropped test property is handled by
            // JTableTestPropertyDropTarget for this request.
            new DropTarget(headersTable, new JTableTestPropertyDropTarget(getRequest(), headersTable)).setDefaultActions(DnDConstants.ACTION_LINK);
        }

        RestRequestContentView httpContentView = (RestRequestContentView) modelItemXmlEditor.getView("HTTP Content");
        if (httpContentView != null) {
            JTable paramsTable = httpContentView.getParamsTable().getParamsTable();

            // add dnd for uri-params, query-params
            new DropTarget(paramsTable, new JTableTestPropertyDropTarget(getRequest(), paramsTable))
                    .setDefaultActions(DnDConstants.ACTION_LINK);
        }

        // The pattern match also fails when there is no "Form" view, which skips all form wiring.
        if (modelItemXmlEditor.getView("Form") instanceof FormEditorView formView) {
            formView.setRequestDocument((AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument) httpContentView.getDocument());

            FormEditorModel model = formView.getEditorModel();
            // The run action set as the form's default may be null for webhook or callback
            // resources (see getRunAction).
            if (model instanceof ModelItemFormEditorModel) {
                ((ModelItemFormEditorModel) model).setDefaultAction(getRunAction());
            }

            // Rebuilds the form when the request's test properties change. The listener is kept in
            // a field so release() can remove it.
            formViewRebuilder = new FormViewRebuilder(formView);
            getRequest().addTestPropertyListener(formViewRebuilder);
        }

        return modelItemXmlEditor;
    }

    @Override
    public @Nullable Action getRunAction() {
        // Webhook and callback resources get no run action, so callers receive null instead of the
        // base action.
        if (getModelItem().getResource().isWebhookOrCallback()) {
            return null;
        }

        return super.getRunAction();
    }

    @Override
    protected void init(RestRequestInterface request) {
        super.init(request);
    }

    @Override
    public void setEndpointsModel(RestRequestInterface request) {
        // Replaces the base endpoint model with one filtered by NonManualJmsEndpointFilter.
        endpointsModel = new FilteredEndpointsComboBoxModel(request, new NonManualJmsEndpointFilter());
    }

    @Override
    protected JComponent buildEndpointComponent() {
        // The cast relies on the base implementation returning a JComboBox.
        JComboBox comboBox = (JComboBox) super.buildEndpointComponent();
        // The project is cached so release() can detach the listener registered below.
        project = (WsdlProjectPro) getRequest().getOperation().getInterface().getProject();
        enableEndpointCombo(comboBox, project);

        projectListener = new ProjectListenerAdapter() {
            public void environmentSwitched(Environment environment) {
                ((EndpointsComboBoxModelPro) comboBox.getModel()).refresh();
                enableEndpointCombo(comboBox, project);
            }
        };
        project.addProjectListener(projectListener);
        return comboBox;
    }

    @Override
    protected JComponent buildFooter() {
        JComponent mainFooter = super.buildFooter();
        SBLink relatedLink = UISupport.createExternalSBLink("/projects/ui/request/about.html", messages.get("ProRestRequestDesktopPanel.Form.LearnAbout"));
        Border border = buildFooterBorder();
        JPanel footer = UISupport.createPanelWithLearnAboutLink(mainFooter, relatedLink);
        footer.setBorder(border);
        return footer;
    }

    @Override
    protected boolean release() {
        // project is still null if buildEndpointComponent never ran, in which case no listener was
        // added.
        if (project != null) {
            project.removeProjectListener(projectListener);
        }

        RestRequestInterface request = getRequest();
        if (request != null && formViewRebuilder != null) {
            request.removeTestPropertyListener(formViewRebuilder);
        }

        // The hint listener is released even when the request is gone; it is only detached from a
        // request that still exists.
        if (hintRequestListener != null) {
            if (request != null) {
                request.removeSubmitListener(hintRequestListener);
            }
            hintRequestListener.release();
        }
        return super.release();
    }

    @Override
    protected boolean isEnvironmentSelected() {
        // If the environment lookup throws, the error is logged and the base class's answer is
        // used instead.
        try {
            return EnvironmentUtils.isEnvironmentSelected(getRequest());
        } catch (Exception e) {
            logger.error(e);
            return super.isEnvironmentSelected();
        }
    }

    /**
     * Returns true when the request's auth profile differs from the one the active environment
     * expects. Example: with request profile "Basic" and service endpoint profile "Basic" it
     * returns false. With no active service and a null profile it returns true, because only "No
     * Authorization" counts as matching. Any exception is logged and yields false.
     */
    protected boolean isCustomAuthSettings() {
        if (!isEnvironmentSelected()) {
            return false;
        }
        try {
            RestRequestInterface request = getRequest();
            if (!(request instanceof AbstractHttpRequest)) {
                return false;
            }
            String requestAuthProfile = ((AbstractHttpRequest) request).getAuthProfileHolder().getAuthProfile();
            Service activeEnvironmentService = EnvironmentUtils.getActiveEnvironmentService(request);
            if (activeEnvironmentService != null) {
                // StringUtils.equals is null-safe, so two null profiles count as equal and give
                // false.
                return !StringUtils.equals(requestAuthProfile, activeEnvironmentService.getEndpoint().getConfig().getAuthProfile());
            } else {
                return !"No Authorization".equals(requestAuthProfile);
            }
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
    }

    @Override
    protected Submit doSubmit(boolean async) throws Request.SubmitException, MissedEndpointException, IncorrectEndpointException {
        // The analytics event is sent before the submit, so it is recorded even if super.doSubmit
        // then throws.
        sendApiConnectionEvent(ApiConnectionSource.API.getName());
        return super.doSubmit(async);
    }
}
