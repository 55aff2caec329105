/*
 * Adds a "Smart Assertion" to a test request from a Swing action, and builds a small button for
 * that action whose enabled state follows the request's response. Clicking adds the assertion and
 * asks it to configure itself. If configuration reports false the assertion is removed again;
 * otherwise a DataAndMetadataAssertion also records an analytics event.
 */
package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.DataAndMetadataAssertion;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.welvitro.analytics.Analytics;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.apache.commons.lang3.StringUtils;

public class AddSmartAssertionAction extends AbstractAction {
   private static final String assertionName = "Smart Assertion";
   private final TestRequest request;

   public AddSmartAssertionAction(TestRequest request) {
      // The one string is both the action's display text and the assertion type passed to
      // addAssertion.
      super(assertionName);
      this.request = request;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      TestAssertion assertion = request.addAssertion(assertionName);
      // A false result removes the just-added assertion, so the request never keeps an
      // unconfigured one.
      if (!assertion.configure()) {
         request.removeAssertion(assertion);
      } else if (assertion instanceof DataAndMetadataAssertion) {
         DataAndMetadataAssertion dms = (DataAndMetadataAssertion) assertion;
         Analytics.getAnalyticsManager().trackEvent(dms.buildSpecificAddAssertionEvent());
      }
   }

   public static JButton createButton(final TestRequest request) {
      final JButton button = SBButtonBuilder.createSecondaryButton()
            .setSize(ButtonSize.SMALL)
            .setAction(new AddSmartAssertionAction(request))
            .build();

      final Response response = request.getResponse();
      // The initial state needs a response with non-blank content, so a response holding only
      // whitespace leaves the button disabled.
      button.setEnabled(response != null && StringUtils.isNotBlank(response.getContentAsString()));

      request.addPropertyChangeListener(AbstractHttpRequestInterface.RESPONSE_PROPERTY, evt -> {
         final Object newValue = evt.getNewValue();
         // Null values are ignored, so clearing the response keeps whatever enabled state the
         // button already had.
         if (newValue == null) {
            return;
         }

         // From then on, any non-null HttpResponse enables the button whatever its content, and
         // any other response type disables it.
         button.setEnabled(newValue instanceof HttpResponse);
      });

      return button;
   }
}
