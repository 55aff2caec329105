/*
 * Wraps an internal XML merge node for display, using the current mode to pick the ours, theirs or
 * result side for the name, the value and the config parent. toString turns these into a tree
 * label of the form "name: 'value'". The value is shortened, and it is masked when the name or the
 * enclosing Property element marks it as a password. Container nodes show only their name.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui;

import com.eviware.soapui.model.support.TestPropertyUtils;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.MergeTreeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal.ConfigTreeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal.InternalXmlTreeNode;

import org.apache.commons.lang3.StringUtils;

public class XmlUITreeNode extends BaseUIMergeTreeNode<InternalXmlTreeNode> implements MergeTreeNode {
    /**
     * Label values are truncated to one less than this, i.e. a limit of 69 characters.
     */
    private static final int MAX_DISPLAY_LENGTH = 70;
    private static final int DEFAULT_LEVEL = 1;

    public XmlUITreeNode(InternalXmlTreeNode node) {
        super(node);
    }

    @Override
    public String toString() {
        // defaultString turns a null name, such as when no mode is set, into "" so the emptiness
        // test and the format never see null.
        String name = StringUtils.defaultString(getName());
        if (isContainerNode()) {
            return name;
        }
        // getValue returns null without a mode, so the value is defaulted to "" before truncation.
        String displayedValue = com.eviware.soapui.support.StringUtils.truncate(StringUtils.defaultString(getDisplayedValue(shouldHideValue())),
                MAX_DISPLAY_LENGTH - 1);
        // A node with neither name nor value gets a null label; otherwise a name "password" with a
        // hidden value reads "password: '**************'".
        return name.isEmpty() && displayedValue.isEmpty() ? null : String.format("%s: '%s'", name, displayedValue);
    }

    public String getDisplayedValue(boolean hide) {
        // The mask is a fixed string, so its length does not depend on the real value.
        return hide ? "**************" : getValue();
    }

    public boolean shouldHideValue() {
        // The name is lower-cased before the password test, and the value is checked for blankness
        // first.
        return isSensitiveValue(StringUtils.defaultString(getName()).toLowerCase(), getValue());
    }

    // A value is hidden if its own name marks it as a password, or if it is the value of a password property
    private boolean isSensitiveValue(String name, String value) {
        // Blank values are never masked, whatever the name.
        if (StringUtils.isBlank(value)) {
            return false;
        } else {
            ConfigTreeNode parent = getConfigParent();
            // The parent's label is lower-cased for the password test; a missing parent gives "".
            String parentName = parent == null ? "" : StringUtils.defaultString(parent.toString()).toLowerCase();
            // A node named "value" is masked only when its parent exists, has the Java property
            // name "Property", and has a label that is itself a password property name.
            if (!TestPropertyUtils.isPasswordProperty(name) && (!"value".equals(name) || parent == null || !"Property".equals(parent.getJavaPropertyName()) || !TestPropertyUtils.isPasswordProperty(parentName))) {
                return false;
            } else {
                return true;
            }
        }
    }

    public String getName() {
        // The name is the toString of the config node on the side chosen by the mode, or null when
        // there is no mode or that side is absent.
        UITreeNode.Mode mode = getMode();
        if (mode != null) {
            switch (mode) {
                case OURS:
                    return node.getOurs() == null ? null
                            : node.getOurs().toString();
                case THEIRS:
                    return node.getTheirs() == null ? null
                            : node.getTheirs().toString();
                case RESULT:
                    return node.getResult() == null ? null
                            : node.getResult().toString();
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public String getValue() {
        // Values come straight from the internal node's per-side value, so a side missing in the
        // merge yields whatever that accessor returns.
        UITreeNode.Mode mode = getMode();
        if (mode == null) {
            return null;
        }

        switch (mode) {
            case OURS:
                return node.getOursValue();
            case THEIRS:
                return node.getTheirsValue();
            case RESULT:
                return node.getResultValue();
            default:
                return null;
        }
    }

    /**
     * Follows the same side selection as getName, so the parent checked by isSensitiveValue always
     * belongs to the side being shown.
     */
    private ConfigTreeNode getConfigParent() {
        UITreeNode.Mode mode = getMode();
        if (mode != null) {
            switch (mode) {
                case OURS:
                    return node.getOurs() == null ? null
                            : node.getOurs().getParent();
                case THEIRS:
                    return node.getTheirs() == null ? null
                            : node.getTheirs().getParent();
                case RESULT:
                    return node.getResult() == null ? null
                            : node.getResult().getParent();
                default:
                    break;
            }
        }
        return null;
    }
}
