package com.eviware.soapui.impl.multiconfiguration.kafka.publish;

import java.util.Properties;
import java.util.concurrent.Future;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;

/**
 * An open Kafka producer, made from the publish properties (servers, serializers, security),
 * that a test run may keep and reuse for later sends.
 */
public class KafkaProducerConnection implements AutoCloseable {
    private final KafkaProducer<Object, Object> producer;

    public KafkaProducerConnection(Properties properties) {
        producer = new KafkaProducer<>(properties);
    }

    public Future<RecordMetadata> send(ProducerRecord<Object, Object> record) {
        return producer.send(record);
    }

    @Override
    public void close() {
        producer.close();
    }
}
