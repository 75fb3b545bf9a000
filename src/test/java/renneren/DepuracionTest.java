/*
 * Runs programs through the debugger window from end to end. Each test writes Java source to a
 * temporary folder, opens it, sets breakpoints and launches from the Depurar menu. It then waits
 * on the shared RennerenEntorno state, together with button enablement, before asserting on
 * console text, memory-tree labels or the highlighted line colour. Every test opens a new window,
 * but the debugging state is global, so terminar stops any run still alive and waits for state 0
 * before disposing, and the next test starts with no debuggee.
 */
package renneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.security.Permission;
import java.util.Enumeration;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Debugging through the window: launch, stops, memory, steps, pause, values, breakpoints. */
public class DepuracionTest {

  /**
   * Tests refer to its lines by number: 7 and 8 are the body of doble, 11 is the first println, 13
   * is the call doble(3) and 14 is the assignment to campo. Left unchanged, it prints "campo 6 a
   * 1.5".
   */
  static final String MAIN = "public class Main {\n"
      + "  int campo = 7; Object yo = this;\n"
      + "  char letra = 'a';\n"
      + "  float real = 1.5f;\n"
      + "  int[][] tabla = {{1, 2}, {3}};\n"
      + "  int doble(int x) {\n"
      + "    int r = x * 2;\n"
      + "    return r;\n"
      + "  }\n"
      + "  public static void main(String[] args) {\n"
      + "    System.out.println(\"hola desde Main\");\n"
      + "    Main m = new Main();\n"
      + "    int n = m.doble(3);\n"
      + "    m.campo = n;\n"
      + "    System.out.println(\"campo \" + m.campo + \" \" + m.letra + \" \" + m.real);\n"
      + "  }\n"
      + "}\n";

  static final String BUCLE = "public class Bucle {\n"
      + "  public static void main(String[] args) {\n"
      + "    long i = 0;\n"
      + "    while (true) {\n"
      + "      i++;\n"
      + "    }\n"
      + "  }\n"
      + "}\n";

  /**
   * Background expected behind the line where execution stopped.
   */
  static final Color DESTACADO = new Color(230, 230, 244);

  VentanaPrincipal ventana;
  File main;

  @Before
  public void abrirVentana() throws Exception {
    ventana = new VentanaPrincipal();
    ventana.setVisible(true);
    // Goes into a new temporary folder; other tests put their files beside it through
    // main.getParentFile().
    main = Ayuda.fuente(null, "Main.java", MAIN);
  }

  @After
  public void terminar() throws Exception {
    // Stops only when a run is active, since parar_depuracion without one throws, as
    // nadaQuePasarNiPausarSinDepuracion checks.
    if (RennerenEntorno.getEstadoActual() != 0) {
      ventana.rennerenManager.parar_depuracion();
    }
    Ayuda.esperar("fin de la depuracion", () -> RennerenEntorno.getEstadoActual() == 0);
    ventana.dispose();
  }

  /**
   * null when no file tab is selected, which esperarParada checks before reading the file name.
   */
  JavaDocumentViewer visor() {
    return (JavaDocumentViewer) ventana.ficherosPane.getSelectedComponent();
  }

  /** Opens the file, marks its breakpoints, launches it with Depurar > Lanzar... and goes on. */
  void lanzar(File fichero, int... breakpoints) throws Exception {
    // Opens the file only if the manager does not have it yet.
    if (ventana.rennerenManager.indexForFile(fichero) == -1) {
      ventana.rennerenManager.nuevoFichero(fichero);
    }
    for (int linea : breakpoints) {
      visor().ponerBreakpoint(linea);
    }
    SwingUtilities.invokeAndWait(ventana.lanzarMenuItem::doClick);
    // Launching first stops at the entry to the main class, so play is pressed once to run on to
    // the breakpoints.
    Ayuda.seguirTrasLaEntrada(ventana);
  }

  void esperarParada(String fichero, int linea) throws Exception {
    // A stop counts only once state is 1, stepping is enabled, the selected tab shows the file and
    // the current location is on that line; then the line's painted background must be DESTACADO.
    Ayuda.esperar("parada en " + fichero + ":" + linea, () ->
        RennerenEntorno.getEstadoActual() == 1 && ventana.stepOverBoton.isEnabled()
        && visor() != null && visor().getFichero().getName().equals(fichero)
        && RennerenEntorno.getLocationActual().lineNumber() == linea);
    assertEquals(DESTACADO, Ayuda.fondoDeLinea(visor(), linea));
  }

  void esperarFin() throws Exception {
    Ayuda.esperar("fin del programa", () -> RennerenEntorno.getEstadoActual() == 0
        && ventana.lanzarMenuItem.isEnabled() && ventana.consolaArea.getBackground().equals(Color.white));
  }

  /**
   * Returns the first child whose label starts with the prefix; fail throws, so the return null is
   * never reached.
   */
  DefaultMutableTreeNode hijo(Object padre, String prefijo) {
    Enumeration e = ((DefaultMutableTreeNode) padre).children();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
      if (n.toString().startsWith(prefijo)) {
        return n;
      }
    }
    fail("no hay " + prefijo + " en " + padre);
    return null;
  }

  DefaultMutableTreeNode expandir(DefaultMutableTreeNode nodo) throws Exception {
    // Expanded on the event thread; returning the node lets lookups nest.
    SwingUtilities.invokeAndWait(() -> ventana.arbol.expandPath(new TreePath(nodo.getPath())));
    return nodo;
  }

  /** The frame shown open under the current thread. */
  DefaultMutableTreeNode frameActual() {
    // The current frame is the first child of the thread node labelled main, and the window must
    // have left both open.
    DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) ventana.arbol.getModel().getRoot();
    DefaultMutableTreeNode hilo = hijo(raiz, "main");
    assertTrue(ventana.arbol.isExpanded(new TreePath(hilo.getPath())));
    DefaultMutableTreeNode frame = (DefaultMutableTreeNode) hilo.getChildAt(0);
    assertTrue(ventana.arbol.isExpanded(new TreePath(frame.getPath())));
    return frame;
  }

  @Test
  public void lanzaGuardandoYCompilandoConLaSalidaEnLaConsola() throws Exception {
    ventana.rennerenManager.nuevoFichero(main);
    JTextPane pane = (JTextPane) visor().getViewport().getView();
    // Inserts at the same offset as in MAIN because the document holds the file text unchanged.
    // The edit is never saved by hand, so the later output shows that launching saves and compiles
    // the buffer.
    pane.getDocument().insertString(MAIN.indexOf("hola desde"), "editado ", null);
    SwingUtilities.invokeAndWait(ventana.lanzarMenuItem::doClick);
    esperarParada("Main.java", 11);
    Ayuda.pulsar(ventana.playBoton);
    Ayuda.esperar("salida", () -> ventana.consolaArea.getText().contains("editado hola desde Main"));
    esperarFin();
    assertTrue(ventana.consolaArea.getText().contains("campo 6 a 1.5"));
  }

  @Test
  public void seParaEnElBreakpointYMuestraLaMemoria() throws Exception {
    lanzar(main, 14);
    esperarParada("Main.java", 14);
    assertTrue(ventana.consolaArea.getText().contains("hola desde Main"));
    assertEquals(Color.black, ventana.consolaArea.getBackground());

    DefaultMutableTreeNode frame = frameActual();
    assertEquals("Main.main :14", frame.toString());
    assertEquals("int n = 6", hijo(frame, "int n").toString());
    hijo(frame, "java.lang.String[] args");
    DefaultMutableTreeNode m = expandir(hijo(frame, "Main m = instance of Main"));
    assertEquals("int campo = 7", hijo(m, "int campo").toString());
    assertEquals("char letra = a", hijo(m, "char letra").toString());
    assertEquals("float real = 1.5", hijo(m, "float real").toString());
    // yo holds this, so expanding it shows the same fields again.
    DefaultMutableTreeNode yo = expandir(hijo(m, "java.lang.Object yo = instance of Main"));
    assertEquals("int campo = 7", hijo(yo, "int campo").toString());
    DefaultMutableTreeNode tabla = expandir(hijo(m, "int[][] tabla"));
    // Row [0] of tabla is {1, 2}, so its element [1] is 2; row [1] must exist as well.
    DefaultMutableTreeNode fila = expandir(hijo(tabla, "int[] [0]"));
    hijo(tabla, "int[] [1]");
    assertEquals("int [1] = 2", hijo(fila, "int [1]").toString());
  }

  @Test
  public void pasosOverIntoOutYContinuar() throws Exception {
    lanzar(main, 13);
    esperarParada("Main.java", 13);
    // Stepping into the call at 13 enters doble at 7 with x = 3. Stepping out returns to 13,
    // because the assignment to n has not finished, and one step over then reaches 14.
    Ayuda.pulsar(ventana.stepIntoBoton);
    esperarParada("Main.java", 7);
    assertEquals("Main.doble :7", frameActual().toString());
    hijo(frameActual(), "Main this = instance of Main");
    assertEquals("int x = 3", hijo(frameActual(), "int x").toString());
    Ayuda.pulsar(ventana.stepOverBoton);
    esperarParada("Main.java", 8);
    Ayuda.pulsar(ventana.stepOutBoton);
    esperarParada("Main.java", 13);
    Ayuda.pulsar(ventana.stepOverBoton);
    esperarParada("Main.java", 14);
    Ayuda.pulsar(ventana.playBoton);
    esperarFin();
    assertTrue(ventana.consolaArea.getText().contains("campo 6 a 1.5"));
    // Once the program has ended, stop is disabled again.
    assertFalse(ventana.stopBoton.isEnabled());
  }

  @Test
  public void losDemasHilosSiguenTrasLaParadaDeEntrada() throws Exception {
    // There are no breakpoints, so the test passes only if the second thread is not left suspended
    // after the entry stop and its output arrives.
    lanzar(Ayuda.fuente(main.getParentFile(), "Hilos.java", "public class Hilos {\n"
        + "  public static void main(String[] args) throws Exception {\n"
        + "    Thread t = new Thread() { public void run() { System.out.println(\"otro hilo\"); } };\n"
        + "    t.start();\n"
        + "    t.join();\n"
        + "  }\n"
        + "}\n"));
    esperarFin();
    assertTrue(ventana.consolaArea.getText().contains("otro hilo"));
  }

  @Test
  public void elDestacadoDeUnaLineaPorEncimaLaMuestra() throws Exception {
    // 200 one-line comments make the editor taller than the viewport.
    ventana.rennerenManager.nuevoFichero(Ayuda.fuente(main.getParentFile(), "Largo.java",
        "// linea\n".repeat(200)));
    JavaDocumentViewer visor = visor();
    Ayuda.esperar("el editor en pantalla", () -> visor.getViewport().getView().getHeight() > 17 * 150);
    SwingUtilities.invokeAndWait(() -> {
      visor.getViewport().setViewPosition(new java.awt.Point(0, 17 * 100));
      visor.destacarLinea(95);
    });
    java.awt.Rectangle vista = visor.getViewport().getViewRect();
    assertTrue(vista.toString(), vista.y <= 17 * 94 && vista.y + vista.height >= 17 * 95);
  }

  /** The thread in a private field, once it has had time to end. */
  static Thread hilo(Object dueño, String campo) throws Exception {
    java.lang.reflect.Field f = dueño.getClass().getDeclaredField(campo);
    f.setAccessible(true);
    Thread t = (Thread) f.get(dueño);
    // Waits up to ten seconds; the thread is returned even if it is still alive, so callers assert
    // on isAlive.
    t.join(10000);
    return t;
  }

  @Test
  public void losHilosDeConsolaYDeEventosTerminan() throws Exception {
    // The stream ends after "adios\n", so the console reader thread, kept in field t, must finish
    // after copying the text into the console.
    HiloEscuchaConsola consola = new HiloEscuchaConsola(ventana,
        new java.io.BufferedInputStream(new java.io.ByteArrayInputStream("adios\n".getBytes())));
    assertFalse(hilo(consola, "t").isAlive());
    assertTrue(ventana.consolaArea.getText().contains("adios"));

    // A running debuggee gives the event handler a machine to read from.
    lanzar(Ayuda.fuente(main.getParentFile(), "Bucle.java", BUCLE));
    RennerenEventHandler eventos = new RennerenEventHandler();
    // The proxy answers every notifier call with null, which is enough for its void methods.
    eventos.addEventNotifier((RennerenEventNotifier) java.lang.reflect.Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] {RennerenEventNotifier.class}, (p, m, a) -> null));
    eventos.start();
    // Calling stop right after start must still end the handler's thread.
    eventos.stop();
    assertFalse(hilo(eventos, "thread").isAlive());
  }

  @Test
  public void pausaYDetieneUnBucle() throws Exception {
    File bucle = Ayuda.fuente(main.getParentFile(), "Bucle.java", BUCLE);
    lanzar(bucle);
    Ayuda.esperar("en ejecucion", () -> RennerenEntorno.getEstadoActual() == 2
        && ventana.pauseBoton.isEnabled());
    // Gives the loop time to run before pausing.
    Thread.sleep(500);
    Ayuda.pulsar(ventana.pauseBoton);
    Ayuda.esperar("pausa", () -> RennerenEntorno.getEstadoActual() == 1 && ventana.stepOverBoton.isEnabled());
    int linea = RennerenEntorno.getLocationActual().lineNumber();
    // A pause can land on either line of the loop.
    assertTrue("linea " + linea, linea >= 4 && linea <= 5);
    esperarParada("Bucle.java", linea);

    // Read before stop is pressed, so the process can be awaited afterwards.
    Process proceso = RennerenEntorno.getVirtualMachine().process();
    Ayuda.pulsar(ventana.stopBoton);
    esperarFin();
    assertTrue(proceso.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
  }

  /** Double-click on a memory node and type a value into the dialog. */
  String cambiar(DefaultMutableTreeNode nodo, String valor) throws Exception {
    SwingUtilities.invokeAndWait(() -> ventana.arbol.setSelectionPath(new TreePath(nodo.getPath())));
    // Posted with invokeLater because the double click opens a modal dialog, and invokeAndWait
    // would block until that dialog closed; Ayuda.ventana polls for the dialog instead.
    SwingUtilities.invokeLater(() -> ventana.arbol.dispatchEvent(new MouseEvent(ventana.arbol,
        MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
    NuevoValorDialog dialogo = Ayuda.ventana(NuevoValorDialog.class);
    dialogo.valorField.setText(valor);
    Ayuda.soltar(dialogo.aceptarBoton);
    // Returns the warning text if a message window appears, closing that window, or null if the
    // value was accepted.
    Ayuda.vaciarCola();
    for (java.awt.Window w : java.awt.Window.getWindows()) {
      if (w instanceof MensajeVentana && w.isShowing()) {
        return Ayuda.mensaje();
      }
    }
    return null;
  }

  @Test
  public void cambiaValoresYAvisaDeLosNoValidos() throws Exception {
    lanzar(main, 14);
    esperarParada("Main.java", 14);
    DefaultMutableTreeNode n = hijo(frameActual(), "int n");
    DefaultMutableTreeNode m = expandir(hijo(frameActual(), "Main m"));
    String aviso = "El valor no es valido para el tipo de variable";

    // A rejected value leaves the label as it was; empty text is rejected for a char and x1 for a
    // float.
    assertEquals(aviso, cambiar(n, "abc"));
    assertEquals("int n = 6", n.toString());
    assertEquals(null, cambiar(n, "42"));
    assertEquals("int n = 42", n.toString());
    assertEquals(aviso, cambiar(hijo(m, "char letra"), ""));
    assertEquals(null, cambiar(hijo(m, "char letra"), "z"));
    assertEquals(aviso, cambiar(hijo(m, "float real"), "x1"));
    assertEquals(null, cambiar(hijo(m, "float real"), "2.5"));

    Ayuda.pulsar(ventana.playBoton);
    esperarFin();
    assertTrue(ventana.consolaArea.getText(), ventana.consolaArea.getText().contains("campo 42 z 2.5"));
  }

  @Test
  public void breakpointPorClaseYLineaAbreSuFichero() throws Exception {
    File dir = main.getParentFile();
    File principal = Ayuda.fuente(dir, "Principal.java",
        "public class Principal {\n  public static void main(String[] a) {\n    Otra.saludo();\n  }\n}\n");
    Ayuda.fuente(dir, "Otra.java",
        "public class Otra {\n  static void saludo() {\n    System.out.println(\"otra\");\n  }\n}\n");
    ventana.rennerenManager.nuevoFichero(principal);

    // invokeLater again, since the breakpoint dialog is modal.
    SwingUtilities.invokeLater(ventana.nuevoBreakpointMenuItem::doClick);
    NuevoBreakpointDialogo dialogo = Ayuda.ventana(NuevoBreakpointDialogo.class);
    dialogo.claseField.setText("Otra");
    dialogo.lineaField.setText("3");
    // The breakpoint is set by class name on Otra, whose file was never opened.
    Ayuda.soltar(dialogo.crearBoton);

    SwingUtilities.invokeAndWait(ventana.lanzarMenuItem::doClick);
    Ayuda.seguirTrasLaEntrada(ventana);
    esperarParada("Otra.java", 3);
    // Stopping in Otra opens its file from the same folder as a second tab.
    assertEquals(2, ventana.ficherosPane.getTabCount());
    assertEquals(new File(dir, "Otra.java"), visor().getFichero());
  }

  @Test
  public void nadaQuePasarNiPausarSinDepuracion() throws Exception {
    RennerenManager manager = ventana.rennerenManager;
    Orden[] ordenes = {manager::step_over, manager::step_into, manager::step_out,
        manager::continuar, manager::pausar_depuracion, manager::parar_depuracion};
    for (Orden orden : ordenes) {
      try {
        // fail throws an AssertionError, which the catch does not take, so any call that is
        // accepted ends the test.
        orden.ejecutar();
        fail("se acepto sin depuracion");
      } catch (RennerenManagerException e) {
        assertEquals(RennerenManagerException.OPERACION_ILEGAL_AHORA, e.getCodigo());
      }
    }
  }

  /**
   * Lets the manager's methods, which throw the checked RennerenManagerException, be held as
   * method references.
   */
  interface Orden {
    void ejecutar() throws RennerenManagerException;
  }

  @Test
  public void salirDetieneLaDepuracion() throws Exception {
    File bucle = Ayuda.fuente(main.getParentFile(), "Bucle.java", BUCLE);
    lanzar(bucle);
    Ayuda.esperar("en ejecucion", () -> RennerenEntorno.getEstadoActual() == 2);
    Process proceso = RennerenEntorno.getVirtualMachine().process();
    int[] salida = {-1};
    // Turns the System.exit called by the Salir item into a recorded status and a
    // SecurityException, so the test JVM keeps running; checkPermission allows everything else,
    // including the reset in the finally block.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) { }
      public void checkExit(int estado) {
        salida[0] = estado;
        throw new SecurityException("exit");
      }
    });
    try {
      SwingUtilities.invokeAndWait(ventana.salirMenuItem::doClick);
    } catch (java.lang.reflect.InvocationTargetException e) {
      // invokeAndWait wraps the exception thrown on the event thread.
      assertTrue(e.getCause() instanceof SecurityException);
    } finally {
      System.setSecurityManager(null);
    }
    // If exit was never called, salida stays -1 and this assert fails; waiting on the process
    // shows that the debuggee was ended as well.
    assertEquals(0, salida[0]);
    assertTrue(proceso.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
  }
}
