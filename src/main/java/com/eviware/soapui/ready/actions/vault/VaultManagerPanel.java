/*
 * Dialog content that edits two VaultSectionPanels, headless and GUI, stacked under a header
 * inside a borderless scroll pane. A checkbox keeps the GUI section a copy of the headless one.
 * While it is selected, the headless edited settings are copied into the GUI section on selection
 * and on every headless change, and the GUI section is made non-interactive. save persists both
 * sections and records whether either one persisted. release reloads the project's vault settings
 * on a background worker only in that case. getPreferredSize fixes the width and caps the height.
 */
package com.eviware.soapui.ready.actions.vault;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.checkbox.SBCheckBox;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.util.ScreenHelper;
import com.welvitro.readyapi.vault.VaultMode;
import com.welvitro.readyapi.vault.VaultSettings;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Editor for the project's vault settings, one section per mode (headless, GUI).
 */
public final class VaultManagerPanel extends SBPanel {

	private static final Logger log = LoggerFactory.getLogger( VaultManagerPanel.class );
	private static final MessageSupport messages = MessageSupport.getMessages( VaultManagerPanel.class );

	/**
	 * UIManager.getInt yields 0 when the key holds no Integer, which makes every padding derived
	 * from this value zero.
	 */
	private static final int primaryPadding = UIManager.getInt( "primaryPadding" );
	private static final int halfPadding = primaryPadding / 2;
	private static final int contentPadding = 16;
	private static final int dialogWidth = ScreenHelper.getScaledValue( 640 );
	/**
	 * Fraction of the main frame's height used as the dialog's height limit.
	 */
	private static final double heightRatio = 0.9;

	private static final String growXConstraint = "growx";
	private static final String fillColumnConstraint = "[grow, fill]";

	private final WsdlProjectPro project;
	private final VaultSectionPanel headlessSection;
	private final VaultSectionPanel guiSection;

	private SBCheckBox headlessCheckBox;
	/**
	 * Set by save and read by release. It stays false until a save persists at least one section.
	 */
	private boolean saved;

	VaultManagerPanel( WsdlProjectPro project ) {
		super( new MigLayout( "insets 0, fill" ) );
		this.project = project;
		this.headlessSection = new VaultSectionPanel( project, VaultMode.HEADLESS );
		this.guiSection = new VaultSectionPanel( project, VaultMode.GUI );

		// Must run before the next statement, because initLayout is what creates headlessCheckBox.
		initLayout();

		// the GUI section follows the headless one while the checkbox is selected
		guiSection.setInteractive( !headlessCheckBox.isSelected() );
	}

	/**
	 * Both sections must hold equal edited settings and the headless one must be configured. Two
	 * equal but unconfigured sections therefore leave the checkbox cleared.
	 */
	private boolean settingsMatch() {
		VaultSettings headless = headlessSection.getEditedSettings();
		return headless.isConfigured() && headless.equals( guiSection.getEditedSettings() );
	}

	public void save() {
		// Each section is persisted in its own statement, so the GUI section is still persisted
		// when the headless one returns true. An inline || would skip it.
		boolean headlessPersisted = headlessSection.persistSettings();
		boolean guiPersisted = guiSection.persistSettings();
		saved = headlessPersisted || guiPersisted;
	}

	/**
	 * Does nothing unless a save persisted something. The reload runs off the event thread, and
	 * done() then calls get() on the event thread to surface any failure.
	 */
	public void release() {
		if( !saved ) {
			return;
		}
		new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() {
				project.reloadVaultSettings();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch( InterruptedException e ) {
					// Restores the interrupt flag that get() cleared when it threw.
					Thread.currentThread().interrupt();
				} catch( ExecutionException e ) {
					// Logs the reload's own exception rather than the ExecutionException that
					// wraps it.
					log.warn( "Reloading vault settings for project '{}' failed", project.getName(), e.getCause() );
				}
			}
		}.execute();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferred = super.getPreferredSize();
		Frame mainFrame = UISupport.getMainFrame();
		// For example, a main frame 1000 px high gives a cap of 900. With no main frame the cap is
		// 600.
		int maxHeight = mainFrame == null ? 600 : (int) (mainFrame.getHeight() * heightRatio);
		// The width is always the fixed scaled width. The height is the content's preferred height
		// up to the cap; beyond that the scroll pane scrolls.
		return new Dimension( dialogWidth, Math.min( preferred.height, maxHeight ) );
	}

	private void initLayout() {
		// The initial check state comes from whether the two sections already match.
		headlessCheckBox = new SBCheckBox( messages.get( "UseHeadlessForGui" ), settingsMatch() );
		// On selection the headless settings are copied into the GUI section first, and only then
		// is the GUI section locked. Clearing the box just unlocks it and keeps the copied values.
		headlessCheckBox.addActionListener( e -> {
			if( headlessCheckBox.isSelected() ) {
				guiSection.copySettings( headlessSection.getEditedSettings() );
			}
			guiSection.setInteractive( !headlessCheckBox.isSelected() );
		} );

		// Listens on the headless model, so each headless edit is mirrored into the GUI section
		// while the box is checked.
		headlessSection.addChangeListener( () -> {
			if( headlessCheckBox.isSelected() ) {
				guiSection.copySettings( headlessSection.getEditedSettings() );
			}
		} );

		SBPanel checkBoxPanel = new SBPanel( new MigLayout( "insets " + primaryPadding + ", fillx" ) );
		checkBoxPanel.add( headlessCheckBox, growXConstraint );

		// The checkbox and the GUI section share one container, so both sit in the same rounded
		// panel.
		SBPanel guiContainer = new SBPanel(
				new MigLayout( "insets 0, wrap 1, fillx", fillColumnConstraint ) );
		guiContainer.add( checkBoxPanel, growXConstraint );
		guiContainer.add( guiSection, growXConstraint );

		SBPanel fullPanel = new SBPanel( new MigLayout( "insets " + contentPadding + ", wrap 1, fillx", fillColumnConstraint,
				"[]" + primaryPadding + "[]" + primaryPadding + "[]" ) );
		fullPanel.add( createHeader(), growXConstraint );
		fullPanel.add( wrapInRoundedPanel( headlessSection ), growXConstraint );
		fullPanel.add( wrapInRoundedPanel( guiContainer ), growXConstraint );

		CommonJScrollPane scrollPane = new CommonJScrollPane( fullPanel );
		scrollPane.setBorder( BorderFactory.createEmptyBorder() );

		// The scroll pane fills this panel, which uses insets 0 and fill.
		add( scrollPane, "grow, push" );
	}

	private JComponent wrapInRoundedPanel( JComponent content ) {
		SBPanel wrapper = PanelFactory.createRoundedPanelWithBorders();
		wrapper.setLayout( new MigLayout( "insets 0, fill" ) );
		wrapper.add( content, "grow" );
		return wrapper;
	}

	private JComponent createHeader() {
		// Bottom inset of primaryPadding below the header, and a half-padding gap between the
		// title and the description.
		SBPanel header = new SBPanel( new MigLayout( "insets 0 0 " + primaryPadding + " 0, wrap 1, fillx, gapy " + halfPadding,
				fillColumnConstraint ) );
		header.add( SBLabelFactory.createSemiboldBodyTextNeutral1Label(
				messages.get( "Heading", project.getName() ) ).labelSize( LabelSize.H4 ).build() );
		header.add( SBLabelFactory.createNoUppercaseBodyTextNeutral1Label( messages.get( "Description" ) ).build() );
		return header;
	}
}
