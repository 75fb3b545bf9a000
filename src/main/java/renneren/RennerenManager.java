/*
 * Runs one debugging session over JDI. It keeps the list of opened source files and compiles them
 * with the JDK's javac, recording the class names javac reports for each file. It then launches
 * the chosen main class in a new VM through the default launching connector. The commands pause,
 * step and continue check and update the session state held in RennerenEntorno. The event
 * callbacks, registered with RennerenEventHandler, set that state back to DEPURANDO_DETENIDO and
 * send the stop location to the user interface. The death, disconnect and interrupt handlers end
 * the session: they reset the state to NO_DEPURANDO, drop the VM and clear the requests.
 */
package renneren;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.VirtualMachineManager;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.VMStartException;
import com.sun.jdi.event.BreakpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.ClassUnloadEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.MethodExitEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.ThreadDeathEvent;
import com.sun.jdi.event.ThreadStartEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.event.WatchpointEvent;
import com.sun.jdi.request.MethodEntryRequest;
import com.sun.jdi.request.StepRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;

/**
 * Drives one debugging session and receives its JDI events, keeping the state in
 * RennerenEntorno.
 */
public class RennerenManager implements RennerenEventNotifier {

	/**
	 * Holds one FicheroJava per opened file, in the order they were added. The positions returned
	 * by indexForFile point into it, so removing an entry shifts every later position down by one.
	 */
	private Vector ficherosVector = new Vector();
	private Vector breakpointsVector = new Vector();
	/**
	 * Stays null until setMainFile picks a file that is already in ficherosVector, and
	 * comenzarDepuracion refuses to launch while it is null.
	 */
	private java.io.File mainFile = null;

	private RennerenUserInterface userInterface;
	private String JDKPath = "C:\\jdk1.3";
	/**
	 * A new handler is created by each comenzarDepuracion, so the end-of-session handlers assume a
	 * session has been started at least once.
	 */
	private RennerenEventHandler rennerenEventHandler;
	/**
	 * Built at launch from the main file's directory plus Preferencias.CLASS_PATH. Each stop
	 * handler uses it to turn a location into a source File, and a null result makes them step out
	 * instead of showing the stop.
	 */
	private SourceMapper sourceMapper;
	/**
	 * Created per session, before the event handler starts, because every stop handler asks it for
	 * the memory tree it passes to the user interface.
	 */
	private RennerenMemoriaManager memoriaManager;
	/**
	 * Outlives sessions. Breakpoint specs are added while no session runs, class-prepare requests
	 * are generated at launch, and the requests are cleared when a session ends.
	 */
	private RennerenBreakpointManager breakpointManager = new RennerenBreakpointManager();
	/**
	 * Built at launch around the launched process's standard output stream, and stopped both by
	 * parar_depuracion and by the end-of-session handlers.
	 */
	private HiloEscuchaConsola hiloConsola = null;

	public RennerenManager(RennerenUserInterface userInterface) {
		this.userInterface = userInterface;
	}

	/**
	 * Linear search using File.equals, which compares path names as given. The same file named
	 * once by a relative and once by an absolute path therefore does not match. Callers treat the
	 * -1 result as "not open".
	 */
	public int indexForFile(java.io.File f) {
		for (int i = 0; i < ficherosVector.size(); i++)
			if (((FicheroJava) ficherosVector.elementAt(i)).fichero.equals(f))
				return i;
		return -1;
	}

	/**
	 * Turns the JDI status constant into a label used only for console output. A status not listed
	 * here yields the empty string.
	 */
	private String estadoThread(ThreadReference thread) {
		String resultado = "";
		switch (thread.status()) {
			case ThreadReference.THREAD_STATUS_UNKNOWN :
				resultado = "desconocido";
				break;
			case ThreadReference.THREAD_STATUS_ZOMBIE :
				resultado = "zombie";
				break;
			case ThreadReference.THREAD_STATUS_RUNNING :
				resultado = "running";
				break;
			case ThreadReference.THREAD_STATUS_SLEEPING :
				resultado = "sleeping";
				break;
			case ThreadReference.THREAD_STATUS_MONITOR :
				resultado = "monitor";
				break;
			case ThreadReference.THREAD_STATUS_WAIT :
				resultado = "wait";
				break;
			case ThreadReference.THREAD_STATUS_NOT_STARTED :
				resultado = "not started";
				break;
		}
		return resultado;
	}

	/**
	 * A file that does not exist is ignored without error. A file already in the list is rejected,
	 * so each file appears at most once.
	 */
	public void nuevoFichero(java.io.File f) throws RennerenManagerException {
		if (f.exists()) {
			if (indexForFile(f) != -1)
				throw new RennerenManagerException(RennerenManagerException.IMPOSIBLE_COMENZAR_DEPURACION,
					"Fichero ya añadido");
			ficherosVector.add(new FicheroJava(f));
			userInterface.nuevoFicheroAbierto(f);
		}
	}

	/**
	 * Removes by position after looking the file up, then tells the user interface. A file that is
	 * not open raises FICHERO_NO_ABIERTO.
	 */
	public void sacarFichero(java.io.File f) throws RennerenManagerException {
		int index = indexForFile(f);
		if (index == -1)
			throw new RennerenManagerException(RennerenManagerException.FICHERO_NO_ABIERTO, "El fichero no esta abierto");
		ficherosVector.remove(index);
		userInterface.ficheroSacado(f);
	}

	public java.util.Vector getFicheros() {
		return ficherosVector;
	}

	/**
	 * Both the bounds check and the null check raise INDICE_FICHERO_NO_VALIDO, so a bad index
	 * never changes mainFile.
	 */
	public void setMainFile(int index) throws RennerenManagerException {
		if (index < 0 || index >= ficherosVector.size())
			throw new RennerenManagerException(RennerenManagerException.INDICE_FICHERO_NO_VALIDO,
				"El indice de fichero no es valido");
		FicheroJava ficheroJava = (FicheroJava) ficherosVector.get(index);
		if (ficheroJava == null)
			throw new RennerenManagerException(RennerenManagerException.INDICE_FICHERO_NO_VALIDO,
				"El indice de fichero no es valido");
		mainFile = ficheroJava.fichero;
	}

	public java.io.File getMainFile() {
		return this.mainFile;
	}

	/**
	 * A file that is not open gives index -1, which fails the bounds check of setMainFile(int).
	 * Every failure is re-raised as FICHERO_NO_ABIERTO.
	 */
	public void setMainFile(File f) throws RennerenManagerException {
		try {
			this.setMainFile(this.indexForFile(f));
		} catch (RennerenManagerException ex) {
			throw new RennerenManagerException(RennerenManagerException.FICHERO_NO_ABIERTO,
				"El fichero no esta abierto, se debe añadir antes");
		}
	}

	/**
	 * Runs javac with -g, so the class files carry the line and variable tables the debugger
	 * reads, and with -verbose. It then scans the error stream the compiler writes, both to build
	 * the error text and to learn which classes the file defines.
	 */
	public void compilar(int index) throws RennerenManagerException {

		try {
			FicheroJava ficheroJava = (FicheroJava) ficherosVector.get(index);
			System.out.println("classpath: " + Preferencias.CLASS_PATH + Preferencias.PACKAGE_MAIN);
			// Poner el directorio del proyecto al classpath para compilar
			String classpath = Preferencias.CLASS_PATH + File.pathSeparator + ficheroJava.fichero.getParent();
			String[] comando = {
				Preferencias.JDK_HOME + File.separator + "bin" + File.separator + "javac",
				"-g", "-verbose", "-classpath", classpath, ficheroJava.fichero.getAbsolutePath()};
			Process proceso = null;
			try {
				proceso = Runtime.getRuntime().exec(comando);
			} catch (IOException e) {
				throw new RennerenManagerException(
					RennerenManagerException.EXCEPTION_IO_GRAVE,
					"No se puede ejecutar el compilador. Asegurese de que la ruta es correcta o que tiene permisos");
			}
			System.out.println(String.join(" ", comando));
			BufferedReader lector = new BufferedReader(new InputStreamReader(proceso.getErrorStream()));
			String errores = "";
			String s;
			// Counts "[parsing started" lines. Class names are taken only from "[checking" lines
			// seen while exactly one has appeared. For example, "[checking Prueba]" splits into
			// "[checking" and "Prueba]", and dropping the last character records "Prueba".
			int num_parsing = 0;
			while ((s = lector.readLine()) != null) {
				// Lines not starting with "[" are kept as the error text the user interface shows
				// when compilation fails.
				if (!s.startsWith("["))
					errores += s + "\n";
				if (s.startsWith("[parsing started"))
					num_parsing++;
				if (num_parsing == 1 && s.startsWith("[checking")) {
					StringTokenizer tk = new StringTokenizer(s);
					tk.nextToken();
					String nombreClase = tk.nextToken();
					nombreClase = nombreClase.substring(0, nombreClase.length() - 1);
					ficheroJava.addClase(nombreClase);
				}
			}
			lector.close();
			// Starts at 1, so if waitFor is interrupted the compile counts as failed and raises
			// COMPILACION_EXCEPTION.
			int salida = 1;
			try {
				salida = proceso.waitFor();
			} catch (IllegalThreadStateException ex) {
				ex.fillInStackTrace();
			} catch (InterruptedException ex) {
				ex.fillInStackTrace();
			}

			// A nonzero exit code sends the collected error text to the user interface before the
			// exception is raised.
			if (salida != 0) {
				userInterface.informacionDeCompilacion(errores);
				throw new RennerenManagerException(
					RennerenManagerException.COMPILACION_EXCEPTION,
					"Hubo errores durante la compilacion.");
			}
			userInterface.informacionDeCompilacion("Compilacion de " + ficheroJava.fichero + " correcta");
		} catch (IOException ex) {
			throw new RennerenManagerException(
				RennerenManagerException.EXCEPTION_IO_GRAVE,
				"Se produjo una excepcion grave de E/S");
		}
	}

	public void compilar(File f) throws RennerenManagerException {
		int index = indexForFile(f);
		if (index == -1)
			throw new RennerenManagerException(RennerenManagerException.FICHERO_NO_ABIERTO, "El fichero no esta abierto");
		this.compilar(index);
	}

	/**
	 * Compiles in list order, and the first failure propagates and stops the files that remain.
	 */
	public void compilarTodo() throws RennerenManagerException {
		for (int i = 0; i < ficherosVector.size(); i++) {
			compilar(((FicheroJava) ficherosVector.elementAt(i)).fichero);
		}
	}

	/**
	 * Optionally compiles everything, builds the connector arguments, launches the VM and stores
	 * it. It then starts the event handler and picks the main thread, asks to stop on entry to the
	 * main class, and resumes.
	 */
	public void comenzarDepuracion(boolean compilar) throws RennerenManagerException {
		if (compilar)
			this.compilarTodo();
		File ficheroMain = this.getMainFile();
		if (ficheroMain == null || !ficheroMain.exists()) {
			throw new RennerenManagerException(
				RennerenManagerException.FICHERO_MAIN_NO_ESTABLECIDO,
				"Fichero main no se encuentra, o no se ha indicado");
		}

		VirtualMachineManager manager = com.sun.jdi.Bootstrap.virtualMachineManager();
		Map losArgumentos = manager.defaultConnector().defaultArguments();
		// The class name is the file name without its last extension. For example, "Prueba.java"
		// gives "Prueba", and with PACKAGE_MAIN "a.b" it becomes "a.b.Prueba".
		String nombreClaseMain = ficheroMain.getName().substring(0, ficheroMain.getName().lastIndexOf("."));

		// Si se tiene definido un paquete que contenga al main
		// se pone en el nombre de la clase main incluido el paquete
		if (!Preferencias.PACKAGE_MAIN.equals(""))
			nombreClaseMain = Preferencias.PACKAGE_MAIN + "." + nombreClaseMain;

		// PAQUETE: para lanzar una clase que forme parte de un paquete
		((Connector.Argument) losArgumentos.get("home")).setValue(Preferencias.JDK_HOME);
		((Connector.Argument) losArgumentos.get("main")).setValue(
			nombreClaseMain + (Preferencias.PARAMETROS.length() > 0 ? " " + Preferencias.PARAMETROS : ""));

		// Si vamos a usar el Profiling
		if (Preferencias.PROFILING) {
			// Comprobar si existe la libreria jtiprof en el lib del JDK, si no dar un AVISO.
			File ficheroProfiler = new File(Preferencias.JDK_HOME + File.separator + "lib" + File.separator + System.mapLibraryName("jtiprof"));			
			// When the profiler library is missing, Preferencias.PROFILING is switched off
			// globally, so later sessions also run without it. The warning dialog is parented to a
			// temporary frame that is disposed afterwards.
			if (!ficheroProfiler.exists()) {				
				Preferencias.PROFILING=false;
				JFrame dummy = new JFrame();
				JOptionPane.showMessageDialog(dummy, 
							"No se encuentra " + ficheroProfiler.getAbsoluteFile() + " Se hará la depuración sin Profiling.","Error", JOptionPane.ERROR_MESSAGE);
				dummy.dispose();
			}			
		}
		// CLASSPATH: se pone el classpath de compilacion + al directorio del main
		if (Preferencias.PROFILING)
			((Connector.Argument) losArgumentos.get("options")).setValue("-Xrunjtiprof -cp \"" + ficheroMain.getParent() + File.pathSeparator + Preferencias.CLASS_PATH + "\"");
		else
			((Connector.Argument) losArgumentos.get("options")).setValue("-cp \"" + ficheroMain.getParent() + File.pathSeparator + Preferencias.CLASS_PATH + "\"");

		// Lanza e pedir conexion
		try {			
			// Arrancar la máquina virtual
			VirtualMachine vm = manager.defaultConnector().launch(losArgumentos);

			// Si se va a usar el profiling, se inicia el panel de Profiling
			// en un hilo independiente, una vez lanzada la maquina virtual con el agente
			if (Preferencias.PROFILING){
				// Runs on its own thread so opening the panel does not hold up the debugging.
				new Thread() {
					public void run() {					
						Profiler panelProfiler = new Profiler("localhost", 2500);
						panelProfiler.setVisible(true);						
					}
				}.start();			
			}				
			this.hiloConsola = new HiloEscuchaConsola(userInterface, vm.process().getInputStream());
			vm.setDebugTraceMode(VirtualMachine.TRACE_NONE);
			// The VM is stored before anything else, because every later step reads it back from
			// RennerenEntorno.
			RennerenEntorno.setVirtualMachine(vm);
			// Class-prepare requests are created while the launched VM is still suspended, so no
			// class is prepared before the breakpoint manager can see it.
			this.breakpointManager.generarClassPrepareRequests();
		} catch (IOException ex) {
			throw new RennerenManagerException(
				RennerenManagerException.IMPOSIBLE_COMENZAR_DEPURACION,
				"imposible comenzar la depuracion, se produjo un error de E/S");
		} catch (VMStartException ex) {
			throw new RennerenManagerException(
				RennerenManagerException.IMPOSIBLE_COMENZAR_DEPURACION,
				"imposible comenzar la depuracion. Se obtuvo: " + ex.toString());
		} catch (IllegalConnectorArgumentsException ex) {
			// esta excepcion no se producira porque siempre se proporcionan los argumentos
		}

		// This object is registered as notifier, and the memory manager created, before the
		// handler starts. Any event delivered from then on therefore finds both in place.
		rennerenEventHandler = new RennerenEventHandler();
		rennerenEventHandler.addEventNotifier(this);
		memoriaManager = new RennerenMemoriaManager();

		rennerenEventHandler.start();

		// El threadActual en éste instante es el hilo lanzando del main
		Iterator hilos = RennerenEntorno.getVirtualMachine().allThreads().iterator();
		while (hilos.hasNext()) {
			ThreadReference hilo = (ThreadReference) hilos.next();
			if (hilo.name().equals("main"))
				RennerenEntorno.setThreadActual(hilo);
		}

		// Built before the resume below, since the stop handlers that need it only run once the VM
		// is running.
		sourceMapper = new SourceMapper(ficheroMain.getParent() + File.pathSeparator + Preferencias.CLASS_PATH);

		MethodEntryRequest r = RennerenEntorno.getVirtualMachine().eventRequestManager().createMethodEntryRequest();
		// SUSPEND_ALL stops every thread at entry, which is why the step methods resume the whole
		// VM rather than a single thread.
		r.setSuspendPolicy(com.sun.jdi.request.EventRequest.SUSPEND_ALL);
		r.addClassFilter(nombreClaseMain);
		// The program stops as it enters the main class; methodEntryEvent then deletes the request.
		r.enable();
		// The launching connector starts the VM suspended, and this resume lets it run. The state
		// is set first, so the entry stop that may follow at once is not overwritten.
		RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_EJECUTANDO);
		RennerenEntorno.getVirtualMachine().resume();
	}

	/**
	 * Stops the console reader, then makes the VM exit with status 1, then clears the breakpoint
	 * requests.
	 */
	public void parar_depuracion() throws RennerenManagerException {
		int estado = RennerenEntorno.getEstadoActual();
		// Allowed while paused or running. The state goes back to NO_DEPURANDO later, in the death and
		// disconnect handlers.
		if (estado == RennerenEntorno.DEPURANDO_DETENIDO || estado == RennerenEntorno.DEPURANDO_EJECUTANDO) {
			hiloConsola.stop();
			RennerenEntorno.getVirtualMachine().exit(1);
			this.breakpointManager.borrarSolicitudes();
		} else
			throw new RennerenManagerException(
				RennerenManagerException.OPERACION_ILEGAL_AHORA,
				"No se esta depurando.");
	}

	public void pausar_depuracion() throws RennerenManagerException {
		int estado = RennerenEntorno.getEstadoActual();
		if (estado == RennerenEntorno.DEPURANDO_EJECUTANDO){
			//Tratar de pausar.
			System.out.println("RennerenManager: Tratando de pausar...");
			// Suspends the whole VM. The state is set to DEPURANDO_DETENIDO before step_out below,
			// because step_out only runs in that state.
			RennerenEntorno.getVirtualMachine().suspend();
			RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_DETENIDO);
			try {
				// frame(0) needs a suspended thread, so the thread is checked even after
				// suspending the whole VM. If the check fails, the state stays DEPURANDO_DETENIDO
				// and nothing is shown.
				if (RennerenEntorno.getThreadActual().isSuspended()) {
					StackFrame frame = RennerenEntorno.getThreadActual().frame(0);
					RennerenEntorno.setLocationActual(frame.location());
					System.out.println("\tPausado en: " + frame.location());
					System.out.println("\tEstado del thread: " + estadoThread(RennerenEntorno.getThreadActual()));
					File ficheroFuente = sourceMapper.sourceFile(RennerenEntorno.getLocationActual());
					// No source for the paused location leads to a step out toward the caller.
					// This repeats through the step handler until a frame with source is reached.
					if (ficheroFuente == null)
						try {
						this.step_out();
						} catch (RennerenManagerException ex){
							ex.printStackTrace();
						}						
					else
						userInterface.nuevaSituacionParada(
							ficheroFuente,
							RennerenEntorno.getLocationActual().lineNumber(),
							memoriaManager.getMemoriaTree());
				}
			} catch (IncompatibleThreadStateException ex) {
				ex.printStackTrace();
			} catch (ObjectCollectedException ex){
				ex.printStackTrace();
				RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_EJECUTANDO);
				RennerenEntorno.getVirtualMachine().resume();
			} 
		}else
		throw new RennerenManagerException(RennerenManagerException.OPERACION_ILEGAL_AHORA,"No se esta ejecutando.");
	}

	public void step_over() throws RennerenManagerException {
		if (RennerenEntorno.getEstadoActual() != RennerenEntorno.DEPURANDO_DETENIDO)
			throw new RennerenManagerException(
				RennerenManagerException.OPERACION_ILEGAL_AHORA,
				"no se puede hacer un step ahora");
		System.out.println("RennerenManager: Creando Step OVER Request...");
		StepRequest s = RennerenEntorno.getVirtualMachine().eventRequestManager().createStepRequest(
			RennerenEntorno.getThreadActual(),
			StepRequest.STEP_LINE,
			StepRequest.STEP_OVER);
		// A count filter of 1 makes the request fire on the first step only, and stepEvent deletes
		// it afterwards, so step requests do not pile up across commands.
		s.addCountFilter(1);
		s.setSuspendPolicy(StepRequest.SUSPEND_EVENT_THREAD);
		s.enable();
		// The state is set to running before resuming. A step event arriving at once then sets
		// DEPURANDO_DETENIDO last and is not overwritten. The whole VM is resumed, since a pause
		// or the entry stop suspends every thread.
		RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_EJECUTANDO);
		RennerenEntorno.getVirtualMachine().resume();
	}

	/**
	 * Works like step_over but with STEP_INTO, so the stop can land in the first line of a called
	 * method.
	 */
	public void step_into() throws RennerenManagerException {
		if (RennerenEntorno.getEstadoActual() != RennerenEntorno.DEPURANDO_DETENIDO)
			throw new RennerenManagerException(
				RennerenManagerException.OPERACION_ILEGAL_AHORA,
				"no se puede hacer un step ahora");
		System.out.println("RennerenManager: Creando Step INTO Request...");

		// se pone un stepRequest con filtro CountFilter.count =1
		StepRequest s = RennerenEntorno.getVirtualMachine().eventRequestManager().createStepRequest(
			RennerenEntorno.getThreadActual(),
			StepRequest.STEP_LINE,
			StepRequest.STEP_INTO);
		s.addCountFilter(1);
		s.setSuspendPolicy(StepRequest.SUSPEND_EVENT_THREAD);
		s.enable();
		RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_EJECUTANDO);
		RennerenEntorno.getVirtualMachine().resume();
	}

	public void step_out() throws RennerenManagerException {
		if (RennerenEntorno.getEstadoActual() != RennerenEntorno.DEPURANDO_DETENIDO)
			throw new RennerenManagerException(
				RennerenManagerException.OPERACION_ILEGAL_AHORA,
				"no se puede hacer un step ahora");
		System.out.println("RennerenManager: Creando Step OUT Request...");

		// STEP_MIN with STEP_OUT stops at the first location after the current frame returns, even
		// mid-line. The stop handlers use it to climb out of frames without source.
		StepRequest s = RennerenEntorno.getVirtualMachine().eventRequestManager().createStepRequest(
			RennerenEntorno.getThreadActual(),
			StepRequest.STEP_MIN,
			StepRequest.STEP_OUT);
		s.addCountFilter(1);
		s.setSuspendPolicy(StepRequest.SUSPEND_EVENT_THREAD);
		s.enable();
		RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_EJECUTANDO);
		RennerenEntorno.getVirtualMachine().resume();
	}

	/**
	 * Allowed only while stopped. It only resumes; the requests already set decide where the VM
	 * stops next.
	 */
	public void continuar() throws RennerenManagerException {
		if (RennerenEntorno.getEstadoActual() != RennerenEntorno.DEPURANDO_DETENIDO)
			throw new RennerenManagerException(
				RennerenManagerException.OPERACION_ILEGAL_AHORA,
				"no se puede hacer un step ahora");
		System.out.println("Generando un resume...");
		RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_EJECUTANDO);
		RennerenEntorno.getVirtualMachine().resume();
	}

	/**
	 * Allowed only while stopped. The new value is passed as text to the memory manager along with
	 * the node.
	 */
	public void cambiarValor(MemoriaTreeNodoModificable nodo, String valor) throws RennerenManagerException {
		if (RennerenEntorno.getEstadoActual() != RennerenEntorno.DEPURANDO_DETENIDO)
			throw new RennerenManagerException(
				RennerenManagerException.OPERACION_ILEGAL_AHORA,
				"no se puede hacer un step ahora");
		memoriaManager.cambiarValor(nodo, valor);
	}

	/**
	 * Gives the memory tree only while stopped, when the frames it reads cannot change under it.
	 */
	public JTree arbolDeMemoria() throws RennerenManagerException {
		if (RennerenEntorno.getEstadoActual() != RennerenEntorno.DEPURANDO_DETENIDO)
			throw new RennerenManagerException(
				RennerenManagerException.OPERACION_ILEGAL_AHORA,
				"no se puede hacer un step ahora");
		return memoriaManager.getMemoriaTree();
	}

	/**
	 * Allowed only while no session runs, because requests are created from the specs when classes
	 * are prepared. The pattern is a class name, such as those compilar records.
	 */
	public void crearBreakpoint(String patron, int linea) throws RennerenManagerException {
		if (RennerenEntorno.getEstadoActual() != RennerenEntorno.NO_DEPURANDO)
			throw new RennerenManagerException(
				RennerenManagerException.OPERACION_ILEGAL_AHORA,
				"no se puede hacer un step ahora");
		System.out.println("Solicitando breakpoint para el patron: " + patron + ": " + linea);
		breakpointManager.addBreakpointSpec(patron, linea);
	}

	/**
	 * The same line is requested in each class that compilar recorded for the file, so the file
	 * must have been compiled first.
	 */
	public void crearBreakpoint(File f, int linea) throws RennerenManagerException {
		int index = indexForFile(f);
		if (index == -1)
			throw new RennerenManagerException(
				RennerenManagerException.FICHERO_NO_ABIERTO,
				"El fichero no esta abierto, o no fue compilado");
		FicheroJava ficheroJava = (FicheroJava) this.ficherosVector.elementAt(index);
		Vector clases = ficheroJava.clases;
		for (int i = 0; i < clases.size(); i++) {
			crearBreakpoint((String) clases.elementAt(i), linea);
		}
	}

	// EventNotifier Interface implementation
	public void vmStartEvent(VMStartEvent e) {
		// Only tells the user interface that debugging has started; the state was already set to
		// running in comenzarDepuracion.
		System.out.println("RennerenManager: Recibido un VMStartEvent");
		userInterface.comienzoDepuracion();
	}

	/**
	 * The death, disconnect and interrupt handlers all end the session the same way: NO_DEPURANDO, the
	 * VM is dropped and requests are cleared.
	 */
	public void vmDeathEvent(VMDeathEvent e) {
		System.out.println("RennerenManager: Recibido un VMDeathEvent");
		// The event handler is stopped first, so no further events reach this object while the
		// session is torn down.
		rennerenEventHandler.stop();
		RennerenEntorno.setEstadoActual(RennerenEntorno.NO_DEPURANDO);
		userInterface.finDepuracion();
		RennerenEntorno.eliminarVirtualMachine();
		this.breakpointManager.borrarSolicitudes();
		hiloConsola.stop();
	}
	public void vmDisconnectEvent(VMDisconnectEvent e) {
		// Same teardown as vmDeathEvent. Whichever of the two is delivered, the session ends in
		// NO_DEPURANDO.
		System.out.println("RennerenManager: Recibido un VMDisconnectEvent");
		rennerenEventHandler.stop();
		RennerenEntorno.setEstadoActual(RennerenEntorno.NO_DEPURANDO);
		userInterface.finDepuracion();
		RennerenEntorno.eliminarVirtualMachine();
		this.breakpointManager.borrarSolicitudes();
		hiloConsola.stop();
	}
	public void threadStartEvent(ThreadStartEvent e) {
		System.out.println("RennerenManager: Recibido un ThreadStartEvent");
	}

	public void threadDeathEvent(ThreadDeathEvent e) {
		System.out.println("RennerenManager: Recibido un ThreadDeathEvent");
	}

	public void classPrepareEvent(ClassPrepareEvent e) {
		System.out.println("RennerenManager: Recibido un ClassPrepareEvent");
		System.out.println("\tNombre de la Clase: " + e.referenceType().name());
		// Each class-prepare request is deleted after it fires, so it does not fire again.
		e.virtualMachine().eventRequestManager().deleteEventRequest(e.request());

		try {
			// Breakpoints for the prepared class are installed before resuming. If installing
			// fails, the resume is skipped and the VM stays suspended.
			breakpointManager.nuevaClaseCargada(e);
			RennerenEntorno.getVirtualMachine().resume();
		} catch (RennerenManagerException ex) {
			ex.printStackTrace();
		}
	}

	public void classUnloadEvent(ClassUnloadEvent e) {
		System.out.println("RennerenManager: Recibido un ClassUnloadEvent");
	}

	public void breakpointEvent(BreakpointEvent e) {
		System.out.println("RennerenManager: Recibido un BreakpointEvent " + e.location());
		// The state and the stop location are set before anything else, so that a step_out called
		// below passes its DEPURANDO_DETENIDO check.
		RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_DETENIDO);
		RennerenEntorno.setLocationActual(e.location());
		RennerenEntorno.setThreadActual(e.thread());
		// Keeps the breakpoint request enabled, so the same line stops again on later passes.
		e.request().enable();
		// Deletes pending step requests, so a step that had not yet finished cannot fire after the
		// user continues from this breakpoint.
		RennerenEntorno.getVirtualMachine().eventRequestManager().deleteEventRequests(
			RennerenEntorno.getVirtualMachine().eventRequestManager().stepRequests());
		File ficheroFuente = sourceMapper.sourceFile(e.location());
		if (ficheroFuente == null) {
			try {
				this.step_out();
			} catch (RennerenManagerException ex) {
				ex.printStackTrace();
			}
		} else {
			System.out.println("\t" + ficheroFuente);
			userInterface.nuevaSituacionParada(ficheroFuente, e.location().lineNumber(), memoriaManager.getMemoriaTree());
		}
	}

	public void fieldWatchEvent(WatchpointEvent e) {
		System.out.println("RennerenManager: Recibido un WatchpointEvent");
	}

	public void stepEvent(StepEvent e) {
		// A step event adopts its own thread as current and deletes its one-shot request. A
		// location without source then triggers a further step out.
		RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_DETENIDO);
		RennerenEntorno.setLocationActual(e.location());
		RennerenEntorno.setThreadActual(e.thread());
		System.out.println("RennerenManager: Recibido un StepEvent");
		e.virtualMachine().eventRequestManager().deleteEventRequest(e.request());
		File ficheroFuente = sourceMapper.sourceFile(e.location());
		if (ficheroFuente == null) {
			try {
				this.step_out();
			} catch (RennerenManagerException ex) {
				ex.printStackTrace();
			}
		} else {
			userInterface.nuevaSituacionParada(ficheroFuente, e.location().lineNumber(), memoriaManager.getMemoriaTree());
		}
	}

	public void exceptionEvent(ExceptionEvent e) {
		System.out.println("RennerenManager: Recibido un ExceptionEvent");
	}

	public void methodEntryEvent(MethodEntryEvent e) {
		// The current thread is not updated here, so the thread picked as "main" at launch stays
		// current. Without source the stop is only logged, but the VM remains suspended in
		// DEPURANDO_DETENIDO.
		RennerenEntorno.setEstadoActual(RennerenEntorno.DEPURANDO_DETENIDO);
		RennerenEntorno.setLocationActual(e.location());
		System.out.println("RennerenManager: Recibido un MethodEntryEvent");
		e.virtualMachine().eventRequestManager().deleteEventRequest(e.request());
		// The source is looked up like that of the other stops, not taken relative to the working
		// directory.
		File ficheroFuente = sourceMapper.sourceFile(e.method().location());
		if (ficheroFuente == null)
			System.out.println("\t Archivo fuente: *No disponible*");
		else
			userInterface.nuevaSituacionParada(
				ficheroFuente,
				e.method().location().lineNumber(),
				memoriaManager.getMemoriaTree());
	}

	public void methodExitEvent(MethodExitEvent e) {
		System.out.println("RennerenManager: Recibido un MethodExitEvent");
	}

	public void vmInterrupted() {
		System.out.println("RennerenManager: la VM se ha interrumpido");
		// An interrupted VM ends the session with the same teardown as a death or disconnect.
		rennerenEventHandler.stop();
		RennerenEntorno.setEstadoActual(RennerenEntorno.NO_DEPURANDO);
		userInterface.finDepuracion();
		RennerenEntorno.eliminarVirtualMachine();
		this.breakpointManager.borrarSolicitudes();
		hiloConsola.stop();
	}

	public void receivedEvent(Event event) {
		// Fallback for event kinds with no dedicated callback; they are only logged.
		System.out.println("RennerenManager: Recibido un evento desconocido: " + event);
	}

}
