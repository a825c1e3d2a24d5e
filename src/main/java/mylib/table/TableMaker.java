/*
 * Opens a short, wide frame with one scrolling table and appends formatted rows to it;
 * generateTable must run first because it creates the model.
 */
package mylib.table;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableMaker extends JFrame {

    public JTable table;
    JScrollPane scroll;
    DefaultTableModel model;

    public void generateTable(String ti, String[] colName, int row) {
        this.setSize(new Dimension(800, 100));
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The table begins with row empty rows, and addRow1 and addRowAndStr append below them.
        model = new DefaultTableModel(colName, row);
        table = new JTable(model);
        scroll = new JScrollPane(table);
        // Placed in the center of the frame's border-laid content pane.
        this.add("Center", scroll);
        this.setTitle("Table_" + ti);
        this.setVisible(true);
    }

    public void addRow1(double dd[]) {
        //一次元配列ddをテーブルに１ロー加える
        String[] ss = new String[dd.length];
        for (int i = 0; i < dd.length; i++) {

            // For example 0.123456 is shown as 0.1235.
            ss[i] = String.format("%.4f", dd[i]);

        }
        model.addRow(ss);
    }

    public void addRowAndStr(String st, double[] dd) {
        //一次元配列ddの要素の始めにstを加え、テーブルに１ロー加える
        // One extra cell holds the label. Values use three decimals, unlike the four in addRow1.
        String[] ss = new String[dd.length + 1];
        ss[0] = st; //st=label names
        for (int i = 0; i < dd.length; i++) {

            ss[i + 1] = String.format("%.3f", dd[i]);
        }
        model.addRow(ss);
    }
}
