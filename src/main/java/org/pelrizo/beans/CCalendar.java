/*
 * A date picker component: a month combo box and a year spin edit limited to 1900–2100 sit above a
 * 7×7 grid, which has a weekday header and then six weeks of day numbers. One GregorianCalendar
 * holds the selected date. The month combo, the year text field (on an action or on focus loss)
 * and the spin button all run actionPerformed. It rebuilds the date from both editors and keeps
 * the day of month where it fits, while a press on a grid cell sets the day directly. The inner
 * CalendarPanel reads the owner's calendar and enabled flag both to paint and to hit-test.
 */
package org.pelrizo.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.pelrizo.event.CSpinEvent;
import org.pelrizo.event.CSpinListener;
import org.pelrizo.ui.CSpinEdit;

/**
 * Bean que implementa un calendario.
 */
public class CCalendar extends JComponent
         implements ActionListener, CSpinListener, FocusListener
{
    private final int startYear = 1900, endYear = 2100;
    // Flag de estado.
    private boolean enabled = true;
    /**
     * Holds the selected date; this class rewrites it from the editors, and CalendarPanel reads it
     * and sets its day through the owner reference.
     */
    GregorianCalendar calendar = new GregorianCalendar();
    /**
     * Default-locale names: the months fill the combo box, so its index matches Calendar.MONTH,
     * and the short weekday names label the grid header.
     */
    DateFormatSymbols format = new DateFormatSymbols();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel monthPanel = new JPanel();
    JComboBox monthComboBox;
    CSpinEdit yearComboBox = new CSpinEdit();
    GridLayout gridLayout1 = new GridLayout();
    Border border1;
    JPanel dayPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border2;
    TitledBorder titledBorder1;
    CalendarPanel calendarPanel = new CalendarPanel(this);

    public CCalendar() {
        try  {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public CCalendar(Date date) {
        this();
        setDate(date);
    }
    public Date getDate() {
        return calendar.getTime();
    }
    /**
     * Copies the date into calendar, then moves both editors to its year and month so they agree
     * with it before the grid repaints.
     */
    public void setDate(Date date) {
        calendar.setTime(date);
        // The year goes first: a new month fires actionPerformed, which reads the year edit.
        yearComboBox.setValue(calendar.get(Calendar.YEAR));
        monthComboBox.setSelectedIndex(calendar.get(Calendar.MONTH));
        calendarPanel.repaint();
    }
    public boolean isEnabled() {
        return enabled;
    }
    /**
     * Only the two editors are switched; the grid still paints but ignores presses while the flag
     * is false, because mousePressed checks it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        yearComboBox.setEnabled(enabled);
        monthComboBox.setEnabled(enabled);
    }
    /**
     * Wires every editing path to actionPerformed: the month combo and the year text field send
     * action events, the text field also reports focus loss, and the spin button sends spin
     * events.
     */
    private void jbInit() throws Exception  {
        monthComboBox = new JComboBox(format.getMonths());
        monthComboBox.setSelectedIndex(calendar.get(Calendar.MONTH));
        monthComboBox.addActionListener(this);
        yearComboBox.setMinimum(startYear);
        yearComboBox.setMaximum(endYear);
        yearComboBox.setValue(calendar.get(Calendar.YEAR));
        yearComboBox.getTextField().addActionListener(this);
        yearComboBox.getTextField().addFocusListener(this);
        yearComboBox.getTextField().setHorizontalAlignment(SwingConstants.LEFT);
        yearComboBox.getSpinButton().addSpinListener(this);

        border1 = BorderFactory.createEmptyBorder(11,11,11,11);
        border2 = BorderFactory.createEmptyBorder(0,11,11,11);
        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);
        monthPanel.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(11);
        gridLayout1.setVgap(5);
        monthPanel.setBorder(border1);
        dayPanel.setLayout(borderLayout2);
        dayPanel.setBorder(border2);
        this.add(monthPanel, BorderLayout.NORTH);
        monthPanel.add(monthComboBox, null);
        monthPanel.add(yearComboBox, null);
        this.add(dayPanel, BorderLayout.CENTER);
        dayPanel.add(calendarPanel,  BorderLayout.CENTER);
    }
    /**
     * Rebuilds the date from the selected month index and the year edit's value, keeping the
     * previous day of month or clamping it to the new month's length.
     */
    public void actionPerformed(ActionEvent e) {
        int month = monthComboBox.getSelectedIndex();
        int year = yearComboBox.getValue();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Setting day 1 first keeps the lenient calendar from rolling over while year and month
        // change. For example, with day 31 and the month set to February 2023, the saved 31
        // exceeds the maximum of 28, so day 28 is set instead of the date ending up in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        if(day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        else
            calendar.set(Calendar.DAY_OF_MONTH, day);
        calendarPanel.repaint();
    }
    public void focusGained(FocusEvent e) {}
    /**
     * Leaving the year field and pressing the spin button both rerun the rebuild; actionPerformed
     * never reads the null event.
     */
    public void focusLost(FocusEvent e) { actionPerformed(null); }
    public void spinEventPerformed(CSpinEvent event) { actionPerformed(null); }
    /**
     * Panel donde se dibuja el calendario del mes seleccionado.
     */
    private static class CalendarPanel extends JPanel
                           implements MouseListener
    {
        private final CCalendar owner;
        public CalendarPanel(CCalendar owner) {
            this.owner = owner;
            addMouseListener(this);
        }
        /**
         * Maps the press to a cell of the 7×7 grid and, for rows below the header, turns it into a
         * day number from the first cell's number. Example: findFirstDay() is -2 and the press
         * lands in row 1, column 3, so r becomes 0 and dn = 0*7 + 3 - 2 = 1, the first of the
         * month. Cells outside 1 to the month's length are ignored.
         */
        public void mousePressed(MouseEvent e) {
            Dimension d = getSize();
            int dx = d.width/7;
            int dy = d.height/7;
            int c = e.getX()/dx;
            int r = e.getY()/dy;
            if(r == 0 || owner.enabled == false)
                return;
            r--;
            int dn = r * 7 + c + findFirstDay();
            if(dn > 0 && dn <= owner.calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        owner.calendar.set(Calendar.DAY_OF_MONTH, dn);
                repaint();
            }
        }
        public void mouseReleased(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}
        public void mouseClicked(MouseEvent e) {}
        // Calcula el tamaño de la fuente para que quepa en el cuadro de
        // la semana.
        private Font findFont(Graphics g, String s, int w, int h) {
            // The size grows one point at a time from 6 while the sample text fits the cell, and
            // the last size that fits is returned.
            int size = 6;
            Font font = new Font(getFont().getName(), getFont().getStyle(), size);
            Font next = font;
            // If size 6 already fails to fit, the loop breaks at once and size 6 is returned
            // anyway.
            while (true) {
                FontMetrics m = g.getFontMetrics(next);
                if (m.getHeight()>h || m.stringWidth(s)>w)
                    break;
                font = next;
                next = new Font(getFont().getName(), getFont().getStyle(), ++size);
            }
            return font;
        }
        // Calcula el número de día que corresponde a la primera celda
        // del calendario (puede ser menor que 1).
        private int findFirstDay() {
            // Walks back one day at a time from the selected day, wrapping the weekday from 1 to
            // 7, until it reaches day 1 or below on the first day of the week. Example: the week
            // starts on Sunday (1) and the 10th is selected on a Wednesday (4). The 1st falls on
            // Monday, one more step gives 0 on Sunday, so 0 is returned and the first cell stays
            // blank.
            int w = owner.calendar.get(Calendar.DAY_OF_WEEK);
            int d = owner.calendar.get(Calendar.DAY_OF_MONTH);
            while (d > 1 || w != owner.calendar.getFirstDayOfWeek()) {
                d--; w = (--w<1)? 7: w;
            }
            return d;
        }
        /**
         * Fills the panel white and paints a gray header row. It then draws all 49 cells centered:
         * weekday names in row 0, and 42 running day numbers from findFirstDay() in rows 1–6, with
         * the selected day on blue.
         */
        public void paint(Graphics g) {
            Dimension d = getSize();
            int dx = d.width/7;
            int dy = d.height/7;
            // Calcular la fuente.
            Font font = findFont(g,"Www",dx,dy);
            g.setFont(font);
            // Día seleccionado.
            int selectedDay = owner.calendar.get(Calendar.DAY_OF_MONTH);
            // Borrar fondo y cabecera de los días de la semana.
            g.setColor(Color.white);
            g.fillRect(0,0,d.width,d.height);
            g.setColor(Color.gray);
            g.fillRect(0,0,d.width,dy);
            // dibujar el calendario.
            int dn = findFirstDay();
            int w  = owner.calendar.getFirstDayOfWeek();
            FontMetrics metrics = g.getFontMetrics(font);
            for(int i = 0; i < 7; i++) {
                for(int j = 0; j < 7; j++) {
                    int x = j*dx;
                    int y = i*dy;
                    String s;
                    if (i==0) {
                        g.setColor(Color.white);
                        // Weekday names are indexed by the Calendar day constants 1 to 7, so w
                        // starts at the first day of the week and wraps from 7 back to 1.
                        s = owner.format.getShortWeekdays()[w];
                        w = (++w>7)? 1: w;
                    } else {
                        if(dn == selectedDay) {
                            g.setColor(Color.blue);
                            g.fillRect(x,y,dx,dy);
                        }
                        if(dn == selectedDay)
                            g.setColor(Color.white);
                        else
                            g.setColor(Color.black);
                        // The count goes on across every cell, but only numbers from 1 to the
                        // month's length are drawn; leading and trailing cells get an empty
                        // string.
                        if(dn > 0 && dn <= owner.calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                            s = new Integer(dn).toString();
                        else
                            s = "";
                        dn++;
                    }
                    x += (dx - metrics.stringWidth(s))/2;
                    // Centering offsets come from the text width and the font height, and the
                    // ascent is added because drawString takes the baseline.
                    y += (dy - metrics.getHeight())/2;
                    g.drawString(s, x, y + metrics.getAscent());
                }
            }
            g.draw3DRect(0,0,d.width-1,d.height-1,false);
        }
    }
    /**
     * Demo that shows the calendar in a 300×300 frame; it tries the Motif look and feel first and
     * keeps the default if that cannot be set.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
        } catch (Exception e) {}
        CCalendar calendar = new CCalendar();
        JFrame frame = new JFrame("Gregorian Calendar");
        frame.setContentPane(calendar);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(300, 300);
        frame.setLocation(300, 300);
        frame.show();
    }
}
