package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Warns that connection values holding an underscore may be refused by the JDK's URL parsing
 * unless the program runs with com.sun.jndi.ldapURLParsing=legacy. Callers call
 * setVisible(true), then read isWarningIgnored().
 */
public class DatabaseConnectionWizardWarningDialog extends ReadyApiBaseDialog {
    private static final String title = "Underscore in Connection Values";
    private static final String caption = "The connection values contain an underscore";
    private static final String text = "<html>Host names with an underscore are rejected by the Java URL parser unless "
            + "the program is started with -Dcom.sun.jndi.ldapURLParsing=legacy.<br>"
            + "Save the connection anyway?</html>";

    /**
     * Starts false, so closing the window without pressing a button keeps the wizard open.
     */
    private boolean warningIgnored = false;

    public DatabaseConnectionWizardWarningDialog() {
        super(title, new Dimension(550, 230));
        setModal(true);
    }

    @Override
    public JComponent buildContent() {
        addButton(SBButtonBuilder.createSecondaryButton()
                .setAction(new IgnoreAction())
                .build());

        addButton(SBButtonBuilder.createPrimaryButton()
                .setAction(new BackAction())
                .build());

        JPanel panel = new SBPanel();
        panel.setLayout(new MigLayout("wrap 1", "16[grow,fill]16", "16[]8[grow,fill]16"));
        panel.setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(0, 0, 16, 0),
                        BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Common.LIGHT_BORDER_COLOR)
                )
        );

        JLabel captionLabel = new JLabel(caption);
        captionLabel.setFont(FontFactory.createSemibold(16));
        JLabel info = new JLabel(text);
        info.setFont(FontFactory.createRegular(12));

        panel.add(captionLabel);
        panel.add(info);
        return panel;
    }

    public boolean isWarningIgnored() {
        return warningIgnored;
    }

    class IgnoreAction extends AbstractAction {
        IgnoreAction() {
            super("Save Anyway");
        }

        public void actionPerformed(ActionEvent e) {
            warningIgnored = true;
            setVisible(false);
        }
    }

    class BackAction extends AbstractAction {
        BackAction() {
            super("Back");
            putValue("buttonActionName", ButtonAction.TYPE.CANCEL);
        }

        public void actionPerformed(ActionEvent e) {
            warningIgnored = false;
            setVisible(false);
        }
    }
}
