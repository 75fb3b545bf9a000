package renneren;

import com.sun.jdi.Mirror;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * MemoriaTreeNodo
 * Para los nodos de los Jtree de memoria
 * Cada Nodo tiene un Mirror, por si se le necesita
 */
public abstract class MemoriaTreeNodo extends DefaultMutableTreeNode {

	private Mirror mirror;
	public MemoriaTreeNodo(Mirror m) {
		mirror = m;
	}
	
	public Mirror getMirror(){
		return mirror;
	}	
	
	/**
	 * Must return true only for nodes that implement MemoriaTreeNodoExpansible, because
	 * arbol_treeWillExpand casts on it.
	 */
	abstract boolean esExpansible();
	abstract boolean esModificable();
}
