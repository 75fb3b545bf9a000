/*
 * A sorted view over another TableModel. ordenar builds indices, the map from view row to model
 * row, and getValueAt reads through it, while column count, names and classes pass straight
 * through. Any change event from the wrapped model, and any header click, rebuilds the whole map
 * with a full sort and fires a table-wide change.
 */
package renneren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Modelo que muestra las filas de otro TableModel ordenadas por una columna. Un click en la
 * cabecera ordena por esa columna; un segundo click en la misma invierte el orden.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

  /**
   * The wrapped model; this sorter stays registered as its listener while it is set.
   */
  private TableModel model;
  // indices[i] es la fila del modelo que se muestra en la fila i
  private int[] indices = new int[0];
  /**
   * -1 means unsorted, so rows keep model order.
   */
  private int columnaOrden = -1;
  private boolean ascendente = true;

  public TableSorter(TableModel model) {
    setModel(model);
  }

  public TableModel getModel() {
    return model;
  }

  public void setModel(TableModel model) {
    // Unhooks from the previous model so its changes no longer resort this view.
    if (this.model != null)
      this.model.removeTableModelListener(this);
    this.model = model;
    model.addTableModelListener(this);
    // Sorts before firing so the table already sees the new row count.
    ordenar();
    fireTableStructureChanged();
  }

  /**
   * Vuelve a leer y ordenar todas las filas del modelo y avisa a la tabla.
   */
  public void tableChanged(TableModelEvent e) {
    ordenar();
    // A new event with no row range tells listeners that everything may have changed; the incoming
    // event is never read, so the header click can pass null.
    fireTableChanged(new TableModelEvent(this));
  }

  private synchronized void ordenar() {
    Integer[] filas = new Integer[model.getRowCount()];
    for (int i = 0; i < filas.length; i++)
      filas[i] = new Integer(i);
    // A sort column past the current column count, for example after setModel with fewer columns,
    // is ignored and rows stay in model order.
    if (columnaOrden != -1 && columnaOrden < model.getColumnCount()) {
      // Columns whose class is a Number subtype compare by double value; all others compare by
      // toString, so in text "10" sorts before "9".
      final boolean numerica = Number.class.isAssignableFrom(model.getColumnClass(columnaOrden));
      java.util.Arrays.sort(filas, new java.util.Comparator() {
        public int compare(Object a, Object b) {
          Object x = model.getValueAt(((Integer) a).intValue(), columnaOrden);
          Object y = model.getValueAt(((Integer) b).intValue(), columnaOrden);
          int r;
          // null sorts before any value and ties with another null: x null and y not gives 0 - 1 =
          // -1.
          if (x == null || y == null)
            r = (x == null ? 0 : 1) - (y == null ? 0 : 1);
          else if (numerica)
            r = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
          else
            r = x.toString().compareTo(y.toString());
          // Descending just negates the result; Arrays.sort on objects is stable, so equal rows
          // keep model order.
          return ascendente ? r : -r;
        }
      });
    }
    int[] nuevos = new int[filas.length];
    for (int i = 0; i < filas.length; i++)
      nuevos[i] = filas[i].intValue();
    // The finished array replaces the old one in a single assignment.
    indices = nuevos;
  }

  public void addMouseListenerToHeaderInTable(final JTable tabla) {
    tabla.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Converts the clicked view column to its model column, which is -1 when the click is off
        // every column.
        int columna = tabla.convertColumnIndexToModel(tabla.columnAtPoint(e.getPoint()));
        if (columna == -1)
          return;
        // A new column starts ascending; clicking the same column again flips the direction.
        ascendente = (columna == columnaOrden) ? !ascendente : true;
        columnaOrden = columna;
        tableChanged(null);
      }
    });
  }

  public int getRowCount() {
    return indices.length;
  }

  public int getColumnCount() {
    return model.getColumnCount();
  }

  public String getColumnName(int columna) {
    return model.getColumnName(columna);
  }

  public Class getColumnClass(int columna) {
    return model.getColumnClass(columna);
  }

  public Object getValueAt(int fila, int columna) {
    return model.getValueAt(indices[fila], columna);
  }
}
