/*
 * Shows one test step result as an expandable tile and exposes that result as the tile's
 * associated item. In diff mode the title is only the step name. Otherwise it also gives the
 * duration and status, with the status shown as an icon when one exists.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.model.ExecutionState;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.tree.SoapUITreeNodeRenderer;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.panel.SBExpandableTilePanel;
import com.welvitro.ready.ui.style.gradient.TestItemComponent;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class TestStepResultTilePanel extends SBExpandableTilePanel implements TestItemComponent {

    private final TestStepResult testStepResult;
    private final boolean diff;

    /**
     * The title is fixed through super before the fields are set. In diff mode no status is added
     * afterwards, so the bare step name stays as the whole title.
     */
    public TestStepResultTilePanel(TestStepResult testStepResult, boolean diff) {
        super(buildTitle(testStepResult, diff), null, false);
        this.testStepResult = testStepResult;
        this.diff = diff;
        if (!diff) {
            showStatusAsIcon(testStepResult);
        }
    }

    private static String buildTitle(TestStepResult result, boolean diff) {
        if (diff) {
            return result.getTestStep().getName();
        }
        // The label reads "assertion status" only when ClientTransactionLogView says the result
        // can carry assertions. Example: "Login finished in 120ms with status:".
        String statusText = ClientTransactionLogView.canHaveAssertions(result) ? "assertion status" : "status";
        return result.getTestStep().getName() + " finished in " + result.getTimeTaken() + "ms with " + statusText +
                ":";
    }

    private void showStatusAsIcon(TestStepResult result) {
        TestStepResult.TestStepStatus status = result.getStatus();
        // The status enum name is mapped to an ExecutionState to look up its tree icon.
        Icon icon = SoapUITreeNodeRenderer.getExecutionStateIcon(ExecutionState.mapStatus(status.name()));
        // With no icon, the status is appended as text, e.g. "... with status: [<status>].".
        if (icon == null) {
            setTitle(getTitle() + " [" + status + "].");
        } else {
            SBLabel titleLabel = this.getTitleLabel();
            // LEADING puts the text before the icon. The tooltip and accessible name keep the
            // status readable when only the icon shows it.
            titleLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            titleLabel.setToolTipText(status.toString());
            titleLabel.getAccessibleContext().setAccessibleName(getTitle() + " " + status);
            setTitleIcon(icon);
        }
    }

    public TestStepResult getTestStepResult() {
        return testStepResult;
    }

    @Override
    public Object getAssociatedItem() {
        return testStepResult;
    }

    @Override
    public boolean isDiff() {
        return diff;
    }
}
