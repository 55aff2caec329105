package com.eviware.soapui.support.walkthrough;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.swing.SwingUtilities;

/**
 * Shows feature slides one after another: each slide is modal, so the next is shown when the
 * previous one has been closed.
 */
class FeatureSlideQueueRunner {
    private static final Queue<Runnable> queue = new ArrayDeque<>();
    private static boolean running;

    static synchronized void enqueue(int x, int y, WalkthroughFeature feature, GuideOrientation orientation) {
        queue.add(() -> new FeatureSlide(x, y, feature, orientation).setVisible(true));
        if (!running) {
            running = true;
            SwingUtilities.invokeLater(FeatureSlideQueueRunner::showNext);
        }
    }

    private static void showNext() {
        Runnable slide;
        synchronized (FeatureSlideQueueRunner.class) {
            slide = queue.poll();
            if (slide == null) {
                running = false;
                return;
            }
        }
        slide.run();
        SwingUtilities.invokeLater(FeatureSlideQueueRunner::showNext);
    }
}
