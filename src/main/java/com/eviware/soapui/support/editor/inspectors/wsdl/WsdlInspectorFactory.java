/*
 * Creates the WSDL inspector for both the request and the response editor of a WSDL request, but
 * only when a valid license for the checked module is present; any other model item, or a missing
 * license, yields null.
 */
package com.eviware.soapui.support.editor.inspectors.wsdl;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

public class WsdlInspectorFactory implements RequestInspectorFactory, ResponseInspectorFactory {

	/**
	 * Same literal that WsdlInspector's constructor passes to its superclass.
	 */
	public static final String INSPECTOR_ID = "WSDL";

	@Override
	public String getInspectorId() {
		return INSPECTOR_ID;
	}

	@Override
	public EditorInspector<?> createRequestInspector(Editor<?> requestEditor, ModelItem modelItem) {

		if (modelItem instanceof WsdlRequest
				&& StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
			WsdlRequest request = (WsdlRequest) modelItem;
			return new WsdlInspector(request.getOperation());
		} else {
			return null;
		}
	}

	@Override
	public EditorInspector<?> createResponseInspector(Editor<?> responseEditor, ModelItem modelItem) {
		if (modelItem instanceof WsdlRequest
				&& StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
			// The response side shows the same operation as the request side, because both take it
			// from the request item.
			WsdlRequest request = (WsdlRequest) modelItem;
			return new WsdlInspector(request.getOperation());
		} else {
			return null;
		}
	}
}
