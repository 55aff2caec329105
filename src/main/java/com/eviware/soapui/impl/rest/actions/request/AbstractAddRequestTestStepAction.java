/*
 * Base class for actions that add one kind of request test step. The step type string selects a
 * factory from the test step registry twice. In the constructor, the factory's name, description
 * and icon replace the default name. On each action, the factory decides whether a step can be
 * created at all. The selected model item then chooses the route: a test step gets the new step
 * inserted after it, and a test case gets it appended with the given source.
 */
package com.eviware.soapui.impl.rest.actions.request;

import com.eviware.soapui.impl.wsdl.actions.testcase.AddWsdlTestStepAction;
import com.eviware.soapui.impl.wsdl.actions.teststep.InsertWsdlTestStepAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds a request test step of one type through the factory registered for that type: at the end
 * of a test case, or after a test step when the item is a step. Name, description and icon come
 * from the factory when it is registered.
 */
public abstract class AbstractAddRequestTestStepAction extends AbstractAction {

    private final ModelItem modelItem;
    private final WsdlTestStepFactory.Source source;
    private final String testStepType;

    protected AbstractAddRequestTestStepAction(ModelItem modelItem, WsdlTestStepFactory.Source source,
                                               String testStepType, String defaultName) {
        super(defaultName);
        this.modelItem = modelItem;
        this.source = source;
        this.testStepType = testStepType;

        // If the type is not registered yet, the factory is null and the defaultName passed to
        // super stays as the action's name, with no description or icon.
        WsdlTestStepFactory factory = getFactory();
        if (factory != null) {
            putValue(NAME, factory.getTestStepName());
            putValue(SHORT_DESCRIPTION, factory.getTestStepDescription());
            // An icon is set only when the factory gives a path, so the action can have a name but
            // no icon.
            if (factory.getTestStepIconPath() != null) {
                putValue(SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(factory.getTestStepIconPath())));
            }
        }
    }

    /**
     * The factory is looked up on each call rather than cached, so a factory registered after
     * construction is still found when the action runs.
     */
    private WsdlTestStepFactory getFactory() {
        return WsdlTestStepRegistry.getInstance().getFactory(testStepType);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WsdlTestStepFactory factory = getFactory();
        // A missing factory and a factory that refuses creation lead to the same error and no
        // change to the model.
        if (factory == null || !factory.canCreate()) {
            UISupport.showErrorMessage("Test steps of type [" + testStepType + "] can not be added");
            return;
        }
        if (modelItem instanceof WsdlTestStep testStep) {
            new InsertWsdlTestStepAction().perform(testStep, factory);
        } else if (modelItem instanceof WsdlTestCase testCase) {
            new AddWsdlTestStepAction().perform(testCase, factory, source);
        } else {
            // The message uses the current NAME, which is the factory's step name or the default
            // name.
            UISupport.showErrorMessage("Select a test case or a test step to add a " + getValue(NAME) + " to");
        }
    }
}
