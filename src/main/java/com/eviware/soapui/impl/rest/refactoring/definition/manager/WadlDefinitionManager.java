package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.support.WadlImporter;

/**
 * Refactors a REST service against a WADL: the WADL is imported into a service of a throwaway
 * project, whose refactoring model the wizard works on.
 */
public class WadlDefinitionManager extends AbstractDefinitionManager {

    @Override
    public boolean initialize(AbstractRestService service, String definitionUrl) throws Exception {
        return setDefinition(service, definitionUrl,
                new WadlImporter(service).loadRestRefactorServer(definitionUrl, true));
    }
}
