package com.welvitro.ready.util;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel holding one component inside a rounded border, whose sides can be opened so that two
 * containers side by side look like one box.
 */
public class RoundedCornerBorderContainer extends JPanel {

    public RoundedCornerBorderContainer(Component content) {
        super(new BorderLayout());
        add(content, BorderLayout.CENTER);
        setOpaque(false);
        setView(RoundedCornerBorderView.FULL);
    }

    public void setView(RoundedCornerBorderView view) {
        RoundedCornerBorder border = new RoundedCornerBorder(GlobalStyles.Borders.DEFAULT_COLOR);
        border.setShouldHideRightSide(view == RoundedCornerBorderView.LEFT);
        border.setShouldHideLeftSide(view == RoundedCornerBorderView.RIGHT);
        setBorder(border);
        repaint();
    }
}
