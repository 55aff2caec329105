// Stands in for the Confluent schema registry client's UrlList: the registry's base URLs, tried in turn.
package io.confluent.kafka.schemaregistry.client.rest.utils;

import java.util.ArrayList;
import java.util.List;

public class UrlList {

    private final List<String> urls = new ArrayList<>();
    private int index;

    /**
     * One URL or several separated by commas.
     */
    public UrlList(String urlString) {
        for (String url : urlString.split(",")) {
            if (!url.isBlank()) {
                urls.add(url.trim().replaceAll("/+$", ""));
            }
        }
    }

    public synchronized String current() {
        return urls.get(index);
    }

    /**
     * Moves on to the next URL after a failed call.
     */
    public synchronized void fail(String url) {
        if (url.equals(urls.get(index))) {
            index = (index + 1) % urls.size();
        }
    }

    public int size() {
        return urls.size();
    }
}
