/*
 * Creates the configuration for a test step that waits for one REST request and answers it with a
 * stored response, then builds the step from a saved configuration. The interactive path checks
 * the license, shows a resource-choosing dialog and turns the user's choice into a config. The
 * static createConfig path builds the same kind of config from an existing REST request instead.
 * Both paths fill a nested RESTMockResponseStepConfig with interface name, resource path, HTTP
 * method, host and a single response. That response's media type and body come from the method's
 * first RESPONSE representation, or from the request's received response when there is one.
 */
package com.eviware.soapui.impl.wsdl.teststeps.restmockresponse;

import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.config.RESTMockResponseStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.LicenseDependentTestStepFactory;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class RestMockResponseStepFactory extends LicenseDependentTestStepFactory {
    private final static MessageSupport messages = MessageSupport.getMessages(RestMockResponseStepFactory.class);
    private final static String iconPath = "/rest_virt_response.svg";
    private static final String typeName = "restmockresponse";
    private static final String displayName = "REST VirtResponse";
    private static final String description = "Waits for a request and returns the specified response";
    private static final String defaultHost = "localhost";
    private static final String defaultStatus = "200";

    /**
     * Registers the step's type name, display name, description and icon with the superclass. The
     * type name must match the value written by createConfigFromDialog and createConfig.
     */
    public RestMockResponseStepFactory() {
        super(RestMockResponseStepFactory.typeName, RestMockResponseStepFactory.displayName,
                RestMockResponseStepFactory.description, RestMockResponseStepFactory.iconPath, 26);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new RestMockResponseTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        // Both flags on the license request make the interceptor show a message and prompt for a
        // license when none is valid. Returning null here means no step is added.
        LicenseAnnotationMethodInterceptor licenseAnnotationMethodInterceptor = new LicenseAnnotationMethodInterceptor();

        if (!licenseAnnotationMethodInterceptor.canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
        	return null;
        }

        // The dialog's OK state and choices are read only after setVisible returns.
        RestMockResponseStepChooseResourceDialog dlg = new RestMockResponseStepChooseResourceDialog(UISupport.getMainFrame(),
                name, testCase.getTestSuite().getProject());
        dlg.setVisible(true);

        // A cancelled or closed dialog yields null, so the caller adds no step.
        if (!dlg.isOk()) {
            return null;
        }

        return this.createConfigFromDialog(dlg);
    }

    public boolean canCreate() {
        return true;
    }
    
    /**
     * Blocks step creation with an error message when the user lacks access to the required
     * product tier.
     */
    @Override
    protected final boolean checkLicense() {
		if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
			UISupport.showErrorMessage(messages.get("RestMockResponseStepFactory.test_step.error.license"));
			return false;
		}
		return true;
	}

    /**
     * Starts from fixed defaults: host localhost, media type application/xml, status "200" and an
     * empty body. Representations of the chosen method can then override the media type and body;
     * the port comes from the dialog.
     */
    private TestStepConfig createConfigFromDialog(RestMockResponseStepChooseResourceDialog dlg) {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(RestMockResponseStepFactory.typeName);
        config.setName(dlg.getTestStepName());

        RESTMockResponseStepConfig restConfig = (RESTMockResponseStepConfig) RESTMockResponseStepConfig.Factory.newInstance();
        restConfig.setInterface(dlg.getRestService().getName());
        restConfig.setPath(dlg.getRestResource().getFullPath(true));
        RestMethod restMethod = dlg.getRestMethod();
        RESTMockResponseConfig responseConfig;

        restConfig.setMethod(restMethod.getMethod().name());
        restConfig.setPort(dlg.getPort());
        restConfig.setHost(RestMockResponseStepFactory.defaultHost);

        // Defaults are written before the representation scan, so they stay in place when the
        // method has no RESPONSE representation.
        responseConfig = restConfig.addNewResponse();
        responseConfig.setMediaType("application/xml");
        responseConfig.setHttpResponseStatus(RestMockResponseStepFactory.defaultStatus);

        CompressedStringConfig contentConfig = responseConfig.addNewResponseContent();
        CompressedStringSupport.setString(contentConfig, "");

        RestRepresentation[] representations = restMethod.getRepresentations();
        if (representations == null) {
            return config;
        }

        // Only the first RESPONSE representation is used, because break stops the scan. For
        // example, with representations [REQUEST json, RESPONSE xml, RESPONSE json], the result is
        // the xml media type and that representation's sample content.
        for (RestRepresentation representation : representations) {
            if (representation.getType() == RestRepresentation.Type.RESPONSE) {
                responseConfig.setMediaType(representation.getMediaType());
                CompressedStringSupport.setString(contentConfig, representation.getSampleContent());
                break;
            }
        }

        // Attaches the filled step-specific config to the generic TestStepConfig under its config
        // element.
        config.addNewConfig().set(restConfig);
        return config;
    }

    /**
     * Builds a step config from an existing REST request after the same license check as the
     * dialog path. The step is named after the display name and no port is set here.
     */
    public static TestStepConfig createConfig(RestRequest restRequest) {
        LicenseAnnotationMethodInterceptor licenseAnnotationMethodInterceptor = new LicenseAnnotationMethodInterceptor();

        if (!licenseAnnotationMethodInterceptor.canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
        	return null;
        }

        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(RestMockResponseStepFactory.typeName);
        config.setName(RestMockResponseStepFactory.displayName);
        RESTMockResponseStepConfig restConfig = (RESTMockResponseStepConfig) RESTMockResponseStepConfig.Factory.newInstance();
        RestMethod restMethod = restRequest.getRestMethod();
        RestResource restResource = restMethod.getResource();
        HttpResponse restResponse;

        restConfig.setInterface(restResource.getInterface().getName());
        restConfig.setPath(restResource.getFullPath(true));
        restConfig.setMethod(restMethod.getMethod().name());
        restConfig.setHost(RestMockResponseStepFactory.defaultHost);

        RESTMockResponseConfig mockResponseConfig = restConfig.addNewResponse();
        restResponse = restRequest.getResponse();

        CompressedStringConfig content = mockResponseConfig.addNewResponseContent();
        RestRepresentation[] representations = restMethod.getRepresentations();
        // A request that has never been sent has no response. It falls back to the same defaults
        // and first-RESPONSE-representation rule as the dialog path.
        if (restResponse == null) {
            mockResponseConfig.setMediaType("application/xml");
            mockResponseConfig.setHttpResponseStatus(RestMockResponseStepFactory.defaultStatus);
            CompressedStringSupport.setString(content, "");

            if (representations != null) {
                for (RestRepresentation representation : representations) {
                    if (representation.getType() == RestRepresentation.Type.RESPONSE) {
                        mockResponseConfig.setMediaType(representation.getMediaType());
                        CompressedStringSupport.setString(content, representation.getSampleContent());
                        break;
                    }
                }
            }
        }
        else {
            // When a response exists, its content type, status and body are copied. The integer
            // status is stored as text, so 404 becomes "404".
            mockResponseConfig.setMediaType(restResponse.getContentType());
            mockResponseConfig.setHttpResponseStatus(Integer.toString(restResponse.getStatusCode()));
            CompressedStringSupport.setString(content, restResponse.getContentAsString());
        }

        config.addNewConfig().set(restConfig);
        return config;
    }
}
