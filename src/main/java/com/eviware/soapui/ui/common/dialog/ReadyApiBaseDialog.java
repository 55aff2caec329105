/*
 * Provides an abstract base for modal dialogs owned by the main application frame, with a
 * subclass-supplied content area above a bottom bar that holds an optional help link on the left
 * and buttons on the right. The layout is built lazily: show runs doBeforeShow, which calls
 * initLayout once, and that in turn calls createFrameAndContent, which creates the buttons panel
 * before asking the subclass for its content. OK and Cancel actions end the dialog through
 * dialogApproved or dialogCancelled, and isApproved reports afterwards which of the two closed it.
 * Escape is bound to the cancel path.
 */
package com.eviware.soapui.ui.common.dialog;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

public abstract class ReadyApiBaseDialog extends JDialog {
    protected static final int BOTTOM_PANEL_BORDER_GAP = 20;
    public static final String CANCEL_ACTION_NAME = "Cancel";
    public static final String DEFAULT_OK_ACTION_NAME = "OK";

    /**
     * Empty padding of 20 on top, bottom and right and 0 on the left, placed under the 1-pixel
     * delimiter line in getDefaultBottomPanelBorder.
     */
    protected Border defaultEmptyBorder = BorderFactory.createEmptyBorder(BOTTOM_PANEL_BORDER_GAP, 0, BOTTOM_PANEL_BORDER_GAP, BOTTOM_PANEL_BORDER_GAP);

    /**
     * Set only by dialogApproved, so closing through Escape, Cancel or the window close button
     * leaves it false.
     */
    private boolean approved = false;
    /**
     * Guards initLayout so the content is built and added to the content pane at most once, even
     * if the dialog is shown repeatedly.
     */
    protected boolean layoutInitialized = false;

    protected JPanel buttonsPanel;
    protected SBButton cancelButton;
    protected String helpLinkText;
    protected String helpLinkUrl;
    protected JPanel helpLinkPanel;
    protected JPanel bottomPanel;

    public ReadyApiBaseDialog(String title, @Nullable Dimension preferredSize) {
        super(UISupport.getMainFrame());
        setModal(true);
        setTitle(title);
        setIconImages(UISupport.getFrameIcons());
        // A null preferred size leaves sizing to pack in initLayout.
        if (preferredSize!=null) {
            setPreferredSize(preferredSize);
        }
    }

    public ReadyApiBaseDialog(String caption, @Nullable Dimension preferredSize, @Nullable String helpLinkText, @Nullable String helpLinkUrl) {
        this(caption, preferredSize);
        this.helpLinkText = helpLinkText;
        this.helpLinkUrl = helpLinkUrl;
    }
    public ReadyApiBaseDialog(String caption, @Nullable Dimension preferredSize, @Nullable Dimension minimumSize, @Nullable String helpLinkText, @Nullable String helpLinkUrl) {
        this(caption, preferredSize, helpLinkText, helpLinkUrl);
        // Unlike preferredSize in the first constructor, minimumSize is passed on without a null
        // check.
        setMinimumSize(minimumSize);
    }

    protected Color getBottomPanelDelimeterColor() {
        return GlobalStyles.defaultBorderColor();
    }

    protected Color getDefaultBackgroundColor() {
        return GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR;
    }

    protected Border getDefaultBottomPanelBorder() {
        return new CompoundBorder(new MatteBorder(1, 0, 0, 0, getBottomPanelDelimeterColor()), defaultEmptyBorder );
    }

    protected JComponent createFrameAndContent() {
        JComponent frameAndContent;
        // The help link is shown only when both the text and the URL are set. If only one is
        // given, the panel stays hidden.
        boolean isHasHelpLink = helpLinkText != null && helpLinkUrl != null;

        // compose frame with content
        JPanel bodyWithLinkPanel = new SBPanel( new MigLayout( "wrap, hidemode 3", "24[grow, fill]24", "0[grow,fill]push[]0"));
        // The link component is created even when text or URL is null. Only its visibility depends
        // on isHasHelpLink.
        helpLinkPanel = new SBPanel( new MigLayout("wrap", "0[]0", "0[]0")   );
        helpLinkPanel.add( UISupport.createExternalSBLink(helpLinkUrl, helpLinkText));
        helpLinkPanel.setVisible(isHasHelpLink);

        // Must run before buildContent, because subclasses add buttons while building content and
        // addButton writes into buttonsPanel.
        buildButtonsPanel();

        // MigLayout hidemode 2 gives the hidden help link zero size. The push gap keeps the
        // buttons at the right edge, 20 pixels after the left side.
        bottomPanel = new SBPanel(new MigLayout("hidemode 2", "20[]push[]0", "0[]0"));
        bottomPanel.setBorder(getDefaultBottomPanelBorder());
        bottomPanel.add(helpLinkPanel);
        bottomPanel.add(buttonsPanel);

        JComponent contentComponent = buildContent();
        contentComponent.setBorder(buildContentBorder());
        contentComponent.setBackground(getDefaultBackgroundColor());
        // The body has a 24-pixel inset on each side. Its row constraints let the content row grow
        // and push the bottom panel down to the foot of the dialog.
        bodyWithLinkPanel.add( contentComponent );
        bodyWithLinkPanel.add(bottomPanel);
        frameAndContent = bodyWithLinkPanel;
        return frameAndContent;
    }

    protected void buildButtonsPanel() {
        buttonsPanel = new SBPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
    }

    protected Border buildContentBorder() {
        return new MatteBorder(1, 0, 0, 0, GlobalStyles.defaultBorderColor());
    }

    public abstract JComponent buildContent();

    /**
     * Returns true only on the call that actually builds the layout. Later calls do nothing and
     * return false.
     */
    public boolean initLayout() {
        if (!layoutInitialized) {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            getContentPane().add(createFrameAndContent());

            // pack runs after the content is added, so a null preferred size is resolved from the
            // content's own preferred sizes.
            pack();
            setResizable(false);
            // Registered on the root pane for the whole focused window, so Escape cancels
            // regardless of which child has focus.
            getRootPane().registerKeyboardAction(escapeKeyActionListener(),
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

            layoutInitialized = true;
            return true;
        } else {
            return false;
        }
    }

    protected ActionListener escapeKeyActionListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                dialogCancelled();
            }
        };
    }

    @Override
    public void show() {
        doBeforeShow();
        super.show();
    }

    protected void doBeforeShow() {
        initLayout();
        // Runs after initLayout, so the shown dialog ends up resizable even though initLayout set
        // it non-resizable.
        setResizable(true);
        UISupport.centerDialog(this);
    }

    public void addButton(JButton button) {
        // Requires createFrameAndContent to have run, because buttonsPanel is null before that.
        buttonsPanel.add(button);
    }

    protected JButton addDefaultButton() {
        return addDefaultButton(ButtonSize.MEDIUM);
    }

    protected JButton addDefaultButton(ButtonSize size) {
        JButton defaultButton = SBButtonBuilder.createPrimaryButton(size)
                        .setAction( new DefaultOkButtonAction())
                        .build();

        addDefaultButton(defaultButton);
        return defaultButton;
    }

    protected void addDefaultButton(JButton defaultButton) {
        addButton(defaultButton);
        // Making it the root pane's default button lets Enter trigger the OK action.
        getRootPane().setDefaultButton(defaultButton);
    }

    protected void setBottomPanelVisible(boolean visible) {
        // bottomPanel exists only after createFrameAndContent, so calls made before layout have no
        // effect.
        if (bottomPanel != null) {
            bottomPanel.setVisible(visible);
        }
    }

    protected void dialogCancelled() {
        dispose();
    }

    /**
     * Override to veto OK. DefaultOkButtonAction approves only when this returns true, and
     * otherwise leaves the dialog open.
     */
    protected boolean checkOkButtonConditions() {
        return true;
    }

    public void dialogApproved() {
        approved = true;
        dispose();
    }

    public boolean isApproved() {
        return approved;
    }

    public void addCancelButton() {
        addCancelButton(null, null);
    }

    public void addCancelButton(ButtonSize size) {
        addCancelButton(null, size);
    }

    public void addCancelButton(@Nullable Action action) {
        addCancelButton(action, null);
    }

    public void addCancelButton(@Nullable Action action, ButtonSize size) {
        // A null action falls back to a cancel action bound to this dialog, and a null size falls
        // back to MEDIUM. Each call replaces the cancelButton field with the new button.
        cancelButton =  SBButtonBuilder.createSecondaryButton()
                .setText("Cancel")
                .setAction(action != null ? action : new DefaultCancelButtonAction())
                .setSize(size != null ? size : ButtonSize.MEDIUM)
                .build();
        addButton(cancelButton);
    }

    /**
     * Adds the default OK button and a Cancel button. Subclasses call it from buildContent and
     * override it for other buttons.
     */
    protected void buildButtons() {
        addDefaultButton();
        addCancelButton();
    }

    public class DefaultCancelButtonAction extends AbstractAction {
        private final ReadyApiBaseDialog dialog;

        public DefaultCancelButtonAction() {
            // Binds the action to the enclosing dialog instance.
            this(ReadyApiBaseDialog.this);
        }

        /**
         * Cancels the given dialog, which may be another one than the enclosing dialog.
         */
        public DefaultCancelButtonAction(ReadyApiBaseDialog dialog) {
            super(CANCEL_ACTION_NAME);
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            dialog.dialogCancelled();
        }
    }

    public class DefaultOkButtonAction extends AbstractAction {
        private final ReadyApiBaseDialog dialog;

        public DefaultOkButtonAction() {
            this(DEFAULT_OK_ACTION_NAME);
        }

        public DefaultOkButtonAction(String title) {
            // Uses the enclosing dialog. For example, new DefaultOkButtonAction("Save") approves
            // this dialog under the label Save.
            this(ReadyApiBaseDialog.this, title);
        }

        /**
         * Approves the given dialog when its OK conditions hold.
         */
        public DefaultOkButtonAction(ReadyApiBaseDialog dialog, String title) {
            super(title);
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            if (dialog.checkOkButtonConditions()) {
                dialog.dialogApproved();
            }
        }
    }
}
