package renneren;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Busca el fichero fuente de una Location en una ruta de directorios separados por
 * File.pathSeparator.
 */
public class SourceMapper {

	private Vector directorios = new Vector();

	public SourceMapper(String ruta) {
		StringTokenizer tk = new StringTokenizer(ruta, File.pathSeparator);
		while (tk.hasMoreTokens())
			directorios.add(tk.nextToken());
	}

	/**
	 * Devuelve el fichero existente con el fuente de la location, bajo el primer directorio que lo
	 * tenga, o null si no hay ninguno o la clase no tiene informacion de fuente.
	 */
	public File sourceFile(Location location) {
		String rutaFuente;
		try {
			rutaFuente = location.sourcePath();
		} catch (AbsentInformationException ex) {
			return null;
		}
		for (int i = 0; i < directorios.size(); i++) {
			File fichero = new File((String) directorios.elementAt(i), rutaFuente);
			if (fichero.exists())
				return fichero;
		}
		return null;
	}
}
