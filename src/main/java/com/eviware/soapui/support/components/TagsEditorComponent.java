/*
 * A Swing panel that lets a user view, add, rename and delete a project's tags, and shows how many
 * test cases and test suites carry each tag. The table model stores no rows: it reads tags from
 * the project on every call, so after each change the code fires a data-changed event to make the
 * table re-read them. The constructor registers one listener on the project and one on each test
 * case present at that moment, and release removes them again. The toolbar button and the Delete
 * key share one delete action, which is enabled only while a row is selected.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.tags.Tag;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.project.ProjectTagListener;
import com.eviware.soapui.model.testsuite.TestCaseListener;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class TagsEditorComponent extends SBPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(TagsEditorComponent.class);
    private static final Color defaultBorderColor = GlobalStyles.defaultBorderColor();
    private static final String DELETE_TAG_ACTION = "delete";
    /**
     * MigLayout constraint that fixes both toolbar buttons at exactly 24 by 24 pixels.
     */
    private static final String TOOLBAR_BUTTON_CONSTRAINT = "w 24!, h 24!";
    private final WsdlProject project;
    /**
     * Created in buildToolbar and reused by buildTagTable for the Delete key binding and the
     * selection listener, so buildToolbar has to run first, as buildUI does.
     */
    private DeleteTagAction deleteTagAction;
    private final ProjectTagListener projectTagListener;
    private final TestCaseListener testCaseListener;
    private TagsTable tagsTable;
    private ProjectTagsTableModel tagsTableModel;

    /**
     * The UI is built before the listeners are registered because every listener callback calls
     * tagsTableModel, which exists only after buildTagTable has run.
     */
    public TagsEditorComponent(WsdlProject project) {
        this.project = project;
        buildUI();
        projectTagListener = new InternalProjectTagListener();
        project.addProjectTagListener(projectTagListener);
        testCaseListener = new InternalTestCaseListener();
        for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
            for (WsdlTestCase testCase : testSuite.getTestCaseList()) {
                testCase.addTestCaseListener(testCaseListener);
            }
        }
    }

    private void buildUI() {
        // With wrap, each added component takes its own row: toolbar, then the table (the only
        // growing row), then the help link, with 2-pixel side gaps and 8-pixel gaps between rows.
        setLayout(new MigLayout("wrap", "2[grow, fill]2", "8[]8[grow, fill]8[]8"));
        add(buildToolbar(), "h 24!");
        add(buildTagTable());
        add(UISupport.createExternalSBLink("/soapui/ui/suite.html#tags",
                messages.get("TagsEditorComponent.Learn.About.Label")));
    }

    private JComponent buildToolbar() {
        // Columns hold the add button, an 8-pixel gap, the delete button, then a growing filler
        // column that keeps both buttons at the left.
        JPanel toolbar = new SBPanel(new MigLayout("", "0[]8[]0[fill, grow]0", "0[]0"));
        toolbar.setBorder(BorderFactory.createEmptyBorder());
        AddTagAction addTagAction = new AddTagAction();
        JButton addTagButton = SBButtonBuilder.createIconButton(addTagAction).build();
        toolbar.add(addTagButton, TOOLBAR_BUTTON_CONSTRAINT);
        deleteTagAction = new DeleteTagAction();
        JButton deleteTagButton = SBButtonBuilder.createIconButton(deleteTagAction).build();
        // Starts disabled because the table starts with nothing selected; the selection listener
        // in buildTagTable turns it on and off from then on.
        deleteTagAction.setEnabled(false);
        toolbar.add(deleteTagButton, TOOLBAR_BUTTON_CONSTRAINT);
        return toolbar;
    }

    private JComponent buildTagTable() {
        tagsTableModel = new ProjectTagsTableModel();
        tagsTable = new TagsTable(tagsTableModel);
        // Pressing Delete while the table has focus runs the same action as the toolbar button,
        // and Swing skips the binding while that action is disabled.
        tagsTable.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                DELETE_TAG_ACTION);
        tagsTable.getActionMap().put(DELETE_TAG_ACTION, deleteTagAction);
        tagsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                deleteTagAction.setEnabled(tagsTable.getSelectedRowCount() > 0);
            }
        });
        CommonJScrollPane scrollPane = new CommonJScrollPane(tagsTable);
        scrollPane.setBorder(BorderFactory.createLineBorder(defaultBorderColor));
        scrollPane.getViewport().addChangeListener(new ViewportChangeListener());
        // Fixes the header height at 24 pixels, matching the row height set in TagsTable.
        tagsTable.getTableHeader().setPreferredSize(new Dimension(scrollPane.getWidth(), 24));
        return scrollPane;
    }

    /**
     * Removes the listeners the constructor added, so the project and its test cases stop calling
     * back into this panel; it walks the test cases the project holds at the time of this call.
     */
    public void release() {
        if (projectTagListener != null) {
            project.removeProjectTagListener(projectTagListener);
        }
        if (testCaseListener != null) {
            for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
                for (WsdlTestCase testCase : testSuite.getTestCaseList()) {
                    testCase.removeTestCaseListener(testCaseListener);
                }
            }
        }
    }

    /**
     * Returns true when StringUtils accepts the name; otherwise it shows an error with the name
     * formatted into the message and returns false, so callers only need to return.
     */
    private boolean isValidTagName(String tagName) {
        if (StringUtils.isValidTagName(tagName)) {
            return true;
        }
        UISupport.showErrorMessage(String.format(messages.get("TagsEditorComponent.Tag.Incorrect.Name"), tagName));
        return false;
    }

    private class AddTagAction extends AbstractAction {
        public AddTagAction() {
            putValue("SmallIcon", ImagePath.themed("/add.svg"));
            putValue("ShortDescription", messages.get("TagsEditorComponent.Add.Tag.Button.Tooltip"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String tagName = UISupport.prompt(messages.get("TagsEditorComponent.Add.Tag.Question"),
                    messages.get("TagsEditorComponent.Add.Tag.Title"), "");
            // A null answer from the prompt is treated as cancel, and nothing changes.
            if (tagName == null || !isValidTagName(tagName)) {
                return;
            }
            // For a duplicate name, nothing is added; instead the table selects and scrolls to the
            // row whose cell text matches the name, ignoring case.
            if (project.tagExists(tagName)) {
                UISupport.showErrorMessage(String.format(messages.get("TagsEditorComponent.Tag.Exists.Error"), tagName));
                tagsTable.requestFocusFor(tagName);
            } else {
                project.addTag(tagName);
                tagsTableModel.fireTableDataChanged();
            }
        }
    }

    private class DeleteTagAction extends AbstractAction {
        public DeleteTagAction() {
            putValue("SmallIcon", ImagePath.themed("/delete.svg"));
            putValue("ShortDescription", messages.get("TagsEditorComponent.Delete.Tag.Button.Tooltip"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The selected view row is converted to a model row because the table is sorted by
            // name: view row 0 may be model row 3. TagsTable allows single selection only, so
            // getSelectedRow is the whole selection.
            int rowIndex = tagsTable.convertRowIndexToModel(tagsTable.getSelectedRow());
            Tag selectedTag = (Tag) tagsTableModel.getValueAt(rowIndex, 0);
            String selectedTagId = project.getTagId(selectedTag);
            // The confirmation text depends on whether the tag is still assigned; the Tag itself
            // fills the format placeholder through its string form.
            String question = project.isTagAssigned(selectedTagId) ? messages
                    .get("TagsEditorComponent.Delete.Assigned.Tag.Confirm.Question") : messages
                    .get("TagsEditorComponent.Delete.Tag.Confirm.Question");
            if (!UISupport.confirm(String.format(question, selectedTag),
                    messages.get("TagsEditorComponent.Delete.Tag.Confirm.Title"))) {
                return;
            }
            project.removeTag(selectedTagId);
            tagsTableModel.fireTableDataChanged();
        }
    }

    /**
     * Any tag change on the project redraws the whole table, so names and both count columns are
     * recomputed together.
     */
    private class InternalProjectTagListener implements ProjectTagListener {
        @Override
        public void tagAdded(String tagId) {
            tagsTableModel.fireTableDataChanged();
        }

        @Override
        public void tagRemoved(String tagId) {
            tagsTableModel.fireTableDataChanged();
        }

        @Override
        public void tagRenamed(String oldName, String newName) {
            tagsTableModel.fireTableDataChanged();
        }
    }

    /**
     * Assigning a tag to a test case or removing it changes the count columns, so these events
     * also refresh the table.
     */
    private class InternalTestCaseListener implements TestCaseListener {
        @Override
        public void tagAssigned(String tagId) {
            tagsTableModel.fireTableDataChanged();
        }

        @Override
        public void tagRemoved(String tagId) {
            tagsTableModel.fireTableDataChanged();
        }
    }

    /**
     * Keeps the scroll pane border in step with the vertical scroll bar: a full box while it
     * shows, and no right edge while it is hidden.
     */
    private class ViewportChangeListener implements ChangeListener {
        private final Border visibleScrollBarBorder = BorderFactory.createLineBorder(defaultBorderColor);
        private final Border hiddenScrollBarBorder = BorderFactory.createMatteBorder(1, 1, 1, 0,
                defaultBorderColor);

        @Override
        public void stateChanged(ChangeEvent e) {
            JViewport viewport = (JViewport) e.getSource();
            // This cast holds because the listener is only added to the viewport of the table's
            // own scroll pane.
            CommonJScrollPane scrollPane = (CommonJScrollPane) viewport.getParent();
            boolean hidden = !scrollPane.getVerticalScrollBar().isVisible();
            if (hidden) {
                scrollPane.setBorder(hiddenScrollBarBorder);
            } else {
                scrollPane.setBorder(visibleScrollBarBorder);
            }
        }
    }

    /**
     * Three columns: name, number of test cases and number of test suites; the third is appended
     * to the two columns the TagsTableModel constructor receives.
     */
    private class ProjectTagsTableModel extends TagsTableModel {
        public ProjectTagsTableModel() {
            super(messages.get("TagsEditorComponent.Column.Name"),
                    messages.get("TagsEditorComponent.Column.AssignedToTestCases"));
            columns.add(messages.get("TagsEditorComponent.Column.AssignedToTestSuites"));
        }

        @Override
        public int getRowCount() {
            return project.getTags().size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 1:
                    return getAssignedToTestCasesValue(rowIndex);
                case 2:
                    return getAssignedToTestSuitesValue(rowIndex);
                default:
                    // A row index is a position in the iteration order of project.getTags(), which
                    // is copied to a new array on each call; column 0 and both count columns rely
                    // on that order being the same across calls.
                    return project.getTags().toArray()[rowIndex];
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // The edited text is the new name; an invalid name shows an error and leaves the tag
            // as it was.
            String newTagName = (String) aValue;
            if (!isValidTagName(newTagName)) {
                return;
            }
            Tag tag = (Tag) getValueAt(rowIndex, 0);
            String tagId = project.getTagId(tag);
            project.setTagName(tagId, newTagName);
        }

        /**
         * Counts test cases in every suite that carry the tag, checking hasTags before the lookup.
         * Example: two test cases in one suite and one in another give "3"; zero is shown as "-".
         */
        String getAssignedToTestCasesValue(int rowIndex) {
            Tag tag = (Tag) project.getTags().toArray()[rowIndex];
            String tagId = project.getTagId(tag);
            int value = 0;
            for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
                for (WsdlTestCase testCase : testSuite.getTestCaseList()) {
                    if (testCase.hasTags() && testCase.isTagAssigned(tagId)) {
                        value++;
                    }
                }
            }
            return value == 0 ? "-" : String.valueOf(value);
        }

        /**
         * Counts only suites whose own tags include the tag; tags on their test cases are not
         * counted here. Zero is shown as "-".
         */
        String getAssignedToTestSuitesValue(int rowIndex) {
            Tag tag = (Tag) project.getTags().toArray()[rowIndex];
            String tagId = project.getTagId(tag);
            int value = 0;
            for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
                if (testSuite.hasTags() && testSuite.isTagAssigned(tagId)) {
                    value++;
                }
            }
            return value == 0 ? "-" : String.valueOf(value);
        }
    }
}
