package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview;

import java.util.List;

/**
 * View of related items in the items overview.
 *
 * @param type                  type of selected item.
 * @param selectedItemName      name of selected item.
 * @param conditionalMatchNames names of related conditional matches.
 * @param signatureNames        names of related signatures.
 * @param responseNames         names of related responses.
 */
public record ItemOverview(ItemOverviewType type, String selectedItemName, List<String> conditionalMatchNames,
                           List<String> signatureNames, List<String> responseNames) {
}
