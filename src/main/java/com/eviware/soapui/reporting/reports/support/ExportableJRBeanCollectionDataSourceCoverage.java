/*
 * Wraps a coverage data source under a display name and presents its first row as report-ready
 * values: a covered/total ratio, two percentages, an icon path, a type name and the model item.
 * Every accessor except the display name reads row 0 of the wrapped source on each call, so these
 * values follow whatever that first row holds.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.impl.coverage.report.CoverageData;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.util.ModelItemIconFactory;

public class ExportableJRBeanCollectionDataSourceCoverage
{

	private ExportableJRBeanCollectionDataSource<CoverageData> dataSource;
	private String displayName;

	public ExportableJRBeanCollectionDataSourceCoverage( ExportableJRBeanCollectionDataSource<CoverageData> dataSource,
			String name )
	{
		this.dataSource = dataSource;
		this.setDisplayName( name );
	}

	public ExportableJRBeanCollectionDataSource<CoverageData> getDatasource()
	{
		return dataSource;
	}

	public void setDisplayName( String displayName )
	{
		this.displayName = displayName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getRatioDisplay()
	{
		// Example: 7 covered out of 10 elements renders "7/10".
		return dataSource.getRow( 0 ).getCoverage() + "/" + dataSource.getRow( 0 ).getElements();
	}

	public String getPercentageDisplay()
	{
		// The counts are converted to float so that the division below is not integer division.
		float coverageFloat = dataSource.getRow( 0 ).getCoverage().longValue();
		float elementsFloat = dataSource.getRow( 0 ).getElements().longValue();
		float assertionCoverageFloat = dataSource.getRow( 0 ).getAssertionCoverage().longValue();
		long percCoverage = 0;
		long percAssertionCoverage = 0;
		// With zero elements both percentages stay 0, which avoids dividing by zero.
		if( elementsFloat > 0 )
		{
			// Example: coverage 7, assertion coverage 3 and 10 elements give 70 and 30, so the
			// result reads "70% (30%)". The cast truncates, so 2 of 3 gives 66, not 67.
			percCoverage = ( long )( coverageFloat / elementsFloat * 100 );
			percAssertionCoverage = ( long )( assertionCoverageFloat / elementsFloat * 100 );
		}

		return percCoverage + "% (" + percAssertionCoverage + "%)";
	}

	public String getIcon()
	{
		// Maps each coverage element type to the icon of a matching model interface or class;
		// several types share one icon.
		switch( dataSource.getRow( 0 ).getType() )
		{
		case PROJECT :
			return ModelItemIconFactory.getIconPath( Project.class );
		case INTERFACE :
			return ModelItemIconFactory.getIconPath( Interface.class );
		case OPERATION :
			return ModelItemIconFactory.getIconPath( Operation.class );
		case REQUEST :
			return ModelItemIconFactory.getIconPath( Request.class );
		// Responses reuse the request icon, and FAULT further down uses the WSDL request icon.
		case RESPONSE :
			return ModelItemIconFactory.getIconPath( Request.class );
		case RESOURCE :
			return ModelItemIconFactory.getIconPath( RestResource.class );
		case METHOD :
			return ModelItemIconFactory.getIconPath( RestMethod.class );
		case TESTSUITE :
			return ModelItemIconFactory.getIconPath( TestSuite.class );
		case TESTCASE :
			return ModelItemIconFactory.getIconPath( TestCase.class );
		case MOCKSERVICE :
			return ModelItemIconFactory.getIconPath( MockService.class );
		case MOCKOPERATION :
			return ModelItemIconFactory.getIconPath( MockOperation.class );
		case MOCKRESPONSE :
			return ModelItemIconFactory.getIconPath( GenericMockResponse.class );
		case ASSERTION :
			return ModelItemIconFactory.getIconPath( TestAssertion.class );
		case RESTREQUEST :
			return ModelItemIconFactory.getIconPath( RestRequest.class );
		case FAULT :
			return ModelItemIconFactory.getIconPath( WsdlRequest.class );
		case RESTSERVICE :
			return ModelItemIconFactory.getIconPath( RestService.class );
		case WSDLREQUEST :
			return ModelItemIconFactory.getIconPath( WsdlRequest.class );
		default :
			// Types not listed above fall back to the icon derived from the row's own model item.
			return ModelItemIconFactory.getIconPath( dataSource.getRow( 0 ).getModelItem() );
		}

	}

	public String getElementType()
	{
		return dataSource.getRow( 0 ).getType().toString();
	}

	public ModelItem getModelItem()
	{
		return dataSource.getRow( 0 ).getModelItem();
	}

}
