/*
 * Collects the headers of a match DTO into a set ordered by header name, so they can be walked in
 * a fixed order. Headers that share a name compare equal, so only the first of them in the list is
 * kept.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchHeaderModelDto;
import com.eviware.soapui.model.conditionalMatching.matchers.dto.ConditionalMatchModelDto;

import java.util.Comparator;
import java.util.TreeSet;

public class AttributeSortedMatchHeaders {
    private TreeSet<ConditionalMatchHeaderModelDto> sortedHeaders = new TreeSet<>(new HeaderModelConfigComparator());

    /**
     * Orders headers by the string order of their names only; values play no part.
     */
    class HeaderModelConfigComparator implements Comparator<ConditionalMatchHeaderModelDto> {
        @Override
        public int compare(ConditionalMatchHeaderModelDto header1, ConditionalMatchHeaderModelDto header2) {
            return header1.name().compareTo(header2.name());
        }
    }

    public AttributeSortedMatchHeaders(ConditionalMatchModelDto match) {
        sortedHeaders.addAll(match.getHeaderList());
    }

    public TreeSet<ConditionalMatchHeaderModelDto> getSortedHeaders() {
        return sortedHeaders;
    }
}
