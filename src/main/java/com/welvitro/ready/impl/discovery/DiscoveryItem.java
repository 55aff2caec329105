/*
 * Drives one REST discovery recording through a RestDiscoveryController and keeps the inherited
 * state, time text and transaction count current for the view. While recording, a once-a-second
 * task formats the running time. While paused, the same task adds up the paused time, so the time
 * shown leaves out pauses. The request listener added in the constructor republishes the builder's
 * discovered-request count as the "transactions" property, and cleanUp removes it again.
 */
package com.welvitro.ready.impl.discovery;

import com.eviware.soapui.impl.rest.discovery.AbstractDiscoveryItem;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;
import com.eviware.soapui.support.TimeUtils;

import java.util.concurrent.TimeUnit;

/**
 * The discovery session of the REST discovery view, recording through the internal browser or the
 * proxy as the user chooses. Recording starts when the item is created; start toggles between
 * recording and stopped, pause between recording and paused.
 */
public class DiscoveryItem extends AbstractDiscoveryItem {

    private final DiscoveredRequestListener requestListener;

    public DiscoveryItem(WsdlProjectPro project, DiscoveryInspectorFactory inspectorFactory) {
        super(new RestDiscoveryController(project), inspectorFactory);

        requestListener = new DiscoveredRequestListener() {
            @Override
            public void requestDiscovered(DiscoveredRequest request, ModelBuilder builder) {
                // The old value is kept so the property listener gets both before and after. The
                // count is taken from the builder, not counted from these calls.
                long oldCount = transactions;
                setTransactions(builder.getNumberOfDiscoveredRequests());
                if (propertyUpdatedListener != null) {
                    propertyUpdatedListener.propertyUpdated("transactions", Long.toString(oldCount),
                            Long.toString(transactions));
                }
            }

            @Override
            public void recordingDone(ModelBuilder builder) {
            }
        };
        restDiscoveryController.addDiscoveredRequestListener(requestListener);

        start();
    }

    @Override
    public void start() {
        if (state == State.PAUSED) {
            unPause();
        } else if (state == State.STOPPED) {
            // The recording type is applied only on a start from STOPPED, so a choice made while
            // paused takes effect at the next fresh start.
            restDiscoveryController.chooseDiscoveryMethod(recordingType);
            state = State.RUNNING;
            startTime = System.currentTimeMillis();
            pauseTime = 0;
            elapsedPauseTime = 0;
            // One task per fresh start. stop cancels it, so toggling start twice never leaves two
            // tasks running.
            timeUpdateFuture = executor.scheduleAtFixedRate(() -> {
                if (state == State.RUNNING) {
                    String oldTime = time;
                    time = TimeUtils.formatTimeDuration(startTime, System.currentTimeMillis() - elapsedPauseTime);
                    if (propertyUpdatedListener != null) {
                        propertyUpdatedListener.propertyUpdated("time", oldTime, time);
                    }
                } else if (state == State.PAUSED) {
                    // This grows to the total paused time, because pause set pauseTime to the
                    // pause moment minus earlier pauses. Example: started at 0 s and paused at 10
                    // s, the tick at 15 s gives 5000 ms; after resuming, the tick at 20 s shows 20
                    // − 5 = 15 s.
                    elapsedPauseTime = System.currentTimeMillis() - pauseTime;
                }
            }, 0, 1, TimeUnit.SECONDS);
            restDiscoveryController.startRecording();
        } else {
            // Any other state, which here is RUNNING, makes start act as a stop toggle.
            stop();
        }
    }

    @Override
    public void stop() {
        state = State.STOPPED;
        if (timeUpdateFuture != null) {
            // false lets a tick that is already running finish instead of interrupting it.
            timeUpdateFuture.cancel(false);
            timeUpdateFuture = null;
        }
        restDiscoveryController.recordingDone();
    }

    @Override
    public void pause() {
        // Pausing a STOPPED item does nothing.
        if (state == State.RUNNING) {
            state = State.PAUSED;
            pauseTime = System.currentTimeMillis() - elapsedPauseTime;
            restDiscoveryController.pauseRecording();
        } else if (state == State.PAUSED) {
            unPause();
        }
    }

    @Override
    public void unPause() {
        state = State.RUNNING;
        // elapsedPauseTime is kept, so the time after resuming still leaves out every pause. Up to
        // one tick of the last pause can be counted as running time.
        pauseTime = 0;
        restDiscoveryController.startRecording();
    }

    @Override
    public void release() {
        stop();
        propertyUpdatedListener = null;
        // Shut down after stop so no tick outlives the dropped listener. A later start would try
        // to schedule on the shut-down executor and be rejected.
        executor.shutdown();
    }

    /**
     * Stops listening, undoes the recording setup, closes the browser and forgets the requests.
     */
    @Override
    public void cleanUp() {
        removeDiscoveredRequestListener(requestListener);
        restDiscoveryController.cleanUpFromLastMethod();
        if (browser != null) {
            browser.close(true);
        }
        restDiscoveryController.clearRequests();
    }
}
