package com.eviware.soapui.support.walkthrough;

/**
 * A component that can point the user at one of its features with a feature slide.
 */
public interface GuidedComponent {
    void showFeatureSlide(WalkthroughFeature feature);
}
