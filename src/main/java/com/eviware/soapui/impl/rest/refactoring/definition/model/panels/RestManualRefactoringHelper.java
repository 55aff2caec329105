/*
 * Offers static helpers only, through a private constructor. Every row goes into a three-column
 * GridPane at the row after the last one used. Each row method returns the editable control, so
 * the calling panel can read the user's choice later. The addRefactor*Row methods read one key of
 * a ModelItemDiffSummary map and return null, adding nothing, when that attribute did not change,
 * so callers must check for null. addRefactorRestParameters adds a grid of the changed parameters
 * and returns a collector that reads the user's choices on demand. The nested Refactored* classes
 * carry the old model item next to the values chosen for it.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRepresentationElement;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * Builds the rows of the manual REST refactoring step (label, old value, editable new value) and
 * holds the refactored items that RestRefactoringResolver applies to the old model items.
 */
public class RestManualRefactoringHelper {
    /**
     * These are the two choices of the combo from addRepresentationCombo; its selection is one of
     * these strings.
     */
    public static final String OVERWRITE = "Overwrite";
    public static final String KEEP = "Keep";
    /**
     * The preferred number of visible lines for both the old and the new text area.
     */
    private static final int TEXT_AREA_ROWS = 4;

    private RestManualRefactoringHelper() {
    }

    // ---- titles and grids ----

    public static Node createTitle(String oldName, String newName) {
        // The title reads as old and new joined by a right arrow.
        Label title = new Label(oldName + "  \u2192  " + newName);
        title.getStyleClass().add("refactoring-title");
        return title;
    }

    public static Node createTitle(RestRefactoringData newItem, ModelItem oldItem) {
        // Only the old side is prefixed with its type, giving for example "Resource: users  →
        // accounts".
        return createTitle(typeName(oldItem) + ": " + oldItem.getName(), newItem.getName());
    }

    private static String typeName(ModelItem item) {
        if (item instanceof RestResource) {
            return "Resource";
        } else if (item instanceof RestMethod) {
            return "Method";
        } else if (item instanceof RestRequest) {
            return "Request";
        }
        // Model items other than resources, methods and requests fall back to their class's simple
        // name.
        return item.getClass().getSimpleName();
    }

    /**
     * Three columns: label, old value (read only), new value (editable, growing).
     */
    public static GridPane buildParametersGrid() {
        // The label column is at least 110 pixels wide, the old-value column takes 40% of the
        // width, and the new-value column grows into the rest.
        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(6);
        grid.setPadding(new Insets(4, 0, 4, 0));
        ColumnConstraints labels = new ColumnConstraints();
        labels.setMinWidth(110);
        ColumnConstraints oldValues = new ColumnConstraints();
        oldValues.setPercentWidth(40);
        ColumnConstraints newValues = new ColumnConstraints();
        newValues.setHgrow(Priority.ALWAYS);
        grid.getColumnConstraints().addAll(labels, oldValues, newValues);
        return grid;
    }

    /**
     * GridPane keeps no row count, so the next row is one past the highest row index set on any
     * child; children without an index are skipped. An empty grid gives 0, and children in rows 0
     * and 2 give 3.
     */
    private static int nextRow(GridPane grid) {
        int row = 0;
        for (Node child : grid.getChildren()) {
            Integer index = GridPane.getRowIndex(child);
            if (index != null && index + 1 > row) {
                row = index + 1;
            }
        }
        return row;
    }

    // ---- generic diff rows ----

    public static TextField addTextFieldsDiff(GridPane grid, String label, String oldValue, String newValue) {
        // A null value shows as an empty field, so reading an untouched field later gives ""
        // rather than null.
        TextField oldField = new TextField(nullToEmpty(oldValue));
        oldField.setEditable(false);
        TextField newField = new TextField(nullToEmpty(newValue));
        grid.addRow(nextRow(grid), new Label(label), oldField, newField);
        return newField;
    }

    public static TextArea addTextAreasDiff(GridPane grid, String label, String oldValue, String newValue) {
        // Both areas wrap lines and ask for TEXT_AREA_ROWS lines, so long content scrolls instead
        // of widening the grid.
        TextArea oldArea = new TextArea(nullToEmpty(oldValue));
        oldArea.setEditable(false);
        oldArea.setPrefRowCount(TEXT_AREA_ROWS);
        oldArea.setWrapText(true);
        TextArea newArea = new TextArea(nullToEmpty(newValue));
        newArea.setPrefRowCount(TEXT_AREA_ROWS);
        newArea.setWrapText(true);
        grid.addRow(nextRow(grid), new Label(label), oldArea, newArea);
        return newArea;
    }

    /**
     * The old value is shown as text; the combo offers the values and starts on the new one.
     */
    public static ComboBox<String> addComboDiff(GridPane grid, String label, String oldValue, List<String> values,
                                                String newValue) {
        TextField oldField = new TextField(nullToEmpty(oldValue));
        oldField.setEditable(false);
        ComboBox<String> combo = new ComboBox<>();
        combo.getItems().addAll(values);
        // The combo starts on the new value if it is offered, otherwise the old value, otherwise
        // the first item. For example, a null new value with old "GET" selects "GET". An empty
        // list leaves nothing selected.
        if (newValue != null && values.contains(newValue)) {
            combo.getSelectionModel().select(newValue);
        } else if (oldValue != null && values.contains(oldValue)) {
            combo.getSelectionModel().select(oldValue);
        } else if (!values.isEmpty()) {
            combo.getSelectionModel().select(0);
        }
        // Lets the combo stretch across the growing new-value column instead of keeping its
        // preferred width.
        combo.setMaxWidth(Double.MAX_VALUE);
        grid.addRow(nextRow(grid), new Label(label), oldField, combo);
        return combo;
    }

    public static ComboBox<Boolean> addBooleanDiff(GridPane grid, String label, boolean oldValue, boolean newValue) {
        // The old flag is shown as the text "true" or "false", and the combo starts on the new
        // flag.
        TextField oldField = new TextField(String.valueOf(oldValue));
        oldField.setEditable(false);
        ComboBox<Boolean> combo = new ComboBox<>();
        combo.getItems().addAll(Boolean.TRUE, Boolean.FALSE);
        combo.getSelectionModel().select(Boolean.valueOf(newValue));
        grid.addRow(nextRow(grid), new Label(label), oldField, combo);
        return combo;
    }

    public static CheckBox addCheckBox(GridPane grid, String text, boolean selected) {
        CheckBox checkBox = new CheckBox(text);
        checkBox.setSelected(selected);
        // The box goes only in the new-value column (index 2), on a row of its own.
        grid.add(checkBox, 2, nextRow(grid));
        return checkBox;
    }

    // ---- rows for the differences of a model item; null when the attribute did not change ----

    public static TextField addRefactorNameRow(GridPane grid, HashMap<String, Pair<String, String>> group) {
        // As with the rows below, the label text is the diff key itself, for example "Name" or
        // "MediaType".
        return addTextRow(grid, group, ModelItemDiffSummary.NAME);
    }

    public static TextField addRefactorPathRow(GridPane grid, HashMap<String, Pair<String, String>> group) {
        return addTextRow(grid, group, ModelItemDiffSummary.PATH);
    }

    public static TextField addRefactorMediaType(GridPane grid, HashMap<String, Pair<String, String>> group) {
        return addTextRow(grid, group, ModelItemDiffSummary.MEDIA_TYPE);
    }

    public static TextArea addRefactorDescriptionRow(GridPane grid, HashMap<String, Pair<String, String>> group) {
        return addAreaRow(grid, group, ModelItemDiffSummary.DESCRIPTION);
    }

    public static TextArea addRefactorRequestContentRow(GridPane grid, HashMap<String, Pair<String, String>> group) {
        return addAreaRow(grid, group, ModelItemDiffSummary.REQUEST_CONTENT);
    }

    public static ComboBox<String> addRefactorMethodRow(GridPane grid, HashMap<String, Pair<String, String>> group) {
        Pair<String, String> diff = group.get(ModelItemDiffSummary.METHOD);
        if (diff == null) {
            return null;
        }
        // Offers every HttpMethod name in enum order. The diff stores method names the same way,
        // so old and new values can match these items.
        List<String> methods = Stream.of(RestRequestInterface.HttpMethod.values()).map(Enum::name)
                .collect(Collectors.toList());
        return addComboDiff(grid, ModelItemDiffSummary.METHOD, diff.getOldValue(), methods, diff.getNewValue());
    }

    /**
     * Whether the representations of the new definition overwrite the method's own ones or the
     * old ones are kept.
     */
    public static ComboBox<String> addRepresentationCombo(GridPane grid) {
        ComboBox<String> combo = new ComboBox<>();
        combo.getItems().addAll(OVERWRITE, KEEP);
        combo.getSelectionModel().select(OVERWRITE);
        // The empty label fills the old-value column so the combo lands in the third one. This row
        // is added whether or not the representations differ, and starts on OVERWRITE.
        grid.addRow(nextRow(grid), new Label("Representations"), new Label(), combo);
        return combo;
    }

    /**
     * The diff key doubles as the row label.
     */
    private static TextField addTextRow(GridPane grid, HashMap<String, Pair<String, String>> group, String key) {
        Pair<String, String> diff = group.get(key);
        return diff == null ? null : addTextFieldsDiff(grid, key, diff.getOldValue(), diff.getNewValue());
    }

    private static TextArea addAreaRow(GridPane grid, HashMap<String, Pair<String, String>> group, String key) {
        Pair<String, String> diff = group.get(key);
        return diff == null ? null : addTextAreasDiff(grid, key, diff.getOldValue(), diff.getNewValue());
    }

    /**
     * Adds one row per changed parameter of the panel's item: "Resolve..." opens a
     * ParametersDiffDialog for a parameter on both sides, a new parameter gets an "Add" box and a
     * parameter the new definition no longer has gets a "Keep" box.
     */
    public static RefactoredParametersCollector addRefactorRestParameters(ModelItemRefactoringPanel panel,
                                                                          HashMap<String, Pair<String, String>> group) {
        // An empty collector comes back even when no parameter changed, and then no grid is added,
        // so callers can always ask it for parameters.
        RefactoredParametersCollector collector = new RefactoredParametersCollector();
        List<String> keys = ModelItemDiffSummary.getParameterKeys(group);
        if (keys.isEmpty()) {
            return collector;
        }
        // The keys all share the prefix, so sorting orders the rows by parameter name, for example
        // "Parameter:id" before "Parameter:limit".
        Collections.sort(keys);
        // Only resources and methods have parameters here; for a request both lookups find
        // nothing.
        RestParamsPropertyHolder oldParams = oldParams(panel.oldItem);
        List<RestRefactoringParameter> newParams = newParams(panel.newItem);

        GridPane grid = buildParametersGrid();
        // The header occupies row 0, so the first parameter lands on row 1.
        grid.addRow(0, new Label("Parameters"));
        for (String key : keys) {
            Pair<String, String> names = group.get(key);
            // The names stored in the pair are looked up again. A side whose name is null, or
            // whose parameter cannot be found, gives null.
            RestParamProperty oldParameter = names.getOldValue() == null || oldParams == null ? null
                    : oldParams.getProperty(names.getOldValue());
            RestRefactoringParameter newParameter = ModelItemDiffSummary.findParameter(newParams, names.getNewValue());
            // The row is labelled with the old name when there is one, otherwise the new name.
            Label nameLabel = new Label(names.getOldValue() != null ? names.getOldValue() : names.getNewValue());
            // When neither side's parameter is found, no row is added and the collector gets no
            // entry for that key.
            if (oldParameter != null && newParameter != null) {
                collector.addChanged(oldParameter, newParameter);
                Button resolveButton = new Button("Resolve...");
                // The dialog blocks until it closes and its result is stored under the old name.
                // setResolved ignores a null result, so the entry then keeps its merged default.
                resolveButton.setOnAction(e -> {
                    ParametersDiffDialog dialog = new ParametersDiffDialog(newParameter, oldParameter);
                    dialog.showAndWait();
                    collector.setResolved(oldParameter.getName(), dialog.getRefactoredParameter());
                });
                grid.addRow(nextRow(grid), nameLabel, new Label("changed"), resolveButton);
            } else if (newParameter != null) {
                CheckBox addBox = new CheckBox("Add");
                // Ticked from the start, so a parameter new in the definition is added unless the
                // user unticks it.
                addBox.setSelected(true);
                collector.addNew(newParameter, addBox);
                grid.addRow(nextRow(grid), nameLabel, new Label("new in definition"), addBox);
            } else if (oldParameter != null) {
                CheckBox keepBox = new CheckBox("Keep");
                // Unticked from the start, so a parameter missing from the definition is removed
                // unless the user ticks it.
                keepBox.setSelected(false);
                collector.addRemoved(oldParameter, keepBox);
                grid.addRow(nextRow(grid), nameLabel, new Label("not in definition"), keepBox);
            }
        }
        // The grid goes after the rows already in the panel. When this is called from
        // buildContent, it lands above the container of child panels, which the panel's
        // constructor adds afterwards.
        panel.getChildren().add(grid);
        return collector;
    }

    private static RestParamsPropertyHolder oldParams(ModelItem item) {
        if (item instanceof RestResource) {
            return ((RestResource) item).getParams();
        } else if (item instanceof RestMethod) {
            return ((RestMethod) item).getParams();
        }
        return null;
    }

    private static List<RestRefactoringParameter> newParams(RestRefactoringData item) {
        if (item instanceof RestRefactoringResource) {
            return ((RestRefactoringResource) item).getParameterList();
        } else if (item instanceof RestRefactoringMethod) {
            return ((RestRefactoringMethod) item).getParameterList();
        }
        // An empty list instead of null, so lookups simply find nothing.
        return new ArrayList<>();
    }

    /**
     * Copies the representations of the new definition's method into the refactored method.
     */
    public static void addNewRepresentations(RefactoredMethod refactoredMethod, RestRefactoringMethod newMethod) {
        // A null method, or one without representations, adds nothing.
        if (newMethod == null || newMethod.getRepresentations() == null) {
            return;
        }
        for (RestRefactoringRepresentationElement element : newMethod.getRepresentations()) {
            // The elements are handed to the refactored method in the order the new method lists
            // them.
            refactoredMethod.addRepresentationElement(element);
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    // ---- refactored items ----

    /**
     * A parameter as it should become: the old parameter (null when it is to be created) and the
     * parameter of the new definition it is linked to (null when the old one is to be removed).
     */
    public static class RefactoredParameter extends RestRefactoringParameter {
        private final RestParamProperty oldParameter;
        private final RestRefactoringParameter linkedParam;

        public RefactoredParameter(String name, RestParamProperty oldParameter, RestRefactoringParameter linkedParam) {
            super(name);
            this.oldParameter = oldParameter;
            this.linkedParam = linkedParam;
            // When both parameters are given, the old one supplies every attribute; merged then
            // overrides some of them with the new definition's values.
            if (oldParameter != null) {
                setDescription(oldParameter.getDescription());
                setStyle(oldParameter.getStyle() == null ? null : oldParameter.getStyle().name());
                setRequired(oldParameter.getRequired());
                setDefaultValue(oldParameter.getValue());
                setType(oldParameter.getType());
                // Options are turned from the old array into a list; a missing array gives an
                // empty list.
                setOptions(oldParameter.getOptions() == null ? new ArrayList<>() : Arrays.asList(oldParameter.getOptions()));
            } else if (linkedParam != null) {
                setDescription(linkedParam.getDescription());
                setStyle(linkedParam.getStyle());
                setRequired(linkedParam.isRequired());
                setDefaultValue(linkedParam.getDefaultValue());
                setType(linkedParam.getType());
                setOptions(linkedParam.getOptions() == null ? new ArrayList<>() : linkedParam.getOptions());
            }
        }

        /**
         * The new definition's attributes with the old parameter's value, as a ParametersDiffDialog
         * gives it when it is confirmed unchanged.
         */
        static RefactoredParameter merged(RestParamProperty oldParameter, RestRefactoringParameter newParameter) {
            // Starting from the old parameter keeps its value, type and options. The new
            // parameter's name (when it has one), description, style and required flag then
            // replace the old ones. For example, old "id" with value "5" and required false,
            // merged with a new "id" that is required, gives a required "id" whose default value
            // is "5".
            RefactoredParameter result = new RefactoredParameter(oldParameter.getName(), oldParameter, newParameter);
            if (newParameter.getName() != null) {
                result.setName(newParameter.getName());
            }
            result.setDescription(newParameter.getDescription());
            result.setStyle(newParameter.getStyle());
            result.setRequired(newParameter.isRequired());
            return result;
        }

        public RestParamProperty getOldParameter() {
            return oldParameter;
        }

        public RestRefactoringParameter getLinkedParam() {
            return linkedParam;
        }
    }

    public static class RefactoredResource extends RestRefactoringResource {
        /**
         * The existing resource this refactored resource is applied to.
         */
        private final RestResource oldItem;

        public RefactoredResource(String name, RestResource oldItem) {
            super(name);
            this.oldItem = oldItem;
        }

        public ModelItem getOldItem() {
            return oldItem;
        }
    }

    public static class RefactoredMethod extends RestRefactoringMethod {
        /**
         * The existing method this refactored method is applied to.
         */
        private final RestMethod oldItem;

        public RefactoredMethod(String name, RestMethod oldItem) {
            super(name);
            this.oldItem = oldItem;
        }

        public ModelItem getOldItem() {
            return oldItem;
        }
    }

    public static class RefactoredRequest extends RestRefactoringRequest {
        /**
         * The existing request this refactored request is applied to.
         */
        private final RestRequest oldItem;

        public RefactoredRequest(String name, RestRequest oldItem) {
            super(name);
            this.oldItem = oldItem;
        }

        public ModelItem getOldItem() {
            return oldItem;
        }
    }
}
