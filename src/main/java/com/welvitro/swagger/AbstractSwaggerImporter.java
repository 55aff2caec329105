/*
 * Re-imports a Swagger or OpenAPI definition from a URL to refresh an existing REST service, then
 * hands the newly imported service to the refactoring helper. Before the existing service is
 * changed, the current and new interface definitions are compared by version, and the user must
 * confirm the change in a dialog. A refused or unsupported change aborts by exception. When the
 * existing service already records a Swagger 2 or OpenAPI 3 specification, its definition URL and
 * context are replaced with a freshly loaded one that matches the new specification type.
 */
package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringHelper;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.support.definition.support.JsonSchemaBasedInterfaceDefinition;
import com.eviware.soapui.impl.swagger.OpenAPIv3DefinitionContext;
import com.eviware.soapui.impl.swagger.SwaggerDefinitionContext;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

public abstract class AbstractSwaggerImporter implements SwaggerImporter {

    private static final MessageSupport messages = MessageSupport.getMessages(AbstractSwaggerImporter.class);


    public static final String AUTHORIZATION_HEADER = "Authorization";
    public static final String TYPE_HEADER = "header";

    @Override
    public RestRefactoringService loadRestRefactorServer(AbstractRestService service, String url, String apiKey) throws Exception {
        // Only the first item of the import result is used. A null there ends the refactoring with
        // no result and no version check.
        AbstractRestService newService = importSwagger(url, apiKey)[0];
        if (newService == null) {
            return null;
        }
        // Runs before any state of the existing service is touched, so a rejected version change
        // or a declined dialog leaves that service as it was.
        verifyTransition(service, newService);

        String definitionType = service.getConfig().getWadlVersion();
        String newDefinitionType = newService.getConfig().getWadlVersion();
        // The context is rebuilt only when the existing service holds one of the two specification
        // identifiers and the new service is a RestServiceEx, which the casts below need.
        if (StringUtils.hasContent(definitionType)
                && (definitionType.equals("https://swagger.io/swagger2/specification")
                || definitionType.equals("https://swagger.io/openapiv3/specification"))
                && newService instanceof RestServiceEx) {
            service.getDefinitionContext();
            AbstractDefinitionContext.uncache(url, newService);
            service.setDefinitionUrl(url);
            // An OpenAPI 3 context is built only when the new service carries the OpenAPI 3
            // identifier. Any other value, including an empty one, gets a Swagger 2 context.
            AbstractDefinitionContext newContext =
                    "https://swagger.io/openapiv3/specification".equals(newDefinitionType) ?
                            new OpenAPIv3DefinitionContext(url, (RestServiceEx) newService) :
                            new SwaggerDefinitionContext(url, (RestServiceEx) newService);
            // On a failed load the error is shown to the user and also thrown, so the new context
            // is never installed on the service.
            if (!newContext.load()) {
                String errorMessage = String.format(messages.get("AbstractSwaggerImporter.refactoring.load.error"), url);
                UISupport.showErrorMessage(errorMessage);
                throw new Exception(errorMessage);
            } else {
                service.setDefinitionContext(newContext);
                service.setDefinition(url, false);
                if (service instanceof RestServiceEx) {
                    ((RestServiceEx) service).setDefinitionType(newDefinitionType);
                }
            }
        }
        return RestRefactoringHelper.loadRestRefactorServer(newService);
    }

    private void verifyTransition(AbstractRestService currentService, AbstractRestService newService) throws Exception {
        new VerifySwaggerUpdate(
                getInterfaceDefinition((currentService.getDefinitionContext())), this::showVersionUpgradeDialog)
                .check(getInterfaceDefinition((newService.getDefinitionContext())));
    }


    private static JsonSchemaBasedInterfaceDefinition<RestServiceEx> getInterfaceDefinition(AbstractDefinitionContext<?,?, JsonSchemaBasedInterfaceDefinition<RestServiceEx>> definitionContext)
            throws Exception {
        return definitionContext.getInterfaceDefinition();
    }

    /**
     * The user's answer is returned as is. VerifySwaggerUpdate turns false into a cancellation.
     */
    private boolean showVersionUpgradeDialog(String oldVersion, String newVersion) {
        String message = String.format("Please acknowledge that definition specification version will be changed from %s to %s for this item.",
                oldVersion, newVersion);
        return UISupport.confirm(message, "Confirm upgrade");
    }
}
