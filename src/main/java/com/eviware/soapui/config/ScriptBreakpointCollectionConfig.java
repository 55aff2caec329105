/*
 * Gathers script breakpoint records, one ScriptBreakpointsConfig per repeated scriptTestStep
 * element, kept in document order. Records are read as a List, as an array or one by zero-based
 * index, and are replaced, inserted, appended or removed by index.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ScriptBreakpointCollectionConfig extends XmlObject
{
    public static final DocumentFactory<com.eviware.soapui.config.ScriptBreakpointCollectionConfig> Factory =
            new DocumentFactory<com.eviware.soapui.config.ScriptBreakpointCollectionConfig>(TypeSystemHolder.typeSystem, "scriptbreakpointcollection6936type");
    SchemaType type = Factory.getType();


    public List<ScriptBreakpointsConfig> getScriptTestStepList();


    public ScriptBreakpointsConfig[] getScriptTestStepArray();


    public ScriptBreakpointsConfig getScriptTestStepArray(int i);


    public int sizeOfScriptTestStepArray();


    public void setScriptTestStepArray(ScriptBreakpointsConfig[] scriptTestStep);


    public void setScriptTestStepArray(int i, ScriptBreakpointsConfig scriptTestStep);


    /**
     * Creates an empty record at index i, shifts later records up by one, and returns the new
     * record for the caller to fill.
     */
    public ScriptBreakpointsConfig insertNewScriptTestStep(int i);


    public ScriptBreakpointsConfig addNewScriptTestStep();


    public void removeScriptTestStep(int i);
}
