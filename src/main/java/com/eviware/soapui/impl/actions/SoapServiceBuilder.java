/*
 * Turns a discovered SOAP exchange into a new request on its operation, copying the body, the
 * target URL, the headers and the attachments.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.iface.Attachment;

public class SoapServiceBuilder {

	/**
	 * Returns null when no operation was resolved for the discovered request. Otherwise the name
	 * comes from the operation's current request count: with 2 existing requests the new one is
	 * "Request 3".
	 */
	public WsdlRequest createWsdlRequest(DiscoveredRequest discoveredRequest) {
		WsdlOperation operation = (WsdlOperation)discoveredRequest.getOperation();
		if( operation == null ) {
			return null;
		}
		WsdlRequest request = operation.addNewRequest("Request " + (operation.getRequestCount() + 1));
		WsdlMonitorMessageExchange exchange = discoveredRequest.getExchange();
		request.setRequestContent(exchange.getRequestContent());
		request.setEndpoint(exchange.getTargetUrl().toString());
		copyHeaders(discoveredRequest, request);

		Attachment[] requestAttachments = exchange.getRequestAttachments();
		// A null attachment array means there is nothing to import, so the request is returned as
		// it is.
		if( requestAttachments == null  ) {
			return request;
		}

		for (Attachment requestAttachment : requestAttachments) {
			request.importAttachment(requestAttachment);
		}

		return request;
	}

	private void copyHeaders(DiscoveredRequest discoveredRequest,WsdlRequest request) {
		// Headers are set only when present, so a null leaves the new request's headers untouched.
		if (discoveredRequest.getHeaders()==null)
			return;
		request.setRequestHeaders(discoveredRequest.getHeaders());
	}
}
