/*
 * Builds Swing views of a test step result: a read-only summary text, an inspector wrapper around
 * that summary, and tabbed or expandable detail views of a message exchange. canHandle gates the
 * public entry points and accepts any non-null result, so only null leads to the localized
 * IllegalArgumentException. getPanel and getInspectorComponent wrap createTextArea's summary in a
 * padded panel; the latter also adds scroll bars through addScrollBars. createTabbedPane and
 * createInspectorPanel lay out the same sections (request/response editors, messages, XPath
 * assertions, properties) in two different containers, and both use getAssertedXPaths and
 * getProperties. Comparison results relabel the editors in the tabbed view, and
 * createInspectorPanel returns null for them.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.panels.request.StringToStringMapTableModel;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeRequestMessageEditor;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeResponseMessageEditor;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.RequestAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.ResponseAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.ExpandablePanelInspector;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.tools.history.ComparedTestStepResult;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.inspector.InspectorPanel;
import com.welvitro.ready.ui.swing.TextPaneFactory;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestStepResultPanelProvider {
	/**
	 * Localized text bundle; only the wrong-result-type error key is read from it.
	 */
	private final static MessageSupport messages = MessageSupport.getMessages(TestStepResultPanelProvider.class);
	private final static Logger log = LogManager.getLogger(TestStepResultPanelProvider.class);

	private static final String REQUEST_LABEL = "Request";
	private static final String RESPONSE_LABEL = "Response";
	private static final String MESSAGE_EXCHANGE_LABEL = "Message Exchange";

	/**
	 * Checks only for null and not for any concrete result type, so the "wrong result type"
	 * branches in the callers are reached only for a null result.
	 */
	public <T extends TestStepResult> boolean canHandle(T result) {
		return result != null;
	}

	public <T extends TestStepResult> JPanel getPanel(T result) {
		if (canHandle(result)) {
			// The column spec gives an 8 px left gap before one column that grows and fills the
			// width, and the row spec gives an 8 px top gap.
			JPanel jPanel = new SBPanel(new MigLayout("", "8[grow, fill]0", "8[]0"));
			jPanel.add(createTextArea(result));

			return jPanel;
		} else {
			throw new IllegalArgumentException(messages.get("TestStepResultPanelProvider.Error.WrongResultType"));
		}
	}

	public <T extends TestStepResult> InspectorPanel getInspector(T result) {
		if (canHandle(result)) {
			// The anonymous inspector captures the result; its label cannot be changed, because
			// setLabel ignores input and release has nothing to free.
			return new InspectorPanel() {

				@Override
				public Object getSource() {
					return result;
				}

				@Override
				public void release() {
				}

				@Override
				public JComponent getComponent() {
					// Builds a fresh scrollable summary on every call, so nothing is cached
					// between calls.
					return getInspectorComponent(result);
				}

				@Override
				public String getLabel() {
					// Needs the result's test step to be non-null, or this throws a
					// NullPointerException.
					return result.getTestStep().getName();
				}

				@Override
				public void setLabel(String s) {
				}

				@Override
				public boolean isLabelEditable() {
					return false;
				}

				@Override
				public Color getBackgroundColor() {
					return null;
				}

			};
		} else {
			throw new IllegalArgumentException(messages.get("TestStepResultPanelProvider.Error.WrongResultType"));
		}
	}

	protected JComponent addScrollBars(JPanel panel) {
		// The vertical scroll bar is always shown and the horizontal one only on overflow; the
		// empty border removes the scroll pane's default frame.
		CommonJScrollPane scrollMessages = new CommonJScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollMessages.setBorder(BorderFactory.createEmptyBorder());
		return scrollMessages;
	}

	protected <T extends TestStepResult> JComponent getInspectorComponent(T result) {
		if (canHandle(result)) {
			JPanel jPanel = new SBPanel(new MigLayout("", "8[grow, fill]0", "8[]0"));
			jPanel.add(createTextArea(result));

			return addScrollBars(jPanel);
		} else {
			throw new IllegalArgumentException(messages.get("TestStepResultPanelProvider.Error.WrongResultType"));
		}
	}

	protected boolean isComparisonView(TestStepResult result) {
		// A ComparedTestStepResult switches the layout into comparison mode, which the two layout
		// builders check before labelling.
		return result instanceof ComparedTestStepResult;
	}

	protected <T extends TestStepResult> SBTabbedPane createTabbedPane(T result, MessageExchange messageExchange) {
		SBTabbedPane tabs = new SBTabbedPane();
		JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		// Both editors read from the same exchange, one showing its request side and the other its
		// response side.
		MessageExchangeRequestMessageEditor requestEditor = new MessageExchangeRequestMessageEditor(messageExchange,
				false);
		MessageExchangeResponseMessageEditor responseEditor = new MessageExchangeResponseMessageEditor(messageExchange,
				false);
		if (isComparisonView(result)) {
			// In comparison mode the left editor is headed "Current" and the right one "Baseline"
			// instead of Request and Response.
			requestEditor.setEditorHeader("Current");
			responseEditor.setEditorHeader("Baseline");
		} else {
			requestEditor.setEditorHeader(REQUEST_LABEL);
			responseEditor.setEditorHeader(RESPONSE_LABEL);
		}
		// With no constraint given, the split pane fills its left slot first, so the request
		// editor sits left and the response editor right.
		mainSplit.add(requestEditor);
		mainSplit.add(responseEditor);

		// A weight of 0.5 shares any extra width equally between the two editors when resizing.
		mainSplit.setResizeWeight(0.5);
		mainSplit.setBorder(BorderFactory.createEmptyBorder());
		if (isComparisonView(result)) {
			tabs.addTab("Diff", mainSplit);
		} else {
			tabs.addTab(MESSAGE_EXCHANGE_LABEL, mainSplit);
		}

		// MESSAGES
		if (result.getMessages().length > 0) {

			JPanel panel = new SBPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
			final JTextPane validationTextPane = TextPaneFactory.createSimple();
			validationTextPane.setEditable(false);
			final SimpleAttributeSet simpleAttributeSet = new SimpleAttributeSet();
			// Adds 10 points of space above each paragraph; passing false merges this with the
			// existing attributes instead of replacing them.
			StyleConstants.setSpaceAbove(simpleAttributeSet, 10);
			validationTextPane.setParagraphAttributes(simpleAttributeSet, false);

			final StyledDocument document = validationTextPane.getStyledDocument();

			try {
				for (String message : result.getMessages()) {
					// Each insert goes at the current end, so messages appear in order, one per
					// line.
					document.insertString(document.getLength(), message + "\n", null);
				}

			} catch (BadLocationException e1) {
				// On failure the error is logged and the tab is still added with whatever text was
				// inserted before it.
				log.error(e1.getMessage(), e1);
			}

			panel.add(validationTextPane);
			tabs.add("Messages", panel);
		}


		// XPATH ASSERTS
		List<AssertedXPath> assertedXPaths = getAssertedXPaths(messageExchange);
		// getAssertedXPaths never returns null, so only emptiness needs checking.
		if (assertedXPaths.size() > 0) {

			JPanel xpathPanel = new SBPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
			// set model to the table
			DefaultTableModel tableModel = new DefaultTableModel(assertedXPaths.size(), 2);
			// The model already holds one empty row per XPath, so the loop below fills cells with
			// setValueAt instead of adding rows; three XPaths give rows 0 to 2.
			tableModel.setColumnIdentifiers(new String[]{"Label", "XPath"});
			// creates the Table
			final SBTable table = JTableFactory.getInstance().makeSBTable(TableCellSize.MEDIUM, tableModel);
			// set rows
			for (int x = 0; x < assertedXPaths.size(); x++) {
				tableModel.setValueAt(assertedXPaths.get(x).getLabel(), x, 0);
				tableModel.setValueAt(assertedXPaths.get(x).getPath(), x, 1);
			}
			// add the table to the swing component
			xpathPanel.add(new CommonJScrollPane(table));
			// add the swing component to the tab
			tabs.add("XPath Assertions", xpathPanel);
		}
		// PROPERTIES
		if (messageExchange.getProperties() != null) {
			JPanel jProperties = new SBPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
			SBTable createdTable = JTableFactory.getInstance().makeSBTable(TableCellSize.MEDIUM,
					new StringToStringMapTableModel(getProperties(result), "Name", "Value", false));
			jProperties.add(new CommonJScrollPane(createdTable));

			tabs.addTab("Properties", jProperties);
		}
		
		return tabs;
	}

	protected <T extends TestStepResult> JInspectorPanel createInspectorPanel(T result,
			MessageExchange messageExchange) {
		// The editors are created before the comparison check, so in comparison mode they are
		// discarded and null is returned; callers must handle that null.
		ExpandablePanelInspector expandablePanelInspector = new ExpandablePanelInspector();
		ExpandablePanelInspector messageExchangeInspector = new ExpandablePanelInspector();
		MessageExchangeRequestMessageEditor requestEditor = new MessageExchangeRequestMessageEditor(messageExchange,
				false);
		MessageExchangeResponseMessageEditor responseEditor = new MessageExchangeResponseMessageEditor(messageExchange,
				false);
		if (isComparisonView(result)) {
			return null;
		} else {
			// Headers are cleared because each editor is labelled by its inspector tab instead.
			requestEditor.setEditorHeader(null);
			responseEditor.setEditorHeader(null);
		}

		// Request and response become nested inspectors inside the Message Exchange section, with
		// Request selected first; the 13 px left border indents the nested content.
		messageExchangeInspector.addInspector(new JComponentInspector(requestEditor, REQUEST_LABEL, "", true));
		messageExchangeInspector.addInspector(new JComponentInspector(responseEditor, RESPONSE_LABEL, "", true));
		messageExchangeInspector.setCurrentInspector(REQUEST_LABEL);
		messageExchangeInspector.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 0));
		expandablePanelInspector
				.addInspector(new JComponentInspector(messageExchangeInspector, MESSAGE_EXCHANGE_LABEL, "", true));

		// MESSAGES
		if (result.getMessages().length > 0) {
			JPanel messagesPanel = new SBPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
			messagesPanel.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 0));
			// This view uses a plain text area with one line per message, without the paragraph
			// spacing of the tabbed view.
			final SBTextArea validationTextArea = SBTextAreaFactory.createTextArea().build();
			for (String message : result.getMessages()) {
				validationTextArea.append(message + "\n");
			}

			validationTextArea.setEditable(false);
			messagesPanel.add(validationTextArea);

			expandablePanelInspector.addInspector(new JComponentInspector(messagesPanel, "Messages", "", true));
		}
		// XPATH ASSERTS
		List<AssertedXPath> assertedXPaths = getAssertedXPaths(messageExchange);
		// Same XPath table as in the tabbed view, placed as an expandable section instead of a
		// tab.
		if (!assertedXPaths.isEmpty()) {

			JPanel xpathPanel = new SBPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
			xpathPanel.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 0));
			// set model to the table
			DefaultTableModel tableModel = new DefaultTableModel(assertedXPaths.size(), 2);
			tableModel.setColumnIdentifiers(new String[]{"Label", "XPath"});
			// creates the Table
			final SBTable table = JTableFactory.getInstance().makeSBTable(TableCellSize.MEDIUM, tableModel);
			// set rows
			for (int x = 0; x < assertedXPaths.size(); x++) {
				tableModel.setValueAt(assertedXPaths.get(x).getLabel(), x, 0);
				tableModel.setValueAt(assertedXPaths.get(x).getPath(), x, 1);
			}
			// add the table to the swing component
			xpathPanel.add(new CommonJScrollPane(table));
			// add the swing component to the inspector
			expandablePanelInspector.addInspector(new JComponentInspector(xpathPanel, "XPath Assertions", "", true));
		}
		// PROPERTIES
		if (messageExchange.getProperties() != null) {
			JPanel jProperties = new SBPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
			jProperties.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 0));
			SBTable createdTable = JTableFactory.getInstance().makeSBTable(TableCellSize.MEDIUM,
					new StringToStringMapTableModel(getProperties(result), "Name", "Value", false));
			jProperties.add(new CommonJScrollPane(createdTable));

			expandablePanelInspector.addInspector(new JComponentInspector(jProperties, "Properties", "", true));
		}
		// Selected only after every section has been added, so Message Exchange is the section
		// shown open at first.
		expandablePanelInspector.setCurrentInspector(MESSAGE_EXCHANGE_LABEL);
		return expandablePanelInspector;
	}

	/**
	 * Collects request XPaths first, then response XPaths; an exchange implementing both
	 * contributes both, null or empty arrays are skipped, and a new list is returned, which is
	 * empty if neither interface applies.
	 */
	protected List<AssertedXPath> getAssertedXPaths(MessageContainer result) {
		List<AssertedXPath> transferedXPaths = new ArrayList<AssertedXPath>();

		if (result instanceof RequestAssertedMessageExchange) {
			AssertedXPath[] assertedXPathsArray = ((RequestAssertedMessageExchange) result).getAssertedXPathsForRequest();
			if (assertedXPathsArray != null && assertedXPathsArray.length > 0) {
				transferedXPaths.addAll(Arrays.asList(assertedXPathsArray));
			}
		}

		if (result instanceof ResponseAssertedMessageExchange) {
			AssertedXPath[] assertedXPathsArray = ((ResponseAssertedMessageExchange) result)
					.getAssertedXPathsForResponse();
			if (assertedXPathsArray != null && assertedXPathsArray.length > 0) {
				transferedXPaths.addAll(Arrays.asList(assertedXPathsArray));
			}
		}
		return transferedXPaths;
	}

	/**
	 * Works on a new map, so the container's own properties are left unchanged.
	 */
	protected <T extends TestStepResult> com.eviware.soapui.support.types.StringToStringMap getProperties(T result) {
		StringToStringMap properties = new StringToStringMap();

		if (result instanceof MessageContainer) {
			MessageContainer messageContainer = ((MessageContainer) result);

			StringToStringMap messageProperties = messageContainer.getProperties();
			if (messageProperties != null) {
				// Timestamp and Time Taken are added after the copy, so they overwrite any source
				// entries with the same keys; neither is added when the container has no
				// properties.
				properties.putAll(messageProperties);

				properties.put("Timestamp", DateUtil.formatSimpleWithMillis(new Date(messageContainer.getTimestamp())));
				// The time taken is written as a plain decimal number, so 250 becomes "250".
				properties.put("Time Taken", String.valueOf(messageContainer.getTimeTaken()));
			}
		}
		return properties;
	}

	/**
	 * Produces one of three summaries. With messages, the error (if any) and each message follow
	 * the header line by line; for example step "Login", status FAILED, an error and two messages
	 * give the header, the error, then both messages, each ending in a newline. Without messages,
	 * the error text is appended with no newline, or the header stands alone.
	 */
	protected <T extends TestStepResult> SBTextArea createTextArea(T result) {
		final SBTextArea textArea = SBTextAreaFactory.createTextArea().build();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		// The area cannot take focus and is transparent, so it reads as a label inside the panel
		// rather than as an input field.
		textArea.setFocusable(false);
		textArea.setOpaque(false);

		if (result.getMessages().length > 0) {
			StringBuffer content = new StringBuffer();
			if (result.getError() != null) {
				content.append(result.getError().toString()).append("\n");
			}
			for (String message : result.getMessages()) {
				content.append(message + "\n");
			}
			textArea.setText("Test Step Result" + ": Step [" + result.getTestStep().getName()
					+ "] ran with assertion status [" + result.getStatus() + "] " + content.toString());
			return textArea;
		}
		if (result.getError() != null) {
			textArea.setText("Test Step Result" + ": Step [" + result.getTestStep().getName()
					+ "] ran with assertion status [" + result.getStatus() + "] " + result.getError().toString());
		} else {
			textArea.setText("Test Step Result" + ": Step [" + result.getTestStep().getName()
					+ "] ran with assertion status [" + result.getStatus() + "] ");
		}
		return textArea;

	}
}
