package renneren;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;

import org.pelrizo.text.CSyntaxEditorKit;

/**
 * Shows a Java file with a row header of line numbers. JavaSyntaxDocument keeps that header in
 * step through nuevaLinea and sacarLinea.
 */
public class JavaDocumentViewer extends JScrollPane 
										   implements VisualizadorDeLineas {
	
	//Puras constantes	
	private static Color COLOR_NUMLINEA_FONDO = new Color(230,230,244);
	private static Color COLOR_NUMLINEA_FUENTE = new Color(153,153,204);
	private static Color COLOR_LINEA_MARGEN = new Color (210,210,210);
	/**
	 * X offset in pixels of the vertical margin line that LineTextPane draws.
	 */
	private static int DESPLAZ_LINEA_MARGEN = 560;
	private static Font FUENTE_TEXTO = new Font("Monospaced",Font.PLAIN,12);
	/**
	 * Must equal the rendered line height of FUENTE_TEXTO. The number list cells and the bands in
	 * LineTextPane both use it, so they stay aligned with the text lines.
	 */
	private static int GROSOR_LINEA_TEXTO = 17;
	private static Color COLOR_LINEA_SEÑALIZADOR = new Color(230,230,244);
	private static Color COLOR_LINEA_BREAKPOINT = new Color(255,170,170);
	
	/**
	 * Static, and replaced by every new viewer, so abrir uses the style set made last.
	 */
	private static StyleContext estilos;
	
	private CSyntaxEditorKit kit = new CSyntaxEditorKit();
	private JavaSyntaxDocument documento; // Documento en el que almacenamos el fichero actual
	private LineTextPane textPane = 
				new LineTextPane(	DESPLAZ_LINEA_MARGEN,
									COLOR_LINEA_MARGEN,
									GROSOR_LINEA_TEXTO,
									COLOR_LINEA_SEÑALIZADOR,
									COLOR_LINEA_BREAKPOINT);
	JList numerosDeLineaList = new JList();
	private Vector numerosDeLineaVector = new Vector();
	private int numeroDeLineasActual = 0;
	private File fichero = null;
	
	private boolean abierto = false;
	
	/**
	 * pre: true
	 * post: crea el JavaDocumentViewer
	 */
	public JavaDocumentViewer(){
		super();
		
		estilos = new StyleContext();
		
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setFontFamily(set,FUENTE_TEXTO.getFamily());
    	StyleConstants.setFontSize(set,FUENTE_TEXTO.getSize());
    	StyleConstants.setForeground(set,Color.black);
    	estilos.addAttributes(estilos.getEmptySet(),set);
		
    	documento = new JavaSyntaxDocument(estilos);
    	
		getViewport().setBackground(Color.white);
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		numerosDeLineaList.setFont(FUENTE_TEXTO);  
		numerosDeLineaList.setBackground(COLOR_NUMLINEA_FONDO);
		numerosDeLineaList.setForeground(COLOR_NUMLINEA_FUENTE);
		numerosDeLineaList.setFixedCellHeight(GROSOR_LINEA_TEXTO);
		numerosDeLineaList.setListData(numerosDeLineaVector);
		numerosDeLineaList.setEnabled(true);
		numerosDeLineaList.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				// The list index is 0-based and lines are 1-based. Clicking toggles the
				// breakpoint, and with nothing selected the index -1 gives line 0.
				ponerBreakpoint(numerosDeLineaList.getSelectedIndex()+1);
				repaint();
			}			
		});
	  		
		documento.putProperty("tabSize",new Integer(2));
		textPane.setDocument(documento);
		getViewport().add(textPane);
		documento.setVisualizador(this);
		setRowHeaderView(numerosDeLineaList);
		// A width of 1 keeps the header nearly hidden while there are no lines. nuevaLinea
		// switches to -1 so the width follows the labels.
		numerosDeLineaList.setFixedCellWidth(1);
		numeroDeLineasActual = 0;
		
		textPane.setFont(FUENTE_TEXTO);
	}
	
	/**
	 * Devuelve cierto si no hay ninguna linea
	 */
	public boolean esVacio(){
		return (numeroDeLineasActual==0);
	}	
	
	/**
	 * Abre un un fichero para mostrarlo
	 */
	public void abrir(File fichero) throws IOException, BadLocationException{
		this.fichero = fichero;
		documento = new JavaSyntaxDocument(estilos);
		documento.putProperty("tabSize",new Integer(2));
		StyleConstants.setFontFamily(documento.getStyle("default"),FUENTE_TEXTO.getFamily());
		numeroDeLineasActual = 0;
		numerosDeLineaVector.clear();
		
		// Si no hay fichero no hay nada que abrir
		if(fichero == null) return;
		StyledEditorKit kit = new StyledEditorKit();
		// Set before reading so that every line break inserted reaches nuevaLinea and fills the
		// number list.
		documento.setVisualizador(this);
        	
        textPane.setFont(FUENTE_TEXTO);
        
        // Lo volcamos al documento que acabamos de crear
        InputStreamReader lector = new InputStreamReader(new FileInputStream(this.fichero));
        kit.read(lector, this.documento, 0);
        lector.close();
        // Y lo anadimos al TextPane para que pueda ser editado y mostrado
        this.textPane.setDocument(documento);

		setRowHeaderView(numerosDeLineaList);
		
		abierto = true;
	}
	
	/**
	 * Guarda el fichero abierto, si hay alguno, con el nombre que tenia
	 */
	public void guardar() throws IOException, BadLocationException{
		// Si no hay fichero no hay nada que guardar
		if(fichero == null) return;
		
		// Writes the document text with the platform charset.
		StyledEditorKit kit = new StyledEditorKit();
			
		// Lo volcamos del documento al fichero
		FileOutputStream salida = new FileOutputStream(fichero);
		kit.write(salida, this.documento, 
					0,documento.getLength());
		salida.close();
	}
	
	/**
	 * Destaca la linea n
	 */
	public void destacarLinea(int n){
		// Lines are 1-based, and out-of-range values are ignored.
		if ((n>0)&&(n<=numeroDeLineasActual)) {
			textPane.destacarLinea(n);
			
			double posY = getViewport().getViewPosition().getY();
			
			// With n=50 the marker sits at 17*51=867. With a height of 400 the view scrolls only
			// when posY is below 467 or above 833, the top of line 50, and then moves to 667 to
			// centre it, or to the top for the first lines.
			int posSeñalizador = GROSOR_LINEA_TEXTO*(n+1);

			if ((posY < posSeñalizador-getHeight())||
				(posY > posSeñalizador-2*GROSOR_LINEA_TEXTO)){	
					getViewport().setViewPosition(
						new Point(0,Math.max(0,posSeñalizador-(getHeight()/2))));
			}
		}
	}
	
	/**
	 * No destaca ninguna linea
	 */
	public void noDestacar(){
		// abierto becomes true only after a successful abrir. Clearing the highlight also clears
		// the breakpoints.
		if (abierto)
			textPane.noDestacar();
	}
	
	/**
	 * Marca la linea i con un breakpoint
	 */
	public void ponerBreakpoint(int i){
		// Toggles: a line that already has a breakpoint loses it.
		textPane.nuevoBreakpoint(i);
	}
	
	/**
	 * Quita el breakpoint de la linea i
	 */
	public void sacarBreakpoint(int i){
		textPane.sacarBreakpoint(i);
	}
	
	/**
	 * Devuelve el vector con todas las lineas que tienen breakpoint
	 */
	public Vector getBreakpoints(){
		// Returns the pane's own vector. noDestacar replaces that vector, so a vector returned
		// earlier is then out of date.
		return textPane.getBreakpoints();
	}
	
	/**
	 * Añade una nueva linea al final
	 */
	public void nuevaLinea(){
		// The counter goes up first so the new label equals the line count. Failures are ignored.
		numeroDeLineasActual++;
		try{
			numerosDeLineaVector.add("" + numeroDeLineasActual);
			numerosDeLineaList.setListData(numerosDeLineaVector);
			// Expandir la linea tantas columnas como sea necesario
			numerosDeLineaList.setFixedCellWidth(-1);
		}catch (Exception ex){
		}
	}

	/**
	 * Saca la ultima linea
	 */
	public void sacarLinea(){
		// Removes the last label. Once no lines remain, width 1 hides the header again.
		numeroDeLineasActual--;
		try{
			numerosDeLineaVector.remove(numerosDeLineaVector.size()-1);
			numerosDeLineaList.setListData(numerosDeLineaVector);
			if (esVacio())
				numerosDeLineaList.setFixedCellWidth(1);
		}catch(Exception ex){
		}
	}
	
	/**
	 * Devuelve el fichero que se esta mostrando ahora mismo
	 */
	public File getFichero(){
		// Stays null until abrir has loaded a file.
		if (abierto)
			return fichero;
		return null;
	}
	
	
	/**
	 * Activa este JavaDocumentViewer y las clases subyacentes imprescindibles
	 */
	public void setEnabled(boolean valor){
		super.setEnabled(valor);
		textPane.setEnabled(valor);
		numerosDeLineaList.setEnabled(valor);
	}
}
