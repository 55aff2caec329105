/*
 * Hands out a new Groovy engine and a new generator on each call and ignores the model item.
 */
package com.eviware.soapui.support.scripting.groovy;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineFactory;
import com.eviware.soapui.support.scripting.SoapUIScriptGenerator;

/**
 * Creates Groovy engines on the class loader that loaded this class.
 */
public class GroovyScriptEngineFactory implements SoapUIScriptEngineFactory {
    public static final String ID = "Groovy";

    @Override
    public SoapUIScriptEngine createScriptEngine(ModelItem modelItem) {
        // The class loader of this factory is the scripts' parent loader, so scripts can use the
        // classes it can load.
        return new SoapUIGroovyScriptEngine(GroovyScriptEngineFactory.class.getClassLoader());
    }

    @Override
    public SoapUIScriptGenerator createScriptGenerator(ModelItem modelItem) {
        return new GroovyScriptGenerator();
    }

    @Override
    public String getLanguageId() {
        return ID;
    }
}
