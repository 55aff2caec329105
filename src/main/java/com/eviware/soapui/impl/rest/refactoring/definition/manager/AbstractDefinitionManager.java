package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.RestRefactoringWizard;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.exception.ReadyApiException;
import com.welvitro.ready.ui.WizardDialog;

import java.util.EnumMap;
import java.util.Map;

/**
 * Refactors a REST service against a new definition of one format: initialize reads the new
 * definition into a refactoring model, updateDefinition opens the refactoring wizard on it, which
 * links, updates, adds and removes the service's items.
 */
public abstract class AbstractDefinitionManager {

    /**
     * What the wizard is told besides the service and the new definition.
     */
    public enum Param {
        /** The URL of the new definition (String). */
        newDefinitionUrl,
        /** Whether new methods get a default request (Boolean). */
        createDefaultRequests
    }

    protected final Map<Param, Object> params = new EnumMap<>(Param.class);
    protected AbstractRestService service;
    protected RestRefactoringService newDefinition;

    /**
     * Reads the definition at definitionUrl for the service. False when it could not be read; the
     * reason has then been shown or logged.
     */
    public abstract boolean initialize(AbstractRestService service, String definitionUrl) throws Exception;

    /**
     * Keeps what initialize found; false when no definition model was made.
     */
    protected boolean setDefinition(AbstractRestService service, String definitionUrl, RestRefactoringService definition) {
        this.service = service;
        this.newDefinition = definition;
        params.put(Param.newDefinitionUrl, definitionUrl);
        if (!params.containsKey(Param.createDefaultRequests)) {
            params.put(Param.createDefaultRequests, Boolean.TRUE);
        }
        return definition != null;
    }

    public void addParam(Param param, Object value) {
        params.put(param, value);
    }

    public Object getParam(Param param) {
        return params.get(param);
    }

    public Map<Param, Object> getParams() {
        return params;
    }

    public AbstractRestService getService() {
        return service;
    }

    public RestRefactoringService getNewDefinition() {
        return newDefinition;
    }

    /**
     * Opens the refactoring wizard; the service is changed when the user finishes it.
     */
    public void updateDefinition() throws ReadyApiException {
        if (service == null || newDefinition == null) {
            throw new ReadyApiException("No new definition has been read for the refactoring");
        }
        WizardDialog dialog = new RestRefactoringWizard(service, newDefinition, params).getWizardDialog();
        UISupport.showDialog(dialog);
    }
}
