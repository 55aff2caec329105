/*
 * Builds a clickable, focusable card showing an icon, a title and a wrapped subtitle, drawn in a
 * default or an active style whose colours and borders come from UIManager keys. The constructor
 * reads both styles, then calls the overridable buildContent to lay out the labels, applies the
 * default style and attaches mouse, focus and key handlers. Mouse enter and focus gain switch the
 * card to the active style, and mouse exit and focus loss switch it back. A click, or an Enter or
 * Space key press, runs the current onClickAction, which setOnClickAction may replace at any time.
 * The card reports a fixed height of 120 whatever its content.
 */
package com.welvitro.ready.ui.components.designkit.optioncard;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class SBOptionCard extends SBPanel {
    /**
     * Used by all three size methods, so a layout can stretch the card's width but never its
     * height.
     */
    private static final int CARD_HEIGHT = 120;

    private static final int BORDER_RADIUS = 8;
    private static final Insets OPTION_CARD_INSETS = new Insets(12, 8, 12, 8);

    /**
     * Not final because SBOptionCardGroup replaces it after construction; while it is null, clicks
     * and Enter or Space presses do nothing.
     */
    private Runnable onClickAction;
    private final Color activeBackground;
    private final Color defaultBackground;
    private final Border activeBorder;
    private final Border defaultBorder;

    /**
     * Assigned inside buildContent during the constructor, or by a subclass through setTitleLabel;
     * setIcon does nothing while it is null.
     */
    private SBLabel titleLabel;
    private SBLabel subtitleLabel;

    protected SBOptionCard(@Nonnull Icon icon,
                           @Nonnull String title,
                           @Nonnull String subtitle,
                           Runnable onClickAction) {
        super(new MigLayout("fill", "", ""));
        this.onClickAction = onClickAction;
        this.setName(title);
        this.getAccessibleContext().setAccessibleName(title);

        // Colours are read once here, so a later look-and-feel change does not restyle an existing
        // card; a missing key gives null from UIManager.
        this.activeBackground = UIManager.getColor("SBOptionCard.active.background");
        this.defaultBackground = UIManager.getColor("SBOptionCard.default.background");
        this.activeBorder = PanelFactory.buildBorder(BORDER_RADIUS,
                OPTION_CARD_INSETS,
                UIManager.getColor("SBOptionCard.active.borderColor"));

        this.defaultBorder = PanelFactory.buildBorder(BORDER_RADIUS,
                OPTION_CARD_INSETS,
                UIManager.getColor("SBOptionCard.default.borderColor"));

        this.setOpaque(true);
        this.setFocusable(true);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // buildContent runs from this constructor, so a subclass override executes before the
        // subclass's own field initializers; every label it returns gets the card's mouse handler.
        var contentComponents = buildContent(icon, title, subtitle);
        applyDefaultStyle();
        addMouseListeners(contentComponents);
        addFocusListenerSupport();
        addKeyListenerSupport();
    }

    /**
     * Stacks the title label, which carries the icon, above the subtitle in a vertical MigLayout
     * panel. It returns both labels for mouse handling and must set titleLabel, because setIcon
     * changes the icon through that field.
     */
    protected List<? extends JComponent> buildContent(Icon icon, String title, String subtitle) {
        var contentPanel = new SBPanel(new MigLayout("flowy, gap 4, fill", "[center]", "[center]"));
        contentPanel.setOpaque(false);

        titleLabel = SBLabelFactory.createLabelWithIcon(icon)
                .text(title)
                .labelSize(LabelSize.B1)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_1)
                .build();
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        contentPanel.add(titleLabel);

        // HTML wrapping makes the label break the subtitle across lines inside a centred block 180
        // wide.
        String wrappedSubtitle = "<html><div width=180; style='text-align:center;'>" + subtitle + "</div></html>";
        subtitleLabel = SBLabelFactory.createDefaultLabelNoUppercase(wrappedSubtitle)
                .labelSize(LabelSize.B2_REGULAR)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_2)
                .build();
        subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        contentPanel.add(subtitleLabel, "width :200:, span 2, grow");

        add(contentPanel, "growx");

        return List.of(titleLabel, subtitleLabel);
    }

    protected void setTitleLabel(SBLabel titleLabel) {
        this.titleLabel = titleLabel;
    }

    protected void setSubtitleLabel(SBLabel subtitleLabel) {
        this.subtitleLabel = subtitleLabel;
    }

    private void addMouseListeners(List<? extends JComponent> contentComponents) {
        // One adapter is shared by the card and its labels, so pointing at or clicking a label
        // acts like pointing at or clicking the card; moving from the card onto a label fires exit
        // then enter, which ends in the active style.
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                applyActiveStyle();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                applyDefaultStyle();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (onClickAction != null) {
                    onClickAction.run();
                }
            }
        };
        addMouseListener(mouseAdapter);
        contentComponents.forEach(component -> component.addMouseListener(mouseAdapter));
    }

    private void addFocusListenerSupport() {
        addFocusListener(new FocusAdapter() {
            boolean isFirstLoad = true;

            @Override
            public void focusGained(FocusEvent e) {
                // We need this to avoid focus on loading the card
                if ((isFirstLoad && e.getComponent().isFocusOwner() && e.getCause() == FocusEvent.Cause.TRAVERSAL_FORWARD)
                        || (e.getComponent().isFocusOwner() && e.getCause() == FocusEvent.Cause.ACTIVATION)) {
                    isFirstLoad = false;
                    return;
                }

                applyActiveStyle();
            }

            @Override
            public void focusLost(FocusEvent e) {
                applyDefaultStyle();
            }
        });
    }

    private void addKeyListenerSupport() {
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter and Space act like a click; the event is consumed even when no action is
                // set.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
                    if (onClickAction != null) {
                        onClickAction.run();
                    }
                    e.consume();
                }
            }
        });
    }

    public void setOnClickAction(Runnable onClickAction) {
        this.onClickAction = onClickAction;
    }

    private void applyActiveStyle() {
        this.setBackground(activeBackground);
        this.setBorder(activeBorder);
        this.repaint();
    }

    private void applyDefaultStyle() {
        this.setBackground(defaultBackground);
        this.setBorder(defaultBorder);
        this.repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // Keep parent width, fix height
        return new Dimension(super.getPreferredSize().width, CARD_HEIGHT);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(Integer.MIN_VALUE, CARD_HEIGHT);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, CARD_HEIGHT);
    }

    /**
     * Sets the icon on the title label, then revalidates because an icon of a different size can
     * change the layout; does nothing when no title label exists. SBRadioOptionCard overrides this
     * to target its own icon label.
     */
    public void setIcon(Icon newIcon) {
        if (titleLabel != null) {
            titleLabel.setIcon(newIcon);
            revalidate();
            repaint();
        }
    }
}
