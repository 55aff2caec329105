/*
 * XMLBeans view of a locations request document, three levels deep. The document holds a
 * TestOnDemandLocationsRequest element, which holds a Request, which holds a header, a body and an
 * optional apiVersion string. A caller builds one top-down, because each addNew call is made on a
 * parent that must already exist: first addNewTestOnDemandLocationsRequest on the document, then
 * addNewRequest, then addNewHeader and addNewBody on the request. The document type uses a
 * DocumentFactory, while the nested element types use ElementFactory.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TestOnDemandLocationsRequestDocumentConfig extends XmlObject {
	public static final DocumentFactory<TestOnDemandLocationsRequestDocumentConfig> Factory = new DocumentFactory<TestOnDemandLocationsRequestDocumentConfig>(
			TypeSystemHolder.typeSystem, "testondemandlocationsrequest1773doctype");
	public static final SchemaType type = Factory.getType();

	public TestOnDemandLocationsRequest getTestOnDemandLocationsRequest();

	public void setTestOnDemandLocationsRequest(
			TestOnDemandLocationsRequest testOnDemandLocationsRequest);

	public TestOnDemandLocationsRequest addNewTestOnDemandLocationsRequest();

	/**
	 * Root element of the document; its only child is the Request below.
	 */
	public static interface TestOnDemandLocationsRequest extends XmlObject {
		public static final ElementFactory<TestOnDemandLocationsRequest> Factory = new ElementFactory<TestOnDemandLocationsRequest>(
				TypeSystemHolder.typeSystem, "testondemandlocationsrequeste95celemtype");
		public static final SchemaType type = Factory.getType();

		public Request getRequest();

		public void setRequest(Request request);

		public Request addNewRequest();

		public static interface Request extends XmlObject {
			public static final ElementFactory<Request> Factory = new ElementFactory<Request>(
					TypeSystemHolder.typeSystem, "requestff21elemtype");
			public static final SchemaType type = Factory.getType();

			public TestOnDemandHeaderConfig getHeader();

			public void setHeader(TestOnDemandHeaderConfig header);

			public TestOnDemandHeaderConfig addNewHeader();

			public TestOnDemandLocationBodyConfig getBody();

			public void setBody(TestOnDemandLocationBodyConfig body);

			public TestOnDemandLocationBodyConfig addNewBody();

			public String getApiVersion();

			public XmlString xgetApiVersion();

			/**
			 * apiVersion is the only optional member of Request, since header and body have no
			 * isSet or unset calls.
			 */
			public boolean isSetApiVersion();

			public void setApiVersion(String apiVersion);

			public void xsetApiVersion(XmlString apiVersion);

			public void unsetApiVersion();
		}
	}
}
