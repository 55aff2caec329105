package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.BaseMockResponseConfig;
import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.HeaderConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Base of the responses of a virtual operation: content, HTTP status and headers are read from
 * and written to the config, so they are saved with the project.
 */
public abstract class AbstractMockResponse<MockResponseConfigType extends BaseMockResponseConfig>
		extends AbstractWsdlModelItem<MockResponseConfigType> implements MockResponse
{
	public static final String RESPONSE_CONTENT_PROPERTY = AbstractMockResponse.class.getName() + "@responseContent";
	public static final String RESPONSE_HTTP_STATUS = AbstractMockResponse.class.getName() + "@responseHttpStatus";
	public static final String HEADERS_PROPERTY = AbstractMockResponse.class.getName() + "@headers";
	public static final String DATA_SOURCE_PROPERTY = AbstractMockResponse.class.getName() + "@dataSource";

	private MockResult mockResult;

	protected AbstractMockResponse( MockResponseConfigType config, MockOperation operation, String icon )
	{
		super( config, operation, icon );
	}

	@Override
	public MockOperation getMockOperation()
	{
		return ( MockOperation )getParent();
	}

	@Override
	public String getResponseContent()
	{
		return getConfig().getResponseContent() == null ? null : CompressedStringSupport.getString( getConfig().getResponseContent() );
	}

	@Override
	public void setResponseContent( String responseContent )
	{
		String oldContent = getResponseContent();
		CompressedStringConfig content = getConfig().getResponseContent() == null ? getConfig().addNewResponseContent()
				: getConfig().getResponseContent();
		CompressedStringSupport.setString( content, responseContent );
		notifyPropertyChanged( RESPONSE_CONTENT_PROPERTY, oldContent, responseContent );
	}

	/**
	 * Takes the body of a live response as the content of this response.
	 */
	public void setRawContent( byte[] content )
	{
		setResponseContent( content == null ? null : new String( content, getCharset() ) );
	}

	/**
	 * The status is kept as text; 200 when none is set.
	 */
	@Override
	public int getResponseHttpStatus()
	{
		String status = getConfig().getHttpResponseStatus();
		return StringUtils.isNullOrEmpty( status ) ? HttpServletResponse.SC_OK : Integer.parseInt( status.trim() );
	}

	public void setResponseHttpStatus( int httpStatus )
	{
		int oldStatus = getResponseHttpStatus();
		getConfig().setHttpResponseStatus( String.valueOf( httpStatus ) );
		notifyPropertyChanged( RESPONSE_HTTP_STATUS, oldStatus, httpStatus );
	}

	@Override
	public StringToStringsMap getResponseHeaders()
	{
		StringToStringsMap headers = new StringToStringsMap();
		for( HeaderConfig header : getConfig().getHeaderList() )
		{
			headers.add( header.getName(), header.getValue() );
		}
		return headers;
	}

	public void setResponseHeaders( StringToStringsMap headers )
	{
		StringToStringsMap oldHeaders = getResponseHeaders();
		while( getConfig().sizeOfHeaderArray() > 0 )
		{
			getConfig().removeHeader( 0 );
		}
		for( Map.Entry<String, List<String>> entry : headers.entrySet() )
		{
			for( String value : entry.getValue() )
			{
				HeaderConfig header = getConfig().addNewHeader();
				header.setName( entry.getKey() );
				header.setValue( value );
			}
		}
		notifyPropertyChanged( HEADERS_PROPERTY, oldHeaders, headers );
	}

	/**
	 * The name of the virtual data source whose rows fill this response; null when it has none.
	 */
	public String getDataSourceName()
	{
		return getConfig().isSetDataSource() ? getConfig().getDataSource() : null;
	}

	public void setDataSourceName( String dataSourceName )
	{
		String old = getDataSourceName();
		if( StringUtils.isNullOrEmpty( dataSourceName ) )
		{
			if( getConfig().isSetDataSource() )
			{
				getConfig().unsetDataSource();
			}
		}
		else
		{
			getConfig().setDataSource( dataSourceName );
		}
		notifyPropertyChanged( DATA_SOURCE_PROPERTY, old, dataSourceName );
	}

	/**
	 * The field of the content whose date is shifted to the time of each request; null when none.
	 */
	public String getMagicDateField()
	{
		return getConfig().getMagicDateField();
	}

	public void setMagicDateField( String magicDateField )
	{
		getConfig().setMagicDateField( magicDateField );
	}

	/**
	 * Values the response adds to the run context of a request before its content is expanded,
	 * such as the next row of its data source; none here.
	 */
	public StringToStringMap getAdditionalContextProperties( MockRunContext mockRunContext )
	{
		return new StringToStringMap();
	}

	/**
	 * Puts the additional values of the response into the context of the request.
	 */
	protected void addAdditionalContextProperties( MockRunContext mockRunContext )
	{
		for( Map.Entry<String, String> entry : getAdditionalContextProperties( mockRunContext ).entrySet() )
		{
			mockRunContext.setProperty( entry.getKey(), entry.getValue() );
		}
	}

	@Override
	public MockResult getMockResult()
	{
		return mockResult;
	}

	public void setMockResult( MockResult mockResult )
	{
		this.mockResult = mockResult;
	}

	protected Charset getCharset()
	{
		return StandardCharsets.UTF_8;
	}

	/**
	 * Sends this response: its status, headers, content type and the given (expanded) content.
	 */
	public void writeResponse( HttpServletResponse response, String content ) throws IOException
	{
		response.setStatus( getResponseHttpStatus() );
		for( Map.Entry<String, List<String>> entry : getResponseHeaders().entrySet() )
		{
			for( String value : entry.getValue() )
			{
				response.addHeader( entry.getKey(), value );
			}
		}
		if( getContentType() != null && response.getContentType() == null )
		{
			response.setContentType( getContentType() );
		}
		if( content != null )
		{
			response.getOutputStream().write( content.getBytes( getCharset() ) );
		}
		response.flushBuffer();
	}
}
