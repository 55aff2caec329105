/*
 * Shared base for wizard steps that collect a list of URLs, each with an HTTP method. build lays
 * out a header, a scrollable list of UrlFieldPanel rows and an Add URL button. urlPanels mirrors
 * the rows shown in uriListPanel, and the add and remove actions update both together. Every edit
 * in a URL field and every removal recompute readiness, so the step can proceed only while some
 * field holds non-blank text. Subclasses read urlPanels in proceed and may use restServiceBuilder
 * to turn the entries into services.
 */
package com.eviware.soapui.ui.readydialog.wizardpanels;

import com.eviware.soapui.impl.actions.RestServiceBuilder;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxRendererAdapter;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public abstract class URLSetupPanelBase extends WizardStepPanel
{
	/**
	 * Preferred width, in character columns, of each URL field; the field can still grow with the
	 * row layout.
	 */
	private static final int textColumns = 27;
	private static final String removeLabel = "Remove";

	/**
	 * Shows each HTTP method by its name, with no description line in the combo box.
	 */
	static class MethodComboBoxRenderer implements SBComboBoxRendererAdapter<RestRequestInterface.HttpMethod>
	{

		@Override
		public String getDisplayText( RestRequestInterface.HttpMethod item )
		{
			return item.getName();
		}

		@Override
		public String getDescription( RestRequestInterface.HttpMethod item )
		{
			return null;
		}
	}

	/**
	 * Message keys are looked up under URISetupPanel, so every subclass shares that panel's texts.
	 */
	protected static final MessageSupport messages = MessageSupport.getMessages( URISetupPanel.class );
	protected JPanel uriListPanel;
	/**
	 * Row number used only in accessible names. It grows with each added row and is reset to 1
	 * only once every row is removed. For example, after rows 1, 2 and 3 are added and row 2 is
	 * removed, the next row is number 4.
	 */
	private int nextPanelNumber = 1;
	protected List<UrlFieldPanel> urlPanels = new ArrayList<>();
	protected RestServiceBuilder restServiceBuilder = new RestServiceBuilder();

	public URLSetupPanelBase()
	{
		setLayout( GlobalStyles.growFillLayout() );
		doBuild();
	}

	@Override
	protected Component build()
	{
		JPanel mainPanel = new SBPanel( new MigLayout( "", "[grow,fill]", "8[]12[]0" ) );

		JPanel labelPanel = new SBPanel( new MigLayout( "", "0[]100[]0", "0[]0" ) );
		labelPanel.add( SBLabelFactory.createDefaultLabelNoUppercase( "Type" ).build() );
		labelPanel.add( SBLabelFactory.createDefaultLabel( "URL" ).build() );

		uriListPanel = new SBPanel( new MigLayout( "", "0[grow,fill]0", "0[]0" ) );

		JLabel descriptionLabel = SBLabelFactory.createDefaultLabel( messages.get( "URISetup.Description" ) ).labelSize( LabelSize.H6 )
				.build();
		mainPanel.add( descriptionLabel, "span,wrap" );
		mainPanel.add( labelPanel, "span,wrap" );

		// Starts the list with one empty row. The focus request below reads the first row, so at
		// least one row must exist here.
		createUrlField();

		SBButton addUriButton = SBButtonBuilder.createPrimaryButton().setText( "Add URL" ).setAction( new AddUriAction() ).build();
		CommonJScrollPane scrollPane = new CommonJScrollPane( uriListPanel );
		scrollPane.setBorder( BorderFactory.createEmptyBorder() );
		scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

		mainPanel.add( scrollPane, "grow, push, wrap" );

		JPanel buttonWrapper = new SBPanel( new MigLayout( "wrap 1", "[grow, right]", "[]" ) );
		buttonWrapper.add( addUriButton, "right" );
		mainPanel.add( buttonWrapper, "growx" );

		// Deferred with invokeLater so focus is requested after build returns and the panel has
		// been added.
		SwingUtilities.invokeLater( () -> urlPanels.getFirst().getUrlField().requestFocus() );

		return mainPanel;

	}

	@Override
	public String getStepName()
	{
		return messages.get( "URISetup.StepName" );
	}

	protected void addListener( JTextField textField )
	{
		textField.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document doc )
			{
				// Rechecks every row, not only this field, because another row may still hold a
				// value after this one is cleared.
				setReadyToProceed( urlFieldsContainLeastOneValue() );
			}
		} );
	}

	/**
	 * Returns true at the first row whose text is not blank. With no rows, or with only
	 * whitespace, it returns false.
	 */
	protected boolean urlFieldsContainLeastOneValue()
	{
		for( URLSetupPanelBase.UrlFieldPanel urlPanel : urlPanels )
		{
			if( StringUtils.isNotBlank( urlPanel.getUrlField().getText() ) )
			{
				return true;
			}
		}
		return false;
	}

	protected void createUrlField()
	{
		UrlFieldPanel urlFieldPanel = new UrlFieldPanel( nextPanelNumber );

		// The row is added both to the container and to urlPanels, so the rows shown and the rows
		// subclasses read stay in step.
		uriListPanel.add( urlFieldPanel, "growx, wrap" );
		urlPanels.add( urlFieldPanel );
		addListener( urlFieldPanel.getUrlField() );
		nextPanelNumber++;
	}

	class AddUriAction extends AbstractAction
	{
		private static final String addLabel = "Add URL";

		public AddUriAction()
		{
			super( addLabel );
			putValue( AbstractAction.SMALL_ICON, ImagePath.themed( "/add_primary.svg" ) );
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			createUrlField();

			// revalidate and repaint make the new row appear in the layout straight away.
			revalidate();
			repaint();
		}
	}

	class UrlFieldPanel extends SBPanel
	{
		private final JTextField urlField = SBTextFieldFactory.createTextField().build();
		private final JComboBox<RestRequestInterface.HttpMethod> methodComboBox;

		public UrlFieldPanel( int panelNumber )
		{
			super( new MigLayout( "", "0[left]8[grow,fill]8[right]0", "0[]8" ) );
			urlField.setColumns( textColumns );
			urlField.setName( "Url" );
			urlField.getAccessibleContext().setAccessibleName( "method url " + panelNumber );
			JTextComponentPopupMenu.add( urlField );

			methodComboBox = SBComboBoxFactory.medium().items( RestRequestInterface.HttpMethod.values() ).accessibleName( "HTTP Method" )
					.renderer( new MethodComboBoxRenderer() ).build();
			methodComboBox.getAccessibleContext().setAccessibleName( "method type " + panelNumber );
			// Fixes the combo box width at 120 pixels while keeping its natural height, so the
			// method column lines up across rows.
			methodComboBox.setPreferredSize( new Dimension( 120, methodComboBox.getPreferredSize().height ) );

			JButton removeUriButton = SBButtonBuilder.createIconButton( new RemoveUriAction( this ) )
					.setSize( ButtonSize.LARGE ).build();
			removeUriButton.getAccessibleContext().setAccessibleName( "remove url button " + panelNumber );

			add( methodComboBox );
			add( urlField, "growx, pushx" );
			add( removeUriButton );
		}

		public JTextField getUrlField()
		{
			return urlField;
		}

		public JComboBox<RestRequestInterface.HttpMethod> getMethodComboBox()
		{
			return methodComboBox;
		}
	}

	class RemoveUriAction extends AbstractAction
	{

		private final URLSetupPanelBase.UrlFieldPanel urlFieldPanel;

		public RemoveUriAction( URLSetupPanelBase.UrlFieldPanel urlFieldPanel )
		{
			super( removeLabel );
			putValue( AbstractAction.SMALL_ICON, ImagePath.themed( "/delete.svg" ) );
			putValue( AbstractAction.SHORT_DESCRIPTION, "remove url" );
			this.urlFieldPanel = urlFieldPanel;

		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// Removes the row from both the container and the list, then recomputes readiness,
			// since the removed field may have held the only value.
			uriListPanel.remove( urlFieldPanel );
			urlPanels.remove( urlFieldPanel );
			setReadyToProceed( urlFieldsContainLeastOneValue() );

			revalidate();
			repaint();

			// Numbering starts again at 1 only when no rows remain.
			if( urlPanels.isEmpty() )
			{
				nextPanelNumber = 1;
			}
		}

	}
}
