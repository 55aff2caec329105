/*
 * Wraps a signature config and keeps the config itself together with sorted views of its parts.
 * The constructor sorts headers and query parameters by name using the two inner comparators. It
 * turns each body item into an AttributeSortedBodyItem tree, which orders itself and its children.
 * All views are built once in the constructor, so later changes to the config do not appear in
 * them.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureQueryModelConfig;

import java.util.Comparator;
import java.util.TreeSet;

public class AttributeSortedSignature {
    private TreeSet<ConditionalMatchSignatureHeaderModelConfig> sortedHeaders;
    private TreeSet<ConditionalMatchSignatureQueryModelConfig> sortedQueries;
    private TreeSet<AttributeSortedBodyItem> sortedBodyItems;
    private ConditionalMatchSignatureModelConfig signature;

    class QueryModelConfigComparator implements Comparator<ConditionalMatchSignatureQueryModelConfig> {
        @Override
        public int compare(ConditionalMatchSignatureQueryModelConfig header1, ConditionalMatchSignatureQueryModelConfig header2) {
            return header1.getName().compareTo(header2.getName());
        }
    }

    class HeaderModelConfigComparator implements Comparator<ConditionalMatchSignatureHeaderModelConfig> {
        @Override
        public int compare(ConditionalMatchSignatureHeaderModelConfig header1, ConditionalMatchSignatureHeaderModelConfig header2) {
            return header1.getName().compareTo(header2.getName());
        }
    }

    /**
     * Entries in the header, query or body lists that share a name compare equal, and only the
     * first of each is kept.
     */
    public AttributeSortedSignature(ConditionalMatchSignatureModelConfig signature) {
        this.signature = signature;
        sortedHeaders = new TreeSet<>(new HeaderModelConfigComparator());
        sortedHeaders.addAll(signature.getHeaderList());
        sortedQueries = new TreeSet<>(new QueryModelConfigComparator());
        sortedQueries.addAll(signature.getQueryList());
        sortedBodyItems = new TreeSet<>();
        signature.getBodyItemList()
                .forEach(bodyItem -> sortedBodyItems.add(new AttributeSortedBodyItem(bodyItem)));

    }

    public TreeSet<ConditionalMatchSignatureHeaderModelConfig> getSortedHeaders() {
        return sortedHeaders;
    }

    public TreeSet<ConditionalMatchSignatureQueryModelConfig> getSortedQueries() {
        return sortedQueries;
    }

    public TreeSet<AttributeSortedBodyItem> getSortedBodyItems() {
        return sortedBodyItems;
    }

    public ConditionalMatchSignatureModelConfig getSignature() {
        return signature;
    }
}
