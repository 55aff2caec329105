/*
 * Builds read-only views of one recorded transaction. Each public method reduces a request or its
 * response to a first line, a body and a header map, and createInspector puts the first two into a
 * text tab and each header value into a row of a table tab.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.DiscoveredResponse;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.awt.Font;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a recorded request or response as two tabs: its body as text and its headers as a table.
 */
public class DiscoveryInspectorFactoryImpl implements DiscoveryInspectorFactory {

    @Override
    public JComponent createRequestInspector(DiscoveredRequest request) {
        String firstLine = request.getMetodName() + " " + request.getUrl()
                + (request.getProtocolVersion() == null ? "" : " " + request.getProtocolVersion());
        return createInspector(firstLine, request.getBody(), request.getHeaders());
    }

    @Override
    public JComponent createResponseInspector(DiscoveredRequest request) {
        DiscoveredResponse response = request.getResponse();
        // A request recorded without an answer still gets both tabs, with a placeholder line, an
        // empty body and no header rows.
        if (response == null) {
            return createInspector("No response recorded", "", new StringToStringsMap());
        }
        String firstLine = response.getStatusLine() == null ? "" : response.getStatusLine().toString();
        return createInspector(firstLine, response.getBody(), response.getHeaders());
    }

    private JComponent createInspector(String firstLine, String body, StringToStringsMap headers) {
        JTabbedPane tabs = new JTabbedPane();
        // A blank line separates the first line from the body, and a null body shows as nothing
        // rather than the text "null".
        JTextArea bodyArea = new JTextArea(firstLine + "\n\n" + (body == null ? "" : body));
        bodyArea.setEditable(false);
        bodyArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, bodyArea.getFont().getSize()));
        bodyArea.setCaretPosition(0);
        tabs.addTab("Body", new JScrollPane(bodyArea));

        DefaultTableModel model = new DefaultTableModel(new Object[]{"Header", "Value"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // Each value of a header gets its own row, so a header with two values takes two
                // rows and counts twice in the tab title, e.g. "Headers (3)".
                for (String value : entry.getValue()) {
                    model.addRow(new Object[]{entry.getKey(), value});
                }
            }
        }
        tabs.addTab("Headers (" + model.getRowCount() + ")", new JScrollPane(new JTable(model)));
        return tabs;
    }
}
