package com.eviware.loadui.util.messaging;

import com.eviware.loadui.api.messaging.ConnectionListener;
import com.eviware.loadui.api.messaging.MessageEndpoint;
import com.eviware.loadui.api.messaging.MessageListener;
import com.welvitro.loadui.proto.WireMessages;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the message endpoints that talk over a socket. Once a socket is connected,
 * startMessageSenderAndReceiverWith starts two threads on it: the sender loop writes the queued
 * messages (length-delimited protobuf messages inside an object stream) until it takes
 * CLOSE_MESSAGE, and the receiver loop reads the messages of the other side and hands them to the
 * listeners of their channel. When the connection breaks, handleDisconnect is called. Subclasses
 * say how to open and close the connection.
 */
public abstract class OpenableMessageEndPoint implements MessageEndpoint {
	private static final Logger log = LoggerFactory.getLogger( OpenableMessageEndPoint.class );

	/**
	 * Put in the out queue to end the sender loop; it is sent to the other side first, on the
	 * channel "/service/close", so that it knows the connection ends.
	 */
	protected static final WireMessages.WireMessage CLOSE_MESSAGE = WireMessages.WireMessage.newBuilder()
			.setChannel( "/service/close" ).build();

	/**
	 * How long a broken connection may take to come back before the endpoint gives up, unless the
	 * system property "loadui.agent.reconnection.timeout" (milliseconds) says otherwise.
	 */
	private static final long DEFAULT_RECONNECTION_TIMEOUT = 60000;
	private static final long THREAD_STOP_TIMEOUT = 5000;

	protected final ChannelRoutingSupport routingSupport;
	protected final BlockingQueue<WireMessages.WireMessage> outMessageQueue = new LinkedBlockingQueue<>();
	private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

	private final Object outputLock = new Object();
	private volatile Socket currentSocket;
	private volatile ObjectOutputStream output;
	private volatile Thread senderThread;
	private volatile Thread receiverThread;

	protected OpenableMessageEndPoint( ChannelRoutingSupport routingSupport ) {
		this.routingSupport = routingSupport;
	}

	/**
	 * Starts connecting.
	 */
	protected abstract void doOpen();

	/**
	 * Ends the connection and stops connecting.
	 */
	protected abstract void doClose();

	/**
	 * Called by the receiver loop with the input stream before it reads the first message;
	 * returning false ends the loop.
	 */
	protected abstract boolean initializeMessageReceiver( ObjectInput dataInputStream );

	/**
	 * Called by the sender loop before it sends the queued messages, so that the first messages of
	 * a connection can be sent with sendInitialMessage.
	 */
	protected abstract void onMessageSenderLoopStarted();

	@Override
	public void open() {
		doOpen();
	}

	@Override
	public void close() {
		doClose();
	}

	@Override
	public void sendMessage( String channel, WireMessages.WireMessage message ) {
		outMessageQueue.add( message.toBuilder().setChannel( channel ).build() );
	}

	@Override
	public void addMessageListener( String channel, MessageListener listener ) {
		routingSupport.addMessageListener( channel, listener );
	}

	@Override
	public void removeMessageListener( MessageListener listener ) {
		routingSupport.removeMessageListener( listener );
	}

	@Override
	public void addConnectionListener( ConnectionListener listener ) {
		connectionListeners.add( listener );
	}

	@Override
	public void removeConnectionListener( ConnectionListener listener ) {
		connectionListeners.remove( listener );
	}

	protected void informConnectionListenersConnectionStatusIs( boolean connected ) {
		for( ConnectionListener listener : connectionListeners ) {
			listener.handleConnectionChange( this, connected );
		}
	}

	public long getReconnectionTimeout() {
		return Long.getLong( "loadui.agent.reconnection.timeout", DEFAULT_RECONNECTION_TIMEOUT );
	}

	/**
	 * Starts the sender and receiver loops on the connected socket. The streams may be given (for
	 * a socket whose streams are already open); null ones are opened on the socket. The agent id
	 * names the threads.
	 */
	protected void startMessageSenderAndReceiverWith( Socket socket, ObjectOutputStream out, ObjectInputStream in,
			String agentId ) throws IOException {
		currentSocket = socket;
		// The output stream is made (and its header flushed) first: the other side's object input
		// stream waits for that header before it can read anything.
		ObjectOutputStream objectOutput = out != null ? out : new ObjectOutputStream( socket.getOutputStream() );
		objectOutput.flush();
		output = objectOutput;

		Thread receiver = new Thread( new MessageReceiverLoop( socket, in ), "Message receiver " + agentId );
		Thread sender = new Thread( new MessageSenderLoop( objectOutput ), "Message sender " + agentId );
		receiverThread = receiver;
		senderThread = sender;
		receiver.start();
		sender.start();
		informConnectionListenersConnectionStatusIs( true );
	}

	/**
	 * Sends a message at once, ahead of the queued ones; for the first messages of a connection.
	 */
	protected void sendInitialMessage( String channel, WireMessages.WireMessage message ) {
		ObjectOutputStream out = output;
		if( out == null ) {
			outMessageQueue.add( message.toBuilder().setChannel( channel ).build() );
			return;
		}
		try {
			write( out, message.toBuilder().setChannel( channel ).build() );
		} catch( IOException e ) {
			log.warn( "Could not send the message of channel {}: {}", channel, e.getMessage() );
		}
	}

	private void write( ObjectOutputStream out, WireMessages.WireMessage message ) throws IOException {
		synchronized( outputLock ) {
			message.writeDelimitedTo( out );
			out.flush();
		}
	}

	/**
	 * Whether both loops of the current connection are running.
	 */
	protected boolean isSendRecieveInProcess() {
		Thread sender = senderThread;
		Thread receiver = receiverThread;
		return sender != null && sender.isAlive() && receiver != null && receiver.isAlive();
	}

	/**
	 * Stops both loops and waits (a few seconds at most) until they have ended. The sender still
	 * sends a queued CLOSE_MESSAGE; the receiver is woken by shutting down the socket's input. A
	 * loop that calls this (on a broken connection) does not wait for itself.
	 */
	protected void interruptMessageThreadsAndWaitForThemToDie() {
		Thread sender = senderThread;
		Thread receiver = receiverThread;
		if( sender != null ) {
			sender.interrupt();
		}
		Socket socket = currentSocket;
		if( socket != null && !socket.isClosed() ) {
			try {
				socket.shutdownInput();
			} catch( IOException e ) {
				log.debug( "The socket input was already shut down" );
			}
		}
		if( receiver != null ) {
			receiver.interrupt();
		}
		waitFor( sender );
		waitFor( receiver );
		senderThread = null;
		receiverThread = null;
		output = null;
	}

	private static void waitFor( Thread thread ) {
		if( thread == null || thread == Thread.currentThread() ) {
			return;
		}
		try {
			thread.join( THREAD_STOP_TIMEOUT );
		} catch( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Called when the connection broke (the other side closed it or a read or write failed).
	 */
	public void handleDisconnect() {
		interruptMessageThreadsAndWaitForThemToDie();
		informConnectionListenersConnectionStatusIs( false );
	}

	/**
	 * Writes the queued messages until it takes CLOSE_MESSAGE or is interrupted.
	 */
	private class MessageSenderLoop implements Runnable {
		private final ObjectOutputStream out;

		private MessageSenderLoop( ObjectOutputStream out ) {
			this.out = out;
		}

		@Override
		public void run() {
			onMessageSenderLoopStarted();
			try {
				while( true ) {
					WireMessages.WireMessage message = outMessageQueue.take();
					write( out, message );
					if( message == CLOSE_MESSAGE ) {
						return;
					}
				}
			} catch( InterruptedException e ) {
				// Stopped: a close that is still queued is sent, so the other side knows.
				if( outMessageQueue.remove( CLOSE_MESSAGE ) ) {
					try {
						write( out, CLOSE_MESSAGE );
					} catch( IOException ignored ) {
						log.debug( "Could not send the close message" );
					}
				}
			} catch( IOException e ) {
				log.debug( "Sending failed: {}", e.getMessage() );
				new Thread( OpenableMessageEndPoint.this::handleDisconnect, "Message endpoint disconnect" ).start();
			}
		}
	}

	/**
	 * Reads the messages of the other side and hands them to the listeners of their channel.
	 */
	private class MessageReceiverLoop implements Runnable {
		private final Socket socket;
		private final ObjectInputStream givenInput;

		private MessageReceiverLoop( Socket socket, ObjectInputStream givenInput ) {
			this.socket = socket;
			this.givenInput = givenInput;
		}

		@Override
		public void run() {
			try {
				ObjectInputStream in = givenInput != null ? givenInput : new ObjectInputStream( socket.getInputStream() );
				if( !initializeMessageReceiver( in ) ) {
					return;
				}
				while( !Thread.currentThread().isInterrupted() ) {
					WireMessages.WireMessage message = WireMessages.WireMessage.parseDelimitedFrom( in );
					if( message == null || CLOSE_MESSAGE.getChannel().equals( message.getChannel() ) ) {
						break;
					}
					routingSupport.fireMessage( message.getChannel(), OpenableMessageEndPoint.this, message );
				}
			} catch( IOException e ) {
				log.debug( "Receiving failed: {}", e.getMessage() );
			}
			if( !Thread.currentThread().isInterrupted() ) {
				// The other side ended the connection, not this one.
				handleDisconnect();
			}
		}
	}
}
