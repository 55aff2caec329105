/*
 * Collects the settings for an ActionLabel through chained with-methods, each of which returns the
 * same builder. ActionLabel's constructor then reads them back through the getters. Each setting
 * starts as null and is passed on as given. Each build call creates a new ActionLabel from the
 * current values, so one builder can produce several labels.
 */
package com.welvitro.soapui.ui.components.emptystatepanel.actionlabel;

import com.welvitro.ready.ui.components.designkit.labels.SBLabel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ActionLabelBuilder {

	private String text = null;

	private Font font = null;

	private Color color = null;

	private Icon icon = null;

	private Icon hoveredIcon = null;

	/**
	 * Invoked by the label on each click.
	 */
	private AbstractAction action = null;

	public ActionLabelBuilder() {}

	public ActionLabelBuilder withText( String text ) { this.text = text; return this; }

	public ActionLabelBuilder withFont( Font font ) {
		this.font = font; return this;
	}

	public ActionLabelBuilder withColor( Color color ) {
		this.color = color; return this;
	}

	public ActionLabelBuilder withIcon( Icon icon ) {
		this.icon = icon; return this;
	}

	/**
	 * Shown in place of the normal icon while the mouse is over the label.
	 */
	public ActionLabelBuilder withHoveredIcon( Icon icon ) {
		this.hoveredIcon = icon; return this;
	}


	public ActionLabelBuilder withAction( AbstractAction action ) {
		this.action = action; return this;
	}

	public String getText() {
		return text;
	}

	public Font getFont() {
		return font;
	}

	public AbstractAction getAction() {
		return action;
	}

	public Color getColor() {
		return color;
	}

	public Icon getIcon() {
		return icon;
	}

	public Icon getHoveredIcon() {
		return hoveredIcon;
	}

	/**
	 * Returns the label typed as SBLabel; the object is always an ActionLabel.
	 */
	public SBLabel build() {
		return new ActionLabel( this );
	}
}
