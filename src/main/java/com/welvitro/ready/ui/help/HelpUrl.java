package com.welvitro.ready.ui.help;

/**
 * A link to a page of the online help: the page's path under the help site and the link text.
 */
public class HelpUrl {
    private final String url;
    private final String text;

    public HelpUrl(String url, String text) {
        this.url = url;
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
