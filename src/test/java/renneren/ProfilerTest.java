/*
 * Launches a small program with profiling switched on and checks the Profiler window the launch
 * opens: its class table, sorting by clicking headers, the GC button, reconnecting and the title
 * once the program ends. A second test checks TableSorter on its own over a small model. The
 * static flag Preferencias.PROFILING and the debugging state are shared with the rest of the
 * program, so terminar resets the flag, closes the Profiler, stops any debugging still running and
 * waits for it to end before disposing the window.
 */
package renneren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

/** Launching with Preferencias > Profiler on opens the Profiler, fed by the jtiprof agent. */
public class ProfilerTest {

  /**
   * The program keeps 37 Perfil objects reachable through a static array and then sleeps, so the
   * table shows a steady count of 37 for Perfil while the test runs.
   */
  static final String PERFIL = "public class Perfil {\n"
      + "  static Object[] guardados = new Object[37];\n"
      + "  public static void main(String[] args) throws Exception {\n"
      + "    for (int i = 0; i < 37; i++) {\n"
      + "      guardados[i] = new Perfil();\n"
      + "    }\n"
      + "    Thread.sleep(120000);\n"
      + "  }\n"
      + "}\n";

  VentanaPrincipal ventana = new VentanaPrincipal();
  Profiler profiler;

  @After
  public void terminar() throws Exception {
    // Static, so leaving it true would make later launches in other tests start with profiling.
    Preferencias.PROFILING = false;
    // Stays null if the test failed before the Profiler window was found.
    if (profiler != null) {
      profiler.this_windowClosing(null);
      profiler.dispose();
    }
    // A state other than 0 means a debugging session is still going, and only then is it stopped.
    if (RennerenEntorno.getEstadoActual() != 0) {
      ventana.rennerenManager.parar_depuracion();
    }
    Ayuda.esperar("fin de la depuracion", () -> RennerenEntorno.getEstadoActual() == 0);
    ventana.dispose();
  }

  /**
   * Reads through the table view, so the index is the row as currently sorted, or -1 when no row
   * has that class name in column 0.
   */
  static int fila(JTable tabla, String clase) {
    for (int i = 0; i < tabla.getRowCount(); i++) {
      if (clase.equals(tabla.getValueAt(i, 0))) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Each cell is cast to Integer, so c must be a numeric column.
   */
  static List<Integer> columna(JTable tabla, int c) {
    List<Integer> valores = new ArrayList<>();
    for (int i = 0; i < tabla.getRowCount(); i++) {
      valores.add((Integer) tabla.getValueAt(i, c));
    }
    return valores;
  }

  /**
   * Sends one left click 5 pixels inside the header cell of column c, on the event thread, as the
   * header's mouse listener expects.
   */
  static void clickCabecera(JTable tabla, int c) throws Exception {
    JTableHeader cabecera = tabla.getTableHeader();
    Rectangle r = cabecera.getHeaderRect(c);
    SwingUtilities.invokeAndWait(() -> cabecera.dispatchEvent(new MouseEvent(cabecera,
        MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1)));
  }

  @Test
  public void muestraLasInstanciasOrdenaYPideGC() throws Exception {
    File perfil = Ayuda.fuente(null, "Perfil.java", PERFIL);
    ventana.setVisible(true);
    ventana.rennerenManager.nuevoFichero(perfil);
    Preferencias.PROFILING = true;
    SwingUtilities.invokeAndWait(ventana.lanzarMenuItem::doClick);
    // Fails if the launch turned the profiling flag off again.
    assertTrue("la libreria jtiprof", Preferencias.PROFILING);
    profiler = Ayuda.ventana(Profiler.class);
    JTable tabla = profiler.tabla;
    // A one-element array lets the listener lambda set the flag; it records any table model event
    // that reached the sorter off the event-dispatch thread.
    boolean[] fueraDelHiloDeEventos = {false};
    profiler.tableSorter.addTableModelListener(e -> fueraDelHiloDeEventos[0] |= !SwingUtilities.isEventDispatchThread());
    Ayuda.seguirTrasLaEntrada(ventana);

    Ayuda.esperar("Perfil en la tabla", () -> fila(tabla, "Perfil") != -1
        && Integer.valueOf(37).equals(tabla.getValueAt(fila(tabla, "Perfil"), 1)));
    assertTrue((Integer) tabla.getValueAt(fila(tabla, "java.lang.String"), 2) > 0);

    // The first click sorts column 1 ascending; more than 10 rows keeps the pairwise check from
    // passing trivially.
    clickCabecera(tabla, 1);
    List<Integer> subiendo = columna(tabla, 1);
    assertTrue(subiendo.size() > 10);
    for (int i = 1; i < subiendo.size(); i++) {
      assertTrue(subiendo.toString(), subiendo.get(i - 1) <= subiendo.get(i));
    }
    // A second click on the same header reverses the order, and first greater than last proves the
    // values were not all equal.
    clickCabecera(tabla, 1);
    List<Integer> bajando = columna(tabla, 1);
    for (int i = 1; i < bajando.size(); i++) {
      assertTrue(bajando.toString(), bajando.get(i - 1) >= bajando.get(i));
    }
    assertTrue(bajando.get(0) > bajando.get(bajando.size() - 1));

    List<Object> colores = new ArrayList<>();
    // The wait needs red among the recorded backgrounds and light gray as the last one.
    profiler.gcBoton.addPropertyChangeListener("background", e -> colores.add(e.getNewValue()));
    Ayuda.pulsar(profiler.gcBoton);
    Ayuda.esperar("fin del GC", () -> colores.contains(Color.RED)
        && colores.get(colores.size() - 1).equals(Color.lightGray));
    assertTrue(profiler.gcBoton.isEnabled());
    assertFalse(fueraDelHiloDeEventos[0]);

    // Conectar/RE, even in the middle of a dump, closes the connection and opens another, which
    // the agent serves in turn
    SwingUtilities.invokeAndWait(() -> {
      // All in one event-thread task: a dump is begun, Conectar is clicked, and the rows are
      // cleared, so Perfil can only reappear from the new connection.
      profiler.parsear("CLASS_DUMP_START");
      profiler.conectarBoton.doClick();
      ((DefaultTableModel) profiler.tableSorter.getModel()).setRowCount(0);
    });
    Ayuda.esperar("la tabla otra vez", () -> fila(tabla, "Perfil") != -1);

    // when the program ends, the agent's connection closes and the Profiler says so
    Ayuda.pulsar(ventana.stopBoton);
    Ayuda.esperar("sin conexion", () -> profiler.getTitle().endsWith("Sin conexion"));
  }

  @Test
  public void ordenaTextoComoTextoYNumerosComoNumeros() throws Exception {
    // getColumnClass marks column 1 as Integer; read as text, 9, 10, 100 would sort as 10, 100, 9.
    DefaultTableModel modelo = new DefaultTableModel(new Object[][] {
        {"b", 10}, {"a", 9}, {"c", 100}}, new Object[] {"clase", "instancias"}) {
      public Class getColumnClass(int c) {
        return c == 1 ? Integer.class : String.class;
      }
    };
    TableSorter sorter = new TableSorter(modelo);
    JTable tabla = new JTable(sorter);
    sorter.addMouseListenerToHeaderInTable(tabla);
    // The table is never shown, so the header and columns get sizes here; without them
    // getHeaderRect would have no width to click in.
    tabla.getTableHeader().setSize(300, 20);
    tabla.getColumnModel().getColumn(0).setWidth(150);
    tabla.getColumnModel().getColumn(1).setWidth(150);
    clickCabecera(tabla, 1);
    assertEquals("[9, 10, 100]", columna(tabla, 1).toString());
    clickCabecera(tabla, 0);
    assertEquals("a", tabla.getValueAt(0, 0));
    assertEquals("c", tabla.getValueAt(2, 0));

    // new rows of the model below are read, and sorted, when it changes
    modelo.addRow(new Object[] {"0", 1});
    // "0" sorts before "a", so the sorter re-sorted when the model gained a row.
    assertEquals("0", tabla.getValueAt(0, 0));
    assertEquals(4, tabla.getRowCount());
  }
}
