/*
 * Shows a JDBC response's result set as a read-only string table, with a row-limit combo box above
 * it. The constructor registers the view as a submit listener on the request, and release
 * unregisters it. Before each submit the chosen limit is copied into the submit context. When the
 * editor document changes, the table model is rebuilt from the response's result-set holder, or
 * cleared if there is none.
 */
package com.eviware.soapui.support.editor.views.table;

import com.eviware.soapui.impl.wsdl.panels.teststeps.JdbcRequest;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

public class JdbcTableViewEditor<T extends XmlDocument> extends AbstractXmlEditorView<T> implements SubmitListener {

	private static final MessageSupport messages = MessageSupport.getMessages(JdbcTableViewEditor.class);
	private final JdbcRequest jdbcRequest;
	private JTable table;
	public static final String LABEL = "Table";
	private JPanel panel = new SBPanel(new BorderLayout());
	private JComboBox<LimitComboItem> limitComboBox;

	public JdbcTableViewEditor(XmlEditor<T> editor, TestRequest jdbcRequest) {
		super(LABEL, editor, JdbcTableViewEditorFactory.VIEW_ID);
		// The cast means only a JdbcRequest can be passed; any other TestRequest fails here with a
		// ClassCastException.
		this.jdbcRequest = (JdbcRequest) jdbcRequest;
		this.jdbcRequest.addSubmitListener(this);
		buildView();
	}

	private void buildView() {
		table = new SBTable(TableCellSize.SMALL);

		CommonJScrollPane scrollPane = new CommonJScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		JPanel topPanel = new SBPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		topPanel.setBorder(new EmptyBorder(0, 0, 4, 0));
		topPanel.add(createLimitComboBox());

		panel.add(topPanel, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public boolean saveDocument(boolean silent) {
		// Nothing is saved, because the table is derived from the response.
		return false;
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void setEditable(boolean enabled) {
		// table is not editable
	}

	@Override
	public void release() {
		// Undoes the constructor's addSubmitListener; without it, the request keeps holding and
		// calling this view.
		jdbcRequest.removeSubmitListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only a document replacement triggers a refresh; other property changes are ignored.
		if (evt.getPropertyName().equals(EditorDocument.DOCUMENT_PROPERTY)) {
			documentUpdated();
		}
	}

	public void documentUpdated() {

		if (jdbcRequest.getResponse() != null) {
			JdbcUtils.ResultSetHolder holder = jdbcRequest.getResponse().getResultSetHolder();
			if (holder != null) {
				table.setModel(new JdbcTableViewModel(holder));
				return;
			}
		}

		// Reached when there is no response or no holder, which leaves the table with no rows or
		// columns.
		table.setModel(new DefaultTableModel());
	}

	private JComboBox createLimitComboBox() {
		// The same instance goes into the array and into selectedItem, so 50 is preselected; an
		// equal-valued copy would not match, since the class does not override equals.
		LimitComboItem defaultLimit = new LimitComboItem(50);

		// -1 means no limit; toString shows the localized don't-limit text for it.
		LimitComboItem[] limitItems = new LimitComboItem[] { new LimitComboItem(10), defaultLimit,
				new LimitComboItem(100), new LimitComboItem(200), new LimitComboItem(300), new LimitComboItem(400),
				new LimitComboItem(500), new LimitComboItem(-1) };

		limitComboBox = SBComboBoxFactory.small().items(limitItems).accessibleName("JdbcTableViewEditor.Limit")
				.selectedItem(defaultLimit).build();
		return limitComboBox;
	}

	@Override
	public boolean beforeSubmit(Submit submit, SubmitContext context) {
		LimitComboItem limitItem = (LimitComboItem) limitComboBox.getSelectedItem();
		// The limit is stored as an Integer under a fixed key, with -1 for unlimited, and the
		// method always returns true.
		context.getProperties().put("table_view_rows_limit", limitItem.getLimit());

		return true;
	}

	@Override
	public void afterSubmit(Submit submit, SubmitContext context) {

	}

	private static class JdbcTableViewModel extends DefaultTableModel {

		private List<String[]> rows;
		private String[] columnNames;

		public JdbcTableViewModel(JdbcUtils.ResultSetHolder resultSet) {

			rows = resultSet.getData();
			columnNames = resultSet.getColumnNames();
			// The fields are set before setColumnIdentifiers, so the overridden counts already
			// reflect the result set when the model announces its new structure.
			setColumnIdentifiers(columnNames);
		}

		@Override
		public int getRowCount() {
			return rows == null ? 0 : rows.size();
		}

		@Override
		public int getColumnCount() {
			return columnNames == null ? 0 : columnNames.length;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Requested indexes stay below getRowCount and getColumnCount, and both counts are
			// zero when the holder gave null data or null names.
			return rows == null ? null : rows.get(rowIndex)[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	/*
	 * Helper class for representing combobox item
	 */
	private static class LimitComboItem {

		private int limit;

		private static final String dontLimitText = messages.get("JdbcTableViewEditor.LimitItem.DontLimit.Text");

		LimitComboItem(int limit) {
			this.limit = limit;
		}

		@Override
		public String toString() {
			// For example, 100 is shown through the localized item text with 100 as its argument,
			// while -1 uses the cached don't-limit text.
			if (limit != -1) {
				return messages.get("JdbcTableViewEditor.LimitItem.Text", new Object[] { limit });
			}
			return dontLimitText;
		}

		public int getLimit() {
			return limit;
		}
	}
}
