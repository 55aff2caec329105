package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * The settings of one generator type, held by its GeneratorDescriptor. Each type has its own
 * implementation, such as IntegerProperties for the integer generator.
 */
public interface AdditionalProperties {
}
