/*
 * Replaces the parent form component's layout with a read-only path field and a Browse button. The
 * button opens a multi-select chooser filtered to .pem and .crt files. After a choice, the field
 * lists every chosen path, the component's value is set to the first one, and an optional listener
 * receives all chosen files.
 */
package com.eviware.soapui.support.components;

import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CustomFileFormComponent extends FileFormComponent {
    private JButton browseButton;
    private JTextField filePathField;
    private Consumer<List<File>> certificateFilesSelectedListener;

    public CustomFileFormComponent(String accessibleName, String tooltip) {
        super(accessibleName, tooltip);
        initializeBrowseButton();
    }

    private void initializeBrowseButton() {
        setLayout(new BorderLayout());
        filePathField = new JTextField();
        // The field is read-only, so paths enter only through the chooser and the text stays in
        // step with the value set by handleBrowseAction.
        filePathField.setEditable(false);
        Border border = BorderFactory.createLineBorder(GlobalStyles.TextField.BORDER_COLOR, 1);
        filePathField.setBackground(GlobalStyles.TextField.ENABLED_COLOR);
        filePathField.setBorder(border);

        JPanel textFieldPanel = new JPanel(new BorderLayout());
        // Right padding of 10 pixels separates the text field from the Browse button on the east
        // side.
        textFieldPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        textFieldPanel.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);

        textFieldPanel.add(filePathField, BorderLayout.CENTER);
        add(textFieldPanel, BorderLayout.CENTER);

        browseButton = SBButtonBuilder.createSecondaryButton()
                .setSize(ButtonSize.EXTRA_SMALL)
                .setAction(new AbstractAction("Browse...") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        handleBrowseAction();
                    }
                })
                .build();
        add(browseButton, BorderLayout.EAST);
    }

    /**
     * Only one listener is kept: a new call replaces it, and null disables the callback.
     */
    public void setCertificateFilesSelectedListener(Consumer<List<File>> listener) {
        this.certificateFilesSelectedListener = listener;
    }

    private void handleBrowseAction() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Select Certificate File(s)");
        fileChooser.setFileFilter(new FileNameExtensionFilter("Certificate Files (*.pem, *.crt)", "pem", "crt"));
        fileChooser.setMultiSelectionEnabled(true);

        // A null parent centers the dialog on the screen rather than over this component.
        int result = fileChooser.showOpenDialog(null);

        // Cancelling or closing the dialog leaves the field, the value and the listener untouched.
        if (result == JFileChooser.APPROVE_OPTION) {
            File[] selectedFiles = fileChooser.getSelectedFiles();
            if (selectedFiles.length > 0) {
                // With files a.pem and b.crt chosen, the field shows both absolute paths joined by
                // ", ", while setValue receives only the path of a.pem.
                filePathField.setText(Arrays.stream(selectedFiles)
                        .map(File::getAbsolutePath)
                        .collect(Collectors.joining(", ")));
                setValue(selectedFiles[0].getAbsolutePath());
                if (certificateFilesSelectedListener != null) {
                    certificateFilesSelectedListener.accept(Arrays.asList(selectedFiles));
                }
            }
        }
    }
}
