/*
 * Uploads one local file to a server, over plain FTP with Apache Commons Net or over SFTP with
 * JSch. Every setting lives in the step's FTPTestStepConfig: the getters read it and most setters
 * write it and announce the change. When the step runs, run expands the settings against the run
 * context, checks them, works out the port and remote path, and hands off to uploadFtp or
 * uploadSftp. Those methods publish their open client or session in fields that cancel closes, and
 * the canceled flag lets run report the exception that follows as a cancel rather than a failure.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.FTPTestStepConfig;
import com.eviware.soapui.config.FTPTransactionConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Test step that uploads a local file to a server over FTP, or over SFTP (SSH) with a password or
 * a private key. Every setting may hold property expansions, which are expanded when the step
 * runs.
 */
public class FTPTestStep extends WsdlTestStepWithProperties implements PropertyExpansionContainer {
	public static final String ICON_NAME = "/ftp_step.svg";
	public static final String HOST_NAME_PROPERTY = "host";
	public static final String PORT_PROPERTY = "port";
	public static final String USER_PROPERTY = "user";
	public static final String LOCAL_PATH_PROPERTY = "localPath";
	public static final String SERVER_PATH_PROPERTY = "serverPath";
	public static final String FILE_NAME_PROPERTY = "fileName";
	public static final int DEFAULT_FTP_PORT = 21;
	public static final int DEFAULT_SFTP_PORT = 22;
	/**
	 * Used as the FTP connect timeout, the FTP default socket timeout, and the SSH session and
	 * SFTP channel connect timeouts.
	 */
	private static final int TIMEOUT_MILLIS = 30000;
	private static final Logger log = LogManager.getLogger(FTPTestStep.class);

	private FTPTestStepConfig stepConfig;
	/**
	 * Set by cancel and cleared at the start of each run, so run can tell a cancel apart from a
	 * real error once the closed connection throws.
	 */
	private volatile boolean canceled;
	/**
	 * Non-null only while uploadFtp holds a client, so cancel has something to abort; volatile so
	 * the value written by the uploading code is seen by cancel.
	 */
	private volatile FTPClient activeFtpClient;
	private volatile Session activeSession;

	public FTPTestStep(WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest) {
		super(testCase, config, hasEditor, forLoadTest);

		if (!forLoadTest) {
			setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
		}

		// An existing config is retyped in place; only a brand-new one gets the empty defaults and
		// port 21.
		if (config.getConfig() != null) {
			stepConfig = (FTPTestStepConfig) config.getConfig().changeType(FTPTestStepConfig.type);
		} else {
			stepConfig = (FTPTestStepConfig) config.addNewConfig().changeType(FTPTestStepConfig.type);
			initNewConfig(stepConfig);
		}
		// The path and file-name accessors dereference the transaction element directly, so it has
		// to exist before any of them is called.
		if (stepConfig.getTransaction() == null) {
			initTransaction(stepConfig.addNewTransaction());
		}

		// Only these six settings are exposed as step properties; the password, private key and
		// SFTP flag are reached only through their accessors.
		addProperty(new TestStepBeanProperty(HOST_NAME_PROPERTY, false, this, HOST_NAME_PROPERTY, this));
		addProperty(new TestStepBeanProperty(PORT_PROPERTY, false, this, PORT_PROPERTY, this));
		addProperty(new TestStepBeanProperty(USER_PROPERTY, false, this, USER_PROPERTY, this));
		addProperty(new TestStepBeanProperty(LOCAL_PATH_PROPERTY, false, this, LOCAL_PATH_PROPERTY, this));
		addProperty(new TestStepBeanProperty(SERVER_PATH_PROPERTY, false, this, SERVER_PATH_PROPERTY, this));
		addProperty(new TestStepBeanProperty(FILE_NAME_PROPERTY, false, this, FILE_NAME_PROPERTY, this));
	}

	private static void initNewConfig(FTPTestStepConfig config) {
		config.setHost("");
		config.setPort(DEFAULT_FTP_PORT);
		config.setUser("");
		config.setPassword("");
		config.setPrivateKey("");
		config.setSftpMode(false);
	}

	private static void initTransaction(FTPTransactionConfig transaction) {
		transaction.setFileName("");
		transaction.setLocalPath("");
		transaction.setServerPath("");
	}

	@Override
	public void resetConfigOnMove(TestStepConfig config) {
		super.resetConfigOnMove(config);
		stepConfig = (FTPTestStepConfig) config.getConfig().changeType(FTPTestStepConfig.type);
	}

	public String getHost() {
		return stepConfig.getHost();
	}

	public void setHost(String host) {
		String old = getHost();
		stepConfig.setHost(host);
		changed(HOST_NAME_PROPERTY, old, host);
	}

	public String getPort() {
		return String.valueOf(stepConfig.getPort());
	}

	/**
	 * @throws NumberFormatException when the text is no whole number
	 */
	public void setPort(String port) {
		String old = getPort();
		// Surrounding blanks are trimmed, so " 2121 " stores 2121; the new value is reported as
		// getPort() re-read, so setting "021" while the port is 21 fires nothing.
		stepConfig.setPort(Integer.parseInt(port.trim()));
		changed(PORT_PROPERTY, old, getPort());
	}

	public String getUser() {
		return stepConfig.getUser();
	}

	public void setUser(String user) {
		String old = getUser();
		stepConfig.setUser(user);
		changed(USER_PROPERTY, old, user);
	}

	public String getPassword() {
		return stepConfig.getPassword();
	}

	public void setPassword(String password) {
		stepConfig.setPassword(password);
	}

	/**
	 * The private key file that signs in over SFTP; with none, the password is used.
	 */
	public String getPrivateKey() {
		return stepConfig.getPrivateKey();
	}

	public void setPrivateKey(String privateKey) {
		stepConfig.setPrivateKey(privateKey);
	}

	public boolean isSftpMode() {
		// An older config without the element counts as plain FTP.
		return stepConfig.isSetSftpMode() && stepConfig.getSftpMode();
	}

	public void setSftpMode(boolean sftpMode) {
		stepConfig.setSftpMode(sftpMode);
	}

	public String getLocalPath() {
		return stepConfig.getTransaction().getLocalPath();
	}

	public void setLocalPath(String localPath) {
		String old = getLocalPath();
		stepConfig.getTransaction().setLocalPath(localPath);
		changed(LOCAL_PATH_PROPERTY, old, localPath);
	}

	public String getServerPath() {
		return stepConfig.getTransaction().getServerPath();
	}

	public void setServerPath(String serverPath) {
		String old = getServerPath();
		stepConfig.getTransaction().setServerPath(serverPath);
		changed(SERVER_PATH_PROPERTY, old, serverPath);
	}

	/**
	 * The name the file gets on the server; with none, the local file's name is kept.
	 */
	public String getFileName() {
		return stepConfig.getTransaction().getFileName();
	}

	public void setFileName(String fileName) {
		String old = getFileName();
		stepConfig.getTransaction().setFileName(fileName);
		changed(FILE_NAME_PROPERTY, old, fileName);
	}

	private void changed(String property, String oldValue, String newValue) {
		// Both notifications fire only on a real change, and StringUtils.equals treats two nulls
		// as equal.
		if (!StringUtils.equals(oldValue, newValue)) {
			notifyPropertyChanged(property, oldValue, newValue);
			firePropertyValueChanged(property, oldValue, newValue);
		}
	}

	@Override
	public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext context) {
		// Reset here so a cancel from an earlier run does not turn this run's errors into a
		// cancel.
		canceled = false;
		WsdlTestStepResult result = new WsdlTestStepResult(this);
		result.startTimer();
		try {
			String host = expand(context, getHost());
			String user = expand(context, getUser());
			String password = expand(context, getPassword());
			File localFile = new File(expand(context, getLocalPath()));
			String serverPath = expand(context, getServerPath());
			String fileName = expand(context, getFileName());
			// A blank target name keeps the local one, e.g. /data/a.txt uploads as a.txt.
			if (StringUtils.isBlank(fileName)) {
				fileName = localFile.getName();
			}
			if (StringUtils.isBlank(host)) {
				throw new IOException("No host is set");
			}
			if (!localFile.isFile()) {
				throw new IOException("Source file " + localFile + " does not exist");
			}
			// A stored port of 0 or less falls back to the mode's default, e.g. 0 in SFTP mode
			// gives 22; a new step stores 21, and that value is used even in SFTP mode until it is
			// changed.
			int port = stepConfig.getPort() > 0 ? stepConfig.getPort() : (isSftpMode() ? DEFAULT_SFTP_PORT : DEFAULT_FTP_PORT);
			// Used as the SFTP destination and in the result message; the FTP path instead changes
			// into serverPath and stores under the bare fileName.
			String target = remotePath(serverPath, fileName);
			if (isSftpMode()) {
				uploadSftp(host, port, user, password, expand(context, getPrivateKey()), localFile, target);
			} else {
				uploadFtp(host, port, user, password, localFile, serverPath, fileName);
			}
			result.addMessage("Uploaded " + localFile.getName() + " (" + localFile.length() + " bytes) to " + host + ":" + port
					+ " as " + target);
			result.setStatus(TestStepResult.TestStepStatus.OK);
		} catch (Exception e) {
			// cancel closes the connection underneath the upload, so the resulting exception is
			// reported as CANCELED, without an error attached.
			if (canceled) {
				result.addMessage("Upload canceled");
				result.setStatus(TestStepResult.TestStepStatus.CANCELED);
			} else {
				log.debug("FTP upload failed", e);
				result.addMessage("Upload failed: " + e.getMessage());
				result.setError(e);
				result.setStatus(TestStepResult.TestStepStatus.FAILED);
			}
		} finally {
			result.stopTimer();
		}
		return result;
	}

	private String expand(TestCaseRunContext context, String value) {
		// Null settings become empty text, so the blank checks in run need no null handling.
		return value == null ? "" : PropertyExpander.expandProperties(context, value);
	}

	private static String remotePath(String serverPath, String fileName) {
		// For example ("/in", "a.txt") and ("/in/", "a.txt") both give "/in/a.txt", while a blank
		// path gives just "a.txt".
		if (StringUtils.isBlank(serverPath)) {
			return fileName;
		}
		return serverPath.endsWith("/") ? serverPath + fileName : serverPath + "/" + fileName;
	}

	private void uploadFtp(String host, int port, String user, String password, File localFile, String serverPath,
						   String fileName) throws IOException {
		FTPClient client = new FTPClient();
		client.setConnectTimeout(TIMEOUT_MILLIS);
		client.setDefaultTimeout(TIMEOUT_MILLIS);
		// Published before connect, so a cancel during a slow connect can already abort it.
		activeFtpClient = client;
		try {
			client.connect(host, port);
			// A connection can open while the server's greeting refuses service, so the reply code
			// is checked as well.
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				throw new IOException("The server refused the connection: " + client.getReplyString().trim());
			}
			// A blank user logs in as "anonymous" with whatever password is set.
			if (!client.login(StringUtils.defaultIfBlank(user, "anonymous"), password)) {
				throw new IOException("Login failed: " + client.getReplyString().trim());
			}
			// Passive mode makes the client open the data connection itself, and binary type sends
			// the file's bytes unchanged.
			client.enterLocalPassiveMode();
			client.setFileType(FTP.BINARY_FILE_TYPE);
			// Only a non-blank path is entered; the file name is then stored relative to that
			// directory.
			if (StringUtils.isNotBlank(serverPath) && !client.changeWorkingDirectory(serverPath)) {
				throw new IOException("No directory " + serverPath + " on the server: " + client.getReplyString().trim());
			}
			try (InputStream in = new FileInputStream(localFile)) {
				if (!client.storeFile(fileName, in)) {
					throw new IOException("Storing " + fileName + " failed: " + client.getReplyString().trim());
				}
			}
			client.logout();
		} finally {
			// Cleared before disconnecting, and done in finally so the connection is closed
			// whichever step above threw.
			activeFtpClient = null;
			if (client.isConnected()) {
				try {
					client.disconnect();
				} catch (IOException e) {
					log.debug("Disconnect failed", e);
				}
			}
		}
	}

	private void uploadSftp(String host, int port, String user, String password, String privateKey, File localFile,
							String target) throws JSchException, SftpException {
		JSch jsch = new JSch();
		// With a key file set, a non-empty password serves as its passphrase and is not given to
		// the session; without one, the password logs in.
		if (StringUtils.isNotBlank(privateKey)) {
			if (StringUtils.isNotEmpty(password)) {
				jsch.addIdentity(privateKey, password);
			} else {
				jsch.addIdentity(privateKey);
			}
		}
		Session session = jsch.getSession(user, host, port);
		if (StringUtils.isBlank(privateKey)) {
			session.setPassword(password);
		}
		session.setConfig("StrictHostKeyChecking", "no");
		// Published before connect so cancel can break off a connect or transfer that is under
		// way.
		activeSession = session;
		try {
			session.connect(TIMEOUT_MILLIS);
			ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect(TIMEOUT_MILLIS);
			try {
				// put takes the absolute local path and the remote target built by remotePath; the
				// channel is closed even if the transfer throws.
				channel.put(localFile.getAbsolutePath(), target);
			} finally {
				channel.disconnect();
			}
		} finally {
			activeSession = null;
			session.disconnect();
		}
	}

	/**
	 * Stops an upload under way by closing its connection.
	 */
	@Override
	public boolean cancel() {
		// The flag goes up before the connection is closed, so by the time the upload throws, run
		// already sees it set.
		canceled = true;
		FTPClient client = activeFtpClient;
		if (client != null) {
			try {
				// abort asks the server to stop the transfer and disconnect drops the socket; an
				// IOException here is only logged, and the method still returns true.
				client.abort();
				client.disconnect();
			} catch (IOException e) {
				log.debug("Abort failed", e);
			}
		}
		Session session = activeSession;
		if (session != null) {
			session.disconnect();
		}
		return true;
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions() {
		// Collects the expansions found in the five text settings that are exposed as properties.
		List<PropertyExpansion> result = new ArrayList<>();
		for (String property : new String[]{HOST_NAME_PROPERTY, USER_PROPERTY, LOCAL_PATH_PROPERTY, SERVER_PATH_PROPERTY,
				FILE_NAME_PROPERTY}) {
			result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, property));
		}
		return result.toArray(new PropertyExpansion[0]);
	}
}
