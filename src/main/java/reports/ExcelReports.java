/*
 * Holds the state shared by the Excel exporters: table model, column model, title and flags.
 * Subclasses set this state in their constructors and read it while writing cells.
 */
package reports;

import com.gps.utility.SafeObject;

import java.util.regex.Pattern;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class ExcelReports extends SafeObject {
	
	protected boolean solovisibile;
	protected String title;
	protected TableModel model;
	protected TableColumnModel columnModel;
	
	/**
	 * Matches an optional sign, digits, one dot or comma and optional digits, e.g. "-3,5" or "7.";
	 * "12" and "1.234,56" do not match.
	 */
	protected Pattern doublePattern = Pattern.compile( "^[-+]?[0-9]\\d*(\\.|\\,)\\d*$" );
	/**
	 * Stays empty unless Corrispettivi sets it from the title.
	 */
	protected String report="";

	public abstract void showTableExcel();
	
}//class
