/*
 * Holds the state of a three-tab dialog for choosing where an API definition comes from: a local
 * file, a URL or SwaggerHub, plus an action button and a Cancel button. Each tab is an anonymous
 * subclass that maps the action button to selectApi on itself. It enables the action button only
 * when its own flag is set, while Cancel always stays enabled. Tabs report input changes through
 * onComponentChanged, which updates the matching flag and notifies the model-changed listener.
 * Subclasses implement selectApi to act on the chosen tab.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.Releasable;
import com.welvitro.ready.ui.project.BaseTab;
import com.welvitro.ready.ui.project.DialogButtonAdapter;
import com.welvitro.ready.ui.project.SwaggerHubTab;
import com.welvitro.ready.ui.project.TabbedComponentListener;
import com.welvitro.ready.ui.project.TabbedComponentMessage;
import com.welvitro.soapui.ui.dialogs.tabbed.DialogButton;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialogModel;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedModelChangedListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class BaseApiDialogModel implements Releasable, TabbedComponentListener, TabbedDialogModel {

	private final static String CANCEL_BUTTON_NAME = "Cancel";
	/**
	 * These indices match the order in which createTabs adds the tabs, so tabs.get(index) returns
	 * the matching tab; reordering the adds would break setActiveTab callers.
	 */
	public final static int MY_COMPUTER_TAB_INDEX = 0;
	public final static int URL_TAB_INDEX = 1;
	public final static int SWAGGERHUB_TAB_INDEX = 2;

	private final String apiDialogName;
	private final String actionButtonName;

	protected final TabbedDialogModel.TabModel tabs = TabModel.createDefaultModel();
	private final TabbedDialogModel.DialogButtonsModel buttons = DialogButtonsModel.createDefaultModel();
	private TabbedModelChangedListener modelChangedListener;
	protected MyComputerTab myComputerTab;
	protected URLTab urlTab;
	protected SwaggerHubTab swaggerHubTab;
	protected AbstractRestService restService;

	/**
	 * All three flags start false, so the action button is disabled on every tab until that tab
	 * reports usable input.
	 */
	protected boolean myComputerTabButtonEnabled;
	protected boolean urlTabButtonEnabled;
	protected boolean swaggerHubTabButtonEnabled;

	/**
	 * The label is the constructor argument, read on each call.
	 */
	protected final DialogButton actionButton = new DialogButtonAdapter() {
		@Override
		public String getLabel() {
			return actionButtonName;
		}
	};

	/**
	 * isCancel returning true marks this as the dialog's cancel button.
	 */
	protected final DialogButton cancelButton = new DialogButtonAdapter() {
		@Override
		public String getLabel() {
			return CANCEL_BUTTON_NAME;
		}

		@Override
		public boolean isCancel() {
			return true;
		}
	};

	protected BaseApiDialogModel(WsdlProject project, String apiDialogName, String actionButtonName) {
		this.apiDialogName = apiDialogName;
		this.actionButtonName = actionButtonName;
		// Tabs must exist before setActiveTab looks them up by index. Both buttons are added
		// afterwards, action first.
		createTabs(project);
		setActiveTab(MY_COMPUTER_TAB_INDEX);
		buttons.add(actionButton);
		buttons.add(cancelButton);
	}

	protected BaseApiDialogModel(AbstractRestService project, String apiDialogName, String actionButtonName) {
		this.apiDialogName = apiDialogName;
		this.actionButtonName = actionButtonName;
		// Only this constructor sets restService; it stays null when the model is built from a
		// project.
		this.restService = project;
		// The tabs are built on the project that owns the given REST service.
		createTabs(((AbstractRestService) project).getProject());
		setActiveTab(MY_COMPUTER_TAB_INDEX);
		buttons.add(actionButton);
		buttons.add(cancelButton);
	}

	protected void createTabs(WsdlProject project) {

		// Assigning the field inside tabs.add lets the anonymous action read myComputerTab when it
		// is clicked.
		tabs.add(myComputerTab = (MyComputerTab) new MyComputerTab(project, SelectApiDialogModel.class, MY_COMPUTER_TAB_INDEX) {
			@Override public Action getActionForButton(DialogButton button) {
				// A new action is returned per call for the action button; any other button,
				// including Cancel, gets null.
				return button == actionButton
						? new AbstractAction() {
							@Override public void actionPerformed(ActionEvent e) {
								selectApi(myComputerTab);
							}
						}
						: null;
			}

			@Override
			public boolean isButtonEnabled(DialogButton button) {
				// Cancel is always enabled; the action button follows the flag that
				// onComponentChanged sets.
				if (button == cancelButton || myComputerTabButtonEnabled) {
					return true;
				}
				return false;
			}
		});

		myComputerTab.setTabbedComponentListener(this);
		tabs.add(urlTab = (URLTab) new URLTab(project, SelectApiDialogModel.class, URL_TAB_INDEX) {
			@Override public Action getActionForButton(DialogButton button) {
				return button == actionButton
						? new AbstractAction() {
							@Override public void actionPerformed(ActionEvent e) {
								selectApi(urlTab);
							}
						}
						: null;
			}

			@Override
			public boolean isButtonEnabled(DialogButton button) {
				if (button == cancelButton || urlTabButtonEnabled) {
					return true;
				}
				return false;
			}
		});

		urlTab.setTabbedComponentListener(this);

		tabs.add(swaggerHubTab = (SwaggerHubTab) new SwaggerHubTab(project, SelectApiDialogModel.class,
				SWAGGERHUB_TAB_INDEX, true) {

			@Override
			public Action getActionForButton(DialogButton button) {
				return button == actionButton
						? new AbstractAction() {
							@Override
							public void actionPerformed(ActionEvent e) {
								selectApi(swaggerHubTab);
							}
						}
						: null;
			}

			@Override
			public boolean isButtonEnabled(DialogButton button) {
				if (button == cancelButton || swaggerHubTabButtonEnabled) {
					return true;
				}
				return false;
			}
		});
		swaggerHubTab.setTabbedComponentListener(this);
	}

	protected abstract void selectApi(BaseTab activeTab);

	protected void setActiveTab(int index) {
		// Sets the tab model's active property, which the dialog observes.
		tabs.active().set(tabs.get(index));
	}

	public String getWindowTitle() {
		return apiDialogName;
	}

	public TabModel getTabsModel() {
		return tabs;
	}

	public DialogButtonsModel getButtonsModel() {
		return buttons;
	}

	public void setModelChangedListener(TabbedModelChangedListener listener) {
		this.modelChangedListener = listener;
	}

	@Override
	public void onComponentChanged(TabbedComponentMessage tabbedComponentsMessage) {
		// The message parameter is unboxed to boolean, so each tab must send a non-null Boolean
		// along with its type.
		switch (tabbedComponentsMessage.getType()) {
			case MY_COMPUTER:
				myComputerTabButtonEnabled = (boolean) tabbedComponentsMessage.getParam();
				break;
			case URL:
				urlTabButtonEnabled = (boolean) tabbedComponentsMessage.getParam();
				break;
			case SWAGGERHUB:
				swaggerHubTabButtonEnabled = (boolean) tabbedComponentsMessage.getParam();
			default:
				break;
		}
		// Runs for every message, so setModelChangedListener must have been called before any tab
		// reports a change.
		modelChangedListener.onModelChanged();
	}

	@Override
	public void release() {
		if (modelChangedListener != null) {
			modelChangedListener = null;
		}
		// Only the SwaggerHub tab is detached here; the other two tabs keep this model as their
		// listener.
		swaggerHubTab.removeTabbedComponentListener();
	}
}
