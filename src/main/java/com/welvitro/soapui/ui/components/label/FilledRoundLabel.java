/*
 * A label that paints its own rounded, filled background, a one-pixel border and its text,
 * choosing the enabled or disabled color for each from the style defaults or the setters.
 * getPreferredSize adds an 8px text margin on each side plus the configured insets, and
 * paintComponent draws the text 8px from the left edge and centres it vertically.
 */
package com.welvitro.soapui.ui.components.label;

import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.FilledRoundLabelStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

public class FilledRoundLabel extends SBLabel
{

   private Color backgroundDisabledColor = FilledRoundLabelStyle.BACKGROUND_DISABLED_COLOR;
   private Color backgroundColor = FilledRoundLabelStyle.BACKGROUND_COLOR;
   private Color foregroundDisabledColor = FilledRoundLabelStyle.FOREGROUND_DISABLED_COLOR;
   private Color foregroundColor = FilledRoundLabelStyle.FOREGROUND_COLOR;

   private int verticalInset = 0;
   private int horizontalInset = 0;

   private Color borderDisabledColor = FilledRoundLabelStyle.BORDER_DISABLED_COLOR;
   private Color borderColor = FilledRoundLabelStyle.BORDER_COLOR;

   public FilledRoundLabel( String text )
   {
      super( text );
   }

   public void setBackgroundDisabledColor( Color backgroundDisabledColor )
   {
      this.backgroundDisabledColor = backgroundDisabledColor;
   }

   public void setBackgroundColor( Color backgroundColor )
   {
      this.backgroundColor = backgroundColor;
   }

   public void setForegroundDisabledColor( Color foregroundDisabledColor )
   {
      this.foregroundDisabledColor = foregroundDisabledColor;
   }

   public void setForegroundColor( Color foregroundColor )
   {
      this.foregroundColor = foregroundColor;
   }

   public void setVerticalInset( int verticalInset )
   {
      this.verticalInset = verticalInset;
   }

   public void setHorizontalInset( int horizontalInset )
   {
      this.horizontalInset = horizontalInset;
   }

   public void setBorderDisabledColor( Color borderDisabledColor )
   {
      this.borderDisabledColor = borderDisabledColor;
   }

   public void setBorderColor( Color borderColor )
   {
      this.borderColor = borderColor;
   }

   @Override
   public Dimension getPreferredSize()
   {
      // For example, a base size of 40x16 with horizontalInset 4 and verticalInset 2 gives 40+16+4
      // = 60 by 16+2 = 18; each inset is added whole rather than split between two sides.
      Dimension superPref = super.getPreferredSize();
      if(superPref != null)
         return new Dimension( superPref.width + 2 * 8 + horizontalInset, superPref.height + verticalInset );
      else
         return null;
   }

   @Override
   protected void paintComponent( Graphics g )
   {
      // super.paintComponent is not called, so this method alone draws the text and the
      // background.
      Dimension labelSize = getSize();
      Graphics2D g2 = (Graphics2D) g;
      g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
      g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );

      g.setColor( isEnabled() ? backgroundColor : backgroundDisabledColor );
      g.fillRoundRect( 0, 0, labelSize.width, labelSize.height, 8, 8 );
      g.setColor( isEnabled() ? borderColor : borderDisabledColor );

      // Shrinking by one pixel keeps the stroke's right and bottom edges inside the component
      // bounds.
      g.drawRoundRect( 0, 0, labelSize.width-1, labelSize.height-1, 8, 8 );

      g.setColor( isEnabled() ? foregroundColor : foregroundDisabledColor );
      g.setFont( getFont() );

      FontRenderContext frc = g2.getFontRenderContext();
      GlyphVector gv = g2.getFont().createGlyphVector( frc, getText() );
      // Pixel bounds are measured in device pixels, so dividing by the Y scale converts them back
      // to user space; at a scale of 2, 28 device pixels become 14.
      double scale = frc.getTransform().getScaleY();
      double fontHeight = gv.getPixelBounds( null, 0, 0 ).height / scale;
      // This gives the baseline: with a height of 24 and an ink height of 10, it is (24-10)/2+10 =
      // 17. The ink height depends on the actual glyphs in the text.
      double yPosition = (labelSize.height - fontHeight) / 2 + fontHeight;
      g.drawString( getText(), 8, (int) yPosition);
   }
}
