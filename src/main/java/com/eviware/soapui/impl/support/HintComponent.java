package com.eviware.soapui.impl.support;

/**
 * A component of a request editor that suggests a feature to the user.
 */
public interface HintComponent {

    /**
     * Shows the hint, offering its action for the given requests.
     */
    void showHint(ProFeatureHint hint, AbstractHttpRequest... requests);

    void closeHint();
}
