package com.welvitro.soapui.ui.common.integration;

import com.eviware.soapui.impl.actions.AsyncApiImportMethodFactory;
import com.eviware.soapui.impl.actions.GraphQLImportMethodFactory;
import com.eviware.soapui.impl.actions.ImportMethodFactory;
import com.eviware.soapui.impl.actions.SwaggerImportMethodFactory;
import com.eviware.soapui.impl.actions.WadlImportMethodFactory;
import com.eviware.soapui.impl.actions.WsdlImportMethodFactory;
import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * Counts the integrations a project can be created from: the registered import methods other
 * than the built-in API definition formats, as the integration panel lists them. The count is
 * taken again on each update.
 */
public class IntegrationStateHelper {
    private static final IntegrationStateHelper INSTANCE = new IntegrationStateHelper();

    private volatile int integrationCount;

    public static IntegrationStateHelper getInstance() {
        return INSTANCE;
    }

    public int getIntegrationCount() {
        return integrationCount;
    }

    public void callForUpdate() {
        integrationCount = (int) ApplicationEnvironment.getSoapUICore()
                .getFactoryRegistry()
                .getFactories(ImportMethodFactory.class)
                .stream()
                .filter(factory -> !(factory instanceof SwaggerImportMethodFactory))
                .filter(factory -> !(factory instanceof WadlImportMethodFactory))
                .filter(factory -> !(factory instanceof WsdlImportMethodFactory))
                .filter(factory -> !(factory instanceof GraphQLImportMethodFactory))
                .filter(factory -> !(factory instanceof AsyncApiImportMethodFactory))
                .count();
    }
}
