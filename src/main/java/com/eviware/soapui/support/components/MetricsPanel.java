/*
 * Builds a vertical stack of titled sections, each a two-column grid of caption and value.
 * addSection appends a section's panel to this panel, addMetric appends one caption and value pair
 * to that section, and the returned Metric is the handle the caller keeps to update the value text
 * later.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Titled sections of named values stacked top to bottom.
 */
public class MetricsPanel extends SBPanel {

    public enum MetricType {
        STRING
    }

    public MetricsPanel() {
        // "wrap 1" puts each section on its own row, and "[grow,fill]" stretches every section to
        // the panel's width.
        super(new MigLayout("wrap 1, insets 10", "[grow,fill]", ""));
    }

    public MetricsSection addSection(String name) {
        MetricsSection section = new MetricsSection(name);
        add(section.panel);
        return section;
    }

    public class MetricsSection {
        /**
         * "wrap 2" makes each metric one row: the caption goes in the first column and the value
         * label in the second, which grows; 15 pixels separate the columns.
         */
        private final JPanel panel = new SBPanel(new MigLayout("wrap 2, insets 0 10 10 0", "[]15[grow]", ""));

        private MetricsSection(String name) {
            panel.setBorder(BorderFactory.createTitledBorder(name));
        }

        public Metric addMetric(String label, MetricType type) {
            // The caption is added before the value label, and with two columns per row this order
            // keeps each caption on the left of its value.
            panel.add(SBLabelFactory.createDefaultLabelNoUppercase(label).build());
            JLabel value = new JLabel();
            panel.add(value);
            return new Metric(value);
        }

        /**
         * Lays the section out once all its metrics are added.
         */
        public void finish() {
            panel.revalidate();
        }
    }

    public static class Metric {
        private final JLabel label;

        /**
         * Package-private, so only addMetric creates handles, each bound to the value label it
         * just added.
         */
        Metric(JLabel label) {
            this.label = label;
        }

        public void set(String value) {
            label.setText(value);
        }
    }
}
