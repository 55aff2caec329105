/*
 * Builds a panel where the user lists any number of directories: a label, a scrollable column of
 * folder rows and an add button below it. The constructor and each button click call
 * addNewFolderOption, which appends a FolderTextFieldWithRemove to both the inner panel and
 * advancedOptionFolders. The afterRemove callback of each row also edits that list. Remove buttons
 * are shown once there are two or more rows, and hidden on the last row left after a removal.
 * getAdvancedGrpcDirectoryPaths reads the list to produce the result.
 */
package com.welvitro.ready.ui.project.definitions.utils;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.FileTextField;
import com.welvitro.soapui.ui.components.FolderTextFieldWithRemove;
import com.welvitro.soapui.ui.components.LabelFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.VerticalLayout;

public class GrpcAdvancedOptionsPanel extends SBPanel{

    private static final String DIRECTORIES_LABEL = "Directories";
    private static final String ADD_DIRECTORIES = "Add Directories";
    private static final String SELECT_FOLDER = "Select folder";
    /**
     * Rows in the order they were added. The inner panel holds the same components. Both the
     * remove-button visibility checks and getAdvancedGrpcDirectoryPaths go by this list's size and
     * contents.
     */
    private final ArrayList<FolderTextFieldWithRemove> advancedOptionFolders = new ArrayList<>();

    public GrpcAdvancedOptionsPanel() {
        setLayout(new VerticalLayout());

        setBorder(BorderFactory.createEmptyBorder());

        var label = LabelFactory.createDefaultLabel(DIRECTORIES_LABEL);
        add(label);


        var foldersSelectorsPanel = new SBPanel();
        foldersSelectorsPanel.setLayout(new VerticalLayout(10));
        foldersSelectorsPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        var scrollPane = new JScrollPane(foldersSelectorsPanel);
        scrollPane.setPreferredSize(new Dimension(400, 150));
        add(scrollPane);

        JButton addDirectoriesButton = SBButtonBuilder
                .createSecondaryButton()
                .setAction(new AddDirectoryAction(foldersSelectorsPanel))
                .setCursor(Cursor.HAND_CURSOR)
                .build();

        addDirectoriesButton.setText(ADD_DIRECTORIES);

        var panel = new SBPanel();
        panel.setOpaque(false);
        panel.setLayout(new BorderLayout());
        panel.add(addDirectoriesButton, BorderLayout.WEST);
        panel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));

        add(panel);

        // Seeds one empty row. With only this row, showRemoveIfRequired returns early and makes no
        // showRemoveButton call.
        addNewFolderOption(foldersSelectorsPanel);
    }

    /**
     * Holds the inner row panel rather than looking it up, so each click appends its new row to
     * the same scrollable column the constructor built.
     */
    class AddDirectoryAction extends AbstractAction {

        private final JPanel foldersSelectorsPanel;

        public AddDirectoryAction(JPanel foldersSelectorsPanel) {
            super(ADD_DIRECTORIES);
            putValue(Action.SMALL_ICON, ImagePath.themed("/wizard_add_icon.svg"));
            this.foldersSelectorsPanel = foldersSelectorsPanel;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            addNewFolderOption(foldersSelectorsPanel);
        }

    }

    private void addNewFolderOption(JPanel foldersSelectorsPanel) {
        // The anonymous subclass keeps advancedOptionFolders in step with removals. For example,
        // with three rows, removing one leaves two that keep their buttons. Removing another
        // leaves one, whose remove button is hidden.
        var directoryTextField = new FolderTextFieldWithRemove(SELECT_FOLDER, SELECT_FOLDER ){
            public void afterRemove() {
                advancedOptionFolders.remove(this);
                if (advancedOptionFolders.size() == 1) {
                    advancedOptionFolders.get(0).hideRemoveButton();
                }
            }
        };

        advancedOptionFolders.add(directoryTextField);

        // The row is added to the list before this check, so the size includes it. Going from one
        // row to two calls showRemoveButton on both rows, including the first.
        showRemoveIfRequired();

        foldersSelectorsPanel.add(directoryTextField);
        // Revalidation makes the layout take in the new row, so the scroll pane can grow to show
        // it.
        foldersSelectorsPanel.revalidate();
    }

    private void showRemoveIfRequired() {
        if (advancedOptionFolders.size() == 1) {
            return;
        }
        advancedOptionFolders.forEach(FolderTextFieldWithRemove::showRemoveButton);
    }


    /**
     * Keeps row order and drops rows whose text is empty or whitespace. For example, texts "/a",
     * "" and "  " give ["/a"].
     */
    public List<String> getAdvancedGrpcDirectoryPaths() {
        return advancedOptionFolders
                .stream()
                .map(FileTextField::getText)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toList());
    }
}
