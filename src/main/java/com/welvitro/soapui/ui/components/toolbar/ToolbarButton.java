/*
 * A design-kit button that can drop its label in a compact mode and builds its tooltip through a
 * TooltipFactory. changeMode records the mode and hides the action text, unless alwaysLabeled is
 * set. While compact, getText returns null so that sizes measured from the text shrink. Tooltip
 * location and tooltip component are each asked first from a new factory built from the three
 * tooltip fields. The superclass result is used when the factory returns null.
 */
package com.welvitro.soapui.ui.components.toolbar;

import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonStyle;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.style.disabled.LicenseValidator;
import com.welvitro.ready.ui.style.disabled.TooltipFactory;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JToolTip;

public class ToolbarButton extends SBButton implements DualModeComponent {
	private Runnable tooltipCallback;
	private boolean needShowStartTrialTooltip;
	private LicenseValidator licenseValidator;

	/**
	 * When true, neither changeMode nor setHideActionText can hide the label.
	 */
	private boolean alwaysLabeled = false;
	private boolean compactMode = false;

	public ToolbarButton(String text, @Nonnull ButtonStyle style, @Nonnull ButtonSize size, Icon icon, String toolTipText, String accessibleName) {
		super( text, style, size, icon, toolTipText, accessibleName );
	}

	public void setTooltipCallback( Runnable tooltipCallback ) {
		this.tooltipCallback = tooltipCallback;
	}

	public void setNeedShowStartTrialTooltip(boolean needShowStartTrialTooltip) {
		this.needShowStartTrialTooltip = needShowStartTrialTooltip;
	}

	public void setLicenseValidator(LicenseValidator licenseValidator) {
		this.licenseValidator = licenseValidator;
	}

	public void setAlwaysLabeled(boolean alwaysLabeled) {
		this.alwaysLabeled = alwaysLabeled;
	}

	public boolean isAlwaysLabeled() {
		return alwaysLabeled;
	}

	/**
	 * Forcing false here also covers callers other than changeMode that try to hide the text.
	 */
	@Override
	public void setHideActionText(boolean hideActionText) {
		// Ignore the hide request if the button is always labeled
		super.setHideActionText(alwaysLabeled ? false : hideActionText);
	}

	@Override
	public String getText() {
		// Addition to keep reported preferred size stable in compact mode
		// when text gets hidden
		if( compactMode && !alwaysLabeled ) {
			return null;
		}
		return super.getText();
	}

	@Override
	public void changeMode(boolean compact) {
		// The early return leaves compactMode as it was, and getText checks alwaysLabeled itself,
		// so the text stays visible either way.
		if( alwaysLabeled ) {
			return; // locked
		}
		compactMode = compact;
		setHideActionText( compact );
		// Revalidating makes the parent re-measure the button after its text is hidden or
		// restored.
		revalidate();
		repaint();
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		// A new factory on each call reads the latest values given to the three setters, so later
		// setter calls apply to the next tooltip.
		TooltipFactory tooltipFactory = new TooltipFactory( licenseValidator, needShowStartTrialTooltip, tooltipCallback );

		Point customToolTipLocation = tooltipFactory.getToolTipLocation( event );

		if ( Objects.nonNull( customToolTipLocation ) ) {
			return customToolTipLocation;
		}

		return super.getToolTipLocation( event );
	}

	@Override
	public JToolTip createToolTip() {
		TooltipFactory tooltipFactory = new TooltipFactory( licenseValidator, needShowStartTrialTooltip, tooltipCallback );

		// Receives the tooltip text, the bound action and this button, and may return null to fall
		// back.
		JToolTip customToolTip = tooltipFactory.createToolTip( getToolTipText(), getAction(), this );

		if ( Objects.nonNull( customToolTip ) ) {
			return customToolTip;
		}

		return super.createToolTip();
	}
}
