/*
 * Edits one simple value of the particle using a widget chosen from its type: a binary field, a
 * combo box of options or of true/false, or a text field sized for numbers or for text. XML
 * particles are classified by their schema type. Particles without one are read as REST parameter
 * particles and classified by their JSON type. The widget is built on the first getComponent()
 * call and wrapped with the particle's documentation. Edits reach the particle through the combo
 * boxes' action listeners or, for ContentEditor widgets, through contentValueChanged().
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.impl.wsdl.submit.transports.http.support.attachments.AttachmentUtils;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentValueListener;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.editors.JBinaryFieldTypeEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.editors.JTextFieldTypeEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.SingleContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.rest.AbstractRestParamContentParticle;
import com.networknt.schema.JsonType;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.Dimension;
import java.util.Objects;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;

public class SingleContentEditorComponent extends AbstractContentEditorComponent<SingleContentEditorParticle> implements ContentValueListener
{
	private JComponent editorComponent;
	private ContentEditor contentEditor;

	public SingleContentEditorComponent( SingleContentEditorParticle particle, FormEditorComponent parent, EditorComponentFactory factory )
	{
		super( particle, parent, factory );
	}

	public JComponent getComponent()
	{
		if( editorComponent == null )
		{
			SchemaType type = getParticle().getSchemaType();

			if( type != null )
			{
				configureForSchemaType( type );
			}
			else
			{
				// A particle with no schema type is cast to the REST parameter particle to read
				// its JSON type.
				JsonType jsonType = ( ( AbstractRestParamContentParticle )getParticle() ).getJsonType();
				configureForJsonType( jsonType );
			}

			if( editorComponent == null )
			{
				editorComponent = new JTextFieldTypeEditorComponent( this, 30, type );
			}

			// Only ContentEditor widgets are seeded with the particle's value and listened to.
			// Combo boxes get the value through selectedItem and write back through their own
			// listener.
			if( editorComponent instanceof ContentEditor )
			{
				contentEditor = ( ContentEditor )editorComponent;
				contentEditor.setFieldValue( getParticle().getValue() );
				contentEditor.addContentValueListener( this );
			}

			// The border is taken from the bare widget before the field is replaced by the
			// documentation wrapper, which is what getComponent() and setEnabled() then use.
			setComponentBorder( editorComponent.getBorder() );
			editorComponent = createDocumentationWrapper( getParticle().getDescription(), editorComponent );
		}

		return editorComponent;
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		editorComponent.setEnabled( enabled );
	}

	/**
	 * Branch order matters. Binary, swaRef and anyType come before options, and options come
	 * before numeric and boolean, so an enumerated number becomes a combo box. Numbers get a
	 * 15-column field and other text gets 30.
	 */
	private void configureForSchemaType( SchemaType type )
	{
		String[] options = getParticle().getOptions();

		if( SchemaUtils.isBinaryType( type ) ||
				AttachmentUtils.isSwaRefType( type ) ||
				SchemaUtils.isAnyType( type ) )
		{
			editorComponent = new JBinaryFieldTypeEditorComponent( this );
		}
		else if( options.length > 0 )
		{
			editorComponent = SBComboBoxFactory
					.small()
					.items( options )
					.accessibleName( getParticle().getName() + " ComboBox" )
					.actionListener( e -> {
						SBComboBox source = ( SBComboBox )e.getSource();
						getParticle().setValue( ( String )source.getSelectedItem() );
					} )
					.selectedItem( getParticle().getValue() )
					.build();
			// The width is fixed at 200 pixels, while the height stays the combo box's own
			// preferred height.
			editorComponent.setPreferredSize( new Dimension( 200, editorComponent.getPreferredSize().height ) );
		}
		else if( type.isNumeric() )
		{
			editorComponent = new JTextFieldTypeEditorComponent( this, 15, type );
		}
		else if( BOOLEAN_QNAME.equals( type.getName() ) )
		{
			editorComponent = createBooleanComboBox();
		}
		else
		{
			editorComponent = new JTextFieldTypeEditorComponent( this, 30, type );
		}
	}

	/**
	 * On each action, writes the selected item as text into the particle, and requireNonNull
	 * throws if the selection is null. The width is fixed at 100 pixels.
	 */
	private SBComboBox createBooleanComboBox()
	{
		SBComboBox result = SBComboBoxFactory.small()
				.items( new Object[] { "true", "false" } )
				.accessibleName( "Boolean Value ComboBox" )
				.actionListener( e -> {
					SBComboBox source = ( SBComboBox )e.getSource();
					getParticle().setValue( Objects.requireNonNull( source.getSelectedItem() ).toString() );
				} )
				.selectedItem( getParticle().getValue() )
				.validationEnabled( true )
				.build();
		result.setPreferredSize( new Dimension( 100, result.getPreferredSize().height ) );
		return result;
	}

	/**
	 * Only BOOLEAN gets a combo box. Every other JSON type, numbers included, gets a 15-column
	 * text field with no schema type.
	 */
	private void configureForJsonType( JsonType jsonType )
	{
		if( jsonType.equals( JsonType.BOOLEAN ) )
		{
			editorComponent = createBooleanComboBox();
		}
		else
		{
			editorComponent = new JTextFieldTypeEditorComponent( this, 15, null );
		}
	}

	/**
	 * Callback from the ContentEditor registered in getComponent(). It copies the edited text into
	 * the particle unchanged.
	 */
	@Override
	public void contentValueChanged( ContentEditor editorComponent, String content )
	{
		getParticle().setValue( content );
	}

	@Override
	public ContentEditor getEditorComponent()
	{
		return contentEditor;
	}

	/**
	 * Blank values such as null, "" or "   " count as no data.
	 */
	@Override
	public boolean hasData()
	{
		return StringUtils.isNotBlank( getParticle().getValue() );
	}

	/**
	 * Releases the binary field editor, if one is in use.
	 */
	public void release()
	{
		if( editorComponent instanceof JBinaryFieldTypeEditorComponent )
		{
			( ( JBinaryFieldTypeEditorComponent )editorComponent ).release();
		}
	}
}
