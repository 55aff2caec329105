package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.model.settings.Settings;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the names of the assertions the user added most recently, newest first, in the
 * application settings, so the add-assertion dialog can list them under "Recently used".
 */
public class RecentAssertionHandler {
    static final String RECENT_ASSERTIONS_SETTING = RecentAssertionHandler.class.getSimpleName() + "@recent-assertions";
    static final int MAX_RECENT_ASSERTIONS = 5;

    /**
     * The remembered assertion names, newest first.
     */
    public List<String> get() {
        List<String> names = new ArrayList<>();
        String value = getSettings().getString(RECENT_ASSERTIONS_SETTING, "");
        for (String name : value.split("\n")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Puts the name first; an older occurrence is dropped and the list is kept to its maximum.
     */
    public void add(String name) {
        List<String> names = get();
        names.remove(name);
        names.add(0, name);
        while (names.size() > MAX_RECENT_ASSERTIONS) {
            names.remove(names.size() - 1);
        }
        getSettings().setString(RECENT_ASSERTIONS_SETTING, String.join("\n", names));
    }

    private Settings getSettings() {
        return ApplicationEnvironment.getSettings();
    }
}
