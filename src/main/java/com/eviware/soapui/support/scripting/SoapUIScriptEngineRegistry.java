package com.eviware.soapui.support.scripting;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.scripting.groovy.SoapUIProGroovyScriptEngineFactory;

/**
 * Hands out script engines for model items. Scripts are written in Groovy; the engine factory is
 * created on first use.
 */
public class SoapUIScriptEngineRegistry {
    private static SoapUIScriptEngineFactory factory;

    private static synchronized SoapUIScriptEngineFactory getFactory() {
        if (factory == null) {
            factory = new SoapUIProGroovyScriptEngineFactory();
        }
        return factory;
    }

    public static SoapUIScriptEngine create(ModelItem modelItem) {
        return getFactory().createScriptEngine(modelItem);
    }

    public static SoapUIScriptGenerator createScriptGenerator(ModelItem modelItem) {
        return getFactory().createScriptGenerator(modelItem);
    }
}
