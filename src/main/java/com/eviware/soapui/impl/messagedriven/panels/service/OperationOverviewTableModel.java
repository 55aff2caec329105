/*
 * Flattens message-driven operations into Swing table rows. Each distinct message path returned by
 * toDistinctPathRows becomes one row, and an operation with none gets one dash row. The model
 * serves either one operation or every operation of a channel. refreshOperations rebuilds the rows
 * when the channel reports a "childMessageDrivenChannel" change. Channel and operation property
 * listeners are attached when the first table listener registers and detached when the last one
 * leaves. Operation name, action and summary are shown only on an operation's first row, so later
 * rows of the same operation read as its continuation.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.config.MessageDrivenOperationTypeConfig;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.model.ModelItem;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.event.TableModelListener;

/**
 * Table model for the operations overview.
 *
 * <p>The model renders one row per {@code operation + messageRef} pair. An operation
 * without message refs gets a single placeholder row.</p>
 *
 * <p>Operation-level columns are left empty on subsequent rows of the same operation.</p>
 */
class OperationOverviewTableModel extends AbstractMessageOverviewTableModel {
	static final int OPERATION_COLUMN = 0;
	static final int ACTION_COLUMN = 1;
	static final int SUMMARY_COLUMN = 2;

	private static final String[] columnNames = {
			"Operation",
			"Action",
			"Summary",
			"Messages",
			"Message Ref"
	};
	/**
	 * isFirst marks the one row per operation that fills the three operation-level columns;
	 * messageName and messageRef supply columns 3 and 4 on every row.
	 */
	private record OperationRow(BaseMessageDrivenOperation operation, boolean isFirst, String messageName,
															String messageRef) {
	}

	private final List<OperationRow> rows = new ArrayList<>();
	/**
	 * Distinct operations that currently carry operationListener; the contains check in
	 * rebuildRows keeps an operation listed once even if the input list repeats it.
	 */
	private final List<BaseMessageDrivenOperation> operations = new ArrayList<>();
	private final MessageDrivenChannel channel;
	private final @Nullable BaseMessageDrivenOperation singleOperation;

	private final PropertyChangeListener channelListener = evt -> {
		if ("childMessageDrivenChannel".equals(evt.getPropertyName())) {
			refreshOperations();
		}
	};

	/**
	 * Any operation property change fires a full data change without rebuilding rows; the row list
	 * itself only changes through rebuildRows.
	 */
	private final PropertyChangeListener operationListener = evt -> fireTableDataChanged();

	/**
	 * The channel is taken from the operation so refreshOperations can later check whether this
	 * operation still belongs to it.
	 */
	OperationOverviewTableModel(BaseMessageDrivenOperation operation) {
		this.channel = operation.getChannel();
		this.singleOperation = operation;
		rebuildRows(List.of(operation));
	}

	OperationOverviewTableModel(MessageDrivenChannel channel) {
		this.channel = channel;
		this.singleOperation = null;
		rebuildRows(channel.getOperationList());
	}

	/**
	 * Both lists are cleared first, so each call replaces the previous state completely. An
	 * operation with two message rows yields (op, true, m1, r1) and (op, false, m2, r2); one with
	 * none yields (op, true, "—", "—").
	 */
	private void rebuildRows(List<BaseMessageDrivenOperation> operations) {
		rows.clear();
		this.operations.clear();
		for (BaseMessageDrivenOperation operation : operations) {
			List<String[]> msgRows = getMessageRows(operation);
			if (!msgRows.isEmpty()) {
				for (int i = 0; i < msgRows.size(); i++) {
					rows.add(new OperationRow(operation, i == 0, msgRows.get(i)[0], msgRows.get(i)[1]));
				}
			} else {
				rows.add(new OperationRow(operation, true, "—", "—"));
			}
			if (!this.operations.contains(operation)) {
				this.operations.add(operation);
			}
		}
	}

	private void refreshOperations() {
		// In single-operation mode, an operation that has left the channel produces an empty list
		// and therefore zero rows.
		List<BaseMessageDrivenOperation> ops =
				singleOperation != null
						? (channel.getOperationList().contains(singleOperation) ? List.of(singleOperation) : List.of())
						: channel.getOperationList();
		// Listeners must come off the old operations before rebuildRows clears the list, otherwise
		// they could no longer be reached for removal.
		operations.forEach(op -> op.removePropertyChangeListener(operationListener));
		rebuildRows(ops);
		operations.forEach(op -> op.addPropertyChangeListener(operationListener));
		fireTableDataChanged();
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		// A count of zero before adding means this is the first table listener, so the model
		// starts observing the channel and operations exactly once.
		if (listenerList.getListenerCount(TableModelListener.class) == 0) {
			operations.forEach(op -> op.addPropertyChangeListener(operationListener));
			channel.addPropertyChangeListener(channelListener);
		}
		super.addTableModelListener(l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		super.removeTableModelListener(l);
		// Checked after removal, so observation stops only when the last table listener is gone.
		if (listenerList.getListenerCount(TableModelListener.class) == 0) {
			operations.forEach(op -> op.removePropertyChangeListener(operationListener));
			channel.removePropertyChangeListener(channelListener);
		}
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	boolean isFirstRow(int row) {
		return rows.get(row).isFirst;
	}

	@Override
	ModelItem getItemAt(int rowIndex) {
		return rows.get(rowIndex).operation;
	}

	@Override
	public @Nullable Object getValueAt(int rowIndex, int columnIndex) {
		// An index past the end yields null instead of an out-of-bounds exception.
		if (rowIndex >= rows.size()) return null;
		OperationRow row = rows.get(rowIndex);
		try {
			return switch (columnIndex) {
				// Non-first rows return an empty string so the operation's name appears once per
				// group.
				case OPERATION_COLUMN -> row.isFirst ? valueOrPlaceholder(row.operation.getName()) : "";
				case ACTION_COLUMN -> row.isFirst ? valueOrPlaceholder(getOperationTypeName(row.operation)) : "";
				case SUMMARY_COLUMN -> row.isFirst ? valueOrPlaceholder(row.operation.getDescription()) : "";
				case 3 -> row.messageName;
				case 4 -> row.messageRef;
				default -> null;
			};
		} catch (Exception e) {
			return "—";
		}
	}

	private static List<String[]> getMessageRows(BaseMessageDrivenOperation operation) {
		return toDistinctPathRows(operation.getMessageRefs());
	}

	private static String getOperationTypeName(BaseMessageDrivenOperation operation) {
		MessageDrivenOperationTypeConfig.Enum type = operation.getOperationType();
		// A missing type returns null, which valueOrPlaceholder then receives; otherwise the
		// enum's string is upper-cased for display.
		return type != null ? type.toString().toUpperCase() : null;
	}
}
