/*
 * Builds and positions an undecorated, application-modal callout dialog that shows one
 * WalkthroughFeature's title, description, optional learn-more link and a "Got it" button, with an
 * arrow icon pointing at a screen location. The static show methods turn a component, or a point
 * on it, into global screen coordinates and hand it to FeatureSlideQueueRunner.enqueue. If the
 * system property callouts.disabled is "true" they do nothing. The constructor then lays out the
 * arrow and content panel for the chosen orientation, clamps the position against the main frame
 * and sizes the window.
 */
package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class FeatureSlide extends JDialog {
    public static final int SLIDE_WIDTH = 550;
    public static final int POINTER_HEIGHT = 20;
    public static final int HEADER_HEIGHT = 50;
    public static final int FOOTER_HEIGHT = 50;
    public static final Color SLIDE_OPAQUE_COLOR = GlobalStyles.FeatureSlideStyle.SLIDE_OPAQUE_COLOR;
    /**
     * The same colour as SLIDE_OPAQUE_COLOR but with alpha 225 of 255, so it is slightly
     * see-through.
     */
    public static final Color SLIDE_COLOR = new Color(SLIDE_OPAQUE_COLOR.getRed(), SLIDE_OPAQUE_COLOR.getGreen(),
            SLIDE_OPAQUE_COLOR.getBlue(), 225);
    public static final Color BORDER_COLOR = GlobalStyles.FeatureSlideStyle.SLIDE_BORDER;
    /**
     * Gap kept between a TOP slide and the main frame's left or right edge when the slide has to
     * be shifted.
     */
    private static final int FRAME_EDGE_PADDING = 15;

    /**
     * The HTML label built once in the constructor. It must exist before buildGuidePanel runs,
     * because that method adds it to the content panel.
     */
    private JComponent guideComponent;
    private WalkthroughFeature feature;

    /**
     * (x, y) is the global point the arrow tip should reach. For TOP and BOTTOM it is the
     * horizontal centre of the slide, and for LEFT and RIGHT the vertical centre.
     */
    public FeatureSlide(int x, int y, WalkthroughFeature feature, GuideOrientation orientation) {
        super(UISupport.getMainFrame(), "", Dialog.ModalityType.APPLICATION_MODAL);
        this.feature = feature;
        // Must run after feature is assigned, since the label text comes from the feature.
        guideComponent = createFeatureComponent();

        this.setUndecorated(true);
        this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        JPanel guidePanel = buildGuidePanel();
        JLabel pointerComponent = buildPointerComponent(orientation);

        // The window height is header plus the feature's hint height plus footer. TOP and BOTTOM
        // add the arrow's height because there the arrow is stacked vertically.
        int slideHeight = HEADER_HEIGHT + feature.getHintHeight() + FOOTER_HEIGHT;

        int frameLeft = UISupport.getMainFrame().getX();
        int frameWidth = UISupport.getMainFrame().getWidth();

        switch (orientation) {
        case BOTTOM:
            slideHeight += POINTER_HEIGHT;
            this.getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
            this.getContentPane().add(guidePanel);
            this.getContentPane().add(pointerComponent);
            // Example: hint height 100 gives 50+100+50+20 = 220, so the top is at y-220 and the
            // arrow ends at y. With x=800, frameLeft=0 and frameWidth=1200, 800+275 < 1200, so
            // left = 800-275 = 525.
            this.setLocation((x + SLIDE_WIDTH / 2 < (frameLeft + frameWidth)) ? x - SLIDE_WIDTH / 2
                    : (frameWidth - SLIDE_WIDTH), y - slideHeight);
            break;
        case TOP:
            slideHeight += POINTER_HEIGHT;
            getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
            Component component = pointerComponent;
            // Keep the slide inside the main frame and shift the pointer so it still points at x
            if (x + SLIDE_WIDTH / 2 >= frameLeft + frameWidth) {
                // Example: frameLeft 0, frameWidth 1000, x 900: 900+275 >= 1000, so slideRight =
                // 985 and the slide starts at 435. The rigid area after the arrow is 985-900-w/2
                // wide, where w is the icon width, so the arrow's centre lands on x.
                int slideRight = frameLeft + frameWidth - FRAME_EDGE_PADDING;
                SBPanel rightPanel = new SBPanel();
                rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));
                rightPanel.setOpaque(false);
                rightPanel.add(Box.createHorizontalGlue());
                rightPanel.add(pointerComponent);
                rightPanel.add(Box.createRigidArea(
                        new Dimension(slideRight - x - (pointerComponent.getIcon().getIconWidth() / 2), 0)));
                component = rightPanel;
                this.setLocation(slideRight - SLIDE_WIDTH, y);
            } else if (x - SLIDE_WIDTH / 2 < frameLeft) {
                int slideLeft = frameLeft + FRAME_EDGE_PADDING;
                SBPanel leftPanel = new SBPanel();
                leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
                leftPanel.setOpaque(false);
                leftPanel.add(Box.createRigidArea(
                        new Dimension(x - slideLeft - (pointerComponent.getIcon().getIconWidth() / 2), 0)));
                leftPanel.add(pointerComponent);
                leftPanel.add(Box.createHorizontalGlue());
                component = leftPanel;
                this.setLocation(slideLeft, y);
            } else {
                this.setLocation(x - SLIDE_WIDTH / 2, y);
            }
            // The arrow goes above the content here, so the slide hangs below y.
            getContentPane().add(component);
            getContentPane().add(guidePanel);
            break;
        case LEFT:
            this.getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
            this.getContentPane().add(pointerComponent);
            this.getContentPane().add(guidePanel);
            // The arrow is on the left and the window is centred vertically on y.
            this.setLocation(x, y - (slideHeight / 2));
            break;
        case RIGHT:
            this.getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
            this.getContentPane().add(guidePanel);
            this.getContentPane().add(pointerComponent);
            // The window is placed to the left of x, but its left edge is never less than 0.
            this.setLocation((x - SLIDE_WIDTH > 0) ? x - SLIDE_WIDTH : 0, y - (slideHeight / 2));
            break;
        }

        // With per-pixel translucency the window background gets alpha 0, so only the painted
        // panels and arrow are visible around the rounded border. Otherwise the root pane is only
        // made non-opaque.
        if (UISupport.isPerPixelTranslucencySupported()) {
            setBackground(new Color(SLIDE_OPAQUE_COLOR.getRed(), SLIDE_OPAQUE_COLOR.getGreen(),
                    SLIDE_OPAQUE_COLOR.getBlue(), 0));
        } else {
            this.getRootPane().setOpaque(false);
        }

        setSize(SLIDE_WIDTH, slideHeight);
    }

    private static boolean callOutsDisabled() {
        // Only the exact value "true" disables callouts. If the property is missing or has any
        // other value, callouts stay on.
        return "true".equals(System.getProperty("callouts.disabled", "false"));
    }

    public static void showFeatureForComponent(WalkthroughFeature feature, Component component) {
        if (callOutsDisabled()) {
            return;
        }

        // The orientation stored on the feature decides both which edge of the component is used
        // and how the slide is laid out.
        Point p = calculateAttachingPointForComponent(feature, component);
        FeatureSlideQueueRunner.enqueue(p.x, p.y, feature, feature.getGuideOrientation());
    }

    private static Point calculateAttachingPointForComponent(WalkthroughFeature feature, Component component) {
        // These stay (0, 0) when component is null, and that point is returned without any
        // coordinate conversion.
        int parentX = 0;
        int parentY = 0;
        if (component != null) {
            switch (feature.getGuideOrientation()) {
            case BOTTOM:
                // BOTTOM slides sit above the component, so the anchor is the middle of its top
                // edge. TOP uses the middle of the bottom edge.
                parentX = component.getX() + (component.getWidth() / 2);
                parentY = component.getY();
                break;
            case TOP:
                parentX = component.getX() + (component.getWidth() / 2);
                parentY = component.getY() + component.getHeight();
                break;
            case LEFT:
                // LEFT anchors at the component's right side, using x plus width and y plus
                // height.
                parentX = component.getX() + component.getWidth();
                parentY = component.getY() + component.getHeight();
                break;
            case RIGHT:
                parentX = component.getX();
                parentY = component.getY() + (component.getHeight() / 2);
                break;
            }
            // Local coordinates are converted to global ones because the slide is a separate
            // window placed in screen space.
            return UISupport.convertToGlobalCoordinates(component, parentX, parentY);
        } else {
            return new Point(parentX, parentY);
        }
    }

    /**
     * rightPoint and leftPoint are in component coordinates. The callout goes to the right of the
     * component when a full slide width fits before the main frame's width, otherwise to the left.
     */
    public static void showCallOutLeftOrRight(WalkthroughFeature feature, Component component, Point rightPoint,
                                              Point leftPoint) {
        if (callOutsDisabled()) {
            return;
        }

        Point rightCallOutPoint = UISupport.convertToGlobalCoordinates(component, rightPoint.x, rightPoint.y);
        Point leftCallOutPoint = UISupport.convertToGlobalCoordinates(component, leftPoint.x, leftPoint.y);

        int frameWidth = UISupport.getMainFrame().getWidth();

        if ((rightCallOutPoint.x + SLIDE_WIDTH) < frameWidth) {
            // The arrow is on the slide's left side, so this orientation points leftward at
            // rightPoint.
            FeatureSlideQueueRunner.enqueue(rightCallOutPoint.x, rightCallOutPoint.y, feature, GuideOrientation.LEFT);
        } else {
            FeatureSlideQueueRunner.enqueue(leftCallOutPoint.x, leftCallOutPoint.y, feature, GuideOrientation.RIGHT);
        }
    }

    public static void showFeatureForComponent(WalkthroughFeature feature, Component component, int x, int y) {
        if (callOutsDisabled()) {
            return;
        }

        // Unlike the other overload, the anchor is the caller's (x, y) inside the component rather
        // than an edge chosen by orientation.
        Point p = UISupport.convertToGlobalCoordinates(component, x, y);
        FeatureSlideQueueRunner.enqueue(p.x, p.y, feature, feature.getGuideOrientation());
    }

    protected JComponent createFeatureComponent() {
        // The title and description are inserted as they are, so any markup in them is rendered by
        // the label's HTML support.
        String htmlText = "<html><p style=\"font-size: 16px;\">" + feature.getFeatureTitle() + "</p>" +
                "<p><p style=\"font-size: 14px;\">" + feature.getFeatureDescription() + "</html>";

        JLabel component = new JLabel(htmlText);
        component.setFont(UISupport.getTextFieldFont());
        component.setVerticalAlignment(JLabel.TOP);
        return component;
    }

    private JLabel buildPointerComponent(GuideOrientation guideOrientation) {
        ImageIcon pointerIcon = SVGCollectionManager.getOrCreateImage(
                String.format("/slide_pointer_%s.svg", guideOrientation.name().toLowerCase()), SVGIconState.DEFAULT);

        JLabel pointerLabel = new JLabel(pointerIcon);
        // Centres the arrow horizontally when it sits in a vertical BoxLayout.
        pointerLabel.setAlignmentX(0.5f);

        return pointerLabel;
    }

    private JPanel buildGuidePanel() {
        JPanel guidePanel = new SBPanel(new BorderLayout());
        Border outsideBorder = BorderFactory.createLineBorder(BORDER_COLOR, 1, true);
        // The outer border is a 1-pixel rounded line in BORDER_COLOR, and the inner empty border
        // adds 16 pixels of padding on each side.
        Border insideBorder = new EmptyBorder(16, 16, 16, 16);
        guidePanel.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
        guidePanel.add(guideComponent, BorderLayout.CENTER);
        AbstractAction closeAction = new AbstractAction("Got it") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hiding and disposing the dialog ends the modal show and frees its native window.
                FeatureSlide.this.setVisible(false);
                FeatureSlide.this.dispose();
            }
        };
        JButton closeButton = SBButtonBuilder.createPrimaryButton().setAction(closeAction).build();
        closeButton.setFont(FontFactory.createRegular(14).deriveFont(13f));
        closeButton.setPreferredSize(new Dimension(78, 28));
        // The default button and the Escape binding share closeAction, so Enter, Escape and a
        // click all close the slide.
        getRootPane().setDefaultButton(closeButton);
        UISupport.addOnEscapeAction(getRootPane(), closeAction);

        JPanel buttonsPanel = new SBPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        // The link is added only when the feature has non-empty link text. The glue then pushes
        // the close button to the right edge either way.
        if (StringUtils.hasContent(feature.getLearnMoreLink())) {
            JLabel helpLink = UISupport.createLabelLink(feature.getLearnMoreLink(), feature.getLearnMoreText());
            helpLink.setFont(helpLink.getFont().deriveFont(13f));
            buttonsPanel.add(helpLink);
        }
        buttonsPanel.add(Box.createHorizontalGlue());
        buttonsPanel.add(closeButton);
        buttonsPanel.setOpaque(false);

        guidePanel.add(buttonsPanel, BorderLayout.SOUTH);
        return guidePanel;
    }
}
