/*
 * Defines the dialog shown after a project is created, listing suggested features, with a help
 * link to a features page. The constructor passes a fixed title, a 460 by 245 size and the help
 * link to ReadyApiBaseDialog. buildContent() assembles the body and adds a Close button. The
 * feature list and its skip checkbox are built only while the skip flag in the application
 * settings is unset.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.CloseSuggestedFeaturesMenuEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ProInfoDialog extends ReadyApiBaseDialog
{
	private static final String CLOSE_BUTTON_TEXT = "Close";
	private static final String DIALOG_TITLE = "Project Created";
	private static final int DIALOG_WIDTH = 460;
	private static final int DIALOG_HEIGHT = 245;
	public static final String HELP_LINK_TEXT = String.format( "%s PRO Features Overview", ModuleType.SOAPUI_NG );
	public static final String SKIP_DIALOG_CHECKBOX_TEXT = "Skip this dialog in the future";

	public ProInfoDialog()
	{
		super( DIALOG_TITLE, new Dimension( DIALOG_WIDTH, DIALOG_HEIGHT ), HELP_LINK_TEXT, "/general-info/pro-features.html" );
	}

	@Override
	public JComponent buildContent()
	{
		Settings settings = ApplicationEnvironment.getSoapUICore().getSettings();

		JPanel infoPanel = null;
		// When the flag is set, infoPanel stays null and the method returns null, with only the
		// Close button registered.
		if( !settings.getBoolean( UISettings.DONT_SHOW_PRO_FEATURES_INFORMATION, false ) )
		{
			infoPanel = new SBPanel( new MigLayout( "wrap", "20[grow, fill]20", "0[fill,grow]0[]8" ) );
			infoPanel.add( new JLabel( "<html><h4>Don't forget to try these features:</h4>" +
					"<ul>" +
					"<li><b>Assertions</b> - Validate the service responses.</li>" +
					"<li><b>Get Data</b> - Point and click to transfer data between steps.</li>" +
					"<li><b>Data Sources</b> - Use test data from a spreadsheet, database or files.</li>" +
					"</ul></html>" ) );
			JCheckBox dontAskAgain = ButtonFactory.createCheckBox( SKIP_DIALOG_CHECKBOX_TEXT );
			infoPanel.add( dontAskAgain );
			// Writes the checkbox's current selection to the same flag tested above. It then sends
			// an analytics event carrying that value.
			settings.setBoolean( UISettings.DONT_SHOW_PRO_FEATURES_INFORMATION, dontAskAgain.isSelected() );
			Analytics.getAnalyticsManager().trackEvent( new CloseSuggestedFeaturesMenuEvent( dontAskAgain.isSelected() ) );
		}

		// The Close button is added whether or not the feature panel was built, so the dialog
		// always has a way to close.
		JButton button = SBButtonBuilder.createPrimaryButton().setAction( new DefaultOkButtonAction( CLOSE_BUTTON_TEXT ) ).build();
		addDefaultButton( button );

		return infoPanel;
	}
}
