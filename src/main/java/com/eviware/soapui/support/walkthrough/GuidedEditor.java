package com.eviware.soapui.support.walkthrough;

import java.util.List;

/**
 * An editor with a walkthrough checklist of its features.
 */
public interface GuidedEditor extends GuidedComponent {
    List<WalkthroughFeature> getSlidesList();

    /**
     * Whether the checklist is shown when the editor opens.
     */
    void setNeedShowGuide(boolean needShowGuide);
}
