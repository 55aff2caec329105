package com.eviware.soapui.impl.multiconfiguration.kafka.publish;

import com.eviware.soapui.impl.multiconfiguration.kafka.schema.KafkaConfluentSchemaLoader;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * Creates the schema registry loader a publish run uses for a project.
 */
public interface KafkaSchemaLoaderProvider {
    KafkaConfluentSchemaLoader get(WsdlProject project);
}
