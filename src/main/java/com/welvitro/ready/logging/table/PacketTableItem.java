/*
 * Holds one captured packet with the text shown in its table row: timestamp, source, destination,
 * protocol and length, plus optional decoded HTTP text. Each field is set once in the constructor
 * and only read afterwards, and toString renders the raw packet, adding the decoded text when
 * there is some.
 */
package com.welvitro.ready.logging.table;

import org.pcap4j.packet.Packet;

public class PacketTableItem {

    private final String timestamp;
    private final String source;
    private final String destination;
    private final String protocol;
    private final Integer length;
    private final Packet packet;
    private final String httpContent;


    public PacketTableItem(Packet packet, String source, String destination, String protocol, Integer length, String timestamp, String httpContent) {
        this.timestamp = timestamp;
        this.source = source;
        this.destination = destination;
        this.protocol = protocol;
        this.length = length;
        this.packet = packet;
        this.httpContent = httpContent;
    }


    public String getTimestamp() {
        return timestamp;
    }

    public String getSource() {
        return source;
    }

    public String getDestination() {
        return destination;
    }

    public String getProtocol() {
        return protocol;
    }

    public Integer getLength() {
        return length;
    }

    public Packet getPacket() {
        return packet;
    }

    public String getHttpContent() {
        return httpContent;
    }

    @Override
    public String toString() {
        // A null httpContent means nothing was decoded, so only the packet's own text is returned.
        // Otherwise the decoded text follows a marker line and a blank line.
        if(httpContent != null){
            return packet.toString() + "\n" + "[Decoded HEX] " + "\n\n" + httpContent;
        } else {
            return packet.toString();
        }

    }


}
