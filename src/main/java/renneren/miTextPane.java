/*
 * A JTextPane that paints aids beneath its text: a 2-pixel vertical bar at x = desplazLinea and,
 * when destacarLinea sets a line above 0, a colored band on that line. noDestacar clears the band,
 * and setBounds never makes the pane narrower than its preferred width.
 */
package renneren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JTextPane;

public  class miTextPane extends JTextPane {
  private Color color;
  private int desplazLinea;
  private int lineaDestacada = -1;

  public miTextPane(int desplazLinea, Color c) {
    this.color = c;
    this.desplazLinea = desplazLinea;
    this.setForeground(c);
    // Not opaque, so the superclass does not paint its background over the highlight.
    this.setOpaque(false);
  }

  public void paintComponent(Graphics g) {
    // The bar uses whatever color the Graphics carries on entry.
    g.fillRect(desplazLinea, 0,2, getHeight());
    if (lineaDestacada >0) {
      g.setColor(new Color(0,182,218));
      g.fillRect(0,(lineaDestacada-1)*30+2,getWidth(),28);
    }
    super.paintComponent(g);
  }

  public void destacarLinea(int numLinea) {
    lineaDestacada=numLinea;
    repaint();
  }
  public void noDestacar() {
    lineaDestacada=-1;
    repaint();
  }

  public void setBounds(int x, int y, int width, int height) {
    Dimension size = getPreferredSize();
    super.setBounds(x,y,Math.max(size.width,width),height);
  }
}
