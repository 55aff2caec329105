/*
 * Runs as a Callable that compares each request of every operation of the named API with the
 * endpoint the service configuration holds when call runs, asks the user once, and sets the
 * matching requests to the new endpoint. A missing configuration, endpoint, API name or API, an
 * empty old endpoint, no match, or a declined prompt each give 0.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * When an endpoint is edited, offers to move the requests of its API that call the old address
 * over to the new one, and does so if the user agrees. Gives the number of requests changed.
 */
class AssignEndpointAction implements Callable<Integer> {
	private final ServiceEndpointData serviceEndpointData;
	private final String apiName;
	private final String newEndpoint;

	AssignEndpointAction(ServiceEndpointData serviceEndpointData, String apiName, String newEndpoint) {
		this.serviceEndpointData = serviceEndpointData;
		this.apiName = apiName;
		this.newEndpoint = newEndpoint;
	}

	@Override
	public Integer call() {
		if (serviceEndpointData.serviceConfig == null || serviceEndpointData.serviceConfig.getEndpoint() == null
				|| !StringUtils.hasContent(apiName)) {
			return 0;
		}
		String oldEndpoint = serviceEndpointData.serviceConfig.getEndpoint().getStringValue();
		Interface<?> iface = serviceEndpointData.project.getInterfaceByName(apiName);
		if (iface == null || !StringUtils.hasContent(oldEndpoint)) {
			return 0;
		}
		List<Request> requests = new ArrayList<>();
		for (Operation operation : iface.getOperationList()) {
			for (Request request : operation.getRequestList()) {
				// Matching is exact string equality, so an endpoint that differs only by a
				// trailing slash or letter case is not moved.
				if (oldEndpoint.equals(request.getEndpoint())) {
					requests.add(request);
				}
			}
		}
		// The prompt is shown only when at least one request matches, and its count is the number
		// that will change.
		if (requests.isEmpty() || !UISupport.confirm("Change the endpoint of the " + requests.size() + " request(s) of ["
				+ apiName + "] that call [" + oldEndpoint + "] to [" + newEndpoint + "]?", "Assign Endpoint")) {
			return 0;
		}
		for (Request request : requests) {
			request.setEndpoint(newEndpoint);
		}
		return requests.size();
	}
}
