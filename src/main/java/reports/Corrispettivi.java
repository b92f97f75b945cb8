/*
 * Exports a Swing table model to an .xls file in the application's temp directory and opens it.
 * The constructors store the model, column model and title, showTableExcel builds the file name
 * and picks a template, and fillData writes the cells. The first underscore-separated word of the
 * title names both the template resource and the report type. For the "corrispettivi" type,
 * fillData also adds each row's sixth and seventh numeric output cells into running totals. It
 * then writes a totals block below the data.
 */
package reports;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.SIU_Utils;
import com.gps.utility.Split;

import forms.fMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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

public class Corrispettivi extends ExcelReports  {

	
	/**
	 * A null Title falls back to the table's own title.
	 */
	public Corrispettivi(TableFree tableFree, String Title, boolean solovisibile) 
	{

		initialize(tableFree.getModel(), tableFree.getColumnModel(), Title != null ? Title : tableFree.getTitle(), solovisibile);
		
	}
	
	public Corrispettivi(TableData tableData, String Title, boolean solovisibile) 
	{

		initialize(tableData.getModel(), tableData.getColumnModel(), Title != null ? Title : tableData.getTitle(), solovisibile);
		
	}
	
	
	/**
	 * Fills the inherited fields that showTableExcel and fillData read later.
	 */
	private void initialize(TableModel model, TableColumnModel columnModel, String title, boolean solovisibile) {
		this.solovisibile = solovisibile;
		this.model = model;
		this.columnModel= columnModel;
		this.title = title;
	}

	public void showTableExcel() {
		
		if (isEmpty(title))
			title= "Report Tabella";

		// Spaces become underscores, e.g. "corrispettivi marzo" gives "corrispettivi_marzo", which
		// the split below turns into template "/resources/corrispettivi.xls" and report
		// "corrispettivi".
		String filename = SIU_Utils.ReplaceString(title.trim(), " " , "_");
		String path = fMain.frame.tmpdir+ filename + ".xls";
		
		File  outputfile = new File(path);
		
		
		Split splitter = new Split(filename, "_");
		
		// the first word of the title selects the template and the report type
		String inputfilename= null;
		// With no split items, inputfilename stays null and report keeps its empty default, so no
		// totals block is written.
		if (splitter.getSize()>0) {
			inputfilename = "/resources/"+ splitter.getItem(0)+".xls";
			report = splitter.getItem(0);
		}
		
		// An export with the same title overwrites the previous file instead of choosing a new
		// name.
		if (outputfile.exists()) {
			outputfile.delete();
			outputfile = new File(path);
		}
					
		fillData(inputfilename, outputfile);
		
		
		try {
			// Runs even when fillData failed, because fillData prints its own exceptions and
			// returns normally.
			BrowserLaunch.openURL(outputfile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		
	}//showTableExcel

	
	private void fillData(String inputfilename, File outputfile) {
	    try {
	    	
	    	int totCols = model.getColumnCount();
			int totRows = model.getRowCount();
			
			int offsetRow= 0;

			WritableWorkbook workbook1= null;
			WritableSheet sheet1 = null;
			
			InputStream is = null;
			is = this.getClass().getResourceAsStream(inputfilename);
			OutputStream os = new FileOutputStream(outputfile);
			if (is!=null) {
				Workbook inw = Workbook.getWorkbook(is);
				
				workbook1 = Workbook.createWorkbook(os, inw);
				sheet1 = workbook1.getSheet("Foglio1");
			}
			else {
				workbook1 = Workbook.createWorkbook(os);
				// create an Excel sheet
				sheet1 = workbook1.createSheet("Foglio1", 0);
			}
			

			WritableCellFormat wformat = new WritableCellFormat(NumberFormats.THOUSANDS_FLOAT); 
			
			// The title row is written only when solovisibile is false, so otherwise the header
			// lands in row 0.
			if (solovisibile!=true && !isEmpty(title)) {
				Label ltitle = new Label(0, offsetRow,title);
				sheet1.addCell(ltitle);
				offsetRow++;
			}
			
			// Maps each output column to a model column index, skipping headers that are empty
			// once the html tags are removed; e.g. headers "A", "", "C" give [0, 2], and "C" goes
			// to output column 1.
			List<Integer> colonne = new ArrayList<Integer>();
			int ncol=0;
			for (int i = 0; i < totCols; i++) {              
                String value =String.valueOf(columnModel.getColumn(i).getHeaderValue());
                value = value.replace("<html>", "");
                value = value.replace("</html>", "");
                
                if (isEmpty(value))
                	continue;
                
                colonne.add(i);
                
                Label column = new Label(ncol, offsetRow, value);
                sheet1.addCell(column);
                ncol++;

    		}//for

			// From here on totCols counts only the kept columns.
			totCols = colonne.size(); //ridefinisce il numero delle colonne effettive
			
			Double TotaleImponibile = 0.0;
			Double ImportototaleIVA = 0.0 ;
			Double TotaleComplessivo = 0.0;
			
			for(int r=0; r < totRows; r++){
			    offsetRow++;
			      ncol=0;
			      // Per-row values for the totals; they stay 0.0 when those cells are not numeric.
			      Double totaleIVA=0.0;
			      Double totale=0.0;
			      for (int ccc=0; ccc < totCols; ccc++){
			    	  
			    	  int c = colonne.get(ccc);
			    	  
				        String colval =String.valueOf(columnModel.getColumn(c).getHeaderValue()).trim();
						colval = colval.replace("<html>", "");
						colval = colval.replace("</html>", "");
			    	  
				        // A header that is blank after trimming is skipped without advancing ncol,
				        // so later cells shift left.
				        if (colval.equals(""))
				        	continue;
				        
			    	  
				        String value = safeString(model.getValueAt(r,c)).trim();
					            
	                	// Only values with a dot or comma separator become numbers, with the comma
	                	// turned into a dot, e.g. "12,50" gives 12.5; "12" stays text.
	                	if (doublePattern.matcher(value).matches()) {
					      Double dvalue = Double.valueOf(value.replace(",", "."));
					      if (report.equals("corrispettivi")) {
					    	   // ncol is tested before the increment below, so 5 and 6 are the
					    	   // sixth and seventh output columns.
					    	   if (ncol==5) //totale
					    		   totale= dvalue;
					    	   if (ncol==6) //importoIVA
					    		   totaleIVA= dvalue;
						   }

					      jxl.write.Number  number = new jxl.write.Number(ncol++, offsetRow, dvalue,wformat);
					      sheet1.addCell(number);
					      
					    } else {

					        Label row = new Label(ncol++, offsetRow, value);
					        sheet1.addCell(row);
					    }
				  }//for (int ccc=0;
			    
				  if (report.equals("corrispettivi")) {
					  // Taxable amount is the total minus VAT, e.g. total 122 and VAT 22 add 100.
					  TotaleImponibile += (totale -totaleIVA);
					  ImportototaleIVA += totaleIVA ;
					  TotaleComplessivo += totale;
				  }
			      

		   }//for(int r=0; r < totRows; r++)
			  
			
	       // Row positions come from the model row count, not offsetRow; e.g. with 10 rows and no
	       // title, data fills rows 1–10, labels go to row 12 and sums to row 13, in columns 4–6,
	       // with "TOTALI" in column 3.
	       if (report.equals("corrispettivi")) {
	    	   totRows++;
	    	   totRows++;
	    	   Label cell = new Label(4, totRows, "Totale Imponibile");
	    	   sheet1.addCell(cell);
	    	   cell = new Label(5, totRows, "Importo totale IVA");
	    	   sheet1.addCell(cell);
	    	   cell = new Label(6, totRows, "Totale complessivo");
	    	   sheet1.addCell(cell);
	    	   totRows++;
	    	   cell = new Label(3, totRows, "TOTALI");
	    	   sheet1.addCell(cell);
	    	   
	    	   jxl.write.Number  number ; 
	    	   
	    	   number= new jxl.write.Number(4, totRows, TotaleImponibile,wformat);
	    	   sheet1.addCell(number);
	    	   number= new jxl.write.Number(5, totRows, ImportototaleIVA,wformat);
	    	   sheet1.addCell(number);
	    	   number= new jxl.write.Number(6, totRows, TotaleComplessivo,wformat);
	    	   sheet1.addCell(number);
		    	   
	       }
			
			  
			
			// Any exception here is only printed, which can leave the output file incomplete.
			workbook1.write();
			workbook1.close();
			if (is!=null)
				is.close();
	    }//try
	    catch(Exception ex){
			ex.printStackTrace();
		}//catch
	
	}//fillData

}//class
