package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.model.ModelItem;

import javafx.geometry.Insets;
import javafx.scene.layout.VBox;

/**
 * One editable block of the manual refactoring step: the differences between an existing model
 * item and the item of the new definition it is linked to. Panels of child items (methods of a
 * resource, requests of a method) are nested inside the panel of their parent. Must be created on
 * the JavaFX application thread.
 */
public abstract class ModelItemRefactoringPanel extends VBox {
    protected final ModelItemDiffSummary diffSummary;
    protected final ModelItem oldItem;
    protected final RestRefactoringData newItem;
    private final VBox childContainer = new VBox();

    protected ModelItemRefactoringPanel(ModelItemDiffSummary diffSummary) {
        this.diffSummary = diffSummary;
        this.oldItem = diffSummary.getOldOperation();
        this.newItem = diffSummary.getNewOperation();
        setSpacing(8);
        setFillWidth(true);
        getStyleClass().add("refactoring-panel");
        buildContent();
        childContainer.setSpacing(15);
        childContainer.setPadding(new Insets(0, 0, 0, 25));
        getChildren().add(childContainer);
    }

    /**
     * Adds the rows of this item's differences to the panel.
     */
    protected abstract void buildContent();

    /**
     * The user's choices, applied to the old item by RestRefactoringResolver.
     */
    public abstract RestRefactoringData getRefactoredData();

    /**
     * Frees what the panel holds; nothing by default.
     */
    public void release() {
    }

    public String getModelItemId() {
        return oldItem.getId();
    }

    /**
     * The id of the item whose panel this one is nested in: the parent resource of a resource (or
     * its service), the resource of a method, the method of a request.
     */
    public String getParentModelItemId() {
        if (oldItem instanceof RestResource) {
            RestResource resource = (RestResource) oldItem;
            return resource.getParentResource() != null ? resource.getParentResource().getId()
                    : resource.getService().getId();
        } else if (oldItem instanceof RestMethod) {
            return ((RestMethod) oldItem).getResource().getId();
        } else if (oldItem instanceof RestRequest) {
            return ((RestRequest) oldItem).getRestMethod().getId();
        }
        ModelItem parent = oldItem.getParent();
        return parent == null ? null : parent.getId();
    }

    /**
     * Nests the panel of a child item below this one.
     */
    public void append(ModelItemRefactoringPanel child) {
        childContainer.getChildren().add(child);
    }
}
