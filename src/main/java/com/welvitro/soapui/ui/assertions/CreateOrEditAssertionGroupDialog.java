/*
 * Modal dialog for creating or editing an assertion group: a name field, an AND/OR choice and a
 * checkbox list of assertions, validated when OK is pressed. The list holds the group's current
 * assertions, checked, followed by the candidate assertions left after filtering. handleOk maps
 * checked labels back to assertion objects, and callers then read isApproved, getGroupName,
 * getGroupLogic and getSelectedAssertions. editMode changes only the title and OK button text.
 */
package com.welvitro.soapui.ui.assertions;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CreateOrEditAssertionGroupDialog extends SimpleDialog {

	private static final String TITLE_CREATION = "Create Assertion Group";
	private static final String TITLE_EDITING = "Edit Assertion Group";
	private static final String GROUP_NAME_LABEL = "Group Name";
	private static final String GROUP_NAME_TEXTFIELD_DEFAULT_TEXT = "New Assertion Group";
	private static final String GROUP_LOGIC = "Group Logic";
	private static final String AND_RADIO_BUTTON_TEXT = "AND - if all in group pass, entire group passes";
	private static final String OR_RADIO_BUTTON_TEXT = "OR - if any in group passes, entire group passes";
	private static final String INCLUDE_ASSERTIONS = "Include Assertions";
	private static final String ADD_BUTTON_LABEL = "Add Group";
	private static final String EDIT_BUTTON_LABEL = "Edit Group";
	private static final String EMPTY_NAME_ERROR_MSG = "The group name must be specified";
	private static final String SELECTED_ASSERTIONS_COUNT_ERROR_MSG = "At least 2 assertions must be selected";

	private static final int GROUP_NAME_TEXT_FIELD_WIDTH = 460;
	private static final int GROUP_NAME_TEXT_FIELD_HEIGHT = 24;

	private static final Dimension ASSERTION_PANEL_SIZE = new Dimension(460, 360);

	/**
	 * Set only when handleOk passes both checks; stays false otherwise.
	 */
	private boolean approved;
	private SBRadioButton andRadioButton;
	private SBRadioButton orRadioButton;
	private TextField groupNameTextField;
	/**
	 * Checkboxes in display order; handleOk reads only their text, so labels are the sole link
	 * back to assertions.
	 */
	private List<JCheckBox> assertionsCheckBox = new ArrayList<>();
	/**
	 * Empty until handleOk succeeds.
	 */
	private List<TestAssertion> selectedAssertions = new ArrayList<>();
	private AssertionGroup assertionGroup;
	private List<TestAssertion> ungroupingAssertions;
	private boolean editMode;

	public CreateOrEditAssertionGroupDialog(AssertionGroup assertionGroup, List<TestAssertion> ungroupingAssertions, boolean editMode) {
		super(null, null, null, true);
		this.assertionGroup = assertionGroup;
		// The filter reads assertionGroup, so that field must be assigned on the line above first.
		this.ungroupingAssertions = processUngroupingAssertions(ungroupingAssertions);
		this.editMode = editMode;
		setOkButtonLabel(getOkButtonLabel());
		setTitle(getWindowTitle());
	}

	// Skips groups when the edited group is itself grouped, the edited group itself, and groups that contain groups
	private List<TestAssertion> processUngroupingAssertions(List<TestAssertion> ungroupingAssertions) {
		List<TestAssertion> assertions = new ArrayList<>();
		for (TestAssertion assertion : ungroupingAssertions) {
			if (assertion instanceof AssertionGroup) {
				// When the edited group is itself grouped, every group candidate is skipped, so a
				// nested group cannot take other groups as members.
				if (assertionGroup.isGroupedAssertion()) {
					continue;
				}
				AssertionGroup group = (AssertionGroup) assertion;
				// Sameness is judged by label equality, so any candidate group sharing the edited
				// group's label is skipped too.
				if (group.getLabel().equals(assertionGroup.getLabel()) || group.isContainingGroup()) {
					continue;
				}
			}
			assertions.add(assertion);
		}
		return assertions;
	}

	@Override
	protected Component buildContent() {
		// Row gaps match the seven components added below, each on its own row through "wrap":
		// name label, name field, logic label, AND button, OR button, assertions label and scroll
		// pane.
		JPanel content = new SBPanel(new MigLayout("wrap", "20[]20",
				"20[]4[]20[]10[]8[]20[]0[]3"));
		content.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.defaultBorderColor()));

		content.add(LabelFactory.createDefaultLabel(GROUP_NAME_LABEL));

		groupNameTextField = TextFieldFactory.createTextField();
		// Prefilled with the group's current label, so editing starts from the existing name.
		groupNameTextField.setText(assertionGroup.getLabel());
		groupNameTextField.setFont(FontFactory.createRegular());
		groupNameTextField.setHintText(GROUP_NAME_TEXTFIELD_DEFAULT_TEXT);
		groupNameTextField.setPreferredSize(new Dimension(GROUP_NAME_TEXT_FIELD_WIDTH, GROUP_NAME_TEXT_FIELD_HEIGHT));
		content.add(groupNameTextField);

		content.add(LabelFactory.createDefaultLabel(GROUP_LOGIC));

		ButtonGroup groupLogicButtonGroup = new ButtonGroup();
		andRadioButton = ButtonFactory.createRadioButton(AND_RADIO_BUTTON_TEXT);
		groupLogicButtonGroup.add(andRadioButton);
		content.add(andRadioButton);

		orRadioButton = ButtonFactory.createRadioButton(OR_RADIO_BUTTON_TEXT);
		groupLogicButtonGroup.add(orRadioButton);
		content.add(orRadioButton);

		// Any logic other than OR, including null, selects AND, so one of the two buttons is
		// always selected.
		if (assertionGroup.getGroupLogic() == AssertionGroup.GroupLogic.OR) {
			orRadioButton.setSelected(true);
		} else {
			andRadioButton.setSelected(true);
		}

		content.add(LabelFactory.createDefaultLabel(INCLUDE_ASSERTIONS));

		JPanel assertionsPanel = new SBPanel(new MigLayout("wrap", "0[]0", ""));

		//Already selected assertions come first and start checked
		for (TestAssertion assertion : assertionGroup.getSelectedAssertions()) {
			JCheckBox checkBox = ButtonFactory.createCheckBox(assertion.getLabel());
			checkBox.setSelected(true);
			assertionsCheckBox.add(checkBox);
			assertionsPanel.add(checkBox);
		}

		for (TestAssertion assertion : ungroupingAssertions) {
			JCheckBox checkBox = ButtonFactory.createCheckBox(assertion.getLabel());
			assertionsCheckBox.add(checkBox);
			assertionsPanel.add(checkBox);
		}

		CommonJScrollPane assertionsPanelWithScroll = new CommonJScrollPane(assertionsPanel);
		assertionsPanelWithScroll.setBorder(null);
		// Equal minimum, preferred and maximum sizes fix the list area at 460 by 360; longer lists
		// scroll.
		assertionsPanelWithScroll.setMinimumSize(ASSERTION_PANEL_SIZE);
		assertionsPanelWithScroll.setPreferredSize(ASSERTION_PANEL_SIZE);
		assertionsPanelWithScroll.setMaximumSize(ASSERTION_PANEL_SIZE);
		content.add(assertionsPanelWithScroll);

		return content;
	}

	@Override
	protected boolean handleOk() {
		if (StringUtils.isNullOrEmpty(groupNameTextField.getText())) {
			UISupport.showErrorMessage(EMPTY_NAME_ERROR_MSG);
			return false;
		}
		// Labels are collected rather than checkboxes because they are the only key for finding
		// the assertion objects.
		List<String> selectedAssertionsLabel = new ArrayList<>();
		for (JCheckBox checkBox : assertionsCheckBox) {
			if (checkBox.isSelected()) {
				selectedAssertionsLabel.add(checkBox.getText());
			}
		}
		// The count is of label strings, so one checked box fails while two checked boxes pass
		// even if they share a label.
		if (selectedAssertionsLabel.size() < 2) {
			UISupport.showErrorMessage(SELECTED_ASSERTIONS_COUNT_ERROR_MSG);
			return false;
		}
		approved = true;
		// A fresh list keeps a second successful OK from accumulating entries.
		selectedAssertions = new ArrayList<>();
		// Both lists are filtered by label membership, current members first, so every assertion
		// sharing a checked label is included; with two assertions labelled "Status" and one box
		// checked, both end up selected.
		selectedAssertions.addAll(assertionGroup.getSelectedAssertions().stream().filter(x -> selectedAssertionsLabel.contains(x.getLabel())).collect(Collectors.toList()));
		selectedAssertions.addAll(ungroupingAssertions.stream().filter(x -> selectedAssertionsLabel.contains(x.getLabel())).collect(Collectors.toList()));

		return true;
	}

    public boolean isApproved() {
        return approved;
    }

	public String getGroupName() {
		// Reads the field live, so it returns the text at call time.
		return groupNameTextField.getText();
	}

	public AssertionGroup.GroupLogic getGroupLogic() {
		// Any state where AND is not selected is reported as OR.
		return andRadioButton.isSelected() ? AssertionGroup.GroupLogic.AND : AssertionGroup.GroupLogic.OR;
	}

	public List<TestAssertion> getSelectedAssertions() {
		return selectedAssertions;
	}

	private String getWindowTitle() {
		if (editMode) {
			return TITLE_EDITING;
		}
		return TITLE_CREATION;
	}

	private String getOkButtonLabel() {
		if (editMode) {
			return EDIT_BUTTON_LABEL;
		}
		return ADD_BUTTON_LABEL;
	}
}
