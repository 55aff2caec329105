/*
 * Holds one schema loaded from the registry: its raw text, which the loader always sets, and a
 * parsed Avro schema that stays null unless the message type is Avro.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.schema;

import org.apache.avro.Schema;

public class KafkaSchemaModel {
    private String schemaText;
    private Schema avroSchema;

    public String getSchemaText() {
        return schemaText;
    }

    public void setSchemaText(String schemaText) {
        this.schemaText = schemaText;
    }

    public Schema getAvroSchema() {
        return avroSchema;
    }

    public void setAvroSchema(Schema avroSchema) {
        this.avroSchema = avroSchema;
    }
}
