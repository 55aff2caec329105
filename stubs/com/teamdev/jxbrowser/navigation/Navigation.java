// Stands in for the JxBrowser browser engine's navigation (commercial, not served).
package com.teamdev.jxbrowser.navigation;

import java.time.Duration;

public interface Navigation {

    void loadUrlAndWait(String url, Duration timeout);
}
