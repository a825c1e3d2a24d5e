/*
 * Shows a list of double rows in a large frame and, whenever the table selection changes, gathers
 * the selected rows into dd, transposed by AU.array2dTransB. The list given to generateFrame is
 * the one the selection reads from, so a model row index is also an index into that list;
 * arrToTable fills the model in list order and addRow1 appends to both, which keeps them aligned.
 */
package mylib.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import mylib.datautil.AU;

public class TableMaker2 extends JFrame {

    JScrollPane scrollPanel;
    JTable table;
    DefaultTableModel model;
    String[] colName;
    JPanel basePanel, textPanel, butPanel;
    JButton delBut, dwellBut;
    int[] rows, modelRows;
    int len,w;
    ArrayList<double[]> data;
    double[][] dd;
    

    public void generateFrame(String folder, String name, String[] colName, ArrayList<double[]> data) {
        this.setSize(new Dimension(1000, 800));
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        //-----------center----------------------
        this.colName = colName;
        this.data=data;
        // The row width is taken from the first row, so the list must not be empty.
        w=this.data.get(0).length;
        // generate table in TableMaker2 
        basePanel = new JPanel(new BorderLayout());
        textPanel= new JPanel(new BorderLayout());
        butPanel=new JPanel(new BorderLayout());
        
        model = new DefaultTableModel(colName, 0);
        table = new JTable(model);
        scrollPanel = new JScrollPane(table);
        
        // set values to table
        arrToTable(this.data);
        
        basePanel.add(textPanel,BorderLayout.NORTH);
        basePanel.add(scrollPanel, BorderLayout.CENTER);
        basePanel.add(butPanel,BorderLayout.SOUTH);
       
        this.setContentPane(basePanel);
        this.setTitle(name);
        this.setVisible(true);
 //----------------------method-----------------------------
            
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
        @Override
        public void valueChanged(ListSelectionEvent e){
            // Selection indices are in view order; convertRowIndexToModel turns them into list
            // indices, so they stay correct if the view is sorted.
            rows=table.getSelectedRows();
            
            len=rows.length;
            modelRows=new int[len];
            for(int i=0;i<len;i++){                
                modelRows[i]=table.convertRowIndexToModel(rows[i]);
            }
            ArrayList<double[]> dList=new ArrayList();
            
            for(int i=0;i<len;i++){   
                dList.add(data.get(modelRows[i]));
            }
            
// With rows 2 and 5 selected, dd1 holds those two rows in selection order; an empty selection
// gives an empty array.
double[][] dd1=dList.toArray(new double[0][]);

// dd1 holds the selected rows by their model index
            dd=AU.array2dTransB(dd1); //dd is a transposed array
        }
        });
        
        JButton plot=new JButton("Plot");
        plot.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                
            }
        });
        
       
        
    } // endframe

    /**
     * Refills only the model and leaves the list the selection reads unchanged, so rows stay
     * aligned only when it is given that same list.
     */
    public void arrToTable(ArrayList<double[]> data1) {
        //このデータにおける中身が入れ子になった配列リストとテーブル（表）をセットする
        model.setRowCount(0);
        for (int i = 0; i < data1.size(); i++) {
            model.addRow(dataToStr1d(data1.get(i)));

        }
    }

    /**
     * Adds dd to the table and to the list given to generateFrame, so selections keep reading the
     * row shown.
     */
    public void addRow1(double dd[]) {
        //一次元配列ddをテーブルに１ロー加える
        String[] ss = new String[dd.length];
        for (int i = 0; i < dd.length; i++) {

            ss[i] = String.format("%.4f", dd[i]);

        }
        model.addRow(ss);
        data.add(dd);
    }

        

    /**
     * Returns [column][row]; three rows of four values give a 4 by 3 array. The list must not be
     * empty.
     */
    public String[][] data2dToString2dArr(ArrayList<double[]> data1) {

        int W = data1.get(0).length;
        int H = data1.size();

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
