/*
 * Shows a fixed message that the remote project cannot be loaded and offers "Continue & Merge" or
 * cancel. buildContent places an error panel inside a padded outer panel, with an icon and a title
 * on the first row and the explanation below the title. The two buttons use the base dialog's
 * default OK and cancel actions.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class LoadRemoteProjectErrorDialog  extends ReadyApiBaseDialog {

    private static final int dialogWidth = 600;
    private static final int dialogHeight = 320;

    private static final Color errorColor = Color.decode("#F8E5E5");

    public LoadRemoteProjectErrorDialog() {
        super("Unable to Load Remote Project", new Dimension(dialogWidth, dialogHeight));
    }

    @Override
    protected Border getDefaultBottomPanelBorder() {
        // 16px above and below the buttons and 8px on the right, with no left inset.
        return BorderFactory.createEmptyBorder(16, 0, 16, 8);
    }

    @Override
    public JComponent buildContent() {
        var panel = new SBPanel();

        panel.setLayout(new MigLayout("wrap", "16[grow,fill]16", "16[grow,fill]16"));

        // Two columns: the first sized to the icon, the second growing; with wrap, every second
        // component starts a new row.
        var errorPanel = new SBPanel(new MigLayout("wrap", "10[]10[grow,fill]10", "10[]10[grow,fill]10"));

        var iconLabel = new JLabel(loadErrorIcon());
        errorPanel.add(iconLabel);

        var errorTitle = new JLabel("We are unable to load the remote project");
        errorTitle.setFont(FontFactory.createSemibold(16));
        errorTitle.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        errorPanel.add(errorTitle);

        // An empty cell under the icon pushes the explanation into the second column, so it lines
        // up with the title.
        errorPanel.add(new JLabel());

        // Wrapping the text in html lets the label break long lines and honour the br tags.
        var errorText = new JLabel("<html>"
                + "The remote project contains issues that cannot be automatically resolved. "
                + "In order to successfully merge with the local project, it is recommended that you address these issues separately."
                + "<br><br>By clicking “Continue & Merge”, these projects will be merged using the local version to resolve conflicts. "
                + "However, doing so may result in lost work in the remote project."
                + "</html>");

        errorText.setFont(FontFactory.createRegular(14));
        errorText.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        errorPanel.add(errorText);

        panel.add(errorPanel);

        addButton(SBButtonBuilder.createPrimaryButton()
                .setAction(new DefaultOkButtonAction(this, "Continue & Merge"))
                .build());
        addButton(SBButtonBuilder.createSecondaryButton()
                .setAction(new DefaultCancelButtonAction(this))
                .build());

        return panel;
    }

    private Icon loadErrorIcon() {
        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/exclamation_circle.svg"));
    }

}
