/*
 * Edits a virtual-service runner test step: an authorization profile, a target URL, the service
 * name on that host, and whether to run or stop it. The URL list combines localhost, the project's
 * configured virt servers and servers announced over the event bus. Choosing a URL refills the
 * name list, either from the project's mock services for localhost or by posting a request on the
 * bus for other hosts, whose replies are filled in later on the Swing thread. updatingComponent
 * marks the combo box that code is currently changing, so its listener skips those events and only
 * user choices reach the step.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.config.VirtServerConfig;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.support.AuthProfilesComboBoxModel;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.teststeps.virtrunner.VirtRunnerAuthItemListener;
import com.eviware.soapui.impl.wsdl.panels.teststeps.virtrunner.VirtRunnerAuthOptionsProvider;
import com.eviware.soapui.impl.wsdl.panels.teststeps.virtrunner.VirtRunnerAuthRepositoryListener;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.ListStyleForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.messages.AvailableVirtServersMessage;
import com.welvitro.ready.messages.VirtAddedOrRemovedMessage;
import com.welvitro.ready.messages.VirtInfoMessageRequest;
import com.welvitro.ready.messages.VirtInfoMessageResponse;
import com.welvitro.ready.messages.VirtServerInfoRequestMessage;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class VirtRunnerTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<VirtRunnerTestStep> {

    private static final String authProfileLabel = "Authorization profile";
    private static final String authProfileTooltip = "Choose an existing authorization profile or create a new one. Only basic authorization is available.";

    private static final Logger log = LogManager.getLogger(VirtRunnerTestStepDesktopPanel.class);

    private static final String urlLabel = "Virtual Service URL";
    private static final String urlTooltip = "Enter the virtual service URL";

    private static final String serverNameLabel = "Virtual Service name (title)";
    private static final String serverNameTooltip = "Enter virtual service name (title)";

    private static final String runLabel = "Run";
    private static final String runTooltip = "Select to run the virtual service";
    private static final String stopLabel = "Stop";
    private static final String stopTooltip = "Select to stop the virtual service";

    private final ReadyApiEventBus eventBus = EventBus.getEventBus();

    private static final int maxItemCount = 5;

    /**
     * Holds both action radio buttons, so selecting one deselects the other.
     */
    ButtonGroup actionGroup = new ButtonGroup();

    private VirtRunnerTestStep testStep;
    private SimpleForm form;
    private JComboBox authProfileBox;
    private VirtRunnerAuthItemListener authItemListener;
    private VirtRunnerAuthRepositoryListener authRepositoryListener;
    private AuthRepository authRepository;
    private JComboBox urlBox;
    private JComboBox serverNameBox;
    private SBRadioButton runButton;
    private SBRadioButton stopButton;
    /**
     * The combo box whose contents or selection code is currently changing, or null. Each writer
     * sets it inside a try block and clears it in finally.
     */
    private java.lang.Object updatingComponent = null;
    /**
     * Servers from the latest AvailableVirtServersMessage. Each message replaces the whole list.
     */
    private List<AvailableVirtServersMessage.VirtServerInfo> discoveredServers = new ArrayList<>();


    public VirtRunnerTestStepDesktopPanel(VirtRunnerTestStep testStep) {
        super(testStep);
        // Registers the @Handler methods below with the event bus.
        eventBus.register(this);
        this.testStep = testStep;
        // A failure while building is logged rather than thrown, so the panel is still created and
        // reloadVirts still runs.
        try {
            buildDesktopPanelUI();
        } catch (Exception e) {
            Logging.logError(e);
        }
        reloadVirts();
    }

    @Override
    protected Component buildToolbar() {
        // This step has no toolbar.
        return null;
    }

    @Override
    protected Component buildViewContainer() {
        form = new ListStyleForm();
        form.addSpace(10);
        buildAuthProfileField();
        buildUrlField();
        buildServerNameField();
        buildActionRow();

        return form.getPanel();
    }

    @Override
    protected boolean release() {
        // Each listener is removed and released only if it was attached. The fields are then
        // nulled, so a second release does nothing more.
        boolean result = super.release();

        if (authItemListener != null && authProfileBox != null) {
            authProfileBox.removeItemListener(authItemListener);
            authItemListener.release();
            authItemListener = null;
        }

        if (authRepository != null && authRepositoryListener != null) {
            authRepository.removeListener(authRepositoryListener);
            authRepository = null;
            authRepositoryListener.release();
            authRepositoryListener = null;
        }

        return result;
    }

    /**
     * Both this method and updateVirtsList only refresh the server-name list for the selected URL.
     */
    private void reloadVirts() {
        refreshVirts();
    }

    public void updateVirtsList() {
        refreshVirts();
    }

    private void buildAuthProfileField(){
        VirtRunnerAuthOptionsProvider authOptionsProvider = new VirtRunnerAuthOptionsProvider();
        AuthProfilesComboBoxModel authProfilesComboBoxModel = new AuthProfilesComboBoxModel(authOptionsProvider);
        authProfileBox = form.appendComboBox(authProfileLabel, authProfilesComboBoxModel, authProfileTooltip);

        String initialAuthProfile = testStep.getAuthProfile();
        // A step with no stored profile shows the "No Authorization" entry.
        if (initialAuthProfile == null) {
            initialAuthProfile = "No Authorization";
        }
        authProfileBox.setSelectedItem(initialAuthProfile);

        // The item listener is attached after the initial selection, so seeding the box does not
        // call back into the step.
        authItemListener = new VirtRunnerAuthItemListener(testStep, this);
        authProfileBox.addItemListener(authItemListener);
        authRepositoryListener = new VirtRunnerAuthRepositoryListener(authProfileBox);
        authRepository = getModelItem().getProject().getAuthRepository();
        authRepository.addListener(authRepositoryListener);
    }

    private void buildUrlField() {
        // The box starts empty. A server-info request is posted asynchronously, and reloadUrlItems
        // fills in the URLs already known.
        urlBox = form.appendComboBox(urlLabel, new String[]{}, urlTooltip);
        eventBus.postAsync(new VirtServerInfoRequestMessage());
        reloadUrlItems();

        urlBox.addItemListener(e -> {
            // Ignores DESELECTED events, and selections made by code while urlBox is marked as
            // updating.
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            if (updatingComponent == urlBox) {
                return;
            }
            // A user's choice stores the URL and then refreshes the server names for that host.
            testStep.setUrl(getSelectedUrl());
            refreshVirts();
        });

        // serverNameBox does not exist yet at this point, so the refresh inside selectUrl returns
        // at once. buildServerNameField refreshes again after the box is created.
        selectUrl(testStep.getUrl());

        form.addSpace(5);
    }

    private void buildServerNameField() {
        // Starts with one empty entry until refreshVirts fills it.
        serverNameBox = form.appendComboBox(serverNameLabel, new String[]{""}, serverNameTooltip);
        serverNameBox.addItemListener(e -> {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            if (updatingComponent == serverNameBox) {
                return;
            }
            testStep.setServer(getSelectedServerName());
        });

        refreshVirts();
        selectServerName(testStep.getServer());

        form.addSpace(5);
    }

    private void buildActionRow() {
        final JPanel actionsPanel = new SBPanel();
        actionsPanel.setLayout(new BoxLayout(actionsPanel, BoxLayout.X_AXIS));

        runButton = createRadioButton(runLabel, runTooltip);
        // Change events fire for any button-state change, so the action is written only while this
        // button is selected.
        runButton.addChangeListener(e -> {
            if (runButton.isSelected()) {
                testStep.setAction("run");
            }
        });


        stopButton = createRadioButton(stopLabel, stopTooltip);
        stopButton.addChangeListener(e -> {
            if (stopButton.isSelected()) {
                testStep.setAction("stop");
            }
        });

        if (testStep.getAction().equals("run")) {
            runButton.setSelected(true);
        } else {
            stopButton.setSelected(true);
        }

        actionsPanel.add(runButton);
        actionsPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        actionsPanel.add(stopButton);

        form.append("Action:", actionsPanel);
    }

    private SBRadioButton createRadioButton(String text, String toolTip) {
        SBRadioButton radioButton = ButtonFactory.createRadioButton(text);
        radioButton.setToolTipText(toolTip);
        actionGroup.add(radioButton);
        return radioButton;
    }

    @Nullable
    private String getSelectedServerName() {
        // Returns null when nothing is selected, otherwise the item's string form.
        Object item = serverNameBox.getSelectedItem();
        return item != null ? item.toString() : null;
    }

    private void selectServerName(String serverName) {
        updatingComponent = serverNameBox;
        try {
            // Does nothing when the name already matches, including when both are null, since
            // StringUtils.equals is null-safe.
            if (StringUtils.equals(serverName, getSelectedServerName())) {
                return;
            }
            serverNameBox.setSelectedItem(serverName);
        } finally {
            updatingComponent = null;
        }
    }

    @Nullable
    private String getSelectedUrl() {
        Object item = urlBox.getSelectedItem();
        return item != null ? item.toString() : null;
    }

    private void selectUrl(String url) {
        updatingComponent = urlBox;
        try {
            // Returning here also skips reloadVirts, so the server list is refreshed only when the
            // URL really changes.
            if (StringUtils.equals(url, getSelectedUrl())) {
                return;
            }
            urlBox.setSelectedItem(url);
        } finally {
            updatingComponent = null;
        }
        reloadVirts();
    }

    private void reloadUrlItems() {
        // The order is localhost, then each virt server configured in the project, then each
        // discovered server. Duplicates are kept.
        final List<String> urlList = new ArrayList<>();
        urlList.add("localhost");
        WsdlProject wsdlProject = (WsdlProject) ModelSupport.getModelItemProject(getModelItem());
        List<VirtServerConfig> virtList = wsdlProject.getProjectDocument().getSoapuiProject().getVirtServerList();
        for (VirtServerConfig virt : virtList) {
            urlList.add(virt.getUrl());
        }
        for (AvailableVirtServersMessage.VirtServerInfo discoveredServer : discoveredServers) {
            urlList.add(discoveredServer.getUrl());
        }

        // The selection is saved before the model is emptied and restored afterwards through
        // selectUrl. That call also refreshes the server list if the restored URL differs from
        // what the rebuild left selected.
        String selectedUrl = getSelectedUrl();
        updatingComponent = urlBox;
        try {
            final DefaultComboBoxModel urlModel = (DefaultComboBoxModel) urlBox.getModel();
            urlModel.removeAllElements();
            for (String url : urlList) {
                urlModel.addElement(url);
            }
        } finally {
            updatingComponent = null;
        }
        selectUrl(selectedUrl);
    }

    private void refreshVirts() {
        // This runs while the URL field is being built, before this box exists, so it has to
        // return early.
        if (serverNameBox == null) {
            return;
        }
        String selectedServerName = getSelectedServerName();
        updatingComponent = serverNameBox;
        try {
            WsdlProject wsdlProject = (WsdlProject) ModelSupport.getModelItemProject(getModelItem());
            final DefaultComboBoxModel serverListModel = (DefaultComboBoxModel) serverNameBox.getModel();
            // For localhost, the names come directly from the project's mock services.
            if (com.eviware.soapui.support.StringUtils.sameText(getSelectedUrl(), "localhost")) {
                final List<String> serverList = new ArrayList<>();
                for (Map.Entry<String, GenericMockService> serverEntry : wsdlProject.getAllMockServices().entrySet()) {
                    serverList.add(serverEntry.getValue().getName());
                }
                serverListModel.removeAllElements();
                for (String server : serverList) {
                    serverListModel.addElement(server);
                }
            } else if (urlBox.getSelectedItem() != null) {
                // Other hosts are asked over the bus using the step's credentials. This branch
                // leaves the list unchanged.
                VirtInfoMessageRequest message = new VirtInfoMessageRequest(1, (String) urlBox.getSelectedItem(),
                        testStep.getUsername(), testStep.getPassword());
                eventBus.post(message);
            }
        } finally {
            updatingComponent = null;
        }

        // Tries to reselect the name that was selected before the refresh.
        selectServerName(selectedServerName);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (evt.getPropertyName().equals("url")) {
            String newValue = String.valueOf(evt.getNewValue());
            selectUrl(newValue);
        } else if (evt.getPropertyName().equals("server")) {
            String newValue = String.valueOf(evt.getNewValue());
            selectServerName(newValue);
        } else if (evt.getPropertyName().equals("action")) {
            // The value is lower-cased, so "run" in any case selects Run and every other value
            // selects Stop.
            String newValue = String.valueOf(evt.getNewValue()).toLowerCase();
            if (newValue.equals("run")) {
                runButton.setSelected(true);
            } else {
                stopButton.setSelected(true);
            }
        }
    }

    @Handler
    public void handleDiscoveredServersMessage(AvailableVirtServersMessage availableVirtServersMessage) {
        // Replaces the stored list, then rebuilds the URL items on the event dispatch thread,
        // where Swing models are changed.
        discoveredServers.clear();
        discoveredServers.addAll(availableVirtServersMessage.getServerList());
        SwingUtilities.invokeLater(this::reloadUrlItems);
    }

    @Handler
    public void handleVirtCreated(VirtAddedOrRemovedMessage message) {
        // Adding or removing a virt refreshes the name list for the current URL.
        reloadVirts();
    }

    protected void clearVirts() {
        // Empties the name list on the event dispatch thread and tries to reselect the previous
        // name. The nested selectServerName clears the guard in its own finally block.
        SwingUtilities.invokeLater(() -> {
            String selectedServerName = getSelectedServerName();

            updatingComponent = serverNameBox;
            try {
                ComboBoxModel serverNameModel = serverNameBox.getModel();
                ((DefaultComboBoxModel) serverNameModel).removeAllElements();

                selectServerName(selectedServerName);
            } finally {
                updatingComponent = null;
            }
        });
    }

    @Handler
    public void handleResponseVirtInfoMessage(VirtInfoMessageResponse message) {
        // A non-blank error is logged as a warning, and the name list is emptied instead of
        // filled.
        if (StringUtils.isNotBlank(message.getErrorMessage())) {
            log.warn(message.getErrorMessage());
            clearVirts();
            return;
        }
        SwingUtilities.invokeLater(() -> {
            String selectedServerName = getSelectedServerName();
            updatingComponent = serverNameBox;
            try {
                // Each string in the response becomes one entry. If filling fails, the error is
                // logged and the selection is still restored.
                List<String> infoList = message.getVirtInfo();
                ComboBoxModel comboBoxModel = serverNameBox.getModel();
                DefaultComboBoxModel model = (DefaultComboBoxModel) comboBoxModel;
                try {
                    model.removeAllElements();
                    for (String virtInfo : infoList) {
                        model.addElement(virtInfo);
                    }
                } catch (Exception e) {
                    Logging.log(e);
                }

                selectServerName(selectedServerName);
            } finally {
                updatingComponent = null;
            }
        });
    }
}
