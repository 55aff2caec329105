/*
 * Stores a test step that can hold a Kafka subscribe, Kafka publish, REST request and gRPC step
 * config side by side, each optional, plus an active step string. Nothing in these accessors ties
 * activeStep to one of the four children, so any choice between them rests on that stored string.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface MultiConfigurationStepConfig extends XmlObject {
    public static final DocumentFactory<MultiConfigurationStepConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "multiconfigurationstep40c7type");
    public static final SchemaType type = Factory.getType();

    public KafkaSubscribeStepConfig getKafkaSubscribeStep();

    public boolean isSetKafkaSubscribeStep();

    public void setKafkaSubscribeStep(KafkaSubscribeStepConfig kafkaSubscribeStep);

    /**
     * Each addNew creates an empty child of that kind and returns it; unset removes it, after
     * which isSet reports false.
     */
    public KafkaSubscribeStepConfig addNewKafkaSubscribeStep();

    public void unsetKafkaSubscribeStep();

    public KafkaPublishStepConfig getKafkaPublishStep();

    public boolean isSetKafkaPublishStep();

    public void setKafkaPublishStep(KafkaPublishStepConfig kafkaPublishStep);

    public KafkaPublishStepConfig addNewKafkaPublishStep();

    public void unsetKafkaPublishStep();

    public RestRequestStepConfig getRestRequestStep();

    public boolean isSetRestRequestStep();

    public void setRestRequestStep(RestRequestStepConfig restRequestStep);

    public RestRequestStepConfig addNewRestRequestStep();

    public void unsetRestRequestStep();

    public GrpcStepConfig getGrpcStep();

    public boolean isSetGrpcStep();

    public void setGrpcStep(GrpcStepConfig grpcStep);

    public GrpcStepConfig addNewGrpcStep();

    public void unsetGrpcStep();

    /**
     * Unlike the four step children, the active step has no isSet or unset pair; it is read and
     * written only as a string or a typed XML string.
     */
    public String getActiveStep();

    public XmlString xgetActiveStep();

    public void setActiveStep(String activeStep);

    public void xsetActiveStep(XmlString activeStep);
}
