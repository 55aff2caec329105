/*
 * Makes a set of cards behave like radio buttons. The constructor gives each card the unselected
 * icon and a click action that selects it. selectCard swaps the icons so at most one card shows
 * the selected icon, then notifies the listener given to setOnSelectionChanged. Nothing is
 * selected until a card is clicked or triggered by key.
 */
package com.welvitro.ready.ui.components.designkit.optioncard;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Icon;

public class SBOptionCardGroup {
    private static final Icon UNSELECTED_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/radio-m-default.svg"));
    private static final Icon SELECTED_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/radio-m-default-checked.svg"));

    private final List<SBOptionCard> cards;
    private SBOptionCard selectedCard;
    private Consumer<SBOptionCard> onSelectionChanged;

    public SBOptionCardGroup(SBOptionCard... cards) {
        // A null array gives an empty group; otherwise the list is a fixed-size view of the given
        // array.
        this.cards = cards == null ? Collections.emptyList() : Arrays.asList(cards);

        this.cards.forEach(card -> {
            card.setIcon(UNSELECTED_ICON);
            // Replaces any click action the card already had.
            card.setOnClickAction(() -> selectCard(card));
        });

        selectedCard = null; // No default selection
    }

    private void selectCard(SBOptionCard card) {
        if (!cards.contains(card)) {
            throw new IllegalArgumentException("Card is not part of this group");
        }

        // Selecting the card that is already selected keeps its icon and still fires the listener.
        if (selectedCard != null && selectedCard != card) {
            selectedCard.setIcon(UNSELECTED_ICON);
        }

        selectedCard = card;
        selectedCard.setIcon(SELECTED_ICON);

        if (onSelectionChanged != null) {
            onSelectionChanged.accept(selectedCard);
        }
    }

    public SBOptionCard getSelectedCard() {
        return selectedCard;
    }

    public boolean isSelected(SBOptionCard card) {
        if(selectedCard == card) {
            return true;
        }
        return false;
    }

    public void setOnSelectionChanged(Consumer<SBOptionCard> onSelectionChanged) {
        this.onSelectionChanged = onSelectionChanged;
    }

}
