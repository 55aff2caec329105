/*
 * Shows the single file attachment of a REST multi-configuration test step's HTTP request, with
 * upload and remove actions on a toolbar above a card area. The card area switches between an
 * empty "choose file" prompt and a chip holding the attachment name. The actions change the
 * attachment through the shared AttachmentController and then call back fileUploaded or
 * fileRemoved here. Those callbacks swap the card and keep the two toolbar actions in opposite
 * enabled states. The panel also listens to the request's attachment change events, and the
 * initial card and action states come from whether the request already had attachments when the
 * panel was built.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest.file;

import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.support.RequestFileAttachment;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.FilledRoundLabelStyle;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

public class FileBinaryPanel extends SBPanel implements FilePanelUpdateListener, PropertyChangeListener {

    /**
     * Hover and default variants of the remove icon; AttachmentLabelListener swaps between them as
     * the pointer enters and leaves the chip's remove label.
     */
    private final ImageIcon hoveredIcon = SVGCollectionManager.getOrCreateImage("/remove-resource-icon.svg", SVGIconState.HOVERED);
    private final ImageIcon defaultIcon= SVGCollectionManager.getOrCreateImage("/remove-resource-icon.svg", SVGIconState.DEFAULT);

    /**
     * Card keys used both when adding the cards and in every show call, so the two places must use
     * the same constants.
     */
    private static final String EMPTY_FILE_PANEL_CARD = "empty_file_panel";
    private static final String FILLED_FILE_PANEL_CARD = "filled_file_panel";

    private static final String NO_FILES_UPLOADED_TEXT = "No Files Uploaded";
    private static final String CHOOSE_FILE_TEXT = "Choose File";

    private JPanel cardPanel;
    private CardLayout cardLayout;
    private JPanel attachmentsPanel;

    private RestMultiConfigurationTestStep testStep;

    /**
     * Toolbar actions whose enabled flags are kept opposite; the empty card's Choose File button
     * uses its own UploadFileAction instance, which none of the state updates here touch.
     */
    private UploadFileAction uploadAction;
    private RemoveFileAction removeAction;

    private AttachmentController attachmentController;

    public FileBinaryPanel(ProMultiConfigurationTestStep testStep) {
        // The cast means any step that is not a RestMultiConfigurationTestStep fails here with a
        // ClassCastException.
        this.testStep = (RestMultiConfigurationTestStep) testStep;
        // The controller must exist before buildUi, because the toolbar and the filled card both
        // query it while they are built.
        this.attachmentController = new AttachmentControllerImpl(this.testStep);
        buildUi();
    }

    private void buildUi() {
        setLayout(new BorderLayout());
        add(createToolbar(), BorderLayout.NORTH);
        createCardPanel();
        add(cardPanel, BorderLayout.CENTER);
        // Registered last, since propertyChange touches uploadAction and removeAction, which only
        // exist once createToolbar has run.
        registerAttachmentListener();
    }

    private JXToolBar createToolbar() {
        Border borderLayout = BorderFactory.createEmptyBorder(0, 8, 0, 8);
        MatteBorder borderColor = BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR);

        JXToolBar attachmentTopToolbar = UISupport.createToolbar();
        attachmentTopToolbar.setBorder(BorderFactory.createCompoundBorder(borderColor, borderLayout));
        // Keeps the toolbar's natural width but fixes its height at 30 pixels.
        attachmentTopToolbar.setPreferredSize(new Dimension(attachmentTopToolbar.getPreferredSize().width, 30));

        uploadAction = new UploadFileAction(attachmentController, this);
        // Upload starts enabled only when the request has no attachment, and remove starts with
        // the opposite state.
        uploadAction.setEnabled(!attachmentController.isRequestContainsAttachments());
        attachmentTopToolbar.add(UISupport.createToolbarButton(uploadAction));
        attachmentTopToolbar.addSpace(4);
        removeAction = new RemoveFileAction(attachmentController, this);
        removeAction.setEnabled(attachmentController.isRequestContainsAttachments());
        attachmentTopToolbar.add(UISupport.createToolbarButton(removeAction));
        return attachmentTopToolbar;
    }

    private void createCardPanel() {
        cardPanel = new SBPanel();
        cardPanel.setLayout(cardLayout = new CardLayout());
        cardPanel.add(createEmptyFilePanel(), EMPTY_FILE_PANEL_CARD);
        cardPanel.add(createFilledFilePanel(), FILLED_FILE_PANEL_CARD);
        // The initial card comes from the raw attachment count: one attachment gives the filled
        // card, zero gives the empty prompt.
        cardLayout.show(cardPanel, (testStep.getHttpRequest().getAttachments().length > 0 ? FILLED_FILE_PANEL_CARD : EMPTY_FILE_PANEL_CARD));
    }

    private JPanel createEmptyFilePanel() {
        // With "wrap" and a single centered column, the button goes on its own row below the
        // label, and both are centered in the panel.
        JPanel panel = new SBPanel(new MigLayout("wrap, al center center", "[center]", "[center]"));

        SBLabel noFilesUploadedTextLabel = SBLabelFactory.createDefaultLabel(NO_FILES_UPLOADED_TEXT)
                .labelSize(LabelSize.H5)
                .build();

        noFilesUploadedTextLabel.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/info_icon_default.svg")));
        // Puts the text to the left of the info icon.
        noFilesUploadedTextLabel.setHorizontalTextPosition(SwingConstants.LEFT);

        // This button is enabled even when an attachment exists, but UploadFileAction itself
        // refuses and only logs a warning in that case.
        UploadFileAction chooseFileAction = new UploadFileAction(attachmentController, this);

        SBButton chooseFileButton = SBButtonBuilder.createSecondaryButton()
                .setAction(chooseFileAction)
                .setText(CHOOSE_FILE_TEXT)
                .build();

        panel.add(noFilesUploadedTextLabel);
        panel.add(chooseFileButton);

        return panel;
    }

    private JPanel createFilledFilePanel() {

        attachmentsPanel = new SBPanel();
        // A single column that grows to fill the width, with a 12-pixel gap on each side.
        attachmentsPanel.setLayout(new MigLayout("", "12[grow,fill]12"));
        // Only a request that already has an attachment gets a chip at build time; later chips
        // come from fileUploaded.
        if (attachmentController.isRequestContainsAttachments()) {
            addAttachmentLabel(attachmentController.getFileAttachment().getName());
        }
        return attachmentsPanel;

    }

    private void registerAttachmentListener(){
        testStep.getHttpRequest().addAttachmentsChangeListener(this);
    }

    public AttachmentController getAttachmentController() {
        return attachmentController;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Reacts only to attachment events whose new value is a RequestFileAttachment; every other
        // event is ignored here.
        if (AbstractHttpRequest.ATTACHMENTS_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() instanceof RequestFileAttachment) {
            updateActionStates();
        }
    }

    private void updateActionStates() {
        // This path can only disable upload and enable remove; the reverse happens in showCard,
        // which fileRemoved triggers.
        if ((attachmentController.getFileAttachment() != null)) {
            uploadAction.setEnabled(false);
            removeAction.setEnabled(true);
        }
    }

    @Override
    public void fileUploaded(String path) {
        // The chip is added before the card switch, so the filled card already shows the new name
        // when it appears.
        addAttachmentLabel(path);
        showCard(false);
    }

    @Override
    public void fileRemoved() {
        // Clears every chip, which matches the single-attachment rule enforced by
        // UploadFileAction.
        attachmentsPanel.removeAll();
        showCard(true);
    }

    private void showCard(boolean isEmpty) {
        cardLayout.show(cardPanel, isEmpty ? EMPTY_FILE_PANEL_CARD : FILLED_FILE_PANEL_CARD);
        // For example, showCard(true) shows the empty prompt, disables remove and enables upload.
        removeAction.setEnabled(!isEmpty);
        uploadAction.setEnabled(isEmpty);
    }

    private void addAttachmentLabel(String title) {
        // The name takes the growing first column, "push" moves the remove icon to the right edge,
        // and there is 6 pixels of horizontal and 2 pixels of vertical padding.
        JPanel attachmentPanel = new SBPanel(new MigLayout("", "6[fill,grow]push[]6", "2[]2"));
        attachmentPanel.setBorder(new RoundedCornerBorder(FilledRoundLabelStyle.BORDER_COLOR, 8));

        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(title).build();
        label.setForeground(FilledRoundLabelStyle.FOREGROUND_COLOR);

        SBLabel removeAttachmentLabel = SBLabelFactory.createLabelWithIcon(defaultIcon).build();

        AttachmentLabelListener listener = new AttachmentLabelListener(removeAttachmentLabel);
        removeAttachmentLabel.addMouseListener(listener);
        removeAttachmentLabel.addMouseMotionListener(listener);

        // A minimum width of 10lp lets a long file name shrink instead of pushing the remove icon
        // out of the chip.
        attachmentPanel.add(label, "wmin 10lp");
        attachmentPanel.add(removeAttachmentLabel);

        attachmentsPanel.add(attachmentPanel);
    }

    /**
     * Makes the chip's icon label behave like a button: a release triggers removal, and enter and
     * exit swap the hover icon.
     */
    private class AttachmentLabelListener extends MouseAdapter {

        private final SBLabel iconLabel;

        public AttachmentLabelListener(SBLabel iconLabel) {
            this.iconLabel = iconLabel;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Calling actionPerformed directly skips the Action's enabled check, so
            // RemoveFileAction's own guard and confirmation dialog decide what happens; it ignores
            // the null event.
            removeAction.actionPerformed(null);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            iconLabel.setIcon(hoveredIcon);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            iconLabel.setIcon(defaultIcon);
        }
    }
}
