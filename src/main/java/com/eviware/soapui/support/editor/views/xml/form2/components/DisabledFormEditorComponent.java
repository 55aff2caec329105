/*
 * Shows a localized message in place of form fields, together with two buttons. One switches the
 * owning editor to its "XML" view. The other rebuilds the form view limited to the first node. The
 * component keeps no data of its own, ignores setEnabled(), and reports hasData() as true.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DisabledFormEditorComponent extends AbstractEditorComponent
{
   private JPanel panel;

   private static final MessageSupport messages = MessageSupport.getMessages( DisabledFormEditorComponent.class );
   /**
    * The div gives the label a width of about 300 pixels, so the localized text wraps instead of
    * running as one line.
    */
   public static final String MESSAGE = "<html><div style='width: 300px;'>"
         + messages.get( "DisabledFormEditorComponent.largeDocument.message" )  + "</div><html>";


   public DisabledFormEditorComponent( FormEditorParticle particle, FormEditorComponent parent,
                                       EditorComponentFactory editorComponentFactory )
   {
      super( particle, parent, editorComponentFactory );

      initView();
   }

   private void initView()
   {
      // The layout wraps after each component and centers them, with 32 pixels on each side of the
      // single column, 32 before the first row and 16 before the second.
      panel = new SBPanel( new MigLayout( "wrap,center", "32[]32", "32[]16[]" ) );

      JLabel text = new JLabel( MESSAGE );
      text.setFont( GlobalStyles.titleFont() );
      panel.add( text, "center" );

      JButton xmlButton = SBButtonBuilder.createSecondaryButton()
            .setText( messages.get( "DisabledFormEditorComponent.largeDocument"
                  + ".ButtonView" ) ).build();
      panel.add( xmlButton, "center" );

      xmlButton.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed( ActionEvent e )
         {
            // Asks the owning editor to select the view registered under the name "XML".
            getFormEditorView().getEditor().selectView( "XML" );
         }
      } );

      JLabel orLabel = new JLabel( "or" );
      panel.add( orLabel, "center" );

      JButton formButton = SBButtonBuilder.createSecondaryButton()
            .setText( messages.get( "DisabledFormEditorComponent.largeDocument"
                  + ".ButtonForm" ) ).build();
      panel.add( formButton, "center" );
      formButton.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed( ActionEvent e )
         {
            // The view type is set before rebuildEditor() so that the rebuilt form shows only the
            // first node. Save is disabled during the rebuild, and the finally block re-enables it
            // and resets the cursor, so an exception cannot leave save off or the hourglass
            // showing.
            UISupport.setHourglassCursor();
            FormEditorView formEditorView = getFormEditorView();
            try
            {
               formEditorView.disableSave();

               formEditorView.setViewTypeValue( FormEditorView.ViewType.ONLY_FIRST_NODE );
               formEditorView.rebuildEditor();
            }
            finally
            {
               formEditorView.enableSave();
               UISupport.resetCursor();
            }
         }
      } );;
   }

   @Override
   public JComponent getComponent()
   {
      return panel;
   }

   @Override
   public void setEnabled( boolean enabled )
   {
      //Do nothing
   }

   /**
    * Returns true whatever the particle holds.
    */
   @Override
   public boolean hasData()
   {
      return true;
   }
}
