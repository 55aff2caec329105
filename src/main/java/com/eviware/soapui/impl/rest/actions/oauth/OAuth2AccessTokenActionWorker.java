/*
 * SwingWorker that performs a single OAuth 2 token request off the event thread and turns failures
 * into error messages. doInBackground calls the facade. SwingWorker runs done after the request
 * finishes or is cancelled, and done releases and disposes the progress dialog and drops the
 * reference to it. Each worker instance is therefore meant for one run.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialog;
import com.welvitro.ready.core.Logging;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class OAuth2AccessTokenActionWorker extends SwingWorker<Void, Void> {

    private static final Logger log = LoggerFactory.getLogger(OAuth2AccessTokenActionWorker.class);
    private static final MessageSupport messages = MessageSupport.getMessages(OAuth2AccessTokenActionWorker.class);
    OAuth2ClientFacade clientFacade;
    AuthEntries.OAuth20AuthEntry target;
    boolean modalMode;
    ProgressDialog progressDialog;

    public OAuth2AccessTokenActionWorker(OAuth2ClientFacade clientFacade, AuthEntries.OAuth20AuthEntry target, boolean modalMode, ProgressDialog progressDialog) {
        this.clientFacade = clientFacade;
        this.target = target;
        this.modalMode = modalMode;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void done() {
        log.debug("Request access token worker finished");
        progressDialog.releaseWorkers();
        progressDialog.dispose();
        progressDialog = null;
        super.done();
    }

    @Override
    protected Void doInBackground() {
        try {
            // Every exception from the request is caught below, so doInBackground always returns
            // null and get() never rethrows a request failure.
            clientFacade.requestAccessToken(target, modalMode);
        } catch (InvalidOAuthParametersException e) {
            // No error is shown once the worker was cancelled, since the user already abandoned
            // the request.
            if (!isCancelled()) {
                // Validation failures show their own detail text appended to the localized prefix,
                // so the user sees which field was rejected.
                UISupport.showErrorMessage(messages.get("OAuth2AccessTokenActionWorker.Error.InvalidParameters")  + e.getMessage());
            }
        } catch (Exception e) {
            if (!isCancelled()) {
                // Any other failure is logged with its exception, but the user only sees a generic
                // message.
                Logging.logError(e, messages.get("OAuth2AccessTokenActionWorker.Error.CommonError"));
                UISupport.showErrorMessage(messages.get("OAuth2AccessTokenActionWorker.Error.GUIMessage"));
            }
        }
        return null;
    }
}
