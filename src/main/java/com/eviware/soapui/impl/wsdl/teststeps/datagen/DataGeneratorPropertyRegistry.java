package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.config.DataGeneratorPropertyConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.xmlbeans.XmlObject;

/**
 * The kinds of DataGenerator property, by type, and the building of properties from their config.
 */
public class DataGeneratorPropertyRegistry {
    private static DataGeneratorPropertyRegistry instance;

    private final Map<String, Supplier<AbstractDataGeneratorProperty>> factories = new LinkedHashMap<>();

    private DataGeneratorPropertyRegistry() {
        factories.put(NumberProperty.TYPE, NumberProperty::new);
        factories.put(ListProperty.TYPE, ListProperty::new);
        factories.put(TemplateProperty.TYPE, TemplateProperty::new);
        factories.put(ScriptProperty.TYPE, ScriptProperty::new);
    }

    public static synchronized DataGeneratorPropertyRegistry get() {
        if (instance == null) {
            instance = new DataGeneratorPropertyRegistry();
        }
        return instance;
    }

    public String[] getTypes() {
        return factories.keySet().toArray(new String[0]);
    }

    /**
     * Builds the property kept in the config for the step.
     */
    public DataGeneratorProperty build(DataGeneratorPropertyConfig config, WsdlDataGeneratorTestStep step) {
        Supplier<AbstractDataGeneratorProperty> factory = factories.get(config.getType());
        if (factory == null) {
            throw new IllegalArgumentException("Unknown DataGenerator property type [" + config.getType() + "]");
        }
        AbstractDataGeneratorProperty property = factory.get();
        property.init(config, step);
        return property;
    }

    /**
     * Adds a new property config of the type to the step and builds its property.
     */
    public DataGeneratorProperty create(String type, WsdlDataGeneratorTestStep step) {
        DataGeneratorPropertyConfig config = step.getDataGeneratorStepConfig().addNewProperty();
        config.setType(type);
        config.setConfiguration(XmlObject.Factory.newInstance());
        return build(config, step);
    }
}
