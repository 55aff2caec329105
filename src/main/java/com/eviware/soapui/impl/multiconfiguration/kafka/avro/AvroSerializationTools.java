/*
 * Parses Avro schemas held as text on a Kafka step, one for message values and one for keys,
 * through a single shared parser routine. Missing text and unparsable text both yield null, the
 * latter after the error is logged with the operation's name, so callers cannot tell the two apart
 * from the return value.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.avro;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;

import javax.annotation.Nullable;

import org.apache.avro.Schema;
import org.apache.avro.SchemaParseException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AvroSerializationTools {
    private static final String ERROR_MESSAGE_FORMAT = "Failed to parse the Avro schema from the '%s' operation: %s";

    private static final Logger LOGGER = LogManager.getLogger(AvroSerializationTools.class);

    @Nullable
    public static Schema getSchemaFromOperation(KafkaCommonStep kafkaOperation) {
        return parseSchema(kafkaOperation.getSchemaContent(), kafkaOperation.getOperation().getName());
    }

    @Nullable
    public static Schema getKeySchemaFromOperation(KafkaCommonStep kafkaOperation) {
        return parseSchema(kafkaOperation.getKeySchemaContent(), kafkaOperation.getOperation().getName());
    }

    private static Schema parseSchema(String schemaString, String operationName) {
        if (schemaString == null) {
            return null;
        }
        // A fresh parser on each call, because an Avro Schema.Parser remembers named types it has
        // already parsed and would reject the same name on a second parse.
        Schema.Parser parser = new Schema.Parser();
        Schema schema;
        try {
            schema = parser.parse(schemaString);
        } catch (SchemaParseException e) {
            LOGGER.error(String.format(ERROR_MESSAGE_FORMAT, operationName, e.getMessage()));
            schema = null;
        }
        return schema;
    }

}
