/*
 * Base for a background thread that captures live traffic on one network interface through a pcap
 * handle. A subclass implements capture(), which is expected to call initializeHandle() to open
 * the handle in promiscuous mode and install a BPF filter, and then run its own loop on the shared
 * handle. run() executes capture() and logs native failures. interrupt() breaks that loop and
 * closes the handle before interrupting the thread.
 */
package com.welvitro.ready.logging;

import com.eviware.soapui.support.MessageSupport;

import java.util.concurrent.ExecutorService;

import org.pcap4j.core.BpfProgram;
import org.pcap4j.core.NotOpenException;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNativeException;
import org.pcap4j.core.PcapNetworkInterface;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseLoop extends Thread {
    private final static Logger logger = LoggerFactory.getLogger(BaseLoop.class);
    private final static MessageSupport messages = MessageSupport.getMessages(BaseLoop.class);

    private static final int SNAPLEN = 65536;
    public static final String ALL_FILTER = "All";

    protected PcapNetworkInterface networkInterface;
    protected PcapHandle handle;
    protected ExecutorService pool;
    protected String filter;

    public BaseLoop(PcapNetworkInterface networkInterface, String filter) {
        this.networkInterface = networkInterface;
        // Choosing "All" leaves filter null, so initializeHandle falls back to capturing all TCP
        // traffic instead of one host.
        if(!filter.equals(ALL_FILTER)) {
            this.filter = filter;
        }
    }

    abstract void capture() throws PcapNativeException;

    /**
     * breakLoop runs first so a blocked loop returns, then the optional pool is shut down, and
     * only then is the handle closed.
     */
    private void closeHandle() {
        try {
            handle.breakLoop();
        } catch (NotOpenException e) {
            logger.error(messages.get("BaseLoop.Exception"), e);
        }

        if(pool != null) {
            pool.shutdown();
        }

        handle.close();
    }

    protected void initializeHandle() throws PcapNativeException {
        // Snapshot length is 65536 bytes per packet, with a 10 ms read timeout.
        handle = networkInterface.openLive(SNAPLEN, PcapNetworkInterface.PromiscuousMode.PROMISCUOUS, 10);

        try {
            // A chosen host such as "myhost" becomes the BPF expression "host myhost", and a null
            // filter becomes "tcp".
            String filterExp = filter != null ? "host " + filter : "tcp";
            handle.setFilter(filterExp, BpfProgram.BpfCompileMode.OPTIMIZE);
        } catch (NotOpenException e) {
            logger.error(messages.get("BaseLoop.Exception"), e);
        }

    }

    @Override
    public void run() {
        try {
            capture();
        } catch (PcapNativeException e) {
            logger.error(messages.get("BaseLoop.Exception"), e);
        }
    }

    @Override
    public void interrupt() {
        // The handle is closed before the thread is interrupted so the native capture loop stops.
        closeHandle();
        super.interrupt();
    }
}
