/*
 * Shows the value of the chosen tree node in a read-only, syntax-highlighted text area inside an
 * inspector entry. Both tree selection and tree model changes lead to displayNode, which
 * pretty-prints JSON or XML values and shows anything else as plain text. For an XmlUITreeNode
 * whose value should be hidden, a toggle button switches between the hidden and revealed forms.
 * The xmlNode field, the valueHidden flag and ShowPasswordAction share that toggle state.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees;

import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.InspectorAdapter;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.soapui.ui.InspectorEntry;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.UITreeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.XmlUITreeNode;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.MergeConflictsDialogProperties;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class PropertyPanel extends SBPanel implements TreeModelListener, TreeSelectionListener {

    private final MessageSupport messages = MessageSupport.getMessages(PropertyPanel.class);
    private static final String showValueText = "Show Value";
    private static final String hideValueText = "Hide Value";
    private static final ImagePath showIcon = ImagePath.themed("/Show-pass-default.svg");
    private static final ImagePath hideIcon = ImagePath.themed("/Hide-pass-default.svg");

    private RSyntaxTextArea textArea;
    private ShowPasswordAction showPasswordAction = new ShowPasswordAction();
    private JButton toggleButton;
    private InspectorEntry inspectorEntry;
    /**
     * Node the toggle re-renders; null when the shown node is not an XmlUITreeNode, which turns
     * the toggle into a no-op.
     */
    private XmlUITreeNode xmlNode;
    /**
     * Inverted by each switchState call; it holds the flag the next toggle click passes to
     * getDisplayedValue, so it is false while a hidden value is on screen.
     */
    private boolean valueHidden;

    private void initLayout() {
        // Zero insets and one growing cell, so the inspector entry fills the panel.
        setLayout(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
        setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, MergeConflictsDialogProperties.DEFAULT_BORDER_COLOR));
    }

    private void initHeader() {
        inspectorEntry = createInspectorEntry(
                createValuePanel(),
                messages.get("PropertyPanel.HeaderTitle"),
                true);

        add(inspectorEntry);
    }

    private InspectorEntry createInspectorEntry(JComponent inspectorComponent, String title, boolean selected) {
        InspectorAdapter inspectorAdapter = new InspectorAdapter(inspectorComponent, title, "");
        InspectorEntry inspectorEntry = new InspectorEntry(inspectorAdapter,
                BorderFactory.createMatteBorder(0, 0, 1, 0, MergeConflictsDialogProperties.DEFAULT_BORDER_COLOR),
                true, false, true);

        if (selected) {
            inspectorEntry.activate();
        }
        return inspectorEntry;
    }

    private JComponent createValuePanel() {
        JPanel panel = new SBPanel();
        // The text area column grows, while the toggle keeps its natural width in a second column
        // 5px to the right.
        panel.setLayout(new MigLayout("fillx", "0[grow, fill]5[]", "[grow]"));

        textArea = new RSyntaxTextArea();
        SyntaxEditorUtil.applyDefaultThemeColors(textArea);
        textArea.setPopupMenu(null);
        textArea.setAntiAliasingEnabled(true);
        textArea.setEditable(false);
        textArea.setHighlightCurrentLine(false);
        textArea.setLineWrap(true);
        textArea.setBorder(BorderFactory.createEmptyBorder(7, 10, 14, 18));
        ((DefaultCaret) textArea.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);

        JScrollPane textAreaScroll = new JScrollPane(textArea);
        textAreaScroll.setBorder(null);
        textAreaScroll.setOpaque(true);

        panel.add(textAreaScroll, "grow");

        // Built from showPasswordAction, whose switchState sets the icon and tooltip text.
        toggleButton = SBButtonBuilder.createOutlineIconButton(showPasswordAction).build();

        panel.add(toggleButton, "aligny top");

        return panel;
    }

    /**
     * The header builds the text area and toggle button that displayNode later relies on.
     */
    public PropertyPanel() {
        initLayout();
        initHeader();
    }

    public InspectorEntry getInspectorEntry() {
        return inspectorEntry;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        Object src = e.getSource();
        if (!(src instanceof JTree)) {
            return;
        }
        JTree tree = (JTree) src;
        // Clearing the selection yields null, which displayNode ignores, so the last value stays
        // shown.
        displayNode(tree.getLastSelectedPathComponent());
    }

    @Override
    public void treeNodesChanged(TreeModelEvent treeModelEvent) {
        // Shows the first changed child whether or not it is selected; an event with no children
        // leaves the view unchanged.
        Object[] children = treeModelEvent.getChildren();
        if (children != null && children.length > 0) {
            displayNode(children[0]);
        }
    }

    private void displayNode(Object e) {
        if (!(e instanceof UITreeNode)) {
            return;
        }

        String content;
        UITreeNode uiTreeNode = (UITreeNode) e;

        if (uiTreeNode instanceof XmlUITreeNode) {
            xmlNode = (XmlUITreeNode) uiTreeNode;

            // Forcing valueHidden true and then calling switchState sets the Show Value icon and
            // leaves the flag false, so the text shows getDisplayedValue(true) and the next click
            // passes false to reveal it.
            boolean shouldHideValue = xmlNode.shouldHideValue();
            if (shouldHideValue) {
                valueHidden = true;
                showPasswordAction.switchState();
            }
            // The toggle can be used only for nodes whose value is to be hidden.
            toggleButton.setEnabled(shouldHideValue);

            content = xmlNode.getDisplayedValue(shouldHideValue);
        } else {
            xmlNode = null;
            content = uiTreeNode.getValue();
        }

        if (JsonUtil.seemsToBeJson(content, true)) {
            // Any Throwable other than the IOException is swallowed by the outer catch, which can
            // leave the previous node's text on screen.
            try {
                JsonNode jsonObject;
                try {
                    jsonObject = JsonUtil.parseTrimmedText(content);
                    textArea.setSyntaxEditingStyle("text/json");
                    content = JsonUtil.format(jsonObject);
                    textArea.setText(content);
                } catch (IOException e1) {
                    Logging.logError(e1);
                    textArea.setText(content);
                }
            } catch (Throwable t) {
                // ignored
            }
        } else if (XmlUtils.seemsToBeXml(content)) {
            // The value is parsed and re-serialized with indentation; an XmlException is logged
            // and the raw text shown, and other failures are swallowed as in the JSON branch.
            try {
                StringWriter stringWriter;
                try {
                    stringWriter = new StringWriter();
                    XmlObject xmlObject = XmlUtils.createXmlObject(content);
                    XmlUtils.serializePretty(xmlObject, stringWriter);
                    textArea.setSyntaxEditingStyle("text/xml");
                    textArea.setText(stringWriter.toString());
                } catch (XmlException e1) {
                    Logging.logError(e1);
                    textArea.setText(content);
                }
            } catch (Throwable t) {
                // ignored
            }
        } else {
            // Only this branch sets foreground and font, so the JSON and XML branches keep
            // whatever was last set.
            textArea.setSyntaxEditingStyle("text/plain");
            textArea.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
            textArea.setFont(FontFactory.createRegular());
            textArea.setText(content);
        }
    }

    /**
     * Insertions, removals and structure changes do not refresh the view; only treeNodesChanged
     * does.
     */
    @Override
    public void treeNodesInserted(TreeModelEvent treeModelEvent) {
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent treeModelEvent) {

    }

    @Override
    public void treeStructureChanged(TreeModelEvent treeModelEvent) {

    }

    /**
     * Toggles the current XML node between its hidden and revealed value, updating the icon, the
     * tooltip text and the shared valueHidden flag.
     */
    private class ShowPasswordAction extends AbstractAction {

        /**
         * Runs during field initialization while valueHidden is still false, so this switchState
         * sets the Hide Value icon and leaves valueHidden true.
         */
        public ShowPasswordAction() {
            setEnabled(false);
            switchState();
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Renders with the current flag, then inverts it. With valueHidden false the value is
            // revealed and the icon becomes Hide Value, and the next click passes true to hide it
            // again.
            if (xmlNode != null) {
                textArea.setText(xmlNode.getDisplayedValue(valueHidden));
                switchState();
            }
        }

        /**
         * The icon and tooltip are chosen from the flag before it is inverted, so they name what
         * the next click will do.
         */
        public void switchState() {
            if (valueHidden) {
                putValue(SMALL_ICON, showIcon);
                putValue(SHORT_DESCRIPTION, showValueText);
            } else {
                putValue(SMALL_ICON, hideIcon);
                putValue(SHORT_DESCRIPTION, hideValueText);
            }
            valueHidden = !valueHidden;
        }
    }

}
