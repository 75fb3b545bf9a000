/*
 * Passes the window-closing event to the profiler frame so it sends close and drops its
 * connection.
 */
package renneren;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Profiler_this_windowAdapter extends WindowAdapter {
  Profiler adaptee;

  Profiler_this_windowAdapter(Profiler adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
