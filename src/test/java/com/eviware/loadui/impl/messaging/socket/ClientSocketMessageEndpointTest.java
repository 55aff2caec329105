/*
 * Drives a ClientSocketMessageEndpoint against a loopback ServerSocket that plays the agent, with
 * the test thread reading and writing length-delimited protobuf WireMessages over object streams.
 * The endpoint opens, queues one message and listens on "/test". The agent checks the init
 * message, answers it, then sends one message of its own. The test then checks that the queued
 * message arrived after init, that the listener got the agent's message, that nothing was logged,
 * and that closing sends "/service/close".
 */
package com.eviware.loadui.impl.messaging.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.loadui.api.testevents.MessageLevel;
import com.eviware.loadui.api.testevents.TestEventManager;
import com.eviware.loadui.util.messaging.ChannelRoutingSupport;
import com.eviware.loadui.util.testevents.TestEventMessage;
import com.welvitro.loadui.proto.WireMessages.InitPayload;
import com.welvitro.loadui.proto.WireMessages.WireMessage;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The controller's endpoint against a local agent: init handshake, one message each way, close. */
class ClientSocketMessageEndpointTest {

	@Test
	void exchangesChannelMessagesWithAnAgent() throws Exception {
		// Gathers every message the endpoint logs through the event manager; the check at 300
		// needs it to stay empty.
		List<String> logged = new CopyOnWriteArrayList<>();
		TestEventManager events = new TestEventManager() {
			public void logMessage( MessageLevel level, String message ) { logged.add( message ); }
			public void logMessage( MessageLevel level, TestEventMessage message ) { logged.add( String.valueOf( message ) ); }
		};
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Port 0 takes any free port and the backlog of 1 fits the single agent; binding to
		// loopback keeps the exchange on this host.
		try( ServerSocket server = new ServerSocket( 0, 1, loopback ) ) {
			// Bounds accept to 10 s, so an endpoint that never connects fails the test instead of
			// hanging it.
			server.setSoTimeout( 10000 );
			// "controller-1" is the id the endpoint must announce in its init message, as checked
			// at 288.
			ClientSocketMessageEndpoint endpoint = new ClientSocketMessageEndpoint( "controller-1",
					loopback.getHostAddress(), server.getLocalPort(), new ChannelRoutingSupport(), events );
			List<WireMessage> received = new CopyOnWriteArrayList<>();
			CountDownLatch arrived = new CountDownLatch( 1 );
			// A listener on "/test" is expected to get the agent's "/test/agent" message, so this
			// registration covers channels below "/test".
			endpoint.addMessageListener( "/test", ( channel, source, message ) -> {
				received.add( message );
				arrived.countDown();
			} );
			try {
				endpoint.open();
				// Sent before the agent accepts, yet the test expects it to arrive, and only after
				// the init message.
				endpoint.sendMessage( "/test/controller", WireMessage.newBuilder()
						.setInit( InitPayload.newBuilder().setAgentId( "ping" ) ).build() );
				try( Socket agent = server.accept() ) {
					agent.setSoTimeout( 10000 );
					ObjectOutputStream out = new ObjectOutputStream( agent.getOutputStream() );
					out.flush(); // the stream header, which the endpoint's receiver waits for
					// Builds the reader after the agent's header is flushed, since this
					// constructor blocks until the endpoint's header arrives.
					ObjectInputStream in = new ObjectInputStream( agent.getInputStream() );

					WireMessage init = WireMessage.parseDelimitedFrom( in );
					assertEquals( "/service/init", init.getChannel() );
					assertEquals( "controller-1", init.getInit().getAgentId() );
					// Answers the handshake with agent version "102"; the empty log expected at
					// 300 means the endpoint takes this version as matching its own.
					WireMessage.newBuilder().setChannel( "/service/init" )
							.setInit( InitPayload.newBuilder().setAgentId( "agent-1" ).setAgentVersion( "102" ) ).build()
							.writeDelimitedTo( out );
					WireMessage.newBuilder().setChannel( "/test/agent" )
							.setInit( InitPayload.newBuilder().setAgentId( "pong" ) ).build().writeDelimitedTo( out );
					// Pushes both messages out of the object stream's buffer so the endpoint can
					// read them now.
					out.flush();

					WireMessage sent = WireMessage.parseDelimitedFrom( in );
					assertEquals( "/test/controller:ping", sent.getChannel() + ":" + sent.getInit().getAgentId() );
					// The listener may run off the test thread, so the test waits on the latch
					// before reading received.
					assertTrue( arrived.await( 10, TimeUnit.SECONDS ), "the agent's message reached no listener" );
					assertEquals( "/test/agent:pong", received.get( 0 ).getChannel() + ":" + received.get( 0 ).getInit().getAgentId() );
					assertEquals( List.of(), logged, "the matching versions were reported as a mismatch" );

					endpoint.close();
					assertEquals( "/service/close", WireMessage.parseDelimitedFrom( in ).getChannel() );
				}
			} finally {
				// Runs even when an assertion fails, so the endpoint is closed in every case; on
				// success this is a second close after the one at 302.
				endpoint.close();
			}
		}
	}
}
