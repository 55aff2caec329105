/*
 * A SwingX tree-table model that shows an assertion test step's entries in four columns. The root
 * node wraps the step and holds one child per entry, and group entries build their child nodes
 * recursively. A shared entry listener, registered on the step, on every node's entry and on every
 * group assertion, inserts, refreshes or removes nodes, finding them with a depth-first search. A
 * suite listener rebuilds the whole tree when a step is moved. release detaches the step and suite
 * listeners.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions.support;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionEntryListener;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStep;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class AssertionTestStepTreeModel
    extends DefaultTreeTableModel
{

   private AssertionTestStepTreeNode rootNode;
   private String[] columnNames = {"Assertion", "Source", "Property", "Message"};
   public static final Class<?> hierarchicalColumnClass = TreeTableModel.class;
   private AssertionTestStep testStep;

   public AssertionTestStepTreeModel( AssertionTestStep testStep )
   {
      rootNode = new AssertionTestStepTreeNode( testStep );
      setRoot( rootNode );
      this.testStep = testStep;
      // entryListener is already set here, because field initializers run before the rest of the
      // constructor body. The root node built above also relies on this when it registers group
      // assertions with it.
      this.testStep.addAssertionTestStepListener( entryListener );
      this.testStep.getTestCase().getTestSuite().addTestSuiteListener( suiteListener );
   }

   InternalAssertionEntryListener entryListener = new InternalAssertionEntryListener();

   InternalTestSuiteListener suiteListener = new InternalTestSuiteListener();

   /**
    * Returning TreeTableModel.class for column 0 marks it as the column that draws the tree.
    */
   @Override
   public Class<?> getColumnClass( int column )
   {
      // the first column holds the tree hierarchy
      return column == 0 ? hierarchicalColumnClass : AssertionEntryTreeNode.class;
   }

   public int getColumnCount()
   {
      return columnNames.length;
   }

   @Override
   public String getColumnName( int column )
   {
      return columnNames[column];
   }


   @Override
   public Object getValueAt( Object node, int column )
   {

      // The root row shows no values; every other node is cast to AssertionEntryTreeNode.
      if( !rootNode.equals( node ) )
      {
         AssertionEntry assertionEntry = ( (AssertionEntryTreeNode)node ).getAssertionEntry();
         switch( column )
         {
            case 0:
               return assertionEntry.getAssertionName();
            case 1:
               return assertionEntry.getSourceName();
            case 2:
               // The placeholder property used by the source dialog is shown as an empty cell.
               return !"<Select Property>".equals( assertionEntry.getPropertyName() ) ? assertionEntry.getPropertyName()
                  : "";
            case 3:
               // The checks run in order: a disabled source step wins, then UNKNOWN status shows
               // on its own. A group with status S, 2 failed and 3 passed children reads "S - 2
               // failed, 3 valid.". Any other entry shows its status followed directly by its
               // error details.
               if( assertionEntry.getSource() instanceof TestStep && ( (TestStep)assertionEntry.getSource() ).isDisabled() )
               {
                  return "Source Disabled";
               }
               else if( assertionEntry.getStatus() == Assertable.AssertionStatus.UNKNOWN )
               {
                  return assertionEntry.getStatus();
               }
               else if( assertionEntry.isGroup() )
               {
                  return assertionEntry.getStatus() + " - "
                     + ( (GroupAssertion)assertionEntry.getAssertion() ).getNumberOfFailedAssertions() + " failed, "
                     + ( (GroupAssertion)assertionEntry.getAssertion() ).getNumberOfPassedAssertions() + " valid.";
               }
               else
               {
                  return assertionEntry.getStatus() + assertionEntry.getErrorDetails();
               }
         }
      }
      return null;
   }

   @Override
   public boolean isCellEditable( Object node, int column )
   {
      return false;
   }

   public void insertAssertionEntryNode( DefaultMutableTreeTableNode node, DefaultMutableTreeTableNode parentNode )
   {
      parentNode.add( node );

      // When the root gets its first child, a full structure change is fired instead of a
      // child-added event.
      if( parentNode.equals( rootNode ) && rootNode.getChildCount() == 1 )
         nodeStructureChanged( rootNode );
      else
         modelSupport.fireChildAdded( new TreePath( getPathToRoot( parentNode ) ), parentNode.getIndex( node ), node );
   }

   public void removeAssertionEntryNode( DefaultMutableTreeTableNode node )
   {
      removeNodeFromParent( node );
   }

   public void updateAssertionTestStepNode()
   {
      nodeStructureChanged( rootNode );
   }

   public class AssertionTestStepTreeNode
       extends DefaultMutableTreeTableNode
   {

      private AssertionTestStep testStep;

      public AssertionTestStepTreeNode( AssertionTestStep testStep )
      {
         super( testStep, true );
         this.testStep = testStep;

         for( AssertionEntry assertionEntry : testStep.getAssertionEntryList() )
         {
            AssertionEntryTreeNode node = new AssertionEntryTreeNode( assertionEntry );
            add( node );
         }
      }
   }

   /**
    * Name, step name, property name and status are copied from the entry by createChildNodes,
    * which runs in the constructor. getValueAt reads the live entry instead of these copies.
    */
   public class AssertionEntryTreeNode
       extends DefaultMutableTreeTableNode
   {

      private String propertyName;
      private String status;
      private boolean leaf;
      private String name;
      private String stepName;
      InternalAssertionEntryListener nodeListener;
      private AssertionEntry assertionEntry;

      public AssertionEntryTreeNode( AssertionEntry entry )
      {
         super( entry );
         nodeListener = new InternalAssertionEntryListener();
         this.assertionEntry = entry;
         createChildNodes( assertionEntry );
         // Each node registers its own listener on its entry. A group node also registers the
         // model's shared entryListener on its GroupAssertion, so entries added to the group are
         // inserted under its node.
         assertionEntry.addAssertionEntryListener( nodeListener );
         if( entry.isGroup() )
         {
            ( (GroupAssertion)entry.getAssertion() ).addAssertionEntryListener( AssertionTestStepTreeModel.this.entryListener );
         }
      }

      /**
       * A group node allows children and builds one child node per child entry, recursing into
       * nested groups. A leaf also stores the source and property names.
       */
      public void createChildNodes( AssertionEntry assert1 )
      {
         if( assert1.isGroup() )
         {
            leaf = false;
            setAllowsChildren( true );
            name = assert1.getAssertionName();
            if( assert1.getChildCount() > 0 )
            {
               for( AssertionEntry assertionEntry : assert1.getChildList() )
               {
                  AssertionEntryTreeNode node = new AssertionEntryTreeNode( assertionEntry );
                  add( node );
               }
            }

         }
         else
         {
            setAllowsChildren( false );
            leaf = true;
            name = assert1.getAssertionName();
            this.stepName = assert1.getSourceName();
            this.propertyName = assert1.getPropertyName();
         }
         this.status = assert1.getStatus().toString();
      }

      public String getName()
      {
         return name;
      }

      public String getStepName()
      {
         return stepName;
      }

      public String getPropertyName()
      {
         return propertyName;
      }

      public String getStatus()
      {
         return status;
      }

      @Override
      public boolean isLeaf()
      {
         return leaf;
      }

      public AssertionEntry getAssertionEntry()
      {
         return (AssertionEntry)getUserObject();
      }

      public void release()
      {
         // Removes only this node's entry listener; the group registration made in the constructor
         // is left in place.
         assertionEntry.removeAssertionEntryListener( nodeListener );
      }
   }

   private class InternalAssertionEntryListener
       implements AssertionEntryListener
   {

      public void assertionEntryAdded( AssertionEntry assertionEntry, AssertionEntryMarker entryGroup )
      {
         AssertionEntryTreeNode assertionEntryNode = new AssertionEntryTreeNode( assertionEntry );
         // Entries added to a group go under that group's node, found by searching the tree. All
         // others go under the root.
         if( entryGroup instanceof AssertionEntry )
            insertAssertionEntryNode( assertionEntryNode, getAssertionEntryNodeByEntry( (AssertionEntry)entryGroup ) );
         else
         {
            insertAssertionEntryNode( assertionEntryNode, (DefaultMutableTreeTableNode)getRoot() );
         }
      }

      public void assertionEntryChanged( AssertionEntry assertionEntry )
      {
         // nodeStructureChanged ignores a null node, so changes to entries that have no node are
         // dropped.
         AssertionEntryTreeNode assertionEntryNode = getAssertionEntryNodeByEntry( assertionEntry );
         nodeStructureChanged( assertionEntryNode );
      }

      public void assertionEntryRemoved( AssertionEntry assertionEntry, AssertionEntryMarker entryGroup )
      {
         AssertionEntryTreeNode assertionEntryNode = getAssertionEntryNodeByEntry( assertionEntry );
         if( assertionEntryNode != null )
            removeAssertionEntryNode( assertionEntryNode );
      }
   }

   /**
    * Depth-first search: each child of the root is compared with the entry, then its subtree is
    * searched through findChildNodeByEntry. Returns null when no node matches.
    */
   public AssertionEntryTreeNode getAssertionEntryNodeByEntry( AssertionEntry assertionEntry )
   {
      AssertionEntryTreeNode found = null;
      for( int i = 0; i < rootNode.getChildCount(); i++ )
      {
         AssertionEntryTreeNode node = (AssertionEntryTreeNode)rootNode.getChildAt( i );
         if( node.isLeaf() )
         {
            if( node.getAssertionEntry().equals( assertionEntry ) )
            {
               return node;
            }
         }
         else
         {
            if( node.getAssertionEntry().equals( assertionEntry ) )
            {
               return node;
            }

            found = findChildNodeByEntry( assertionEntry, node );
            if( found != null )
            {
               return found;
            }
         }
      }
      return found;
   }

   private AssertionEntryTreeNode findChildNodeByEntry( AssertionEntry assertionEntry,
                                                        DefaultMutableTreeTableNode node )
   {
      AssertionEntryTreeNode found = null;
      for( int i = 0; i < node.getChildCount(); i++ )
      {
         AssertionEntryTreeNode childNode = (AssertionEntryTreeNode)node.getChildAt( i );
         if( childNode.isLeaf() )
         {
            if( childNode.getAssertionEntry().equals( assertionEntry ) )
            {
               return childNode;
            }
         }
         else
         {
            if( childNode.getAssertionEntry().equals( assertionEntry ) )
            {
               return childNode;
            }
            AssertionEntryTreeNode childFound = findChildNodeByEntry( assertionEntry, childNode );
            if( childFound != null )
            {
               return childFound;
            }
         }
      }
      return found;
   }

   public void release()
   {
      testStep.removeAssertionTestStepListener( entryListener );
      testStep.getTestCase().getTestSuite().removeTestSuiteListener( suiteListener );
   }

   private class InternalTestSuiteListener
       extends TestSuiteListenerAdapter
   {
      public void testStepMoved( TestStep step, int fromIndex, int toIndex )
      {
         // The step is looked up again by its name in the test case, and the whole tree is rebuilt
         // from that step under a new root.
         AssertionTestStep movedTestStep = (AssertionTestStep)testStep.getTestCase().
             getTestStepByName( testStep.getName() );

         rootNode = new AssertionTestStepTreeNode( movedTestStep );

         setRoot( rootNode );
         nodeStructureChanged( rootNode );
      }
   }

   public void nodeStructureChanged( DefaultMutableTreeTableNode node )
   {
      // Fires a structure change for the path from the root to the node, and does nothing for
      // null.
      if( node != null )
         this.modelSupport.fireTreeStructureChanged( new TreePath( getPathToRoot( node ) ) );
   }

}
