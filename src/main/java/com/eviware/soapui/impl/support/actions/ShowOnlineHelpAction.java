/*
 * A Swing action that opens a help URL. Each constructor chains down to the four-argument one,
 * which sets the name, the tooltip and a themed icon; the accelerator variants also add a key
 * binding. When the action runs, the modifier bits of the event are handed to SBLink.modifyUrl
 * through a LinkModification, and the URL it returns is opened with ReadyTools.openURL.
 */
package com.eviware.soapui.impl.support.actions;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.util.ReadyTools;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Opens a page of the online documentation; a relative url is resolved against the docs base,
 * with Shift+Alt / Shift+Ctrl on the click choosing the staging docs.
 */
public class ShowOnlineHelpAction extends AbstractAction {

    /**
     * These are the icon and tooltip used when a constructor is not given its own.
     */
    private static final String DEFAULT_ICON = "/online_help.svg";
    private static final String DEFAULT_DESCRIPTION = "Show online help";

    private final String url;

    public ShowOnlineHelpAction(String url) {
        this(null, url, DEFAULT_DESCRIPTION);
    }

    public ShowOnlineHelpAction(String name, String url) {
        this(name, url, DEFAULT_DESCRIPTION);
    }

    public ShowOnlineHelpAction(String name, String url, String description) {
        this(name, url, description, DEFAULT_ICON);
    }

    public ShowOnlineHelpAction(String name, String url, String description, String iconPath) {
        super(name);
        this.url = url;
        putValue(Action.SHORT_DESCRIPTION, description);
        // The icon path goes through ImagePath.themed before loading, so the image follows the
        // current theme.
        putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(iconPath)));
    }

    public ShowOnlineHelpAction(String name, String url, KeyStroke accelerator) {
        this(name, url, accelerator, DEFAULT_DESCRIPTION);
    }

    public ShowOnlineHelpAction(String name, String url, KeyStroke accelerator, String description) {
        this(name, url, description);
        putValue(Action.ACCELERATOR_KEY, accelerator);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null event, as when actionPerformed is called directly, counts as no modifier keys
        // held.
        int mods = e == null ? 0 : e.getModifiers();
        // Each flag tests one mask bit of the modifiers; for example Shift+Ctrl makes isShiftDown
        // and isControlDown true and isAltDown false.
        ReadyTools.openURL(SBLink.modifyUrl(url, new SBLink.LinkModification() {
            @Override
            public boolean isAltDown() {
                return (mods & InputEvent.ALT_MASK) != 0;
            }

            @Override
            public boolean isControlDown() {
                return (mods & InputEvent.CTRL_MASK) != 0;
            }

            @Override
            public boolean isShiftDown() {
                return (mods & InputEvent.SHIFT_MASK) != 0;
            }
        }));
    }
}
