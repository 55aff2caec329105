package com.eviware.soapui.support.walkthrough;

/**
 * Told when the state of a walkthrough feature changes.
 */
public interface FeatureStateListener {
    void stateChanged(FeatureState currentState);
}
