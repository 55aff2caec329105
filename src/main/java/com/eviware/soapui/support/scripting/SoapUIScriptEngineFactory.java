package com.eviware.soapui.support.scripting;

import com.eviware.soapui.model.ModelItem;

/**
 * Creates the engines and script generators of one script language.
 */
public interface SoapUIScriptEngineFactory {
    SoapUIScriptEngine createScriptEngine(ModelItem modelItem);

    SoapUIScriptGenerator createScriptGenerator(ModelItem modelItem);

    String getLanguageId();
}
