/*
 * Mutable holder for one outgoing Kafka record: the topic name, an optional partition, the
 * headers, and separate type/text models for the key and the value. The header list and both
 * models are created once and returned by reference, so callers edit them in place rather than
 * replacing them.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.publish;

import java.util.ArrayList;
import java.util.List;

import org.apache.kafka.common.header.Header;

public class KafkaPublishModel {

    private final List<Header> headers = new ArrayList<>();
    private final KafkaValueModel keyModel = new KafkaValueModel();
    private final KafkaValueModel valueModel = new KafkaValueModel();
    private String channelName;
    private Integer partition;

    public List<Header> getHeaders() {
        return headers;
    }

    public void addHeader(Header header) {
        headers.add(header);
    }

    public KafkaValueModel getKeyModel() {
        return keyModel;
    }

    public KafkaValueModel getValueModel() {
        return valueModel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getPartition() {
        return partition;
    }

    public void setPartition(Integer partition) {
        this.partition = partition;
    }
}
