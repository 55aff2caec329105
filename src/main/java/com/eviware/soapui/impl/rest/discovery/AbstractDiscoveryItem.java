/*
 * Holds the state of one REST discovery session for its view and passes the view's setting changes
 * on to the controller. The constructor copies the recording method and proxy ports from the
 * controller. The setters for port, HTTPS port and recording type only store values; the matching
 * portChanged, httpsPortChanged and recordingTypeChanged calls push them. A view must therefore
 * call the setter before the change call. The exception is setHttpsEnabled, which updates the
 * controller at once. Subclasses supply start, pause, unPause, stop, release and cleanUp.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.welvitro.ready.impl.discovery.PropertyUpdatedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * One REST discovery session as its view sees it: the recording state and time, the number of
 * recorded transactions, the recording method with its browser or proxy ports, and the
 * controller that does the recording. Subclasses decide how start, pause and stop drive the
 * controller and the timer.
 */
public abstract class AbstractDiscoveryItem {

    /**
     * A session starts STOPPED; subclasses move it between the three states.
     */
    public enum State {
        RUNNING, PAUSED, STOPPED
    }

    /**
     * The text that time shows before any recording has been timed.
     */
    protected static final String INITIAL_TIME = "00:00:00";

    protected final RestDiscoveryController restDiscoveryController;
    protected final DiscoveryInspectorFactory inspectorFactory;
    /**
     * The timer runs on a single daemon thread, so a scheduled task never keeps the JVM running
     * and tasks run one after another. timeUpdateFuture holds the handle of a scheduled task so it
     * can be cancelled.
     */
    protected final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "REST discovery timer");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The fields state, transactions and time are volatile, so a write on one thread, such as the
     * timer thread or a recording callback, is seen by the UI thread that reads them.
     */
    protected volatile State state = State.STOPPED;
    protected RestDiscoveryMethod recordingType;
    protected volatile long transactions;
    protected volatile String time = INITIAL_TIME;
    protected long startTime;
    protected long pauseTime;
    protected long elapsedPauseTime;
    protected ScheduledFuture<?> timeUpdateFuture;
    protected PropertyUpdatedListener propertyUpdatedListener;
    protected WebViewBasedBrowserComponent browser;
    protected String navigationUrl;
    protected int port;
    protected int httpsPort;
    protected boolean httpsEnabled;

    protected AbstractDiscoveryItem(RestDiscoveryController restDiscoveryController,
                                    DiscoveryInspectorFactory inspectorFactory) {
        this.restDiscoveryController = restDiscoveryController;
        this.inspectorFactory = inspectorFactory;
        // Starting from the controller's current settings keeps the view consistent with what the
        // controller will actually use.
        this.recordingType = restDiscoveryController.getRestDiscoveryMethod();
        this.port = restDiscoveryController.getHttpProxyPort();
        this.httpsPort = restDiscoveryController.getHttpsProxyPort();
    }

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void unPause();

    public abstract void release();

    public abstract void cleanUp();

    public RestDiscoveryController getRestDiscoveryController() {
        return restDiscoveryController;
    }

    public DiscoveryInspectorFactory getInspectorFactory() {
        return inspectorFactory;
    }

    public State getState() {
        return state;
    }

    public long getTransactions() {
        return transactions;
    }

    public void setTransactions(long transactions) {
        this.transactions = transactions;
    }

    public String getTime() {
        return time;
    }

    public void setPropertyUpdatedListener(PropertyUpdatedListener propertyUpdatedListener) {
        this.propertyUpdatedListener = propertyUpdatedListener;
    }

    public WebViewBasedBrowserComponent getBrowser() {
        return browser;
    }

    public void setBrowser(WebViewBasedBrowserComponent browser) {
        this.browser = browser;
    }

    public String getNavigationUrl() {
        return navigationUrl;
    }

    public void setNavigationUrl(String navigationUrl) {
        this.navigationUrl = navigationUrl;
    }

    public RestDiscoveryMethod getRecordingType() {
        return recordingType;
    }

    public void setRecordingType(RestDiscoveryMethod recordingType) {
        this.recordingType = recordingType;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public boolean isHttpsEnabled() {
        return httpsEnabled;
    }

    public void setHttpsEnabled(boolean httpsEnabled) {
        this.httpsEnabled = httpsEnabled;
        // Unlike the port and recording type setters, this one needs no separate change call.
        restDiscoveryController.setHttpsEnabled(httpsEnabled);
    }

    /**
     * Moves the HTTP recording proxy to the port set last.
     */
    public void portChanged() {
        restDiscoveryController.setHttpProxyPort(port);
    }

    /**
     * Moves the HTTPS recording proxy to the HTTPS port set last.
     */
    public void httpsPortChanged() {
        restDiscoveryController.setHttpsProxyPort(httpsPort);
    }

    /**
     * Switches the controller to the recording type set last; a running recording goes on with
     * the new method.
     */
    public void recordingTypeChanged() {
        restDiscoveryController.chooseDiscoveryMethod(recordingType);
        // A running recording is restarted so it goes on with the new method; a paused or stopped
        // session only switches the method.
        if (state == State.RUNNING) {
            restDiscoveryController.startRecording();
        }
    }

    protected void removeDiscoveredRequestListener(DiscoveredRequestListener listener) {
        restDiscoveryController.removeDiscoveredRequestListener(listener);
    }
}
