/*
 * Shows a read-only summary of an XML-RPC method. The constructor builds the header panel, and its
 * view container is a metrics panel in a scroll pane. The panel has a "Common info" section with
 * the name and description, and an "Extended info" section with the parameters and result type.
 * Failures while building the UI or filling metrics are shown to the user as error dialogs instead
 * of being thrown on.
 */
package com.eviware.soapui.impl.rpc.panels;

import com.eviware.soapui.impl.rpc.XmlRpcMethod;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.MetricsPanel;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.util.List;

public class XmlRpcMethodNodeDesktopPanel extends ModelItemHeaderDesktopPanel<XmlRpcMethod> {
	private MetricsPanel metrics;

	public XmlRpcMethodNodeDesktopPanel(XmlRpcMethod method) {
		super(method);
		setBorder(createLeftMatteBorder());

		try {
			buildDesktopPanelUI();
		} catch (Exception e) {
			UISupport.showErrorMessage(e);
		}
	}

	@Override
	protected Component buildViewContainer() {
		MetricsPanel.MetricsSection section;
		metrics = new MetricsPanel();

		section = metrics.addSection("Common info");

		try {
			section.addMetric("Name:", MetricsPanel.MetricType.STRING).set(getModelItem().getName());
			section.addMetric("Description:", MetricsPanel.MetricType.STRING).set(getModelItem().getDescription());
		} catch (Exception e) {
			UISupport.showErrorMessage(e);
		}
		section.finish();

		section = metrics.addSection("Extended info");
		// Each parameter is followed by a semicolon, so ["a", "b"] becomes "a;b;". An empty list
		// leaves the string empty and the Parameters row is skipped.
		List<String> paramList = ((XmlRpcMethod) getModelItem()).getParametersList();
		String param = "";
		for (String curParam : paramList) {
			param += curParam + ";";
		}

		try {
			if (param.length() > 0) {
				section.addMetric("Parameters:", MetricsPanel.MetricType.STRING).set(param);
			}
			// The Result row is added only when a result type is set.
			if (getModelItem().getResultType() != null) {
				section.addMetric("Result:", MetricsPanel.MetricType.STRING).set(getModelItem().getResultType());
			}
		} catch (Exception e) {
			UISupport.showErrorMessage(e);
		}
		section.finish();

		CommonJScrollPane scrollPane = new CommonJScrollPane(metrics);
		scrollPane.setBorder(createViewContainerBorder());
		scrollPane.setBackgroundColor(GlobalStyles.Common.BACKGROUND_COLOR);

		return scrollPane;
	}

	@Override
	protected Component buildToolbar() {
		return null;
	}

}
