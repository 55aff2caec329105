/*
 * Dialog for choosing a capture device and an optional host filter, starting and stopping capture,
 * and browsing captured packets. Start clears the table, then starts a TrafficCaptureLoop that
 * fills the shared PacketsTableModel. When saving is checked, it also starts a TrafficDumpLoop
 * that writes a pcap file. Stop, or closing the window, interrupts both threads and enables the
 * controls again. Selecting a row builds a new details card with collapsible packet-dump and HTTP
 * panels, and updatePanelSizes divides the details panel height between them.
 */
package com.welvitro.ready.logging;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.logging.table.PacketTableCellRenderer;
import com.welvitro.ready.logging.table.PacketTableHeaderRenderer;
import com.welvitro.ready.logging.table.PacketTableItem;
import com.welvitro.ready.logging.table.PacketsTableModel;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;
import com.welvitro.soapui.ui.components.panel.CollapsiblePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.PcapNetworkInterface;
import org.pcap4j.core.Pcaps;

public class TrafficCaptureDialog extends ReadyApiBaseDialog {
    private static final String TITLE = "Traffic Capture";
    private static final String OK_LABEL = "OK";
    private static final String DEVICE_LABEL = "Device";
    private static final String FILTER_LABEL = "Filter by host";
    private static final String NO_DEVICES_MESSAGE = "No devices were found";
    private static final String SAVE_LOG_LABEL = "Save to log directory";
    private static final String START_LABEL = "Start";
    private static final String STOP_LABEL = "Stop";
    private static final String PACKET_DETAILS_TITLE = "Packet Details";
    private static final String HTTP_CONTENT_TITLE = "HTTP Content";
    private static final String NO_CONTENT_MESSAGE = "No content to display";
    private static final String CHOOSE_PACKET_MESSAGE = "Choose any packet in the table to display its content";
    private static final String WWW_PREFIX = "www.";
    private static final String EMPTY_CARD = "EMPTY_PANEL";
    private static final String CONTENT_CARD = "PACKET_CONTENT";

    /**
     * The dialog opens at 1200 by 700 pixels, and this size is also its minimum.
     */
    private static final int DIALOG_WIDTH = 1200;
    private static final int DIALOG_HEIGHT = 700;
    /**
     * Fixed minimum width of the Start/Stop button, kept for both labels.
     */
    private static final int BUTTON_MIN_WIDTH = 127;

    private SBComboBox interfaceCombo;
    private SBComboBox hostFilterCombo;
    private JCheckBox saveCheckBox;
    private JButton startStopButton;
    private CardLayout cardLayout;
    private JPanel cardPanel;
    private JPanel detailsPanel;
    private CollapsiblePanel packetDetailsPanel;
    private CollapsiblePanel httpContentPanel;

    private PacketsTableModel tableModel;
    private JTable packetTable;
    /**
     * Non-null only while a capture runs; toggleCapture uses it to decide whether the button
     * starts or stops.
     */
    private Thread captureThread;
    /**
     * Set only when "Save to log directory" was checked at start, otherwise null.
     */
    private Thread dumpThread;

    public TrafficCaptureDialog() {
        super(TITLE, new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        // Closing the window stops any running capture and dump threads, because both keep running
        // on their own until they are interrupted.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                stopCapture();
            }
        });

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Only runs after a packet has been shown and while the packet-details panel is
                // expanded; the HTTP panel then gets the full details height minus 60, for example
                // 500 gives 440.
                if (packetDetailsPanel != null && httpContentPanel != null && !packetDetailsPanel.isCollapsed()) {
                    httpContentPanel.getContentPanel().setPreferredSize(new Dimension(
                            httpContentPanel.getContentPanel().getPreferredSize().width,
                            detailsPanel.getHeight() - 60
                    ));

                    httpContentPanel.getContentPanel().revalidate();
                    httpContentPanel.getContentPanel().repaint();
                }
            }
        });
    }

    @Override
    public boolean initLayout() {
        // Resizing is enabled only when the base layout succeeded.
        boolean initLayout = super.initLayout();
        if (initLayout) {
            setResizable(true);
        }
        return initLayout;
    }

    public JComponent buildContent() {
        // One growing column with 20-pixel margins; the second row, the split pane, takes the
        // spare height.
        JPanel mainPanel = new SBPanel(new MigLayout("wrap", "20[grow,fill]20", "20[]12[grow,fill]20"));

        JPanel topPanel = createFilterPanel();
        mainPanel.add(topPanel);

        JSplitPane splitPane = UISupport.createHorizontalSplit(createPacketTablePane(), createContentArea());
        ((BasicSplitPaneUI) splitPane.getUI()).getDivider().setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);

        mainPanel.add(splitPane);

        // The OK button goes through dialogCancelled.
        JButton okButton = SBButtonBuilder.createPrimaryButton()
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        dialogCancelled();
                    }
                })
                .setText(OK_LABEL)
                .build();

        addButton(okButton);

        return mainPanel;
    }

    private JPanel createFilterPanel() {
        // Three columns: a label, a growing field and a trailing control. The first row holds the
        // device and Start; the second holds the host filter and the save checkbox.
        JPanel panel = new SBPanel(new MigLayout("wrap 3", "0[]8[grow,fill]5[]0", "0[]12[]0"));
        panel.setOpaque(false);

        panel.add(LabelFactory.createDefaultLabel(DEVICE_LABEL));
        panel.add(createInterfaceCombo());
        panel.add(createStartButton(), "align right");

        panel.add(LabelFactory.createDefaultLabel(FILTER_LABEL));
        panel.add(createHostFilterCombo());
        panel.add(createSaveCheckBox());

        return panel;
    }

    private SBComboBox createInterfaceCombo() {
        DefaultComboBoxModel<Object> comboBoxModel = new DefaultComboBoxModel<>();
        try {
            // Each device is wrapped for display. If the native device lookup fails, the combo
            // holds only the "No devices were found" string instead of any wrapper.
            comboBoxModel.addAll(Pcaps.findAllDevs().stream()
                    .map(PcapNetworkInterfaceWrapper::new)
                    .collect(Collectors.toList()));
        } catch (PcapNativeException e) {
            comboBoxModel.addElement(NO_DEVICES_MESSAGE);
        }

        interfaceCombo = SBComboBoxFactory.small()
                .model(comboBoxModel)
                .accessibleName("Network Interface")
                .selectedIndex(0)
                .build();

        return interfaceCombo;
    }

    private JButton createStartButton() {
        startStopButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        toggleCapture();
                    }
                })
                .setText(START_LABEL)
                .setSize(ButtonSize.EXTRA_SMALL)
                .build();

        return startStopButton;
    }

    /**
     * The first item is always "All", which BaseLoop treats as no host filter. Then comes the host
     * of every endpoint of every interface in every workspace project, in that order. Duplicates
     * are not removed, endpoints with no host are skipped, and unparsable ones are printed and
     * skipped.
     */
    private SBComboBox createHostFilterCombo() {
        List<Object> items = new ArrayList<>();
        items.add(BaseLoop.ALL_FILTER);

        Workspace workspace = ApplicationEnvironment.getWorkspace();
        if (workspace != null) {
            workspace.getProjectList().forEach((Project project) -> project.getInterfaceList().forEach(i -> {
                for (String endpoint : i.getEndpoints()) {
                    try {
                        String host = extractHost(endpoint);
                        if (host != null) {
                            items.add(host);
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }));
        }

        hostFilterCombo = SBComboBoxFactory.medium()
                .items(items.toArray())
                .accessibleName("Host Filter")
                .selectedIndex(0)
                .build();

        return hostFilterCombo;
    }

    private JCheckBox createSaveCheckBox() {
        saveCheckBox = ButtonFactory.createCheckBox(SAVE_LOG_LABEL);
        return saveCheckBox;
    }

    private CommonJScrollPane createPacketTablePane() {
        tableModel = new PacketsTableModel();
        packetTable = new JTable();
        packetTable.setRowHeight(24);
        packetTable.setShowGrid(true);
        packetTable.setGridColor(GlobalStyles.Table.GRID_COLOR);
        packetTable.getTableHeader().setReorderingAllowed(false);
        packetTable.getTableHeader().setDefaultRenderer(new PacketTableHeaderRenderer());
        packetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Because of the sorter, view row indices can differ from model indices, so the selection
        // listener converts them before reading an item.
        TableRowSorter<PacketsTableModel> rowSorter = new TableRowSorter<>(tableModel);
        packetTable.setRowSorter(rowSorter);

        packetTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        packetTable.setModel(tableModel);
        // One shared renderer instance draws every column.
        PacketTableCellRenderer cellRenderer = new PacketTableCellRenderer();
        for (int i = 0; i < packetTable.getColumnCount(); i++) {
            packetTable.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
            packetTable.convertColumnIndexToModel(i);
        }

        packetTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Reacts only to selection events flagged as adjusting, and only when the table
                // has rows. Each pick builds a new details panel and registers it under the same
                // card name, so showing CONTENT_CARD displays the latest one.
                if (tableModel.getRowCount() > 0 && e.getValueIsAdjusting()) {
                    PacketTableItem tableItem = tableModel.getTableItemAtRow(packetTable.convertRowIndexToModel(packetTable.getSelectedRow()));
                    JPanel newPanel = createDetailsPanel(tableItem);
                    cardPanel.add(newPanel, CONTENT_CARD);

                    // Packet details always open expanded; the HTTP panel opens only for rows that
                    // carry HTTP content.
                    packetDetailsPanel.setExpanded();
                    if (tableItem.getHttpContent() != null) {
                        httpContentPanel.setExpanded();
                    }

                    cardLayout.show(cardPanel, CONTENT_CARD);
                    updatePanelSizes(httpContentPanel, packetDetailsPanel);
                }
            }
        });
        CommonJScrollPane tableScrollPane = new CommonJScrollPane(packetTable);
        tableScrollPane.setBackgroundColor(GlobalStyles.Table.BACKGROUND_COLOR);
        tableScrollPane.setBorder(BorderFactory.createLineBorder(GlobalStyles.Borders.ENABLED_COLOR));

        return tableScrollPane;
    }

    /**
     * Splits the details height between two collapsible panels, where the first argument is the
     * panel just toggled. With a details height of 600: if there is no other panel or the clicked
     * one is collapsed, the clicked one shrinks to 0 and the other gets 540. If both are expanded,
     * each gets 600/2-60 = 240. If only the clicked one is expanded, it gets 540, and this branch
     * triggers no revalidate or repaint.
     */
    private void updatePanelSizes(CollapsiblePanel clickedPanel, CollapsiblePanel otherPanel) {
        if (otherPanel == null || clickedPanel.isCollapsed()) {
            clickedPanel.getContentPanel().setPreferredSize(new Dimension(0, 0));
            if (otherPanel != null) {
                otherPanel.getContentPanel().setPreferredSize(new Dimension(
                        otherPanel.getContentPanel().getPreferredSize().width,
                        detailsPanel.getHeight() - 60
                ));
                otherPanel.getContentPanel().revalidate();
                otherPanel.getContentPanel().repaint();
            }

            clickedPanel.getContentPanel().revalidate();
            clickedPanel.getContentPanel().repaint();
        } else if (!otherPanel.isCollapsed()) {
            otherPanel.getContentPanel().setPreferredSize(new Dimension(
                    otherPanel.getContentPanel().getPreferredSize().width,
                    detailsPanel.getHeight() / 2 - 60
            ));
            clickedPanel.getContentPanel().setPreferredSize(new Dimension(
                    otherPanel.getContentPanel().getPreferredSize().width,
                    detailsPanel.getHeight() / 2 - 60
            ));

            otherPanel.getContentPanel().revalidate();
            otherPanel.getContentPanel().repaint();
            clickedPanel.getContentPanel().revalidate();
            clickedPanel.getContentPanel().repaint();
        } else {
            clickedPanel.getContentPanel().setPreferredSize(new Dimension(
                    otherPanel.getContentPanel().getPreferredSize().width,
                    detailsPanel.getHeight() - 60
            ));
        }
    }

    /**
     * Rebuilds the details view for one row and replaces detailsPanel and packetDetailsPanel.
     * httpContentPanel is replaced only when the row has HTTP content, and that panel sits above
     * the packet dump. Each panel's click listener passes itself as the clicked panel so
     * updatePanelSizes can resize the pair.
     */
    private JPanel createDetailsPanel(PacketTableItem packetTableItem) {
        detailsPanel = new SBPanel(new BorderLayout());

        if (packetTableItem.getHttpContent() != null) {
            httpContentPanel = createContentPanel(packetTableItem.getHttpContent(), HTTP_CONTENT_TITLE);
            httpContentPanel.addSelectionListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    updatePanelSizes(httpContentPanel, packetDetailsPanel);
                }
            });
            detailsPanel.add(httpContentPanel, BorderLayout.NORTH);
        }

        // The packet's own toString() text is the full dump shown under Packet Details.
        packetDetailsPanel = createContentPanel(packetTableItem.getPacket().toString(), PACKET_DETAILS_TITLE);
        packetDetailsPanel.addSelectionListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                updatePanelSizes(packetDetailsPanel, httpContentPanel);
            }
        });
        detailsPanel.add(packetDetailsPanel, BorderLayout.CENTER);

        return detailsPanel;
    }

    /**
     * Puts a read-only text area inside a borderless scroll pane, and wraps that in a titled
     * collapsible panel.
     */
    private CollapsiblePanel createContentPanel(String content, String title) {
        JPanel contentPanel = new SBPanel(new BorderLayout());
        CommonJScrollPane scrollPane = new CommonJScrollPane(contentPanel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        SBTextArea textArea = SBTextAreaFactory.createTextAreaWithText(content).build();
        textArea.setEditable(false);
        contentPanel.add(textArea, BorderLayout.CENTER);

        CollapsiblePanel collapsiblePanel = new CollapsiblePanel(scrollPane, title);
        collapsiblePanel.setBorder(new LineBorder(GlobalStyles.Borders.ENABLED_COLOR));

        return collapsiblePanel;
    }

    /**
     * The card panel starts on the empty-state card, and startCapture switches back to it.
     */
    private JComponent createContentArea() {
        cardLayout = new CardLayout();
        cardPanel = new SBPanel(cardLayout);
        JPanel emptyPanel = new EmptyStatePanelBuilder()
                .withDescription(NO_CONTENT_MESSAGE)
                .withAdvicePanel(new AdvicePanelBuilder().withLabel(CHOOSE_PACKET_MESSAGE).build())
                .build();
        emptyPanel.setBorder(BorderFactory.createLineBorder(GlobalStyles.Borders.ENABLED_COLOR));
        cardPanel.add(emptyPanel, EMPTY_CARD);

        return cardPanel;
    }

    @Nullable
    private String extractHost(String endpoint) throws URISyntaxException {
        URI uri = new URI(endpoint);
        String host = uri.getHost();
        if (host != null) {
            return host.startsWith(WWW_PREFIX) ? host.substring(4) : host;
        }

        return host;
    }

    /**
     * captureThread being non-null is the only running/idle state, so one button both starts and
     * stops.
     */
    private void toggleCapture() {
        if (captureThread != null) {
            stopCapture();
        } else {
            startCapture();
        }
    }

    private void startCapture() {
        // The selected device item is cast to the wrapper, and the filter is passed as the raw
        // combo text, including "All".
        PcapNetworkInterface networkInterface = ((PcapNetworkInterfaceWrapper) interfaceCombo.getSelectedItem()).getPcapNetworkInterface();
        String filter = (String) hostFilterCombo.getSelectedItem();

        // Details panels are dropped and the empty card is shown so no panel from the previous run
        // stays visible.
        packetDetailsPanel = null;
        httpContentPanel = null;

        cardLayout.show(cardPanel, EMPTY_CARD);
        packetTable.getSelectionModel().clearSelection();

        // The sorter is told the model changed before the model is emptied, so it keeps no mapping
        // to rows about to be removed.
        packetTable.getRowSorter().modelStructureChanged();
        tableModel.clear();
        packetTable.repaint();

        if (saveCheckBox.isSelected()) {
            // The dump thread starts before the capture thread; each one opens its own handle on
            // the same device.
            dumpThread = new TrafficDumpLoop(networkInterface, filter);
            dumpThread.start();
        }

        captureThread = new TrafficCaptureLoop(networkInterface, tableModel, filter);
        captureThread.start();

        setControlsEnabled(false);
    }

    /**
     * Works when idle too, which the window-close handler relies on. Interrupting a loop closes
     * its handle through BaseLoop.interrupt, and nulling both fields returns the dialog to its
     * idle state.
     */
    private void stopCapture() {
        if (captureThread != null) {
            captureThread.interrupt();
        }

        if (dumpThread != null) {
            dumpThread.interrupt();
        }

        captureThread = null;
        dumpThread = null;

        setControlsEnabled(true);
    }

    /**
     * Device, filter and save options are locked while capturing. Only the button label changes,
     * and the minimum width stays 127 with either label.
     */
    private void setControlsEnabled(boolean enabled) {
        interfaceCombo.setEnabled(enabled);
        hostFilterCombo.setEnabled(enabled);
        saveCheckBox.setEnabled(enabled);

        if (enabled) {
            startStopButton.setText(START_LABEL);
            startStopButton.setMinimumSize(new Dimension(BUTTON_MIN_WIDTH, startStopButton.getPreferredSize().height));
        } else {
            startStopButton.setText(STOP_LABEL);
            startStopButton.setMinimumSize(new Dimension(BUTTON_MIN_WIDTH, startStopButton.getPreferredSize().height));
        }
    }
}
