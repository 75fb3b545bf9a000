package renneren;

import java.io.File;

import javax.swing.JTree;

/**
 * Todas las clases que implementen la interface Usuario seran capaces de
 * contestar a las llamadas de la clase Renneren
 */
public interface RennerenUserInterface {
	/**
	 * pre: true
	 * post: se realizan todas las acciones pertinentes al informar
	 * de que se ha abierto un nuevo fichero
	 */
	public void nuevoFicheroAbierto(File fichero);
	
	
	/**
	 * pre: true
	 * post: se realizan todas las acciones pertinentes al sacar un
	 * fichero de la interface
	 */
	public void ficheroSacado(File fichero);
	
    /**
     * pre: true
     * post: muestra la informacion pasada como argumento al entorno
     * si es necesario
     */
    public void informacionDeCompilacion(String info);
    
    /**
     * pre: true
     * post: muestra el String como salida por la consola
     */
    public void salidaDeConsola(String string);
    
    /**
     * post: se muestra el fichero actual y el arbol de memoria
     */
	public void nuevaSituacionParada(File fichero, int lineaActual, JTree memoriaTree);
		
	/**
	 *  pre: true
	 *  post: Establece el estado del programa a fin de depuracion
	 */
	public void finDepuracion();
	
	/**
	 *  pre: true
	 *  post: Establece el estado del programa a inicio de depuracion
	 */
	public void comienzoDepuracion();
	
	
}
