package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.support.MessageSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A feature that a walkthrough points out, with the state the user has reached with it. Its
 * texts come from the messages of this class ("WalkthroughFeature.NAME.Title" and so on).
 */
public enum WalkthroughFeature {
    TEST_REQUEST_ASSERTIONS(GuideOrientation.BOTTOM, 100),
    GROOVY_DEBUG(GuideOrientation.TOP, 100),
    GET_DATA(GuideOrientation.TOP, 100);

    private static final MessageSupport messages = MessageSupport.getMessages(WalkthroughFeature.class);

    private final GuideOrientation guideOrientation;
    private final int hintHeight;
    private final List<FeatureStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FeatureState state = FeatureState.UNCHECKED;

    WalkthroughFeature(GuideOrientation guideOrientation, int hintHeight) {
        this.guideOrientation = guideOrientation;
        this.hintHeight = hintHeight;
    }

    private String text(String part) {
        return messages.get("WalkthroughFeature." + name() + "." + part);
    }

    public String getFeatureName() {
        return text("Name");
    }

    public String getFeatureTitle() {
        return text("Title");
    }

    public String getFeatureDescription() {
        return text("Description");
    }

    /**
     * The help page of the feature, or null when its messages name none.
     */
    public String getLearnMoreLink() {
        String key = "WalkthroughFeature." + name() + ".LearnMoreLink";
        String link = messages.get(key);
        return key.equals(link) ? null : link;
    }

    public String getLearnMoreText() {
        return text("LearnMoreText");
    }

    public GuideOrientation getGuideOrientation() {
        return guideOrientation;
    }

    /**
     * Height in pixels of the text part of the slide.
     */
    public int getHintHeight() {
        return hintHeight;
    }

    public FeatureState getState() {
        return state;
    }

    public void setState(FeatureState state) {
        this.state = state;
        for (FeatureStateListener listener : listeners) {
            listener.stateChanged(state);
        }
    }

    public void addFeatureStateListener(FeatureStateListener listener) {
        listeners.add(listener);
    }

    public void removeFeatureStateListener(FeatureStateListener listener) {
        listeners.remove(listener);
    }
}
