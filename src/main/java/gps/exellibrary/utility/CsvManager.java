/*
 * Loads a semicolon-separated file into memory in the constructor, skipping its first line as a
 * header, and then serves the stored rows and cells by index. Missing files and read or parse
 * errors are only printed, so the manager stays usable with zero rows. getRow and getCell return
 * null for indexes past the stored data instead of throwing, so callers must check for null.
 */
package gps.exellibrary.utility;

import com.opencsv.CSVParser;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.exceptions.CsvException;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class CsvManager {
	
	
	String filepath;
	
	/**
	 * One String array per data row, in file order; rows may differ in length.
	 */
	List<String[]> records;
	
	public CsvManager(String filepath) {
		this.filepath= filepath;
		// Initialised before reading so that a failed read leaves an empty list rather than null,
		// and getRowCount then returns 0.
		records = new ArrayList<String[]>();
		
		
		try {
			CSVParser csvParser =  new CSVParserBuilder().withSeparator(';').build();
			// the first line (header) is skipped
			try (CSVReader csvReader = new CSVReaderBuilder(new FileReader(filepath)).withCSVParser(csvParser).withSkipLines(1).build()) {
				records = csvReader.readAll();
			}//try
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CsvException e) {
			e.printStackTrace();
		}//try
		
		
	}
	

	
	  private List<String> getRecordFromLine(String line) {
	    List<String> values = new ArrayList<String>();
	    try (Scanner rowScanner = new Scanner(line)) {
	        rowScanner.useDelimiter(",");
	        while (rowScanner.hasNext()) {
	            values.add(rowScanner.next());
	        }
	    }
	    return values;
	} 
	  
	  
		public int getRowCount() {
			return records.size();
		}
		
		public String[] getRow(int index) {
			if (index>= records.size())
				return null;
			
			return records.get(index);
				
		}
		public String getCell(int rowindex, int colindex) {
			// The column is checked against that row's own length because rows can hold different
			// numbers of fields.
			if (rowindex<records.size() && colindex< records.get(rowindex).length)
				return records.get(rowindex)[colindex];
			
			return null;
		}
		
	}
