/*
 * Dialog shown before API discovery that asks for a definition URL or file path, or lets the user
 * go on without one. "Record Without Definition" closes with canceled set to false and no
 * interfaces. "Add and Record" checks the input and turns file paths into URLs. It then imports
 * the definition into the project silently, keeps the returned interfaces, removes requests from
 * every WSDL and REST interface in the project, and closes. canceled starts as true, so any other
 * way of closing reads as a cancel. Callers read isCanceled, getDiscoveredIfaces and
 * getDefinitionUrl after the window is closed.
 */
package com.welvitro.ready.ui.project.discoverapi;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.SilentApiImporterFacade;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.discovery.FilterAgainstDefinitionMenuEvent;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class DiscoverAPISelectDefinitionDialog extends ReadyApiBaseDialog {

    private static final String SELECT_DEFINITION_DIALOG_URL_FIELD_HINT_TEXT = "URL or file path";
    private static final String SELECT_DEFINITION_DIALOG_ADD_AND_RECORD_BUTTON = "Add and Record";
    private static final String SELECT_DEFINITION_IMPORT_ERROR = "Could not import a definition from the specified file.";

    public static final String BROWSE_BUTTON_TEXT = "Browse...";

    public static final String SELECT_FILE_MESSAGE = "Select File to Import";
    public static final String ENTER_URL_DESCRIPTION_TEXT = "Enter URL or choose file:";
    public static final String DISCOVER_DEFINITION_DESCRIPTION_TEXT = "Filter your discovered APIs against an API definition.";
    public static final String RECORD_WITHOUT_DEFINITION_TEXT = "Record Without Definition";
    public static final String SELECT_DEFINITION_DIALOG_TITLE = "Discover API";
    private static final Dimension PREFERRED_SIZE = new Dimension(500, 215);
    private final String hintText = SELECT_DEFINITION_DIALOG_URL_FIELD_HINT_TEXT;
    private JTextField urlTextField;
    /**
     * Starts true so closing the window without either button counts as a cancel. Each button
     * action sets it before calling dispose, so the close listener sees the final value.
     */
    private boolean canceled = true;
    /**
     * Stays null unless the Add and Record import succeeds. Callers must handle null after Record
     * Without Definition.
     */
    private List<Interface> discoveredIfaces = null;
    private final WsdlProjectPro project;

    public DiscoverAPISelectDefinitionDialog(WsdlProjectPro project) {
        super(
                SELECT_DEFINITION_DIALOG_TITLE,
                PREFERRED_SIZE);
        this.project = project;

        // windowClosed runs after dispose. Analytics are sent only for closes where a button set
        // canceled to false.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                super.windowClosing(e);
                if (!canceled) {
                    sendAnalytics();
                }
            }
        });
    }

    /**
     * Returns the raw field text, neither stripped nor checked. urlTextField is created in
     * buildContent, so this depends on the content having been built.
     */
    public String getDefinitionUrl() {
        return urlTextField.getText();
    }


    public boolean isCanceled() {
        return canceled;
    }

    public List<Interface> getDiscoveredIfaces() {
        return discoveredIfaces;
    }

    public JComponent buildContent() {
        // Columns: a 20px left gap, a growing column, an 8px gap, a second column and a 20px right
        // gap. Rows: 12px above, 20px between the label and the chooser, and 12px below.
        JPanel rootPanel =
                new SBPanel(new MigLayout("wrap", "20[grow, push]8[]20", "12[]20[]12"));
        rootPanel.add(
                SBLabelFactory
                        .createDefaultLabelNoUppercase(DISCOVER_DEFINITION_DESCRIPTION_TEXT)
                        .build(),
                "span 2");
        rootPanel.add(createChooseFilePanel(), "span 2, grow");
        addBottomButtons();

        return rootPanel;
    }

    private JPanel createChooseFilePanel() {

        JPanel selectFileTabRootPanel = new SBPanel(
                new MigLayout(
                        "wrap",
                        "0[fill, grow]8[]0",
                        "0[]8[]0"));

        selectFileTabRootPanel.add(
                SBLabelFactory
                        .createDefaultLabel(ENTER_URL_DESCRIPTION_TEXT)
                        .build(),
                "span 2");

        urlTextField = TextFieldFactory.createTextField().withHint(hintText);

        selectFileTabRootPanel.add(urlTextField);

        AbstractAction browseAction = new AbstractAction(BROWSE_BUTTON_TEXT) {
            public void actionPerformed(ActionEvent e) {
                // The file dialog starts from whatever the field holds. A null result (no file
                // chosen) leaves the field as it was.
                File file = UISupport.getFileDialogs().open(
                        this,
                        SELECT_FILE_MESSAGE,
                        null,
                        null,
                        urlTextField.getText());

                if (file != null)
                    urlTextField.setText(file.getAbsolutePath());
            }
        };

        SBButton browseButton =
                SBButtonBuilder
                        .createSecondaryButton()
                        .setAction(browseAction)
                        .setSize(ButtonSize.EXTRA_SMALL)
                        .build();

        // Gives the Browse button a minimum and preferred width of 75px.
        selectFileTabRootPanel.add(browseButton, "w 75:75");

        return selectFileTabRootPanel;
    }

    private void addBottomButtons() {
        // Sets canceled to false before disposing so the close listener sends analytics.
        // discoveredIfaces stays null on this path.
        AbstractAction recWoDefAction = new AbstractAction(RECORD_WITHOUT_DEFINITION_TEXT) {
            @Override
            public void actionPerformed(ActionEvent e) {
                canceled = false;
                dispose();
            }
        };

        SBButton recordWithoutDefinitionButton = SBButtonBuilder.createSecondaryButton()
                .setAction(recWoDefAction)
                .build();

        SBButton addAndRecordButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new AddAndRecordAction())
                .build();

        addButton(recordWithoutDefinitionButton);
        addButton(addAndRecordButton);
    }

    private class AddAndRecordAction extends AbstractAction {

        public AddAndRecordAction() {
            super(SELECT_DEFINITION_DIALOG_ADD_AND_RECORD_BUTTON);
        }

        /**
         * Rejects null, empty or whitespace-only input, and input that equals the hint text after
         * stripping. For example, "  URL or file path " strips to the hint and is rejected. Each
         * rejection throws the shared import error message.
         */
        private void checkDefinitionUrl(String fileName) throws Exception {
            if (StringUtils.isBlank(fileName)) {
                throw new Exception(SELECT_DEFINITION_IMPORT_ERROR);
            }

            fileName = fileName.strip();
            if (StringUtils.isBlank(fileName)) {
                throw new Exception(SELECT_DEFINITION_IMPORT_ERROR);
            }

            if (SELECT_DEFINITION_DIALOG_URL_FIELD_HINT_TEXT.equals(fileName)) {
                throw new Exception(SELECT_DEFINITION_IMPORT_ERROR);
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            try {
                // check url
                String definitionFileName = urlTextField.getText();
                checkDefinitionUrl(definitionFileName);

                URL url;
                // File paths are turned into a URL string first, and each space becomes %20 so the
                // URL parses. For example, a path ending in "my api.yaml" ends in "my%20api.yaml".
                // Any other text goes straight to new URL, which throws MalformedURLException for
                // text it cannot parse; the generic catch below reports that.
                if (PathUtils.isFilePath(definitionFileName)) {
                    final String fileUrl = PathUtils.ensureFilePathIsUrl(definitionFileName);
                    url = new URL(fileUrl.replaceAll(" ", "%20"));
                } else {
                    url = new URL(definitionFileName);
                }

                // The returned interfaces are copied into a new ArrayList for getDiscoveredIfaces.
                var interfaces = SilentApiImporterFacade.importApis(url, project);

                discoveredIfaces = new ArrayList<>(interfaces);
                // Runs after the import and walks every interface in the project, not only the
                // ones just imported. canceled is set to false only after the import and the
                // request removal both finish.
                removeRequests();
                canceled = false;
                dispose();

            } catch (CancelException ce) {
                canceled = true;
                dispose();
            } catch (Exception ex) {
                UISupport.showErrorMessage(SELECT_DEFINITION_IMPORT_ERROR);
                Logging.logError(ex, ex.getMessage());
            }
        }
    }

    /**
     * Only WsdlInterface and AbstractRestService instances have their requests removed. Other
     * interface types are left alone.
     */
    private void removeRequests() {
        project.getInterfaceList().stream().forEach(brokenInterface -> {
            if (brokenInterface instanceof WsdlInterface) {
                removeWsdlRequests((WsdlInterface) brokenInterface);
            } else if (brokenInterface instanceof AbstractRestService) {
                removeRestRequests((AbstractRestService) brokenInterface);
            }

        });
    }

    /**
     * Goes through every operation's requests. The casts assume each request of a WsdlInterface is
     * a WsdlRequest whose operation is a WsdlOperation.
     */
    private void removeWsdlRequests(WsdlInterface wi) {
        wi.getAllOperations()
                .stream()
                .flatMap(o -> o.getRequestList().stream())
                .forEach(request -> ((WsdlOperation) request.getOperation()).removeRequest((WsdlRequest) request));
    }

    private void removeRestRequests(AbstractRestService restService) {
        restService.getAllResources()
                .stream()
                .forEach(restResource -> removeRestRequestsForResources(restResource));
    }

    /**
     * Clears the requests of every method on this resource, then recurses into child resources, so
     * nested resources at any depth are cleared too.
     */
    private void removeRestRequestsForResources(RestResource restResource) {
        restResource.getRestMethodList()
                .stream()
                .flatMap(m -> m.getRequestList().stream())
                .forEach(restRequest -> restRequest.getRestMethod().removeRequest(restRequest));

        restResource.getChildResourceList()
                .stream()
                .forEach(childRestResource -> removeRestRequestsForResources(childRestResource));
    }

    /**
     * useDefinition is true only when PathUtils.isFilePath accepts the field text and that text
     * isn't the hint. It is computed when the window closes, from whatever the field holds then.
     */
    private void sendAnalytics(){
        String filePath = urlTextField.getText();
        boolean useDefinition = PathUtils.isFilePath(filePath) && !filePath.equals(SELECT_DEFINITION_DIALOG_URL_FIELD_HINT_TEXT);
        FilterAgainstDefinitionMenuEvent discoverApiDefinitionMenuEvent = new FilterAgainstDefinitionMenuEvent(useDefinition);
        Analytics.getAnalyticsManager().trackEvent(discoverApiDefinitionMenuEvent);
    }
}
