/*
 * Lets the user point an existing assertion entry at a new source item and property. The source
 * combo lists a leading null choice, then the project, test suite and test case, then the enabled
 * non-assertion test steps placed before this assertion step, each kept only if it can take the
 * assertion's type. Picking a source refills the property combo with the properties the assertion
 * registry accepts. The OK action is enabled only while the chosen source and property pass that
 * same check. On OK the entry is changed and re-evaluated, and the assertion's configuration is
 * opened if the checkbox is ticked.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionEntrySupport;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog that provides a convenient way to modify the source and property of
 * an assertion.
 * 
 */
public class SourceAndPropertyDialog
	extends
	SimpleDialog
{
	public static final String NO_PROPERTY_SELECTED = "<Select Property>";
	public static final String RESPONSE_PROPERTY = "Response";
	public static final String NO_SOURCE_SELECTED = "<Select Source>";
	public static final String MISSING_PROPERTY = "Missing property";
	private static final long serialVersionUID = -3321769206326935068L;
	private static final MessageSupport messages = MessageSupport
		.getMessages( SourceAndPropertyDialog.class );
	private AssertionEntry assertionEntry;
	private String assertionType;
	private JComboBox sourceComboBox;
	private JComboBox propertyComboBox;
	private SourceComboItemListener sourceItemListener = new SourceComboItemListener();
	private PropertiesComboItemListener propertiesItemListener = new PropertiesComboItemListener();
	private JPanel contentPanel;
	private OKAction okAction;
	private JCheckBox openConfigCheckBox;
	private final static String SOURCE_LABEL_KEY = "SourceAndPropertyDialog.source_label";
	private final static String PROPERTY_LABEL_KEY = "SourceAndPropertyDialog.property_label";
	private final static String OPEN_CONFIGURATION_KEY = "SourceAndPropertyDialog.open_configuration";

	public SourceAndPropertyDialog( AssertionEntry assertionEntry )
	{
		super( "Select Source and Property", "Select new valid source and property for the assertion ["
			+ assertionEntry.getAssertionName() + "]", "/soapui/steps/assertion.html#change" );
		this.assertionEntry = assertionEntry;

		// Cached once and used by isAssertable, while isPropertyAssertable reads the type from the
		// assertion config on every call.
		assertionType = assertionEntry.getAssertion().getConfig().getType();

	}

	@Override
	protected Component buildContent()
	{
		contentPanel = new SBPanel( new BorderLayout() );
		contentPanel.setBorder( BorderFactory.createLineBorder( Color.BLACK ) );
		JPanel selectionPanel = buildSelectionPanel();

		// getCurrentSource rebuilds the whole source list each time, so this branch builds it
		// twice. okAction must already exist here, so buildActions has to run before buildContent.
		// Selecting the source fires the source listener, which refills the property combo before
		// the entry's own property is selected on the next line.
		if( getCurrentSource() != null )
		{
			sourceComboBox.setSelectedItem( getCurrentSource() );
			propertyComboBox.setSelectedItem( assertionEntry.getPropertyName() );
			propertyComboBox.setEnabled( true );
			okAction.setEnabled( true );
		}
		contentPanel.add( selectionPanel, BorderLayout.NORTH );
		JPanel openConfigurationDialogPanel = new SBPanel( new FlowLayout( FlowLayout.LEADING, 10, 8 ) );
		openConfigCheckBox = ButtonFactory.createCheckBox( messages.get( OPEN_CONFIGURATION_KEY ), true );
		openConfigurationDialogPanel.add( openConfigCheckBox, BorderLayout.CENTER );
		contentPanel.add( openConfigurationDialogPanel );
		return contentPanel;
	}

	/**
	 * Builds panel that contains source combobox and property combobox
	 */

	private JPanel buildSelectionPanel()
	{

		JLabel labelSource = new JLabel( messages.get( SOURCE_LABEL_KEY ) );
		labelSource.setBorder( new EmptyBorder( 0, 0, 0, 5 ) );

		// The list's first element is null, which stands for no source chosen.
		sourceComboBox = SBComboBoxFactory.medium().items( getAvailableSources() ).accessibleName( "Source" )
			.actionListener( sourceItemListener ).build();


		JPanel source = new SBPanel( new BorderLayout() );
		source.setBorder( new EmptyBorder( 20, 10, 20, 20 ) );

		source.add( labelSource, BorderLayout.WEST );
		source.add( sourceComboBox, BorderLayout.CENTER );

		JLabel labelProperty = new JLabel( messages.get( PROPERTY_LABEL_KEY ) );
		labelProperty.setBorder( new EmptyBorder( 0, 0, 0, 5 ) );

		// Until a source is chosen, the property combo shows only the entry's current property
		// name and stays disabled.
		List<String> list = new ArrayList<String>();
		list.add( assertionEntry.getPropertyName() );
		propertyComboBox = SBComboBoxFactory.medium().items( list ).accessibleName( "Property" )
			.actionListener( propertiesItemListener ).build();
		propertyComboBox.setEnabled( false );

		JPanel properties = new SBPanel( new BorderLayout() );
		properties.setBorder( new EmptyBorder( 20, 0, 20, 10 ) );
		properties.add( labelProperty, BorderLayout.WEST );
		properties.add( propertyComboBox, BorderLayout.CENTER );

		// One row with two equal columns puts the source and property pickers side by side.
		JPanel selectionPanel = new SBPanel( new GridLayout( 1, 2, 5, 5 ) );
		selectionPanel.add( source );
		selectionPanel.add( properties );

		return selectionPanel;
	}

	@Override
	public ActionList buildActions( String helpUrl, boolean hasBeenOk )
	{
		DefaultActionList result = new DefaultActionList( "Actions" );
		if( helpUrl != null )
			result.addAction( new ShowOnlineHelpAction( helpUrl ) );

		// OK starts disabled and is enabled by buildContent or by the combo listeners once an
		// assertable pair is selected.
		okAction = new OKAction( this );
		okAction.setEnabled( false );

		result.addAction( okAction );
		// Cancel and the default OK action are added only when hasBeenOk is true.
		if( hasBeenOk )
		{
			result.addAction( new CancelAction( this ) );
			result.setDefaultAction( okAction );
		}

		return result;
	}

	private class SourceComboItemListener
		implements
		ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			JComboBox sourceCombo = (JComboBox)e.getSource();
			TestModelItem selectedSource = (TestModelItem)sourceCombo.getSelectedItem();

			if( selectedSource != null )
			{
				populatePropertyCombo();
			}
			else
			{
				clearPropertyCombo();
			}

			// When no source is chosen, clearPropertyCombo leaves only the placeholder selected,
			// so isPropertyAssertable returns false before it looks at the null source.
			okAction.setEnabled( isPropertyAssertable( selectedSource, getSelectedProperty() ) );

		}
	}

	/**
	 * If no source is selected - the combo where properties are stored is
	 * being cleared and disabled
	 */

	private void clearPropertyCombo()
	{
		propertyComboBox.removeAllItems();
		propertyComboBox.addItem( NO_PROPERTY_SELECTED );
		propertyComboBox.setEnabled( false );
	}

	/**
	 * Combo where all assertable properties are up for selection is being
	 * populated
	 */

	private void populatePropertyCombo()
	{
		TestModelItem selectedSource = getSelectedSource();

		if( selectedSource != null )
		{
			Map<String, TestProperty> properties = getAssertableProperties( selectedSource );

			if( !properties.isEmpty() )
			{
				propertyComboBox.removeAllItems();
				if( !( selectedSource instanceof WsdlTestStep ) )
					propertyComboBox.addItem( NO_PROPERTY_SELECTED );
				for( TestProperty property : properties.values() )
				{
					propertyComboBox.addItem( property.getName() );
				}
				propertyComboBox.setEnabled( true );
			}
		}
	}

	/**
	 * A WsdlTestStep is checked only through the Assertable that AssertionEntrySupport resolves
	 * for its Response property. Any other item qualifies as soon as one of its properties passes
	 * the registry's canAssert for this type. An item with no properties is rejected.
	 */
	private boolean isAssertable( TestModelItem modelItem )
	{
		if( modelItem instanceof WsdlTestStep )
		{
			Assertable assertable = AssertionEntrySupport.getAssertable( modelItem, RESPONSE_PROPERTY,
				assertionEntry.getAssertionTestStep() );
			return assertable != null
				&& TestAssertionRegistry.getInstance().canAssert( assertionType, assertable );

		}
		else
		{
			boolean result = false;
			for( String propertyName : modelItem.getProperties().keySet() )
			{
				if( TestAssertionRegistry.getInstance().canAssert( assertionType, modelItem, propertyName ) )
				{
					result = true;
					break;
				}
			}
			return result;
		}
	}

	/**
	 * Removes, through the iterator, every entry that fails isPropertyAssertable from the map the
	 * holder returns, and returns that same map.
	 */
	private Map<String, TestProperty> getAssertableProperties( TestModelItem modelItem )
	{
		Map<String, TestProperty> properties = ( (TestPropertyHolder)modelItem ).getProperties();

		Iterator<Map.Entry<String, TestProperty>> entryIterator = properties.entrySet().iterator();
		while( entryIterator.hasNext() )
		{
			Map.Entry<String, TestProperty> item = entryIterator.next();
			if( !isPropertyAssertable( modelItem, item.getKey() ) )
			{
				entryIterator.remove();
			}
		}
		return properties;
	}

	/**
	 * For a WsdlTestStep, a name that starts with Response, such as Response or ResponseAsXml, is
	 * resolved to an Assertable and checked by type. Every other name is checked against the item
	 * and the property name.
	 */
	private boolean isPropertyAssertable( TestModelItem modelItem, String propertyName )
	{
		if( propertyName.equals( NO_PROPERTY_SELECTED ) )
			return false;

		if( modelItem instanceof WsdlTestStep && propertyName.startsWith( RESPONSE_PROPERTY ) )
		{
			Assertable assertable = AssertionEntrySupport.getAssertable( modelItem, propertyName,
				assertionEntry.getAssertionTestStep() );
			return TestAssertionRegistry.getInstance().canAssert(
				assertionEntry.getAssertion().getConfig().getType(), assertable );
		}
		else
		{
			return TestAssertionRegistry.getInstance().canAssert(
				assertionEntry.getAssertion().getConfig().getType(), modelItem, propertyName );
		}
	}

	private String getSelectedProperty()
	{
		return (String)propertyComboBox.getSelectedItem();
	}

	private TestModelItem getSelectedSource()
	{
		return (TestModelItem)sourceComboBox.getSelectedItem();
	}

	private class PropertiesComboItemListener
		implements
		ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			JComboBox propComboBox = (JComboBox)e.getSource();
			// Uses toString on the selected item, so the value is compared as text with the
			// placeholder.
			String selectedProperty = propComboBox.getSelectedItem().toString();

			TestModelItem selectedSource = getSelectedSource();

			okAction.setEnabled( isPropertyAssertable( selectedSource, selectedProperty ) );
		}
	}

	@Override
	protected boolean handleOk()
	{
		// getSelectedSource is not null here: with no source the property combo holds only the
		// placeholder, so OK stays disabled.
		assertionEntry.changeSourceAndProperty( getSelectedSource().getId(), getSelectedProperty() );
		assertionEntry.reevalute();
		// Detaching the listeners after the change stops later combo events from toggling the OK
		// action.
		sourceComboBox.removeActionListener( sourceItemListener );
		propertyComboBox.removeActionListener( propertiesItemListener );
		if( openConfigCheckBox.isSelected() )
		{
			WsdlMessageAssertion assertion = assertionEntry.getAssertion();
			if( assertion.isConfigurable() )
			{
				assertion.configure();
			}
		}
		return true;
	}

	/**
	 * Example: if the assertion step is at index 3, only steps 0 to 2 are considered, in order.
	 * Other assertion steps and disabled steps are skipped.
	 */
	private List<TestModelItem> getAvailableSources()
	{

		AssertionTestStep assertionTestStep = assertionEntry.getAssertionTestStep();

		List<TestStep> testSteps = assertionTestStep.getTestCase().getTestStepList();
		List<TestModelItem> availableSources = new ArrayList<TestModelItem>();
		availableSources.add( null );
		if( isAssertable( assertionTestStep.getTestCase().getTestSuite().getProject() ) )
			availableSources.add( assertionTestStep.getTestCase().getTestSuite().getProject() );
		if( isAssertable( assertionTestStep.getTestCase().getTestSuite() ) )
			availableSources.add( assertionTestStep.getTestCase().getTestSuite() );
		if( isAssertable( assertionTestStep.getTestCase() ) )
			availableSources.add( assertionTestStep.getTestCase() );

		int index = assertionTestStep.getTestCase().getIndexOfTestStep( assertionTestStep );

		for( int i = 0; i < index; i++ )
		{
			TestStep testStep = testSteps.get( i );
			if( !( testStep instanceof AssertionTestStep ) && !testStep.isDisabled() && isAssertable( testStep ) )
				availableSources.add( testStep );
		}

		return availableSources;
	}

	/**
	 * Matches the entry's source id against the current candidates. It returns null when the old
	 * source is no longer offered, for example because it has been disabled.
	 */
	private TestModelItem getCurrentSource()
	{
		List<TestModelItem> availables = getAvailableSources();
		for( TestModelItem source : availables )
		{
			if( source != null && source.getId().equals( assertionEntry.getSourceId() ) )
			{
				return source;
			}
		}
		return null;

	}
}
