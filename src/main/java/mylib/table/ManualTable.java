/*
 * Lets a user edit a list of fitted step rows in a table frame and run analyses on selected rows.
 * Delete, merge and split each change the data list, rewrite column 0 with each row's position
 * through renumberList, then rebuild the model with arrToTable. A path typed or dropped into the
 * text area is passed through transformStr and used by the read and CSV buttons, which load or
 * save the list as tab separated text. The dwell button passes one row's indices, angles and times
 * to DU.skipSV and shows the result in a second, reused DwellTimeTable window.
 */
package mylib.table;

import ij.IJ;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import mylib.datautil.DU;
import mylib.fileutil.ReadCSV2;
import mylib.fileutil.WriteCSV;
import mylib.logger.Logb;
import mylib.prop.Info;
import mylib.prop.PropertyJ;
import mylib.stepfind.IterativeSplit;
import mylib.stepfind.StepFitter;

import org.jfree.chart.JFreeChart;

public class ManualTable extends JFrame implements ActionListener {
    public JTable table;
    DefaultTableModel model;
    JScrollPane scrollPanel;
    JButton delBut, dwellBut, readBut, csvBut, mergeBut, hmmBut, splitBut;
    String[] colName;
    ArrayList<double[]> data;
    double[][] d2;
    double[][] d1;
    Info inf;
    PropertyJ pr;
    /**
     * Created on the first dwell run and reused afterwards, so one dwell window shows the latest
     * result.
     */
    DwellTimeTable dwellTable;
    JTextArea jTextArea1 = new JTextArea();
    File file1;
    ArrayList<double[]> dList;
    JFreeChart ch1, ch2;

    public ManualTable(double[][] d1, double[][] d2, Info inf, PropertyJ pr, JFreeChart ch1, JFreeChart ch2) {
        this.d1 = d1;
        this.d2 = d2;
        this.inf = inf;
        this.pr = pr;
        this.ch1=ch1;
        this.ch2=ch2;
    }

    public void generateFrame(String ti, String folder, String name, String[] colName) {
        this.setSize(new Dimension(900, 300));
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

       
        //basePanel
        JPanel basePanel = new JPanel(new BorderLayout());

        JPanel centerPanel = new JPanel(new BorderLayout());

        // The default path ends in a space, the one character transformStr cuts along with the
        // backslashes it appends.
        jTextArea1 = new JTextArea(folder + File.separator + pr.titlejpfrng + name + ".txt ");
        centerPanel.add(jTextArea1, BorderLayout.CENTER);

        model = new DefaultTableModel(colName, 0);
        table = new JTable(model);
        scrollPanel = new JScrollPane(table);
        this.colName = colName;

        // menuPanel
        JPanel buttonPanel = new JPanel(new FlowLayout());
        readBut = new JButton("read");
        readBut.addActionListener(this);
        readBut.setActionCommand("read");

        delBut = new JButton("delete");
        delBut.addActionListener(this);
        delBut.setActionCommand("delete");

        dwellBut = new JButton("dwell");
        dwellBut.addActionListener(this);
        dwellBut.setActionCommand("dwell");

        csvBut = new JButton("CSV");
        csvBut.addActionListener(this);
        csvBut.setActionCommand("CSV");

        // The command is lower case while the label is not; actionPerformed matches only the
        // command string.
        mergeBut = new JButton("Merge");
        mergeBut.addActionListener(this);
        mergeBut.setActionCommand("merge");
                
        splitBut = new JButton("Split");
        splitBut.addActionListener(this);
        splitBut.setActionCommand("split");
             
        
        buttonPanel.add(readBut);
        buttonPanel.add(delBut);
        buttonPanel.add(dwellBut);
        buttonPanel.add(csvBut);
        buttonPanel.add(mergeBut);
        buttonPanel.add(splitBut);
        
        basePanel.add(centerPanel, BorderLayout.NORTH);
        basePanel.add(scrollPanel, BorderLayout.CENTER);
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

        // Both the text area and the table area accept file drops, and both write the dropped path
        // into jTextArea1.
        new DropTarget(jTextArea1, new JTextAreaDropTargetAdapter(jTextArea1, file1));

        new DropTarget(scrollPanel, new JTextAreaDropTargetAdapter(jTextArea1, file1));

        this.setContentPane(basePanel);
        this.setTitle(ti);
        this.setVisible(true);

    }

    /**
     * Keeps a reference to data1, so later edits act on the caller's list.
     */
    public void arrToTable(ArrayList<double[]> data1) {
        //このデータにおける中身が入れ子になった配列リストとテーブル（表）をセットする
        data = data1;
        model.setRowCount(0);
        for (int i = 0; i < data.size(); i++) {
            model.addRow(dataToStr1d(data.get(i)));

        }
    }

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

    /**
     * Reads one row by column: 3 and 4 are start and end indices, 8 and 9 start and end angles, 10
     * and 11 start and end seconds, 12 the starting revolution; these go to DU.skipSV on d2 with a
     * fixed 0 to 360 degree range.
     */
    public void dwellAnalysis(int row) {

        int startIndex = (int) data.get(row)[3];
        int endIndex = (int) data.get(row)[4];
        double[] startEndAng = {data.get(row)[8], data.get(row)[9]};

        double[] limAngle = {0, 360};

        double headAngleCriteria = 0.1;
        int startSecond = (int) data.get(row)[10];
        int endSecond = (int) data.get(row)[11];
        int startRev = (int) data.get(row)[12];
        boolean minusToPlus = true;

        Logb.clearFile();
        Logb.date();
        ArrayList<double[]> list = DU.skipSV(d2, startIndex, endIndex,
                startSecond, endSecond, startRev,
                limAngle, startEndAng, headAngleCriteria, minusToPlus, inf, pr);
        IJ.log("dwellAnalysis2");

        String[] st1 = {
            "Start(ms)", "End(ms)", "Dwell(ms)", "Sta.Index", "End.Index", "Ave(rev)",
            "SD.rev", "Ave(deg)", "AveMin(deg)", "AveMax(deg)"
        };

        // Later runs reuse the same window and make it visible again in case it was closed.
        if (dwellTable == null) {
            dwellTable = new DwellTimeTable(d2, inf, pr);
            dwellTable.generateFrame("Dwell Table", st1);
        } else {
            dwellTable.setVisible(true);
        }
        dwellTable.arrToTable(list);

    }

    /**
     * Writes two backslash characters after every token between backslashes, then cuts the last
     * three characters. For C:\a\b.txt plus a trailing space this gives C:\\a\\b.txt. Empty tokens
     * are skipped, so a leading or repeated backslash is not kept.
     */
    public String transformStr(String s) {
        StringTokenizer stk = new StringTokenizer(s, "\\");
        StringBuffer sb = new StringBuffer();
        while (stk.hasMoreTokens()) {
            sb.append(stk.nextToken() + "\\" + "\\");
        }
        return sb.toString().substring(0, sb.length() - 3);
        // 末尾の \\ ２文字と、その前の１文字（空白または改行）を消す

    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        int selectedRow;

        // Renumbering after removal keeps column 0 continuous: deleting row 1 of rows 0, 1, 2
        // leaves 0 and 1.
        if (ae.getActionCommand().equals("delete")) {

            selectedRow = table.getSelectedRow();
            IJ.log("i=" + selectedRow);
            model.removeRow(selectedRow);
            data.remove(selectedRow);
            renumberList(data, 0);
            arrToTable(data);

        } else if (ae.getActionCommand().equals("dwell")) {
            selectedRow = table.getSelectedRow();
            IJ.log("dwell button");
            dwellAnalysis(selectedRow);

        } else if (ae.getActionCommand().equals("read")) {
            // read csv file dragged to ----------------------------
            String s2 = jTextArea1.getText();
            s2 = transformStr(s2);

            file1 = new File(s2);
            IJ.log(file1.getName());
            // Both calls use tab as the separator, matching what the CSV button writes.
            int[] lineAndColumn = ReadCSV2.numberCount(file1, "\t");
            ArrayList<double[]> dList1 = ReadCSV2.readfiletoList(file1, lineAndColumn[0], lineAndColumn[1], "\t");

            // The file's rows are copied into the existing data list instead of replacing it, so
            // any other holder of that list sees them; a longer file has its extra rows appended.
            if (data.size() < dList1.size()) {
                for (int i = 0; i < data.size(); i++) {
                    data.set(i, dList1.get(i));
                }
                for (int i2 = data.size(); i2 < dList1.size(); i2++) {
                    data.add(dList1.get(i2));
                }
            } else {
                // With 5 rows in data and 3 in the file, rows 0 to 2 are overwritten and the loop
                // below removes index 3 twice.
                for (int i = 0; i < dList1.size(); i++) {
                    data.set(i, dList1.get(i));
                }
                while (data.size() > dList1.size()) {
                    // drop surplus rows beyond the read data
                    data.remove(dList1.size());
                }
            }

            arrToTable(data);

        } else if (ae.getActionCommand().equals("CSV")) {
            String s2 = jTextArea1.getText();
            s2 = transformStr(s2);

            // The parent folder and the file name are passed to WriteCSV separately, with tab as
            // separator.
            file1 = new File(s2);
            String fName = file1.getName();
            String folder = file1.getParent();
            IJ.log(folder);
            WriteCSV.wrtCSVbyList(folder, fName, data, "", "\t");

        } else if (ae.getActionCommand().equals("merge")) {
            mergeRows();
        }else if (ae.getActionCommand().equals("split")){
            splitRow(); 
        }
    }            //actionPerformed
    
/**
 * Splits the selected row at a frame found by IterativeSplit.split2mod on d1[4], searched from one
 * frame before the row's start (column 4) to one after its end (column 5). For frames 100 to 200
 * split at 150, the row becomes 100 to 150 and a new row 151 to 200 follows it, both rebuilt by
 * StepFitter.makeSingleRow. peakIndex is column 0, the row position kept by renumberList.
 */
private void splitRow() {
        
        int row=table.getSelectedRow();
        
        
        int startFrame = (int) data.get(row)[4];
        int endFrame = (int) data.get(row)[5];
        int peakIndex= (int)data.get(row)[0];
        
        double[] res=IterativeSplit.split2mod(d1[4],startFrame-1,endFrame+1);   
        // only res[0] (the split frame) is used
                
        
// correct end frame in 1st line by overwriting     
        data.set(row,StepFitter.makeSingleRow(data, inf.tpf,peakIndex,startFrame, (int) res[0], d1,d2,pr.startFrm));            
 // add 2nd line
        data.add(row+1,StepFitter.makeSingleRow(data, inf.tpf,peakIndex,(int) res[0]+1, endFrame, d1,d2,pr.startFrm));        
                
        renumberList(data,0);
        arrToTable(data);
        
    }

    /**
     * Rebuilds the first selected row to span from its start frame to the last selected row's end
     * frame. At least two rows must be selected. Every row from the second selected through the
     * last is removed, including unselected ones between them: selecting 2, 3 and 4 keeps row 2
     * and removes index 3 twice.
     */
    private void mergeRows() {
        int[] selectedRows = table.getSelectedRows();
        int len = selectedRows.length;
        int startFrame = (int) data.get(selectedRows[0])[4];
        int endFrame = (int) data.get(selectedRows[len - 1])[5];
        int peakIndex= (int)data.get(selectedRows[0])[0];
        
// correct end frame in 1st line by overwriting     
        data.set(selectedRows[0],StepFitter.makeSingleRow(data, inf.tpf,peakIndex,startFrame, endFrame, d1,d2,pr.startFrm));            
        
// delete redundant lines in the middle position        
        for(int i=selectedRows[1];i<=selectedRows[len-1];i++){
            //data index does not change after removing so still [1] position.
            data.remove(selectedRows[1]);
        }
        renumberList(data,0);
        arrToTable(data);
        
    }

    /**
     * Writes each row's position into column col. An empty list, left when the last row is
     * deleted, is left as it is.
     */
    private void renumberList(ArrayList<double[]> list, int col) {
        int n = list.size();
        for (int i = 0; i < n; i++) {
            list.get(i)[col] = i;
        }
    }

    /**
     * Takes the first file of a drop offering a file list and writes its absolute path plus a
     * newline into the text area; the rest of the frame reads the path only from there.
     */
    private class JTextAreaDropTargetAdapter extends DropTargetAdapter {

        private JTextArea jTextArea;
        private File file;

        public JTextAreaDropTargetAdapter(JTextArea jTextArea, File file) {
            this.jTextArea = jTextArea;
            this.file = file;
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            try {
                Transferable t = dtde.getTransferable();
                if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                    @SuppressWarnings("unchecked")
                    List<File> files = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
                    this.file = files.get(0);
                    this.jTextArea.setText("");
                    this.jTextArea.append(this.file.getAbsolutePath() + "\n");
                    dtde.dropComplete(true);
                }
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
