/*
 * Opens a fresh main window for each test, with a new Hola.java, and drives it through menus,
 * buttons and dialogs: starting through main, opening files through the file chooser, syntax
 * colours, saving and closing, compiling, the preferences dialog, breakpoints on line numbers and
 * miTextPane's line highlight. The helpers abrir, color and clickEnFila stand in for the user:
 * picking a file in the chooser, reading a character's foreground colour and clicking a
 * line-number row. Each test shares the window created in abrirVentana, and cerrarVentana disposes
 * whichever window the field holds at the end.
 */
package renneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The window's file jobs: start, open, save, close, compile, preferences, breakpoint bands. */
public class VentanaPrincipalTest {

  /**
   * Seven lines ending in a newline, so the line-number list has 8 entries. It holds a keyword, a
   * comment, a string literal and the plain name println for the colour checks.
   */
  static final String CODIGO = "public class Hola {\n"
      + "  // saluda\n"
      + "  public static void main(String[] args) {\n"
      + "    String s = \"hola\";\n"
      + "    System.out.println(s);\n"
      + "  }\n"
      + "}\n";

  VentanaPrincipal ventana;
  File fichero;

  @Before
  public void abrirVentana() throws Exception {
    ventana = new VentanaPrincipal();
    ventana.setVisible(true);
    fichero = Ayuda.fuente(null, "Hola.java", CODIGO);
  }

  @After
  public void cerrarVentana() {
    ventana.dispose();
  }

  /**
   * Assumes the selected tab is a JavaDocumentViewer.
   */
  JavaDocumentViewer visor() {
    return (JavaDocumentViewer) ventana.ficherosPane.getSelectedComponent();
  }

  /** Fichero > Abrir... with the file chosen in the chooser. */
  void abrir(File f) throws Exception {
    // invokeLater rather than invokeAndWait, because the chooser dialog is modal and would block
    // until a file was chosen. The wait then finds a showing dialog whose first content component
    // is a JFileChooser, and the file is selected and approved on the event thread.
    SwingUtilities.invokeLater(ventana.abrirMenuItem::doClick);
    JFileChooser[] chooser = new JFileChooser[1];
    Ayuda.esperar("el selector", () -> {
      for (java.awt.Window w : java.awt.Window.getWindows()) {
        if (w.isShowing() && w instanceof javax.swing.JDialog
            && ((javax.swing.JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
          chooser[0] = (JFileChooser) ((javax.swing.JDialog) w).getContentPane().getComponent(0);
        }
      }
      return chooser[0] != null;
    });
    SwingUtilities.invokeAndWait(() -> {
      chooser[0].setSelectedFile(f);
      chooser[0].approveSelection();
    });
    Ayuda.vaciarCola();
  }

  @Test
  public void arrancaConMenusYBotonesDeDepuracionDesactivados() throws Exception {
    // Disposes the window from abrirVentana and starts through main; the wait picks up the other
    // showing VentanaPrincipal, and the field is reassigned so cerrarVentana disposes that one.
    ventana.dispose();
    VentanaPrincipal.main(new String[0]);
    Ayuda.esperar("la ventana", () -> {
      for (Frame f : Frame.getFrames()) {
        if (f instanceof VentanaPrincipal && f.isShowing() && f != ventana) {
          ventana = (VentanaPrincipal) f;
        }
      }
      return ventana.isShowing();
    });
    assertEquals("Fichero", ventana.jMenuBar1.getMenu(0).getText());
    assertEquals("Depurar", ventana.jMenuBar1.getMenu(1).getText());
    assertTrue(ventana.jToolBar1.isShowing());
    assertTrue(ventana.consolaArea.isShowing());
    assertTrue(ventana.abrirBoton.isEnabled());
    // With no file open, the stepping, run, stop, pause and save buttons are all off; each
    // button's tooltip becomes the failure message.
    for (JButton b : new JButton[] {ventana.stepOverBoton, ventana.stepIntoBoton,
        ventana.stepOutBoton, ventana.stopBoton, ventana.playBoton, ventana.pauseBoton,
        ventana.guardarBoton}) {
      assertFalse(b.getToolTipText(), b.isEnabled());
    }
    assertFalse(ventana.lanzarMenuItem.isEnabled());
  }

  @Test
  public void abreElFicheroConNumerosDeLineaYColores() throws Exception {
    abrir(fichero);
    assertEquals(1, ventana.ficherosPane.getTabCount());
    assertEquals("Hola.java", ventana.ficherosPane.getTitleAt(0));
    JTextPane pane = (JTextPane) visor().getViewport().getView();
    assertEquals(CODIGO, pane.getText());
    // Eight numbers for seven lines of text followed by a final newline.
    assertEquals(8, visor().numerosDeLineaList.getModel().getSize());
    assertTrue(ventana.lanzarMenuItem.isEnabled());

    StyledDocument doc = (StyledDocument) pane.getDocument();
    // Offsets in CODIGO: "public" is a keyword, "saluda" sits in the comment, and hola" is inside
    // the string literal; the three colours must differ from each other and from black.
    Color clave = color(doc, CODIGO.indexOf("public"));
    Color comentario = color(doc, CODIGO.indexOf("saluda"));
    Color cadena = color(doc, CODIGO.indexOf("hola\""));
    assertEquals(Color.black, color(doc, CODIGO.indexOf("println")));
    assertNotEquals(Color.black, clave);
    assertNotEquals(clave, comentario);
    assertNotEquals(clave, cadena);
    assertNotEquals(comentario, cadena);
    assertNotEquals(Color.black, comentario);
    assertNotEquals(Color.black, cadena);

    // typing recolours: a new keyword gets the keyword colour
    doc.insertString(CODIGO.indexOf("String s"), "final ", null);
    // After "final " is inserted at the old offset of "String s", that offset now holds "final",
    // so it must take the keyword colour.
    assertEquals(clave, color(doc, CODIGO.indexOf("String s")));

    // opening it again selects its tab and adds none
    Ayuda.fuente(fichero.getParentFile(), "Otro.java", "class Otro {}\n");
    abrir(new File(fichero.getParentFile(), "Otro.java"));
    assertEquals(1, ventana.ficherosPane.getSelectedIndex());
    abrir(fichero);
    assertEquals(2, ventana.ficherosPane.getTabCount());
    assertEquals(0, ventana.ficherosPane.getSelectedIndex());

    // a viewer that opens another file numbers only that file's lines
    visor().abrir(new File(fichero.getParentFile(), "Otro.java"));
    assertEquals(2, visor().numerosDeLineaList.getModel().getSize());
  }

  @Test
  public void comentarioDeVariasLineasYCaracteres() throws Exception {
    // The comment spans two lines, and the char literal holds a double quote that must not open a
    // string; "char" and "int" after it share the keyword colour, while x stays black.
    // indexOf("'\"'") + 1 is the quote inside the literal.
    String codigo = "/* uno\n int dos */ char c = '\"'; int x;\n";
    // Passing the directory of fichero rewrites Hola.java there.
    Ayuda.fuente(fichero.getParentFile(), "Hola.java", codigo);
    ventana.rennerenManager.nuevoFichero(fichero);
    StyledDocument doc = (StyledDocument) ((JTextPane) visor().getViewport().getView()).getDocument();
    Color comentario = color(doc, 0);
    assertEquals(comentario, color(doc, codigo.indexOf("int dos")));
    assertNotEquals(comentario, color(doc, codigo.indexOf("char")));
    assertNotEquals(Color.black, color(doc, codigo.indexOf("'\"'") + 1));
    assertEquals(color(doc, codigo.indexOf("char")), color(doc, codigo.indexOf("int x")));
    assertEquals(Color.black, color(doc, codigo.indexOf("x;")));
  }

  /**
   * Foreground colour of the character element that covers pos.
   */
  static Color color(StyledDocument doc, int pos) {
    return StyleConstants.getForeground(doc.getCharacterElement(pos).getAttributes());
  }

  @Test
  public void guardaLoEditadoYCierra() throws Exception {
    ventana.rennerenManager.nuevoFichero(fichero);
    JTextPane pane = (JTextPane) visor().getViewport().getView();
    // Inserted at offset 0, so the saved file must be exactly that line followed by CODIGO, read
    // back as UTF-8.
    pane.getDocument().insertString(0, "// editado\n", null);
    Ayuda.pulsar(ventana.guardarBoton);
    assertEquals("// editado\n" + CODIGO, new String(Files.readAllBytes(fichero.toPath()), "UTF-8"));

    // Closing the only tab turns save and close off again.
    SwingUtilities.invokeAndWait(ventana.cerrarMenuItem::doClick);
    assertEquals(0, ventana.ficherosPane.getTabCount());
    assertFalse(ventana.guardarBoton.isEnabled());
    assertFalse(ventana.cerrarMenuItem.isEnabled());
  }

  @Test
  public void compilaYMuestraLosErrores() throws Exception {
    ventana.rennerenManager.nuevoFichero(fichero);
    SwingUtilities.invokeAndWait(ventana.compilarMenuItem::doClick);
    assertTrue(ventana.consolaArea.getText(),
        ventana.consolaArea.getText().contains("Compilacion de " + fichero + " correcta"));
    // The class file is expected beside the source.
    assertTrue(new File(fichero.getParentFile(), "Hola.class").exists());

    JTextPane pane = (JTextPane) visor().getViewport().getView();
    // A call to an undefined method makes compiling fail. The click is queued with invokeLater
    // because the failure shows a modal message, which Ayuda.mensaje then reads.
    pane.getDocument().insertString(CODIGO.indexOf("System"), "noExiste(); ", null);
    SwingUtilities.invokeLater(ventana.compilarMenuItem::doClick);
    assertEquals("Hubo errores durante la compilacion.", Ayuda.mensaje());
    assertTrue(ventana.consolaArea.getText(), ventana.consolaArea.getText().contains("noExiste"));
  }

  @Test
  public void preferenciasAceptarLasGuardaYCancelarNo() throws Exception {
    String jdk = Preferencias.JDK_HOME;
    // The test needs a JDK home that contains bin/javac.
    assertTrue(new File(jdk, "bin/javac").exists());
    // The finally block puts back the static preferences, since later tests launch with them.
    try {
      SwingUtilities.invokeLater(ventana.preferenciasMenuItem::doClick);
      PreferenciasDialog dialogo = Ayuda.ventana(PreferenciasDialog.class);
      assertEquals(jdk, dialogo.jdkField.getText());
      dialogo.packageField.setText("app");
      dialogo.classpathField.setText("/tmp/libs");
      dialogo.parametrosField.setText("uno dos");
      dialogo.profilingCheckBox.setSelected(true);
      Ayuda.soltar(dialogo.aceptarBoton);
      assertEquals("app", Preferencias.PACKAGE_MAIN);
      assertEquals("/tmp/libs", Preferencias.CLASS_PATH);
      assertEquals("uno dos", Preferencias.PARAMETROS);
      assertTrue(Preferencias.PROFILING);

      SwingUtilities.invokeLater(ventana.preferenciasMenuItem::doClick);
      // Waits for the first dialog to close, so Ayuda.ventana finds the new dialog and not the old
      // one.
      Ayuda.esperar("dialogo anterior cerrado", () -> !dialogo.isShowing());
      PreferenciasDialog otro = Ayuda.ventana(PreferenciasDialog.class);
      otro.packageField.setText("otro");
      otro.profilingCheckBox.setSelected(false);
      // Cancelar keeps "app" and profiling on, even though the fields were edited.
      Ayuda.soltar(otro.cancelarBoton);
      assertEquals("app", Preferencias.PACKAGE_MAIN);
      assertTrue(Preferencias.PROFILING);
    } finally {
      Preferencias.PACKAGE_MAIN = "";
      Preferencias.CLASS_PATH = "";
      Preferencias.PARAMETROS = "";
      Preferencias.PROFILING = false;
    }
  }

  @Test
  public void unClickEnElNumeroDeLineaPoneYQuitaElBreakpoint() throws Exception {
    ventana.rennerenManager.nuevoFichero(fichero);
    JList lista = visor().numerosDeLineaList;
    Color antes = Ayuda.fondoDeLinea(visor(), 4);
    clickEnFila(lista, 3);
    assertEquals(1, visor().getBreakpoints().size());
    assertEquals(Integer.valueOf(4), visor().getBreakpoints().get(0));
    assertEquals(new Color(255, 170, 170), Ayuda.fondoDeLinea(visor(), 4));
    clickEnFila(lista, 3);
    assertTrue(visor().getBreakpoints().isEmpty());
    assertEquals(antes, Ayuda.fondoDeLinea(visor(), 4));
  }

  @Test
  public void miTextPaneDestacaSoloSuLinea() throws Exception {
    // The pane is never shown; it gets a size of 300 by 120 so paint has an area to draw.
    miTextPane pane = new miTextPane(500, Color.black);
    pane.setSize(300, 120);
    pane.destacarLinea(2);
    BufferedImage img = new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB);
    // Painted into an offscreen image on the event thread over a white fill, so any pixel the pane
    // leaves unpainted reads white. The pixel at y 45 must be the highlight colour and the one at
    // y 75 must stay white.
    SwingUtilities.invokeAndWait(() -> {
      java.awt.Graphics g = img.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 300, 120);
      pane.paint(g);
    });
    assertEquals(new Color(0, 182, 218), new Color(img.getRGB(100, 45)));
    assertEquals(Color.white, new Color(img.getRGB(100, 75)));
  }

  /**
   * A press followed by a release with button 1 down, 2 pixels inside the row's cell;
   * getCellBounds needs the list to be laid out.
   */
  static void clickEnFila(JList lista, int fila) throws Exception {
    Rectangle r = lista.getCellBounds(fila, fila);
    SwingUtilities.invokeAndWait(() -> {
      for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
        lista.dispatchEvent(new MouseEvent(lista, id, 0, MouseEvent.BUTTON1_DOWN_MASK,
            r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
      }
    });
  }
}
