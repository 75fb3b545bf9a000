/*
 * Interface with two callbacks, nuevaLinea and sacarLinea, that take no arguments and return
 * nothing.
 */
package renneren;

public interface VisualizadorDeLineas
{
  public void nuevaLinea();
  public void sacarLinea();
}
