/*
 * A single-row panel that pairs a hint text field with a folder-icon browse button, laid out side
 * by side by MigLayout. Clicking the button opens a file dialog built from the current title,
 * extensions map and file type, and writes the chosen file's canonical path into the text field.
 * Those three values can change at any time through the setters or the fluent with* methods,
 * because they are read fresh on each click. Callers read the result through getText or by
 * listening to the field's document.
 */
package com.welvitro.soapui.ui.components.filechooser;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public class FileHintTextField extends SBPanel
{
   private static final String BASE_PANEL_NAME = "FileHintFieldPanel";
   private static final String TEXT_PANEL_NAME = "HintTextFieldPanel";
   private static final String BUTTON_PANEL_NAME = "ButtonFieldPanel";
   private static final String CHOOSE_FILE = "Choose File";
   private String fileType;
   private Map<String, StringList> extensions;
   private final JButton browseButton;
   protected String title;
   protected SBTextField textField;

   /**
    * Uses an empty title, file type and hint, and a new empty extensions map.
    */
   public FileHintTextField()
   {
      this("", "", "", new HashMap<>());
   }

   public FileHintTextField( String title, String fileType, String hintText,
         Map<String, StringList> extensions )
   {
      this.title = title;
      this.fileType = fileType;
      this.extensions = extensions;

      // Zero outer insets, a first column that grows and fills the width, an 8px gap, then a
      // column sized to the button; with two columns declared, "wrap" starts a new row after every
      // second component.
      this.setLayout( new MigLayout( "wrap", "0[grow,fill]8[]0", "0[]0" ) );
      this.setName( BASE_PANEL_NAME );

      //Text Field
      this.textField = TextFieldFactory.createHintTextField( hintText );
      this.textField.setName( TEXT_PANEL_NAME );
      // A preferred width of 0 lets the grow,fill column decide the width, and a height of 24
      // matches the button's 24px minimum.
      this.textField.setPreferredSize( new Dimension( 0, 24 ) );

      //Browse Button
      this.browseButton = buildBrowseButton();
      this.browseButton.setName( BUTTON_PANEL_NAME );
      this.browseButton.getAccessibleContext().setAccessibleName( CHOOSE_FILE );
      this.browseButton.getAccessibleContext().setAccessibleDescription( "" );
      this.browseButton.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
      UISupport.setFocusOnBorderLessButton( this.browseButton );
      this.browseButton.getAccessibleContext().setAccessibleName( CHOOSE_FILE );
      this.browseButton.getAccessibleContext().setAccessibleDescription( "" );

      // The click is routed through the protected browseButtonAction, so a subclass can change
      // what browsing does.
      this.browseButton.addActionListener( new ActionListener()
      {
         @Override
         public void actionPerformed( ActionEvent e )
         {
            browseButtonAction();
         }
      } );

      this.add( this.textField );
      this.add( this.browseButton, "wmin 24, hmin 24" );
      this.setOpaque( false );
   }

   public FileHintTextField withTitle( String title )
   {
      this.title = title;
      return this;
   }

   public FileHintTextField withFileType( String fileType )
   {
      this.fileType = fileType;
      return this;
   }

   public FileHintTextField withHint( String hint )
   {
      this.textField.putClientProperty( "JTextField.placeholderText", hint );
      return this;
   }

   public FileHintTextField withFileType( Map<String, StringList> extensions )
   {
      this.extensions = extensions;
      return this;
   }

   /**
    * A null result from the dialog leaves the text unchanged, and if the canonical path can't be
    * resolved the IOException is swallowed, which also leaves the text as it was.
    */
   protected void browseButtonAction()
   {
      File file = UISupport.getFileDialogs().openFile( null, title, extensions, fileType, null );
      if( file != null )
      {
         try
         {
            this.textField.setText( file.getCanonicalPath() );
         }
         catch (IOException ignored)
         {
         }
      }
   }

   /**
    * The listener goes on the document of whichever field is current at call time; a later
    * setTextField does not move it.
    */
   public void addDocumentListener( DocumentListener listener )
   {
      this.textField.getDocument().addDocumentListener( listener );
   }

   public String getText()
   {
      return this.textField.getText();
   }

   protected JButton buildBrowseButton()
   {
      JButton button = SBButtonBuilder.createIconButton( ImagePath.themed( "/folder.svg" ), "Browse" ).build();
      button.setContentAreaFilled( false );
      button.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
      return button;
   }

   public void setTitle( String title )
   {
      this.title = title;
   }

   public void setFileType( String fileType )
   {
      this.fileType = fileType;
   }

   public void setHintText( String hintText )
   {
      this.textField.updatePlaceHolderText( hintText );
   }

   public void setExtensions( Map<String, StringList> extensions )
   {
      this.extensions = extensions;
   }

   public SBTextField getTextField()
   {
      return this.textField;
   }

   /**
    * Only the reference is swapped, so getText, new document listeners and browse results use the
    * new field from then on.
    */
   public void setTextField( SBTextField textField )
   {
      this.textField = textField;
   }

   /**
    * In MigLayout, "!" sets the minimum, preferred and maximum to the same value, so 30 gives
    * "height 30!" and fixes the field at 30px; this replaces any earlier constraints on the field.
    */
   public void setTextFieldHeight( int height )
   {
      ((MigLayout) this.getLayout()).setComponentConstraints( this.textField, "height " + height + "!" );
   }

   public void setTextFieldFont( Font font )
   {
   }

   public void setBrowseButtonSize( Dimension dimension )
   {
      this.browseButton.setSize( dimension );
   }

   public void setBrowseButtonFont( Font font )
   {
      this.browseButton.setFont( font );
   }
}
