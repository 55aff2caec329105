/*
 * Holds a content component and a call-to-action panel in one card panel and switches between
 * them, so callers can show a prompt until the content is ready. Each constructor either builds a
 * different kind of prompt panel from its arguments or takes a ready-made one, and passes it to
 * buildUI with the content. Callers embed getComponent, then flip cards with showContentPanel from
 * any thread. addHelpLink places a link beneath the prompt.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class CallToActionPanelHelper {

    private CardLayout cardLayout;
    private JPanel cardPanel;
    private JPanel callToActionParentPanel;

    private static final String CARD_CONTENT = "CONTENT";
    private static final String CARD_CALL_TO_ACTION = "CTA";

    /**
     * Mirrors the visible card. It starts false because CardLayout shows the first added card,
     * which is the call-to-action one.
     */
    private boolean isContentPanelDisplayed = false;
    private BaseCallToActionPanel callToActionPanel;

    public CallToActionPanelHelper(String callToActionMessage, Action action, String actionText, Component content) {
        this(callToActionMessage, action, actionText, content, true);

    }

    /**
     * An action plus its button text yields a MessageWithActionsPanel.
     */
    public CallToActionPanelHelper(String callToActionMessage, Action action, String actionText, Component content, boolean hasBorder) {
        MessageWithActionsPanel callToActionPanel = new MessageWithActionsPanel(callToActionMessage, action, actionText, hasBorder);
        buildUI(callToActionPanel, content);
    }

    public CallToActionPanelHelper(String callToActionMessage, String staticText, Component content) {
        this(callToActionMessage, staticText, content, true);
    }

    /**
     * A String third argument picks the static-text prompt, while a Component picks the
     * custom-control prompt in the overloads below.
     */
    public CallToActionPanelHelper(String callToActionMessage, String staticText, Component content, boolean hasBorder) {
        StaticTextCallToActionPanel callToActionPanel = new StaticTextCallToActionPanel(callToActionMessage, staticText, hasBorder);
        buildUI(callToActionPanel, content);
    }

    public CallToActionPanelHelper(String callToActionMessage, Component customControl, Component content) {
        this(callToActionMessage, customControl, content, true);
    }

    public CallToActionPanelHelper(String callToActionMessage, Component customControl, Component content, boolean hasBorder) {
        ComponentCallToActionPanel callToActionPanel = new ComponentCallToActionPanel(callToActionMessage, customControl, hasBorder);
        buildUI(callToActionPanel, content);
    }

    public CallToActionPanelHelper(BaseCallToActionPanel callToActionPanel, Component content) {
        buildUI(callToActionPanel, content);
    }

    private void buildUI(BaseCallToActionPanel callToActionPanel, Component content) {

        this.callToActionPanel = callToActionPanel;

        // The prompt sits in the centre of a BorderLayout parent, so addHelpLink can place a link
        // in the south area.
        callToActionParentPanel = new SBPanel(new BorderLayout());
        callToActionParentPanel.setBorder(BorderFactory.createEmptyBorder());

        callToActionParentPanel.add(callToActionPanel, BorderLayout.CENTER);

        cardLayout = new CardLayout();
        cardPanel = new SBPanel(cardLayout);
        cardPanel.setBorder(BorderFactory.createEmptyBorder());

        // Added before the content so that it is the card shown first.
        cardPanel.add(callToActionParentPanel, CARD_CALL_TO_ACTION);
        cardPanel.add(content, CARD_CONTENT);
    }

    public JPanel getComponent(){
        return cardPanel;
    }

    public void setBorder(Border border){
        cardPanel.setBorder(border);
    }

    /**
     * Off the Swing event thread the switch is queued with invokeLater, so the card and
     * isContentPanelDisplayed change only once that task runs.
     */
    public void showContentPanel(boolean shouldShow){
        if (SwingUtilities.isEventDispatchThread()) {
            showContentPanelInternal(shouldShow);
        } else {
            SwingUtilities.invokeLater(() -> showContentPanelInternal(shouldShow));
        }
    }

    private void showContentPanelInternal(boolean shouldShow){
        if (shouldShow) {
            cardLayout.show(cardPanel, CARD_CONTENT);
        } else {
            cardLayout.show(cardPanel, CARD_CALL_TO_ACTION);
        }
        // Set after the switch so the flag reflects the card last shown.
        isContentPanelDisplayed = shouldShow;
    }

    public boolean isContentPanelDisplayed(){
        return isContentPanelDisplayed;
    }

    public void addHelpLink (String url, String text){
        SBLink helpLink = UISupport.createExternalSBLink(url, text);
        // The link goes under the prompt card only, so it is hidden while the content is shown.
        callToActionParentPanel.add(helpLink, BorderLayout.SOUTH);
    }

    public Component getWalkthroughComponent() {
        // Null when the helper was given a null panel, or when that panel's message label has not
        // been built.
        if (callToActionPanel != null) {
            return callToActionPanel.getWalkthroughComponent();
        }
        return null;
    }
}
