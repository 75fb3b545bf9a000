package renneren;

import com.sun.jdi.Location;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

/**
 * Clase estática para guardar el contexto de depuración: el estado, el thread,
 * el location y la máquina virtual actuales.<br>
 * Estados: 0 no hay depuración, 1: depurando y detenido, 2: depurando y ejecutando.
 */
public class RennerenEntorno {
    public static final int NO_DEPURANDO = 0;
    public static final int DEPURANDO_DETENIDO = 1;
    public static final int DEPURANDO_EJECUTANDO = 2;
    private static final int ESTADO_INDEX_MAX = 2;

    private static int estadoActual = NO_DEPURANDO;
    /**
     * All access goes through static synchronized methods, so the event thread and the interface
     * thread see the same values.
     */
    private static VirtualMachine vm = null;
    private static ThreadReference threadActual = null;
    private static Location locationActual = null;

    /**
     * Establecer el estado de la depuración
     * @param s Estado
     */
    public static synchronized void setEstadoActual(int s) {
	// Values outside 0 to 2 are ignored and the previous state is kept.
	if (s >= NO_DEPURANDO && s <= ESTADO_INDEX_MAX)
	    estadoActual = s;
    }

    /** @return estado actual */
    public static synchronized int getEstadoActual() { 
	return estadoActual;
    }


    /** 
     * Establecer Máquina virtual.
     */
    public static synchronized void setVirtualMachine(VirtualMachine m) {
	vm = m;
    }

    public static synchronized VirtualMachine getVirtualMachine() {
	return vm;
    }

    /**
     * Establece location actual de parada.
     * @param l objeto Location
     */
    public static synchronized void setLocationActual(Location l) {
	locationActual = l;
    }

    public static synchronized Location getLocationActual() {
	return locationActual;
    }

    /**
     * Establece thread actual de parada.
     * @param t Thread que está en ejecución
     */
    public static synchronized void setThreadActual(ThreadReference t) {
	threadActual = t;
    }

    public static synchronized ThreadReference getThreadActual() {
	return threadActual;
    }

    /** Elimina la máquina virtual */
    public static synchronized void eliminarVirtualMachine() {
	// Any error from dispose is discarded, including when no VM is set, so this can be called in
	// any state; the reference and the state are reset afterwards.
	try { vm.dispose(); } catch (Exception e) { }
	vm = null;
	setEstadoActual(NO_DEPURANDO);
    }
}
