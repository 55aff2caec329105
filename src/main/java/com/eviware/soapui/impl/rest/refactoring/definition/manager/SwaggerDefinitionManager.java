package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringHelper;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.swagger.SwaggerImporterFactory;
import com.welvitro.swagger.SwaggerUtils;

/**
 * Refactors a REST service against a Swagger/OpenAPI definition. The definition is imported into a
 * service of a throwaway project, whose refactoring model the wizard works on.
 */
public class SwaggerDefinitionManager extends AbstractDefinitionManager {

    /**
     * Imports the definition itself, in the OpenAPI version it declares (2.0 when it declares
     * none).
     */
    @Override
    public boolean initialize(AbstractRestService service, String definitionUrl) throws Exception {
        String version = SwaggerUtils.extractOasVersionFromUrl(definitionUrl);
        WsdlProject tempProject = new WsdlProject();
        try {
            ModelItem[] imported = SwaggerImporterFactory.createInstance(tempProject, version == null ? "2.0" : version)
                    .importSwagger(definitionUrl);
            if (imported == null || imported.length == 0 || !(imported[0] instanceof RestServiceEx)) {
                return false;
            }
            return initialize(service, (RestServiceEx) imported[0], definitionUrl);
        } finally {
            tempProject.release();
        }
    }

    /**
     * Uses a definition the caller has already imported; the refactoring model is copied out of
     * it, so the caller may release its project afterwards.
     */
    public boolean initialize(AbstractRestService service, RestServiceEx imported, String definitionUrl) {
        if (imported == null) {
            return false;
        }
        return setDefinition(service, definitionUrl, RestRefactoringHelper.loadRestRefactorServer(imported));
    }
}
