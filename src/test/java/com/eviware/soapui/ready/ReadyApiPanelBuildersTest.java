/*
 * Builds the panel builder registry from an injector whose settings file lives in a temporary
 * folder. It then creates a project with one REST service, resource, method and request, plus a
 * suite and test case, and asks the registry for a builder of each item. The helper fails with the
 * item's name when no builder is found or the builder offers no desktop panel.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.GroovyScriptStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registry that the start builds gives the desktop a builder of a desktop panel for the main
 * model items: the project, a REST request, a REST request step and a script step. (The panels
 * themselves need a display to be built.)
 */
class ReadyApiPanelBuildersTest {

    @Test
    void registryHasADesktopPanelForTheMainModelItems(@TempDir Path dir) throws Exception {
        ReadyApiPanelBuilderRegistry registry =
                SoapUIPro.createPanelBuilderRegistry(SoapUIPro.createInjector(dir.resolve("settings.xml").toString(), null));

        WsdlProjectPro project = new WsdlProjectPro();
        // The cast is needed because addNewInterface returns the general interface type.
        AbstractRestService service = (AbstractRestService) project.addNewInterface("Pets", AbstractRestService.REST_TYPE);
        RestRequest request = service.addNewResource("Pets", "/pets").addNewMethod("Get pets").addNewRequest("Request 1");
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");

        assertHasDesktopPanel(registry, project);
        assertHasDesktopPanel(registry, request);
        // The REST step's config refers to the request created above, so the step is built on that
        // request.
        assertHasDesktopPanel(registry, testCase.addTestStep(RestRequestStepFactory.createConfig(request, "Get pets")));
        assertHasDesktopPanel(registry, testCase.addTestStep(new GroovyScriptStepFactory().createNewTestStep(testCase, "Script")));
    }

    private static void assertHasDesktopPanel(ReadyApiPanelBuilderRegistry registry, ModelItem modelItem) {
        // Only hasDesktopPanel is asked, which tells whether a desktop panel can be built, without
        // building one.
        PanelBuilder<ModelItem> builder = registry.getPanelBuilder(modelItem);
        assertNotNull(builder, modelItem.getName());
        assertTrue(builder.hasDesktopPanel(), modelItem.getName());
    }
}
