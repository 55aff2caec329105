/*
 * An FTP/SFTP test step editor: a form where every field writes each edit straight into the model
 * item, plus a toolbar with Run and Cancel. The form lists host, port, user, password, source
 * file, remote directory, file name, an SFTP checkbox and a private key. The SFTP checkbox stores
 * the mode and enables or disables the private-key field and its browse button. Run submits the
 * step run to the shared thread pool and disables itself until the run ends. Cancel asks the model
 * item to cancel, but only after a run has been submitted.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.testcase.StandaloneTestStepRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.FTPTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepWithProperties;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.util.ui.BoundedTextField;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.PasswordField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.Future;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class FTPTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<FTPTestStep> {
	private static final MessageSupport messages = MessageSupport.getMessages(FTPTestStepDesktopPanel.class);
	private final ReadyApiEventBus eventBus = EventBus.getEventBus();
	/**
	 * Set when Run submits work and cleared only by Cancel, so it still refers to a finished run
	 * until Cancel is pressed.
	 */
	private Future<?> runFuture;
	private JButton cancelButton;
	private JButton runButton;
	private CancelAction cancelAction;
	private RunAction runAction;

	public FTPTestStepDesktopPanel(FTPTestStep modelItem) {
		super(modelItem);
		buildDesktopPanelUI();
	}

	protected Component buildToolbar() {
		JPanel toolbarPanel = new SBPanel(new BorderLayout());
		JXToolBar toolbar = UISupport.createToolbar();
		toolbar.setBorder(BorderFactory.createEmptyBorder());
		addActionButtons(toolbar);
		// The toolbar sits in the SOUTH region of its wrapper panel.
		toolbarPanel.add(toolbar, BorderLayout.SOUTH);
		return toolbarPanel;
	}

	private void addActionButtons(JXToolBar toolbar) {
		runAction = new RunAction();
		// Run is created with true and Cancel with false, which matches the states RunAction
		// switches between.
		runButton = createActionButton(runAction, true);
		toolbar.add(runButton);

		cancelAction = new CancelAction();
		cancelButton = createActionButton(cancelAction, false);
		toolbar.add(cancelButton);
	}

	/**
	 * Null until addActionButtons has built the toolbar.
	 */
	@Nullable
	public Action getRunAction() {
		return runAction;
	}

	@Nullable
	public Action getCancelAction() {
		return cancelAction;
	}

	@Override
	protected Component buildViewContainer() {
		// "wrap" with three column constraints makes each row hold three cells: label, field, and
		// an optional browse button. The gaps are 30px and 10px. Rows without a button make the
		// field span both remaining cells.
		JPanel panel = new SBPanel(new MigLayout("wrap", "[]30[]10[]", "10[]10"));

		SBLabel hostLabel = SBLabelFactory.createDefaultLabel(messages.get("FTPTestStepDesktopPanel.HostName.Label")).build();
		// The field is tied to the step's host property, and every document change copies the
		// current text to the model's host.
		BoundedTextField serverAddress = new BoundedTextField(getModelItem().getHost(), FTPTestStep.HOST_NAME_PROPERTY, ((WsdlTestStepWithProperties) getModelItem())) {
			public void onDocumentUpdate(javax.swing.text.Document document) {
				FTPTestStepDesktopPanel.this.getModelItem().setHost(getText());
			}
		};
		PropertyExpansionUI.addGetDataMenuItem(serverAddress, getModelItem());
		panel.add(hostLabel);
		panel.add(serverAddress, "width 200px!, span 2");

		SBLabel portLabel = SBLabelFactory.createDefaultLabel(messages.get("FTPTestStepDesktopPanel.Port.Label")).build();
		BoundedTextField port = new BoundedTextField(getModelItem().getPort(), FTPTestStep.PORT_PROPERTY, ((WsdlTestStepWithProperties) getModelItem())) {
			public void onDocumentUpdate(javax.swing.text.Document document) {
				try {
					// A blank field is stored as "0", so clearing the field gives port "0" while
					// "21" is stored as "21". Any exception from setPort is ignored so that
					// invalid text does not break typing.
					FTPTestStepDesktopPanel.this.getModelItem().setPort(StringUtils.isBlank(getText()) ? "0" : getText());
				} catch (Exception e) {}
			}
		};
		panel.add(portLabel);
		panel.add(port, "width 200px!, span 2");

		SBLabel userNameLabel = SBLabelFactory.createDefaultLabel(messages.get("FTPTestStepDesktopPanel.User.Label")).build();
		// Plain text field with a property-expansion menu; each document change copies the text
		// into the user setting.
		TextField userNameField = TextFieldFactory.createTextField().withText(getModelItem().getUser());
		PropertyExpansionUI.addGetDataMenuItem(userNameField, getModelItem());
		userNameField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				getModelItem().setUser(userNameField.getText());
			}
		});
		panel.add(userNameLabel);
		panel.add(userNameField, "width 200px!, span 2");

		SBLabel passwordLabel = SBLabelFactory.createDefaultLabel(messages.get("FTPTestStepDesktopPanel.Password.Label")).build();
		PasswordField passwordField = TextFieldFactory.createPasswordTextField().withText(getModelItem().getPassword());
		PropertyExpansionUI.addGetDataMenuItem(passwordField, getModelItem());
		passwordField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				// The password comes back as a char array and is turned into a String before it is
				// stored in the model.
				getModelItem().setPassword(String.valueOf(passwordField.getPassword()));
			}
		});

		panel.add(passwordLabel);
		panel.add(passwordField, "width 200px!, span 2");

		SBLabel sourceFileLabel = SBLabelFactory.createDefaultLabel(messages.get("FTPTestStepDesktopPanel.SourceFile.Label")).build();
		BoundedTextField sourceFileTextField = new BoundedTextField(getModelItem().getLocalPath(), FTPTestStep.LOCAL_PATH_PROPERTY, ((WsdlTestStepWithProperties) getModelItem())) {
			public void onDocumentUpdate(javax.swing.text.Document document) {
				FTPTestStepDesktopPanel.this.getModelItem().setLocalPath(getText());
			}
		};
		PropertyExpansionUI.addGetDataMenuItem(sourceFileTextField, getModelItem());
		JButton selectSourceFileButton = SBButtonBuilder.createSecondaryButton().setText(messages.get("FTPTestStepDesktopPanel.SelectFile.Label")).build();
		selectSourceFileButton.addActionListener(event -> {
			// A null result means the dialog was dismissed, and nothing changes. Otherwise the
			// absolute path is put in the field and also set on the model directly.
			File selectedFile = UISupport.getFileDialogs().openFile(this, messages.get("FTPTestStepDesktopPanel.SelectFile.Title"),
					Collections.emptyMap(), "", "");
			if (selectedFile != null) {
				sourceFileTextField.setText(selectedFile.getAbsolutePath());
				getModelItem().setLocalPath(sourceFileTextField.getText());
			}
		});

		panel.add(sourceFileLabel);
		panel.add(sourceFileTextField, "width 200px!");
		panel.add(selectSourceFileButton);

		SBLabel remoteDirectoryLabel = SBLabelFactory.createDefaultLabel(messages.get("FTPTestStepDesktopPanel.RemoteDirectory.Label")).build();
		BoundedTextField remoteDirectoryField = new BoundedTextField(getModelItem().getServerPath(), FTPTestStep.SERVER_PATH_PROPERTY, ((WsdlTestStepWithProperties) getModelItem())) {
			public void onDocumentUpdate(javax.swing.text.Document document) {
				FTPTestStepDesktopPanel.this.getModelItem().setServerPath(getText());
			}
		};
		PropertyExpansionUI.addGetDataMenuItem(remoteDirectoryField, getModelItem());

		panel.add(remoteDirectoryLabel);
		panel.add(remoteDirectoryField, "width 200px!, span 2");

		SBLabel fileNameLabel = SBLabelFactory.createDefaultLabel(messages.get("FTPTestStepDesktopPanel.FileName.Label")).build();
		BoundedTextField fileNameField = new BoundedTextField(getModelItem().getFileName(), FTPTestStep.FILE_NAME_PROPERTY,
				((WsdlTestStepWithProperties) getModelItem())) {
			public void onDocumentUpdate(javax.swing.text.Document document) {
				FTPTestStepDesktopPanel.this.getModelItem().setFileName(getText());
			}
		};
		PropertyExpansionUI.addGetDataMenuItem(fileNameField, getModelItem());

		panel.add(fileNameLabel);
		panel.add(fileNameField, "width 200px!, span 2");

		JCheckBox sftpCheckBox = ButtonFactory.createCheckBox(messages.get("FTPTestStepDesktopPanel.SFTP.Label"));
		// The checkbox, the private-key field and its browse button all take their initial state
		// from the same model flag, so the key inputs start disabled when SFTP is off.
		sftpCheckBox.setSelected(getModelItem().isSftpMode());
		panel.add(sftpCheckBox, "span 3");

		SBLabel privateKeyLabel = SBLabelFactory.createDefaultLabel(messages.get("FTPTestStepDesktopPanel.PrivateKey.Label")).build();
		// Unlike the other text fields, the private-key field gets no property-expansion menu
		// item.
		TextField privateKeyTetxField = TextFieldFactory.createTextField().withText(getModelItem().getPrivateKey());

		privateKeyTetxField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
			@Override
			public void update(Document document) {
				getModelItem().setPrivateKey(privateKeyTetxField.getText());
			}
		});
		privateKeyTetxField.setEnabled(getModelItem().isSftpMode());

		JButton selectPrivateKeyFileButton = SBButtonBuilder.createSecondaryButton().setText(messages.get("FTPTestStepDesktopPanel.SelectFile.Label")).setEnabled(getModelItem().isSftpMode())
				.build();
		selectPrivateKeyFileButton.addActionListener(event -> {
			File selectedFile = UISupport.getFileDialogs().openFile(this, messages.get("FTPTestStepDesktopPanel.SelectFile.Title"),
					Collections.emptyMap(), "", "");
			if (selectedFile != null) {
				privateKeyTetxField.setText(selectedFile.getAbsolutePath());
				getModelItem().setPrivateKey(privateKeyTetxField.getText());
			}
		});

		panel.add(privateKeyLabel);
		panel.add(privateKeyTetxField, "width 200px!");
		panel.add(selectPrivateKeyFileButton);

		// Toggling stores the mode in the model and enables or disables both key inputs together.
		sftpCheckBox.addActionListener(event -> {
			boolean sftpMode = sftpCheckBox.isSelected();
			getModelItem().setSftpMode(sftpMode);
			privateKeyTetxField.setEnabled(sftpMode);
			selectPrivateKeyFileButton.setEnabled(sftpMode);
		});

		panel.setBorder(createViewContainerBorder());
		return panel;
	}

	private class RunAction extends AbstractAction {
		RunAction() {
			putValue(SMALL_ICON, ImagePath.themed("/start.svg"));
			putValue(SHORT_DESCRIPTION, messages.get("FTPTestStepDesktopPanel.SubmitAction.Tooltip"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The buttons are flipped before submitting, so a second click cannot start an
			// overlapping run.
			FTPTestStepDesktopPanel.this.runButton.setEnabled(false);
			FTPTestStepDesktopPanel.this.cancelButton.setEnabled(true);
			runFuture = ThreadPools.getThreadPool().submit(() -> {
				try {
					// The started and stopped notifications bracket the run. The finally block
					// sends the stop notification and restores the buttons even when the run
					// throws.
					UISupport.notifyOfTestStarted(getModelItem());

					WsdlTestRunContext wsdlTestRunContext = new WsdlTestRunContext((TestStep) getModelItem());
					// The "runFromUI" entry marks this context as started from the editor.
					wsdlTestRunContext.put("runFromUI", true);

					// The step runs with a null runner and the fresh context, wrapped by
					// StandaloneTestStepRun.
					StandaloneTestStepRun.run((TestStep) getModelItem(), () -> getModelItem().run(null, wsdlTestRunContext));

				} finally {
					UISupport.notifyOfTestStopped(getModelItem());
					runButton.setEnabled(true);
					cancelButton.setEnabled(false);
				}
			});
		}
	}

	private class CancelAction extends AbstractAction {
		CancelAction() {
			putValue(SMALL_ICON, ImagePath.themed("/stop.svg"));
			putValue(SHORT_DESCRIPTION, messages.get("FTPTestStepDesktopPanel.CancelAction.Tooltip"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// With no submitted run this does nothing. Otherwise it relies on the model's cancel
			// and drops the future without calling Future.cancel.
			if (runFuture != null) {
				getModelItem().cancel();
				runFuture = null;
			}
		}
	}
}
