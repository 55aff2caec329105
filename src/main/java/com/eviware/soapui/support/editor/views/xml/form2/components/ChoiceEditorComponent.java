/*
 * Edits an XML schema choice. A combo box in the collapsible toolbar picks which alternative
 * particle is active, and the editor for that particle is built below it. While nothing is chosen,
 * a prompt entry heads the list. The first real selection removes the prompt, stores the choice on
 * the particle, and rebuilds the content form through the factory. Enabling, validation and the
 * data check are all passed on to the single content editor for the current choice.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.Strings;

public class ChoiceEditorComponent extends AbstractEditorComponent<ChoiceEditorParticle> {
    private JPanel contentPanel;
    private SBComboBox<String> choiceComboBox;
    private SimpleForm contentForm;
    private FormEditorComponent contentEditor;
    private static final String SELECT_PROMPT = ">-- Select --<";

    public ChoiceEditorComponent(ChoiceEditorParticle particle, FormEditorComponent parent, EditorComponentFactory factory) {
        super( particle, parent, factory );
        initComponents();
    }

    private void initComponents() {
        contentPanel = createContentPanel();
        contentForm = startForm();

        ChoiceEditorParticle particle = getParticle();

        // True makes the toolbar collapsible and starts it in the expanded state.
        JXToolBar toolbar = buildToolbar( true );

        StringList choices = new StringList( particle.getAvailableParticleNames() );

        String currentChoice = particle.getCurrent();
        // The prompt is offered only while the particle has no current choice, and it is then also
        // the initial selection.
        if (currentChoice == null) {
            choices.addFirst( SELECT_PROMPT );
        }

        choiceComboBox = SBComboBoxFactory.small()
                .items( choices.toStringArray() )
                .accessibleName( "ChoiceEditorComponent.Choice" )
                .selectedItem( currentChoice == null ? SELECT_PROMPT : currentChoice )
                .actionListener( this::onChoiceChanged )
                .build();

        toolbar.addUnrelatedGap();
        toolbar.addFixed( new JLabel( "Select Content:" ));
        toolbar.addRelatedGap();
        toolbar.addFixed( choiceComboBox );
        toolbar.addUnrelatedGap();

        // With an existing choice the content editor is built at once; otherwise the form stays
        // empty until the user picks an entry.
        if (currentChoice != null) {
            rebuildContent();
        }

        contentPanel.add( toolbar, BorderLayout.NORTH );
        contentPanel.add(  contentForm.getPanel(), BorderLayout.CENTER );
    }

    private void onChoiceChanged(ActionEvent event) {
        SBComboBox<String> comboBox = (SBComboBox<String>) event.getSource();

        String newChoice = (String) comboBox.getSelectedItem();
        // Picking the prompt, or picking the choice that is already current, changes nothing. A
        // real new choice is stored first, because rebuildContent reads the current particle back
        // from the model.
        if(!SELECT_PROMPT.equals( newChoice ) && !Strings.CS.equals(newChoice, getParticle().getCurrent())) {
            getParticle().setCurrent( newChoice );

            // The prompt is dropped once a real choice exists, so it cannot be picked again.
            if ( comboBox.getItemAt( 0 ).equals( SELECT_PROMPT ) ) {
                comboBox.removeItemAt( 0 );
            }

            rebuildContent();
            showContent();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The combo box and the current content editor are switched together; before any choice is
        // made only the combo box changes.
        choiceComboBox.setEnabled(enabled);
        if (contentEditor != null) {
            contentEditor.setEnabled( enabled );
        }
    }

    /**
     * Swaps in a fresh form panel rather than clearing the old one, so nothing from the previous
     * choice's editor stays in the layout.
     */
    private void rebuildContent() {
        if (contentForm != null) {
            contentPanel.remove( contentForm.getPanel() );
        }

        contentForm = startForm();

        // a complex chosen particle switches the view to show only the first node level
        FormEditorParticle particle = getParticle().getCurrentParticle();
        // The switch happens only while nodes are still being expanded, so once the view is
        // ONLY_FIRST_NODE it is not set again.
        if (shouldExpandNodes() && particle.isComplex( particle )) {
            getFormEditorView().setViewTypeValue(FormEditorView.ViewType.ONLY_FIRST_NODE);
        }

        contentEditor = getFactory().buildEditorComponent( getParticle().getCurrentParticle(), this );

        // The new editor is kept as contentEditor for validation and enabling even when the
        // current view type hides it from the form.
        if ( contentEditor != null && isVisibleForViewType( contentEditor )) {
            addEditorToForm( contentForm, contentEditor, false );
        }

        contentPanel.add(  contentForm.getPanel(), BorderLayout.CENTER );
        contentPanel.revalidate();
    }

    /**
     * Returns the form rather than the whole panel, so collapsing hides only the chosen content
     * and the toolbar with its combo box stays visible.
     */
    @Override
    public JComponent getContentComponent() {
        return contentForm.getPanel();
    }

    @Override
    public JComponent getComponent() {
        return contentPanel;
    }

    @Override
    public boolean validate(List<ComponentValidationError> errors) {
        if (contentEditor != null ) {
            if ( !contentEditor.validate( errors )) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean hasData() {
        // Data exists only through the chosen content editor; an empty choice has none.
        if (contentEditor != null && contentEditor.hasData()) {
            return true;
        }

        return false;
    }
}
