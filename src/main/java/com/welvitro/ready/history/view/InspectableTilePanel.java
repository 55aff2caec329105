/*
 * Expandable tile panel titled with a model item's name that exposes that item and a diff flag
 * through TestItemComponent. Children go into the content wrapper one per row, and collapseAll
 * folds the whole nested tree.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.ui.components.designkit.panel.SBExpandableTilePanel;
import com.welvitro.ready.ui.style.gradient.TestItemComponent;

import java.util.List;

import javax.swing.JComponent;

public class InspectableTilePanel extends SBExpandableTilePanel implements TestItemComponent
{
    private final ModelItem modelItem;
    private final boolean diff;

    public InspectableTilePanel(ModelItem modelItem, boolean diff)
    {
        super(modelItem.getName(), null, true);
        this.modelItem = modelItem;
        this.diff = diff;
    }

    public void addChildToContent(JComponent component)
    {
        // The "wrap, growx" constraints put each child on its own row, stretched across the width.
        getContentWrapperPanel().add(component,"wrap, growx");
    }

    public void collapseAll()
    {
        // Nested InspectableTilePanels recurse so that their own descendants fold too; other tiles
        // only collapse themselves. This panel collapses last.
        for (SBExpandableTilePanel panel : (List<SBExpandableTilePanel>) (List) findNestedPanels())
        {
            if (panel instanceof InspectableTilePanel)
            {
                ((InspectableTilePanel) panel).collapseAll();
            }
            else
            {
                panel.collapse();
            }
        }
        collapse();
    }

    @Override
    public Object getAssociatedItem()
    {
        return modelItem;
    }

    @Override
    public boolean isDiff()
    {
        return diff;
    }
}
