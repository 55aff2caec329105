/*
 * Keeps a client connection to a host and port and rebuilds it whenever the message threads stop
 * using it. doOpen starts a ConnectionStarter thread that opens the socket and hands it to the
 * inherited sender and receiver loops. Each loop counts down initCountDown once it starts, and the
 * endpoint counts as initialized only when both have done so. The loops then exchange a
 * "/service/init" handshake that checks the agent version. handleDisconnect, doClose and the
 * reconnection timeout share targetState and reconnectStartTime to decide whether to reconnect or
 * give up.
 */
package com.eviware.loadui.impl.messaging.socket;

import com.eviware.loadui.api.base.AbsoluteTime;
import com.eviware.loadui.api.messaging.MessageEndpoint;
import com.eviware.loadui.api.messaging.MessageListener;
import com.eviware.loadui.api.testevents.MessageLevel;
import com.eviware.loadui.api.testevents.TestEventManager;
import com.eviware.loadui.api.traits.Releasable;
import com.eviware.loadui.util.messaging.ChannelRoutingSupport;
import com.eviware.loadui.util.messaging.OpenableMessageEndPoint;
import com.welvitro.loadui.proto.WireMessages;

import java.io.IOException;
import java.io.ObjectInput;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.ThreadSafe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Client {@link MessageEndpoint} that provides a socket connection and starts
 * a {@link MessageSenderLoop} and a {@link MessageReceiverLoop} using it.
 *
 * @see MessageEndpoint
 * @see MessageSenderLoop
 * @see MessageReceiverLoop
 * @see ServerSocketMessageEndpoint
 */
@ThreadSafe
public class ClientSocketMessageEndpoint extends OpenableMessageEndPoint implements Releasable {
	/**
	 * Time of the last disconnect in milliseconds, or -1 when no disconnect is pending; while it
	 * is -1, failed connection attempts are retried without limit.
	 */
	long reconnectStartTime = -1;
    private String controllerId;
    private String host;
    private int port;
    private Socket socket;
    private Thread connectionMonitor;

    /**
     * Desired state, OPEN or CLOSED, which decides whether a disconnect starts a new connection
     * monitor.
     */
    private final ObservableState targetState = new ObservableState();
    /**
     * Counts the two loop start-ups, one from the receiver and one from the sender; it is reset to
     * 2 whenever the connection is torn down.
     */
    private final AtomicInteger initCountDown = new AtomicInteger(2);

    private final TestEventManager testEventManager;

    private static final String APPLE_AGENT_ID = "apple";
    enum TargetState {OPEN, CLOSED}

    private static final Logger log = LoggerFactory.getLogger(ClientSocketMessageEndpoint.class);

    /**
     * Create an instance of the Client Socket Message Endpoint.
     *
     * @param host the TCP/IP host to connect to
     * @param port the port to connect to
     * @param routingSupport ChannelRoutingSupport to use
     */
    public ClientSocketMessageEndpoint(String controllerId,String host, int port, ChannelRoutingSupport routingSupport, TestEventManager testEventManager) {
        super(routingSupport);
        this.controllerId = controllerId;
        this.host = host;
        this.port = port;
        this.testEventManager = testEventManager;
    }

    /**
     * Closes the current connection before storing the new address, so the old socket is never
     * reused for the new host.
     */
    public void updateAddressAndPort(String host, int port) {
        doClose();
        this.host = host;
        this.port = port;
        if (connectionMonitor != null) {
            doOpen();
        }
    }

    @Override
    public void release() {
        doClose();
    }

    @Override
    public void doOpen() {
        // The no-argument open uses APPLE_AGENT_ID as the agent id passed to the message loops.
        ensureConnectionMonitorExists(APPLE_AGENT_ID);
        targetState.set(TargetState.OPEN);
    }

    public void doOpen(String id){
        ensureConnectionMonitorExists(id);
        targetState.set(TargetState.OPEN);
    }

    /**
     * At most one monitor thread runs at a time; a new one is created only after the previous one
     * has cleared the field or been stopped.
     */
    private void ensureConnectionMonitorExists(String id) {
        if (connectionMonitor == null) {
            connectionMonitor = new Thread(new ConnectionStarter(id), "Connection monitor thread");
            connectionMonitor.start();
        }
    }

    private void stopMonitorThread() {
        if (connectionMonitor != null) {
            connectionMonitor.interrupt();
            connectionMonitor = null;
        }
    }

    /**
     * The monitor is started before reconnectStartTime is set because the ConnectionStarter
     * constructor resets it to -1; in the other order the disconnect time would be wiped and the
     * retry timeout would never apply.
     */
    public void handleDisconnect() {
        interruptMessageThreadsAndWaitForThemToDie();
        initCountDown.set(2);
        if (targetState.get() == TargetState.OPEN) {
            ensureConnectionMonitorExists(APPLE_AGENT_ID);
        }
        reconnectStartTime=AbsoluteTime.currentTimeMillis();
    }

    @Override
    public void doClose() {
        stopMonitorThread();

        // Teardown runs only once: after the state is CLOSED, a repeated call only logs.
        if (targetState.get() == TargetState.OPEN) {
            log.debug("Closing the client: {}", new Exception("stack"));
            targetState.set(TargetState.CLOSED);
            targetState.deleteObservers();
            outMessageQueue.clear();
            // After the clear, CLOSE_MESSAGE is the only queued message, so the sender sees it
            // next.
            outMessageQueue.add(CLOSE_MESSAGE);
            interruptMessageThreadsAndWaitForThemToDie();
            try {
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
                log.warn("Unable to close the socket. Probably, it has already been closed.");
            } finally {
                // Resetting in finally means a socket that fails to close still leaves the
                // endpoint uninitialized.
                initCountDown.set(2);
            }
        } else {
            log.debug("The connection state is already CLOSED");
        }
    }

    /**
     * The remote side must report version "102"; any other value, including an empty one, logs an
     * ERROR test event and fires a VersionMismatch message on "/error".
     */
    private void handleInitMsg(WireMessages.WireMessage initMsg) {
        String version = initMsg.getInit().getAgentVersion();
        if (!"102".equals(version)) {
            testEventManager.logMessage(
                    MessageLevel.ERROR,
                    MessageFormat.format(
                            "Unable to connect to the server. The server and client versions are different: {0} " +
                                    "!= {1}",
                            "102", version)
            );
            routingSupport.fireMessage(
                    "/error",
                    this,
                    WireMessages.WireMessage
                            .newBuilder()
                            .setVersionMismatch(
                                    WireMessages.VersionMismatchPayload
                                            .newBuilder()
                                            .setRemoteVersion(version)
                                            .build()
                            )
                            .build()
            );
        }
    }

    /**
     * True only after both loops have started, which brings the count from 2 to 0.
     */
    boolean isInitialized() {
        if (initCountDown.get() == 0) {
            return true;
        } else {
            return false;
        }
    }



    private class ConnectionStarter implements Runnable {
        private static final long WAITING_SEND_RECIEVE_TIMEOUT = 3000;
        private static final long SOCKET_CREATION_ERROR_TIMEOUT = 500;
        private String agentId;
        public ConnectionStarter(String agentId) {
            reconnectStartTime=-1;
            this.agentId=agentId;
        }

        public ConnectionStarter() {
            reconnectStartTime=-1;
        }

        @Override
        public void run() {
            // Keeps watching the current socket and creates a new one whenever it is gone
            while (true) {
                Socket newSocket = null;
                if (socket != null) {
                    // A live socket is checked every 3000 ms; once the loops stop, their threads
                    // are stopped and the socket is dropped so that a new one is made below.
                    if (isSendRecieveInProcess()) {
                        try {
                            Thread.sleep(WAITING_SEND_RECIEVE_TIMEOUT);
                        } catch (InterruptedException e) {
                            log.debug("Reconnection was interrupted.");
                            break;
                        }
                    } else {
                        interruptMessageThreadsAndWaitForThemToDie();
                        socket = null;
                    }
                }

                // Reached only after the 3000 ms wait, which sends control back to the check
                // above.
                if (socket != null) {
                    continue;
                }
                try {
                    // When this property is set, the buffer sizes are applied to an unconnected
                    // socket before connect so that they affect the new connection.
                    String sizeStr = System.getProperty("loadui.agent.socket.buffer.size");
                    if (sizeStr != null) {
                        try {
                            int size = Integer.parseInt(sizeStr);
                            socket = new Socket();
                            socket.setReceiveBufferSize(size);
                            socket.setSendBufferSize(size);
                            socket.connect(new InetSocketAddress(host,port));
                        } catch (NumberFormatException e) {
                            log.warn("The value of socket buffer size is not a number, using default value");
                            if (socket != null) {
                                socket.close();
                                socket = null;
                            }
                        } catch (Exception e) {
                            // make sure socket is closed
                            if (socket != null) {
                                socket.close();
                            }
                            // The error is rethrown to the outer IOException handler, so it counts
                            // as a failed attempt.
                            socket = null;
                            throw e;
                        }
                    }
                    if (socket == null) {
                        socket = new Socket(host, port);
                    }
                    // Keep-alive is on unless the property is set to something other than "true",
                    // ignoring case.
                    socket.setKeepAlive(System.getProperty("loadui.agents.keepalive", "true").equalsIgnoreCase("true"));
                    newSocket = socket;
                    startMessageSenderAndReceiverWith(newSocket, null, null,agentId);
                    // A successful connection clears the disconnect time, so later failures are
                    // retried again with no time limit.
                    reconnectStartTime=-1;
                    log.debug("Started using a new socket.");
                    continue;
                } catch (IOException e) {
                    // Example: after a disconnect at 10000 ms, a failure at 10000 +
                    // getReconnectionTimeout() + 1 ms gives up; earlier failures wait 500 ms and
                    // retry.
                    if (reconnectStartTime!=-1 && AbsoluteTime.currentTimeMillis() - reconnectStartTime > getReconnectionTimeout()) {
                        // Calls the superclass method directly because this class's override drops
                        // a false status.
                        ClientSocketMessageEndpoint.super.informConnectionListenersConnectionStatusIs(false);
                        close();
                    } else {
                        try {
                            Thread.sleep(SOCKET_CREATION_ERROR_TIMEOUT);
                            continue;
                        } catch (InterruptedException e1) {
                            log.debug("The socked creation was interrupted.");
                        }
                    }
                }
                // Reached after giving up or after an interrupt during the 500 ms wait, ending the
                // thread.
                break;
            }

            // Clearing the field lets a later doOpen or handleDisconnect start a new monitor.
            connectionMonitor = null;
        }
    }

    @Override
    protected boolean initializeMessageReceiver(ObjectInput dataInputStream) {
        // This is a one-shot listener: it removes itself after handling the first init message.
        routingSupport.addMessageListener("/service/init", new MessageListener() {
            @Override
            public void handleMessage(String channelId, MessageEndpoint endpoint, WireMessages.WireMessage wireMessage) {
                handleInitMsg(wireMessage);
                routingSupport.removeMessageListener(this);
            }
        });
        // Counts the receiver's start-up toward isInitialized.
        initCountDown.decrementAndGet();
        return true;
    }

    @Override
    protected void onMessageSenderLoopStarted() {
        initCountDown.decrementAndGet();
        // Announces controllerId and version "102", which the other side checks the same way as
        // handleInitMsg.
        sendInitialMessage(
                "/service/init",
                WireMessages.WireMessage.newBuilder()
                        .setInit(WireMessages.InitPayload.newBuilder().setAgentId(controllerId).setAgentVersion("102"))
                        .build()
        );
    }

    @Override
    protected void informConnectionListenersConnectionStatusIs(boolean allowed) {
       // Only a true status is forwarded, and it also sets the target state back to OPEN; false
       // reports are ignored here.
       if(allowed){
        super.informConnectionListenersConnectionStatusIs(allowed);
        targetState.set(TargetState.OPEN);}
    }
}
