/*
 * Builds merge tree models from two versions of a small project and a copy of the first, wraps
 * them in the three-tree panel, and reads the conflict rows from the panel's state manager. The
 * same row index picks matching nodes in the local, remote and result trees. The test uses this to
 * merge the remote host value and check how each tree's state follows.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.MergeState;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.XmlMergeTreeModelBuilder;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.XmlUITreeNode;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.tools.MergeConflictsDialogTools;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.ConflictsStateManager;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.TreeType;

import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.Test;

/**
 * The three trees of the merge conflicts dialog find the conflicting values of two versions of a
 * project, take the remote value into the result, and mask a password property's value.
 */
class TreesContentPanelTest {

    /**
     * Builds a project with a password and a host property, so two versions differ in exactly
     * these two values.
     */
    private static XmlObject project(String password, String host) throws Exception {
        return XmlObject.Factory.parse("<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"Shop\">"
                + "<con:properties>"
                + "<con:property><con:name>password</con:name><con:value>" + password + "</con:value></con:property>"
                + "<con:property><con:name>host</con:name><con:value>" + host + "</con:value></con:property>"
                + "</con:properties></con:soapui-project>");
    }

    @Test
    void mergesTheRemoteValueIntoTheResult() throws Exception {
        XmlObject ours = project("old-secret", "a.local");
        XmlObject theirs = project("new-secret", "b.local");
        // The third input is a copy of ours, so the result starts with the local values.
        var models = XmlMergeTreeModelBuilder.build(ours, theirs, ours.copy());
        TreesContentPanel panel = new TreesContentPanel(models.local(), models.result(), models.remote());
        ConflictsStateManager states = panel.getConflictsStateManager();

        List<Integer> conflictRows = states.getConflictsRowsSortedList();
        // Both property values differ between the versions, which gives two conflict rows, sorted
        // with the password row before the host row.
        assertEquals(2, conflictRows.size());

        XmlUITreeNode password = (XmlUITreeNode) panel.getTree(TreeType.RESULT).getObjectNode(conflictRows.get(0));
        // The password value is masked in the result tree instead of showing the secret.
        assertTrue(password.shouldHideValue());
        assertEquals("value: '**************'", password.toString());

        int hostRow = conflictRows.get(1);
        XmlUITreeNode remoteHost = (XmlUITreeNode) panel.getTree(TreeType.REMOTE).getObjectNode(hostRow);
        XmlUITreeNode resultHost = (XmlUITreeNode) panel.getTree(TreeType.RESULT).getObjectNode(hostRow);
        assertEquals("value: 'a.local'", resultHost.toString());

        // What the dialog does for "Merge & Next" from the remote side.
        remoteHost.resolve();
        // resolve comes first because the merge source tree is taken from the remote node's merge
        // state.
        states.mergeFrom(hostRow, MergeConflictsDialogTools.getMergeSourceTreeType(remoteHost.getMergeState()));

        assertEquals("value: 'b.local'", resultHost.toString());
        // After the merge, the host row's result comes from the remote tree.
        assertEquals(TreeType.REMOTE, states.getMergeResultType(hostRow));
        XmlUITreeNode localHost = (XmlUITreeNode) panel.getTree(TreeType.LOCAL).getObjectNode(hostRow);
        // The local node on the same row is marked THEIRS once the remote value has won, while the
        // unmerged password row below still reports RESULT.
        assertEquals(MergeState.THEIRS, localHost.getMergeState());
        assertEquals(TreeType.RESULT, states.getMergeResultType(conflictRows.get(0)));
    }
}
