/*
 * Narrows discovered requests to those that match the API definitions the user chose, then passes
 * them through the base class's remaining filters. The "definition" entry of the filter map
 * carries the list of interfaces. The first interface's type selects a shared filter from Factory,
 * and that filter is applied to every listed definition. When the map has no "definition" value,
 * the full request list goes to the base filters unchanged.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterBase;
import com.eviware.soapui.model.iface.Interface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DiscoveryFilterAPI extends DiscoveryFilterBase {

	@Override
	protected List<DiscoveredRequest> getFilteredResultsFromList(List<? extends DiscoveredRequest> requests, Map filters) {
		List definitions = (List)filters.get("definition");
		List filteredRequests = new ArrayList();
		if( definitions != null && !definitions.isEmpty() ) {
			filteredRequests.addAll( filterByDefinition(requests, definitions) );
		}
		return super.getFilteredResultsFromList( definitions == null ? requests : filteredRequests, filters);
	}

	private List<? extends DiscoveredRequest> filterByDefinition(List<? extends DiscoveredRequest> requests, List<Interface> definitions) {
		// Only the first definition decides which filter kind is used; an unrecognized interface
		// type yields null here and leaves the requests unfiltered.
		FilterAPIByDefinition filter = Factory.build( definitions.get(0));
		if( filter == null ) { return requests; }
		return filter.filterDefinition(definitions,requests);
	}

	/**
	 * Hands out one lazily created filter per definition kind, cached in static fields and shared
	 * by every caller.
	 */
	static public class Factory {
		private static FilterAPIByDefinition filterByRESTDefinition;
		private static FilterAPIByOpenAPIDefinition filterAPIByOpenAPIDefinition;
		private static FilterAPIByDefinition filterBySOAPDefinition;

		public static FilterAPIByDefinition build(Interface iface) {
			switch(iface.getInterfaceType()) {
				case "rest":
					if( filterByRESTDefinition == null ) {
						filterByRESTDefinition = new FilterAPIByRestDefinition();
					}
					return filterByRESTDefinition;
				case "wsdl":
					if( filterBySOAPDefinition == null ) {
						filterBySOAPDefinition = new FilterAPIBySoapDefinition();
					}
					return filterBySOAPDefinition;
				// A "rest_ex" service uses the OpenAPI filter only when its definition type equals
				// the OpenAPI 3 specification identifier; any other definition type reuses the
				// plain REST filter instance.
				case "rest_ex":
					RestServiceEx restService = (RestServiceEx)iface;
					if( StringUtils.equals(restService.getDefinitionType(), "https://swagger.io/openapiv3/specification") ) {
						if( filterAPIByOpenAPIDefinition == null ) {
							filterAPIByOpenAPIDefinition = new FilterAPIByOpenAPIDefinition();
						}
						return filterAPIByOpenAPIDefinition;
					} else {
						if( filterByRESTDefinition == null ) {
							filterByRESTDefinition = new FilterAPIByRestDefinition();
						}
						return filterByRESTDefinition;
					}
				// Unknown interface types yield null, which filterByDefinition treats as no
				// filtering.
				default: return null;
			}
		}
	}

}
