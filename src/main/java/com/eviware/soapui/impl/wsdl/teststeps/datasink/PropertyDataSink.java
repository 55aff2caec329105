/*
 * Builds one text value from the rows a data sink step saves and writes it into a chosen property
 * of that step. The prefix, content and suffix templates and the target property name are read and
 * written through the configuration reader and builder. They are edited through a form built on
 * first request, whose text areas push each change back into the fields and call saveConfig. A run
 * goes prepare, then save once per row: prepare resets the accumulator and sets the property to
 * the expanded prefix plus suffix, and each save appends the row's expanded content and rewrites
 * the property. A nested combo box model lists the step's properties, follows renames and removals
 * of the target, and keeps its selection in the same field.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.Document;

import org.apache.commons.lang3.StringUtils;

public class PropertyDataSink extends AbstractDataSink
{
	private static final String PREFIX_LABEL = "Prefix";
	private static final String CONTENT_LABEL = "Content";
	private static final String SUFFIX_LABEL = "Suffix";
	private static final String RESULT_PROPERTY_LABEL = "Result Property";
	public static final String TYPE = "Property";
	private static final String PREFIX_CONFIG_KEY = "prefix";
	private static final String CONTENT_CONFIG_KEY = "content";
	private static final String SUFFIX_CONFIG_KEY = "suffix";
	private static final String PROPERTY_CONFIG_KEY = "property";

	private String prefix;
	private String content;
	private String suffix;
	/**
	 * Name of the step property that receives the aggregate; an empty string means prepare, save
	 * and beforeSave write no property.
	 */
	private String propertyName;
	private JPanel panel;
	private SimpleForm form;
	/**
	 * Accumulates the expanded content of every row saved since the last prepare; it is null until
	 * prepare runs, so save must not come first.
	 */
	private Writer writer;
	private SBTextArea prefixEditor;
	private SBTextArea contentEditor;
	private SBTextArea suffixEditor;
	private JComboBox propertyComboBox;
	private PropertyComboBoxModel propertyComboBoxModel;

	public PropertyDataSink()
	{
		super( TYPE, "Saves property values to an aggregate property" );

	}

	/**
	 * Missing keys fall back to empty strings, so all four fields are non-null after loading, even
	 * for a fresh configuration.
	 */
	@Override protected void load( XmlObjectConfigurationReader config )
	{
		prefix = config.readString( PREFIX_CONFIG_KEY, "" );
		content = config.readString( CONTENT_CONFIG_KEY, "" );
		suffix = config.readString( SUFFIX_CONFIG_KEY, "" );
		propertyName = config.readString( PROPERTY_CONFIG_KEY, "" );
	}

	@Override protected void save( XmlObjectConfigurationBuilder config )
	{
		config.add( PREFIX_CONFIG_KEY, prefix );
		config.add( CONTENT_CONFIG_KEY, content );
		config.add( SUFFIX_CONFIG_KEY, suffix );
		config.add( PROPERTY_CONFIG_KEY, propertyName );
	}

	/**
	 * Empties the target property before the step is saved, so the value built during a run is not
	 * kept in it; nothing happens when no target is set.
	 */
	@Override public void beforeSave()
	{
		super.beforeSave();
		if( StringUtils.isNotEmpty( propertyName ) )
		{
			getDataSinkStep().setPropertyValue( propertyName, "" );
		}
	}

	/**
	 * Builds the form once and reuses it on later calls; the combo model is registered as a
	 * property listener on the step here, which release undoes.
	 */
	public JComponent getComponent()
	{
		if( panel == null )
		{
			panel = new SBPanel( new BorderLayout() );
			form = new ListStyleForm();
			form.addSpace( 8 );
			propertyComboBoxModel = new PropertyComboBoxModel();
			getDataSinkStep().addTestPropertyListener( propertyComboBoxModel );
			propertyComboBox = SBComboBoxFactory.small().model( propertyComboBoxModel ).accessibleName( RESULT_PROPERTY_LABEL ).actionListener( this::onPropertySelected ).build();
			form.append( RESULT_PROPERTY_LABEL, propertyComboBox );
			prefixEditor = SBTextAreaFactory.createTextArea().build();
			prefixEditor.getAccessibleContext().setAccessibleName( PREFIX_LABEL );
			PropertyExpansionUI.addGetDataMenuItem( prefixEditor, getDataSinkStep() );
			prefixEditor.setText( prefix );
			CommonJScrollPane prefixScrollPane = new CommonJScrollPane( prefixEditor );
			prefixScrollPane.setPreferredSize( new Dimension( 400, 80 ) );
			form.append( PREFIX_LABEL, prefixScrollPane );
			// Every edit copies the whole text back to the field and persists it, so the field and
			// the configuration follow the editor on each change.
			prefixEditor.getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				public void update( Document document )
				{
					prefix = prefixEditor.getText();
					saveConfig();
				}
			} );
			contentEditor = SBTextAreaFactory.createTextArea().build();
			PropertyExpansionUI.addGetDataMenuItem( contentEditor, getDataSinkStep() );
			contentEditor.getAccessibleContext().setAccessibleName( CONTENT_LABEL );
			contentEditor.setText( content );
			CommonJScrollPane contentScrollPane = new CommonJScrollPane( contentEditor );
			contentScrollPane.setPreferredSize( new Dimension( 400, 80 ) );
			form.append( CONTENT_LABEL, contentScrollPane );
			contentEditor.getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				public void update( Document document )
				{
					content = contentEditor.getText();
					saveConfig();
				}
			} );
			suffixEditor = SBTextAreaFactory.createTextArea().build();
			suffixEditor.getAccessibleContext().setAccessibleName( SUFFIX_LABEL );
			PropertyExpansionUI.addGetDataMenuItem( suffixEditor, getDataSinkStep() );
			suffixEditor.setText( suffix );
			CommonJScrollPane suffixScrollPane = new CommonJScrollPane( suffixEditor );
			suffixScrollPane.setPreferredSize( new Dimension( 400, 80 ) );
			form.append( SUFFIX_LABEL, suffixScrollPane );
			suffixEditor.getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				public void update( Document document )
				{
					suffix = suffixEditor.getText();
					saveConfig();
				}
			} );
			panel.add( new CommonJScrollPane( form.getPanel() ) );
		}
		return panel;
	}

	/**
	 * Stores the selected name and saves it; the model's setSelectedItem writes the same field, so
	 * both paths leave propertyName equal to the selection.
	 */
	private void onPropertySelected( ActionEvent e )
	{
		propertyName = ( String ) ( ( JComboBox ) e.getSource() ).getSelectedItem();
		saveConfig();
	}

	/**
	 * The model exists only after getComponent has run, so the listener is removed only when it
	 * was added.
	 */
	@Override public void release()
	{
		super.release();
		if( propertyComboBoxModel != null )
		{
			getDataSinkStep().removeTestPropertyListener( propertyComboBoxModel );
		}
	}

	/**
	 * Starts a fresh accumulator for the run; with prefix "<r>" and suffix "</r>" the target
	 * property holds "<r></r>" before any row arrives.
	 */
	@Override public void prepare( TestCaseRunner runner, TestCaseRunContext context ) throws Exception
	{
		writer = new StringWriter();
		if( StringUtils.isNotEmpty( propertyName ) )
		{
			String expandedPrefix = PropertyExpander.expandProperties( context, prefix + suffix );
			getDataSinkStep().setPropertyValue( propertyName, expandedPrefix );
		}
	}

	public boolean save( TestCaseRunner runner, TestCaseRunContext context, StringToStringMap values ) throws Exception
	{
		String[] propertyNames = getDataSinkStep().getPropertyNames();

		// Run context properties are copied in first, then each of the step's property names is
		// bound to its entry in the row map, so content can refer to the current row's values by
		// those names.
		DefaultPropertyExpansionContext ctx = new DefaultPropertyExpansionContext( getDataSinkStep() );
		ctx.setProperties( context );
		// The loop variable shadows the propertyName field only inside the loop; the check after
		// it reads the field, the target property name.
		for( String propertyName : propertyNames )
		{
			ctx.setProperty( propertyName, values.get( propertyName ) );
		}
		String expandedContent = PropertyExpander.expandProperties( ctx, content );
		writer.write( expandedContent );
		// The whole property is rewritten on each row: with prefix "<r>", suffix "</r>" and
		// content "<i>${x}</i>" where x is a step property, rows x=1 then x=2 give
		// "<r><i>1</i></r>" then "<r><i>1</i><i>2</i></r>".
		if( StringUtils.isNotEmpty( propertyName ) )
		{
			String expandedPrefix = PropertyExpander.expandProperties( context, prefix + writer.toString() + suffix );
			getDataSinkStep().setPropertyValue( propertyName, expandedPrefix );
		}
		return true;
	}

	/**
	 * Collects expansions from the three text templates only; the target property name is not
	 * scanned.
	 */
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();

		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSinkStep(), this, "prefix" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSinkStep(), this, "content" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSinkStep(), this, "suffix" ) );

		return result.toArray( new PropertyExpansion[result.size()] );
	}

	public String getPrefix()
	{
		return prefix;
	}

	/**
	 * When the form exists the text goes through the editor, whose document listener then updates
	 * the field and saves; without it the field is set and saved directly, so both paths end with
	 * the same value and configuration.
	 */
	public void setPrefix( String prefix )
	{
		if( prefixEditor != null )
			prefixEditor.setText( prefix );
		else
		{
			this.prefix = prefix;
			saveConfig();
		}
	}

	public String getContent()
	{
		return content;
	}

	/**
	 * Same two paths as setPrefix: through the editor's listener when the form exists, directly
	 * otherwise.
	 */
	public void setContent( String content )
	{
		if( contentEditor != null )
			contentEditor.setText( content );
		else
		{
			this.content = content;
			saveConfig();
		}
	}

	public String getSuffix()
	{
		return suffix;
	}

	/**
	 * Same two paths as setPrefix: through the editor's listener when the form exists, directly
	 * otherwise.
	 */
	public void setSuffix( String suffix )
	{
		if( suffixEditor != null )
			suffixEditor.setText( suffix );
		else
		{
			this.suffix = suffix;
			saveConfig();
		}
	}

	/**
	 * Combo box model backed by the step's live property list; its selection is the sink's
	 * propertyName field, so choosing an item both changes the target and persists it.
	 */
	private class PropertyComboBoxModel extends AbstractListModel implements TestPropertyListener, ComboBoxModel
	{
		@Override public Object getSelectedItem()
		{
			return propertyName;
		}

		@Override public void setSelectedItem( Object anItem )
		{
			propertyName = ( String ) anItem;
			saveConfig();
		}

		@Override public Object getElementAt( int i )
		{
			return getDataSinkStep().getPropertyAt( i ).getName();
		}

		@Override public int getSize()
		{
			return getDataSinkStep().getPropertyCount();
		}

		/**
		 * Announces the new entry at the last index, matching a property appended at the end of
		 * the list.
		 */
		@Override public void propertyAdded( String name )
		{
			fireIntervalAdded( this, getSize() - 1, getSize() - 1 );
		}

		/**
		 * Removing the target property resets all four settings and clears the editors, whose
		 * listeners save again. By the time the events fire the size is already reduced, so with
		 * three properties before removal the removed interval is index 2, the old last slot, and
		 * a full contents change redraws the rest.
		 */
		@Override public void propertyRemoved( String name )
		{
			if( name.equals( propertyName ) )
			{
				propertyName = "";
				prefix = "";
				content = "";
				suffix = "";
				saveConfig();
				if( prefixEditor != null )
				{
					prefixEditor.setText( "" );
				}
				if( contentEditor != null )
				{
					contentEditor.setText( "" );
				}
				if( suffixEditor != null )
				{
					suffixEditor.setText( "" );
				}

			}
			fireIntervalRemoved( this, getSize(), getSize() );
			fireContentsChanged( this, 0, getSize() - 1 );
		}

		/**
		 * Follows a rename of the target so the sink keeps pointing at the same property.
		 */
		@Override public void propertyRenamed( String oldName, String newName )
		{
			if( oldName.equals( propertyName ) )
			{
				propertyName = newName;
				saveConfig();
			}
			fireContentsChanged( this, 0, getSize() - 1 );
		}

		/**
		 * Value changes leave the list of names unchanged, so no event is fired.
		 */
		@Override public void propertyValueChanged( String name, String oldValue, String newValue )
		{

		}

		@Override public void propertyMoved( String name, int oldIndex, int newIndex )
		{
			fireContentsChanged( this, 0, getSize() - 1 );
		}
	}

	/**
	 * This sink adds no external dependencies.
	 */
	@Override public void addExternalDependency( List<ExternalDependency> dependencies )
	{
	}
}
