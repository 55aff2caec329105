/*
 * Edits a list of simple values stored in the particle, shown in a JList with Add, Edit and Delete
 * buttons. The list model reads directly from the particle and writes every change to it before
 * firing events, so the particle is the only store of the values. The Swing tree is built on the
 * first getComponent() call. Add and Edit get their value from promptValue(), which picks the
 * dialog from the schema type.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.model.MultipleContentEditorParticle;
import com.eviware.soapui.support.listener.MouseResizeListener;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.xmlbeans.SchemaType;

public class MultipleContentEditorComponent extends AbstractContentEditorComponent<MultipleContentEditorParticle>
{
	public final static MessageSupport messages = MessageSupport.getMessages( MultipleContentEditorComponent.class );

	/**
	 * Starts as the bare panel and is then replaced by the documentation wrapper around it. The
	 * null check in getComponent() means the build happens once.
	 */
	private JComponent rootComponent;
	private JButton addButton;
	private JButton editButton;
	private JButton deleteButton;

	private JList list;
	private MultipleContentEditorListModel listModel;
	private CommonJScrollPane scrollPane;

	public MultipleContentEditorComponent( MultipleContentEditorParticle particle, FormEditorComponent parent,
					EditorComponentFactory factory )
	{
		super( particle, parent, factory );
	}

	@Override
	public JComponent getComponent()
	{
		// The border is taken from the inner panel before it is wrapped, and the panel starts
		// disabled. The wrapper then gets a border with 2 pixels at the bottom.
		if( rootComponent == null )
		{
			buildPanel();
			setComponentBorder( rootComponent.getBorder() );
			rootComponent.setEnabled( false );

			rootComponent = createDocumentationWrapper( getParticle().getDescription(), rootComponent );
			rootComponent.setBorder( BorderFactory.createEmptyBorder( 0, 0, 2, 0 ) );

			MouseResizeListener listener = new MouseResizeListener( scrollPane, rootComponent, false );
			rootComponent.addMouseListener( listener );
			rootComponent.addMouseMotionListener( listener );
		}

		return rootComponent;
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		rootComponent.setEnabled( enabled );
	}

	private void buildPanel()
	{
		JPanel panel = new SBPanel( new BorderLayout() );
		panel.setOpaque( true );

		listModel = new MultipleContentEditorListModel();
		list = new JList( listModel );
		list.setFont( UISupport.getTextFieldFont() );

		scrollPane = new CommonJScrollPane( list );
		// An always-visible vertical scrollbar and a fixed 300x60 preferred size keep the list the
		// same size however many values it holds.
		scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
		scrollPane.setPreferredSize( new Dimension( 300, 60 ) );
		panel.add( scrollPane, BorderLayout.CENTER );

		JXToolBar toolbar = UISupport.createToolbar();
		addButton = SBButtonBuilder.createSecondaryButton().setAction( new AddElementAction() ).build();
		toolbar.addFixed( addButton );
		toolbar.addRelatedGap();

		editButton = SBButtonBuilder.createSecondaryButton().setAction( new EditElementAction() ).build();
		toolbar.addFixed( editButton );
		toolbar.addRelatedGap();

		deleteButton = SBButtonBuilder.createSecondaryButton().setAction( new DeleteElementAction() ).build();
		toolbar.addFixed( deleteButton );
		toolbar.setPreferredSize( new Dimension( 20, 20 ) );

		panel.add( toolbar, BorderLayout.PAGE_START );

		list.addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				// Edit and Delete follow the selection: getSelectedIndex() is -1 when no row is
				// selected, which disables both.
				editButton.setEnabled( list.getSelectedIndex() != -1 );
				deleteButton.setEnabled( list.getSelectedIndex() != -1 );
			}
		} );

		rootComponent = panel;
	}

	public ContentEditor getEditorComponent()
	{
		return null;
	}

	/**
	 * Counts values stored in the particle, whether or not the component has been built.
	 */
	@Override
	public boolean hasData()
	{
		if( getParticle().getValueCount() > 0 )
		{
			return true;
		}

		return false;
	}

	public class AddElementAction extends AbstractAction
	{
		public AddElementAction()
		{
			super( "Add" );
		}

		/**
		 * A cancelled prompt returns null and adds nothing. Add is rechecked against
		 * getMaxValues() either way, so with maxValues 3 it turns off once the third value is in.
		 */
		public void actionPerformed( ActionEvent e )
		{
			String value = promptValue( "", "Add" );
			if( value != null )
				listModel.addValue( value );

			addButton.setEnabled( listModel.getSize() < getParticle().getMaxValues() );
		}
	}

	public class EditElementAction extends AbstractAction
	{
		public EditElementAction()
		{
			super( "Edit" );
		}

		/**
		 * Pre-fills the dialog with the selected row's value and replaces that row in place. A
		 * null result from a cancelled dialog leaves the row unchanged.
		 */
		public void actionPerformed( ActionEvent e )
		{
			int ix = list.getSelectedIndex();
			String initialValue = ( String )listModel.getElementAt( ix );
			String value = promptValue( initialValue, "Edit" );
			if( value != null )
				listModel.setValueAt( value, ix );
		}
	}

	public class DeleteElementAction extends AbstractAction
	{
		public DeleteElementAction()
		{
			super( "Delete" );
		}

		/**
		 * Removes the value only after confirmation, then rechecks Add, which turns back on once
		 * the count falls below getMaxValues().
		 */
		public void actionPerformed( ActionEvent e )
		{
			int ix = list.getSelectedIndex();
			if( ix != -1 )
			{
				if( UISupport.confirm( "Delete selected value?", "Delete" ) )
				{
					listModel.removeValueAt( ix );
					addButton.setEnabled( listModel.getSize() < getParticle().getMaxValues() );
				}
			}
		}
	}

	/**
	 * Returns null when the dialog is cancelled. Without a schema type the dialog is always free
	 * text. With one, options are checked first, so an enumerated boolean uses its options. A
	 * binary type stores the chosen file's absolute path as the value.
	 */
	private String promptValue( String currentValue, String title )
	{
		String[] options = getParticle().getOptions();
		String value = null;

		SchemaType type = getParticle().getSchemaType();
		if( type == null )
		{
			value = UISupport.prompt( messages.get( "MultipleContentEditorComponent.dialog.EnterValue" ), title,
					currentValue, UISupport.getTextFieldFont() );
		}
		else
		{
			if( options.length > 0 )
				value = (String)UISupport.prompt( "Select value", title, options, currentValue );
			else if( BOOLEAN_QNAME.equals( getParticle().getSchemaType().getName() ) )
				value = ( String )UISupport.prompt( "Select value", title, new String[] { "true", "false" }, currentValue );
			else if( SchemaUtils.isBinaryType( getParticle().getSchemaType() ) )
			{
				File file = UISupport.getFileDialogs().open( null, "Select File", null, null, currentValue );
				value = file == null ? null : file.getAbsolutePath();
			}
			else
			{
				value = UISupport.prompt( messages.get( "MultipleContentEditorComponent.dialog.EnterValue" ), title,
						currentValue, UISupport.getTextFieldFont() );
			}
		}

		return value;
	}

	/**
	 * Keeps no copy of the values: size and elements are read live from the particle. Each change
	 * fires contentsChanged over 0..size, so every row repaints, and removal first fires
	 * intervalRemoved for the single index.
	 */
	private class MultipleContentEditorListModel extends AbstractListModel
	{

		public int getSize()
		{
			return getParticle().getValueCount();
		}

		public Object getElementAt( int index )
		{
			return getParticle().getValueAt( index );
		}

		public void addValue( String value )
		{
			getParticle().addValue( value );
			fireContentsChanged( this, 0, getSize() );
		}

		public void setValueAt( String value, int ix )
		{
			getParticle().setValueAt( ix, value );
			fireContentsChanged( this, 0, getSize() );
		}
		public void removeValueAt( int ix )
		{
			getParticle().removeValueAt( ix );
			fireIntervalRemoved( this, ix, ix );
			fireContentsChanged( this, 0, getSize() );
		}
	}
}
