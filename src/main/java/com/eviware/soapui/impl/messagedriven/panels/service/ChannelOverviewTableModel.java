/*
 * Turns one channel, or every channel of a service, into rows: one row per entry returned by
 * toDistinctPathRows for the channel's message refs, or a single em-dash row when there are none.
 * Only a channel's first row shows its name, address and description; later rows leave those cells
 * blank. Listeners on the channels and the service are attached when the first table listener
 * registers and detached when the last one leaves. A child-channel change on the service rebuilds
 * the rows; any channel property change only refreshes the table.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.model.ModelItem;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

/**
 * Table model for channels, which for empty rows specifies <tt>&mdash;</tt> as value.
 *
 */
class ChannelOverviewTableModel extends AbstractMessageOverviewTableModel {

	/**
	 * Indexes used by getValueAt; columns 3 and 4 are read from the row record instead of from the
	 * channel.
	 */
	static final int NAME_COLUMN = 0;
	static final int ADDRESS_COLUMN = 1;
	static final int DESCRIPTION_COLUMN = 2;
	private static final String[] COLUMN_NAMES = new String[] { "Channel", "Address", "Description", "Messages",
			"Message Ref" };

	/**
	 * Null when the model shows a single channel; the service listener is then never registered,
	 * so reloadChannels never runs.
	 */
	private final MessageDrivenService service;

	private final PropertyChangeListener serviceListener = event -> {
		if ("childMessageDrivenChannel".equals(event.getPropertyName())) {
			reloadChannels();
		}
	};

	private final PropertyChangeListener channelListener = event -> fireTableDataChanged();

	private final List<ChannelRow> rows = new ArrayList<>();
	/**
	 * Distinct channels currently shown, kept so the channel listener is removed from exactly the
	 * channels it was added to.
	 */
	private final List<MessageDrivenChannel> channels = new ArrayList<>();

	ChannelOverviewTableModel(MessageDrivenService service) {
		this.service = service;
		rebuildRows(service.getOperationList());
	}

	ChannelOverviewTableModel(MessageDrivenChannel channel) {
		this.service = null;
		rebuildRows(List.of(channel));
	}

	private void rebuildRows(List<MessageDrivenChannel> channelList) {
		rows.clear();
		this.channels.clear();

		for (MessageDrivenChannel channel : channelList) {
			List<String[]> messageRefs = collectMessageRefs(channel);
			if (!messageRefs.isEmpty()) {
				for (int i = 0; i < messageRefs.size(); i++) {
					// Index 0 of each ref array becomes the message name and index 1 the ref; only
					// the channel's first entry is flagged as first.
					rows.add(new ChannelRow(channel, i == 0, messageRefs.get(i)[0], messageRefs.get(i)[1]));
				}
			} else {
				rows.add(new ChannelRow(channel, true, "\u2014", "\u2014"));
			}

			// A channel that appears twice gets its rows twice but is tracked once, so it holds
			// one listener.
			if (!this.channels.contains(channel)) {
				this.channels.add(channel);
			}
		}
	}

	private void reloadChannels() {
		// Listeners are detached before rebuildRows clears the list; otherwise the old channels
		// would keep the listener with nothing left to remove it.
		channels.forEach(channel -> channel.removePropertyChangeListener(channelListener));
		rebuildRows(service.getOperationList());
		channels.forEach(channel -> channel.addPropertyChangeListener(channelListener));
		fireTableDataChanged();
	}

	@Override
	public void addTableModelListener(TableModelListener listener) {
		// Checked before adding, so the channel and service listeners are registered only for the
		// first table listener and are shared by later ones.
		if (listenerList.getListenerCount(TableModelListener.class) == 0) {
			channels.forEach(channel -> channel.addPropertyChangeListener(channelListener));
			if (service != null) {
				service.addPropertyChangeListener(serviceListener);
			}
		}
		super.addTableModelListener(listener);
	}

	@Override
	public void removeTableModelListener(TableModelListener listener) {
		super.removeTableModelListener(listener);
		// Checked after removal, so the model's own listeners are released once the last table
		// listener has gone.
		if (listenerList.getListenerCount(TableModelListener.class) == 0) {
			channels.forEach(channel -> channel.removePropertyChangeListener(channelListener));
			if (service != null) {
				service.removePropertyChangeListener(serviceListener);
			}
		}
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	boolean isFirstRow(int row) {
		return rows.get(row).isFirst();
	}

	@Override
	ModelItem getItemAt(int row) {
		return rows.get(row).channel();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex >= rows.size()) {
			return null;
		}
		ChannelRow row = rows.get(rowIndex);
		try {
			return switch (columnIndex) {
			case NAME_COLUMN -> value(row.isFirst(), row.channel().getName());
			case ADDRESS_COLUMN -> value(row.isFirst(), row.channel().getChannelAddress());
			case DESCRIPTION_COLUMN -> value(row.isFirst(), row.channel().getDescription());
			case 3 -> row.messageName();
			case 4 -> row.messageRef();
			default -> null;
			};
		} catch (Exception e) {
			return "\u2014";
		}
	}

	private Object value(boolean primary, Object value) {
		// Continuation rows get an empty string; first rows go through the single-argument value
		// conversion.
		return primary ? value(value) : "";
	}

	private static List<String[]> collectMessageRefs(MessageDrivenChannel channel) {
		return toDistinctPathRows(channel.getMessageRefs());
	}

	private record ChannelRow(
			MessageDrivenChannel channel,
			boolean isFirst,
			String messageName,
			String messageRef
	) { }
}
