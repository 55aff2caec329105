package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Watches the sending of a request and shows a hint when a test case would help: when the request
 * has been sent with several different values, or when several different requests have been sent
 * one after another within a few minutes.
 */
public class ProFeatureHintRequestListener implements SubmitListener, Releasable {

    private static final int HINT_THRESHOLD = 3;
    private static final long SERIES_WINDOW_MILLIS = 5 * 60 * 1000L;

    /**
     * The requests sent lately, by any editor, newest last.
     */
    private static final Deque<Sent> RECENTLY_SENT = new ArrayDeque<>();

    private final AbstractHttpRequest<?> request;
    private final HintComponent hintComponent;
    private final Set<String> sentVariants = new HashSet<>();

    private record Sent(AbstractHttpRequest<?> request, long time) {
    }

    public ProFeatureHintRequestListener(AbstractHttpRequest<?> request, HintComponent hintComponent) {
        this.request = request;
        this.hintComponent = hintComponent;
    }

    @Override
    public boolean beforeSubmit(Submit submit, SubmitContext context) {
        return true;
    }

    @Override
    public void afterSubmit(Submit submit, SubmitContext context) {
        if (submit.getStatus() != Submit.Status.FINISHED) {
            return;
        }
        sentVariants.add(variantOf(request));
        if (sentVariants.size() >= HINT_THRESHOLD && ProFeatureHint.TEST_CASE_WHEN_DIFFERENT_PARAMETERS.isEnabled()) {
            sentVariants.clear();
            show(ProFeatureHint.TEST_CASE_WHEN_DIFFERENT_PARAMETERS, request);
            return;
        }
        AbstractHttpRequest<?>[] series = recordInSeries();
        if (series.length >= HINT_THRESHOLD && ProFeatureHint.TEST_CASE_WHEN_SERIES_OF_REQUESTS.isEnabled()) {
            show(ProFeatureHint.TEST_CASE_WHEN_SERIES_OF_REQUESTS, series);
        }
    }

    /**
     * What the request was sent with: endpoint, content and parameter values.
     */
    private static String variantOf(AbstractHttpRequest<?> request) {
        StringBuilder variant = new StringBuilder().append(request.getEndpoint()).append('\n').append(request.getRequestContent());
        if (request instanceof HttpRequestInterface<?> httpRequest) {
            for (String name : httpRequest.getParams().getPropertyNames()) {
                variant.append('\n').append(name).append('=').append(httpRequest.getParams().getPropertyValue(name));
            }
        }
        return variant.toString();
    }

    /**
     * Adds this request to the recent ones and returns the distinct requests sent within the
     * window; they are forgotten once a hint has been made of them.
     */
    private AbstractHttpRequest<?>[] recordInSeries() {
        synchronized (RECENTLY_SENT) {
            long now = System.currentTimeMillis();
            RECENTLY_SENT.addLast(new Sent(request, now));
            RECENTLY_SENT.removeIf(sent -> now - sent.time() > SERIES_WINDOW_MILLIS);
            Set<AbstractHttpRequest<?>> distinct = new LinkedHashSet<>();
            for (Sent sent : RECENTLY_SENT) {
                distinct.add(sent.request());
            }
            if (distinct.size() >= HINT_THRESHOLD) {
                RECENTLY_SENT.clear();
            }
            List<AbstractHttpRequest<?>> result = new ArrayList<>(distinct);
            return result.toArray(new AbstractHttpRequest<?>[0]);
        }
    }

    private void show(ProFeatureHint hint, AbstractHttpRequest<?>... requests) {
        SwingUtilities.invokeLater(() -> hintComponent.showHint(hint, requests));
    }

    @Override
    public void release() {
        sentVariants.clear();
        synchronized (RECENTLY_SENT) {
            RECENTLY_SENT.removeIf(sent -> sent.request() == request);
        }
    }
}
