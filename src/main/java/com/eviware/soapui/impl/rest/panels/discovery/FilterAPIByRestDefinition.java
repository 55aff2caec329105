/*
 * Keeps discovered requests that match some resource in the given REST definitions, and records
 * the first matching resource as the request's operation. A request matches when its URL path
 * matches the resource's full path and its method name matches one of the resource's methods by
 * sameText. That method's representations must also accept the response status code and content
 * type. Requests that already carry an operation pass without any check.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.DiscoveredResponse;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.swagger.SwaggerUtils;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class FilterAPIByRestDefinition implements FilterAPIByDefinition {

	@Override
	public List<? extends DiscoveredRequest> filterDefinition(List definitions, List<? extends DiscoveredRequest> requests) {
		return requests.stream().filter(
			request -> isRequestInDefinition( definitions, request)).collect(Collectors.toList());
	}

	/**
	 * A match sets the request's operation, so filtering the same requests again passes them here
	 * without matching.
	 */
	protected boolean isRequestInDefinition(List<AbstractRestService> definitions, DiscoveredRequest request) {
		if (request.getOperation() != null) {
			return true;
		}
		return definitions.stream()
			.filter(definition -> isRequestInDefinition(definition, request))
			.findFirst()
			.isPresent();
	}

	protected boolean isRequestInDefinition(AbstractRestService definition, DiscoveredRequest request) {
		Optional<RestResource> resourceOptional = definition.getAllResources()
			.stream()
			.filter( resource -> matchRequest( resource, request ) )
			.findFirst();

		if( resourceOptional.isPresent() ) {
			// Filtering mutates the request: the first matching resource, cast to Operation,
			// becomes its operation.
			request.setOperation((Operation) resourceOptional.get());
			return true;
		}

		return false;
	}

	protected boolean matchRequest( RestResource resource, DiscoveredRequest request ) {
		// URI.create throws IllegalArgumentException for a URL that is not a valid URI, and that
		// exception propagates out of the stream.
		final URI uri = URI.create( request.getUrl() );
		if( matchesPath(uri.getPath(), resource.getFullPath() ) ) {
			return matchesMethod( resource, request );
		}
		return false;
	}

	protected boolean matchesMethod( RestResource resource, DiscoveredRequest request) {
		return resource.getRestMethodList().stream()
			.filter( method -> {
				if( StringUtils.sameText( method.getMethod().name(), request.getMetodName() ) ) {
					return matchesResponse(method, request.getResponse() );
				}
				return false;
			} )
			.findFirst()
			.isPresent();
	}

	protected boolean matchesResponse(RestMethod method, DiscoveredResponse response) {
		RestRepresentation[] representations = method.getRepresentations();
		List<RestRepresentation> representationList = Arrays.asList( representations );
		// A method with no representations accepts any response.
		if (representationList.isEmpty()) {
			return true;
		}
		return representationList.stream()
			.filter( representation -> {
				// A representation with status [200] and media type application/json matches a 200
				// response whose content types include "application/json; charset=utf-8", because
				// the content-type check tests substring containment.
				if( matchesResponseCode( representation.getStatus(), response.getStatusLine().getStatusCode() ) ) {
					return matchesContentType(representation.getMediaType(), response.getContentTypes() );
				}
				return false;
			} ).findFirst().isPresent();
	}

	protected boolean matchesContentType(String contentType, List definitionTypeList) {
		// A blank media type accepts any response content type.
		if (org.apache.commons.lang3.StringUtils.isBlank(contentType)) {
			return true;
		}
			return definitionTypeList.stream().filter( definitionType -> {
					if( definitionType != null ) {
						return definitionType.toString().contains(contentType);
					}
					return false;
			}).findFirst().isPresent();
	}

	protected boolean matchesResponseCode(List statusCode, int expectedResponseCode) {
		// An empty status list accepts any response code.
		if (statusCode.isEmpty()) {
			return true;
		}
		return statusCode.stream()
			.filter( status -> status.equals( expectedResponseCode ) )
			.findFirst()
			.isPresent();
	}

	protected boolean matchesPath(String requestPath, String resourcePath) {
		return SwaggerUtils.matchesPath(requestPath, resourcePath);
	}
}
