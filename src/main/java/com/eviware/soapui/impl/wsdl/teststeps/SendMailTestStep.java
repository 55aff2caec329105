/*
 * Sends one plain-text email over SMTP as a test step, using settings held in fields that mirror
 * the step's XML config. The constructor loads the config and exposes each setting as a test step
 * property, so other steps can read or set it. Every setter writes the whole config back through
 * saveConfig and then notifies listeners. At run time, run checks that server, port, recipient and
 * sender are non-blank, expands property references in each value through the run context, builds
 * JavaMail session properties and sends the message with Transport.send. The timeout is always
 * kept in milliseconds; the measure only changes the unit in which it is shown and entered.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.SendFailedException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * TestStep for sending emails.
 */

public class SendMailTestStep extends WsdlTestStepWithProperties implements PropertyExpansionContainer {
  public static final String ICON_NAME = "/send_mail_step.svg";

  private static final String DEFAULT_PORT = "25";

  /**
   * Reported in place of the exception text when the server rejects the credentials.
   */
  private static String AUTH_FAILED_MESSAGE = "Authentication failed: invalid login or password.";

  /**
   * Reported when sending fails and neither login nor password was set; with credentials the
   * exception itself becomes the error instead.
   */
  private static String ANONYMOUS_FAILED_MESSAGE = "Failed to send the email from the anonymous user. Try authenticating and sending the email once again.";

  private static final String SUBJECT_PROP_NAME = "subject";

  private static final String MESSAGE_PROP_NAME = "message";

  private static final String SERVER_PROP_NAME = "server";

  private static final String PORT_PROP_NAME = "port";

  private static final String LOGIN_PROP_NAME = "login";

  private static final String PASSWORD_PROP_NAME = "password";

  private static final String MAIL_TO_PROP_NAME = "mailTo";

  private static final String MAIL_FROM_PROP_NAME = "mailFrom";

  private static final String TIMEOUT_PROP_NAME = "timeout";

  private static final String TIMEOUT_MEASURE_PROP_NAME = "timeout_measure";

  /**
   * Name under which startTLS is exposed as a test step property and in change notifications; the
   * XML config uses START_TLS_ENABLED_PROP_NAME, which differs only in the case of the first
   * letter.
   */
  public static final String USE_START_TLS_PROP_NAME = "startTLSEnabled";

  /**
   * Key read and written in the XML config; changing it would make previously saved steps read the
   * default false.
   */
  private static final String START_TLS_ENABLED_PROP_NAME = "StartTLSEnabled";

  /**
   * Values of timeoutMeasure: 0 shows the timeout in milliseconds, 1 in seconds, and seconds is
   * the default when the config has no measure.
   */
  public static final int MILLISECONDS_MEASURE = 0;

  private static final int SECONDS_MEASURE = 1;

  /**
   * Upper bound in milliseconds that setTimeout clamps to, which is 1,000 in the seconds measure.
   */
  private static final int MAX_TIMEOUT = 1000000;

  /**
   * Default for every string setting that is absent from the config.
   */
  private String emptyValue = new String("");

  private String subject;

  private String message;

  private String server;

  private String port = DEFAULT_PORT;

  private String login;

  private String password;

  private String mailTo;

  private String mailFrom;

  /**
   * Always in milliseconds whatever timeoutMeasure says; 0 means run passes no timeout properties
   * to JavaMail.
   */
  private int timeout;

  private int timeoutMeasure;

  private boolean startTLSEnabled;

  public SendMailTestStep(WsdlTestCase wtc, TestStepConfig config, boolean forLoadTest) {
      super(wtc, config, true, forLoadTest);
      if (!forLoadTest) {
          setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
      }

      // A new step that is not a load-test copy writes its config first, so loadConfig below has a
      // config to read; loadConfig then uses defaults for any key the config lacks.
      if (config.getConfig() == null && !forLoadTest) {
          saveConfig();
      }

      loadConfig();

      // Each of these properties is bound to the bean property of the same name on this step, so
      // reading or setting it goes through the getter and setter, and setting it saves the config.
      addProperty(new TestStepBeanProperty(SUBJECT_PROP_NAME, false, this, SUBJECT_PROP_NAME, this));
      addProperty(new TestStepBeanProperty(MESSAGE_PROP_NAME, false, this, MESSAGE_PROP_NAME, this));
      addProperty(new TestStepBeanProperty(SERVER_PROP_NAME, false, this, SERVER_PROP_NAME, this));
      addProperty(new TestStepBeanProperty(PORT_PROP_NAME, false, this, PORT_PROP_NAME, this));
      addProperty(new TestStepBeanProperty(LOGIN_PROP_NAME, false, this, LOGIN_PROP_NAME, this));
      addProperty(new TestStepBeanProperty(PASSWORD_PROP_NAME, false, this, PASSWORD_PROP_NAME, this));
      addProperty(new TestStepBeanProperty(MAIL_TO_PROP_NAME, false, this, MAIL_TO_PROP_NAME, this));
      addProperty(new TestStepBeanProperty(MAIL_FROM_PROP_NAME, false, this, MAIL_FROM_PROP_NAME, this));
      // startTLS and timeout need handlers because their fields are not strings; the handlers
      // convert the value to and from text.
      addProperty(new DefaultTestStepProperty(USE_START_TLS_PROP_NAME, false, new DefaultTestStepProperty.PropertyHandler() {
          public String getValue(DefaultTestStepProperty property) {
              return String.valueOf(startTLSEnabled);
          }

          public void setValue(DefaultTestStepProperty property, String value) {
              // Boolean.parseBoolean gives true only for a case-insensitive "true", so a value
              // such as "yes" turns startTLS off.
              boolean startTLSEnabledValue = Boolean.parseBoolean(value);
              setStartTLSEnabled(startTLSEnabledValue);
          }
      }, this));
      addProperty(new DefaultTestStepProperty(TIMEOUT_PROP_NAME, false, new DefaultTestStepProperty.PropertyHandler() {
          public String getValue(DefaultTestStepProperty property) {
              return String.valueOf(timeout);
          }

          public void setValue(DefaultTestStepProperty property, String value) {
              int timeoutValue;

              try {
                  timeoutValue = Integer.parseInt(value);
              } catch (NumberFormatException ex) {
                  // Non-numeric text such as "10s" is ignored and the current timeout kept;
                  // negative or too large numbers are left to setTimeout's bounds.
                  return;
              }

              setTimeout(timeoutValue);
          }
      }, this));
    }

    private void loadConfig() {
        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(getConfig().getConfig());

        subject = reader.readString(SUBJECT_PROP_NAME, emptyValue);

        message = reader.readString(MESSAGE_PROP_NAME, emptyValue);

        server = reader.readString(SERVER_PROP_NAME, emptyValue);

        port = reader.readString(PORT_PROP_NAME, DEFAULT_PORT);

        login = reader.readString(LOGIN_PROP_NAME, emptyValue);

        password = reader.readString(PASSWORD_PROP_NAME, emptyValue);

        mailTo = reader.readString(MAIL_TO_PROP_NAME, emptyValue);

        mailFrom = reader.readString(MAIL_FROM_PROP_NAME, emptyValue);

        timeout = reader.readInt(TIMEOUT_PROP_NAME, 0);

        // Configs saved without a measure open in seconds.
        timeoutMeasure = reader.readInt(TIMEOUT_MEASURE_PROP_NAME, SECONDS_MEASURE);
        startTLSEnabled = reader.readBoolean(START_TLS_ENABLED_PROP_NAME, false);
    }

    /**
     * Rebuilds the config from every field, so each setter persists all settings, not just its
     * own.
     */
    private void saveConfig() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();

        builder.add(SUBJECT_PROP_NAME, subject);

        builder.add(MESSAGE_PROP_NAME, message);

        builder.add(SERVER_PROP_NAME, server);

        builder.add(PORT_PROP_NAME, port);

        builder.add(LOGIN_PROP_NAME, login);

        builder.add(PASSWORD_PROP_NAME, password);

        builder.add(MAIL_TO_PROP_NAME, mailTo);

        builder.add(MAIL_FROM_PROP_NAME, mailFrom);

        builder.add(TIMEOUT_PROP_NAME, timeout);

        builder.add(TIMEOUT_MEASURE_PROP_NAME, timeoutMeasure);

        builder.add(START_TLS_ENABLED_PROP_NAME, startTLSEnabled);

        // With no config object the built settings are simply dropped.
        if (getConfig() != null) {
            getConfig().setConfig(builder.finish());
        }
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        String oldSubject = this.subject;
        this.subject = subject;

        // The new value is saved before listeners hear of it; notifyPropertyChanged informs bean
        // listeners and firePropertyValueChanged informs test step property listeners, the same
        // order as in the string setters below.
        saveConfig();
        notifyPropertyChanged(SUBJECT_PROP_NAME, oldSubject, subject);
        firePropertyValueChanged(SUBJECT_PROP_NAME, oldSubject, subject);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        String oldMessage = this.message;
        this.message = message;

        saveConfig();
        notifyPropertyChanged(MESSAGE_PROP_NAME, oldMessage, message);
        firePropertyValueChanged(MESSAGE_PROP_NAME, oldMessage, message);
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        String oldServer = this.server;
        this.server = server;

        saveConfig();
        notifyPropertyChanged(SERVER_PROP_NAME, oldServer, server);
        firePropertyValueChanged(SERVER_PROP_NAME, oldServer, server);
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        String oldPort = this.port;
        this.port = port;

        saveConfig();
        notifyPropertyChanged(PORT_PROP_NAME, oldPort, port);
        firePropertyValueChanged(PORT_PROP_NAME, oldPort, port);
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        String oldLogin = this.login;
        this.login = login;

        saveConfig();
        notifyPropertyChanged(LOGIN_PROP_NAME, oldLogin, login);
        firePropertyValueChanged(LOGIN_PROP_NAME, oldLogin, login);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;

        saveConfig();
        notifyPropertyChanged(PASSWORD_PROP_NAME, oldPassword, password);
        firePropertyValueChanged(PASSWORD_PROP_NAME, oldPassword, password);
    }

    public String getMailTo() {
        return mailTo;
    }

    public void setMailTo(String mailTo) {
        String oldMailTo = this.mailTo;
        this.mailTo = mailTo;

        saveConfig();
        notifyPropertyChanged(MAIL_TO_PROP_NAME, oldMailTo, mailTo);
        firePropertyValueChanged(MAIL_TO_PROP_NAME, oldMailTo, mailTo);
    }

    public String getMailFrom() {
        return mailFrom;
    }

    public void setMailFrom(String mailFrom) {
        String oldMailFrom = this.mailFrom;
        this.mailFrom = mailFrom;

        saveConfig();
        notifyPropertyChanged(MAIL_FROM_PROP_NAME, oldMailFrom, mailFrom);
        firePropertyValueChanged(MAIL_FROM_PROP_NAME, oldMailFrom, mailFrom);
    }

	/**
	 * Converts the stored milliseconds to the current measure; in seconds integer division drops
	 * the remainder, so 2500 ms shows as 2.
	 */
	public int getTimeoutInMeasures() {
		if (timeoutMeasure == SECONDS_MEASURE) {
			return timeout / 1000;
		} else {
			return timeout;
		}
	}

	/**
	 * False only when seconds are shown and the milliseconds are not whole seconds, e.g. 2500 ms,
	 * where getTimeoutInMeasures would hide the 500 ms remainder.
	 */
	public boolean hasMeasureEnoughPrecision() {
		if (timeoutMeasure == SECONDS_MEASURE) {
			if ((timeout % 1000) == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * The same bound as setTimeout applies, expressed in the current measure: 1,000,000 in
	 * milliseconds or 1,000 in seconds.
	 */
	public int getMaxTimeoutInMeasures() {
		if (timeoutMeasure == SECONDS_MEASURE) {
			return MAX_TIMEOUT / 1000;
		} else {
			return MAX_TIMEOUT;
		}
	}

	/**
	 * Inverse of getTimeoutInMeasures: 5 in seconds becomes setTimeout(5000), and setTimeout then
	 * applies its bounds.
	 */
	public void setTimeoutInMeasures(int timeoutInMeasures) {
		if (timeoutMeasure == SECONDS_MEASURE) {
			setTimeout(timeoutInMeasures * 1000);
		} else {
			setTimeout(timeoutInMeasures);
		}
	}

	/**
	 * Ignores negative values, clamps values above MAX_TIMEOUT (2,000,000 becomes 1,000,000), and
	 * returns without saving or notifying when the clamped value equals the current one.
	 */
	public void setTimeout(int timeout) {
		int oldTimeout = this.timeout;

		if (timeout < 0) {
			return;
		}

		this.timeout = timeout > MAX_TIMEOUT ? MAX_TIMEOUT : timeout;

		if (oldTimeout == this.timeout) {
			return;
		}

		saveConfig();
		notifyPropertyChanged(TIMEOUT_PROP_NAME, oldTimeout, this.timeout);
		// Bean listeners get the int values, property value listeners their text form.
		firePropertyValueChanged(TIMEOUT_PROP_NAME, String.valueOf(oldTimeout), String.valueOf(this.timeout));
	}

	public int getTimeout() {
		return timeout;
	}

	public int getMeasure() {
		return timeoutMeasure;
	}

	/**
	 * Only the unit changes; the stored milliseconds stay as they are. Just bean listeners are
	 * told, under the name "measure", since the measure is not a test step property.
	 */
	public void setMeasure(int measure) {
		int oldMeasure = this.timeoutMeasure;
		if (oldMeasure == measure) {
			return;
		}

		timeoutMeasure = measure;
		saveConfig();
		notifyPropertyChanged("measure", oldMeasure, measure);
	}

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();

        // Collects property references from the eight text settings and the timeout; startTLS and
        // the measure are not scanned.
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, SUBJECT_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, MESSAGE_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, SERVER_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, PORT_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, LOGIN_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, PASSWORD_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, MAIL_TO_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, MAIL_FROM_PROP_NAME));
        result.addAll(PropertyExpansionUtils.extractPropertyExpansions(this, this, TIMEOUT_PROP_NAME));

        return result.toArray(new PropertyExpansion[result.size()]);
    }

    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(ICON_NAME));
    }

    /**
     * Gives JavaMail the login and password when the server asks for authentication; both are
     * trimmed, so " pw " is sent as "pw".
     */
    class SMTPAuthenticator extends Authenticator {
        private String username;
        private String password;

        public SMTPAuthenticator(String user, String pass) {
            super();
            this.username = user.trim();
            this.password = pass.trim();
        }

        public PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(username, password);
        }
    }

    @Override
    public TestStepResult run(TestCaseRunner runner, TestCaseRunContext context) {
      // Without a valid license for the required module the step returns the no-license result
      // before any check or timing.
      if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)){
        return createNoLicenseResult();
      }

      WsdlTestStepResult result = new WsdlTestStepResult(this);
      result.startTimer();

        // The checks run on raw values before expansion, in the order server, port, To, From, and
        // the first blank one fails the step; a value holding only a property reference passes
        // even if it expands to empty.
        if (StringUtils.isBlank(server)) {
            result.addMessage(blankParameterMessage("Server"));
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            return result;
        }

        if (StringUtils.isBlank(port)) {
            result.addMessage(blankParameterMessage("Port"));
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            return result;
        }

        if (StringUtils.isBlank(mailTo)) {
            result.addMessage(blankParameterMessage("To"));
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            return result;
        }

        if (StringUtils.isBlank(mailFrom)) {
            result.addMessage(blankParameterMessage("From"));
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            return result;
        }

        // Authentication is used if either login or password is set; a password alone still turns
        // auth on, with the expanded login as user.
        boolean authenticationFree = true;
        if (StringUtils.isNotBlank(login) || StringUtils.isNotBlank(password)) {
            authenticationFree = false;
        }

        // Set the host smtp address
        Properties props = new Properties();

        props.put("mail.smtp.host", context.expand(server));
        props.put("mail.smtp.port", context.expand(port));

				// JavaMail reads these timeouts in milliseconds, the unit stored here; with 0 none
				// is set and JavaMail's own defaults apply.
				if (timeout > 0) {
					props.put("mail.smtp.connectiontimeout", Integer.toString(timeout));
					props.put("mail.smtp.timeout", Integer.toString(timeout));
					props.put("mail.smtp.writetimeout", Integer.toString(timeout));
				}

        if (!authenticationFree) {
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtp.user", context.expand(login));
        }
        if (startTLSEnabled) {
            props.put("mail.smtp.starttls.enable", "true");
        }
        try {
            Session session;

            // Get a Session object
            if (!authenticationFree) {
                // Session.getInstance creates a new session on every run, so settings from earlier
                // runs are not reused.
                session = Session.getInstance(props, new SMTPAuthenticator(context.expand(login), context.expand(password)));
            }
            else {
                session = Session.getInstance(props, null);
            }

            // create a message
            MimeMessage msg = new MimeMessage(session);

            // set headers
            msg.setHeader("X-Mailer", "soapUI EMail TestStep");
            msg.setSentDate(new Date());

            msg.setText(context.expand(message));

            msg.setSubject(context.expand(subject));

            msg.setFrom(new InternetAddress(context.expand(mailFrom)));

            // Set the recipients of the message
            msg.setRecipients(Message.RecipientType.TO, context.expand(mailTo).replaceAll("\\s*[,;]\\s*", ","));

            // Send the message
            Transport.send(msg);

            result.setStatus(TestStepResult.TestStepStatus.OK);
      } catch (AuthenticationFailedException authException) { //thrown when the log/password combination fails
          result.addMessage(AUTH_FAILED_MESSAGE);
          result.setStatus(TestStepResult.TestStepStatus.FAILED);
          Logging.logError(authException);
      } catch (SendFailedException sendFailedException) { //thrown if failed to send anonymous email.
				if (authenticationFree) {
          result.addMessage(ANONYMOUS_FAILED_MESSAGE);
				} else {
          result.setError(sendFailedException);
				}
          result.setStatus(TestStepResult.TestStepStatus.FAILED);
          Logging.logError(sendFailedException);
      } catch (Exception e) { //thrown if SMTP server has another problem
            Logging.logError(e);
            result.setError(e);
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
        }

      // Reached after any send attempt, successful or not; the validation failures above return
      // before it.
      result.stopTimer();
      return result;
    }

    /**
     * Builds the text reported when a required setting is blank, e.g. Parameter "Server" may not
     * be null or empty.
     */
    private String blankParameterMessage(String parameterName) {
        return new StringBuilder("Parameter \"")
          .append(parameterName)
            .append("\" may not be null or empty")
            .toString();
    }

    public boolean getStartTLSEnabled() {
        return startTLSEnabled;
    }

    /**
     * Unlike the string setters it only notifies bean listeners, not property value listeners.
     */
    public void setStartTLSEnabled(boolean selected) {
        boolean oldStartTLSEnabled = startTLSEnabled;
        startTLSEnabled = selected;

        saveConfig();
        notifyPropertyChanged(USE_START_TLS_PROP_NAME, oldStartTLSEnabled, startTLSEnabled);
    }
}
