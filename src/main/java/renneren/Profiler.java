package renneren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Frame that asks a profiling agent over a socket for a class dump once a second and shows
 * instance count and size per class in a sortable table.
 */
public class Profiler extends JFrame {

  /**
   * True between CLASS_DUMP_START and CLASS_DUMP_END. While it is set, the request thread sends no
   * new "volcar_classes", so dumps never overlap. Read and written only under lock.
   */
  boolean actualizando;
  Object lock = new Object();

  JScrollPane jScrollPane1 = new JScrollPane();
  private String IP;
  private int puerto;
  Socket profilerSocket = null;
  PrintStream salida;
  InputStream lector;

  Thread hiloEscucha = null;

  Thread hiloPeticiones = null;

  JTable tabla;
  DefaultTableModel myTableModel;
  TableSorter tableSorter;
  Hashtable indice = new Hashtable(100);

  Vector tablaDatos = new Vector();
  JButton gcBoton = new JButton();
  JToolBar jToolBar1 = new JToolBar();
  JButton conectarBoton = new JButton();

  /**Construct the frame*/
  public Profiler(String IP, int puerto) {
    try {
      this.IP = IP;
      this.puerto = puerto;
      // jbInit must run before conectar, because the threads started there use tabla, tableSorter
      // and the model.
      jbInit();
      conectar();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**Component initialization*/
  private void jbInit() throws Exception  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setSize(new Dimension(400, 300));
    this.setTitle("Java TraceIt! Profiler");

    //Center the window
    Dimension frameSize = this.getSize();
    // Clamping to the screen keeps the centering offsets from going negative.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    addWindowListener(new Profiler_this_windowAdapter(this));

    gcBoton.setBackground(Color.lightGray);
    gcBoton.setActionCommand("Garbage Collector!!");
    gcBoton.setText("GC");
    gcBoton.addActionListener(new Profiler_gcBoton_actionAdapter(this));

    Vector titulos = new Vector();
    conectarBoton.setText("Conectar/RE");
    conectarBoton.addActionListener(new Profiler_conectarBoton_actionAdapter(this));
    titulos.add("clase");
    titulos.add("instancias");
    titulos.add("tamaño (bytes)");

    // Las columnas 1 y 2 son numericas para que se ordenen como enteros
    myTableModel = new DefaultTableModel(tablaDatos, titulos) {
      public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
          case 1:
            return Integer.class;
          case 2:
            return Integer.class;
          default:
            return String.class;
            }
        }
      };

    tableSorter = new TableSorter(myTableModel);
    tabla = new JTable(tableSorter);
    // The table shows the sorter's view, so rows are looked up through tableSorter.getModel(), not
    // through the table.
    tableSorter.addMouseListenerToHeaderInTable(tabla);
    this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    this.getContentPane().add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(conectarBoton, null);
    jToolBar1.add(gcBoton);
    jScrollPane1.getViewport().add(tabla, null);
  }

  /**
   * Opens or reopens the connection and starts a reader thread and a request thread. On reconnect
   * it first sends "close", closes the old socket and drops the old threads and streams. If the
   * socket cannot be created, it returns without starting either thread.
   */
  private void conectar() {
    try {
      if (profilerSocket != null) {
        // Queremos empezar de cero
        salida.println("close");
        profilerSocket.close();
        profilerSocket = null;
        hiloEscucha.stop();
        hiloEscucha = null;
        hiloPeticiones.stop();
        hiloPeticiones = null;
        salida = null;
        lector = null;
        // A dump cut short here never sends its end, so the next requests must not wait for it.
        synchronized (lock) {
          actualizando = false;
        }
      }
      profilerSocket = new Socket(InetAddress.getByName(IP), puerto);
      profilerSocket.setSendBufferSize(1);
    } catch (IOException ex) {
      ex.printStackTrace();
      return; // Fallo al crear el socket
    }

    // Reads one byte at a time into buf and hands each line to parsear on the event thread, which
    // owns the table; a line from a reader that conectar has since replaced is dropped. Runs until
    // the socket is closed or the read throws.
    hiloEscucha = new Thread() {
      public void run() {
        int i = 0;
        byte buf[] = new byte[2048];
        byte buf_pequeno[];

        try {
          lector = profilerSocket.getInputStream();

          while (true) {
            buf_pequeno = new byte[1];
            if (profilerSocket.isClosed()) {
              profilerSocket.close();
              return;
            }
            lector.read(buf_pequeno, 0, 1);
            buf[i] = buf_pequeno[0];
            i++;

            // The newline is also stored in buf, so i - 1 leaves it out. For example,
            // "CLASS_DUMP_END\n" gives i = 15 and a 14-character line.
            if (new String(buf_pequeno, 0, 1).equals("\n")) {
              // La linea se ha completado
              final String linea = new String(buf, 0, i - 1);
              final Thread lectorDeLinea = this;
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  if (hiloEscucha == lectorDeLinea) {
                    parsear(linea);
                  }
                }
              });
              i = 0;
            }
          }
        } catch (Exception ex) {
          // Se ha cerrado el socket en el lado del servidor.
        }
      }
    };
    hiloEscucha.setPriority(Thread.MIN_PRIORITY); // la prioridad de este hilo es baja.
    hiloEscucha.start();

    // Every 1000 ms this asks for a class dump unless one is in progress.
    hiloPeticiones = new Thread() {
      public void run() {
        try {
          while (true) {
            // The stream is created lazily and shared with the GC button, which may have created
            // it already.
            if (salida == null) {
              salida = new PrintStream(profilerSocket.getOutputStream());
            }
            if (profilerSocket.isClosed()) {
              return;
            }
            synchronized (lock) {
              if (!actualizando) {
                salida.println("volcar_classes");
              }
            }
            // PrintStream keeps write errors to itself: one means the agent closed the connection.
            if (salida.checkError()) {
              throw new IOException("Sin conexion");
            }
            try {
              Thread.sleep(1000);
            } catch (InterruptedException interrupted) {
              return;
            }
          }
        } catch (IOException ex) {
          // Se ha cerrado el socket en el lado del servidor. The table is emptied on the event
          // thread, like every other change to it.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              myTableModel = new DefaultTableModel();
              tableSorter.setModel(myTableModel);
              tabla.repaint();

              setTitle("Java TraceIt! Profiler - Sin conexion");
            }
          });
        } catch (Exception ex) {
        }
      }
    };
    hiloPeticiones.start();
  }

  void gcBoton_actionPerformed(ActionEvent e) {
    // Without a connection there is nobody to ask.
    if (profilerSocket == null) {
      return;
    }
    try {
      if (salida == null) {
        salida = new PrintStream(profilerSocket.getOutputStream());
      }
      salida.println("gc");
    } catch (IOException ex) {
    }
  }

  /**Parsear el buffer de datos que mandaron por el socket*/
  final void parsear(String linea) {
    StringTokenizer tokenizer = new StringTokenizer(linea);
    String comando = tokenizer.nextToken();

    if (comando.equals("CLASS_DUMP")) {
      String nombre_clase = tokenizer.nextToken();
      String valor = tokenizer.nextToken();
      Integer tamaño = new Integer(tokenizer.nextToken());

      Integer nuevoValor = new Integer(valor);

      // Patron de busqueda: coincide con cualquier fila de 3 columnas con el mismo nombre de clase
      Vector buscado = new Vector() {
        // Only the first element of a 3-element row is compared. lastIndexOf calls
        // buscado.equals(row), so it finds the class's row whatever its counts are. The second
        // element of buscado is never compared.
        public boolean equals(Object o) {
          return o instanceof Vector &&
                 ((Vector) o).size() == 3 &&
                 ((((Vector) o).elementAt(0)).equals(
          this.elementAt(0)));
        }
      };
      buscado.add(nombre_clase);
      buscado.add(new Integer(0));

      int posicion = ( (DefaultTableModel) tableSorter.getModel()).getDataVector().lastIndexOf(
                         buscado);
      if (posicion != -1) {
        Vector filaVieja = (Vector) ( (DefaultTableModel) tableSorter.getModel()).
                           getDataVector().elementAt(posicion);
        // The row is rewritten only when the instance count changes. A new size with the same
        // count is not stored.
        if (!( (Integer) filaVieja.elementAt(1)).equals(nuevoValor)) {
          filaVieja.set(1, nuevoValor);
          filaVieja.set(2, tamaño);

          // posicion is a row of the model, not of the sorted view, so the whole table is repainted.
          tabla.repaint();
        }
      } else {
        // The row is appended with no model event. It shows up when CLASS_DUMP_END fires
        // tableChanged.
        Vector nuevaFila = new Vector();
        nuevaFila.add(nombre_clase);
        nuevaFila.add(nuevoValor);
        nuevaFila.add(tamaño);
        ( (DefaultTableModel) tableSorter.getModel()).getDataVector().add(
          nuevaFila);
      }
    } else if (comando.equals("CLASS_DUMP_START")) {
      // Pauses the periodic requests until the dump ends.
      synchronized (lock) {
        actualizando = true;
      }
    } else if (comando.equals("CLASS_DUMP_END")) {
      synchronized (lock) {
        // A full tableChanged makes the sorter reread and resort every row. Clearing actualizando
        // afterwards lets the next request go out.
        tableSorter.tableChanged(new TableModelEvent(tableSorter.getModel()));
        jScrollPane1.getViewport().repaint();
        actualizando = false;
      }
    } else if (comando.equals("JVMPI_EVENT_GC_START")) {
      // The button stays red and disabled until JVMPI_EVENT_GC_FINISH arrives.
      gcBoton.setBackground(Color.RED);
      gcBoton.disable();
    } else if (comando.equals("JVMPI_EVENT_GC_FINISH")) {
      gcBoton.setBackground(Color.lightGray);
      gcBoton.enable();
      jScrollPane1.getViewport().repaint();
    }
  }

  /**
   * Stops both threads, then sends "close" and closes the socket. Each step checks for null
   * because conectar may have failed before creating them.
   */
  private void terminar() {
    if (hiloEscucha != null) {
      hiloEscucha.stop();
    }
    if (hiloPeticiones != null) {
      hiloPeticiones.stop();
    }
    if (salida != null) {
      salida.println("close");
    }
    try {
      if (profilerSocket != null) {
        profilerSocket.close();
      }
      profilerSocket = null;
    } catch (IOException ex) {
    }
  }

  void this_windowClosing(WindowEvent e) {
    terminar();
  }

  void conectarBoton_actionPerformed(ActionEvent e) {
    conectar();
  }
}
