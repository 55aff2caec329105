/*
 * Extends the WSDL request editor panel with extra behaviour. The endpoint combo is filtered to
 * drop non-manual JMS endpoints and is refreshed and re-enabled whenever the project environment
 * switches. Test properties can be dropped onto the HTTP headers table. The footer gains a
 * learn-about link and, when a hint is enabled, a hidden hint component. With a trial license,
 * that component gets a submit listener. release() detaches the project and submit listeners added
 * here.
 */
package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.FilteredEndpointsComboBoxModel;
import com.eviware.soapui.impl.support.ProFeatureHint;
import com.eviware.soapui.impl.support.ProFeatureHintRequestListener;
import com.eviware.soapui.impl.support.RequestHintComponent;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.NonManualJmsEndpointFilter;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProWsdlRequestDesktopPanel extends WsdlRequestDesktopPanel {

	private static final MessageSupport messages = MessageSupport.getMessages(ProWsdlRequestDesktopPanel.class);
	private ProjectListener projectListener;
	private ProFeatureHintRequestListener hintListener;
	/**
	 * Set in buildEndpointComponent and used by release to remove the project listener; it stays
	 * null if that method never ran.
	 */
	WsdlProjectPro project;
	private RequestHintComponent hintComponent;

	public ProWsdlRequestDesktopPanel(WsdlRequest request) {
		super(request);

		// hintComponent is set only by buildFooter when a hint is enabled; if it is still null
		// here, no submit listener is added.
		if (hasTrialLicense() && hintComponent != null) {
			hintListener = new ProFeatureHintRequestListener(request, hintComponent);
			getRequest().addSubmitListener(hintListener);
		}
	}

	private boolean hasTrialLicense() {
		return LicenseUtil.trialLicenseExists(StaticLicenseFacade.getLicenseManager(LicensedModule.SoapUIPro));
	}

	@Override
	// allow test properties to be dropped onto the HTTP headers table
	protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
		ModelItemXmlEditor<?, ?> result = super.buildRequestEditor();

		// The inspector is looked up by its title; if there is no "HTTP Headers" inspector the
		// editor is returned unchanged.
		HttpHeadersInspector headersInspector = (HttpHeadersInspector) result.getInspector("HTTP Headers");
		if (headersInspector != null) {
			final SBTable headersTable = headersInspector.getHeadersTable();
			final JTableTestPropertyDropTarget headersTableDropTarget = new JTableTestPropertyDropTarget(getRequest(), headersTable);
			// ACTION_LINK is set as the drop target's default action.
			new DropTarget(headersTable, headersTableDropTarget).setDefaultActions(DnDConstants.ACTION_LINK);
		}

		return result;
	}

	protected void init(WsdlRequest request) {
		super.init(request);
	}

	@Override
	public void setEndpointsModel(WsdlRequest request) {
		// Replaces the endpoint model with one that filters out non-manual JMS endpoints.
		endpointsModel = new FilteredEndpointsComboBoxModel((AbstractHttpRequestInterface<?>) request,
				new NonManualJmsEndpointFilter());
	}

	@Override
	protected JComponent buildEndpointComponent() {
		final JComboBox endpointCombo = (JComboBox) super.buildEndpointComponent();
		project = (WsdlProjectPro) ModelSupport.getModelItemProject(getRequest());
		// Enabled state is set once from the current environment, then again after each
		// environment switch.
		enableEndpointCombo(endpointCombo, project);

		// when project environment changed check if endpoints editable or not
		projectListener = new ProjectListenerAdapter() {
			@Override
			public void environmentSwitched(Environment environment) {
				// The refresh is deferred onto the Swing event thread so combo model changes
				// happen there.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						((EndpointsComboBoxModelPro) endpointCombo.getModel()).refresh();
						// Runs after the model refresh so the enabled state matches the new
						// environment's endpoints.
						enableEndpointCombo(endpointCombo, project);
					}
				});
			}
		};
		project.addProjectListener(projectListener);
		return endpointCombo;
	}

	@Override
	protected JComponent buildFooter() {
		JComponent result = super.buildFooter();
		SBLink link = UISupport.createExternalSBLink("/projects/ui/request/about.html",
				messages.get("ProWsdlRequestDesktopPanel.Form.LearnAbout"));
		JPanel panel;
		// The hint area is built when either hint is enabled; otherwise the footer holds only the
		// base footer and the link.
		if (ProFeatureHint.TEST_CASE_WHEN_SERIES_OF_REQUESTS.isEnabled()
				|| ProFeatureHint.TEST_CASE_WHEN_DIFFERENT_PARAMETERS.isEnabled()) {
			JPanel contentPanel = new SBPanel(new BorderLayout());
			contentPanel.add(result, BorderLayout.CENTER);
			hintComponent = new RequestHintComponent(getModelItem());
			JComponent componentView = hintComponent.getComponent();
			// Starts hidden; the component is created here so the constructor can hook a submit
			// listener to it.
			componentView.setVisible(false);
			contentPanel.add(componentView, BorderLayout.SOUTH);
			panel = UISupport.createPanelWithLearnAboutLink(contentPanel, link);
		} else {
			panel = UISupport.createPanelWithLearnAboutLink(result, link);
		}
		panel.setBorder(buildFooterBorder());

		return panel;
	}

	@Override
	protected boolean release() {
		// Each listener is removed only if it was created, since buildEndpointComponent or the
		// trial-license branch may not have run.
		if (project != null) {
			project.removeProjectListener(projectListener);
		}

		if (hintListener != null) {
			// The request may already be gone, but the hint listener is still released either way.
			if (getRequest() != null) {
				getRequest().removeSubmitListener(hintListener);
			}

			hintListener.release();
		}

		return super.release();
	}
}
