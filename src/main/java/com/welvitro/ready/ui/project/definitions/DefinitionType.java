package com.welvitro.ready.ui.project.definitions;

/**
 * The formats of API definitions that can be imported. Each has a name that is stored in the
 * settings (the last used format) and looked up again, the text the import dialog shows, and the
 * name analytics events report.
 */
public enum DefinitionType {
	SWAGGER("Swagger", "OpenAPI / Swagger", "OpenAPI"),
	WSDL("WSDL", "WSDL", "WSDL"),
	WADL("WADL", "WADL", "WADL"),
	GRAPHQL("GraphQL", "GraphQL", "GraphQL"),
	ASYNC_API("AsyncAPI", "AsyncAPI", "AsyncAPI"),
	GRPC("gRPC", "gRPC", "gRPC");

	private final String name;
	private final String displayName;
	private final String analyticsType;

	DefinitionType(String name, String displayName, String analyticsType) {
		this.name = name;
		this.displayName = displayName;
		this.analyticsType = analyticsType;
	}

	public String getName() {
		return name;
	}

	public String toAnalyticsType() {
		return analyticsType;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
