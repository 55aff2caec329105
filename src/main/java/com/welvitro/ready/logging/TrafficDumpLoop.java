/*
 * Capture thread that writes matching packets to a pcap file under the user's .readyapi/logs
 * directory instead of showing them. The file name is fixed when the thread is built. capture()
 * opens the handle through BaseLoop, opens a dumper on it and loops until interrupt() breaks the
 * loop.
 */
package com.welvitro.ready.logging;

import com.eviware.soapui.support.MessageSupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.pcap4j.core.PcapDumper;
import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.PcapNetworkInterface;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficDumpLoop extends BaseLoop {
    private static final String DUMP_DIR = System.getProperty("user.home") + File.separator + ".readyapi" + File.separator + "logs";
    private final static Logger logger = LoggerFactory.getLogger(TrafficDumpLoop.class);
    private final static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private final static MessageSupport messages = MessageSupport.getMessages(TrafficDumpLoop.class);

    private final String dumpFilePath;

    public TrafficDumpLoop(PcapNetworkInterface pni, String filter) {
        super(pni, filter);
        // The name is "traffic-dump-" followed by year-month-day-hour-minute-second at
        // construction time and ".pcap".
        this.dumpFilePath = DUMP_DIR  + File.separator + "traffic-dump-" + fileNameFormat.format(new Date()) + ".pcap";
    }

    @Override
    protected void capture() throws PcapNativeException {
        // With no interface, the thread ends without opening a handle.
        if (networkInterface == null) {
            return;
        }

        initializeHandle();

        try {
            final PcapDumper dumper = handle.dumpOpen(dumpFilePath);
            // A count of -1 loops with no packet limit and passes each packet to the dumper. The
            // InterruptedException that follows breakLoop is the normal stop and is ignored, while
            // any other failure is logged.
            handle.loop(-1, dumper);
        } catch (InterruptedException ignored) {
        } catch (Exception e) {
            logger.error(messages.get("TrafficDumpLoop.Exception"), e);
        }

    }
}
