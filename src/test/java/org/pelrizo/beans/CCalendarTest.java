/*
 * Drives a CCalendar shown in a real frame, starting at 31 March 2000, through its year field and
 * arrows, its month combo and its day panel, and reads the result back with getDate. Every change
 * is made on the event thread with invokeAndWait, so the asserts that follow see the finished
 * update.
 */
package org.pelrizo.beans;

import static org.junit.Assert.assertEquals;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** The calendar bean with its year spin edit. */
public class CCalendarTest {

  CCalendar calendario;
  JTextField campo;

  @Before
  public void crear() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // 31 March is chosen so that a move to February must clamp the day.
      calendario = new CCalendar(new GregorianCalendar(2000, Calendar.MARCH, 31).getTime());
      JFrame frame = new JFrame();
      frame.setContentPane(calendario);
      frame.setSize(300, 300);
      frame.setVisible(true);
    });
    campo = calendario.yearComboBox.getTextField();
  }

  /**
   * Reads one Calendar field of the bean's current date.
   */
  int get(int campoCalendario) {
    GregorianCalendar c = new GregorianCalendar();
    c.setTime(calendario.getDate());
    return c.get(campoCalendario);
  }

  void flecha(int indice) throws Exception {
    // The test treats component 0 as the up arrow and component 1 as the down arrow: flecha(0)
    // raises the year.
    SwingUtilities.invokeAndWait(
        ((JButton) calendario.yearComboBox.getSpinButton().getComponent(indice))::doClick);
  }

  void escribirAño(String texto) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      campo.setText(texto);
      // postActionEvent fires the field's action listeners, as pressing Enter would.
      campo.postActionEvent();
    });
  }

  @Test
  public void lasFlechasMuevenUnAño() throws Exception {
    flecha(0);
    assertEquals(2001, get(Calendar.YEAR));
    assertEquals("2001", campo.getText());
    // Two steps down from 2001 land on 1999, and the month stays March.
    flecha(1);
    flecha(1);
    assertEquals(1999, get(Calendar.YEAR));
    assertEquals(Calendar.MARCH, get(Calendar.MONTH));
  }

  @Test
  public void unAñoEscritoSeAplicaConEnterYAlSalir() throws Exception {
    escribirAño("1987");
    assertEquals(1987, get(Calendar.YEAR));
    SwingUtilities.invokeAndWait(() -> {
      campo.setText("1995");
      // focusLost is called directly with a built event, as if the field had lost focus.
      calendario.focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST));
    });
    assertEquals(1995, get(Calendar.YEAR));
  }

  @Test
  public void elAñoSeQuedaEntre1900y2100() throws Exception {
    // Out-of-range years clamp to 2100 or 1900 and the field shows the clamped year; an up arrow
    // at 2100 stays there.
    escribirAño("2500");
    assertEquals(2100, get(Calendar.YEAR));
    assertEquals("2100", campo.getText());
    flecha(0);
    assertEquals(2100, get(Calendar.YEAR));
    escribirAño("12");
    assertEquals(1900, get(Calendar.YEAR));
  }

  @Test
  public void unTextoQueNoEsNumeroDejaElAño() throws Exception {
    // Text that cannot be parsed leaves the year unchanged and the field is rewritten with it.
    escribirAño("dos mil");
    assertEquals(2000, get(Calendar.YEAR));
    assertEquals("2000", campo.getText());
  }

  @Test
  public void elMesDeFebreroAjustaElDiaYUnClickEligeOtro() throws Exception {
    SwingUtilities.invokeAndWait(() -> calendario.monthComboBox.setSelectedIndex(Calendar.FEBRUARY));
    // 2000 is a leap year, so day 31 falls back to 29.
    assertEquals(29, get(Calendar.DAY_OF_MONTH));
    // February 2000 starts on a Tuesday: with weeks from Sunday the 1st is in the third column
    java.awt.Component panel = calendario.dayPanel.getComponent(0);
    // The panel is treated as a 7 by 7 grid, and the click lands in the centre of a cell in the
    // second row.
    int dx = panel.getWidth() / 7;
    int dy = panel.getHeight() / 7;
    // Calendar.TUESDAY is 3. With Sunday (1) as the first day this gives (3 - 1 + 7) % 7 = 2; with
    // Monday (2) it gives 1.
    int columna = (3 - calendario.calendar.getFirstDayOfWeek() + 7) % 7;
    SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel,
        MouseEvent.MOUSE_PRESSED, 0, 0, columna * dx + dx / 2, dy + dy / 2, 1, false)));
    assertEquals(1, get(Calendar.DAY_OF_MONTH));
    assertEquals(Calendar.FEBRUARY, get(Calendar.MONTH));
  }
}
