/*
 * Turns the particle tree of a form editor model into editor components, starting from the root
 * particle with no parent. The two-argument method picks a component class from the particle's
 * type. Container, sequence, choice and content components also receive this factory, while label
 * and message components do not. At the root only, a view-type setting read from the model's
 * settings can replace the whole form with a disabled component. Null is returned for a null
 * particle, for a type no case handles, and for a content particle that is neither single nor
 * multiple.
 */
package com.eviware.soapui.support.editor.views.xml.form2;

import com.eviware.soapui.support.editor.views.xml.form2.components.ChoiceEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.ContainerEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.DisabledFormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.LabelEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.MessageEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.MultipleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.SequenceEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.SingleContentEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContainerEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.MultipleContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SingleContentEditorParticle;

import org.apache.commons.lang3.StringUtils;

public class EditorComponentFactory {

	public FormEditorComponent buildEditorComponent( FormEditorModel model ) {
		return buildEditorComponent( model.getRootParticle(), null );
	}

	/**
	 * A null parent marks the root call. Nested calls pass their parent component and skip the
	 * disabled-editor check entirely.
	 */
	public FormEditorComponent buildEditorComponent( FormEditorParticle particle, FormEditorComponent parent ) {
		if( particle == null ) {
			System.out.println( "particle is null, parent = " + parent );
			return null;
		}

		// create a disabled editor for complex root particles unless only the first node is shown
		if( parent == null ) {
			// Example: with the view type left at its default ALL, a complex root particle yields
			// a DisabledFormEditorComponent. With ONLY_FIRST_NODE, the same root falls through to
			// the switch and gets its normal component.
			if( isNotOnlyFirstNode( particle ) && particle.isComplex( particle ) ) {
				return new DisabledFormEditorComponent( particle, parent, this );
			}
		}

		switch( particle.getType() ) {
			case CONTAINER:
				return createContainerComponent( ( ContainerEditorParticle )particle, parent );
			case SEQUENCE:
				return createSequenceComponent( ( SequenceEditorParticle )particle, parent );
			case CHOICE:
				return createChoiceComponent( ( ChoiceEditorParticle )particle, parent );
			case CONTENT:
				return createContentComponent( ( ContentEditorParticle )particle, parent );
			case LABEL:
				return createLabelComponent( particle, parent );
			case MESSAGE:
				return createMessageComponent( particle, parent );
		}
		// Reached only when the particle's type matches none of the six cases above.
		return null;
	}

	private FormEditorComponent createLabelComponent( FormEditorParticle particle, FormEditorComponent parent ) {
		return new LabelEditorComponent( particle, parent );
	}

	private FormEditorComponent createSequenceComponent( SequenceEditorParticle particle, FormEditorComponent parent ) {
		return new SequenceEditorComponent( particle, parent, this );
	}

	private FormEditorComponent createContainerComponent( ContainerEditorParticle particle, FormEditorComponent parent ) {
		return new ContainerEditorComponent( particle, parent, this );
	}

	private FormEditorComponent createChoiceComponent( ChoiceEditorParticle particle, FormEditorComponent parent ) {
		return new ChoiceEditorComponent( particle, parent, this );
	}

	/**
	 * Content particles are split by their concrete subclass, not by their type value. Any other
	 * content subclass yields null.
	 */
	private FormEditorComponent createContentComponent( ContentEditorParticle particle, FormEditorComponent parent ) {
		if( particle instanceof SingleContentEditorParticle ) {
			return new SingleContentEditorComponent( ( SingleContentEditorParticle )particle, parent, this );
		} else if( particle instanceof MultipleContentEditorParticle ) {
			return new MultipleContentEditorComponent( ( MultipleContentEditorParticle )particle, parent, this );
		}
		return null;
	}

	private FormEditorComponent createMessageComponent( FormEditorParticle particle, FormEditorComponent parent ) {
		return new MessageEditorComponent( particle, parent );
	}

	/**
	 * If the particle has no model, the view type stays null. A null never equals ONLY_FIRST_NODE,
	 * so the method returns true and the root is treated as in the default full view.
	 */
	private boolean isNotOnlyFirstNode( FormEditorParticle particle ) {
		String formEditorViewType = null;
		FormEditorModel model = particle.getEditorModel();
		if( model != null ) {
			formEditorViewType = model.getSettings().getString( FormEditorView.FORMEDITORVIEWTYPE_SETTING,
					FormEditorView.ViewType.ALL.toString() );
		}

		// StringUtils.equals accepts null arguments and compares by value, so a missing model and
		// an absent setting both count as not ONLY_FIRST_NODE.
		return !StringUtils.equals( formEditorViewType, FormEditorView.ViewType.ONLY_FIRST_NODE.toString() );
	}
}
