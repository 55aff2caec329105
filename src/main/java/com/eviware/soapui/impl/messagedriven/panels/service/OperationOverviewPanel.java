/*
 * Uses the same layout as the channel overview, over an OperationOverviewTableModel built from one
 * operation or from a channel. The table sits in a borderless scroll pane at the panel's center,
 * and double clicks go through addDoubleClickSelect. Rows that the model marks as not first are
 * treated as continuations of the row above them.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.support.CommonJScrollPane;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * Table-based overview panel for operations.
 */
class OperationOverviewPanel extends AbstractAsyncTableOverviewPanel {

	/**
	 * Looked up once, so the viewport behind a short table matches the table's background.
	 */
	private static final Color tableBackground = UIManager.getColor("Table.background");

	OperationOverviewPanel(BaseMessageDrivenOperation operation) {
		this(new OperationOverviewTableModel(operation));
	}

	OperationOverviewPanel(MessageDrivenChannel channel) {
		this(new OperationOverviewTableModel(channel));
	}

	private OperationOverviewPanel(OperationOverviewTableModel model) {
		SBTable table = createTable(model);
		addDoubleClickSelect(table, model);
		var scrollPane = new CommonJScrollPane(table);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getViewport().setBackground(tableBackground);
		add(scrollPane, BorderLayout.CENTER);
	}

	@NotNull
	private static SBTable createTable(OperationOverviewTableModel model) {
		return new SBTable(TableCellSize.SMALL, model, true) {

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component component = super.prepareRenderer(renderer, row, column);
				// A row is altered only when the next row continues its group. For example, with
				// rows 0 (first), 1 and 2 (first), only row 0 has its border passed through
				// removeBottomInset, and the table's last row never does.
				boolean notLastOfCell = row + 1 < model.getRowCount() && !model.isFirstRow(row + 1);
				if (notLastOfCell && component instanceof JComponent componentJ) {
					componentJ.setBorder(removeBottomInset(componentJ.getBorder()));
				}
				return component;
			}
		};
	}
}
