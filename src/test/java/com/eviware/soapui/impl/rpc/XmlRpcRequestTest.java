/*
 * Serves /RPC2 from the JDK HttpServer on a free loopback port. The handler records the request
 * method and body and always answers with a methodResponse holding int 3. An XML-RPC method with
 * two parameters is given one request, which is submitted to that endpoint, and the test then
 * checks the document that was sent and the response that was kept. The server is stopped in
 * finally.
 */
package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.XmlRpcMethodConfig;
import com.eviware.soapui.model.iface.Submit;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * An XML-RPC call goes out as an HTTP POST of the methodCall document of the method and its values.
 */
class XmlRpcRequestTest
{
	@Test
	void postsMethodCallDocument() throws Exception
	{
		// The handler runs on a server thread, so the method and body reach the test through
		// AtomicReferences.
		AtomicReference<String> method = new AtomicReference<>();
		AtomicReference<String> body = new AtomicReference<>();
		HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
		server.createContext( "/RPC2", exchange -> {
			method.set( exchange.getRequestMethod() );
			body.set( new String( exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 ) );
			byte[] answer = "<methodResponse><params><param><value><int>3</int></value></param></params></methodResponse>"
					.getBytes( StandardCharsets.UTF_8 );
			exchange.getResponseHeaders().add( "Content-Type", "text/xml" );
			exchange.sendResponseHeaders( 200, answer.length );
			try( OutputStream out = exchange.getResponseBody() )
			{
				out.write( answer );
			}
		} );
		server.start();
		try
		{
			XmlRpcMethodConfig config = XmlRpcMethodConfig.Factory.newInstance();
			config.setName( "math.add" );
			XmlRpcMethod rpcMethod = new XmlRpcMethod( config, null );
			// The parameters are added in order, so a is position 0 and b is position 1 for
			// setParameterValue.
			rpcMethod.addParameter( "a" );
			rpcMethod.addParameter( "b" );
			XmlRpcRequest request = rpcMethod.addNewRequest( "Request 1" );
			request.setEndpoint( "http://localhost:" + server.getAddress().getPort() + "/RPC2" );
			// A plain value is sent as a string with its < escaped, while a value already written
			// as a value element goes into the document unchanged, as the assertions below show.
			request.setParameterValue( 0, "1 < 2" );
			request.setParameterValue( 1, "<value><int>2</int></value>" );

			Submit submit = request.submit( null, false );

			assertEquals( Submit.Status.FINISHED, submit.getStatus() );
			assertEquals( "POST", method.get() );
			assertTrue( body.get().contains( "<methodName>math.add</methodName>" ) );
			assertTrue( body.get().contains( "<param><value><string>1 &lt; 2</string></value></param>" ) );
			assertTrue( body.get().contains( "<param><value><int>2</int></value></param>" ) );
			// The response holds the server's reply, which contains int 3.
			assertTrue( request.getResponse().getContentAsString().contains( "<int>3</int>" ) );
		}
		finally
		{
			server.stop( 0 );
		}
	}
}
