/*
 * Holds the requests recorded during discovery in copy-on-write lists, so proxy threads can add to
 * them while views read them, and turns them into services of a project. addRequest stores a
 * request first and then tells each registered listener, passing this builder along.
 * fireRecordingDone tells the same listeners that recording has ended. The recording flag is only
 * stored here: addRequest does not check it. generateServices selects every recorded request and
 * runs a ServicesCreatorWorker under a progress dialog.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.actions.ProRestServiceBuilder;
import com.eviware.soapui.impl.actions.SoapServiceBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XProgressDialog;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Collects the requests recorded while discovering an API (proxy and monitor threads add them
 * while recording is on), and creates services and requests in a project from them.
 */
public class ModelBuilder {
    private static final Logger log = LogManager.getLogger(ModelBuilder.class);

    /**
     * Copy-on-write so that loops over the requests (the selection in generateServices, the copies
     * handed out) see a fixed snapshot while proxy threads keep adding.
     */
    private final List<DiscoveredRequest> requests = new CopyOnWriteArrayList<>();
    private final List<DiscoveredRequestListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because it is set under the controller's lock but read without a lock by proxy
     * threads and by the browser ProxySelector.
     */
    private volatile boolean recording;

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void addRequest(DiscoveredRequest request) {
        // Stored before the listeners run, so a listener that calls getDiscoveredRequests or
        // getNumberOfDiscoveredRequests already sees the new request.
        requests.add(request);
        for (DiscoveredRequestListener listener : listeners) {
            listener.requestDiscovered(request, this);
        }
    }

    public List<DiscoveredRequest> getDiscoveredRequests() {
        // A copy, so callers can iterate or change it without touching the recorded list.
        return new ArrayList<>(requests);
    }

    public void clear() {
        // Listeners are not told that the list was cleared.
        requests.clear();
    }

    public void addDiscoveredRequestListener(DiscoveredRequestListener listener) {
        listeners.add(listener);
    }

    public void removeDiscoveredRequestListener(DiscoveredRequestListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners that recording has ended.
     */
    public void fireRecordingDone() {
        for (DiscoveredRequestListener listener : listeners) {
            listener.recordingDone(this);
        }
    }

    public int getNumberOfDiscoveredRequests() {
        return requests.size();
    }

    /**
     * A worker that creates the services of the recorded requests that are keys of the selection.
     */
    public ServicesCreatorWorker generateServicesCreatorWorker(WsdlProject project, Map<DiscoveredRequest, Object> selection) {
        // The worker gets a copy of the requests as they are now; requests recorded after this
        // call are not part of its run.
        return new ServicesCreatorWorker(project, new ArrayList<>(requests), selection, new ProRestServiceBuilder(),
                new SoapServiceBuilder());
    }

    /**
     * Creates the services of all recorded requests, showing the progress.
     */
    public void generateServices(WsdlProject project) {
        // Keyed by identity, so two recorded requests that are equal by equals still get one entry
        // each: two identical GETs give two entries and a progress total of 2.
        Map<DiscoveredRequest, Object> selection = new IdentityHashMap<>();
        for (DiscoveredRequest request : requests) {
            selection.put(request, Boolean.TRUE);
        }
        XProgressDialog progressDialog = UISupport.getDialogs().createProgressDialog("Generating services",
                selection.size(), null, true);
        try {
            progressDialog.run(generateServicesCreatorWorker(project, selection));
        } catch (Exception e) {
            log.error("Error generating services from discovered requests", e);
        }
    }
}
