/*
 * Builds a bare JTable for a caller to place in its own layout and fills it from arrays of
 * doubles. generateTable creates the model, so it must run before the fill methods. Values use
 * four decimals except in addRowAndStr, which uses three after a leading label.
 */
package mylib.table;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableCompoMaker {
    public JTable table;
    JScrollPane scroll;
    public DefaultTableModel model;
    
    ArrayList<double[]> data;
    
    public JTable generateTable(String ti,String[] colName,int row){
        // The table starts with row empty rows; the add methods append after them, while
        // arrToTable clears them.
        model = new DefaultTableModel(colName,row);
        table = new JTable(model);        
        return table;
    }
    
    public void arrToTable(ArrayList<double[]> data1){
        //このデータにおける中身が入れ子になった配列リストとテーブル（表）をセットする
        data=data1;
        model.setRowCount(0);
        for(int i=0;i<data.size();i++){
            model.addRow(dataToStr1d(data.get(i)));
            
        }
    }
    
   public void addRow1(double dd[]){
       //一次元配列ddをテーブルに１ロー加える
       String[] ss=new String[dd.length];
        for(int i=0;i< dd.length;i++){
            
            ss[i]=String.format("%.4f",dd[i]);
          
        }
        model.addRow(ss);
    }  
   
    public void addRow1Str(String[] dd){
       //文字列配列ddをテーブルに１ロー加える
        model.addRow(dd);
    }
   
    /**
     * Result is [column][row]; the list must be non-empty since the width comes from its first
     * row.
     */
    public String[][] data2dToString2dArr(ArrayList<double[]> data1) {
      
        int W=data1.get(0).length;
        int H=data1.size();
        
        String[][] s2=new String[W][H];
        
        for(int j=0;j<H;j++){
            for(int k=0;k<W;k++){
                s2[k][j]=String.format("%.4f",data1.get(j)[k]);
            }
        }
        return s2;
    }    
    
    public String[] dataToStr1d(double[] data1){
    // 一行分を変換
        int W=data1.length;       
        String[] ss=new String[W];
        for(int j=0;j<W;j++){
            ss[j]=String.format("%.4f",data1[j]);

        }
        return ss;
    } 
    
    public void addRowAndStr(String st, double[] dd){
       //一次元配列ddの要素の始めにstを加え、テーブルに１ロー加える
        String[] ss=new String[dd.length+1];
        ss[0]=st; //st=label names
        
        for(int i=0;i< dd.length;i++){
            ss[i+1]=String.format("%.3f",dd[i]);
        }
        model.addRow(ss);
    }      
    
}
