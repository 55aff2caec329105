/*
 * Abstract modal dialog that places subclass content from buildContent in a bordered panel above a
 * bottom bar. The bar holds an optional help link, a checkbox panel and the OK/Cancel buttons.
 * Constructors only record settings and create the actions; init builds the Swing layout on the
 * first setVisible call and never rebuilds it. setVisible wraps showing or hiding with before and
 * after hooks and recenters each time. OK and Cancel dispose the dialog only when handleOk or
 * handleCancel returns true, so subclasses can keep it open.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.components.JButtonBar;
import com.welvitro.ready.ui.style.ModalDialogStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public abstract class FlatDialog extends JDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(FlatDialog.class);

    /**
     * Stays null until init runs, so modifyButtons must only be called after the dialog has been
     * shown once.
     */
    protected JButtonBar buttons = null;
    protected JPanel buildContentPanel = null;

    private final String helpUrl;
    /**
     * Default caption. A non-empty helpLabel argument replaces it; without one, a non-empty title
     * produces a title-based label instead.
     */
    private String helpLabel = messages.get("FlatDialog.Caption.Help");
    private final boolean okAndCancel;

    /**
     * Guards init, so the panels are added to the content pane only once.
     */
    private boolean initialized = false;
    private OKAction okAction;
    /**
     * Null when okAndCancel is false; setCancelButtonLabel needs it to be set.
     */
    private CancelAction cancelAction;

    /**
     * When cleared before the first setVisible, init skips pack and sizing is left to the subclass
     * or caller.
     */
    private boolean isPack = true;

    /**
     * Empty panel created in init beside the buttons; subclasses can fill it once init has run.
     */
    protected JPanel checkBoxPanel = null;

    public FlatDialog(String title, String description, String helpUrl) {
        this(title, description, helpUrl, true);
    }

    public FlatDialog(String title, String description, String helpUrl, boolean okAndCancel) {
        this(UISupport.getMainFrame(), title, description, helpUrl, okAndCancel);
    }

    public FlatDialog(String title, String description, String helpUrl, boolean okAndCancel, boolean showIconInDescription) {
        //showIconInDescription is not used
        this(UISupport.getMainFrame(), title, description, helpUrl, okAndCancel);
    }

    public FlatDialog(Frame mainFrame, String title, String description, String helpUrl, boolean okAndCancel) {
        this(mainFrame, title, description, helpUrl, null, okAndCancel);
    }

    public FlatDialog(String title, String description, String helpUrl, String helpLabel, boolean okAndCancel) {
        this(UISupport.getMainFrame(), title, description, helpUrl, helpLabel, okAndCancel);
    }

    public FlatDialog(String title, String description, String helpUrl, String helpLabel, boolean okAndCancel, boolean showIconInDescription) {
        this(UISupport.getMainFrame(), title, description, helpUrl, helpLabel, okAndCancel);
    }

    public FlatDialog(Frame mainFrame, String title, String description, String helpUrl, String helpLabel, boolean okAndCancel) {
        // The third argument makes the dialog modal.
        super(mainFrame, title, true);

        this.helpUrl = helpUrl;
        if (!StringUtils.isNullOrEmpty(helpLabel)) {
            this.helpLabel = helpLabel;
        }
        this.okAndCancel = okAndCancel;
        okAction = new OKAction();

        if (okAndCancel) {
            cancelAction = new CancelAction();
        }

        // Tests the argument, not the field. For example, with helpLabel null and title "Add
        // WADL", the label becomes the BaseHelpLabel message formatted with "Add WADL".
        if (StringUtils.isNullOrEmpty(helpLabel) && !StringUtils.isNullOrEmpty(title)) {
            this.helpLabel = String.format(messages.get("FlatDialog.Caption.BaseHelpLabel"), title);
        }
    }

    public void setOkButtonLabel(String newLabel) {
        okAction.putValue(AbstractAction.NAME, newLabel);
    }

    /**
     * Only valid when the dialog was built with okAndCancel true.
     */
    public void setCancelButtonLabel(String newLabel) {
        cancelAction.putValue(AbstractAction.NAME, newLabel);
    }

    public void setOkButtonEnabled(boolean enabled) {
        okAction.setEnabled(enabled);
    }

    /**
     * Synchronized together with the initialized flag, so concurrent or repeated calls build the
     * layout once.
     */
    protected synchronized void init() {
        if (initialized) {
            return;
        }

        JPanel contentPanel;
        // Outer panel with 10px insets and one growing column; the subclass content goes inside a
        // line-bordered inner panel with zero insets.
        contentPanel = new SBPanel(new MigLayout("wrap", "10[grow, fill]10", "10[]10"));
        contentPanel.setBorder(BorderFactory.createEmptyBorder());

        buildContentPanel = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        buildContentPanel.setBorder(BorderFactory.createLineBorder(ModalDialogStyle.BORDER_COLOR));
        contentPanel.add(buildContentPanel, "gaptop, h 100%, growx");

        // buildContent is called only here, once per dialog, and takes on the outer panel's
        // background.
        Component buildContent = buildContent();
        buildContent.setBackground(contentPanel.getBackground());
        buildContentPanel.add(buildContent, "gaptop, h 100%, growx");

        JPanel controlPanel = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]12"));
        controlPanel.setBorder(BorderFactory.createEmptyBorder());

        // Default columns hold the checkbox panel and growing buttons. A help URL switches to
        // three columns, with the link first and a push gap before the buttons.
        JPanel buttonPanel = new SBPanel(new MigLayout("wrap", "20[]0[grow, fill]20", "12[]0"));
        buttonPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, ModalDialogStyle.BORDER_COLOR));

        // Actions are created in the constructor but bound to buttons only here, so label and
        // enabled changes made earlier still show up.
        buttons = UISupport.initDialogActions(buildActions(okAndCancel), this);
        if (!StringUtils.isNullOrEmpty(helpUrl)) {
            buttonPanel.setLayout(new MigLayout("wrap", "20[]12[]push[]20", "12[]0"));
            buttonPanel.add(UISupport.createExternalSBLink(helpUrl, helpLabel));
        }

        checkBoxPanel = new SBPanel();
        buttonPanel.add(checkBoxPanel);
        buttonPanel.add(buttons, "gaptop, growx");

        controlPanel.add(buttonPanel, "gaptop, growx");

        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(controlPanel, BorderLayout.SOUTH);

        // Packed after every component is added, so the preferred size covers all of them.
        if (isPack) {
            pack();
        }

        initialized = true;
    }

    public void setPack(boolean isPack) {
        this.isPack = isPack;
    }

    protected void modifyButtons() {
        if (buttons.getComponents() != null) {
            for (int i = 0; i < buttons.getComponents().length; i++) {
                // Every component in the button bar gets a fixed 80x28 preferred size.
                buttons.getComponent(i).setPreferredSize(new Dimension(80, 28));
            }
        }
    }

    protected abstract Component buildContent();

    /**
     * With okAndCancel, Cancel is added before OK, and OK becomes the default action tagged as the
     * OK button type; otherwise only OK is listed.
     */
    public ActionList buildActions(boolean okAndCancel) {
        DefaultActionList actions = new DefaultActionList("Actions");

        if (okAndCancel && cancelAction != null) {
            actions.addAction(cancelAction);
            actions.setDefaultAction(okAction);
            okAction.putValue("buttonActionName", ButtonAction.TYPE.OK);
        }

        actions.addAction(okAction);
        return actions;
    }

    protected abstract boolean handleOk();

    public void setVisible(boolean b) {
        // init runs first so components exist before any hook or centering.
        init();

        if (b) {
            beforeShow();
        } else {
            beforeHide();
        }

        centerDialog();

        // The dialog is modal, so showing blocks here until it is hidden or disposed; afterShow
        // therefore runs only after it closes.
        super.setVisible(b);

        if (b) {
            afterShow();
        } else {
            afterHide();
        }
    }

    protected void centerDialog() {
        UISupport.centerDialog(this);
    }

    protected void afterHide() {
    }

    protected void afterShow() {
    }

    protected void beforeHide() {
    }

    protected void beforeShow() {
    }

    /**
     * By default Cancel always closes the dialog.
     */
    protected boolean handleCancel() {
        return true;
    }

    protected final class OKAction extends AbstractAction {
        public OKAction() {
            super(messages.get("FlatDialog.Button.Ok"));
        }

        public void actionPerformed(ActionEvent e) {
            // A false result from handleOk keeps the dialog open, for example to let the user
            // correct input.
            if (handleOk()) {
                dispose();
            }
        }
    }

    protected final class CancelAction extends AbstractAction {
        public CancelAction() {
            super(messages.get("FlatDialog.Button.Cancel"));
        }

        public void actionPerformed(ActionEvent e) {
            if (handleCancel()) {
                dispose();
            }
        }
    }
}
