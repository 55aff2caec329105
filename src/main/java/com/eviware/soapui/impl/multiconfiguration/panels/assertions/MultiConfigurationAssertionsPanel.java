package com.eviware.soapui.impl.multiconfiguration.panels.assertions;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionFilterHandler;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionList;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.ui.components.designkit.utils.ToolbarUtils;

import javax.annotation.Nullable;

/**
 * The assertions of an API Connection step. Assertions can be grouped and moved when the panel
 * is built so; with a filter handler (a Kafka subscribe step), each assertion offers to filter the
 * step's received messages by its result.
 */
public class MultiConfigurationAssertionsPanel extends AssertionsPanel {

    /**
     * The options that the base class's constructor needs before this class's fields are set:
     * it builds the list and the toolbar through the overridden hooks.
     */
    private record Options(boolean groupable, boolean movable, AssertionFilterHandler filterHandler) {
    }

    private static final ThreadLocal<Options> CONSTRUCTING = new ThreadLocal<>();

    private final Options options;

    /**
     * @param groupable     whether assertion groups can be added and removed from the toolbar
     * @param movable       whether assertions can be moved up and down from the toolbar
     * @param filterHandler filters the step's messages by an assertion's result; null when the step
     *                      has no messages to filter
     */
    public MultiConfigurationAssertionsPanel(ProMultiConfigurationTestStep testStep, boolean filterable,
                                             ReadyApiActions applyAction, ReadyApiActions configureAction,
                                             ReadyApiActions removeAction, ReadyApiActions removeAllAction,
                                             boolean groupable, boolean movable,
                                             @Nullable AssertionFilterHandler filterHandler) {
        super(remember(testStep, new Options(groupable, movable, filterHandler)), filterable, applyAction,
                configureAction, removeAction, removeAllAction);
        this.options = CONSTRUCTING.get();
        CONSTRUCTING.remove();
    }

    private static ProMultiConfigurationTestStep remember(ProMultiConfigurationTestStep testStep, Options options) {
        CONSTRUCTING.set(options);
        return testStep;
    }

    private Options options() {
        return options != null ? options : CONSTRUCTING.get();
    }

    @Override
    protected void initListAndModel() {
        AssertionFilterHandler filterHandler = options().filterHandler();
        assertionList = new AssertionList(getAssertable(), getConfigureAction(), this::selectError,
                isFilterable() && filterHandler != null, null, filterHandler);
    }

    @Override
    protected void addToolbarButtons(JXToolBar toolbar) {
        Options options = options();
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(addAssertionAction));
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(configureAssertionAction));
        if (options.movable()) {
            toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(moveAssertionUpAction));
            toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(moveAssertionDownAction));
        }
        if (options.groupable()) {
            toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(addAssertionGroupAction));
            toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(removeAssertionGroupAction));
        }
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(removeAssertionAction));
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(removeAllAssertionsAction));
    }
}
