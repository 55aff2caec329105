package com.eviware.soapui.support;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.Collection;

/**
 * Makes names for new model items that no sibling has yet.
 */
public class ModelItemNamer {

    public enum NumberSuffixStrategy {
        /**
         * "Name 1", "Name 2", ...: the first free number is always added.
         */
        SUFFIX_ALWAYS,
        /**
         * The name itself when it is free, else the first free "Name 2", "Name 3", ...
         */
        SUFFIX_WHEN_CONFLICT_FOUND
    }

    public static String createName(String baseName, Collection<?> items) {
        return createName(baseName, items, NumberSuffixStrategy.SUFFIX_ALWAYS);
    }

    public static String createName(String baseName, Collection<?> items, NumberSuffixStrategy strategy) {
        if (strategy == NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND && isUnique(baseName, items)) {
            return baseName;
        }
        int number = strategy == NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND ? 2 : 1;
        while (!isUnique(baseName + " " + number, items)) {
            number++;
        }
        return baseName + " " + number;
    }

    /**
     * The name itself when no child of the parent has it, else the first free "name 2", ...
     */
    public static String getUniqueName(String name, ModelItem parent) {
        return createName(name, parent.getChildren(), NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND);
    }

    public static String getUniqueProjectName(String name) {
        return createName(name, ApplicationEnvironment.getWorkspace().getProjectList(),
                NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND);
    }

    /**
     * True when none of the items (model items or names) has the name.
     */
    public static boolean isUnique(String name, Collection<?> items) {
        for (Object item : items) {
            String itemName = item instanceof ModelItem ? ((ModelItem) item).getName() : String.valueOf(item);
            if (name.equals(itemName)) {
                return false;
            }
        }
        return true;
    }
}
