/*
 * Leaf node for one test assertion shown under a request or response message. It reuses its parent
 * message's content and default message, and asks the operation coverage for the coverage
 * attributable to this assertion. The parent message, the assertion and the coverage are fixed at
 * construction.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestAssertion;

import javax.swing.Icon;

/**
 * tree node that represents a single assertion
 *
 */

public class AssertionNode implements CoverageTreeNode {

    /**
     * The parent message node; it decides whether this assertion is scored against the request, a
     * fault or the response body.
     */
    private final MessageExchangeMessage messageExchangeMessage;
    private final TestAssertion testAssertion;
    private final WsdlOperationCoverage coverage;

    public AssertionNode( MessageExchangeMessage messageExchangeMessage, TestAssertion testAssertion,
                          WsdlOperationCoverage coverage ) {
        this.messageExchangeMessage = messageExchangeMessage;
        this.testAssertion = testAssertion;
        this.coverage = coverage;
    }

    public MessageExchangeMessage getMessageExchangeMessage() {
        return messageExchangeMessage;
    }

    public TestAssertion getTestAssertion() {
        return testAssertion;
    }

    public com.eviware.soapui.model.ModelItem getModelItem() {
        return testAssertion;
    }

    /**
     * Assertion nodes are leaves: zero children, and getChildAt returns null for any index.
     */
    public int getChildCount() {
        return 0;
    }

    public Object getChildAt( int index ) {
        return null;
    }

    public Icon getIcon() {
        return testAssertion.getIcon();
    }

    public String getText() {
        return testAssertion.getName();
    }

    /**
     * Nothing to release because the node owns no children.
     */
    public void release() {
    }

    public String getContent() {
        return messageExchangeMessage.getContent();
    }

    public String getDefaultMessage() {
        return messageExchangeMessage.getDefaultMessage();
    }

    /**
     * Only assertions whose assertable belongs to a WsdlTestRequestStep get coverage; any other
     * owner yields null.
     */
    public Coverage getCoverage() {
        ModelItem modelItem = testAssertion.getAssertable().getModelItem();
        // for now only evaluate requestSteps, else return null
        if( modelItem instanceof WsdlTestRequestStep ) {
            WsdlTestRequestStep step = ( WsdlTestRequestStep )modelItem;
            // Request messages use the request body coverage restricted to this assertion.
            if( messageExchangeMessage.isRequest() ) {
                return coverage.getRequestCoverage().getBodyAssertionCoverage( testAssertion );
            } else if( messageExchangeMessage.isFault() ) {
                // For a fault response the coverage is picked by the response content alone, so
                // every assertion under the same fault message reports the same coverage.
                return coverage.getResponseCoverage().getFaultCoverageForResponse( getContent() );
            } else {
                return coverage.getResponseCoverage().getBodyAssertionCoverage( testAssertion );
            }
        }

        return null;
    }

}
