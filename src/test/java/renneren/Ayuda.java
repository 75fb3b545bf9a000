package renneren;

import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/** Helpers shared by the window's tests. */
class Ayuda {

  /** Writes a source file into a new temporary folder, or beside an earlier one. */
  static File fuente(File dir, String nombre, String codigo) throws Exception {
    if (dir == null) {
      dir = Files.createTempDirectory("traceit").toFile();
    }
    File f = new File(dir, nombre);
    Files.write(f.toPath(), codigo.getBytes("UTF-8"));
    return f;
  }

  static void esperar(String que, BooleanSupplier condicion) throws Exception {
    long fin = System.currentTimeMillis() + 30000;
    while (!condicion.getAsBoolean()) {
      if (System.currentTimeMillis() > fin) {
        fail("no llego: " + que);
      }
      Thread.sleep(50);
    }
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Waits for a window of the type to show and returns it. */
  static <T extends Window> T ventana(Class<T> tipo) throws Exception {
    Object[] hallada = new Object[1];
    esperar(tipo.getSimpleName(), () -> {
      for (Window w : Window.getWindows()) {
        if (tipo.isInstance(w) && w.isShowing()) {
          hallada[0] = w;
        }
      }
      return hallada[0] != null;
    });
    return tipo.cast(hallada[0]);
  }

  /** Waits for the event queue, past any action that a modal dialog held up. */
  static void vaciarCola() throws Exception {
    SwingUtilities.invokeAndWait(() -> { });
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** A mouse release on a component, as the dialogs' adapters listen for. */
  static void soltar(Component c) throws Exception {
    SwingUtilities.invokeAndWait(() -> c.dispatchEvent(
        new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false)));
  }

  /** The text of the message window that shows, which is then closed. */
  static String mensaje() throws Exception {
    MensajeVentana aviso = ventana(MensajeVentana.class);
    String texto = aviso.mensaje;
    soltar(aviso.aceptarBoton);
    return texto;
  }

  /** The colour painted behind the end of a line of the viewer's editor. */
  static Color fondoDeLinea(JavaDocumentViewer visor, int linea) throws Exception {
    JTextPane pane = (JTextPane) visor.getViewport().getView();
    esperar("el editor en pantalla", () -> pane.getHeight() > linea * 17);
    BufferedImage img = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> {
      java.awt.Graphics g = img.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      pane.paint(g);
    });
    return new Color(img.getRGB(img.getWidth() - 3, (linea - 1) * 17 + 8));
  }

  static void pulsar(JButton b) throws Exception {
    SwingUtilities.invokeAndWait(b::doClick);
  }

  /** Launching stops as the program enters its main class: play goes on from there. */
  static void seguirTrasLaEntrada(VentanaPrincipal ventana) throws Exception {
    esperar("parada al entrar", () -> RennerenEntorno.getEstadoActual() == 1 && ventana.playBoton.isEnabled());
    pulsar(ventana.playBoton);
  }
}
