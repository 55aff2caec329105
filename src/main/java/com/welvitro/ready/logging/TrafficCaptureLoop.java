/*
 * Captures packets from one network interface, with a filter, and adds each one to the packet
 * table model as a row. capture() opens the handle and then blocks in the capture loop, where each
 * packet is built into a table item on a single-thread pool and handed to the Swing event thread.
 */
package com.welvitro.ready.logging;

import com.welvitro.ready.logging.table.PacketTableItem;
import com.welvitro.ready.logging.table.PacketsTableModel;

import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.pcap4j.core.PacketListener;
import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.PcapNetworkInterface;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Captures packets and adds a row to the packet table for each.
 */
public class TrafficCaptureLoop extends BaseLoop {
    private static final Logger logger = LoggerFactory.getLogger(TrafficCaptureLoop.class);

    private final PacketsTableModel tableModel;

    public TrafficCaptureLoop(PcapNetworkInterface networkInterface, PacketsTableModel tableModel, String filter) {
        super(networkInterface, filter);
        this.tableModel = tableModel;
    }

    @Override
    void capture() throws PcapNativeException {
        // Without an interface nothing is captured and the method returns at once, leaving the
        // handle and pool untouched.
        if (networkInterface == null) {
            return;
        }
        // The handle must be open before the listener reads its timestamp.
        initializeHandle();
        pool = Executors.newSingleThreadExecutor();
        PacketListener listener = packet -> {
            PacketTableItem item = PacketsUtils.buildPacketTableItem(packet.length(), handle.getTimestamp(), packet);
            // Table rows change only on the event thread; the item is built first, so the packet
            // work stays on the listener's thread.
            SwingUtilities.invokeLater(() -> tableModel.addPacketTableItem(item));
        };
        try {
            // A count of -1 loops until breakLoop is called, which ends it with an
            // InterruptedException.
            handle.loop(-1, listener, pool);
        } catch (InterruptedException ignored) {
        } catch (Exception e) {
            // Any other failure ends the capture after it is logged; it is not rethrown, so the
            // caller sees a normal return.
            logger.error("Traffic capture stopped", e);
        }
    }
}
