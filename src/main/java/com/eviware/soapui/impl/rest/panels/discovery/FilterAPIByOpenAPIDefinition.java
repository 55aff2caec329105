package com.eviware.soapui.impl.rest.panels.discovery;

import com.welvitro.swagger.utils.OpenAPIUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FilterAPIByOpenAPIDefinition extends FilterAPIByRestDefinition {
	@Override
	protected boolean matchesPath(String requestPath, String resourcePath) {
		return OpenAPIUtils.compareResourceWithPath( requestPath, resourcePath );
	}

	@Override
	protected boolean matchesContentType(String contentType, List definitionTypeList) {
		if( StringUtils.equals(contentType, "*/*") ) {
			return true;
		}
		return super.matchesContentType( contentType, definitionTypeList);
	}
}
