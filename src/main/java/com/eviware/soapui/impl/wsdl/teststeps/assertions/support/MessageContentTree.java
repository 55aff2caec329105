package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.assertion.messagecontent.MessageContent;
import com.eviware.soapui.assertion.messagecontent.Operator;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlObjectTree;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;
import com.welvitro.soapui.ui.common.cellrenderer.CommonTableGetDataCell;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.apache.xmlbeans.XmlBeans;

/**
 * The tree table of a message content assertion over an XML message: for each node its type and
 * actual value, and for leaves a check box that includes them in the assertion, the operator, the
 * expected value and the error of the last comparison (the columns of MessageContentTreeModel).
 */
public class MessageContentTree extends XmlObjectTree
{
	private static final int SELECTED_COLUMN = 3;
	private static final int OPERATOR_COLUMN = 4;
	private static final int EXPECTED_VALUE_COLUMN = 5;

	private final ApplyToAllHeaderRenderer selectAllRenderer;

	public MessageContentTree( MessageContent messageContent, ModelItem modelItem )
	{
		super( TableCellSize.SMALL, new MessageContentTreeModel( XmlBeans.getBuiltinTypeSystem() ), true );
		getTreeTableModel().setMessageContent( messageContent );

		MessageContentTreeNodeTableCellRenderer renderer = new MessageContentTreeNodeTableCellRenderer( messageContent );
		setDefaultRenderer( XmlTreeNode.class, renderer );
		for( int column = 1; column < getColumnModel().getColumnCount(); column++ )
		{
			getColumnModel().getColumn( column ).setCellRenderer( renderer );
		}

		selectAllRenderer = new ApplyToAllHeaderRenderer( this );
		getColumnModel().getColumn( SELECTED_COLUMN ).setHeaderRenderer( selectAllRenderer );
		getColumnModel().getColumn( SELECTED_COLUMN ).setCellEditor( new SelectedCellEditor() );
		getColumnModel().getColumn( OPERATOR_COLUMN ).setCellEditor( createOperatorEditor() );
		getColumnModel().getColumn( EXPECTED_VALUE_COLUMN ).setCellEditor( new CommonTableGetDataCell( modelItem ) );
		// The columns keep their renderers and editors when the model's structure changes.
		setAutoCreateColumnsFromModel( false );
		setRootVisible( false );
		setShowsRootHandles( true );
	}

	@Override
	public MessageContentTreeModel getTreeTableModel()
	{
		return ( MessageContentTreeModel )super.getTreeTableModel();
	}

	/**
	 * Ticks the select-all header, including every leaf in the assertion.
	 */
	public void setAllSelected()
	{
		selectAllRenderer.setInitialSelection();
	}

	/**
	 * The operator editor; a row without an element opens on NO_OPERATOR.
	 */
	private static DefaultCellEditor createOperatorEditor()
	{
		JComboBox<?> comboBox = SBComboBoxFactory.small().items( Operator.values() )
				.accessibleName( "MessageContentTree.Operator" ).build();
		return new DefaultCellEditor( comboBox )
		{
			@Override
			public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
			{
				JComboBox<?> editor = ( JComboBox<?> )super.getTableCellEditorComponent( table, value, isSelected, row, column );
				if( !( value instanceof Operator ) )
				{
					editor.setSelectedItem( Operator.NO_OPERATOR );
				}
				return editor;
			}
		};
	}
}
