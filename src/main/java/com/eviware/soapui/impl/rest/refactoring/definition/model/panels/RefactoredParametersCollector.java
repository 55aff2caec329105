package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.support.RestParamProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.CheckBox;

/**
 * Collects what becomes of the parameters that differ between an old model item and its new
 * definition: a parameter on both sides is merged (as resolved in a ParametersDiffDialog, or with
 * the new attributes and the old value), a parameter only in the new definition is added when its
 * box is ticked, and a parameter only in the old item is removed unless its "keep" box is ticked.
 */
public class RefactoredParametersCollector {
    private final Map<String, Entry> entries = new LinkedHashMap<>();

    void addChanged(RestParamProperty oldParameter, RestRefactoringParameter newParameter) {
        entries.put(oldParameter.getName(), new Entry(oldParameter, newParameter, null));
    }

    void addNew(RestRefactoringParameter newParameter, CheckBox addBox) {
        entries.put("new:" + newParameter.getName(), new Entry(null, newParameter, addBox));
    }

    void addRemoved(RestParamProperty oldParameter, CheckBox keepBox) {
        entries.put(oldParameter.getName(), new Entry(oldParameter, null, keepBox));
    }

    /**
     * Records the result of a ParametersDiffDialog for the parameter of that old name.
     */
    void setResolved(String oldName, RestManualRefactoringHelper.RefactoredParameter resolved) {
        Entry entry = entries.get(oldName);
        if (entry != null && resolved != null) {
            entry.resolved = resolved;
        }
    }

    public List<RestRefactoringParameter> getRefactoredParameters() {
        List<RestRefactoringParameter> result = new ArrayList<>();
        for (Entry entry : entries.values()) {
            if (entry.oldParameter != null && entry.newParameter != null) {
                result.add(entry.resolved != null ? entry.resolved
                        : RestManualRefactoringHelper.RefactoredParameter.merged(entry.oldParameter, entry.newParameter));
            } else if (entry.newParameter != null) {
                if (entry.box == null || entry.box.isSelected()) {
                    result.add(new RestManualRefactoringHelper.RefactoredParameter(entry.newParameter.getName(), null,
                            entry.newParameter));
                }
            } else if (entry.box == null || !entry.box.isSelected()) {
                // no linked parameter: the resolver removes the old one
                result.add(new RestManualRefactoringHelper.RefactoredParameter(entry.oldParameter.getName(),
                        entry.oldParameter, null));
            }
        }
        return result;
    }

    public void release() {
        entries.clear();
    }

    private static class Entry {
        private final RestParamProperty oldParameter;
        private final RestRefactoringParameter newParameter;
        private final CheckBox box;
        private RestManualRefactoringHelper.RefactoredParameter resolved;

        Entry(RestParamProperty oldParameter, RestRefactoringParameter newParameter, CheckBox box) {
            this.oldParameter = oldParameter;
            this.newParameter = newParameter;
            this.box = box;
        }
    }
}
