package com.eviware.soapui.support.onboarding;

/**
 * Whether a tutorial is running; while it runs, feature slides stay hidden.
 */
public class OnBoarding {
    private static volatile boolean tutorialMode;

    public static boolean isTutorialMode() {
        return tutorialMode;
    }

    public static void setTutorialMode(boolean tutorialMode) {
        OnBoarding.tutorialMode = tutorialMode;
    }
}
