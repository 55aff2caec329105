package com.welvitro.ready.ui;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions.CommonAssertionItem;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.Component;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One step of a {@link WizardDialog}. The steps of a wizard share one context map, through which
 * a step hands its results to the steps after it.
 */
public abstract class WizardStepPanel extends SBPanel {
    private Map<String, Object> context;
    private boolean readyToProceed = true;
    private Runnable readinessListener;

    public abstract String getStepName();

    protected abstract Component build();

    /**
     * Stores the results of this step when the user moves on; false keeps the step shown.
     */
    public abstract boolean proceed();

    /**
     * Replaces the content of this panel with what {@link #build()} makes.
     */
    protected void doBuild() {
        removeAll();
        add(build());
        revalidate();
    }

    public Map<String, Object> getContext() {
        return context;
    }

    void setContext(Map<String, Object> context) {
        this.context = context;
    }

    void setReadinessListener(Runnable readinessListener) {
        this.readinessListener = readinessListener;
    }

    public boolean isReadyToProceed() {
        return readyToProceed;
    }

    public void setReadyToProceed(boolean readyToProceed) {
        this.readyToProceed = readyToProceed;
        if (readinessListener != null) {
            readinessListener.run();
        }
    }

    /**
     * Asked each time the wizard moves past this step's place, with the context as it stands.
     */
    public boolean shouldBeSkipped() {
        return false;
    }

    /**
     * Called each time the step is shown.
     */
    public void onDisplay() {
    }

    /**
     * Called when the user goes back from this step.
     */
    public void beforeBack() {
    }

    /**
     * Called once when the wizard closes.
     */
    public void release() {
    }
    /**
     * Adds the assertions ticked on the wizard's assertion step (the context's "Assertions" list)
     * to every step of the given test cases that can hold assertions, such as request steps.
     */
    protected void applyAssertions(List<WsdlTestCase> testCases) {
        Object saved = context == null ? null : context.get("Assertions");
        if (!(saved instanceof List<?> items) || testCases == null) {
            return;
        }
        for (WsdlTestCase testCase : testCases) {
            for (TestStep testStep : testCase.getTestStepList()) {
                if (!(testStep instanceof Assertable assertable)) {
                    continue;
                }
                for (Object item : items) {
                    if (item instanceof CommonAssertionItem assertionItem && assertionItem.isSelected()) {
                        assertionItem.applyAssertionTo(assertable);
                    }
                }
            }
        }
    }

    /**
     * Removes from the workspace the project that an earlier pass through this step made for the
     * APIs it put in the context ("__IMPORTED_APIS"), and forgets those APIs, so going back and on
     * again leaves no second project behind. Only projects without a file, which the wizard itself
     * made, are removed; a project the user saved is left alone.
     */
    protected void removeCurrentProject() {
        if (context == null) {
            return;
        }
        Object imported = context.remove("__IMPORTED_APIS");
        if (!(imported instanceof Collection<?> apis)) {
            return;
        }
        Set<Project> projects = new LinkedHashSet<>();
        for (Object api : apis) {
            if (api instanceof Interface anInterface && anInterface.getProject() != null
                    && anInterface.getProject().getPath() == null) {
                projects.add(anInterface.getProject());
            }
        }
        for (Project project : projects) {
            ApplicationEnvironment.getWorkspace().removeProject(project);
        }
    }
}
