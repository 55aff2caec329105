/*
 * Gathers advice entries in the order they are added, then hands them to a new AdvicePanel when
 * build is called. Plain labels come from SBLabelFactory. Action labels are ActionLabels in the
 * semibold empty-state font and the link color, tied either to a given AbstractAction or to an
 * action found by id in the action registry. The shorter overloads pass null for any missing text,
 * icons or project, and DEFAULT for the constraint.
 */
package com.welvitro.soapui.ui.components.emptystatepanel.advicepanel;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStateStyle;
import com.welvitro.soapui.ui.components.emptystatepanel.actionlabel.ActionLabelBuilder;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPanel;

public class AdvicePanelBuilder {

	/**
	 * getContainingLabels returns this list itself, and AdvicePanel reads it only in its
	 * constructor, so labels added after build do not show in that panel.
	 */
	private final List<AdvicePanelEntry> containingLabels = new ArrayList<>();

	private Color background;

	public AdvicePanelBuilder() {}

	/**
	 * Example: withLabel("a"), withConstrainedLabel("b", LINE_BREAK), withLabel("c") gives a row
	 * "a b" and a second row "c".
	 */
	public AdvicePanelBuilder withConstrainedLabel( String text, LabelConstraint constraint ) {
		containingLabels.add(
				new AdvicePanelEntry( SBLabelFactory
						.createDefaultLabelNoUppercase( text )
						.build(), constraint ) );

		return this;
	}

	public AdvicePanelBuilder withLabel( String text ) {
		return withConstrainedLabel( text, LabelConstraint.DEFAULT );
	}

	/**
	 * Icon-only link: text is null, and the hovered icon is shown while the mouse is over it.
	 */
	public AdvicePanelBuilder withActionLabel(AbstractAction action, Icon icon, Icon hoveredIcon ) {
		return withActionLabel(action, null, icon, hoveredIcon, LabelConstraint.DEFAULT );
	}

	public AdvicePanelBuilder withActionLabel(AbstractAction action, String text ) {
		return withActionLabel(action, text, null, null, LabelConstraint.DEFAULT );
	}

	/**
	 * Same as passing a null project, so the action runs on the workspace.
	 */
	public AdvicePanelBuilder withActionLabel( String actionId, String text ) {
		return withActionLabel(actionId, text, null );
	}

	public AdvicePanelBuilder withActionLabel( String actionId, String text, @Nullable Project project  ) {
		return withActionLabel(actionId, text, null, null, LabelConstraint.DEFAULT, project );
	}

	/**
	 * The given action is attached as is and runs with a null event on each click.
	 */
	public AdvicePanelBuilder withActionLabel( AbstractAction action, @Nullable String text, @Nullable Icon icon,
				@Nullable Icon hoveredIcon, LabelConstraint constraint  ) {
		containingLabels.add(
				new AdvicePanelEntry( new ActionLabelBuilder()
							.withAction( action )
							.withFont( EmptyStateStyle.SEMI_BOLD_FONT )
							.withColor( GlobalStyles.Button.EXTERNAL_LINK_COLOR )
							.withText( text )
							.withIcon( icon )
							.withHoveredIcon( hoveredIcon )
							.build(), constraint ) );
		return this;
	}

	public AdvicePanelBuilder withBackground( Color background ) {
		this.background = background;
		return this;
	}

	public AdvicePanelBuilder withActionLabel( final String actionId, @Nullable String text, @Nullable Icon icon,
				@Nullable Icon hoveredIcon, LabelConstraint constraint, @Nullable final Project project  ) {
		containingLabels.add(
				new AdvicePanelEntry( new ActionLabelBuilder()
						.withAction( new AbstractAction() {
							@Override
							public void actionPerformed( ActionEvent e ) {
								// without a project the action is performed on the workspace
								ModelItem modelItem = project == null ? ApplicationEnvironment.getWorkspace() : project;
								// The model item is passed as the first argument and null as the
								// second.
								Registries.getActionRegistry().getAction(actionId).perform(modelItem,null);
							}
						})
						.withFont( EmptyStateStyle.SEMI_BOLD_FONT )
						.withColor( GlobalStyles.Button.EXTERNAL_LINK_COLOR )
						.withText( text )
						.withIcon( icon )
						.withHoveredIcon( hoveredIcon )
						.build(), constraint ) );

		return this;
	}

	public List<AdvicePanelEntry> getContainingLabels() {
		return containingLabels;
	}

	public Color getBackground() {
		return background;
	}

	public JPanel build() {
		return new AdvicePanel( this );
	}
}
