/*
 * Builds Swing views of a MessageExchangeTestStepResult. The view depends on how many message
 * exchanges the result holds. With several, getPanel makes one tab per exchange, and
 * getInspectorComponent nests one expandable Request/Response inspector per exchange. With exactly
 * one, both use the inherited helpers createTabbedPane and createInspectorPanel. With none, both
 * show the inherited text area. Any other result type is refused with IllegalArgumentException.
 * Callers can check canHandle first to avoid that.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.support.MessageExchangeRequestMessageEditor;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeResponseMessageEditor;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.ExpandablePanelInspector;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MessageExchangeTestStepResultPanelProvider extends TestStepResultPanelProvider {
	private static final MessageSupport messages = MessageSupport.getMessages(MessageExchangeTestStepResultPanelProvider.class);

	@Override
	public <T extends TestStepResult> boolean canHandle(T result) {
		return result instanceof MessageExchangeTestStepResult;
	}

	@Override
	public <T extends TestStepResult> JPanel getPanel(T testStepResult) {
		// The type check comes before the cast, so a wrong result type is refused with an
		// exception instead of a ClassCastException.
		if (canHandle(testStepResult)) {
			MessageExchangeTestStepResult result = (MessageExchangeTestStepResult) testStepResult;
			// getMessageExchanges is read again in each branch test, so all three branches depend
			// on it returning the same array length each time.
			if (result.getMessageExchanges().length > 1) {
				JPanel outerPanel = new SBPanel(new MigLayout("", "8[grow,fill]0", "0[grow, fill]0"));
				SBTabbedPane tabs = new SBTabbedPane();

				for (MessageExchange exchange : result.getMessageExchanges()) {
					// Each tab's panel holds a request editor and a response editor, both created
					// with false as the second argument.
					JPanel panel = new SBPanel(new MigLayout("", "0[grow,fill]0", "0[grow, fill]0"));
					panel.add(new MessageExchangeRequestMessageEditor(exchange, false));
					panel.add(new MessageExchangeResponseMessageEditor(exchange, false));

					// The tab title comes from the exchange's model item when there is a response.
					// Otherwise it uses the test step's name if the exchange is itself a
					// TestStepResult, and "Undefined" if it isn't.
					if (exchange.hasResponse()) {
						panel.setName(exchange.getModelItem().getName());
					} else {
						if (exchange instanceof TestStepResult) {
							panel.setName(((TestStepResult) exchange).getTestStep().getName());
						} else {
							panel.setName("Undefined");
						}
					}

					tabs.add(panel);
				}

				outerPanel.add(tabs);
				return outerPanel;
			} else if (result.getMessageExchanges().length == 1) {
				JPanel outerPanel = new SBPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
				CommonJScrollPane scrollPane = new CommonJScrollPane();
				SBTabbedPane tabs = createTabbedPane(testStepResult, result.getMessageExchanges()[0]);
				scrollPane.add(tabs);
				outerPanel.add(tabs);
				return outerPanel;
			} else {
				JPanel outerPanel = new SBPanel(new MigLayout("", "8[grow, fill]0", "8[]0"));
				outerPanel.add(createTextArea(testStepResult));
				return outerPanel;
			}
		} else {
			// Reached when canHandle is false.
			throw new IllegalArgumentException(
					messages.get("MessageExchangeTestStepResultPanelProvider.Error.WrongResultType"));
		}
	}

	@Override
	protected <T extends TestStepResult> JComponent getInspectorComponent(T testStepResult) {
		if (canHandle(testStepResult)) {
			MessageExchangeTestStepResult result = (MessageExchangeTestStepResult) testStepResult;
			JPanel outerPanel;

			if (result.getMessageExchanges().length > 1) {
				outerPanel = new SBPanel(new MigLayout("", "8[grow,fill]0", "0[grow, fill]0"));
				ExpandablePanelInspector expInspectors = new ExpandablePanelInspector();

				for (MessageExchange exchange : result.getMessageExchanges()) {
					// Each exchange gets its own inner inspector with Request and Response
					// entries. That inner inspector is then added to the outer one under the model
					// item's name.
					ExpandablePanelInspector expInspector = new ExpandablePanelInspector();
					expInspector.addInspector(new JComponentInspector<JComponent>(new MessageExchangeRequestMessageEditor(
							exchange, false), "Request", "", true));
					expInspector.addInspector(new JComponentInspector<JComponent>(new MessageExchangeResponseMessageEditor(
							exchange, false), "Response", "", true));
					expInspectors.addInspector(new JComponentInspector<JComponent>(expInspector, exchange.getModelItem()
							.getName(), "", true));
				}
				outerPanel.add(expInspectors);
			} else if (result.getMessageExchanges().length == 1) {
				outerPanel = new SBPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
				CommonJScrollPane scrollPane = new CommonJScrollPane();
				JInspectorPanel expInspectors = createInspectorPanel(testStepResult, result.getMessageExchanges()[0]);
				scrollPane.add(expInspectors.getComponent());
				outerPanel.add(expInspectors.getComponent());
			} else {
				outerPanel = new SBPanel(new MigLayout("", "8[grow, fill]0", "8[]0"));
				outerPanel.add(createTextArea(testStepResult));
			}
			// Unlike getPanel, every branch here is wrapped by the inherited addScrollBars before
			// it is returned.
			JComponent scrollPaneComponent = addScrollBars(outerPanel);
			return scrollPaneComponent;
		} else {
			throw new IllegalArgumentException(
					messages.get("MessageExchangeTestStepResultPanelProvider.Error.WrongResultType"));
		}
	}
}
