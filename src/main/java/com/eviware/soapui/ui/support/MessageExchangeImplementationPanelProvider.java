/*
 * Supplies the result-view components for test step results that are message exchanges. getPanel
 * and getInspectorComponent both confirm the type through canHandle and cast. Each then picks a
 * layout by whether the response content is empty: with content, the child fills the panel edge to
 * edge; without it, a text area sits under an 8-pixel top and left inset. The inspector variant
 * wraps its panel with addScrollBars.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.TestStepResultPanelProvider;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class MessageExchangeImplementationPanelProvider extends TestStepResultPanelProvider {

    private final static MessageSupport messages = MessageSupport.getMessages(MessageExchangeImplementationPanelProvider.class);

	@Override
	public <T extends TestStepResult> boolean canHandle(T testStepResult) {
		return testStepResult instanceof MessageExchange;
	}

	@Override
	public <T extends TestStepResult> JPanel getPanel(T result) {

		// canHandle guards the cast below, so any other result type raises
		// IllegalArgumentException instead of a ClassCastException.
		if (canHandle(result)) {

			MessageExchange messageExchange = (MessageExchange) result;
			JPanel componentsPanel = new SBPanel();

			// isEmpty treats both null and "" as no response, so either one falls through to the
			// plain text area.
			if (!StringUtils.isEmpty(messageExchange.getResponseContent())) {
				componentsPanel.setLayout(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
				componentsPanel.add(createTabbedPane(result, messageExchange));
			} else {
				componentsPanel.setLayout(new MigLayout("", "8[grow, fill]0", "8[]0"));
				componentsPanel.add(createTextArea(result));
			}

			return componentsPanel;
		} else {
			throw new IllegalArgumentException(messages.get("MessageExchangeImplementationPanelProvider.Error.WrongResultType"));
		}
	}

	@Override
	protected <T extends TestStepResult> JComponent getInspectorComponent(T result) {
		if (canHandle(result)) {
			MessageExchange messageExchange = (MessageExchange) result;
			JPanel componentsPanel = new SBPanel();

			if (!StringUtils.isEmpty(messageExchange.getResponseContent())) {
				componentsPanel.setLayout(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
				componentsPanel.add(createInspectorPanel(result, messageExchange).getComponent());
			} else {
				componentsPanel.setLayout(new MigLayout("", "8[grow, fill]0", "8[]0"));
				componentsPanel.add(createTextArea(result));
			}

			return addScrollBars(componentsPanel);
		} else {
			throw new IllegalArgumentException(messages.get("MessageExchangeImplementationPanelProvider.Error.WrongResultType"));
		}
	}

}
