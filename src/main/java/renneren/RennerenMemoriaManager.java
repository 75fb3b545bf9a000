package renneren;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.CharType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.FloatType;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.IntegerType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.event.LocatableEvent;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Builds the memory tree of the debugged VM with one node per thread, writes edited primitive
 * values back and prints the stop location to the console.
 */
public class RennerenMemoriaManager {
	
	private JTree memoriaTree;

	
	/**
	 * pre: true
	 * post: el JTree con la memoria se reconstruye   
	 */
	private void redibujarMemoria(){
		// Creamos el nodo raiz, es especial y contendra todos los nodos de cada thread
		DefaultMutableTreeNode raiz = 
			new DefaultMutableTreeNode("Threads");
		
		// Cogemos todos los Threads de la VM
		Iterator threadsIterator = 
			RennerenEntorno.getVirtualMachine().allThreads().iterator();
		
		// Numero de nodo-fila de cada nodo.
		int filaThreadActual = 0;
		// numThreads counts the threads added so far, so filaThreadActual ends as the current
		// thread's row while every thread node is collapsed, because row 0 is the root "Threads".
		int numThreads = 0;
		while(threadsIterator.hasNext()){
			// Simplemente para contar los nodos
			numThreads++;
			// Cogemos el Thread
			ThreadReference thread = (ThreadReference)threadsIterator.next();
			
			// Creamos un ThreadMemoriaTreeNodo
			ThreadMemoriaTreeNodo raizThread = new ThreadMemoriaTreeNodo(thread);
			
			// Si es el thread actual
			if (thread == RennerenEntorno.getThreadActual()){
				// Any failure while expanding is only printed, and the thread node is still added,
				// perhaps without children.
				try{
					// Expandimos la rama del Thread
					filaThreadActual = numThreads; // Al ser el thread actual hay que expandir dos nodos
					// Children are loaded before the JTree exists, so the expandPath calls below
					// already find them.
					raizThread.expandir();
					
			
					
					// Obtenemos sus hijos
					Enumeration enumeration = raizThread.children();
					
					// Si tiene hijos, expandimos el nodo correspondiente al stackframe actual
					if (enumeration.hasMoreElements()){
						// The first child is taken as the current stack frame. Any other node type
						// makes the cast throw, and the catch below handles it.
						StackFrameMemoriaTreeNodo nodoAExpandir = (StackFrameMemoriaTreeNodo)enumeration.nextElement();
						nodoAExpandir.expandir();						
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Lo anadimos
			raiz.add(raizThread);
		}
		
		// Creamos el JTree con el nodo raiz
		memoriaTree = new JTree(raiz);
		
		// Expandimos los nodos correspondientes calculados antes
		memoriaTree.expandPath(memoriaTree.getPathForRow(filaThreadActual));
		// Row filaThreadActual+1 is the first child of the expanded current thread. With the current
		// thread third, rows 3 and 4 are expanded. If no thread matched, rows 0 and 1 are expanded.
		// The listener is added after this, so these expansions never call expandir a second time.
		memoriaTree.expandPath(memoriaTree.getPathForRow(filaThreadActual+1));
		
		
		// Anadimos el listener a este arbol
		memoriaTree.addTreeWillExpandListener(new RennerenMemoriaManager_arbol_treeWillExpandAdapter(this));
		
	}
	
	/**
	 * pre: true
	 * post: devueve un JTree con toda la memoria actualizada
	 */
	public JTree getMemoriaTree(){
		// Each call builds a new JTree, and any tree returned earlier keeps its old nodes.
		redibujarMemoria();
		
		return memoriaTree;
	}
	
	/**
	 * pre: e tiene todos sus atributos validos
	 * post: muestra por la consola toda la informacion de 
	 * la situacion de parada: metodo, variables, this, etc.
	 */
	public void dibujarMemoriaTexto(LocatableEvent e){
		
	   try{
	   	// Para obtener el fichero correspondiente a la ejecucion
	       SourceMapper sourceMapper = new SourceMapper(Preferencias.CLASS_PATH);
	       File ficheroFuente = sourceMapper.sourceFile(e.location());
	       
	       
	       System.out.println("\tMetodo: " + e.location().method().name() +  
	                             " (" + e.location().method().declaringType().name() + ")"); 
	         
	       // frame(0) is the top frame. It needs the thread suspended, otherwise
	       // IncompatibleThreadStateException is thrown and caught below.
	       StackFrame frame = e.thread().frame(0);
	       // Si hay this mostrar sus campos
	       ObjectReference thisObject = frame.thisObject();
		   // thisObject is null in static and native methods, so no fields are printed there.
		   if (thisObject != null) {
		   		Iterator camposThis = 
		   			thisObject.referenceType().allFields().iterator();
		   		// Para cada campo del objeto this
		   		while((camposThis != null) && (camposThis.hasNext())){
		   			// Stockemos el campo
		   			Field campo = (Field)camposThis.next();
		   			// Imprimimos su informacion
		   			System.out.println("\tthis." + campo.name() + " = " + 
		   							   frame.thisObject().getValue(campo));
		   		}
		   	}
		   	/**
		   	 * fin this
		   	 */
	       
	              
	       System.out.println("\tFichero: " + ficheroFuente + ": " + e.location().lineNumber()); 
	       System.out.println("\tFichero sin mapper: " + e.location().sourcePath());
	       
	       
	       // Cogemos todas las variables
	       Iterator variablesIterator = 
	       	e.location().method().variables().iterator();
	       
	       // Para cada una de las variables
	       while(variablesIterator.hasNext()){
	       	
	       	// variables() is called after the method, this and file lines are printed. If the
	       	// class has no local variable information, it throws AbsentInformationException and
	       	// printing stops here.
	       	LocalVariable variable = (LocalVariable)variablesIterator.next();
	       	
	       	// Imprimir su nombre
	       	System.out.print("\tVariable: " + variable.name());
	       	
	       	// variables() lists every local of the method, including ones not in scope at this
	       	// location. Those show only their name.
	       	if (variable.isVisible(frame))
	       		System.out.println("\t = " + frame.getValue(variable));
	       	else System.out.println("");
		
	       }
	     }catch (AbsentInformationException ex) {
	         ex.printStackTrace();
	     }catch (IncompatibleThreadStateException ex) { 
	    	 ex.printStackTrace();
	     } 
	}
	
	
	
	
	/**
	 * pre: true
	 * post: si el nodo es un valor primitivo, se cambia al valor especificado
	 */
	public void cambiarValor(MemoriaTreeNodoModificable treeNodo, 
			String valor) throws RennerenManagerException{

		// Solo se pueden modificar los valores primitivos
			if (treeNodo instanceof PrimitivoMemoriaTreeNodo){
				// Nodes that are not primitive are ignored, and so are primitive types other than
				// int, char and float, such as long, double or boolean.
				PrimitivoMemoriaTreeNodo nodo = 
					(PrimitivoMemoriaTreeNodo)treeNodo;
				
				// Int
				if (nodo.getPrimitiveType() instanceof IntegerType){
					// Unparsable text becomes error NUEVO_VALOR_NO_VALIDO. JDI type errors are only
					// printed, and the value stays unchanged.
					try{
						// Creamos un mirror integer y lo modificamos
						treeNodo.setValue(RennerenEntorno.getVirtualMachine().
								mirrorOf(Integer.valueOf(valor).intValue()));	
					}catch(ClassNotLoadedException ex){
						ex.printStackTrace();
					}catch(InvalidTypeException ex){
						ex.printStackTrace();
					}catch(java.lang.NumberFormatException ex){
						throw new RennerenManagerException(RennerenManagerException.NUEVO_VALOR_NO_VALIDO, "El valor no es valido para el tipo de variable");
					}
				
				// Caracter	
				}else if (nodo.getPrimitiveType() instanceof CharType){
					// Only the first character is used. An empty string becomes error
					// NUEVO_VALOR_NO_VALIDO.
					try{
						// Creamos un mirror character y lo modificamos
						treeNodo.setValue(RennerenEntorno.getVirtualMachine().mirrorOf(valor.charAt(0)));	
					}catch(ClassNotLoadedException ex){
						ex.printStackTrace();
					}catch(InvalidTypeException ex){
						ex.printStackTrace();
					}catch(StringIndexOutOfBoundsException ex){
						throw new RennerenManagerException(RennerenManagerException.NUEVO_VALOR_NO_VALIDO, "El valor no es valido para el tipo de variable");
					}
				}else
				// Decimal	
				if (nodo.getPrimitiveType() instanceof FloatType){
					// FloatType covers float only. Float.valueOf also accepts text such as "1e3".
					try{
						// Creamos un mirror float y lo modificamos
						treeNodo.setValue(RennerenEntorno.getVirtualMachine().
								mirrorOf(Float.valueOf(valor).floatValue()));	
					}catch(ClassNotLoadedException ex){
						ex.printStackTrace();
					}catch(InvalidTypeException ex){
						ex.printStackTrace();
					}catch(java.lang.NumberFormatException ex){
						throw new RennerenManagerException(RennerenManagerException.NUEVO_VALOR_NO_VALIDO, "El valor no es valido para el tipo de variable");
					}
				}
				
				
			}
	 }
	
	
	
	/**
	 * pre: true
	 * post: Listener de expansion: antes de expandir un nodo
	 * expansible se piden sus hijos
	 */
    void arbol_treeWillExpand(TreeExpansionEvent e) 
    		throws ExpandVetoException {
        TreePath camino = e.getPath();
        // The node about to expand is the last component of the event path.
        Object o = camino.getPathComponent(camino.getPathCount()-1);

        // Comprobar que sea expandible
        if ((o instanceof DefaultMutableTreeNode) && 
            (o instanceof MemoriaTreeNodo)) {
            // Pedir los hijos
            MemoriaTreeNodo nodo = (MemoriaTreeNodo)o;
            try {
            	// A failed expansion is printed and not vetoed, so the node opens with whatever
            	// children it has.
            	if (nodo.esExpansible()){
            		((MemoriaTreeNodoExpansible)nodo).expandir();
            	}
            } catch (IncompatibleThreadStateException ex) {
                ex.printStackTrace();
            }
        }
        
    }

	
}
