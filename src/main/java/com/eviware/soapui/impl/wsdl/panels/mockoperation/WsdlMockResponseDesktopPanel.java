/*
 * Builds the desktop editor for a SOAP mock response, adding an HTTP status code combo box above
 * the response input tabs and, for route-to-live responses, a rename button in the header. The
 * combo and the mock response's status are kept in step both ways. A combo action writes the
 * chosen code into the model. A "Response HTTP-Status" property change moves the combo selection
 * to the new code.
 */
package com.eviware.soapui.impl.wsdl.panels.mockoperation;

import com.eviware.soapui.impl.CompleteHttpStatus;
import com.eviware.soapui.impl.HttpStatusCodeComboBoxModel;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ExpandablePanelInspector;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class WsdlMockResponseDesktopPanel extends AbstractWsdlMockResponseDesktopPanel<WsdlMockResponse> {

    private static final String NAME_QUESTION = "Specify a name for the Route to live response";
    private static final String NAME_ERROR = "The name must be unique";

    protected final ImagePath editIconBlack = ImagePath.themed("/servicev_edit_response.svg");
    /**
     * Null marks an ordinary mock response. A non-null list marks a route-to-live response and
     * holds the sibling responses whose names a rename must not clash with.
     */
    private List<WsdlMockResponse> routeLiveResponses;

    public WsdlMockResponseDesktopPanel(WsdlMockResponse mockResponse) {
        super(mockResponse);
        init(mockResponse);
        routeLiveResponses = null;
    }

    /**
     * The list is assigned before init runs, so any header built during init already sees this
     * response as route-to-live.
     */
    public WsdlMockResponseDesktopPanel(WsdlMockResponse mockResponse, List<WsdlMockResponse> routeLiveResponses) {
        super(mockResponse);
        this.routeLiveResponses = routeLiveResponses;
        init(mockResponse);
    }

    @Override
    protected JPanel buildHeaderToolbar() {
        JPanel panel = super.buildHeaderToolbar();
        if (isRouteToLiveRestMockResponse()) {
            JButton editNameButton = SBButtonBuilder.createIconButton(editIconBlack, "Rename route to live response").build();
            editNameButton.addActionListener(actionEvent -> renameRouteToLiveResponse());
            // The constraint string places the button in column 1, row 0 of the toolbar panel
            // returned by the superclass.
            panel.add(editNameButton, "cell 1 0");
        }
        return panel;
    }

    private boolean isRouteToLiveRestMockResponse() {
        if (routeLiveResponses != null) {
            return true;
        }
        return false;
    }

    private void renameRouteToLiveResponse() {
        // The prompt is pre-filled with the current response name; a null result is treated as a
        // cancelled dialog.
        String name = UISupport.prompt(NAME_QUESTION, this.getName(), this.getMockResponse().getName());
        // Cancelling or keeping the same name changes nothing and skips the uniqueness check
        // entirely.
        if (name != null && !name.equals(this.getMockResponse().getName())) {
            if (!ModelItemNamer.isUnique(name, routeLiveResponses)) {
                UISupport.showErrorMessage(NAME_ERROR);
                return;
            }
            this.getMockResponse().setName(name);
        }
    }

    @Override
    protected MockResponseMessageEditor buildResponseEditor() {
        WsdlMockResponseMessageEditor editor = new WsdlMockResponseMessageEditor(
                new MockResponseXmlDocument(getMockResponse())) {
            @Override
            protected JComponent buildContentPanel() {
                CommonJScrollPane scrollPane = new CommonJScrollPane(getInspectorPanel().getComponent());
                scrollPane.setBorder(null);
                return scrollPane;
            }

            @Override
            protected ExpandablePanelInspector buildInspector() {
                ExpandablePanelInspector inspectorPanel = new ExpandablePanelInspector();
                // Single full-width column with zero outer gaps; the status row comes first and
                // the input tabs below it.
                JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[][][grow,fill]0"));
                panel.add(WsdlMockResponseDesktopPanel.this.createHttpStatusPanel());
                panel.add(getInputTabs());
                inspectorPanel.addInspector(new JComponentInspector<JPanel>(panel, "Edit", "Edit", true));

                return inspectorPanel;
            }
        };
        // A fixed preferred size keeps the editor from sizing itself to the inspector content.
        editor.setPreferredSize(ReadyApiUiConstants.INSPECTOR_EDITOR_PREFERRED_SIZE);
        return editor;
    }

    @Override
    public String getHelpUrl() {
        return "/servicev/reference/soap-response-properties.html";
    }

    @Override
    public boolean hasRequestEditor() {
        return false;
    }

    private JComponent createHttpStatusPanel() {
        return createPanelWithLabel("HTTP Status Code: ", createStatusCodeCombo());
    }

    private JComponent createPanelWithLabel(String labelText, Component rightSideComponent) {
        JPanel innerPanel = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        innerPanel.add(new JLabel(labelText));
        innerPanel.add(rightSideComponent);
        return innerPanel;
    }

    private JComboBox createStatusCodeCombo() {
        ComboBoxModel httpStatusCodeComboBoxModel = new HttpStatusCodeComboBoxModel();
        final JComboBox statusCodeCombo = SBComboBoxFactory.medium()
                .model(httpStatusCodeComboBoxModel)
                .accessibleName("httpStatusCodeComboBox")
                .build();
        // Every selection change, including programmatic ones, writes the selected code back to
        // the mock response.
        statusCodeCombo.addActionListener(e -> handleStatusCodeSelection(statusCodeCombo));
        statusCodeCombo.setToolTipText("Set desired HTTP status code");
        // The action listener is already attached here, so the initial selection writes the
        // current status straight back to the model.
        comboBoxSetSelectedSupport(statusCodeCombo, getModelItem().getResponseHttpStatus());
        // Keeps the combo in step when the status is changed elsewhere; the new value is parsed
        // from its string form, so a non-numeric value throws NumberFormatException.
        getModelItem().addPropertyChangeListener("Response HTTP-Status", evt -> {
            if (evt.getNewValue() == null || statusCodeCombo == null) {
                return;
            }
            int currentStatusCode = ((CompleteHttpStatus) statusCodeCombo.getSelectedItem()).getStatusCode();
            int newValue = Integer.parseInt(evt.getNewValue().toString());
            // Re-selecting only on a real difference ends the cycle: a combo change sets the
            // model, the model fires this event, and the codes now match, so nothing is
            // re-selected.
            if (currentStatusCode != newValue) {
                comboBoxSetSelectedSupport(statusCodeCombo, newValue);
            }
        });
        return statusCodeCombo;
    }

    private void handleStatusCodeSelection(JComboBox statusCodeCombo) {
        // Guards the write-back for the case where no model item is present.
        if (getModelItem() != null) {
            getModelItem().setResponseHttpStatus(((CompleteHttpStatus) statusCodeCombo.getSelectedItem()).getStatusCode());
        }
    }

    /**
     * Selects the entry for a status code, adding the code first if the combo model does not list
     * it yet.
     */
    private void comboBoxSetSelectedSupport(JComboBox statusCodeCombo, int newValue) {
        CompleteHttpStatus newStatus = CompleteHttpStatus.from(newValue);
        int existingElementIndex = ((HttpStatusCodeComboBoxModel) statusCodeCombo.getModel()).getIndexOf(newStatus);
        switch (existingElementIndex) {
            // getIndexOf returns -1 for an unlisted status: it is appended and then selected, so a
            // custom code typed in elsewhere still shows in the combo.
            case -1:
                statusCodeCombo.addItem(newStatus);
                statusCodeCombo.setSelectedItem(newStatus);
                break;
            default:
                // Selects the instance already held by the model rather than the freshly built
                // one, so the selection matches an existing list entry.
                statusCodeCombo.setSelectedItem(statusCodeCombo.getItemAt(existingElementIndex));
                break;
        }
    }
}
