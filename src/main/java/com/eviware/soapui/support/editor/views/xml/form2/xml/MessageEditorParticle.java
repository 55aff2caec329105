package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

/**
 * A particle of type MESSAGE: a note in the form, such as why part of a message cannot be edited
 * there. Its description is the note; it holds no value.
 */
public interface MessageEditorParticle extends FormEditorParticle {
}
