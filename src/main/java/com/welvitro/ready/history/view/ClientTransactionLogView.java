package com.welvitro.ready.history.view;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.history.ui.logitem.TransactionLogMessageLabel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JComponent;

import net.miginfocom.swing.MigLayout;

/**
 * The entries of a transaction log, top to bottom: a tile for each run of a test suite or test
 * case, holding the result tiles of its steps and the messages about it. Tiles of items run inside
 * another item's run go into that item's tile.
 */
public class ClientTransactionLogView extends SBPanel {

    private final Map<ModelItem, InspectableTilePanel> tilesByItem = new HashMap<>();
    private Consumer<TestStepResult> stepResultSelectionHandler;

    public ClientTransactionLogView() {
        super(new MigLayout("wrap, insets 8", "[grow, fill]", ""));
    }

    /**
     * A result can carry assertion results only when its step can have assertions.
     */
    public static boolean canHaveAssertions(TestStepResult result) {
        return result != null && result.getTestStep() instanceof Assertable;
    }

    /**
     * Called with the result of a step tile the user clicks.
     */
    public void setStepResultSelectionHandler(Consumer<TestStepResult> handler) {
        this.stepResultSelectionHandler = handler;
    }

    public void clear() {
        tilesByItem.clear();
        removeAll();
        refresh();
    }

    public boolean isEmpty() {
        return getComponentCount() == 0;
    }

    /**
     * Starts the tile of a run of the item, inside the tile of the enclosing item when that has
     * one. A later run of the same item gets a new tile.
     */
    public InspectableTilePanel addRunTile(ModelItem item, String title, ModelItem enclosingItem, boolean diff) {
        InspectableTilePanel tile = new InspectableTilePanel(item, diff);
        if (title != null) {
            tile.setTitle(title);
        }
        addTo(enclosingItem, tile);
        tilesByItem.put(item, tile);
        return tile;
    }

    /**
     * Adds the result to the tile of its test case, or to the tile of the owner when the test case
     * has none.
     */
    public TestStepResultTilePanel addStepResult(TestStepResult result, ModelItem owner, boolean diff) {
        TestStepResultTilePanel tile = new TestStepResultTilePanel(result, diff);
        tile.getHeaderPanel().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (stepResultSelectionHandler != null) {
                    stepResultSelectionHandler.accept(result);
                }
            }
        });
        ModelItem testCase = result.getTestStep() == null ? null : result.getTestStep().getTestCase();
        addTo(testCase != null && tilesByItem.containsKey(testCase) ? testCase : owner, tile);
        return tile;
    }

    public TransactionLogMessageLabel addMessage(String text, boolean diff, ModelItem owner) {
        TransactionLogMessageLabel label = new TransactionLogMessageLabel(text, diff, owner);
        addTo(owner, label);
        return label;
    }

    private void addTo(ModelItem owner, JComponent component) {
        InspectableTilePanel ownerTile = owner == null ? null : tilesByItem.get(owner);
        if (ownerTile != null) {
            ownerTile.addChildToContent(component);
            ownerTile.revalidate();
        } else {
            add(component, "growx");
        }
        refresh();
    }

    private void refresh() {
        revalidate();
        repaint();
    }
}
