/*
 * Pairs one file with a growing list of class name strings; equality compares only the files and
 * ignores the list.
 */
package renneren;

import java.io.File;
import java.util.Vector;

class FicheroJava{
	
	File fichero;
	Vector clases = new Vector();
	
	FicheroJava(File fichero){
		this.fichero = fichero;
	}
	
	public boolean equals(Object obj){
		if (obj instanceof FicheroJava)
			return (((FicheroJava)obj).fichero.equals(fichero));
		return false;
	}
	
	public void addClase(String str){
		clases.add(str);
	}

}
