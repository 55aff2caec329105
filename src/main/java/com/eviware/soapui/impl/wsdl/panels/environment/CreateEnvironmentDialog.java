/*
 * Collects a name for a new environment and a choice to copy the project's endpoints into it.
 * buildContent lays out a hint, the name field and the check box, and gives the name field first
 * focus. handleOk trims and validates the name, stores it in environmentName and sets approved
 * only when every check passes. Callers read getEnvironmentName, isApproved and
 * isCopyEndpointsFromProject afterwards. The two static name checks are public, so the same
 * reserved-name rules can be applied outside the dialog.
 */
package com.eviware.soapui.impl.wsdl.panels.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.help.HelpUrl;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutFocusTraversalPolicy;

import net.miginfocom.swing.MigLayout;

public class CreateEnvironmentDialog extends SimpleDialog {
	private static final String dialogTitle = "Create Environment";
	private static final Dimension panelSize = new Dimension(500, 180);
	private static final String nameHintText = "Select a name for the new environment.";
	private static final String uniqueNameError = "The environment name must be unique.";
	private static final String invalidNameError = "Please specify a valid name for the environment";
	private static final String okButtonText = "Create";
	private static final String helpLinkText = "Learn about environments";
	private static final String copyEndpointsLabel = "Copy endpoints from the project";
	public static final String PREDEFINE_NAME_ERROR_MESSAGE = "This name is reserved. Please specify another name for the environment";
	public static  final String RESERVED_SUFFIX_ERROR_MESSAGE = "The environment name cannot end with \" (active)\" since this label is used to mark an active environment";

	private static final String nameFieldLabel = "Environment Name";
  
	private static final int fontSize = 13;
	
	/**
	 * handleOk rejects these names as reserved; the match is exact and case-sensitive, so "default
	 * environment" passes this check.
	 */
	public static String[] PREDEFINE_ENVIRONMENT_NAMES_ARRAY = {
			"No Environment",
			"Default environment"};
			
	private final WsdlProjectPro project;
	/**
	 * handleOk sets this to the trimmed text before any check runs, so after a rejected attempt it
	 * holds the rejected name; it is null until handleOk first runs.
	 */
	private String environmentName;
	private TextField nameField;
	private boolean approved;
	private JCheckBox copyEndpointsBox;

	public CreateEnvironmentDialog(WsdlProjectPro project) {
		super(dialogTitle, null, null, true);
		this.project = project;
		setOkButtonLabel(okButtonText);
		setHelpUrlObject( new HelpUrl( "/testing/environments/create.html", helpLinkText) );
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	@Override
	public JComponent buildContent() {
		// Lays out one component per row with 20-pixel side insets, and the last row grows to take
		// any spare height.
		JPanel panel = new SBPanel( new MigLayout( "wrap", "20[grow, fill]20", "13[]17[]4[]8[grow]60" ) );
		panel.setBorder( BorderFactory.createMatteBorder( 1, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR ) );
		panel.setPreferredSize( panelSize );

		JLabel nameHint = SBLabelFactory.createNoUppercaseBodyTextNeutral1Label( nameHintText ).labelSize( LabelSize.LARGE ).build();
		panel.add( nameHint );

		JLabel nameFieldComponent = SBLabelFactory.createNoUppercaseBodyTextNeutral1Label( nameFieldLabel ).build();
		panel.add( nameFieldComponent );

		nameField = TextFieldFactory.createTextField();
		nameField.getAccessibleContext().setAccessibleName( nameFieldLabel );

		panel.add(nameField, "aligny top");

                
                copyEndpointsBox = ButtonFactory.createCheckBox(copyEndpointsLabel);
	        copyEndpointsBox.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
                
                panel.add(copyEndpointsBox, "aligny top");

		setFocusTraversalPolicy( new LayoutFocusTraversalPolicy() {
			@Override
			public Component getDefaultComponent( final Container aContainer ) {
				return nameField;
			}
		} );

		return panel;
	}

	@Override
	protected boolean handleOk() {
		// Null text becomes empty before trimming, so "  QA  " is stored as "QA" and all-blank
		// input fails the length check.
		environmentName = StringUtils.emptyIfNull( nameField.getText() ).trim();
		if( environmentName.length() == 0 ) {
			UISupport.showErrorMessage("Please specify a valid name for the environment");
			return false;
		}
		// The checks run in order: empty, reserved, suffix, duplicate. The first failure shows its
		// message and returns false without setting approved.
		if ( isPredefineEnvironmentName(environmentName)){
			UISupport.showErrorMessage(PREDEFINE_NAME_ERROR_MESSAGE);
			return false;
		}
		if ( isEnvironmentNameEndsWithReservedSuffix(environmentName)){
			UISupport.showErrorMessage(RESERVED_SUFFIX_ERROR_MESSAGE);
			return false;
		}	
			
		// The comparison is exact and case-sensitive, so "qa" is accepted when "QA" exists; a null
		// list skips the duplicate check.
		List<Environment> environmentList = project.getEnvironmentList();
		if (environmentList != null) {
			for (Environment env : environmentList) {
				if (env.getName().equals(environmentName)) {
					UISupport.showErrorMessage("The environment name must be unique.");
					return false;
				}
			}
		}
		approved = true;
		return true;
	}

	public boolean isApproved() {
		return approved;
	}

	public static boolean isPredefineEnvironmentName(String name){
		for(String predefName: PREDEFINE_ENVIRONMENT_NAMES_ARRAY){
			if (predefName.equals(name))
				return true;
		}		
		return false;		
	}
	
	/**
	 * "Dev (active)" returns true, but "Dev(active)" returns false because the leading space is
	 * part of the suffix; null returns false.
	 */
	public static boolean isEnvironmentNameEndsWithReservedSuffix(String name){
		if ((name != null) && (name.endsWith(" (active)"))) {
			return true;
		} else {
			return false;
		}
	}
  
	/**
	 * Returns false until buildContent has created the check box.
	 */
	public boolean isCopyEndpointsFromProject() {
		if ((copyEndpointsBox != null) && (copyEndpointsBox.isSelected())) {
			return true;
		} else {
			return false;
		}
	}
}
