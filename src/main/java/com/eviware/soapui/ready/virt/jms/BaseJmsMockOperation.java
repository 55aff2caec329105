package com.eviware.soapui.ready.virt.jms;

import com.eviware.soapui.config.BaseMockOperationConfig;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;

/**
 * Base of the operations of JMS virtual services. Such an operation answers the messages that
 * arrive for it with one of its responses, chosen by its dispatcher as for HTTP virtual services;
 * since a JMS message may carry XML or JSON, its query-match queries may be XPaths or JSONPaths.
 */
public abstract class BaseJmsMockOperation<MockOperationConfigType extends BaseMockOperationConfig, MockRequestType extends MockRequest, MockResponseType extends MockResponse>
		extends AbstractMockOperation<MockOperationConfigType, MockRequestType, MockResponseType>
{
	protected BaseJmsMockOperation( MockOperationConfigType config, ModelItem parent, String icon )
	{
		super( config, parent, icon );
	}
}
