/*
 * Base for the pop-up form that obtains an OAuth token. getComponent produces an undecorated
 * JDialog, and getDialog produces a titled SimpleDialog with description and help URL. Both run
 * the same order: start the status-change manager, bind a form to the profile, let the subclass
 * populate it, initialise the token status, show the current status, then build the dialog and
 * hook updateOnShow to it. Both store the dialog in accessTokenPopupDialog, which
 * closeGetAccessTokenDialog hides and disposes.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.DataEntry.ConfigEnumDisplayStrings;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.jgoodies.binding.PresentationModel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public abstract class OAuthGetTokenForm {
    /**
     * Seven columns: 7dlu margins at both ends, two preferred-width left-aligned columns separated
     * by 10dlu gaps, and a last column at least 112dlu wide or its preferred width if larger.
     */
    protected static final String GET_ACCESS_TOKEN_FORM_LAYOUT = "7dlu:none,left:pref,10dlu,left:pref,10dlu,left:MAX(112dlu;pref),7dlu";
    protected static final Color CARD_BORDER_COLOR = new Color(121, 121, 121);
    protected static final ConfigEnumDisplayStrings enumStrings = ConfigEnumDisplayStrings.getInstance();
    /**
     * A null icon, so default feedback removes any icon from the status label.
     */
    static final ImageIcon DEFAULT_ICON = null;
    protected JLabel accessTokenStatusText;
    protected JDialog accessTokenPopupDialog;

    public JDialog getComponent() {
        initStatusChangeManager();
        SimpleBindingForm accessTokenForm = createSimpleBindingForm(getProfile());
        // false selects the undecorated pop-up layout; getDialog passes true.
        populateGetAccessTokenForm(accessTokenForm, false);
        initTokenStatus();
        // setOAuth2StatusFeedback writes to accessTokenStatusText, so the label must be set by the
        // time this runs, after the subclass has populated the form.
        setOAuth2StatusFeedback(getTokenStatus());
        accessTokenPopupDialog = createGetAccessTokenPopupForm(accessTokenForm.getPanel());
        // componentShown fires on every showing, so updateOnShow runs each time the dialog
        // appears.
        accessTokenPopupDialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                super.componentShown(e);
                updateOnShow();
            }
        });
        return accessTokenPopupDialog;
    }

    public JDialog getDialog() {
        initStatusChangeManager();
        SimpleBindingForm accessTokenForm = createSimpleBindingForm(getProfile());
        populateGetAccessTokenForm(accessTokenForm, true);
        initTokenStatus();
        setOAuth2StatusFeedback(getTokenStatus());
        accessTokenPopupDialog = new SimpleDialog(getFormDialogTitle(), getFormDialogDescription(), getHelpUrl(), true) {
            @Override
            protected Component buildContent() {
                Component result = accessTokenForm.getPanel();
                result.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
                return new JScrollPane(result, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            }

            @Override
            protected boolean handleOk() {
                // Returns true without any checks on the entered values.
                return true;
            }
        };
        accessTokenPopupDialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                super.componentShown(e);
                updateOnShow();
            }
        });
        return accessTokenPopupDialog;
    }

    abstract void initTokenStatus();

    abstract void populateGetAccessTokenForm(SimpleBindingForm accessTokenForm, boolean forDialog);

    abstract AuthEntries.OAuthCommonAuthEntry getProfile();

    abstract AccessTokenStatusConfig.Enum getTokenStatus();

    abstract String getFormDialogName();

    abstract String getFormDialogTitle();

    abstract String getHelpUrl();

    abstract String getFormDialogDescription();

    abstract void initStatusChangeManager();

    abstract void updateOnShow();

    abstract void release();

    private SimpleBindingForm createSimpleBindingForm(AuthEntries.OAuthCommonAuthEntry profile) {
        // The form's fields bind to properties of the given profile bean through this model.
        PresentationModel presentationModel = new PresentationModel(profile);
        final String columnsSpecs = GET_ACCESS_TOKEN_FORM_LAYOUT;
        final Border border = BorderFactory.createLineBorder(CARD_BORDER_COLOR, 1);
        return new SimpleBindingForm(presentationModel, columnsSpecs, border);
    }

    private JDialog createGetAccessTokenPopupForm(JPanel accessTokenFormPanel) {
        JDialog accessTokenFormDialog = new JDialog();
        accessTokenFormDialog.setName(getFormDialogName());
        accessTokenFormDialog.setTitle(getFormDialogTitle());
        accessTokenFormDialog.setIconImages(UISupport.getFrameIcons());
        // No native title bar or frame, so the dialog shows only the scroll pane.
        accessTokenFormDialog.setUndecorated(true);
        accessTokenFormDialog.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        JScrollPane scrollPane = new JScrollPane(accessTokenFormPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Preferred size of 400 by 800 pixels; scroll bars appear only when the form's content
        // exceeds the visible area.
        scrollPane.setPreferredSize(new Dimension(400, 800));
        accessTokenFormDialog.getContentPane().add(scrollPane);
        return accessTokenFormDialog;
    }

    protected void setOAuth2StatusFeedback(AccessTokenStatusConfig.Enum status) {
        // A null status clears the label and then closes the dialog.
        if (status == null) {
            setDefaultFeedback();
        } else {
            String statusString = ConfigEnumDisplayStrings.getInstance().accessTokenStatus
                    .toDisplayString(status);
            // Statuses with no mapping below keep their display text but show no icon.
            Icon statusIcon = null;
            if (status == AccessTokenStatusConfig.WAITING_FOR_AUTHORIZATION) {
                statusIcon = OAuth2TokenRow.WAIT_ICON;
            } else if (status == AccessTokenStatusConfig.RECEIVED_AUTHORIZATION_CODE
                    || status == AccessTokenStatusConfig.RETRIEVED_FROM_SERVER) {
                statusIcon = OAuth2TokenRow.SUCCESS_ICON;
            } else if (status == AccessTokenStatusConfig.RETRIEVAL_CANCELED) {
                statusIcon = OAuth2TokenRow.FAIL_ICON;
            }
            accessTokenStatusText.setText(statusString);
            accessTokenStatusText.setIcon(statusIcon);
        }
    }

    private void setDefaultFeedback() {
        accessTokenStatusText.setText("");
        accessTokenStatusText.setIcon(DEFAULT_ICON);
        // Deferred to the event queue, so the close runs after the current event and acts on
        // whatever dialog accessTokenPopupDialog holds at that time.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                closeGetAccessTokenDialog();
            }
        });
    }

    protected void closeGetAccessTokenDialog() {
        // Does nothing before a dialog has been built.
        if (accessTokenPopupDialog != null) {
            accessTokenPopupDialog.setVisible(false);
            accessTokenPopupDialog.dispose();
        }
    }
}
