package combo;

import java.util.Vector;

/**
 * The Interface MyComboInterface.
 */
public interface MyComboInterface {
	
	/**
	 * Gets the column count.
	 *
	 * @return the column count
	 */
	int getColumnCount();
	
	/**
	 * Gets the column to show.
	 *
	 * @return the column to show
	 */
	int getColumnToShow();
	
	/**
	 * Gets the column name.
	 *
	 * @param col the col
	 * @return the column name
	 */
	String getColumnName(int col);
	
	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	Object getValue();
	
	/**
	 * Gets the column value.
	 *
	 * @param col the col
	 * @return the column value
	 */
	String getColumnValue(int col);
	
	/**
	 * Sets the value.
	 *
	 * @param value the new value
	 */
	void setValue(Object value);
	
	/**
	 * Sets the value by column.
	 *
	 * @param col the col
	 * @param value the value
	 */
	void setValueByColumn(int col, String value);
	
	/**
	 * Gets the selected index.
	 *
	 * @return the selected index
	 */
	int getSelectedIndex();
	
	/**
	 * Gets the columns.
	 *
	 * @return the columns
	 */
	Vector getColumns();
}
