package com.eviware.soapui.support.log;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

/**
 * A titled list of log lines; new lines are added at the end and scrolled into view.
 */
public class JLogList extends SBPanel {
    private final String title;
    private final DefaultListModel<Object> model = new DefaultListModel<>();
    private final JList<Object> list = new JList<>(model);

    public JLogList(String title) {
        super(new BorderLayout());
        this.title = title;
        add(new CommonJScrollPane(list), BorderLayout.CENTER);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Adds the line on the event thread, whichever thread calls.
     */
    public void addLine(Object line) {
        SwingUtilities.invokeLater(() -> {
            model.addElement(line);
            list.ensureIndexIsVisible(model.getSize() - 1);
        });
    }

    public void addDataListener(ListDataListener listener) {
        model.addListDataListener(listener);
    }
}
