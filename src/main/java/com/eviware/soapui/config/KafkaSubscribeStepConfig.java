/*
 * Typed XMLBeans view over a Kafka subscribe step. It extends the common Kafka step settings with
 * a close condition, three int limits on idle time, messages received and run time, a string
 * property for each limit, a repeated list of assertions and a flag for messages that arrive
 * before connecting.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaSubscribeStepConfig extends KafkaStepConfig {
    DocumentFactory<KafkaSubscribeStepConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "kafkasubscribestep4020type");
    SchemaType type = Factory.getType();

    /**
     * Selects ANY_CONDITION or ALL_CONDITIONS. xget and xset handle the schema-typed node, while
     * get and set handle the Enum constant.
     */
    KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType();

    KafkaSubscribeCloseConditionTypeConfig xgetCloseConditionType();

    void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType);

    void xsetCloseConditionType(KafkaSubscribeCloseConditionTypeConfig closeConditionType);

    /**
     * The three int limits have plain and XmlInt accessors but no isSet or unset methods.
     */
    int getMaxIdleTime();

    XmlInt xgetMaxIdleTime();

    void setMaxIdleTime(int maxIdleTime);

    void xsetMaxIdleTime(XmlInt maxIdleTime);

    int getMaxMessagesReceived();

    XmlInt xgetMaxMessagesReceived();

    void setMaxMessagesReceived(int maxMessagesReceived);

    void xsetMaxMessagesReceived(XmlInt maxMessagesReceived);

    int getMaxRunTime();

    XmlInt xgetMaxRunTime();

    void setMaxRunTime(int maxRunTime);

    void xsetMaxRunTime(XmlInt maxRunTime);

    /**
     * String counterparts to the three int limits, one per limit, stored as separate fields beside
     * the ints.
     */
    String getMaxIdleTimeProperty();

    XmlString xgetMaxIdleTimeProperty();

    void setMaxIdleTimeProperty(String maxIdleTimeProperty);

    void xsetMaxIdleTimeProperty(XmlString maxIdleTimeProperty);

    String getMaxMessagesReceivedProperty();

    XmlString xgetMaxMessagesReceivedProperty();

    void setMaxMessagesReceivedProperty(String maxMessagesReceivedProperty);

    void xsetMaxMessagesReceivedProperty(XmlString maxMessagesReceivedProperty);

    String getMaxRunTimeProperty();

    XmlString xgetMaxRunTimeProperty();

    void setMaxRunTimeProperty(String maxRunTimeProperty);

    void xsetMaxRunTimeProperty(XmlString maxRunTimeProperty);

    /**
     * Repeated assertion elements. getAssertionList is backed by the XML and getAssertionArray is
     * a copy. insertNewAssertion places a new empty assertion at an index, and addNewAssertion
     * appends one.
     */
    List<TestAssertionConfig> getAssertionList();

    TestAssertionConfig[] getAssertionArray();

    TestAssertionConfig getAssertionArray(int index);

    int sizeOfAssertionArray();

    void setAssertionArray(TestAssertionConfig[] assertionArray);

    void setAssertionArray(int index, TestAssertionConfig assertion);

    TestAssertionConfig insertNewAssertion(int index);

    TestAssertionConfig addNewAssertion();

    void removeAssertion(int index);

    /**
     * Boolean flag with plain and XmlBoolean accessors. Unlike the optional fields of
     * KafkaStepConfig, it has no unset.
     */
    boolean getIgnoreMessagesBeforeConnect();

    XmlBoolean xgetIgnoreMessagesBeforeConnect();

    void setIgnoreMessagesBeforeConnect(boolean ignoreMessagesBeforeConnect);

    void xsetIgnoreMessagesBeforeConnect(XmlBoolean ignoreMessagesBeforeConnect);
}
