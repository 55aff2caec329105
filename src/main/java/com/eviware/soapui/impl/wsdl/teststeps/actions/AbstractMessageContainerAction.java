/*
 * Shows a message container's request, response and details in a modal viewer dialog.
 * actionPerformed checks the container, asks buildContent for the tabbed panel plus the tabs that
 * need releasing, shows the dialog, and releases those tabs when its window is deactivated.
 * Subclasses supply only the request and response tab components; the properties, messages and
 * XPath assertion tabs are built here from the container's data.
 */
package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.request.StringToStringMapTableModel;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.RequestAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.ResponseAssertedMessageExchange;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringToStringMap;
import com.google.common.collect.Iterables;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * M is the concrete container type a subclass renders; ownerName is used only in the dialog title.
 */
public abstract class AbstractMessageContainerAction<M extends MessageContainer> extends AbstractAction {
	protected final M messageContainer;
	protected final String ownerName;

	public AbstractMessageContainerAction(M messageContainer, String ownerName) {
		super("Show Message Exchange");
		this.ownerName = ownerName;
		this.messageContainer = messageContainer;
	}

	@Override
	public void actionPerformed(@Nullable ActionEvent e) {
		// A null container shows an info message instead of an empty dialog.
		if (messageContainer == null) {
			UISupport.showInfoMessage("Missing message data to show");
			return;
		}

		try {
			// A null owner with APPLICATION_MODAL blocks input to the application's other windows
			// while the viewer is open.
			JDialog dialog = new JDialog((Window) null, "Message Exchange Viewer - " + ownerName, Dialog.ModalityType.APPLICATION_MODAL);

			DialogContents dialogContents =buildContent();
			dialog.add(dialogContents.content);
			dialog.setMinimumSize(new Dimension(500, 500));
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			UISupport.showDialog(dialog);

			// Release runs on every deactivation event, not only on close; each releasable is
			// released in its own try, so one failure is logged and the rest still run.
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowDeactivated(WindowEvent e) {
					for (Releasable releasable : dialogContents.releasables) {
						try {
							releasable.release();
						} catch (Exception exception) {
							Logging.logError(exception);
						}
					}
				}
			});

		} catch (Exception ex) {
			// Any failure while building or showing the dialog is only logged, and the user sees
			// no message.
			Logging.logError(ex);
		}
	}

	/**
	 * Pairs the built panel with the tab components that must be released when the dialog loses
	 * activation.
	 */
	private static class DialogContents {
		final JPanel content;
		final Iterable<Releasable> releasables;

		public DialogContents(JPanel content, Iterable<Releasable> releasables) {
			this.content = content;
			this.releasables = releasables;
		}
	}

	private DialogContents buildContent() {
		SBTabbedPane messageTabs = new SBTabbedPane();

		Component requestTab = buildRequestTab();
		Component responseTab = buildResponseTab();

		messageTabs.addTab("Request Message", requestTab);
		messageTabs.addTab("Response Message", responseTab);
		messageTabs.addTab("Properties", buildPropertiesTab());

		String[] messages = messageContainer.getMessages();
		// The Messages tab appears only for a non-null, non-empty array, and the XPath tab only
		// when getAssertedXPaths finds at least one entry.
		if (messages != null && messages.length > 0) {
			messageTabs.addTab("Messages", buildMessagesTab(messages));
		}

		if (getAssertedXPaths().size() > 0) {
			messageTabs.addTab("XPath Assertions", buildAssertionsTab());
		}

		messageTabs.setPreferredSize(new Dimension(500, 400));

		JPanel tabPanel = UISupport.createTabPanel(messageTabs, true);
		Component descriptionPanel = UISupport.buildDescription("See the request/response message below", null);
		tabPanel.add(descriptionPanel, BorderLayout.NORTH);
		// Only the request and response tabs that implement Releasable are kept; Iterables.filter
		// returns a lazy view, so the type check runs each time the listener iterates it.
		return new DialogContents(
				tabPanel,
				Iterables.filter(Arrays.asList(requestTab, responseTab), Releasable.class)
		);
	}

	private Component buildAssertionsTab() {
		List<AssertedXPath> assertedXPaths = getAssertedXPaths();
		// The model is created with one row per asserted XPath and two columns, then filled cell
		// by cell, with the label in column 0 and the XPath in column 1.
		DefaultTableModel tm = new DefaultTableModel(assertedXPaths.size(), 2);
		tm.setColumnIdentifiers(new String[]{"Label", "XPath"});

		SBXTable table = JTableFactory.getInstance().makeJXTable(tm);
		table.setHorizontalScrollEnabled(true);
		table.getColumn(0).setPreferredWidth(100);

		for (int c = 0; c < assertedXPaths.size(); c++) {
			tm.setValueAt(assertedXPaths.get(c).getLabel(), c, 0);
			tm.setValueAt(assertedXPaths.get(c).getPath(), c, 1);
		}

		return new CommonJScrollPane(table);
	}

	/**
	 * A container that implements both interfaces contributes request XPaths first, then response
	 * ones; null or empty arrays add nothing, so the returned list is never null.
	 */
	private List<AssertedXPath> getAssertedXPaths() {
		List<AssertedXPath> assertedXPaths = new ArrayList<>();
		if (messageContainer instanceof RequestAssertedMessageExchange) {
			AssertedXPath[] xpaths = ((RequestAssertedMessageExchange) messageContainer).getAssertedXPathsForRequest();
			if (xpaths != null && xpaths.length > 0) {
				assertedXPaths.addAll(Arrays.asList(xpaths));
			}
		}

		if (messageContainer instanceof ResponseAssertedMessageExchange) {
			AssertedXPath[] xpaths = ((ResponseAssertedMessageExchange) messageContainer).getAssertedXPathsForResponse();
			if (xpaths != null && xpaths.length > 0) {
				assertedXPaths.addAll(Arrays.asList(xpaths));
			}
		}
		return assertedXPaths;
	}

	private Component buildPropertiesTab() {
		JTable table = JTableFactory.getInstance().makeSBTable(
				TableCellSize.MEDIUM,
				new StringToStringMapTableModel(getProperties(), "Name", "Value", false)
		);
		return new CommonJScrollPane(table);
	}

	protected StringToStringMap getProperties() {
		StringToStringMap properties = new StringToStringMap();
		// If the container has no property map, the result stays empty, without Timestamp or Time
		// Taken. Otherwise those two entries are put after the copy, so they replace any container
		// properties with the same names.
		if (messageContainer != null && messageContainer.getProperties() != null) {
			properties.putAll(messageContainer.getProperties());
			properties.put("Timestamp", DateUtil.formatSimpleWithMillis(new Date(messageContainer.getTimestamp())));
			// Time taken is written as the raw number from getTimeTaken, with no unit added.
			properties.put("Time Taken", String.valueOf(messageContainer.getTimeTaken()));
		}
		return properties;
	}

	private Component buildMessagesTab(String[] messages) {
		return new CommonJScrollPane(new JList(messages));
	}

	/**
	 * If the returned component implements Releasable, it is released when the dialog is
	 * deactivated, just like the request tab.
	 */
	protected abstract Component buildResponseTab();

	protected abstract Component buildRequestTab();

}
