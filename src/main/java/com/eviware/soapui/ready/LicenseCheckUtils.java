package com.eviware.soapui.ready;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.history.TestStepHistoryMessageExchange;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.mockoperation.WsdlMockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestMockService;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStepResult;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.views.xml.UnlicensedEditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.slm.LicenseManagerService;
import com.welvitro.ready.license.slm.ModuleLicenseInfo;

import java.util.List;

/**
 * Static license checks. Each call asks StaticLicenseFacade again, so results follow the current
 * license state.
 */
public class LicenseCheckUtils {
    // Check if the current user has a valid license for the message exchange behind the given item
    public static boolean hasLicenseForMessageExchangeModelItem(MessageExchangeModelItem item) {
        MessageExchange messageExchange = item.getMessageExchange();
        // Mock results need ServiceV access, and history or test step results need SoapUIPro. Any
        // other exchange type is refused.
        if (messageExchange instanceof MockResultMessageExchange) {
            return userHasAccessToServiceV();
        } else if (messageExchange instanceof TestStepHistoryMessageExchange || messageExchange instanceof MessageExchangeTestStepResult) {
            return userHasAccessToSoapUING();
        } else {
            return false;
        }
    }

    // Check if the current user has a valid license to get WsdlTestRequestStepResult and WsdlMockResultMessageExchange
    public static boolean hasLicenseForWsdlMessageExchange(WsdlMessageExchange messageExchange) {
        // Any other exchange type returns false.
        return (messageExchange instanceof WsdlTestRequestStepResult && userHasAccessToSoapUING())
                || (messageExchange instanceof WsdlMockResultMessageExchange && userHasAccessToServiceV());
    }

    // Check if the current user has a license to get access to SoapUING features
    public static boolean userHasAccessToSoapUING() {
        // Only the SoapUIPro license manager is consulted.
        LicenseManagerService licenseManagerService =
                StaticLicenseFacade.getLicenseManager(LicensedModule.SoapUIPro);
        return licenseManagerService.isLicenseValid();
    }

    // Checks if the user has a valid license to access ServiceV product modules
    public static boolean userHasAccessToServiceV() {
        return StaticLicenseFacade.isValidLicensePresent(StaticLicenseFacade.getVirtServerOrServiceVModule());
    }

    public static boolean isMockTestStepResponse(WsdlMockResponse response) {
        // False when the response has no mock operation. True only when the owning service is a
        // test mock service.
        return response.getMockOperation() != null
                && response.getMockOperation().getMockService() instanceof WsdlTestMockService;
    }

    public static EditorView<?> createUnlicensedEditorView(String viewId, Editor editor) {
        // The editor must be an XmlEditor, or the cast throws ClassCastException.
        return new UnlicensedEditorView(viewId, (XmlEditor) editor);
    }

    // the method returns true if
    // 1. the mock response in question was created by test-step and the user is SoapUING-Pro customer, OR
    // 2. the user is ServiceV customer
    public static boolean userHasAccessToMockResponse(WsdlMockResponse response) {
        return (isMockTestStepResponse(response) && userHasAccessToSoapUING())
                || userHasAccessToServiceV();
    }

    public static boolean userHasAccessToTestService() {
        return StaticLicenseFacade.isValidLicensePresent(StaticLicenseFacade.getTestServerOrServiceVModule());

    }

    public static boolean userHasAccessToSecurePro() {
        return StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro);
    }

    /**
     * An empty list returns false. Valid licenses with no info, or info that is not professional,
     * are skipped.
     */
    public static boolean hasAtLeastOneProLicense(List<LicenseManagerService> licenseManagerServices) {
        for (LicenseManagerService licenseManagerService : licenseManagerServices) {
            if (licenseManagerService.isLicenseValid()) {
                ModuleLicenseInfo moduleLicenseInfo = licenseManagerService.getLicenseInfo();
                if (moduleLicenseInfo != null && moduleLicenseInfo.isProfessional()) {
                    return true;
                }
            }
        }
        return false;
    }
}
