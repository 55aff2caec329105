/*
 * Turns one captured packet into a table row. It reads source and destination from the IPv4 header
 * and appends the TCP ports when present. The protocol becomes TCP, or HTTP when either port is 80
 * and there is a payload, which is then decoded as UTF-8. Packets without an IPv4 layer keep
 * "Unknown" for address and protocol.
 */
package com.welvitro.ready.logging;

import com.welvitro.ready.logging.table.PacketTableItem;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;

import org.pcap4j.packet.IpV4Packet;
import org.pcap4j.packet.Packet;
import org.pcap4j.packet.TcpPacket;

public class PacketsUtils {
    public static final String TCP = "TCP";
    public static final String HTTP = "HTTP";
    public static final String UNKNOWN = "Unknown";
    public static final String HTTP_PORT = "80";

    public static PacketTableItem buildPacketTableItem(Integer length, Timestamp time, Packet packet) {
        String source = UNKNOWN;
        String destination = UNKNOWN;
        String protocol = UNKNOWN;
        String httpContent = null;

        IpV4Packet ipPacket = packet.get(IpV4Packet.class);
        if (ipPacket != null && ipPacket.getHeader() != null) {
            source = ipPacket.getHeader().getSrcAddr().toString();
            destination = ipPacket.getHeader().getDstAddr().toString();

            TcpPacket tcpPacket = ipPacket.get(TcpPacket.class);
            if (tcpPacket != null) {
                protocol = TCP;

                String sourcePort = tcpPacket.getHeader().getSrcPort().valueAsString();
                source += ":" + sourcePort;

                String destinationPort = tcpPacket.getHeader().getDstPort().valueAsString();
                destination += ":" + destinationPort;

                // Ports are compared as decimal strings: source 80 with destination 51234 counts
                // as HTTP, and a port-80 segment with no payload stays TCP.
                if ((sourcePort.equals(HTTP_PORT) || destinationPort.equals(HTTP_PORT)) && tcpPacket.getPayload() != null) {
                    httpContent = new String(tcpPacket.getPayload().getRawData(), StandardCharsets.UTF_8);
                    protocol = HTTP;
                }
            }
        }

        // The time column is the Timestamp's toString() text, and the content stays null for
        // anything not labelled HTTP.
        return new PacketTableItem(packet, source, destination, protocol, length, time.toString(), httpContent);
    }
}
