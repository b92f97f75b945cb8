package valsalio;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel che legge le righe dalla sorgente a blocchi di chunkSize righe e ne tiene in memoria
 * al piu' maxCacheSize (le meno usate di recente escono per prime). Nomi, intestazioni e classi
 * delle colonne e numero di righe vengono dalla descrizione della sorgente.
 */
public class DistributedTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private DistributedTableDataSource source;
	private DistributedTableDescription description;
	private int chunkSize;
	private int maxCacheSize;
	// righe gia' lette, per indice di riga, in ordine di uso
	private Map<Integer, Object[]> cache;

	public DistributedTableModel(DistributedTableDataSource source, int chunkSize, int maxCacheSize) throws Exception {
		this.source = source;
		this.chunkSize = chunkSize;
		this.maxCacheSize = maxCacheSize;
		this.description = source.getTableDescription();
		svuotaCache();
	}

	public int getRowCount() {
		return description.getRowCount();
	}

	public int getColumnCount() {
		return description.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return description.getColumnLabels()[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return description.getColumnClasses()[column];
	}

	public Object getValueAt(int row, int column) {
		Object[] riga = cache.get(Integer.valueOf(row));
		if (riga == null) {
			leggiBlocco(row);
			riga = cache.get(Integer.valueOf(row));
		}
		// null when the block could not be read or the source returned fewer rows than asked.
		return riga != null ? riga[column] : null;
	}

	/**
	 * Applica filtro e ordinamento alla sorgente e rilegge la tabella (numero di righe compreso).
	 */
	public void filterTable(TableFilter filter) {
		source.filterTable(filter);
		// Cached rows belong to the old filter, so they are dropped before listeners repaint.
		svuotaCache();
		fireTableDataChanged();
	}

	// legge il blocco di righe che contiene row
	private void leggiBlocco(int row) {
		// Example: with chunkSize 50, row 137 reads from 100 up to 150, or up to the row count if
		// that is smaller.
		int inizio = (row / chunkSize) * chunkSize;
		int fine = Math.min(inizio + chunkSize, getRowCount());
		try {
			Object[][] righe = source.retrieveRows(inizio, fine);
			// Rows are keyed by their offset from inizio, so the source must return them in order.
			for (int i = 0; i < righe.length; i++)
				cache.put(Integer.valueOf(inizio + i), righe[i]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void svuotaCache() {
		// Access order (true) moves each read row to the end, so removeEldestEntry drops the least
		// recently read row. maxCacheSize must be at least chunkSize: with 50 and 30, row 100 is
		// evicted by its own block and reads as null.
		cache = new LinkedHashMap<Integer, Object[]>(chunkSize * 2, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer, Object[]> eldest) {
				return size() > maxCacheSize;
			}
		};
	}
}
