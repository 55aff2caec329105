/*
 * Builds the form tree of a REST request from its parameters, plus a representation choice for
 * methods that carry a body, and keeps the request itself as the store of all values. The root
 * particle is bound to this model, so every child finds the model through its parent chain. setXml
 * discards the whole tree, rebuilds it from the request's current state and then notifies
 * listeners.
 */
package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.support.RequestAttachmentContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of a REST request: a particle per parameter, then, for methods that send a body, the
 * choice of the request representation to edit.
 */
public class RestFormEditorModel extends ModelItemFormEditorModel<RestRequestInterface> {
    private RequestParticle rootParticle;

    public RestFormEditorModel(RestRequestInterface request) {
        super(request);
        rootParticle = new RequestParticle();
    }

    @Override
    public FormEditorParticle getRootParticle() {
        return rootParticle;
    }

    /**
     * The XML of the edited representation, or the request content when the body is not edited
     * as XML.
     */
    @Override
    public String getXml() {
        // The representation choice exists only for POST, PUT, PATCH and DELETE. An empty string
        // from it means the body is not edited as XML, so the raw request content is returned
        // instead, with null turned into an empty string.
        if (rootParticle.representations != null) {
            String xml = rootParticle.representations.getXml();
            if (!xml.isEmpty()) {
                return xml;
            }
        }
        String content = getModelItem().getRequestContent();
        return content == null ? "" : content;
    }

    /**
     * The particles are built afresh from the request, which holds the given content.
     */
    @Override
    public void setXml(String xml) {
        // The old tree is released first, so release reaches every old particle before the new
        // tree replaces it; the xml argument itself is never parsed here.
        rootParticle.release();
        rootParticle = new RequestParticle();
        fireModelChanged();
    }

    @Override
    public AttachmentContainer getAttachmentContainer() {
        // A new wrapper is made on each call, and it reads the request's attachments whenever it
        // is asked.
        return new RequestAttachmentContainer(getModelItem());
    }

    /**
     * Any other method gives false, so its form holds parameters only.
     */
    private static boolean hasBody(HttpMethod method) {
        return method == HttpMethod.POST || method == HttpMethod.PUT || method == HttpMethod.PATCH
                || method == HttpMethod.DELETE;
    }

    private final class RequestParticle extends AbstractFormEditorParticle implements SequenceEditorParticle {
        private final List<FormEditorParticle> children = new ArrayList<>();
        private RequestRepresentationsChoiceEditorParticle representations;

        private RequestParticle() {
            super(getModelItem().getName(), "The parameters and body of the request", null, Type.SEQUENCE);
            // Setting the model on the root lets each child resolve getEditorModel through its
            // parent. Parameters keep the holder's order, and the representation choice, when
            // present, comes last.
            setEditorModel(RestFormEditorModel.this);
            RestParamsPropertyHolder params = getModelItem().getParams();
            if (params != null) {
                for (int i = 0; i < params.getPropertyCount(); i++) {
                    RestParamProperty param = params.getPropertyAt(i);
                    children.add(new RestParamContentParticle(param, this));
                }
            }
            if (hasBody(getModelItem().getMethod())) {
                representations = new RequestRepresentationsChoiceEditorParticle(getModelItem(), this);
                children.add(representations);
            }
        }

        @Override
        public boolean isRequired() {
            return true;
        }

        @Override
        protected FormEditorParticle[] getChildren() {
            return children.toArray(new FormEditorParticle[0]);
        }
    }
}
