/*
 * Paints full-width bands behind text rows before the superclass draws the text: one per
 * breakpoint line and one for the highlighted line. Rows are taken to have the fixed height
 * grosorSeñalizador, so line n starts at y = (n-1)*grosor; setOpaque(false) keeps the bands
 * visible. The pane also grows to its preferred size instead of wrapping.
 */
package renneren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.plaf.ComponentUI;

import org.pelrizo.text.CJavaHighlighter;
import org.pelrizo.ui.CSyntaxEditor;

public class LineTextPane extends CSyntaxEditor{
		
	private Color color;
    private int desplazLinea;
    private int grosorSeñalizador;
    private Color colorSeñalizador;
    private Color colorBreakpoint;
    /**
     * -1 means no highlighted line; paintComponent draws the highlight only for values above 0.
     */
    private int lineaDestacada = -1;
    private Vector lineasBreakpoint = new Vector();
    
    public LineTextPane(int desplazLinea, Color colorTexto, int grosor, Color colorSeñalizadorInicial, Color colorBp ) {  
        super();
        
        color = colorTexto;
        this.desplazLinea = desplazLinea;
        grosorSeñalizador = grosor;
        colorSeñalizador = colorSeñalizadorInicial;
        setForeground(colorTexto); 
        setOpaque(false);   
        // dejar espacio a la izquierda
        setMargin(new Insets(0,2,0,0));
        
        colorBreakpoint = colorBp;
        
        setSyntaxHighlighter(new CJavaHighlighter());
    }
    
    public void paintComponent(Graphics g)   {
        
        //dibujar línea divisoria
        
        g.fillRect(desplazLinea,0,1,this.getHeight());
        
        for (int i = 0; i < lineasBreakpoint.size();i++){
        	int numeroLinea = ((Integer)lineasBreakpoint.elementAt(i)).intValue();
        	g.setColor(colorBreakpoint);
        	g.fillRect(0,(numeroLinea-1)*grosorSeñalizador,getWidth(),grosorSeñalizador);
        }

        //dibujar fondo señalizador
        
        if (lineaDestacada > 0){
        	g.setColor(colorSeñalizador);
       		g.fillRect(0,(lineaDestacada-1)*grosorSeñalizador,getWidth(),grosorSeñalizador);				        	
        }

                
        super.paintComponent(g);
        
    }
    
    
    public void destacarLinea(int numLinea){
    	lineaDestacada = numLinea;
    	repaint();
    }
    
    public void noDestacar(){
    	lineaDestacada = -1;
    	// Clearing the highlight also discards every breakpoint.
    	lineasBreakpoint = new Vector();
    	repaint();
    }
    
    public void nuevoBreakpoint(int linea){
    	// Toggles: a line already in the list is removed, otherwise added.
    	if(lineasBreakpoint.indexOf(new Integer(linea)) != -1){
    		sacarBreakpoint(linea);
    	}else{
    		lineasBreakpoint.add(new Integer(linea));
    	}
    }
    
    public void sacarBreakpoint(int linea){
    	lineasBreakpoint.remove(new Integer(linea));
    }
    
    public Vector getBreakpoints(){
    	return lineasBreakpoint;
    }
    
    /**
     * Fills the viewport width only while the preferred width is narrower than the parent, so long
     * lines scroll horizontally instead of wrapping.
     */
    public boolean getScrollableTracksViewportWidth ()   {
        Component parent = getParent ();
        ComponentUI ui = getUI ();
        return parent  == null  ||  ui.getPreferredSize(this).width 
            < parent.getSize().width;
    }
    
    /**
     * Never smaller than the preferred size, so the viewport scrolls over the whole text.
     */
    public void setBounds (int x, int y, int width, int height)   {
        Dimension size = getPreferredSize ();
        super.setBounds (x, y, Math.max (size.width, width),
                Math.max (size.height, height));
    }    
}
