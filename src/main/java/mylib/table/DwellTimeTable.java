/*
 * Shows rows of double values in a resizable frame with a single scrolling table, each cell
 * formatted to four decimals. generateFrame builds the frame and the table model, so it must run
 * before arrToTable, addRow1 or addRow1Str, which all write into that model. arrToTable replaces
 * the whole content, while the addRow methods append one row at a time.
 */
package mylib.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import mylib.prop.Info;
import mylib.prop.PropertyJ;

public class DwellTimeTable extends JFrame {

    public JTable table;
    DefaultTableModel model;
    JScrollPane scrollPanel;
    JButton delBut;
    JButton dwellBut;
    String[] colName;
    ArrayList<double[]> data;
    double[][] d2;
    Info inf;
    PropertyJ pr;

    /**
     * Only stores the arrays and settings; no window exists until generateFrame is called.
     */
    public DwellTimeTable(double[][] d2, Info inf, PropertyJ pr) {
        this.d2 = d2;
        this.inf = inf;
        this.pr = pr;
    }

    public void generateFrame(String ti, String[] colName) {
        this.setSize(new Dimension(600, 400));
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Starts with zero rows, so the table holds only what is later added.
        model = new DefaultTableModel(colName, 0);
        table = new JTable(model);
        scrollPanel = new JScrollPane(table);
        this.colName = colName;

        //basePanel
        JPanel basePanel = new JPanel(new BorderLayout());
        basePanel.add(scrollPanel, BorderLayout.CENTER);
        this.setContentPane(basePanel);
        this.setTitle(ti);
        this.setVisible(true);
    }

    public void arrToTable(ArrayList<double[]> data1) {
        //このデータにおける中身が入れ子になった配列リストとテーブル（表）をセットする
        data = data1;
        // Clearing first makes a second call replace the rows instead of appending to them.
        model.setRowCount(0);
        for (int i = 0; i < data.size(); i++) {
            model.addRow(dataToStr1d(data.get(i)));

        }
    }

    public void addRow1(double dd[]) {
        //一次元配列ddをテーブルに１ロー加える
        String[] ss = new String[dd.length];
        for (int i = 0; i < dd.length; i++) {

            ss[i] = String.format("%.4f", dd[i]);

        }
        model.addRow(ss);
    }

    public void addRow1Str(String[] dd) {
        //文字列配列ddをテーブルに１ロー加える
        model.addRow(dd);
    }

    public String[][] data2dToString2dArr(ArrayList<double[]> data1) {

        int W = data1.get(0).length;
        int H = data1.size();

        // Indexed [column][row], the transpose of the list: three rows of two values give a 2 by 3
        // array. The width comes from the first row, so the list must not be empty.
        String[][] s2 = new String[W][H];

        for (int j = 0; j < H; j++) {
            for (int k = 0; k < W; k++) {
                s2[k][j] = String.format("%.4f", data1.get(j)[k]);
            }
        }
        return s2;
    }

    public String[] dataToStr1d(double[] data1) {
        // 一行分を変換
        int W = data1.length;
        String[] ss = new String[W];
        for (int j = 0; j < W; j++) {
            ss[j] = String.format("%.4f", data1[j]);

        }
        return ss;
    }
}
