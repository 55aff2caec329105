package com.eviware.soapui.support.walkthrough;

/**
 * The side of a feature slide's hint box on which its pointer sits.
 */
public enum GuideOrientation {
    TOP, BOTTOM, LEFT, RIGHT
}
