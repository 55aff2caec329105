package com.eviware.soapui.impl.wsdl.panels.mockoperation;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResult;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.model.ModelItem;

/**
 * A request a SOAP virtual service got and the response it sent, seen as a message exchange of
 * the mocked operation.
 */
public class WsdlMockResultMessageExchange extends MockResultMessageExchange implements WsdlMessageExchange {
    public WsdlMockResultMessageExchange(WsdlMockResult mockResult, ModelItem modelItem) {
        super(mockResult, modelItem);
    }

    @Override
    public WsdlMockResult getMockResult() {
        return (WsdlMockResult)super.getMockResult();
    }

    @Override
    public WsdlOperation getOperation() {
        return getMockResult().getMockOperation() == null ? null
                : ((WsdlMockOperation)getMockResult().getMockOperation()).getOperation();
    }
}
