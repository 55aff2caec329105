/*
 * Builds the ordered category map behind the add-assertion dialog from the registry's available
 * factories. It makes a recently used set from the handler's names, a recommended set of entries
 * the assertable can take, and one sorted set per factory category. The two leading sets come
 * first, then the fixed category order, then the remaining categories alphabetically, and
 * Miscellaneous last.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionFactory;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.testsuite.Assertable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Groups the available assertion types into the categories of the add-assertion dialog:
 * "Recently used" and "Recommended" first, then the known categories in a fixed order, then any
 * other category by name.
 */
public final class AssertionCategoryMapping {
    public static final String RECENTLY_USED = "Recently used";
    public static final String RECOMMENDED = "Recommended";
    public static final String PROPERTY_CONTENT = "Property Content";
    public static final String STATUS = "Compliance, Status and Standards";
    public static final String SCRIPT = "Script";
    public static final String SLA = "SLA";
    public static final String SECURITY = "Security";
    public static final String MISCELLANEOUS = "Miscellaneous";

    /**
     * Known categories in display order; any other category name goes after them, sorted
     * alphabetically.
     */
    private static final String[] CATEGORY_ORDER = {PROPERTY_CONTENT, STATUS, SCRIPT, SLA, SECURITY};

    private AssertionCategoryMapping() {
    }

    /**
     * The categories with their assertion entries. Categories without entries are left out,
     * except the two leading ones, which are always listed. A null assertable gets no
     * "Recommended" entries.
     */
    public static Map<String, SortedSet<AssertionListEntry>> getCategoriesAssertionsMap(Assertable assertable,
                                                                                       RecentAssertionHandler recentAssertionHandler) {
        List<TestAssertionFactory> factories = TestAssertionRegistry.getInstance().getAvailableFactories();

        SortedSet<AssertionListEntry> recent = new TreeSet<>();
        // Each recent name is matched against every factory label; names with no matching factory
        // are skipped, and duplicates collapse because the set is sorted, so the order is the
        // entries' sort order, not recency.
        for (String name : recentAssertionHandler.get()) {
            for (TestAssertionFactory factory : factories) {
                if (factory.getAssertionLabel().equals(name)) {
                    recent.add(factory.getAssertionListEntry());
                }
            }
        }

        SortedSet<AssertionListEntry> recommended = new TreeSet<>();
        // A TreeMap sorts category names, which gives the alphabetical order of the leftover
        // categories below.
        Map<String, SortedSet<AssertionListEntry>> byCategory = new TreeMap<>();
        for (TestAssertionFactory factory : factories) {
            AssertionListEntry entry = factory.getAssertionListEntry();
            if (entry == null) {
                continue;
            }
            // An entry is recommended only when it is flagged as recommended and its factory can
            // assert the given non-null assertable; it still also appears under its own category.
            if (entry.isRecommended() && assertable != null && factory.canAssert(assertable)) {
                recommended.add(entry);
            }
            // Factories with no category are filed under Miscellaneous.
            String category = factory.getCategory() == null ? MISCELLANEOUS : factory.getCategory();
            byCategory.computeIfAbsent(category, key -> new TreeSet<>()).add(entry);
        }

        Map<String, SortedSet<AssertionListEntry>> result = new LinkedHashMap<>();
        result.put(RECENTLY_USED, recent);
        result.put(RECOMMENDED, recommended);
        for (String category : CATEGORY_ORDER) {
            // Each known category is removed from the sorted map, so the loop over leftovers below
            // does not list it twice; known categories with no entries are skipped.
            SortedSet<AssertionListEntry> entries = byCategory.remove(category);
            if (entries != null) {
                result.put(category, entries);
            }
        }
        List<String> others = new ArrayList<>(byCategory.keySet());
        // Miscellaneous is held back to go last whatever its alphabetical place: for example,
        // leftovers "JMS", "Miscellaneous" and "XPath" come out as JMS, XPath, Miscellaneous.
        others.remove(MISCELLANEOUS);
        for (String category : others) {
            result.put(category, byCategory.get(category));
        }
        if (byCategory.containsKey(MISCELLANEOUS)) {
            result.put(MISCELLANEOUS, byCategory.get(MISCELLANEOUS));
        }
        return result;
    }
}
