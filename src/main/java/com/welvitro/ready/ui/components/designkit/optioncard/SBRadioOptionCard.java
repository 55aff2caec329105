/*
 * Lays out an option card as a radio-style row: the icon label fills the first column across two
 * rows, and the title sits above the subtitle in the second column. All hover, focus, key and
 * click behaviour comes from SBOptionCard, and setIcon is redirected to the separate icon label,
 * which is where SBOptionCardGroup shows its selected and unselected marks.
 */
package com.welvitro.ready.ui.components.designkit.optioncard;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelForegroundColor;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class SBRadioOptionCard extends SBOptionCard {
    /**
     * Left without an initializer because buildContent assigns it during the super constructor; an
     * explicit initializer would run after that and reset it to null.
     */
    private SBLabel iconLabel;

    public SBRadioOptionCard(@Nonnull Icon icon, @Nonnull String title, @Nonnull String subtitle, Runnable onClickAction) {
        super(icon, title, subtitle,onClickAction);
    }

    @Override
    protected List<? extends JComponent> buildContent(Icon icon, String title, String subtitle) {
        var contentPanel = new SBPanel(
                new MigLayout("flowy, gap 4, fill", "[growprio 35][growprio 65][growprio 65]", "0[]0"));
        contentPanel.setOpaque(false);

        iconLabel = SBLabelFactory.createLabelWithIcon(icon)
                .labelSize(LabelSize.B1)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_1)
                .build();
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);

        contentPanel.add(iconLabel, "wrap, spany 2, gapright 8");

        // Passed to setTitleLabel so the parent's title field points at this label, although the
        // icon is shown on iconLabel instead.
        var titleLabel = SBLabelFactory.createEmptyTextLabel()
                .text(title)
                .labelSize(LabelSize.B1)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_1)
                .build();
        this.setTitleLabel(titleLabel);
        contentPanel.add(titleLabel);

        // HTML wrapping lets the subtitle break into lines within its cell, whose preferred width
        // is 300.
        var subtitleLabel = SBLabelFactory.createDefaultLabelNoUppercase("<html>%s</html>".formatted(subtitle))
                .labelSize(LabelSize.B2_REGULAR)
                .foregroundColor(LabelForegroundColor.BODY_TEXT_NEUTRAL_2)
                .build();
        this.setSubtitleLabel(subtitleLabel);
        contentPanel.add(subtitleLabel, "width :300:, grow");

        add(contentPanel, "growx");

        return List.of(iconLabel, titleLabel, subtitleLabel);
    }

    @Override
    public void setIcon(Icon newIcon) {
        if (iconLabel != null) {
            iconLabel.setIcon(newIcon);
            revalidate();
            repaint();
        }
    }
}
