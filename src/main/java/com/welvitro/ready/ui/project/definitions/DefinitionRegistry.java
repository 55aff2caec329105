package com.welvitro.ready.ui.project.definitions;

import java.util.List;

/**
 * The kinds of API definition that can be imported, in the order the import dialog offers them.
 */
public class DefinitionRegistry
{
	private final List<Definition> definitions = List.of( new SwaggerDefinition(), new WsdlDefinition(),
			new WadlDefinition(), new GraphQLDefinition(), new AsyncApiDefinition(), new GrpcDefinition() );

	public List<Definition> getDefinitions()
	{
		return definitions;
	}

	/**
	 * The definition whose type has the given name, or null when none has.
	 */
	public Definition getDefinition( String definitionTypeName )
	{
		return definitions.stream()
				.filter( definition -> definition.getDefinitionType().getName().equals( definitionTypeName ) )
				.findFirst()
				.orElse( null );
	}
}
