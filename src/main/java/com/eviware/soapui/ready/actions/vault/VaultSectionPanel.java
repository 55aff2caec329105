/*
 * Builds a form for one vault mode: a provider combo, an address field, an auth method combo with
 * per-method extra fields, an environment-variable info box, a status badge and a test button.
 * Listeners pass user edits to the VaultSettingsModel but ignore them while the updating flag is
 * set. The model's change listener runs refreshFromModel, which rebuilds the combos and extra
 * fields only when the selection changes and otherwise just syncs text and state. A connection
 * test runs model.connect on a SwingWorker, framed by beginTest and endTest. The enclosing panel
 * uses persist, edited settings, copying and interactivity.
 */
package com.eviware.soapui.ready.actions.vault;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.badge.BadgeSize;
import com.welvitro.ready.ui.components.designkit.badge.BadgeState;
import com.welvitro.ready.ui.components.designkit.badge.SBBadge;
import com.welvitro.ready.ui.components.designkit.badge.SBBadgeFactory;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.readyapi.vault.ConfigField;
import com.welvitro.readyapi.vault.ServiceLoader;
import com.welvitro.readyapi.vault.VaultMode;
import com.welvitro.readyapi.vault.VaultProjectConfig;
import com.welvitro.readyapi.vault.VaultProviderAuthMethod;
import com.welvitro.readyapi.vault.VaultSessionStore;
import com.welvitro.readyapi.vault.VaultSettings;
import com.welvitro.readyapi.vault.VaultSettingsModel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Swing view of one configuration mode (headless/GUI) of the vault settings, driven by a
 * {@link VaultSettingsModel}; every model change re-renders the panel.
 */
final class VaultSectionPanel extends SBPanel {

	/**
	 * Combo item. The combo shows the label via toString, while the id is what gets passed to the
	 * model.
	 */
	private record Option( String id, String label ) {
		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * Pairs a config key with its text field, so refreshes can write model values back into it.
	 */
	private record ExtraInput( String key, SBTextField input ) {
	}

	private static final Logger log = LoggerFactory.getLogger( VaultSectionPanel.class );
	private static final MessageSupport messages = MessageSupport.getMessages( VaultSectionPanel.class );

	private static final int primaryPadding = UIManager.getInt( "primaryPadding" );
	private static final int halfPadding = primaryPadding / 2;
	private static final int sectionGap = 12;
	private static final int compactPadding = 4;
	private static final int badgeInsetRight = 6;

	/**
	 * Both columns are in size group col, which keeps them equal in width.
	 */
	private static final String columnsConstraint =
			"[grow, fill, sg col]" + primaryPadding + "[grow, fill, sg col]";
	private static final String growX = "growx";

	private final VaultSettingsModel model;
	private final boolean headless;

	private final SBComboBox<Option> providerCombo;
	private final SBComboBox<Option> authMethodCombo;
	private final SBTextField addressField;
	/**
	 * Its text changes with the selected auth method.
	 */
	private final SBLabel addressLabel = SBLabelFactory.createDefaultLabel( "" ).build();

	private final SBPanel providerRow = new SBPanel(
			new MigLayout( "insets 0, fillx", columnsConstraint ) );
	/**
	 * wrap 2: the auth method combo fills the first cell, and extra fields follow two per row.
	 */
	private final SBPanel authRow = new SBPanel(
			new MigLayout( "insets 0, fillx, wrap 2, gapy " + primaryPadding, columnsConstraint ) );
	/**
	 * Its layout and background are set each time updateEnvironmentInfo rebuilds it.
	 */
	private final SBPanel infoPanel = new SBPanel();
	private final SBPanel statusPanel = new SBPanel( new MigLayout( "insets 0" ) );
	private final SBButton testButton;
	private final List<ExtraInput> extraInputs = new ArrayList<>();

	/**
	 * True while refreshFromModel writes into the controls. The control listeners check it, so
	 * programmatic changes are not fed back into the model.
	 */
	private boolean updating;

	/**
	 * Starts as null, so the first refresh always applies the selection.
	 */
	private VaultSettingsModel.Selection lastSelection;

	VaultSectionPanel( WsdlProjectPro project, VaultMode mode ) {
		// hidemode 3 makes an invisible child take no space, which collapses the hidden info
		// panel.
		super( new MigLayout( "insets " + primaryPadding + ", wrap 1, fillx, hidemode 3, gapy " + halfPadding,
				"[grow, fill]" ) );
		headless = mode == VaultMode.HEADLESS;

		// Its save method becomes the model's persist callback. The static read supplies the
		// initial settings.
		VaultProjectConfig projectConfig = new VaultProjectConfig( project, headless );
		model = new VaultSettingsModel(
				ServiceLoader.authMethodsSelectableIn( mode ),
				VaultProjectConfig.read( project, headless ),
				project.getId(),
				VaultSessionStore.getInstance(),
				projectConfig::save );

		providerCombo = SBComboBoxFactory.medium().accessibleName( messages.get( "Provider" ) ).build();
		authMethodCombo = SBComboBoxFactory.medium().accessibleName( messages.get( "AuthMethod" ) ).build();
		addressField = SBTextFieldFactory.createTextFieldWithText( model.addressText() ).build();
		testButton = SBButtonBuilder.createSecondaryButton().setText( messages.get( "TestConnection" ) ).build();

		// Order: layout, then control listeners, then the model listener, then one refresh that
		// fills the combos and extra fields from the model.
		buildLayout();
		bindListeners();
		model.addListener( this::refreshFromModel );
		refreshFromModel();
	}

	/**
	 * The result reports whether anything was persisted. The enclosing panel ORs the results of
	 * both sections.
	 */
	boolean persistSettings() {
		return model.persist();
	}

	VaultSettings getEditedSettings() {
		return model.editedSettings();
	}

	void addChangeListener( Runnable listener ) {
		model.addListener( listener );
	}

	void copySettings( VaultSettings source ) {
		model.copySettingsFrom( source );
	}

	/**
	 * Every descendant is switched first. updateControls runs last so that the model's editable
	 * and testable state decides the final state of the main controls.
	 */
	void setInteractive( boolean interactive ) {
		setEnabledRecursively( this, interactive );
		model.setInteractive( interactive );
		updateControls();
	}

	private static void setEnabledRecursively( Container container, boolean enabled ) {
		for( Component child : container.getComponents() ) {
			child.setEnabled( enabled );
			if( child instanceof Container childContainer ) {
				setEnabledRecursively( childContainer, enabled );
			}
		}
	}

	private void buildLayout() {
		// Selects the message keys, for example Headless.Title or Gui.Title.
		String prefix = headless ? "Headless" : "Gui";
		add( SBLabelFactory.createBoldLabel( messages.get( prefix + ".Title" ) ).build(), growX );
		add( SBLabelFactory.createNoUppercaseBodyTextNeutral1Label( messages.get( prefix + ".Description" ) ).build(),
				growX );

		providerRow.add( labeledRow( SBLabelFactory.createDefaultLabel( messages.get( "Provider" ) ).build(),
				providerCombo ) );
		providerRow.add( labeledRow( addressLabel, addressField ) );
		add( providerRow, growX );

		add( new JSeparator(), growX + ", gapy " + primaryPadding + " " + primaryPadding );

		authRow.add( labeledRow( SBLabelFactory.createDefaultLabel( messages.get( "AuthMethod" ) ).build(),
				authMethodCombo ) );
		add( authRow, growX );

		add( infoPanel, growX + ", gaptop " + sectionGap );

		// The status badge sits left in the growing column, and the test button sits right in the
		// fixed one.
		SBPanel actionRow = new SBPanel( new MigLayout( "insets 0, fillx", "[grow, left][]" ) );
		actionRow.add( statusPanel );
		actionRow.add( testButton );
		add( actionRow, growX + ", gaptop " + sectionGap );
	}

	private void bindListeners() {
		providerCombo.addActionListener( e -> {
			// Can be null while a combo is being emptied during a refresh.
			Option selected = (Option) providerCombo.getSelectedItem();
			if( !updating && selected != null ) {
				model.selectProvider( selected.id() );
			}
		} );
		authMethodCombo.addActionListener( e -> {
			Option selected = (Option) authMethodCombo.getSelectedItem();
			if( !updating && selected != null ) {
				model.selectAuthMethod( selected.id() );
			}
		} );
		addressField.getDocument().addDocumentListener( new DocumentListenerAdapter() {
			@Override
			public void update( Document document ) {
				if( !updating ) {
					model.editAddress( addressField.getText() );
				}
			}
		} );
		testButton.addActionListener( e -> testConnection() );
	}

	/**
	 * The settings snapshot is taken on the event thread. connect runs on the worker with that
	 * snapshot, and endTest runs back on the event thread.
	 */
	private void testConnection() {
		VaultSettings settings = model.beginTest();
		new SwingWorker<Optional<String>, Void>() {
			@Override
			protected Optional<String> doInBackground() {
				return model.connect( settings );
			}

			@Override
			protected void done() {
				model.endTest( resultMessage() );
			}

			private String resultMessage() {
				try {
					// An empty result is passed to endTest as null. An exception is passed as its
					// message.
					return get().orElse( null );
				} catch( InterruptedException e ) {
					Thread.currentThread().interrupt();
					return e.getMessage();
				} catch( ExecutionException e ) {
					log.warn( "Vault connection test failed unexpectedly", e );
					// Reports the message of the exception thrown inside connect, not the
					// wrapper's.
					return e.getCause().getMessage();
				}
			}
		}.execute();
	}

	private void refreshFromModel() {
		// The flag is cleared in finally, so an exception here cannot leave listeners permanently
		// muted.
		updating = true;
		try {
			VaultSettingsModel.Selection selection = model.selection();
			// The combos and extra fields are rebuilt only on a new selection. Typing into a
			// field, which also notifies the model listener, therefore does not recreate the field
			// being typed into.
			if( !selection.equals( lastSelection ) ) {
				lastSelection = selection;
				applySelection( selection );
			}
			// setTextIfChanged leaves the document and caret alone when the text already matches.
			setTextIfChanged( addressField, model.addressText() );
			extraInputs.forEach( extra -> setTextIfChanged( extra.input(), model.fieldValue( extra.key() ) ) );
		} finally {
			updating = false;
		}
		// The badge and control state are refreshed on every model change, outside the updating
		// guard.
		updateStatusBadge();
		updateControls();
		revalidate();
		repaint();
	}

	private static void setTextIfChanged( SBTextField field, String value ) {
		if( !Objects.equals( field.getText(), value ) ) {
			field.setText( value );
		}
	}

	private void applySelection( VaultSettingsModel.Selection selection ) {
		populateCombo( providerCombo, model.providers().stream()
				.map( provider -> new Option( provider.providerType(), provider.providerLabel() ) )
				.toList(), selection.providerType() );

		populateCombo( authMethodCombo, model.authMethodsOfSelectedProvider().stream()
				.map( method -> new Option( method.authMethod(), method.authMethodLabel() ) )
				.toList(), selection.authMethod() );

		// Upper-cased in the default locale. The label is empty when no auth method is selected.
		addressLabel.setText( StringUtils.upperCase(
				model.selectedAuthMethod().map( VaultProviderAuthMethod::addressLabel ).orElse( "" ), Locale.getDefault() ) );
		rebuildExtraFields();
		updateEnvironmentInfo();
	}

	/**
	 * The combo is emptied and refilled, then the item whose id equals selectedId is selected. If
	 * no id matches, the combo keeps whatever selection adding items left.
	 */
	private void populateCombo( SBComboBox<Option> combo, List<Option> options, String selectedId ) {
		combo.removeAllItems();
		options.forEach( combo::addItem );
		options.stream().filter( option -> Objects.equals( option.id(), selectedId ) )
				.findFirst().ifPresent( combo::setSelectedItem );
	}

	/**
	 * Index 0 holds the auth method row, so components are removed from the end until only it
	 * remains.
	 */
	private void rebuildExtraFields() {
		// keep only the auth method selector, drop the previous extra fields
		while( authRow.getComponentCount() > 1 ) {
			authRow.remove( authRow.getComponentCount() - 1 );
		}
		extraInputs.clear();
		for( ConfigField field : model.extraFields() ) {
			SBTextFieldBuilder builder = SBTextFieldFactory.createTextFieldWithText( model.fieldValue( field.key() ) );
			if( field.hint() != null ) {
				builder.placeholder( field.hint() );
			}
			SBTextField input = builder.build();
			// Each field reports edits under its own key, unless a refresh is writing into it.
			input.getDocument().addDocumentListener( new DocumentListenerAdapter() {
				@Override
				public void update( Document document ) {
					if( !updating ) {
						model.editField( field.key(), input.getText() );
					}
				}
			} );
			extraInputs.add( new ExtraInput( field.key(), input ) );
			authRow.add( labeledRow( SBLabelFactory.createDefaultLabel( field.label() ).build(), input ) );
		}
	}

	private void updateEnvironmentInfo() {
		// The panel is rebuilt from scratch, layout included, each time the selection changes.
		infoPanel.removeAll();
		int contentGap = UIManager.getInt( "InfoPanel.contentGap" );
		infoPanel.setLayout( new MigLayout( "insets " + contentGap + ", wrap 1, fillx" ) );
		infoPanel.setBackground( UIManager.getColor( "InfoPanel.background" ) );

		List<ConfigField> envVars = model.selectedAuthMethod()
				.map( VaultProviderAuthMethod::environmentVariables )
				.orElse( List.of() );
		// Hidden when the method declares no variables. With the parent's hidemode 3 it then takes
		// no space.
		infoPanel.setVisible( !envVars.isEmpty() );
		if( envVars.isEmpty() ) {
			return;
		}

		addInfoLine( messages.get( "Env.Heading" ) );
		// Non-editable variables are listed as mandatory and editable ones as optional.
		List<ConfigField> mandatory = envVars.stream().filter( field -> !field.isEditable() ).toList();
		List<ConfigField> optional = envVars.stream().filter( ConfigField::isEditable ).toList();
		if( !mandatory.isEmpty() ) {
			addHeading( messages.get( "Env.Mandatory" ), false );
			mandatory.forEach( field -> addInfoLine( field.envVar() ) );
		}
		if( !optional.isEmpty() ) {
			// A gap is added above the optional heading only when a mandatory group comes before
			// it.
			addHeading( messages.get( "Env.Optional" ), !mandatory.isEmpty() );
			optional.forEach( field -> addInfoLine( messages.get( "Env.OptionalVariable", field.envVar(), field.label() ) ) );
		}
		addBodyText( messages.get( "Env.Note" ), true );
	}

	private void addHeading( String text, boolean gapTop ) {
		infoPanel.add( SBLabelFactory.createSemiboldBodyTextNeutral1Label( text ).build(),
				gapTop ? "gaptop 8" : "" );
	}

	private void addInfoLine( String text ) {
		addBodyText( text, false );
	}

	private void addBodyText( String text, boolean gapTop ) {
		infoPanel.add( SBLabelFactory.createNoUppercaseBodyTextNeutral1Label( text ).build(),
				gapTop ? "gaptop 8" : "" );
	}

	/**
	 * Priority: testing, then failure (its message shown as a tooltip), then connected, then not
	 * connected.
	 */
	private void updateStatusBadge() {
		statusPanel.removeAll();
		String failure = model.failureMessage();
		SBBadge badge;
		if( model.isTesting() ) {
			badge = SBBadgeFactory
					.createLowBoxBadge( messages.get( "Status.Testing" ), BadgeState.IN_PROGRESS )
					.statusDot().size( BadgeSize.EXTRA_SMALL ).build();
		} else if( failure != null ) {
			badge = SBBadgeFactory
					.createLowBoxBadge( messages.get( "Status.Failed" ), BadgeState.FAILURE )
					.statusDot().size( BadgeSize.EXTRA_SMALL ).build();
			badge.setToolTipText( failure );
		} else if( model.isConnected() ) {
			badge = SBBadgeFactory
					.createLowBoxBadge( messages.get( "Status.Connected" ), BadgeState.SUCCESS )
					.statusDot().size( BadgeSize.EXTRA_SMALL ).build();
		} else {
			badge = SBBadgeFactory
					.createLowBoxBadge( messages.get( "Status.NotConnected" ), BadgeState.TO_DO )
					.statusDot().size( BadgeSize.EXTRA_SMALL ).build();
		}
		// Keeps the badge's own left inset, uses 4 px top and bottom and 6 px on the right.
		badge.setBorder( BorderFactory.createEmptyBorder(
				compactPadding, badge.getInsets().left, compactPadding, badgeInsetRight ) );
		statusPanel.add( badge );
		statusPanel.revalidate();
		statusPanel.repaint();
	}

	private void updateControls() {
		// Applied to each control individually, since setInteractive's recursive pass does not
		// decide their final state.
		boolean editable = model.isEditable();
		providerCombo.setEnabled( editable );
		authMethodCombo.setEnabled( editable );
		addressField.setEnabled( editable );
		extraInputs.forEach( extra -> extra.input().setEnabled( editable ) );
		testButton.setEnabled( model.canTestConnection() );
		testButton.setText( messages.get( testButtonLabelKey() ) );
	}

	/**
	 * The idle label is Test connection. During a test it reads Waiting for sign-in while the
	 * model waits on the user, otherwise Testing.
	 */
	private String testButtonLabelKey() {
		if( !model.isTesting() ) {
			return "TestConnection";
		}
		return model.waitsOnUser() ? "WaitingForSignIn" : "Testing";
	}

	/**
	 * Puts the label above the field in a single column, with the field stretched to full width.
	 */
	private static SBPanel labeledRow( SBLabel label, JComponent field ) {
		SBPanel row = new SBPanel( new MigLayout( "insets 0, wrap 1, fillx, gapy " + halfPadding,
				"[grow, fill]" ) );
		row.add( label );
		row.add( field, growX );
		return row;
	}
}
