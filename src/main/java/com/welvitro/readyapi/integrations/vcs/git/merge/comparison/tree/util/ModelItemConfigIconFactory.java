/*
 * Picks a Swing icon for a merge comparison tree node from the XmlBeans config class in
 * InformationForGettingIcon, plus hints such as mock service type, REST method, GraphQL operation
 * or test step type. getIcon first tests a fixed sequence of special classes. It then falls back
 * to a static map from config class to model item class, whose icon the shared
 * ModelItemIconFactoryPro supplies. It returns null whenever no rule applies. The map is filled
 * once in the static initializer and is only read afterwards.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.util;

import com.eviware.soapui.config.AuthRepositoryConfig;
import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.GraphQLOperationConfig;
import com.eviware.soapui.config.GraphQLOperationGroupConfig;
import com.eviware.soapui.config.GraphQLRequestConfig;
import com.eviware.soapui.config.GraphQLServiceConfig;
import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.config.XmlRpcMethodConfig;
import com.eviware.soapui.config.XmlRpcRequestConfig;
import com.eviware.soapui.config.XmlRpcServiceConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.rpc.XmlRpcMethod;
import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.rpc.XmlRpcService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.util.ModelItemIconFactoryPro;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;

public class ModelItemConfigIconFactory {
    /**
     * Lookup uses the Class as a HashMap key, so only the exact listed config class matches; a
     * subclass of a listed class finds nothing here.
     */
    private static Map<Class<? extends XmlObject>, Class<? extends ModelItem>> configToItemClasses = new HashMap<>();
    /**
     * One factory instance serves every lookup; it receives the mapped model class, not the config
     * class.
     */
    private static ModelItemIconFactoryPro itemIconFactory = new ModelItemIconFactoryPro();

    static {
        // Each entry pairs a config type with the model type whose icon stands for it, e.g. a
        // TestCaseConfig node is drawn with the TestCase icon.
        configToItemClasses.put(TestCaseConfig.class, TestCase.class);
        configToItemClasses.put(TestSuiteConfig.class, TestSuite.class);
        configToItemClasses.put(LoadUITestConfig.class, LoadTest.class);
        configToItemClasses.put(SecurityTestConfig.class, SecurityTest.class);
        configToItemClasses.put(RESTMockServiceConfig.class, RestMockService.class);
        configToItemClasses.put(MockServiceConfig.class, MockService.class);
        configToItemClasses.put(PropertiesTypeConfig.class, WsdlPropertiesTestStep.class);
        configToItemClasses.put(RestRequestStepConfig.class, RestTestRequestStep.class);
        configToItemClasses.put(OperationConfig.class, Operation.class);
        configToItemClasses.put(TestAssertionConfig.class, TestAssertion.class);
        configToItemClasses.put(RestServiceConfig.class, AbstractRestService.class);
        configToItemClasses.put(GraphQLServiceConfig.class, GraphQLService.class);
        configToItemClasses.put(WsdlInterfaceConfig.class, WsdlInterface.class);
        configToItemClasses.put(RestResourceConfig.class, RestResource.class);
        configToItemClasses.put(RestRequestConfig.class, RestRequest.class);
        configToItemClasses.put(GraphQLRequestConfig.class, GraphQLRequest.class);
        configToItemClasses.put(GraphQLOperationGroupConfig.class, GraphQLOperationGroup.class);
        configToItemClasses.put(XmlRpcServiceConfig.class, XmlRpcService.class);
        configToItemClasses.put(XmlRpcMethodConfig.class, XmlRpcMethod.class);
        configToItemClasses.put(XmlRpcRequestConfig.class, XmlRpcRequest.class);
    }

    @Nullable
    public static Icon getIcon(InformationForGettingIcon icon) {
        // Leaf string values in the tree get no icon.
        if (icon.getJavaClass().equals(XmlString.class)) {
            return null;
        }

        // Project and auth repository nodes use fixed themed SVG files rather than the model icon
        // factory.
        if (icon.getJavaClass().equals(ProjectConfig.class)) {
            return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/composite_project.svg"));
        }
        if (icon.getJavaClass().equals(AuthRepositoryConfig.class)) {
            return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/auth_security.svg"));
        }
        if (icon.getJavaClass().equals(CustomMockServiceConfig.class)) {
            // The mock service type must be non-null here, since a switch on a String dereferences
            // it; matching is exact and case-sensitive.
            switch (icon.getMockServiceType()) {
                case "JDBC":
                case "JMS":
                case "TCP":
                    // JDBC, JMS and TCP custom mock services share one icon; any other type falls
                    // to default and gets none.
                    return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/virt.svg"));
                default:
                    return null;
            }
        }
        if (icon.getJavaClass().equals(RestMethodConfig.class)) {
            // A blank method yields null before RestMethod.getIconName is ever called.
            if (StringUtils.isBlank(icon.getRestMethod())) {
                return null;
            }

            // The icon path is derived from the method by RestMethod.getIconName and then loaded
            // as a themed image.
            return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(RestMethod.getIconName(icon.getRestMethod())));
        }
        if (icon.getJavaClass().equals(GraphQLOperationConfig.class)) {
            // GraphQL operations are drawn from the SVG collection in its default state, and their
            // operation value is passed on without a blank check.
            return SVGCollectionManager.getOrCreateImage(GraphQLOperationGroup.getIconName(icon.getGraphQLOperation()), SVGIconState.DEFAULT);
        }
        if (icon.getJavaClass().equals(TestStepConfig.class)) {
            // Test steps are resolved through the step registry by type, since one config class
            // covers every step kind.
            return getTestStepIcon(icon.getTestStepType());
        }
        // Only classes not caught by the checks above reach the map; anything absent from it falls
        // through to null.
        if (configToItemClasses.containsKey(icon.getJavaClass())) {
            return itemIconFactory.getIcon(configToItemClasses.get(icon.getJavaClass()));
        }

        return null;
    }

    @Nullable
    private static ImageIcon getTestStepIcon(String testStepType) {
        if (StringUtils.isBlank(testStepType)) {
            return null;
        }

        WsdlTestStepFactory factory = WsdlTestStepRegistry.getInstance().getFactory(testStepType);
        if (factory == null) {
            return null;
        }

        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(factory.getTestStepIconPath()));
    }
}
