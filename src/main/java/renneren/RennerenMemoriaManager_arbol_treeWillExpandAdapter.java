/*
 * Lets a JTree's will-expand notifications reach the manager, whose handler can load a node's
 * children before it opens; collapse does nothing and is never vetoed.
 */
package renneren;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Sends will-expand events to RennerenMemoriaManager.arbol_treeWillExpand.
 */
class RennerenMemoriaManager_arbol_treeWillExpandAdapter implements TreeWillExpandListener {
	
	RennerenMemoriaManager adaptee;
	
	RennerenMemoriaManager_arbol_treeWillExpandAdapter(RennerenMemoriaManager adaptee){
		this.adaptee = adaptee;
	}
	
	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		adaptee.arbol_treeWillExpand(e);
	}
	
	public void treeWillCollapse(TreeExpansionEvent e) {}
}
