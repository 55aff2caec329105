/*
 * A message that carries the virtualization servers that were found, each wrapped as a
 * VirtServerInfo holding only its URL; the list is stored and returned as given.
 */
package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

import java.util.List;

/**
 * The virtualization servers that were found.
 */
public class AvailableVirtServersMessage implements ReadyApiMessage {
    private final List<VirtServerInfo> serverList;

    public AvailableVirtServersMessage(List<VirtServerInfo> serverList) {
        this.serverList = serverList;
    }

    public List<VirtServerInfo> getServerList() {
        return serverList;
    }

    public static class VirtServerInfo {
        private final String url;

        public VirtServerInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
