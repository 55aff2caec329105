package com.eviware.soapui.support;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts for a class, read from the "messages" resource bundle of its package. A key that has
 * no text there stands for itself.
 */
public class MessageSupport {
    private final ResourceBundle bundle;

    public MessageSupport(Class<?> clazz) {
        ResourceBundle found;
        try {
            found = ResourceBundle.getBundle(clazz.getPackageName() + ".messages", java.util.Locale.getDefault(),
                    clazz.getClassLoader());
        } catch (MissingResourceException e) {
            found = null;
        }
        bundle = found;
    }

    public static MessageSupport getMessages(Class<?> clazz) {
        return new MessageSupport(clazz);
    }

    public static String get(Class<?> clazz, String key) {
        return getMessages(clazz).get(key);
    }

    public String get(String key) {
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return key;
    }

    /**
     * The text for the key with {0}, {1}, ... replaced by the given arguments.
     */
    public String get(String key, Object... args) {
        return MessageFormat.format(get(key), args);
    }
}
