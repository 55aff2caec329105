/*
 * Generic selector with a west column of GradientLabel option buttons, one for each item from
 * allItems(), and a center CardLayout panel whose cards a subclass adds; north and south areas are
 * also filled by the subclass. build() lays out the panels and keeps the west and center panels in
 * references so refreshItems can swap them for rebuilt ones later. Selection is driven by focus: a
 * licensed label that gains focus makes its item current, which activates the label with matching
 * text and shows the card with that name. Items, labels and cards are linked only through textFor,
 * so createCenterPanels should add each card under its item's textFor name.
 */
package com.welvitro.soapui.ui.view;

import com.welvitro.ready.ui.style.disabled.LicenseValidator;
import com.welvitro.ready.ui.style.gradient.GradientLabel;
import com.welvitro.ready.ui.swing.JPanelBuilder;
import com.welvitro.ready.ui.swing.JScrollPaneBuilder;
import com.welvitro.soapui.ui.panel.ReadyApiModulePanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

public abstract class SelectorPanel<Selectable> extends ReadyApiModulePanel {

  /**
   * Holds the current CardLayout panel; refreshItems replaces it with a freshly built one.
   */
  protected final AtomicReference<JComponent> centerPanelRef = new AtomicReference<>();
  protected final AtomicReference<JComponent> westPanelButtonsRef = new AtomicReference<>();
  /**
   * Labels in allItems() order; emptied and refilled on every west panel rebuild, so it only ever
   * reflects the panel currently shown.
   */
  protected final List<GradientLabel> optionButtons = new ArrayList<>();
  protected final JPanelBuilder panelBuilder = new JPanelBuilder();
  private final JScrollPaneBuilder scrollPaneBuilder = new JScrollPaneBuilder();
  /**
   * One shared listener, attached only to labels whose licence check passed.
   */
  protected FocusListener selectionListener = new TabFocusListener();
  protected SelectorPanelStyles styles = new SelectorPanelStyles();
  /**
   * Last item passed to setCurrentOption; stays null until a first selection.
   */
  protected Selectable currentOption;

  protected abstract void createNorthPanel(JPanel parentPanel);

  protected abstract void createSouthPanel(JPanel parentPanel);

  protected abstract void createCenterPanels(JPanel parentPanel);

  /**
   * Maps a label's text back to its item; the focus listener depends on it being the inverse of
   * textFor.
   */
  protected abstract Selectable itemFor(String name);

  protected abstract String textFor(Selectable option);

  protected abstract boolean licenceOk(Selectable option);

  protected abstract List<Selectable> allItems();

  protected abstract Runnable activateTrialCallback();

  protected abstract void onOk(Object cardName);

  private void addSelectionListener(GradientLabel label) {
    label.clearFocusListeners();
    label.addFocusListener(selectionListener);
  }

  protected Icon iconFor(Selectable option) {
    return null;
  }

  protected Icon leadingIconFor(Selectable option) {
    return null;
  }

  protected String southLabelFor(Selectable option) {
    return null;
  }

  protected boolean isTrialAvailableForModule() {
    return false;
  }

  protected void createWestPanelTopComponent(JPanel parentPanel) {}

  @Override
  protected Component build() {
    // Each panelBuilder call applies the given style and adds the new panel to the given parent;
    // north, south and middle are placed by the dock constraints their styles carry.
    JPanel mainPanel = panelBuilder.withPanelStyle(styles.getMainPanelStyle()).addTo(this);

    JPanel northPanel = panelBuilder.withPanelStyle(styles.getNorthPanelParentStyle())
        .addTo(mainPanel);
    createNorthPanel(northPanel);

    JPanel southPanel = panelBuilder.withPanelStyle(styles.getSouthPanelParentStyle())
        .addTo(mainPanel);
    createSouthPanel(southPanel);

    JPanel middlePanel = panelBuilder.withPanelStyle(styles.getMiddlePanelsContainerStyle())
        .addTo(mainPanel);

    JPanel westPanelParent = panelBuilder.withPanelStyle(styles.getWestPanelParentStyle())
        .addTo(middlePanel);
    // resolveWestPanel stores the new panel in westPanelButtonsRef, so it has to run before the
    // reference is read.
    resolveWestPanel();
    JComponent westPanelButtons = westPanelButtonsRef.get();
    westPanelParent.add(westPanelButtons);

    JPanel centerPanelParent = panelBuilder.withPanelStyle(styles.getCenterPanelParentStyle())
        .addTo(middlePanel);
    resolveCenterPanels();
    JComponent centerPanel = centerPanelRef.get();
    centerPanelParent.add(centerPanel);
    return mainPanel;
  }

  private void resolveCenterPanels() {
    // EmptyCenterStyle gives this panel a CardLayout, which setCurrentOption relies on when it
    // casts the layout.
    JPanel centerPanel = panelBuilder.withPanelStyle(styles.getEmptyCenterStyle()).build();
    createCenterPanels(centerPanel);
    centerPanelRef.set(centerPanel);
  }

  private void resolveWestPanel() {
    // Without clearing, a rebuild would keep activating and deactivating labels from the discarded
    // panel.
    optionButtons.clear();
    JPanel westPanel = panelBuilder.withPanelStyle(styles.getWestPanelStyle()).build();
    westPanelButtonsRef.set(westPanel);
    createWestPanelTopComponent(westPanel);
    JPanel itemsPanel = panelBuilder.withPanelStyle(styles.getWestPanelItemsParentStyle()).build();
    // The item labels sit in a borderless scroll pane, so a long item list scrolls instead of
    // stretching the panel.
    scrollPaneBuilder.withViewportView(itemsPanel)
        .withBorder(BorderFactory.createEmptyBorder())
        .addTo(westPanel);
    JPanel buttonsPanel = panelBuilder.withPanelStyle(styles.getOptionButtonPanelStyle())
        .addTo(itemsPanel);

    for (Selectable item : allItems()) {
      final String text = textFor(item);
      // The licence result is captured once per build; the validator returns this fixed value, so
      // a licence change shows only after refreshItems.
      final boolean isLicenseOk = licenceOk(item);
      GradientLabel label = SelectorPanelStyles.createSelectableLabel(text, iconFor(item), isLicenseOk, activateTrialCallback(),
          new LicenseValidator() {
            @Override
            public boolean isValid() {
              return isLicenseOk;
            }

            @Override
            public boolean isTrialAvailable() {
              return isTrialAvailableForModule();
            }
          });
      // Unlicensed labels get no selection listener, so focusing one never changes the current
      // option.
      if (isLicenseOk) {
        addSelectionListener(label);
      }
      // leadingIconFor is called twice, so overrides should return the same icon on each call.
      if (leadingIconFor(item) != null) {
        label.setLeadingIcon(leadingIconFor(item));
      }

      String southLabel = southLabelFor(item);
      if (StringUtils.isNotBlank(southLabel)) {
        label.layoutInnerComponents(southLabel);
      }

      optionButtons.add(label);
      JPanel itemPanel = panelBuilder.withPanelStyle(styles.getOptionButtonStyle())
          .addTo(buttonsPanel);
      itemPanel.add(label);
    }
  }

  protected void refreshItems() {
    // Runs later on the event thread; the selection is read first and reapplied after both panels
    // are rebuilt, since the rebuilt labels start with no active state set by this class.
    SwingUtilities.invokeLater(() -> {
      final Selectable selected = currentOption;
      replacePanel(centerPanelRef, this::resolveCenterPanels);
      replacePanel(westPanelButtonsRef, this::resolveWestPanel);
      setCurrentOption(selected);
    });
  }

  /**
   * Requires that build() has already placed the old panel in a parent. The updater must store its
   * new panel in the same holder, which is then added to that parent.
   */
  private void replacePanel(AtomicReference<JComponent> panelHolder, Runnable panelUpdater) {
    JComponent oldPanel = panelHolder.get();
    Container parent = oldPanel.getParent();
    parent.remove(oldPanel);
    panelUpdater.run();
    parent.add(panelHolder.get());
    revalidate();
  }

  public Selectable getCurrentOption() {
    return currentOption;
  }

  protected void setCurrentOption(@Nullable Selectable option) {
    JComponent cards = centerPanelRef.get();
    final List<Selectable> allItems = allItems();
    // A null option with items [A, B] recurses once as setCurrentOption(A), so the first item
    // becomes the default.
    if ((option == null) && (allItems != null) && (allItems.size() > 0)) {
      setCurrentOption(allItems.get(0));
      return;
    }

    currentOption = option;
    final String text = textFor(option);
    // Matching ignores case, so a label reading "Soap" is activated for the text "SOAP"; every
    // other label is deactivated.
    for (GradientLabel button : optionButtons) {
      final String buttonText = (button).getText();
      if (StringUtils.equalsIgnoreCase(buttonText, text)) {
        (button).activate();
      } else {
        (button).deactivate();
      }
    }
    ((CardLayout)cards.getLayout()).show(cards, text);
  }

  private class TabFocusListener implements FocusListener {

    @Override
    public void focusGained(FocusEvent e) {
      // The cast holds because this listener is only attached through addSelectionListener to
      // GradientLabels.
      final GradientLabel source = (GradientLabel)e.getSource();
      setCurrentOption(itemFor(source.getText()));
      // Deactivating by identity after setCurrentOption matched by text leaves only the focused
      // label active, even when two labels have the same text ignoring case.
      for (GradientLabel pane : optionButtons) {
        if (!pane.equals(source)) {
          (pane).deactivate();
        }
      }
      source.activate();
    }

    @Override
    public void focusLost(FocusEvent e) {
      // The label losing focus stays active, so the current selection remains highlighted while
      // focus is elsewhere; only other active labels are cleared.
      final GradientLabel source = (GradientLabel)e.getSource();
      for (GradientLabel pane : optionButtons) {
        if (pane.getActive() && !pane.equals(source)) {
          (pane).deactivate();
        }
      }
    }
  }
}
