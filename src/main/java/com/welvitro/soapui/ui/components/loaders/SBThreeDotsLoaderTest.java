/*
 * A standalone launcher that installs the ModernLight look and feel and then shows a single
 * SBThreeDotsLoader under a bold heading in a 500x400 window.
 */
package com.welvitro.soapui.ui.components.loaders;

import com.formdev.flatlaf.FlatLaf;
import com.welvitro.looknfeel.ModernLight;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class SBThreeDotsLoaderTest
{
   public static void main( String[] args )
   {
      System.setProperty( "apple.laf.useScreenMenuBar", "true" );
      // FlatLaf looks up custom defaults in this package; the loader's UIManager color keys must
      // resolve before the loader is created.
      FlatLaf.registerCustomDefaultsSource( "com.welvitro.looknfeel" );
      try
      {
         UIManager.setLookAndFeel( new ModernLight() );
         UIManager.getDefaults().put( "ComboBoxUI", SBComboBox.FlatStyledComboBoxUI.class.getName() );
      }
      catch( UnsupportedLookAndFeelException ignored )
      {
      }

      // All Swing components are built on the event dispatch thread.
      SwingUtilities.invokeLater( () -> {
         JFrame frame = new JFrame("Loader Test");
         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         // The loader's 48x48 maximum size stops BoxLayout from stretching it across the frame.
         frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

         JLabel labelSmall = new JLabel("SBThreeDotsLoader:");
         labelSmall.setFont(labelSmall.getFont().deriveFont(Font.BOLD, 16f));
         SBThreeDotsLoader loader = new SBThreeDotsLoader();

         frame.add(labelSmall);
         frame.add(loader);

         frame.setSize(500, 400);
         frame.setLocationRelativeTo(null);
         frame.setVisible(true);
      });
   }
}
