/*
 * Keeps a running line count as text is inserted or removed, calling the attached visualizer's
 * nuevaLinea or sacarLinea once per line gained or lost, so a line-number gutter stays in step
 * with the text.
 */
package renneren;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleContext;

import org.pelrizo.text.CSyntaxDocument;

public class JavaSyntaxDocument extends CSyntaxDocument {
	
	private int numeroDeLineas = 0;
	private VisualizadorDeLineas visualizador = null;

	/**
	 * Crea un nuevo objeto JavaSyntaxDocument
	 */
	public JavaSyntaxDocument(StyleContext estilos) {
		super(estilos);
	}
	
	public void setVisualizador (VisualizadorDeLineas v){
		visualizador = v;
	}
	
	/**
	 * Counts newlines by cutting the string after each one found; "a\nb\n" gives 2 and text
	 * without newlines gives 0.
	 */
	public int cuantosSaltosDeLinea(String str){
		int resultado = 0;
		int pos = str.indexOf('\n');
		while(pos != -1){
			resultado++;
			str = str.substring(pos+1,str.length());
			pos = str.indexOf('\n');		
		}
		return resultado;
	}
	
	public void remove(int offs, int len)
		throws BadLocationException{
		if (len > 0){
			int saltos = cuantosSaltosDeLinea(getText(offs,len));
			for(int i = 0 ; i < saltos;i++){
				if (visualizador != null)
					visualizador.sacarLinea();
				numeroDeLineas--;
			}
			
			// Removing the whole nonempty document drops one extra line, matching the first line
			// insertString adds.
			if((getLength() > 0)&&
			   (len==getLength())){
				if (visualizador != null)
					visualizador.sacarLinea();
				numeroDeLineas--;
			}
		}
		super.remove (offs, len);
	}
	
	public void insertString(int offs, String str,
			AttributeSet attributes)
			throws BadLocationException {
		// Text without any newline still fills one line, so the first insertion into an uncounted
		// document adds a line.
		if (numeroDeLineas == 0){
			if (visualizador != null)
				visualizador.nuevaLinea();
			numeroDeLineas++;
		}
		int saltos = cuantosSaltosDeLinea(str);
			
		for (int i = 0; i < saltos;i++){
			if (visualizador != null)
				visualizador.nuevaLinea();
			numeroDeLineas++;
		}
		super.insertString(offs,str,attributes);
	}
}
