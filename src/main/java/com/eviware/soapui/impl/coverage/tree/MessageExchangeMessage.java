/*
 * Tree node for either the request side or the response side of one message exchange; the
 * isRequest flag set at construction decides which content, default message and coverage it
 * reports. Fault detection runs once in the package-private constructor against the interface's
 * SOAP version, and later calls branch on that result to use fault coverage instead of body
 * coverage. Its children are AssertionNode objects built lazily, only for a response, from the
 * step's assertions that asserted an XPath in this exchange.
 */
package com.eviware.soapui.impl.coverage.tree;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.coverage.XmlDocumentCoverage;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.support.soap.SoapUtils;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.OperationTestStep;
import com.eviware.soapui.model.testsuite.ResponseAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MessageExchangeMessage implements CoverageTreeNode {
    private static final Logger logger = LogManager.getLogger(MessageExchangeMessage.class);

    private final MessageExchange messageExchange;
    private final WsdlOperationCoverage coverage;
    protected final boolean isRequest;
    /**
     * False unless the package-private constructor's check succeeds and finds a SOAP fault; the
     * public constructor never sets it.
     */
    private boolean fault;
    private OperationTestStep testStep;

    /**
     * Null until the first getTestAssertions call, then cached; it is not rebuilt if the step's
     * assertions change afterwards.
     */
    private List<AssertionNode> testAssertions;

    MessageExchangeMessage(MessageExchange messageExchange, WsdlOperationCoverage coverage, boolean isRequest,
                           OperationTestStep testStep) {
        this.messageExchange = messageExchange;
        this.coverage = coverage;
        this.isRequest = isRequest;
        this.testStep = testStep;

        // Any failure while reading the SOAP version or checking the content is logged and leaves
        // fault false, so the message is treated as a normal body message.
        try {
            SoapVersion soapVersion = ((WsdlInterface) coverage.getModelItem().getInterface()).getSoapVersion();
            fault = SoapUtils.isSoapFault(getContent(), soapVersion);
        } catch (Exception exception) {
            logger.error("Could not check for fault", exception);
        }
    }

    /**
     * Leaves coverage and testStep null and skips fault detection, so such a message is never a
     * fault and getTestAssertions returns an empty list for it.
     */
    public MessageExchangeMessage(MessageExchange messageExchange, boolean isRequest) {
        this.messageExchange = messageExchange;
        this.isRequest = isRequest;
        coverage = null;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public boolean isFault() {
        return fault;
    }

    public void release() {
        for (int i = 0; i < getChildCount(); i++) {
            Object childAt = getChildAt(i);
            if (childAt instanceof CoverageTreeNode) {
                ((CoverageTreeNode) childAt).release();
            }
        }
    }


    public MessageExchange getMessageExchange() {
        return messageExchange;
    }

    public com.eviware.soapui.model.ModelItem getModelItem() {
        return messageExchange.getModelItem();
    }

    public String getContent() {
        if (isRequest) {
            return messageExchange.getRequestContent();
        } else {
            return messageExchange.getResponseContent();
        }
    }

    /**
     * A request takes the request coverage's default; a fault response takes the default of the
     * fault coverage matched by its content, or an empty string when none matches; any other
     * response takes the response coverage's default.
     */
    public String getDefaultMessage() {
        if (isRequest) {
            return coverage.getRequestCoverage().getDefaultMessage();
        } else {
            if (fault) {
                XmlDocumentCoverage faultCoverage = coverage.getResponseCoverage().getFaultCoverageForResponse(getContent());
                return faultCoverage == null ? "" : faultCoverage.getDefaultMessage();
            } else {
                return coverage.getResponseCoverage().getDefaultMessage();
            }
        }
    }

    /**
     * Requests and non-fault responses are measured over headers and body of this exchange; a
     * fault response uses the fault coverage matched by its content, which may be null.
     */
    public Coverage getCoverage() {
        if (isRequest) {
            return coverage.getRequestCoverage().getHeadersAndBodyCoverage(getMessageExchange());
        } else {
            if (fault) {
                return coverage.getResponseCoverage().getFaultCoverageForResponse(getContent());
            } else {
                return coverage.getResponseCoverage().getHeadersAndBodyCoverage(getMessageExchange());
            }
        }
    }

    /**
     * Requests always get an empty list. For responses the asserted XPaths are gathered into a set
     * of assertions, then the step's assertion list is walked in its own order and kept only if in
     * the set. Example: step assertions A, B, C and XPaths asserted by C, A, A give children A
     * then C, with the duplicate collapsed and step order kept.
     */
    public List<AssertionNode> getTestAssertions() {
        if (testAssertions == null) {
            testAssertions = new LinkedList<AssertionNode>();
            if (!isRequest) {
                HashSet<TestAssertion> hashSet = new HashSet<TestAssertion>();
                // Only exchanges that record asserted XPaths contribute; otherwise the set stays
                // empty and no assertion is kept.
                if (messageExchange instanceof ResponseAssertedMessageExchange) {
                    AssertedXPath[] paths = ((ResponseAssertedMessageExchange) messageExchange).getAssertedXPathsForResponse();
                    for (AssertedXPath assertedXPath : paths) {
                        hashSet.add(assertedXPath.getAssertion());
                    }
                }

                List<TestAssertion> assertionList;
                if (testStep instanceof WsdlTestRequestStep) {
                    WsdlTestRequestStep testRequestStep = (WsdlTestRequestStep) this.testStep;
                    // Raw cast to view the step's assertion list as TestAssertion elements.
                    assertionList = (List<TestAssertion>) (List) testRequestStep.getAssertionList();
                    for (TestAssertion testAssertion : assertionList)   // filter
                    {
                        if (hashSet.contains(testAssertion)) {
                            AssertionNode node = new AssertionNode(this, testAssertion, coverage);
                            testAssertions.add(node);
                        }
                    }

                }
            }
        }
        return testAssertions;
    }

    public Icon getIcon() {
        return null;
    }

    public String getText() {
        return isRequest() ? "Request" : "Response";
    }

    /**
     * Counting children triggers the lazy build of the assertion list.
     */
    public int getChildCount() {
        return getTestAssertions().size();
    }

    public Object getChildAt(int index) {
        return getTestAssertions().get(index);
    }
}
