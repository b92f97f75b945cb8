/*
 * Holds one combo row: a key used for equality and hashing, an optional primary key, the row's
 * column strings and which column is shown as its text.
 */
package combo;

public class ComboItem {

	private Object Key;
	private Object PrimaryKey;

	private String[] Data;
	private int columnToShow;

	public ComboItem(Object k, String[] d) {
		Key = k;
		Data = d;
	}

	public ComboItem(Object k, String[] d, int colToShow) {
		Key = k;
		Data = d;
		columnToShow = colToShow;
	}

	public ComboItem(Object primarykey, Object k, String[] d, int colToShow) {
		PrimaryKey = primarykey;
		Key = k;
		Data = d;
		columnToShow = colToShow;
	}

	public Object getKey() {
		return Key;
	}

	public void setKey(Object Key) {
		this.Key = Key;
	}

	public String[] getData() {
		return Data;
	}

	public void setData(String[] Data) {
		this.Data = Data;
	}

	/**
	 * A null column slot reads as an empty string; an index past the array still throws.
	 */
	public String getColumnValue(int column) {
		return Data[column] != null ? Data[column] : "";
	}

	public int getColumnToShow() {
		return columnToShow;
	}

	public void setColumnToShow(int columnToShow) {
		this.columnToShow = columnToShow;
	}

	public Object getPrimaryKey() {
		return PrimaryKey;
	}

	public void setPrimaryKey(Object primaryKey) {
		PrimaryKey = primaryKey;
	}

	@Override
	public String toString() {
		// An out-of-range column to show yields an empty string instead of an exception.
		return Data != null && columnToShow < Data.length ? Data[columnToShow] : "";
	}

	@Override
	public int hashCode() {
		// Hash and equality use only Key, so rows with the same key but different data count as
		// equal.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((Key == null) ? 0 : Key.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ComboItem other = (ComboItem) obj;
		if (Key == null) {
			if (other.Key != null)
				return false;
		} else if (!Key.equals(other.Key))
			return false;
		return true;
	}
}
