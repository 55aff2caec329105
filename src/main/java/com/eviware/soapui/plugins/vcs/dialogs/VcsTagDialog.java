/*
 * Lists the project's existing tags and creates new ones. getDialogSections adds a single-column
 * tag table and a new-tag name field to the base sections and sets the OK label. fetchTags
 * supplies the tags in sorted order, falling back to an empty list after showing an error.
 * handleOk creates a tag from the field, refreshes the table on success, clears the field and
 * always returns false.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("serial")
public class VcsTagDialog extends VcsSimpleDialog {

    /**
     * This class's own message bundle, used for all of its texts.
     */
    protected final static MessageSupport messages = MessageSupport.getMessages(VcsTagDialog.class);
    /**
     * Both fields are created while getDialogSections builds the panels, so handleOk and
     * refreshTagList depend on the content having been built.
     */
    private TagListTableModel tagListModel;
    private JTextField tagNameField;

    public VcsTagDialog(WsdlProjectPro project) {

        super(project, messages.get("VcsTagDialog.dialog.title"), messages.get("VcsTagDialog.dialog.description"), null, true);
        // The size is fixed at 500x600 px once the base dialog exists.
        setSize(500, 600);
    }

    private JPanel createTagListPanel() {
        JPanel panel = new SBPanel(new MigLayout("", "8[grow,fill]8", "8[grow,fill]8"));
        // Tags are fetched while the content is built, so a fetch error appears as a message box
        // at that point.
        tagListModel = new TagListTableModel(fetchTags());
        JTable historyTable = new JTable(tagListModel);
        panel.add(new CommonJScrollPane(historyTable));
        panel.setName(SortingOrder.TAG_TABLE.toString());

        return panel;
    }

    private JPanel createNewTagPanel() {
        JPanel panel = new SBPanel(new MigLayout("", "8[shrink]8[grow,fill]8", "0[]0"));
        tagNameField = new JTextField();
        panel.add(new JLabel(messages.get("VcsTagDialog.prompt.new.tag")));
        panel.add(tagNameField);
        panel.setName(SortingOrder.NEW_TAG_PANEL.toString());

        return panel;
    }

    /**
     * Shows a wait cursor during the call. On success it shows an info message and reloads the
     * table. On VcsIntegrationException or IllegalArgumentException it shows the error text and
     * leaves the table as it was. The cursor is reset in both cases.
     */
    private void createTag(String tagName) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            vcsIntegration.createTag(project, tagName);
            UISupport.showInfoMessage(messages.get("VcsTagDialog.info.message.Tag.is.created", new Object[]{tagName}));
            refreshTagList();
        } catch (VcsIntegrationException | IllegalArgumentException vcse) {
            UISupport.showErrorMessage(messages.get("VcsTagDialog.error.message.Tag.creation.was.not.successful") + " " + vcse.getMessage());
        }

        setCursor(Cursor.getDefaultCursor());
    }

    private void refreshTagList() {
        // setTagList only swaps the list, so the change event fired next is what makes the table
        // redraw its rows.
        tagListModel.setTagList(fetchTags());
        tagListModel.fireTableDataChanged();
    }

    /**
     * tagSet stays null when fetching fails, which yields an empty list. Sorting uses natural
     * String order, so "v10" comes before "v2".
     */
    private ArrayList<String> fetchTags() {
        Set<String> tagSet = null;

        try {
            tagSet = vcsIntegration.getAvailableTags(project);
        } catch (VcsIntegrationException vcse) {
            UISupport.showErrorMessage(messages.get("VcsTagDialog.error.message.Fetching.tag.list.failed") + " " + vcse.getMessage());
        }

        ArrayList<String> tagList = tagSet == null ? new ArrayList<>() : new ArrayList<>(tagSet);
        Collections.sort(tagList);
        return tagList;
    }

    /**
     * A read-only, single-column model over the tag list; a null list counts as zero rows.
     */
    class TagListTableModel extends DefaultTableModel {

        private List<String> tags;

        public TagListTableModel(ArrayList<String> tags) {
            this.tags = tags;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return String.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            return tags.get(row);
        }

        @Override
        public int getRowCount() {
            return tags == null ? 0 : tags.size();
        }

        @Override
        public String getColumnName(int column) {
            return "Existing Tags";
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public void setTagList(List<String> tagList) {
            this.tags = tagList;
        }

    }

    @Override
    protected EnumMap<SortingOrder, JPanel> getDialogSections() {
        // The OK label is set here, while the sections are being built.
        setOkButtonLabel("Create Tag");

        EnumMap<SortingOrder, JPanel> sections = super.getDialogSections();
        putPanelAccordingToOrder(sections, createTagListPanel());
        putPanelAccordingToOrder(sections, createNewTagPanel());
        return sections;
    }

    @Override
    protected boolean handleOk() {
        String tagName = tagNameField.getText();
        // A null or empty name returns false without calling the integration. A name of only
        // spaces is not empty for StringUtils.isEmpty, so it is passed on.
        if (StringUtils.isEmpty(tagName)) {
            return false;
        }

        createTag(tagName);
        // The field is cleared whether or not the tag was created.
        tagNameField.setText("");

        return false;
    }
}
