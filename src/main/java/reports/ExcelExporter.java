/*
 * Exports a Swing table model to a new .xls file in the application's temp directory and opens it.
 * The constructors store the model, column model and title. showTableExcel then picks a file name
 * that is not yet taken and calls fillData to write the cells. Cells keep their model column
 * index. Values with a decimal separator are written as numbers and all other values as text.
 */
package reports;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.SIU_Utils;

import forms.fMain;

import java.io.File;
import java.io.IOException;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import table.TableData;
import table.TableFree;

public class ExcelExporter extends ExcelReports {

	/**
	 * Uses the table's own title and sets solovisibile to false.
	 */
	public ExcelExporter(TableFree tableFree) 
	{

		initialize(tableFree.getModel(), tableFree.getColumnModel(), tableFree.getTitle(), false);
		
	}//ExcelExporter
	
	/**
	 * A null Title falls back to the table's title.
	 */
	public ExcelExporter(TableFree tableFree, String Title) 
	{

		initialize(tableFree.getModel(), tableFree.getColumnModel(), Title != null ? Title : tableFree.getTitle(), false);
		
	}//ExcelExporter
	
	public ExcelExporter(TableFree tableFree, String Title, boolean solovisibile) 
	{

		initialize(tableFree.getModel(), tableFree.getColumnModel(), Title != null ? Title : tableFree.getTitle(), solovisibile);
		
	}//ExcelExporter
	
	public ExcelExporter(TableData tableData) 
	{

		initialize(tableData.getModel(), tableData.getColumnModel(), tableData.getTitle(), false);
		
	}//ExcelExporter
	
	public ExcelExporter(TableData tableData, String Title) 
	{

		initialize(tableData.getModel(), tableData.getColumnModel(), Title != null ? Title : tableData.getTitle(), false);
		
	}//ExcelExporter
	

	public ExcelExporter(TableData tableData, String Title, boolean solovisibile) 
	{

		initialize(tableData.getModel(), tableData.getColumnModel(), Title != null ? Title : tableData.getTitle(), solovisibile);
		
	}//ExcelExporter
	
	
	/**
	 * Fills the inherited fields that showTableExcel and fillData read.
	 */
	private void initialize(TableModel model, TableColumnModel columnModel, String title, boolean solovisibile) {
		this.solovisibile = solovisibile;
		this.model = model;
		this.columnModel= columnModel;
		this.title = title;
	}

	public void showTableExcel() {
		
		// Guarantees a title, so fillData always writes a title row above the header.
		if (isEmpty(title))
			title= "Report Tabella";
		
		String filename = SIU_Utils.ReplaceString(title.trim(), " " , "_");
		String path = fMain.frame.tmpdir+ filename + ".xls";
		
		File  file = new File(path);
		
		// look for a free file name by appending a counter
		int countFile=1;
		// Appends a counter until the name is free, e.g. "Report_Tabella.xls" exists, so
		// "Report_Tabella-1.xls" is tried, then "-2", keeping earlier exports.
		while (file.exists()) {
			path = fMain.frame.tmpdir+ filename + "-" + countFile + ".xls";
			file = new File(path);
			countFile++;
		}
		
		fillData(file);
		
		try {
			BrowserLaunch.openURL(file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		
	}//showTableExcel

	
	private void fillData(File file) {
	    try {

			int totCols = model.getColumnCount();
			int totRows = model.getRowCount();
			
			int offsetRow= 0; 

			
			// Writes straight to the file without a template.
			WritableWorkbook workbook1 = Workbook.createWorkbook(file);
			// create an Excel sheet
			WritableSheet sheet1 = workbook1.createSheet("First Sheet", 0);
			
			WritableCellFormat wformat = new WritableCellFormat(NumberFormats.THOUSANDS_FLOAT); 
			
			if (!isEmpty(title)) {
				Label ltitle = new Label(0, offsetRow,title);
				sheet1.addCell(ltitle);
				offsetRow++;
			}

			// Every header is written at its model index, including empty ones; data under empty
			// headers is skipped below, leaving those columns blank.
			for (int i = 0; i < totCols; i++) {              
                String value =String.valueOf(columnModel.getColumn(i).getHeaderValue());
                value = value.replace("<html>", "");
                value = value.replace("</html>", "");
    		    Label column = new Label(i, offsetRow, value);
    		    sheet1.addCell(column);
    		}
			
			
			for(int r=0; r < totRows; r++){
			      offsetRow++;
			      for ( int c=0; c < totCols; c++){
			        String colval =String.valueOf(columnModel.getColumn(c).getHeaderValue()).trim();
					colval = colval.replace("<html>", "");
					colval = colval.replace("</html>", "");
					
					// Skipping here leaves a gap, because cells are placed by c rather than by a
					// packed counter.
					if (colval.equals(""))
						continue;
					
			        String value = safeString(model.getValueAt(r,c)).trim();
			        
			        // A value with a dot or comma separator becomes a number, e.g. "3,75" gives
			        // 3.75; plain integers stay text.
			        if (doublePattern.matcher(value).matches()) {
				        jxl.write.Number  number = new jxl.write.Number(c, offsetRow, Double.valueOf(value.replace(",", ".")),wformat);
					    sheet1.addCell(number);
					    
					} else {

					    Label row = new Label(c, offsetRow, value);
					    sheet1.addCell(row);
					}
			    }
			    
		   }
			  

			// Exceptions are only printed, so the file may be incomplete while showTableExcel
			// still opens it.
			workbook1.write();
			workbook1.close();
	    }//try
	    catch(Exception ex){
			ex.printStackTrace();
		}//catch
	
	}//fillData

}//class
