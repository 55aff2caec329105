/*
 * Builds a form for the status code and media type, a content text area and a headers table, and
 * wires each control so that every change goes straight into the mock response through its
 * setters. The form sits at the top, and content and headers share a vertical split below it. The
 * headers table keeps its own row list and, after each change, rebuilds the whole header map from
 * it. The values are read from the response once, when the panel is built.
 */
package com.eviware.soapui.impl.rest.panels.mock;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Editor of a response of a REST virtual action: its HTTP status, media type, headers and
 * content. Every edit is written to the response at once, so it is kept in its config.
 */
public class RestMockResponseDesktopPanel extends SBPanel
{
	/**
	 * Only suggestions: the combo box is made editable, so any other media type can be typed in.
	 */
	private static final String[] MEDIA_TYPES = { "application/json", "application/xml", "text/xml", "text/plain",
			"text/html" };

	private final RestMockResponse mockResponse;
	private final HeadersTableModel headersModel;

	public RestMockResponseDesktopPanel( RestMockResponse mockResponse )
	{
		super( new BorderLayout() );
		this.mockResponse = mockResponse;

		SimpleForm form = new SimpleForm();
		JTextField statusField = form.appendTextField( "HTTP Status Code", "The HTTP status code of the response" );
		statusField.setText( String.valueOf( mockResponse.getResponseHttpStatus() ) );
		statusField.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				String text = textOf( document ).trim();
				// Only exactly three digits are stored, so partial input while typing, such as
				// "40", leaves the last valid status in place; "404" is written, and so is " 404 "
				// after trimming, but "4040" is not.
				if( text.matches( "\\d{3}" ) )
				{
					mockResponse.setResponseHttpStatus( Integer.parseInt( text ) );
				}
			}
		} );

		JComboBox mediaTypeCombo = form.appendComboBox( "Media Type", MEDIA_TYPES, "The media type of the content" );
		mediaTypeCombo.setEditable( true );
		// Because the combo box is editable, a media type that is not in the list is still shown.
		mediaTypeCombo.setSelectedItem( mockResponse.getMediaType() );
		mediaTypeCombo.addActionListener( e -> {
			Object selected = mediaTypeCombo.getSelectedItem();
			// An empty selection clears the media type instead of storing the text "null".
			mockResponse.setMediaType( selected == null ? null : selected.toString() );
		} );
		add( form.getPanel(), BorderLayout.NORTH );

		// Null content is shown as an empty area; it is written back only once the user edits it.
		JTextArea contentArea = new JTextArea( mockResponse.getResponseContent() == null ? "" : mockResponse.getResponseContent() );
		contentArea.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				// Each keystroke writes the full text, so the response always holds what the area
				// shows.
				mockResponse.setResponseContent( textOf( document ) );
			}
		} );

		headersModel = new HeadersTableModel();
		JTable headersTable = new JTable( headersModel );
		SBPanel headersPanel = new SBPanel( new BorderLayout() );
		headersPanel.add( new JScrollPane( headersTable ), BorderLayout.CENTER );
		SBPanel buttons = new SBPanel( new FlowLayout( FlowLayout.LEFT ) );
		JButton addButton = new JButton( "Add Header" );
		addButton.addActionListener( e -> headersModel.addRow() );
		JButton removeButton = new JButton( "Remove Header" );
		removeButton.addActionListener( e -> {
			// An open cell edit is committed first, so the value being typed is saved before the
			// row list changes under it.
			if( headersTable.isEditing() )
			{
				headersTable.getCellEditor().stopCellEditing();
			}
			// With no row selected the index is -1, which removeRow ignores.
			headersModel.removeRow( headersTable.getSelectedRow() );
		} );
		buttons.add( addButton );
		buttons.add( removeButton );
		headersPanel.add( buttons, BorderLayout.NORTH );

		JSplitPane split = new JSplitPane( JSplitPane.VERTICAL_SPLIT, new JScrollPane( contentArea ), headersPanel );
		split.setResizeWeight( 0.7 );
		add( split, BorderLayout.CENTER );
	}

	public RestMockResponse getMockResponse()
	{
		return mockResponse;
	}

	/**
	 * Reading the whole length of a document should not fail, so a BadLocationException is turned
	 * into an unchecked error instead of being declared by every listener.
	 */
	private static String textOf( Document document )
	{
		try
		{
			return document.getText( 0, document.getLength() );
		}
		catch( BadLocationException e )
		{
			throw new IllegalStateException( e );
		}
	}

	/**
	 * The headers of the response, one row per value; edits are written back to the response.
	 */
	private class HeadersTableModel extends AbstractTableModel
	{
		/**
		 * Rows in display order, each a two-element array holding name then value, changed in
		 * place by setValueAt.
		 */
		private final List<String[]> rows = new ArrayList<String[]>();

		HeadersTableModel()
		{
			// Copied from the response once; changes made to the response's headers elsewhere
			// later are not picked up.
			for( Map.Entry<String, List<String>> entry : mockResponse.getResponseHeaders().entrySet() )
			{
				for( String value : entry.getValue() )
				{
					rows.add( new String[] { entry.getKey(), value } );
				}
			}
		}

		@Override
		public int getRowCount()
		{
			return rows.size();
		}

		@Override
		public int getColumnCount()
		{
			return 2;
		}

		@Override
		public String getColumnName( int column )
		{
			return column == 0 ? "Header" : "Value";
		}

		@Override
		public Object getValueAt( int row, int column )
		{
			return rows.get( row )[column];
		}

		@Override
		public boolean isCellEditable( int row, int column )
		{
			return true;
		}

		@Override
		public void setValueAt( Object value, int row, int column )
		{
			// Null is stored as an empty string, because save calls isBlank on the name.
			rows.get( row )[column] = value == null ? "" : value.toString();
			save();
			fireTableCellUpdated( row, column );
		}

		void addRow()
		{
			// Default names count from the row count, so with two rows the new one is "Header3";
			// if that name is already used, save adds the value as a further value of it.
			rows.add( new String[] { "Header" + ( rows.size() + 1 ), "" } );
			save();
			fireTableRowsInserted( rows.size() - 1, rows.size() - 1 );
		}

		void removeRow( int row )
		{
			// Covers -1 from an empty selection as well as stale indices.
			if( row < 0 || row >= rows.size() )
			{
				return;
			}
			rows.remove( row );
			save();
			fireTableRowsDeleted( row, row );
		}

		private void save()
		{
			// Replacing the whole map, rather than patching it, makes removed and renamed rows
			// vanish from the response. Rows with a blank name stay in the table but are left out
			// of the response, and rows that share a name add several values under that name.
			StringToStringsMap headers = new StringToStringsMap();
			for( String[] header : rows )
			{
				if( !header[0].isBlank() )
				{
					headers.add( header[0], header[1] );
				}
			}
			mockResponse.setResponseHeaders( headers );
		}
	}
}
