/*
 * Wraps an inspector panel's component in a bordered panel that has a toolbar with a title label
 * and a close button. The title is refreshed from three paths, all through updateLabel: a "name"
 * property change on the wrapped component, a click that prompts for a new label when the panel
 * allows editing, and label-change notifications from the event bus. The constructor registers the
 * wrapper on the event bus, and release unregisters it and releases the wrapped panel when that
 * panel is Releasable, so release should be called once the wrapper is discarded.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBMultilineLabelFactory;
import com.welvitro.ready.ui.inspector.InspectorPanel;
import com.welvitro.ready.ui.inspector.InspectorPanelLabelChangeNotification;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

/**
 * Provides look-and-feel and metadata to any kind of panel.
 */
public class InspectorPanelWrapper extends SBPanel implements Releasable {

	public static final String TITLE_PROPERTY = "name";
	protected SBMultilineLabel title;
	protected InspectorPanel wrappedPanel;

	/**
	 * onClose runs when the close button's action fires; the wrapper never removes or releases
	 * itself.
	 */
	public InspectorPanelWrapper(InspectorPanel panel, Runnable onClose) {
		super(new BorderLayout());
		EventBus.getEventBus().register(this);

		wrappedPanel = panel;
		setBorder(PanelFactory.buildBorder(8));

		JPanel toolBar = new SBPanel(new MigLayout("fillx, insets 16 16 8 16"));
		// This must come before the toolbar add and setTitleListeners, because both read the title
		// field that it assigns.
		createTitle(panel);
		toolBar.add(title, "growx, pushx, wmin 0");
		setTitleListeners();

		JComponent panelComponent = panel.getComponent();
		// Only changes to the "name" property reach the label; other property changes of the
		// wrapped component are ignored.
		panelComponent.addPropertyChangeListener(TITLE_PROPERTY, evt -> updateLabel(evt.getNewValue().toString()));

		Action action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onClose.run();
			}
		};

		action.putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/close.svg")));
		action.putValue(Action.SHORT_DESCRIPTION, "Close");

		SBButton closeButton = SBButtonBuilder.createIconButton(action).build();
		toolBar.add(closeButton, "align right");

		add(toolBar, BorderLayout.NORTH);
		// Any border already on the wrapped component is replaced; the top inset is 0 because the
		// toolbar's insets already give the spacing above.
		panelComponent.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
		add(panelComponent, BorderLayout.CENTER);
	}

	private void createTitle(InspectorPanel panel) {
		// The visible text is passed through StringUtils.truncate with a limit of 50, while the
		// tooltip keeps the full label, so a long label stays readable on hover.
		title = SBMultilineLabelFactory.createDefaultMultilineLabel(StringUtils.truncate(panel.getLabel(), 50))
				.labelSize(LabelSize.B2_SEMIBOLD)
				.build();
		title.setLineWrap(true);
		title.setToolTipText(panel.getLabel());
	}

	protected void setTitleListeners() {
		// Editability is checked once, at construction, so a panel that becomes editable later
		// gets no click listener.
		if (wrappedPanel.isLabelEditable()) {
			title.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// This local variable hides the title field; a null result leaves both the
					// label and the panel unchanged.
					String title = UISupport.prompt("Set new label", "Change label", wrappedPanel.getLabel());
					if (title != null) {
						updateLabel(title);
						wrappedPanel.setLabel(title);
					}
				}
			});
		}
	}

	/**
	 * The three refresh paths share this method, so the truncation limit and the tooltip stay
	 * consistent.
	 */
	protected void updateLabel(String text) {
		title.setText(StringUtils.truncate(text, 50));
		title.setToolTipText(text);
	}

	@Override
	public void release() {
		if (wrappedPanel instanceof Releasable) {
			((Releasable) wrappedPanel).release();
		}

		EventBus.getEventBus().unregister(this);
	}

	/**
	 * The notification's contents are not read; any such notification makes every registered
	 * wrapper re-read its own panel's label.
	 */
	@Handler
	public void onInspectorPanelLabelChange(InspectorPanelLabelChangeNotification inspectorPanelLabelChangeNotification) {
		updateLabel(wrappedPanel.getLabel());
	}
}
