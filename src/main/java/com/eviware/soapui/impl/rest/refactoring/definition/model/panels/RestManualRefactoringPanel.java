/*
 * Second wizard step: it lets the user resolve differences between linked items of the current
 * REST service and a new definition, then writes the result back into the service. onDisplay reads
 * the operation pairs from the shared wizard context and sets the linked-items flag, and proceed
 * relies on both, so onDisplay must run first. When differences exist, JavaFX panels for
 * resources, methods and requests are nested by parent id inside a scrolling container hosted in
 * the Swing content panel; otherwise a centered gray label is shown. Finishing applies the manual
 * edits or overwrites the linked items, updates the definition, adds new resources, deletes old
 * sources and records an analytics event.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.AbstractDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree.RestOperationPairs;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.dashboard.JavaFXUtils;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.apache.commons.collections.CollectionUtils;

public class RestManualRefactoringPanel extends WizardStepPanel {
    private final static MessageSupport messages = MessageSupport.getMessages(RestManualRefactoringPanel.class);
    /**
     * Wizard creation parameters; read here for the new definition URL and for the flag that
     * decides whether default requests are created.
     */
    private Map<AbstractDefinitionManager.Param, Object> creationParams;
    private AbstractRestService service;
    private VBox panelContainer;
    /**
     * Panels keyed by model item id, so a child panel can find its parent panel when it is added;
     * on finish, the refactored data is collected from these values.
     */
    private HashMap<String, ModelItemRefactoringPanel> panelsById = new HashMap<>();
    private List<RestRefactoringData> refactoredData = new LinkedList<>();
    private JPanel contentPanel;
    private RestOperationPairs operationPairs;
    /**
     * Set in onDisplay only when the diff is non-empty; in proceed it chooses between applying
     * manual edits and overwriting all linked items.
     */
    private boolean hasLinkedItems = false;
    private Scene scene;
    private String definitionUrl;

    public RestManualRefactoringPanel(AbstractRestService service, Map<AbstractDefinitionManager.Param, Object> creationParams) {
        this.creationParams = creationParams;
        this.service = service;
        // May be null, in which case proceed leaves the service definition and its URL unchanged.
        this.definitionUrl = (String) creationParams.get(AbstractDefinitionManager.Param.newDefinitionUrl);
        setLayout(GlobalStyles.growFillLayout());

        doBuild();
    }

    @Override
    public void onDisplay() {
        // The pairs come from the wizard context under PAIRS_KEY, so this step depends on an
        // earlier step having stored them there; updateLinks returns the differing linked items.
        operationPairs = (RestOperationPairs) getContext().get(RestRefactoringWizard.PAIRS_KEY);
        List<ModelItemDiffSummary> diff = operationPairs.updateLinks();
        if (CollectionUtils.isNotEmpty(diff)) {
            // The diff panel is added later on the JavaFX thread through Platform.runLater, while
            // the empty label is added directly on the calling thread.
            Platform.runLater(() -> contentPanel.add(buildDiffPanel(diff), BorderLayout.CENTER));
            hasLinkedItems = true;
        } else {
            contentPanel.add(buildEmptyLabel(), BorderLayout.CENTER);
        }
    }

    @Override
    public boolean isReadyToProceed() {
        // The user may finish without editing any panel.
        return true;
    }

    @Override
    public String getStepName() {
        return "Step2";
    }

    @Override
    public boolean proceed() {
        if (hasLinkedItems) {
            applyRefactoring();
        } else {
            overwriteAll();
        }

        // Only a RestServiceEx with a new definition URL gets its definition reloaded; any
        // exception from setDefinition is swallowed, and the URL is stored either way.
        if (service instanceof RestServiceEx && definitionUrl != null) {
            RestServiceEx serviceEx = (RestServiceEx) service;
            try {
                serviceEx.setDefinition(definitionUrl, true);
            } catch (Exception e) {
                // ignore
            }
            serviceEx.setDefinitionUrl(definitionUrl);
        }
        service.getProject().fireInterfaceUpdated((AbstractInterface) service);

        // The default-requests flag is taken from the creation parameters and unboxed here; new
        // resources are added after the refactoring and the definition update.
        operationPairs.addNewResources(service, (Boolean) creationParams.get(AbstractDefinitionManager.Param.createDefaultRequests));
        operationPairs.deleteOldSources(service);

        Analytics.trackAction(ReadyApiActions.REFACTOR_DEFINITION_COMPLETE, "DefinitionType", "REST");

        return true;
    }

    protected Component build() {
        contentPanel = new SBPanel(new BorderLayout());
        contentPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));

        return contentPanel;
    }

    /**
     * Builds a 1000x700 scene with a centered VBox of 25-pixel spacing inside a width-fitting
     * scroll pane, styled with the refactoring stylesheet. The scene is set on the FX panel
     * through runLater, but the child panels are created right away by createPanels.
     */
    private JFXPanel buildDiffPanel(List<ModelItemDiffSummary> diff) {
        BorderPane root = new BorderPane();
        root.setPrefSize(1000, 700);

        panelContainer = new VBox();
        panelContainer.setSpacing(25);
        panelContainer.setFillWidth(true);
        panelContainer.setAlignment(Pos.CENTER);
        ScrollPane scrollPane = new ScrollPane(panelContainer);
        scrollPane.getStyleClass().add("dashboard-panel-scroll");
        scrollPane.setFitToWidth(true);
        root.setCenter(scrollPane);

        scene = new Scene(root);
        String css = getClass().getResource(GlobalStyles.RefactoringDefinition.RestRefactoringCss).toExternalForm();
        scene.getStylesheets().add(css);

        JFXPanel fxPanel = JavaFXUtils.createStyledContainer();
        Platform.runLater(() -> fxPanel.setScene(scene));

        createPanels(diff);

        return fxPanel;
    }

    private JLabel buildEmptyLabel() {
        JLabel label = new JLabel(messages.get("RestManualRefactoringPanel.NothingToResolveLabelText"));
        label.setForeground(Color.GRAY);
        label.setHorizontalAlignment(SwingConstants.CENTER);

        return label;
    }

    /**
     * Adds panels in three passes, first resources, then methods, then requests, so a parent panel
     * is already registered when its children look it up. A summary whose old operation is none of
     * these three types gets no panel.
     */
    private void createPanels(List<ModelItemDiffSummary> diff) {
        for (ModelItemDiffSummary summary : diff.stream().filter(s -> s.getOldOperation() instanceof RestResource).collect(Collectors.toList())) {
            addPanel(new ResourceRefactoringPanel(summary));
        }
        for (ModelItemDiffSummary summary : diff.stream().filter(s -> s.getOldOperation() instanceof RestMethod).collect(Collectors.toList())) {
            addPanel(new MethodRefactoringPanel(summary));
        }
        for (ModelItemDiffSummary summary : diff.stream().filter(s -> s.getOldOperation() instanceof RestRequest).collect(Collectors.toList())) {
            addPanel(new RequestRefactoringPanel(summary));
        }
    }

    /**
     * Registers the panel before looking up its parent. For example, a method whose parent
     * resource already has a panel is appended inside that panel; without a registered parent it
     * becomes a top-level entry in the container.
     */
    private void addPanel(ModelItemRefactoringPanel panel) {
        panelsById.put(panel.getModelItemId(), panel);
        if (panelsById.containsKey(panel.getParentModelItemId())) {
            panelsById.get(panel.getParentModelItemId()).append(panel);
        } else {
            panelContainer.getChildren().add(panel);
        }
    }

    /**
     * Collects refactored data from every panel in HashMap order. With a non-empty list, the
     * remaining items are overwritten and the collected edits are applied through
     * RestRefactoringResolver; with an empty list, all linked items are overwritten.
     */
    private void applyRefactoring() {
        for (ModelItemRefactoringPanel panel : panelsById.values()) {
            refactoredData.add(panel.getRefactoredData());
        }

        if (CollectionUtils.isNotEmpty(refactoredData)) {
            operationPairs.overwriteRemainingItems(service, refactoredData);
            RestRefactoringResolver.refactor(refactoredData);
        } else {
            operationPairs.overwriteAllLinked(service);
        }
    }

    /**
     * Used when onDisplay found no differences to show.
     */
    private void overwriteAll() {
        operationPairs.overwriteAllLinked(service);
    }
}
