package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.util;

import com.eviware.soapui.config.GraphQLOperationGroupConfig;
import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;
import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.TestStepConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * What ModelItemConfigIconFactory needs to know about one config element to pick its icon: the
 * element's config class, and for the kinds whose icon depends on their content the mock service
 * type, the HTTP method, the GraphQL operation kind or the test step type.
 */
public class InformationForGettingIcon {
    private static final QName TYPE_ATTRIBUTE = new QName("", "type");

    private final Class<?> javaClass;
    private final String mockServiceType;
    private final String restMethod;
    private final GraphQLOperationGroupEnumConfig.Enum graphQLOperation;
    private final String testStepType;

    public InformationForGettingIcon(Class<?> javaClass, String mockServiceType, String restMethod,
                                     GraphQLOperationGroupEnumConfig.Enum graphQLOperation, String testStepType) {
        this.javaClass = javaClass;
        // Never null: the icon factory switches on the mock service type.
        this.mockServiceType = mockServiceType == null ? "" : mockServiceType;
        this.restMethod = restMethod;
        this.graphQLOperation = graphQLOperation;
        this.testStepType = testStepType;
    }

    /**
     * Reads the icon information off a config element. The class is the element's generated
     * config interface (XmlObject for untyped content); a GraphQL operation takes its kind from
     * the operation group around it.
     */
    public static InformationForGettingIcon from(XmlObject xmlObject) {
        Class<?> javaClass = xmlObject.schemaType().getJavaClass();
        if (javaClass == null) {
            javaClass = XmlObject.class;
        }
        String restMethod = xmlObject instanceof RestMethodConfig restMethodConfig ? restMethodConfig.getMethod() : null;
        String testStepType = xmlObject instanceof TestStepConfig testStepConfig ? testStepConfig.getType() : null;
        GraphQLOperationGroupEnumConfig.Enum graphQLOperation = null;
        String typeAttribute;
        try (XmlCursor cursor = xmlObject.newCursor()) {
            typeAttribute = cursor.getAttributeText(TYPE_ATTRIBUTE);
            if (cursor.toParent() && cursor.getObject() instanceof GraphQLOperationGroupConfig group) {
                graphQLOperation = group.getType();
            }
        }
        return new InformationForGettingIcon(javaClass, typeAttribute, restMethod, graphQLOperation, testStepType);
    }

    public Class<?> getJavaClass() {
        return javaClass;
    }

    public String getMockServiceType() {
        return mockServiceType;
    }

    public String getRestMethod() {
        return restMethod;
    }

    public GraphQLOperationGroupEnumConfig.Enum getGraphQLOperation() {
        return graphQLOperation;
    }

    public String getTestStepType() {
        return testStepType;
    }
}
