/*
 * A fixed 48x48 loading indicator: a gradient-filled circle, drawn once into an image, with three
 * dots that bounce in turn on top of it. A Swing Timer advances a shared step counter every 80ms
 * and repaints only the central square, and paintComponent turns the step into one vertical offset
 * for each dot.
 */
package com.welvitro.soapui.ui.components.loaders;

import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

public class SBThreeDotsLoader extends JPanel
{
   private static final int SIZE = 48;
   private static final int DOT_SIZE = 5;
   private static final int SPACING = 9;
   private static final int DELAY = 80;
   /**
    * The region 10..38 covers the dots: their centres are at x 15, 24 and 33, and they reach at
    * most 2px beyond that, plus a 2px bounce upward.
    */
   private static final int REPAINT_OFFSET = 10;
   private static final int REPAINT_SIZE = 28;

   private BufferedImage backgroundCache;

   private int step = 0;
   // vertical bounce per animation step; the rest of the cycle is a pause
   private final int[] offsets = {0, -1, -2, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

   public SBThreeDotsLoader() {
      setPreferredSize(new Dimension(SIZE, SIZE));
      setMinimumSize(new Dimension(SIZE, SIZE));
      setMaximumSize(new Dimension(SIZE, SIZE));
      setOpaque(false);
      // The gradient colors are read from UIManager only here, so the look and feel must already
      // be set when the loader is constructed.
      createBackgroundCache();

      new Timer(DELAY, e -> {
         // The step cycles from 0 to 17 and then wraps back to 0.
         step = (step + 1) % offsets.length;
         repaint(REPAINT_OFFSET, REPAINT_OFFSET, REPAINT_SIZE, REPAINT_SIZE);
      }).start();
   }

   private void createBackgroundCache()
   {
      backgroundCache = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = backgroundCache.createGraphics();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      GradientPaint gradient = new GradientPaint(0, 0, UIManager.getColor("SBThreeDotsLoader.Background.GradientStartColor"), SIZE, 0, UIManager.getColor("SBThreeDotsLoader.Background.GradientEndColor"));
      g2.setPaint(gradient);
      g2.fillOval(0, 0, SIZE, SIZE);
      g2.dispose();
   }

   @Override
   protected void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      g.drawImage(backgroundCache, 0, 0, null);

      Graphics2D g2 = (Graphics2D) g;
      int centerX = SIZE / 2;
      int centerY = SIZE / 2;

      for (int i = 0; i < 3; i++) {
         // Each dot lags the one before it by 3 steps, and adding the length first keeps the index
         // non-negative: at step 7 the third dot has phase (7-6+18)%18 = 1, which gives offset -1.
         int phase = (step - i * 3 + offsets.length) % offsets.length;
         int x = centerX + (i - 1) * SPACING;
         int y = centerY + offsets[phase];

         g2.setColor(UIManager.getColor("SBThreeDotsLoader.DotColor"));
         // DOT_SIZE/2 is 2 under integer division, so each 5px oval is centred on x and y.
         g2.fillOval(x - DOT_SIZE / 2, y - DOT_SIZE / 2, DOT_SIZE, DOT_SIZE);
      }
   }
}
