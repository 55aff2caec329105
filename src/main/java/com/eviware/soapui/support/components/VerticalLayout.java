/*
 * Arranges a container's visible children in one column, each at its preferred height, with vgap
 * pixels between neighbours. BOTH stretches each child to the inner width. Any other alignment
 * keeps the child's preferred width, capped at the inner width, and places it at the left edge,
 * centre or right edge. The size methods add heights and gaps the same way layoutContainer does.
 */
package com.eviware.soapui.support.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays the visible components out top to bottom at their preferred heights, with a gap between
 * them. They are stretched to the container's width, or kept at their preferred width and placed
 * at the given SwingConstants alignment (LEFT, CENTER or RIGHT).
 */
public class VerticalLayout implements LayoutManager {
    /**
     * Marks stretching; -1 does not clash with the SwingConstants values used for alignment.
     */
    public static final int BOTH = -1;

    private final int vgap;
    private final int alignment;

    public VerticalLayout() {
        this(5);
    }

    public VerticalLayout(int vgap) {
        this(vgap, BOTH);
    }

    public VerticalLayout(int vgap, int alignment) {
        this.vgap = vgap;
        this.alignment = alignment;
    }

    /**
     * No per-component state is kept; the layout reads the parent's components each time.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    private Dimension layoutSize(Container parent, boolean minimum) {
        Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        int count = 0;
        for (Component component : parent.getComponents()) {
            if (component.isVisible()) {
                // The minimum size adds minimum heights and the preferred size adds preferred
                // heights; in both, the width is that of the widest child.
                Dimension size = minimum ? component.getMinimumSize() : component.getPreferredSize();
                width = Math.max(width, size.width);
                height += size.height;
                count++;
            }
        }
        // Gaps go only between visible children: heights 20 and 30 with vgap 5 give 55, and no
        // children give 0 plus insets.
        height += Math.max(0, count - 1) * vgap;
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int available = parent.getWidth() - insets.left - insets.right;
        int y = insets.top;
        for (Component component : parent.getComponents()) {
            if (component.isVisible()) {
                Dimension size = component.getPreferredSize();
                // A child wider than the inner width is narrowed to it.
                int width = alignment == BOTH ? available : Math.min(size.width, available);
                int x = insets.left;
                if (alignment == SwingConstants.CENTER) {
                    // With an inner width of 100 and a child width of 40, CENTER gives x = left
                    // inset + 30 and RIGHT gives left inset + 60. Any other alignment keeps x at
                    // the left inset.
                    x += (available - width) / 2;
                } else if (alignment == SwingConstants.RIGHT) {
                    x += available - width;
                }
                component.setBounds(x, y, width, size.height);
                // The gap is added after every child, but it only affects where the next visible
                // child goes.
                y += size.height + vgap;
            }
        }
    }
}
