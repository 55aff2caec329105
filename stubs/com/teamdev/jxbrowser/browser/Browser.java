// Stands in for the JxBrowser browser engine's browser (commercial, not served): its frames and navigation.
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.Navigation;

import java.util.Optional;

public interface Browser {

    Optional<Frame> mainFrame();

    Navigation navigation();
}
