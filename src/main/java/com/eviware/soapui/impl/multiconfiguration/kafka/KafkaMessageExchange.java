package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.impl.wsdl.teststeps.common.MetadataUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.eviware.soapui.support.xml.XmlUtils;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.header.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * One message a Kafka subscribe step received, as the exchange its assertions check: the message
 * value is the response content, its headers the response headers, and its key, partition and
 * headers the response metadata. There is no request side.
 */
public class KafkaMessageExchange implements MessageExchange {

    private static final String ROOT_ELEMENT = "Response";

    private final KafkaSubscriberStep step;
    private final ConsumerRecord<Object, Object> record;

    public KafkaMessageExchange(KafkaSubscriberStep step, ConsumerRecord<Object, Object> record) {
        this.step = step;
        this.record = record;
    }

    public ConsumerRecord<Object, Object> getRecord() {
        return record;
    }

    @Override
    public Operation getOperation() {
        return step.getOperation();
    }

    @Override
    public ModelItem getModelItem() {
        return step;
    }

    @Override
    public String getEndpoint() {
        return step.getEndpoint();
    }

    @Override
    public String getRequestContent() {
        return null;
    }

    @Override
    public String getResponseContent() {
        return record.value() == null ? null : record.value().toString();
    }

    @Override
    public String getRequestContentAsXml() {
        return null;
    }

    /**
     * XML values as they are; JSON values converted to XML under a Response element; any other
     * text as the content of a Response element.
     */
    @Override
    public String getResponseContentAsXml() {
        String content = getResponseContent();
        if (content == null || XmlUtils.seemsToBeXml(content)) {
            return content;
        }
        String trimmed = content.trim();
        try {
            if (trimmed.startsWith("{")) {
                return XML.toString(new JSONObject(trimmed), ROOT_ELEMENT);
            }
            if (trimmed.startsWith("[")) {
                return "<" + ROOT_ELEMENT + ">" + XML.toString(new JSONArray(trimmed), "e") + "</" + ROOT_ELEMENT + ">";
            }
        } catch (JSONException e) {
            // not JSON after all: kept as text below
        }
        return "<" + ROOT_ELEMENT + ">" + XmlUtils.entitize(content) + "</" + ROOT_ELEMENT + ">";
    }

    @Override
    public StringToStringsMap getRequestHeaders() {
        return new StringToStringsMap();
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        StringToStringsMap headers = new StringToStringsMap();
        for (Header header : record.headers()) {
            headers.add(header.key(), KafkaMessageUtils.getHeaderValueAsString(header.value()));
        }
        return headers;
    }

    @Override
    public String getRequestMetadata() {
        return null;
    }

    @Override
    public String getResponseMetadata() {
        return MetadataUtils.createAssertableMetadata(record);
    }

    @Override
    public Attachment[] getRequestAttachments() {
        return new Attachment[0];
    }

    @Override
    public boolean hasResponse() {
        return true;
    }

    /**
     * A Kafka message is not an HTTP response; its parts are read through the content, header and
     * metadata getters.
     */
    @Override
    public Response getResponse() {
        return null;
    }

    @Override
    public String[] getMessages() {
        return new String[0];
    }

    /**
     * The message's topic, partition, offset, key and timestamp by those names.
     */
    @Override
    public String getProperty(String name) {
        return getProperties().get(name);
    }

    @Override
    public StringToStringMap getProperties() {
        StringToStringMap properties = new StringToStringMap();
        properties.put("topic", record.topic());
        properties.put("partition", String.valueOf(record.partition()));
        properties.put("offset", String.valueOf(record.offset()));
        properties.put("key", KafkaMessageUtils.getKafkaMessageKeyAsString(record.key()));
        properties.put("timestamp", String.valueOf(record.timestamp()));
        return properties;
    }

    /**
     * When the message was produced (or appended to the topic), as Kafka stamped it.
     */
    @Override
    public long getTimestamp() {
        return record.timestamp();
    }

    /**
     * A received message is not the answer to a request of the step, so no time was taken for it.
     */
    @Override
    public long getTimeTaken() {
        return 0;
    }
}
