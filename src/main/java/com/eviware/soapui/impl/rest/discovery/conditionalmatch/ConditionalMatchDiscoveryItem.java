/*
 * Recording session for conditional-match discovery that always uses the internal browser, counts
 * discovered requests and times the session. The constructor chooses the method, registers a
 * listener that updates the count, and starts recording at once. `start` and `pause` act as
 * toggles over the STOPPED, RUNNING and PAUSED states. A one-second timer publishes elapsed time
 * that leaves out paused time. `release` stops the session and shuts down the executor, and
 * `cleanUp` detaches the listener, closes the browser and clears the recorded requests.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.impl.rest.discovery.AbstractDiscoveryItem;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;
import com.eviware.soapui.support.TimeUtils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ConditionalMatchDiscoveryItem extends AbstractDiscoveryItem {

    private final DiscoveredRequestListener requestListener;

    public ConditionalMatchDiscoveryItem(WsdlProjectPro project, DiscoveryInspectorFactory inspectorFactory) {
        super(new RestDiscoveryController(project), inspectorFactory);

        restDiscoveryController.chooseDiscoveryMethod(RestDiscoveryMethod.INTERNAL_BROWSER);
        recordingType = RestDiscoveryMethod.INTERNAL_BROWSER;

        requestListener = new DiscoveredRequestListener() {
            @Override
            public void requestDiscovered(DiscoveredRequest request, ModelBuilder builder) {
                // The old count is read before it is overwritten, so the property listener gets
                // both the old and the new value.
                long oldRequestNumber = transactions;
                setTransactions(builder.getNumberOfDiscoveredRequests());

                if (propertyUpdatedListener != null) {
                    propertyUpdatedListener.propertyUpdated("transactions",
                            Long.toString(oldRequestNumber),
                            Integer.toString(builder.getNumberOfDiscoveredRequests()));
                }
            }

            @Override
            public void recordingDone(ModelBuilder builder) {
            }
        };

        restDiscoveryController.addDiscoveredRequestListener(requestListener);

        // Recording begins as soon as the item is constructed.
        start();
    }

    @Override
    public void start() {
        if (state == State.PAUSED) {
            unPause();
        } else if (state == State.STOPPED) {
            state = State.RUNNING;
            startTime = System.currentTimeMillis();
            pauseTime = 0;
            elapsedPauseTime = 0;

            // Ticks every second, starting at once. Paused ticks keep `elapsedPauseTime = now -
            // pauseTime`. For example, pausing at t=10 with no earlier pause sets `pauseTime` to
            // 10, and a tick at t=15 sets `elapsedPauseTime` to 5. After resuming, a tick at t=16
            // formats the span from start to 11.
            timeUpdateFuture = executor.scheduleAtFixedRate(() -> {
                if (state == State.RUNNING) {
                    String oldTime = time;
                    time = TimeUtils.formatTimeDuration(startTime, System.currentTimeMillis() - elapsedPauseTime);
                    if (propertyUpdatedListener != null) {
                        propertyUpdatedListener.propertyUpdated("time", oldTime, time);
                    }
                } else {
                    elapsedPauseTime = System.currentTimeMillis() - pauseTime;
                }
            }, 0, 1, TimeUnit.SECONDS);

            restDiscoveryController.startRecording();
        } else {
            // A call while RUNNING stops the session, so `start` toggles.
            stop();
        }
    }

    @Override
    public void stop() {
        state = State.STOPPED;
        if (Objects.nonNull(timeUpdateFuture)) {
            // `cancel(false)` lets a tick that is already running finish.
            timeUpdateFuture.cancel(false);
        }
        restDiscoveryController.recordingDone();
    }

    @Override
    public void pause() {
        if (state == State.RUNNING) {
            state = State.PAUSED;
            // Subtracting the pause time already spent lets the next paused ticks yield the total.
            // For example, pausing again at t=20 with 5 already spent sets `pauseTime` to 15, so a
            // tick at t=23 gives 8.
            pauseTime = System.currentTimeMillis() - elapsedPauseTime;

            restDiscoveryController.pauseRecording();
        } else if (state == State.PAUSED) {
            unPause();
        }
    }

    @Override
    public void unPause() {
        state = State.RUNNING;
        // Resets `pauseTime` only; `elapsedPauseTime` keeps the total spent in pauses.
        pauseTime = 0;
        restDiscoveryController.startRecording();
    }

    @Override
    public void release() {
        stop();
        if (propertyUpdatedListener != null) {
            propertyUpdatedListener = null;
        }
        executor.shutdown();
    }

    @Override
    public void cleanUp() {
        removeDiscoveredRequestListener(requestListener);
        restDiscoveryController.cleanUpFromLastMethod();
        browser.close(true);
        restDiscoveryController.clearRequests();
    }
}
