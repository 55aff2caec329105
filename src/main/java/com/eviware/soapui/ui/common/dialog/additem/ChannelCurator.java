package com.eviware.soapui.ui.common.dialog.additem;

/**
 * Knows the channels of a service, so that the manage resources dialog can refuse invalid channel
 * names and channels or channel operations the service already has.
 */
public interface ChannelCurator {

    boolean isValidChannelName(String channelName);

    boolean containsChannel(String channelName);

    boolean containsChannelItem(String channelName, String item);
}
