/*
 * Turns an assertion status into a high pill badge whose text is the status name and whose state
 * and left icon come from two lookup maps.
 */
package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.model.testsuite.Assertable;
import com.welvitro.ready.ui.components.designkit.badge.BadgeState;
import com.welvitro.ready.ui.components.designkit.badge.SBBadgeFactory;

import java.util.Map;

import javax.swing.Icon;

public class BadgeAssertionProgressBar extends BadgeTestProgressBar {
    /**
     * WARNINGS counts as a failure, so it gets the same badge state and icon as FAILED.
     */
    private static final Map<Assertable.AssertionStatus, BadgeState> ASSERTION_STATUS_TO_BADGE_STATE = Map.of(
            Assertable.AssertionStatus.UNKNOWN, BadgeState.TO_DO,
            Assertable.AssertionStatus.VALID, BadgeState.SUCCESS,
            Assertable.AssertionStatus.WARNINGS, BadgeState.FAILURE,
            Assertable.AssertionStatus.FAILED, BadgeState.FAILURE);

    public void setAssertionStatus(Assertable.AssertionStatus assertionStatus) {
        // The fallback covers only enum constants missing from the map; a null status throws,
        // since Map.of maps reject null keys and toString is called below.
        BadgeState badgeState = ASSERTION_STATUS_TO_BADGE_STATE.getOrDefault(assertionStatus, BadgeState.TO_DO);
        Icon icon = BadgeTestProgressBar.BADGE_STATE_TO_ICON.get(badgeState);
        setCurrentBadge(SBBadgeFactory.createHighPillBadge(assertionStatus.toString(), badgeState)
                .leftIcon(icon)
                .build()
        );
    }
}
