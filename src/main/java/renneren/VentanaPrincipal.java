/*
 * Runs the debugger's main window: a menu bar and toolbar on top, a memory tree to the left of
 * tabbed source editors, and a console at the bottom. User actions reach the *_actionPerformed
 * methods through small adapter classes. Most of these methods forward to the RennerenManager
 * built with the window and show a RennerenManagerException in a modal MensajeVentana. Tabs are
 * added and removed only in the callbacks nuevoFicheroAbierto and ficheroSacado, and every tab's
 * component is cast to JavaDocumentViewer. The arbol field is replaced by a new tree at each stop
 * and at the end of a session.
 */
package renneren;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

/**
 * Main debugger window. RennerenManager reports back through the RennerenUserInterface methods
 * here, and the estado* methods keep menus, buttons and editors consistent with the current phase.
 */
public class VentanaPrincipal extends JFrame implements RennerenUserInterface {

  JPanel contentPane;
  JPanel menusPane;
  JTextArea consolaArea = new JTextArea();
  JSplitPane splitPaneHoriz = new JSplitPane();
  JSplitPane splitPaneVert = new JSplitPane();
  JScrollPane arbolScroll = new JScrollPane();
  /**
   * Always the tree currently shown in arbolScroll; jbInit, nuevaSituacionParada and finDepuracion
   * each replace the instance, so handlers must read this field rather than keep their own
   * reference.
   */
  JTree arbol = new JTree();
  JScrollPane consolaScroll = new JScrollPane();
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenu1 = new JMenu();
  JMenuItem abrirMenuItem = new JMenuItem();
  JToolBar jToolBar1 = new JToolBar();
  JButton abrirBoton = new JButton(new ImageIcon(getClass().getResource("iconos/Open16.gif")));
  JButton guardarBoton = new JButton(new ImageIcon(getClass().getResource("iconos/save16.gif")));
  JButton stepOverBoton = new JButton(new ImageIcon(getClass().getResource("iconos/step_over.gif")));
  JButton stepIntoBoton = new JButton(new ImageIcon(getClass().getResource("iconos/step_into.gif")));
  JButton stepOutBoton = new JButton(new ImageIcon(getClass().getResource("iconos/step_out.gif")));
  JButton stopBoton = new JButton(new ImageIcon(getClass().getResource("iconos/stop.gif")));
  JButton playBoton = new JButton(new ImageIcon(getClass().getResource("iconos/play.gif")));
  JButton pauseBoton = new JButton(new ImageIcon(getClass().getResource("iconos/pause.gif")));

  /**
   * Built during field initialization, so the manager receives this window before the constructor
   * body runs and before the fields declared further down have been set.
   */
  RennerenManager rennerenManager = new RennerenManager(this);
  private Profiler profiler = null;

  public VentanaPrincipal() {
    // Needed so processWindowEvent is called for window events without a registered listener; that
    // is how closing the window stops debugging before exit.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception e) {
      // A failure inside jbInit is only printed, and the frame is still created, possibly with
      // part of its layout missing.
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    // The default JFrame content pane is a JPanel, so this cast holds as long as no other content
    // pane has been set.
    contentPane = (JPanel) this.getContentPane();
    // borderLayout1 is declared further down, but all field initializers run before the
    // constructor body, so it is already set here.
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(800, 600));
    this.setTitle("Java TraceIt!");
    jMenu1.setText("Fichero");
    abrirMenuItem.setText("Abrir...");
    abrirMenuItem.addActionListener(new VentanaPrincipal_abrirMenuItem_actionAdapter(this));
    compilarMenuItem.setText("Compilar");
    compilarMenuItem.addActionListener(new VentanaPrincipal_compilarMenuItem_actionAdapter(this));
    cerrarMenuItem.setText("Cerrar");
    cerrarMenuItem.addActionListener(new VentanaPrincipal_cerrarMenuItem_actionAdapter(this));
    jMenu2.setText("Depurar");
    lanzarMenuItem.setText("Lanzar...");
    lanzarMenuItem.addActionListener(new VentanaPrincipal_lanzarMenuItem_actionAdapter(this));
    nuevoBreakpointMenuItem.setText("Nuevo breakpoint...");
    nuevoBreakpointMenuItem.addActionListener(new VentanaPrincipal_nuevoBreakpointMenuItem_actionAdapter(this));
    guardarMenuItem.setText("Guardar");
    guardarMenuItem.addActionListener(new VentanaPrincipal_guardarMenuItem_actionAdapter(this));
    preferenciasMenuItem.setText("Preferencias...");
    preferenciasMenuItem.addActionListener(new
                                           VentanaPrincipal_preferenciasMenuItem_actionAdapter(this));
    // This listener goes on the tree built by the field initializer, which is replaced by an empty
    // tree later in this method, so the first tree shown has no double-click handler until
    // nuevaSituacionParada installs one.
    arbol.addMouseListener(new VentanaPrincipal_arbol_mouseAdapter(this));
    arbolScroll.setDoubleBuffered(true);
    abrirBoton.addActionListener(new VentanaPrincipal_abrirBoton_actionAdapter(this));
    salirMenuItem.setText("Salir");
    salirMenuItem.addActionListener(new VentanaPrincipal_salirMenuItem_actionAdapter(this));
    jMenuBar1.add(jMenu1);
    jMenuBar1.add(jMenu2);
    jMenu1.add(abrirMenuItem);
    abrirMenuItem.setIcon(new ImageIcon(getClass().getResource("iconos/Open16.gif")));
    jMenu1.add(guardarMenuItem);
    guardarMenuItem.setIcon(new ImageIcon(getClass().getResource("iconos/save16.gif")));
    jMenu1.add(cerrarMenuItem);
    jMenu1.add(compilarMenuItem);
    jMenu1.add(preferenciasMenuItem);
    jMenu1.addSeparator();
    jMenu1.add(salirMenuItem);
    preferenciasMenuItem.setIcon(new ImageIcon(getClass().getResource("iconos/preferencias.gif")));
    jToolBar1.setRollover(true);
    jToolBar1.add(abrirBoton);
    abrirBoton.setToolTipText("abrir");
    // Toolbar buttons are made non-focusable so that clicking them leaves keyboard focus in the
    // editor or tree that had it.
    abrirBoton.setFocusable(false);
    jToolBar1.add(guardarBoton);
    guardarBoton.setToolTipText("guardar");
    guardarBoton.setFocusable(false);
    jToolBar1.addSeparator();
    jToolBar1.add(stopBoton);
    stopBoton.setToolTipText("detener depuracion");
    stopBoton.setFocusable(false);
    jToolBar1.add(playBoton);
    playBoton.setToolTipText("comenzar depuracion");
    playBoton.setFocusable(false);
    jToolBar1.add(pauseBoton);
    pauseBoton.setToolTipText("pausar depuracion");
    pauseBoton.setFocusable(false);
    jToolBar1.addSeparator();
    jToolBar1.add(stepOverBoton);
    stepOverBoton.setToolTipText("step over");
    stepOverBoton.setFocusable(false);
    jToolBar1.add(stepIntoBoton);
    stepIntoBoton.setToolTipText("step into");
    stepIntoBoton.setFocusable(false);
    jToolBar1.add(stepOutBoton);
    stepOutBoton.setToolTipText("step out");
    stepOutBoton.setFocusable(false);
    menusPane = new JPanel();
    contentPane.add(menusPane, BorderLayout.NORTH);
    menusPane.setLayout(new BorderLayout());
    menusPane.add(jMenuBar1, java.awt.BorderLayout.NORTH);
    menusPane.add(jToolBar1, java.awt.BorderLayout.SOUTH);
    consolaScroll.setPreferredSize(new Dimension(0, 100));
    consolaScroll.setViewportView(consolaArea);
    contentPane.add(splitPaneHoriz, java.awt.BorderLayout.CENTER);
    jMenu2.add(lanzarMenuItem);
    jMenu2.add(nuevoBreakpointMenuItem);
    // splitPaneVert places the tree on the left and the editor tabs on the right; a resize weight
    // of 0.2 gives the tree a fifth of any extra width.
    splitPaneVert.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    splitPaneVert.setLeftComponent(arbolScroll);
    splitPaneVert.setResizeWeight(0.2);
    splitPaneVert.setRightComponent(ficherosPane);
    // splitPaneHoriz stacks that split above the console; a weight of 1.0 sends all extra height
    // to the top, so resizing the window keeps the console's height.
    splitPaneHoriz.setResizeWeight(1.0);
    splitPaneHoriz.setOrientation(JSplitPane.VERTICAL_SPLIT);
    splitPaneHoriz.setTopComponent(splitPaneVert);
    splitPaneHoriz.setBottomComponent(consolaScroll);
    consolaScroll.setSize(new Dimension(0, 100));
    // In the 800 by 600 frame the dividers start 400 pixels from the top and 200 pixels from the
    // left.
    splitPaneHoriz.setDividerLocation(400);
    splitPaneVert.setDividerLocation(200);
    // The tree with an empty model replaces the earlier tree in the scroll pane, and it drops the
    // mouse listener added above.
    arbol = new JTree(new Vector());
    arbolScroll.setViewportView(arbol);
    // Controls are disabled before the toolbar listeners are attached, so no debug action is
    // available until files are open and a session starts.
    estadoInicial();
    guardarBoton.addActionListener(new VentanaPrincipal_guardarBoton_actionAdapter(this));
    stopBoton.addActionListener(new VentanaPrincipal_stopBoton_actionAdapter(this));
    playBoton.addActionListener(new VentanaPrincipal_playBoton_actionAdapter(this));
    pauseBoton.addActionListener(new VentanaPrincipal_pauseBoton_actionAdapter(this));
    stepOverBoton.addActionListener(new VentanaPrincipal_stepOverBoton_actionAdapter(this));
    stepIntoBoton.addActionListener(new VentanaPrincipal_stepIntoBoton_actionAdapter(this));
    stepOutBoton.addActionListener(new VentanaPrincipal_stepOutBoton_actionAdapter(this));
  }
  protected void processWindowEvent(WindowEvent e) {
    // The superclass call runs first so that registered window listeners still see the event.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      try {
        // Any debugging session is stopped before exit; a failure there is swallowed, so the
        // program always reaches System.exit.
        rennerenManager.parar_depuracion();
      }
      catch (Exception ex) {}
      System.exit(0);
    }
  }
  public static int lineaDestacada = 1;
  JTabbedPane ficherosPane = new JTabbedPane();
  GridLayout gridLayout1 = new GridLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  JMenuItem compilarMenuItem = new JMenuItem();
  JMenuItem cerrarMenuItem = new JMenuItem();
  JMenu jMenu2 = new JMenu();
  JMenuItem lanzarMenuItem = new JMenuItem();
  JMenuItem nuevoBreakpointMenuItem = new JMenuItem();
  JMenuItem guardarMenuItem = new JMenuItem();
  JMenuItem preferenciasMenuItem = new JMenuItem();
  JMenuItem salirMenuItem = new JMenuItem();

  //otros metodos
  private int indexFichero(File f) {
    int index = -1;
    for (int i = 0; i < ficherosPane.getTabCount(); i++) {
      // Scans every tab and keeps the last match, so the result is -1 when no tab shows f; each
      // tab component is cast to JavaDocumentViewer.
      if (((JavaDocumentViewer) ficherosPane.getComponentAt(i)).getFichero().equals(f)) {
        index = i;
      }
    }
    return index;
  }
  private void guardarTodo() {
    // Every open editor is saved; a failure in one is printed and the loop goes on, so one unsaved
    // file does not stop the others.
    for (int i = 0; i < ficherosPane.getComponentCount(); i++) {
      try {
        JavaDocumentViewer jdv = (JavaDocumentViewer) ficherosPane.getComponentAt(i);
        jdv.guardar();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
  public void nuevoFicheroAbierto(File f) {
    //antes que nada cargar el fichero con la vista
    JavaDocumentViewer javaDocumentViewer = new JavaDocumentViewer();
    try {
      // The tab is added before the file is loaded.
      ficherosPane.addTab(f.getName(), javaDocumentViewer);
      javaDocumentViewer.abrir(f);
      // Because addTab appends, the last index is the tab just added; if abrir throws, this line
      // and the state change are skipped while the tab remains.
      ficherosPane.setSelectedIndex(ficherosPane.getTabCount() - 1);
      estadoConFicheros();
    }
    catch (Exception ex) {
      System.out.println(ex.fillInStackTrace());
    }
  }
  public void ficheroSacado(File f) {
    // Expects f to have an open tab, because the index found here is passed straight to remove.
    int index = indexFichero(f);
    ficherosPane.remove(index);
    // Once the last tab is gone, the file actions are disabled again.
    if (ficherosPane.getTabCount() == 0) {
      estadoSinFicheros();
    }
  }
  public void informacionDeCompilacion(String texto) {
    // Inserting at the current text length appends at the end, and the added newline gives each
    // message its own line.
    consolaArea.insert(texto + "\n", consolaArea.getText().length());
  }
  private int ficherosPaneIndexForFile(File f) {
    int index = -1;
    for (int i = 0; i < ficherosPane.getComponentCount(); i++) {
      // Same search as indexFichero: the last tab whose viewer holds a file equal to f, or -1 when
      // there is none.
      if ( ( (JavaDocumentViewer) ficherosPane.getComponentAt(i)).getFichero().equals(f)) {
        index = i;
      }
    }
    return index;
  }
  /**
   * Called when the debuggee stops. If the file is not open yet, the manager opens it; if the
   * manager refuses, the tab already showing it is selected. The line is then highlighted in
   * whichever tab is selected, if any.
   */
  public void nuevaSituacionParada(File fichero, int linea, JTree memoria) {
    int index = ficherosPaneIndexForFile(fichero);
    if (index == -1) { //el fichero no estaba, abrir nuevo
      try {
        rennerenManager.nuevoFichero(fichero);
      }
      catch (RennerenManagerException ex) {
        ficherosPane.setSelectedIndex(ficherosPaneIndexForFile(fichero));
      }
    }
    else {
      ficherosPane.setSelectedIndex(index);
    }
    // The null check covers the case where no tab is selected, so no line is highlighted then.
    if (ficherosPane.getSelectedComponent() != null)
      ( (JavaDocumentViewer) ficherosPane.getSelectedComponent()).destacarLinea(linea);

    // The tree supplied for this stop takes over the field and the viewport, and it gets the
    // double-click listener so its modifiable nodes can be edited.
    arbol = memoria;
    arbol.addMouseListener(new VentanaPrincipal_arbol_mouseAdapter(this));
    arbol.setDoubleBuffered(true);
    arbolScroll.setViewportView(arbol);

    estadoEnDepuracion();
  }
  public void salidaDeConsola(String texto) {
    consolaArea.append(texto);
    // Setting both selection ends to the text length leaves an empty selection after the last
    // character, which moves the caret to the end of the output.
    consolaArea.setSelectionStart(consolaArea.getText().length());
    consolaArea.setSelectionEnd(consolaArea.getText().length());
  }
  public void finDepuracion() {
    //borrar el arbol:
    arbol = new JTree(new Vector());
    arbolScroll.setViewportView(arbol);
    //deshabilitar los botones de depuracion
    estadoSinDepuracion();
    //poner la consolaArea de blanco y negro
    consolaArea.setBackground(Color.white);
    consolaArea.setForeground(Color.black);
    consolaArea.repaint();
    //quitar los destacados en todas las lineas de todos los ficheros
    for (int i = 0; i < ficherosPane.getComponentCount(); i++) {
      ( (JavaDocumentViewer) ficherosPane.getComponentAt(i)).noDestacar();
    }
  }
  public void comienzoDepuracion() {
    // The console is cleared and drawn white on black for the program's output; finDepuracion
    // restores black on white.
    consolaArea.setText("");
    consolaArea.setBackground(Color.black);
    consolaArea.setForeground(Color.white);
    consolaArea.repaint();
    estadoEnEjecucion();
  }
  void arbol_mouseReleased(MouseEvent e) {
    // Only a double click edits: the last component of the selected path is the node clicked, and
    // only MemoriaTreeNodoModificable nodes accept a new value.
    if (e.getClickCount() == 2) {
      //doble click sobre un elemento de la memoria
      TreePath camino = arbol.getSelectionPath();
      if (camino == null) {
        return;
      }
      Object o = camino.getPathComponent(camino.getPathCount() - 1);
      if (o instanceof MemoriaTreeNodoModificable) {
        //abrir un dialogo donde introducir el valor nuevo:
        NuevoValorDialog dialogo = new NuevoValorDialog(this, "Introduce un valor nuevo...", true);
        dialogo.setVisible(true);
        dialogo.setVisible(false);
        String valor = dialogo.getValor();
        if (valor == null) {
          return;
        }
        try {
          rennerenManager.cambiarValor( (MemoriaTreeNodoModificable) o, valor);
          // updateUI rebuilds the tree's rendering so that the changed value is painted.
          arbol.updateUI();
          dialogo.dispose();
        }
        catch (RennerenManagerException ex) {
          MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
          aviso.setVisible(true);
          dialogo.dispose();
        }
      }
    }
  }

  /**
   * Same settings as estadoSinFicheros: only open, preferences, new breakpoint and exit stay
   * enabled.
   */
  void estadoInicial() {
    cerrarMenuItem.setEnabled(false);
    compilarMenuItem.setEnabled(false);

    guardarMenuItem.setEnabled(false);
    lanzarMenuItem.setEnabled(false);

    stepOverBoton.setEnabled(false);
    stepIntoBoton.setEnabled(false);
    stepOutBoton.setEnabled(false);

    stopBoton.setEnabled(false);
    playBoton.setEnabled(false);
    pauseBoton.setEnabled(false);

    guardarBoton.setEnabled(false);
  }
  void estadoSinFicheros() {
    cerrarMenuItem.setEnabled(false);
    compilarMenuItem.setEnabled(false);

    guardarMenuItem.setEnabled(false);
    lanzarMenuItem.setEnabled(false);

    stepOverBoton.setEnabled(false);
    stepIntoBoton.setEnabled(false);
    stepOutBoton.setEnabled(false);

    stopBoton.setEnabled(false);
    playBoton.setEnabled(false);
    pauseBoton.setEnabled(false);

    guardarBoton.setEnabled(false);
  }
  /**
   * Only the file actions are enabled; the debug buttons keep whatever state they had.
   */
  void estadoConFicheros() {
    cerrarMenuItem.setEnabled(true);
    compilarMenuItem.setEnabled(true);

    lanzarMenuItem.setEnabled(true);
    guardarMenuItem.setEnabled(true);
    guardarBoton.setEnabled(true);
  }
  /**
   * Called at each stop: stepping, stop and continue are available and pause is not, and every
   * editor stays disabled while the program is stopped.
   */
  void estadoEnDepuracion() {
    stepOverBoton.setEnabled(true);
    stepIntoBoton.setEnabled(true);
    stepOutBoton.setEnabled(true);

    stopBoton.setEnabled(true);
    playBoton.setEnabled(true);
    pauseBoton.setEnabled(false);

    lanzarMenuItem.setEnabled(false);

    for (int i = 0; i < ficherosPane.getComponentCount(); i++) {
      ( (JavaDocumentViewer) ficherosPane.getComponent(i)).setEnabled(false);
    }

  }
  /**
   * The debuggee is running: only stop is enabled. The memory tree's viewport is removed so stale
   * values are not shown until the next stop; its model goes first, because the frames it shows
   * are no longer valid and the tree would read them while it is removed.
   */
  void estadoEnEjecucion() {
    stepOverBoton.setEnabled(false);
    stepIntoBoton.setEnabled(false);
    stepOutBoton.setEnabled(false);

    stopBoton.setEnabled(true);
    playBoton.setEnabled(false);
    pauseBoton.setEnabled(true);

    lanzarMenuItem.setEnabled(false);
    compilarMenuItem.setEnabled(false);

    //deshabilitar todos los ficheros:
    for (int i = 0; i < ficherosPane.getComponentCount(); i++) {
      ( (JavaDocumentViewer) ficherosPane.getComponent(i)).setEnabled(false);
    }
    arbol.setModel(null);
    arbolScroll.setViewport(null);
  }
  /**
   * End of a session: the file actions and launch come back, every debug button is off and every
   * editor is enabled again, while the save items are left as they were.
   */
  void estadoSinDepuracion() {
    cerrarMenuItem.setEnabled(true);
    compilarMenuItem.setEnabled(true);

    lanzarMenuItem.setEnabled(true);

    stepOverBoton.setEnabled(false);
    stepIntoBoton.setEnabled(false);
    stepOutBoton.setEnabled(false);

    stopBoton.setEnabled(false);
    playBoton.setEnabled(false);
    pauseBoton.setEnabled(false);

    //habilitar todos los ficheros:
    for (int i = 0; i < ficherosPane.getComponentCount(); i++) {
      ( (JavaDocumentViewer) ficherosPane.getComponent(i)).setEnabled(true);
    }
  }
  void abrirBoton_actionPerformed(ActionEvent e) {
    abrirMenuItem_actionPerformed(e);
  }
  //abrir un fichero:
  void abrirMenuItem_actionPerformed(ActionEvent e) {
    //coger la ruta:
    JFileChooser chooser = new JFileChooser();
    // The chooser starts in the directory of the last file opened, when one is recorded.
    if (Preferencias.DIRECTORIO_ACTUAL != null) {
      chooser = new JFileChooser(Preferencias.DIRECTORIO_ACTUAL);
    }
    //abrir la ventana para elegir el fichero. Se eligen los ficheros .java
    chooser.setFileFilter(new FileFilter() {
      public boolean accept(File f) {
        // Directories are accepted so the user can browse into them; among files, only names
        // ending in .java are listed.
        return (f.isFile() && f.getName().endsWith(".java")) || f.isDirectory();
      }
      public String getDescription() {
        return "Ficheros fuente Java";
      }
    });

    int decision = chooser.showOpenDialog(this);
    if (decision != JFileChooser.APPROVE_OPTION) {
      return;
    }

    //fichero elegido:
    File fichero = chooser.getSelectedFile();
    //nuevo directorio actual:
    Preferencias.DIRECTORIO_ACTUAL = fichero.getParentFile();
    try {
      if (fichero != null) {
        // No tab is added here, because tabs come from nuevoFicheroAbierto; if the manager refuses
        // the file, the tab already showing it, if any, is selected instead.
        rennerenManager.nuevoFichero(fichero);
      }
    }
    catch (RennerenManagerException ex) {
      ficherosPane.setSelectedIndex(ficherosPaneIndexForFile(fichero));
    }
  }
  //guardar
  void guardarMenuItem_actionPerformed(ActionEvent e) {
    try {
      // Only the selected tab is saved; the count check keeps the cast away from a null selection
      // when no tab is open.
      if (ficherosPane.getComponentCount() > 0) {
        ( (JavaDocumentViewer) ficherosPane.getSelectedComponent()).guardar();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void cerrarMenuItem_actionPerformed(ActionEvent e) {
    try {
      // The tab is removed later, in ficheroSacado, not here; the item is disabled while no file
      // is open, so a selected tab exists.
      rennerenManager.sacarFichero( ( (JavaDocumentViewer) ficherosPane.getSelectedComponent()).
                                   getFichero());
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
  }

  void compilarMenuItem_actionPerformed(ActionEvent e) {
    try {
      // The console is cleared and every editor saved first so the compiler reads what is on
      // screen, and only the selected tab's file is passed to compilar.
      consolaArea.setText("");
      guardarTodo();
      rennerenManager.compilar( ( (JavaDocumentViewer) ficherosPane.getSelectedComponent()).
                               getFichero());
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
  }

  void preferenciasMenuItem_actionPerformed(ActionEvent e) {
    //crear el cuadro de dialogo de las preferencias:
    PreferenciasDialog ventana = new PreferenciasDialog(this, "Preferencias...", true);
    ventana.setVisible(true);
  }
  //lanzar la depuracion
  void lanzarMenuItem_actionPerformed(ActionEvent e) {
    try {
      if (ficherosPane.getComponentCount() == 0) {
        MensajeVentana aviso = new MensajeVentana(this, "Atencion", true,
                                                  "No hay ningun fichero abierto");
        aviso.show();
        return;
      }
      // The selected tab's file becomes the main file. Files are saved before compilarTodo so the
      // build sees the edits, and every breakpoint is created before comenzarDepuracion. Any
      // manager error stops the sequence at that step.
      rennerenManager.setMainFile( ( (JavaDocumentViewer) ficherosPane.getSelectedComponent()).
                                   getFichero());
      guardarTodo();
      rennerenManager.compilarTodo();

      //colocar todos los breakpoints de todos los ficheros abiertos:
      for (int i = 0; i < ficherosPane.getComponentCount(); i++) {
        File fichero = ( (JavaDocumentViewer) ficherosPane.getComponentAt(i)).getFichero();
        Vector breakpoints = ( (JavaDocumentViewer) ficherosPane.getComponentAt(i)).getBreakpoints();
        for (int j = 0; j < breakpoints.size(); j++) {
          // The cast means each element of the viewer's breakpoint list is an Integer line number.
          int bp = ( (Integer) breakpoints.elementAt(j)).intValue();
          rennerenManager.crearBreakpoint(fichero, bp);
        }
      }

      rennerenManager.comenzarDepuracion(false);
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
  }
  void guardarBoton_actionPerformed(ActionEvent e) {
    guardarMenuItem_actionPerformed(e);
  }

  void stopBoton_actionPerformed(ActionEvent e) {
    try {
      rennerenManager.parar_depuracion();
      // After a successful stop the window returns to the no-session state at once, without
      // waiting for finDepuracion.
      estadoSinDepuracion();
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
  }

  void playBoton_actionPerformed(ActionEvent e) {
    try {
      rennerenManager.continuar();
      // Continuing puts the window in the running state; the step and continue buttons come back
      // when the next stop arrives through nuevaSituacionParada.
      estadoEnEjecucion();
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
  }

  void stepOverBoton_actionPerformed(ActionEvent e) {
    try {
      rennerenManager.step_over();
      // Each step uses the same running-state change as continuing.
      estadoEnEjecucion();
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
  }

  void stepIntoBoton_actionPerformed(ActionEvent e) {
    try {
      rennerenManager.step_into();
      estadoEnEjecucion();
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
  }

  void stepOutBoton_actionPerformed(ActionEvent e) {
    try {
      rennerenManager.step_out();
      estadoEnEjecucion();
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
  }

  void pauseBoton_actionPerformed(ActionEvent e) {
    try {
      // Pausing changes no controls here; the stopped-state controls appear once
      // nuevaSituacionParada reports the stop.
      rennerenManager.pausar_depuracion();
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
  }

  //nuevo breakpoint por nombre de clase y linea, se coloca al lanzar
  void nuevoBreakpointMenuItem_actionPerformed(ActionEvent e) {
    NuevoBreakpointDialogo dialogo = new NuevoBreakpointDialogo(this, "Nuevo Breakpoint", true);
    dialogo.setVisible(true);
    try {
      // A line number of -1 from the dialog means no breakpoint is created, and the dialog is
      // disposed either way.
      if (dialogo.getNumeroDeLinea() != -1) {
        rennerenManager.crearBreakpoint(dialogo.getNombreClase(), dialogo.getNumeroDeLinea());
      }
    }
    catch (RennerenManagerException ex) {
      MensajeVentana aviso = new MensajeVentana(this, "Atencion", true, ex.getMensaje());
      aviso.show();
    }
    dialogo.dispose();
  }

  // Goes through processWindowEvent, which stops any debugging before exiting.
  void salirMenuItem_actionPerformed(ActionEvent e) {
    dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
  }

  public static void main(String[] args) {
    VentanaPrincipal ventana = new VentanaPrincipal();
    ventana.show();
  }
}
