/*
 * Holds the outcome of one request a scan sends. It starts OK, and messages are kept in order and
 * logged one per line. The status can move to FAILED, but nothing here sets it back to OK.
 */
package com.eviware.soapui.security.result;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.security.SecurityScan;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one request sent by a scan: the exchange, the parameters the scan changed for it
 * and the messages about it. Any error message fails it.
 */
public class SecurityScanRequestResult extends AbstractSecurityResult
{
	private final SecurityScan securityScan;
	private final List<SecurityScanResultMessage> messages = new ArrayList<SecurityScanResultMessage>();
	private MessageExchange messageExchange;
	/**
	 * Empty until a scan sets the parameters it changed.
	 */
	private String changedParamsString = "";

	public SecurityScanRequestResult( SecurityScan securityScan )
	{
		this.securityScan = securityScan;
		setStatus( ResultStatus.OK );
	}

	public SecurityScan getSecurityScan()
	{
		return securityScan;
	}

	public MessageExchange getMessageExchange()
	{
		return messageExchange;
	}

	public void setMessageExchange( MessageExchange messageExchange )
	{
		this.messageExchange = messageExchange;
	}

	public String getChangedParamsString()
	{
		return changedParamsString;
	}

	public void setChangedParamsString( String changedParamsString )
	{
		this.changedParamsString = changedParamsString;
	}

	public void addMessage( SecurityScanResultMessage message )
	{
		messages.add( message );
		addLogLine( message.getMessage() );
		// INFO and WARNING messages are logged but leave the status as it is.
		if( message.getType() == SecurityScanResultMessage.Type.ERROR )
			setStatus( ResultStatus.FAILED );
	}

	public SecurityScanResultMessage[] getMessages()
	{
		// Returns a new array, so changing it does not touch the kept messages.
		return messages.toArray( new SecurityScanResultMessage[messages.size()] );
	}
}
