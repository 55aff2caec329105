package com.welvitro.ready.util;

import java.util.List;

import org.apache.xmlbeans.XmlObject;

/**
 * Reorders the elements of XmlBeans lists. Such lists are backed by the XML document and set()
 * copies the content it is given, so elements are moved as copies.
 */
public class XmlBeansUtils {

    @SuppressWarnings("unchecked")
    public static <T extends XmlObject> void swapListElements(List<T> list, int first, int second) {
        T firstCopy = (T) list.get(first).copy();
        T secondCopy = (T) list.get(second).copy();
        list.set(first, secondCopy);
        list.set(second, firstCopy);
    }

    /**
     * Moves the element to the start; the elements before it each move one place down.
     */
    public static <T extends XmlObject> void moveToTop(List<T> list, int index) {
        for (int i = index; i > 0; i--) {
            swapListElements(list, i, i - 1);
        }
    }

    /**
     * Moves the element to the end; the elements after it each move one place up.
     */
    public static <T extends XmlObject> void moveToBottom(List<T> list, int index) {
        for (int i = index; i < list.size() - 1; i++) {
            swapListElements(list, i, i + 1);
        }
    }
}
