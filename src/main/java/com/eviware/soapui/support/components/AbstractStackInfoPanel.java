/*
 * Collects debugger state from JDI stack frames into per-frame lists of named, typed values, then
 * refreshes a panel on the Swing event thread. A caller passes either a suspended thread's frames
 * or a finished step result. For frames, it gathers each frame's locals and any entries reachable
 * through the frame object's binding field. For a result, it clears all frame data. Both paths end
 * in stackInfoUpdated, which runs the subclass's updatePanelData, tells the optional listener the
 * frame count, shows the result if one was given, and marks a script line for each frame.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.panels.teststeps.GroovyScriptStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractStackInfoPanel extends SBPanel {

    /**
     * Line value sent to the desktop panel when a frame has no location or there are no frames.
     */
    public static int NO_CURRENT_LINE = -1;
    protected List<StackFrame> currentStackFrames;
    /**
     * Rebuilt on each update, so it holds entries only for the frames in currentStackFrames.
     */
    protected final Map<StackFrame, StackFrameInfo> stackInfoMap = new HashMap<>();
    /**
     * Set only by the result overload of updateStackInfo; the frame overload resets it to null so
     * an old result is not shown again.
     */
    protected WsdlTestStepResult result;
    private StackInfoListener stackInfoListener;
    private static final String GROOVY_BINDING = "binding";
    private static final String VARIABLES_FIELD = "variables";
    private static final String HEAD_FIELD = "head";
    private static final String AFTER_FIELD = "after";
    private static final String KEY_FIELD = "key";
    private static final String VALUE_FIELD = "value";
    /**
     * Field handles shared by all instances. Each is looked up from the first entry that needs it
     * and reused for later entries; the result overload clears them.
     */
    private static Field keyField;
    private static Field afterField;
    protected final GroovyScriptStepDesktopPanel desktopPanel;

    public AbstractStackInfoPanel(GroovyScriptStepDesktopPanel desktopPanel){
        this.desktopPanel = desktopPanel;
    }

    public void updateStackInfo(List<StackFrame> stackFrames) {
        // The finally block refreshes the view even if a JDI call throws partway through; the map
        // then holds only the frames processed before the failure.
        try {
            currentStackFrames = stackFrames;

            stackInfoMap.clear();
            result = null;

            for (StackFrame stackFrame : stackFrames) {
                StackFrameInfo stackInfo = new StackFrameInfo();

                // thisObject is null for static and native frames, so the binding lookup is
                // skipped for them.
                ObjectReference thisObject = stackFrame.thisObject();
                if (thisObject != null) {
                    Field bindingField = thisObject.referenceType().fieldByName(GROOVY_BINDING);
                    if (bindingField != null) {
                        Value bindingValue = stackFrame.thisObject().getValue(bindingField);
                        if (bindingValue instanceof ObjectReference) {
                            addGroovyBindings((ObjectReference) bindingValue, stackInfo);
                        }
                    }
                }

                // Locals are appended after binding entries, so binding values come first in each
                // frame's list. A name found in both places appears twice, because entries are
                // added rather than replaced.
                List<LocalVariable> variables = extractVisibleVariables(stackFrame);
                for (LocalVariable variable : variables) {
                    Value value = stackFrame.getValue(variable);
                    stackInfo.putLocalVariable(variable.name(), variable.typeName(), value);
                }
                stackInfoMap.put(stackFrame, stackInfo);
            }
        } finally {
            stackInfoUpdated();
        }
    }

    /**
     * A frame without local variable information throws AbsentInformationException. The exception
     * is logged, and the frame then shows only its binding values, if it has any.
     */
    private List<LocalVariable> extractVisibleVariables(StackFrame stackFrame) {
        try {
            return stackFrame.visibleVariables();
        } catch (AbsentInformationException e) {
            Logging.logError(e);
            return Collections.emptyList();
        }
    }

    /**
     * Used when the step finished instead of stopping. The frame list is emptied, so highlighting
     * receives only NO_CURRENT_LINE, and the result is kept for updateView to display.
     */
    public void updateStackInfo(WsdlTestStepResult result) {
        try {
            this.result = result;
            currentStackFrames = Collections.emptyList();
            stackInfoMap.clear();
            // Dropping the cached handles makes the next frame update look them up again from the
            // entry types it meets.
            keyField = null;
            afterField = null;
        } finally {
            stackInfoUpdated();
        }
    }

    /**
     * Walks a chain of entries that starts at the variables object's head field and follows each
     * entry's after field. It stops when a link is null or is not an object reference. For a chain
     * head→A→B whose B.after is null, it adds A and then B.
     */
    private void addGroovyBindings(ObjectReference bindingObject, StackFrameInfo stackInfo) {
        Field variablesField = bindingObject.referenceType().fieldByName(VARIABLES_FIELD);
        Value variablesValue = bindingObject.getValue(variablesField);
        if (variablesValue instanceof ObjectReference) {
            ObjectReference variablesObject = (ObjectReference) variablesValue;
            Field headField = variablesObject.referenceType().fieldByName(HEAD_FIELD);

            Value entryValue = variablesObject.getValue(headField);
            while (entryValue != null) {
                if (entryValue instanceof ObjectReference) {
                    ObjectReference bindingEntry = (ObjectReference) entryValue;
                    addGroovyBindingEntry(bindingEntry, stackInfo);
                    // The after field is taken from the first entry's type and reused for every
                    // entry that follows.
                    if (afterField == null) {
                        afterField = bindingEntry.referenceType().fieldByName(AFTER_FIELD);
                    }
                    entryValue = bindingEntry.getValue(afterField);

                } else {
                    entryValue = null;
                }
            }
        }
    }

    /**
     * Only string keys become variables; entries with other keys are skipped. The shown type is
     * the declared type of the entry's value field, not the runtime type of the value.
     */
    private void addGroovyBindingEntry(ObjectReference entryObject, StackFrameInfo stackInfo) {
        if (keyField == null) {
            keyField = entryObject.referenceType().fieldByName(KEY_FIELD);
        }
        Value bindingKey = entryObject.getValue(keyField);

        Field valueField = entryObject.referenceType().fieldByName(VALUE_FIELD);
        Value bindingValue = entryObject.getValue(valueField);

        if (bindingKey instanceof StringReference) {
            stackInfo.putLocalVariable(((StringReference) bindingKey).value(), valueField.typeName(), bindingValue);
        }
    }

    /**
     * invokeAndWaitIfNotInEDT blocks a caller outside the event thread until the view has been
     * updated, so updateStackInfo returns only after the new data is shown.
     */
    private void stackInfoUpdated() {
        UISupport.invokeAndWaitIfNotInEDT(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    private void updateView() {
        updatePanelData();
        if (stackInfoListener != null) {
            stackInfoListener.stackInfoChanged(stackInfoMap.size());
        }
        if(result != null) {
            desktopPanel.showScriptResult(result);
        }
        this.highlightCallStackLines();
    }

    private void highlightCallStackLines() {
        int breakpointLine = NO_CURRENT_LINE;

        if (currentStackFrames.size() > 0) {
            StackFrame upperStackFrame = currentStackFrames.get(0);
            breakpointLine = getLineNumber(upperStackFrame);
        }

        desktopPanel.updateCurrentLine(breakpointLine, true);

        for (int i = 1; i < currentStackFrames.size(); i++) {
            int stackLineNumber = getLineNumber(currentStackFrames.get(i));
            desktopPanel.updateCurrentLine(stackLineNumber, false);
        }
    }

    private int getLineNumber(StackFrame stackFrame) {
        Location location = stackFrame.location();
        if (location != null) {
            return location.lineNumber();
        } else {
            return NO_CURRENT_LINE;
        }
    }

    protected abstract void updatePanelData();

    /**
     * Ordered variables of one frame; entries with the same name are all kept.
     */
    public static class StackFrameInfo {

        private final List<VariableEntry> localVariables = new ArrayList<VariableEntry>();

        public void putLocalVariable(String name, String type, Value value) {
            localVariables.add(new VariableEntry(name, type, value));
        }

        public List<VariableEntry> getLocalVariables() {
            return localVariables;
        }
    }

    public static class VariableEntry {
        private final String displayedName;
        private final Value value;

        public VariableEntry(String name, String type, Value value) {
            displayedName = formatVariableDisplayedName(name, type);
            this.value = value;
        }

        public String getDisplayedName() {
            return displayedName;
        }

        public Value getValue() {
            return value;
        }

        /**
         * For example, the name count with the type int gives "count (int)".
         */
        protected static String formatVariableDisplayedName(String name, String type) {
            return name + " (" + type + ")";
        }
    }

    /**
     * Holds at most one listener: a later call replaces the earlier one, and null turns
     * notification off.
     */
    public void setStackInfoListener(StackInfoListener stackInfoListener) {
        this.stackInfoListener = stackInfoListener;
    }

    public interface StackInfoListener {

        void stackInfoChanged(int stackInfoCount);
    }
}
