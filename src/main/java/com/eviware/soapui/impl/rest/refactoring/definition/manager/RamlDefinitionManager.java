package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.RamlImporter;

/**
 * Refactors a REST service against a RAML definition, read by the RAML importer (which needs the
 * RAML plugin).
 */
public class RamlDefinitionManager extends AbstractDefinitionManager {

    @Override
    public boolean initialize(AbstractRestService service, String definitionUrl) throws Exception {
        Object imported = new RamlImporter().importDefinition(definitionUrl);
        return setDefinition(service, definitionUrl,
                imported instanceof RestRefactoringService ? (RestRefactoringService) imported : null);
    }
}
