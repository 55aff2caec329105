/*
 * Inserts a property expansion that points at a chosen property of a test step, test case or test
 * suite into a target, optionally narrowed to an XPath or JSON path inside the property's value.
 * Callers set the source holder and property name through the two setters, then the action event
 * reads the value and offers a default or a path picker. It then builds a plain or a scoped
 * expansion and hands it to the target. The scope choice compares IDs of the item being edited, or
 * of its test case, against the source's test case or suite.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionImpl;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.propertyexpansion.ScopedPropertyExpansionImpl;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddPropertyExpansionAction extends AbstractAction {
    private final static Logger logger = LoggerFactory
            .getLogger(PropertyExpansionPopupListener.class);

    private final ModelItem modelItem;
    private final PropertyExpansionTarget target;
    /**
     * sourceStep and sourceProperty must both be set before actionPerformed runs, since they are
     * read without checks.
     */
    private TestPropertyHolder sourceStep;
    private String sourceProperty;
    private final TestCase testCase;

    public AddPropertyExpansionAction(ModelItem modelItem,
                                      PropertyExpansionTarget target) {
        this.modelItem = modelItem;
        this.target = target;
        // When the edited item has no test case of its own, the test case of the item currently
        // selected in the navigator is used instead.
        TestCase modelItemTestCase = ModelSupport.getModelItemTestCase(modelItem);
        testCase = modelItemTestCase != null
                ? modelItemTestCase
                : ModelSupport.getModelItemTestCase(ApplicationEnvironment.getNavigator().getCurrentItem());
    }

    public void setSourceStep(TestPropertyHolder sourceStep) {
        this.sourceStep = sourceStep;
    }

    public void setSourceProperty(String sourceProperty) {
        this.sourceProperty = sourceProperty;
    }

    /**
     * When the value is blank, the user may switch to the property's non-blank default value. XML
     * is tested before JSON, so XML content always opens the XPath picker. Any other content, or a
     * cancelled picker, leaves the selection empty.
     */
    public void actionPerformed(ActionEvent arg0) {
        String contents = sourceStep.getPropertyValue(sourceProperty);
        String selection = "";
        try {
            if (StringUtils.isBlank(contents)) {
                String defValue = sourceStep.getProperty(sourceProperty)
                        .getDefaultValue();
                if (StringUtils.isNotBlank(defValue)) {
                    if (UISupport
                            .confirm("No property value is specified. Do you want to use the default value?",
                                    "Get Data via Property Expansion")) {
                        contents = defValue;
                    }
                }
            }
            if (XmlUtils.seemsToBeXml(contents)) {
                trackPathLanguage(PathLanguage.XPATH.toString());
                selection = UISupport.selectXPath("Select XPath",
                        "Select a target XPath node", contents, null);
            } else if (JsonUtil.isObjectOrArray(contents)) {
                trackPathLanguage(PathLanguage.JSONPATH.toString());
                selection = UISupport.selectJsonPath("Select JSON",
                        "Select a target JSON value", contents, null);
            }
        } catch (Exception e) {
            logger.error("An error occurred when selecting a property value", e);
        }

        // Only a non-blank selection is shortened against the same contents it was picked from. An
        // empty one means the expansion refers to the whole property.
        if (StringUtils.isNotBlank(selection)) {
            selection = PropertyExpansionUtils.shortenXPathForPropertyExpansion(
                    selection, contents);
        }

        TestProperty property = sourceStep.getProperty(sourceProperty);
        PropertyExpansion pe;
        // A source outside the edited item's scope needs a scoped expansion so the reference can
        // be resolved from elsewhere.
        if (isSameScope()) {
            pe = new PropertyExpansionImpl(property, selection);
        } else {
            pe = new ScopedPropertyExpansionImpl(property, selection);
        }
        target.insertPropertyExpansion(pe, null);
    }

    private void trackPathLanguage(String pathLanguage) {
        // Analytics are recorded under one of three actions chosen by the kind of edited item,
        // with the path language as a parameter.
        if (modelItem instanceof AbstractSecurityScan) {
            Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SECURE_MODULE_FROM_GETDATA_DIALOG,
                    new String[]{"PathLanguage", pathLanguage});
        } else if (modelItem instanceof AbstractHttpMockService) {
            Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SERVICEV_MODULE_FROM_GETDATA_DIALOG,
                    new String[]{"PathLanguage", pathLanguage});
        } else {
            Analytics.trackAction(ReadyApiActions.NODE_PATH_SELECT_DIALOG_OPENED_SOAPUI_MODULE_FROM_GETDATA_DIALOG,
                    new String[]{"PathLanguage", pathLanguage});
        }
    }

    /**
     * IDs are compared without regard to case. For a step or mock response, the resolved test case
     * is matched against a source step's parent test case, a source test case, or a source suite's
     * ID via the test case's suite. A test case is matched the same way using its own ID. For
     * example, a step in test case A reading a step in test case B gives false, so a scoped
     * expansion is built.
     */
    private boolean isSameScope() {

        if (modelItem instanceof WsdlTestStep || modelItem instanceof WsdlMockResponse) {
            if (sourceStep instanceof WsdlTestStep) {
                return testCase.getId().equalsIgnoreCase(((WsdlTestStep) sourceStep).getTestCase().getId());
            } else if (sourceStep instanceof WsdlTestCase) {
                return testCase.getId().equalsIgnoreCase(((WsdlTestCase) sourceStep).getId());
            } else if (sourceStep instanceof WsdlTestSuite) {
                return testCase.getTestSuite().getId().equalsIgnoreCase(((WsdlTestSuite) sourceStep).getId());
            }

        } else if (modelItem instanceof WsdlTestCase) {
            if (sourceStep instanceof WsdlTestStep) {
                return modelItem.getId().equalsIgnoreCase(((WsdlTestStep) sourceStep).getTestCase().getId());
            } else if (sourceStep instanceof WsdlTestCase) {
                return modelItem.getId().equalsIgnoreCase(((WsdlTestCase) sourceStep).getId());
            } else if (sourceStep instanceof WsdlTestSuite) {
                return ((WsdlTestCase) modelItem).getTestSuite().getId().equalsIgnoreCase(((WsdlTestSuite) sourceStep).getId());
            }
        } else if (modelItem instanceof WsdlTestSuite) {
            if (sourceStep instanceof WsdlTestSuite) {
                return modelItem.getId().equalsIgnoreCase(((WsdlTestSuite) sourceStep).getId());
            }
        }
        // Every combination not matched above counts as the same scope, including a suite reading
        // a test case or step and any other kind of edited item.
        return true;
    }
}
