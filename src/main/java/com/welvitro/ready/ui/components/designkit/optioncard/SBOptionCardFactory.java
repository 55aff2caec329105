/*
 * Creates plain option cards and radio cards after checking that the title is neither null nor
 * empty, throwing IllegalArgumentException otherwise; icon and subtitle are passed on unchecked.
 */
package com.welvitro.ready.ui.components.designkit.optioncard;

import javax.swing.Icon;

public class SBOptionCardFactory {

    public static SBOptionCard createOptionCard(Icon icon, String title, String subtitle) {
        if (title == null || title.isEmpty()) {
            throw new IllegalArgumentException("Title cannot be null or empty");
        }
        return new SBOptionCard(icon, title, subtitle, null);
    }

    public static SBOptionCard createOptionCard(Icon icon, String title, String subtitle, Runnable onClickAction) {
        if (title == null || title.isEmpty()) {
            throw new IllegalArgumentException("Title cannot be null or empty");
        }
        return new SBOptionCard(icon, title, subtitle, onClickAction);
    }

    /**
     * Radio cards start with no click action; SBOptionCardGroup installs one when the card joins a
     * group.
     */
    public static SBRadioOptionCard createRadioCard(Icon icon, String title, String subtitle) {
        if (title == null || title.isEmpty()) {
            throw new IllegalArgumentException("Title cannot be null or empty");
        }
        return new SBRadioOptionCard(icon, title, subtitle, null);
    }

}
