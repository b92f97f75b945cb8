/*
 * Edits the cells of a TableEditableFree through one MyCombo per column, created on that column's
 * first edit and cached for reuse on every row. The combo's settings come from parent.htParameter:
 * a TableComboColumn is copied into a new combo, while a MyCombo is used directly.
 * getCellEditorValue lets parent.cellListener veto the change, in which case the cell keeps its
 * old value. Editing starts on a double click or on any non-mouse event.
 */
package table;

import combo.ComboItem;
import combo.MyCombo;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class OtsCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -3498705054318223232L;
	/**
	 * Keys are Integer column indexes and values are MyCombo editors; entries are never removed.
	 */
	Hashtable comboComponents = new Hashtable();
	/**
	 * combo is the one last returned for editing. getCellEditorValue reads it, so it relies on
	 * Swing calling getTableCellEditorComponent first.
	 */
	MyCombo combo = null;
	JTable tb;
	TableEditableFree parent;

	public OtsCellEditor(TableEditableFree parent) {
		super();
		this.parent = parent;
	}

	@SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		tb = table;
		Integer col = new Integer(column);
		combo = (MyCombo) comboComponents.get(col);

		// If the parameter is neither type, a plain unconfigured MyCombo stays cached for that
		// column.
		if (combo == null) {
			combo = new MyCombo();
			comboComponents.put(col, combo);

			// A TableComboColumn parameter is copied into a new combo; a MyCombo parameter is used
			// as is, replacing the one just stored.
			if (parent.htParameter.get(col) instanceof TableComboColumn) {
				TableComboColumn comboColumn = (TableComboColumn) parent.htParameter
						.get(col);
				combo.setColumns(comboColumn.getComboColumns());
				combo.setColumnToShow(comboColumn.getColumnToShow());
				combo.setPopupWidth(comboColumn.getPopupWidth());
				combo.setOutOfListAllowed(comboColumn.isOutOfListAllowed());
				combo.setMaxLength(comboColumn.getMaxLength());
				combo
						.setPopupAlwaysFiltered(comboColumn
								.isPopupAlwaysFiltered());
				combo.setBorder(null);

				Iterator it = comboColumn.getComboItems().iterator();
				if (it != null)
					while (it.hasNext()) {
						ComboItem item = (ComboItem) it.next();
						combo.addComboItem(item.getKey(), item.getData());
					}

				// Choosing an item ends the edit at once and gives focus back to the table.
				combo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						stopCellEditing();
						parent.requestFocus();
					}
				});
			} else if (parent.htParameter.get(col) instanceof MyCombo) {
				combo = (MyCombo) parent.htParameter.get(col);
				comboComponents.put(col, combo);
				combo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						stopCellEditing();
						parent.requestFocus();
					}
				});
			}

		}

		// Parent cells hold TableCell wrappers, so the combo is loaded with the wrapped value.
		TableCell c = (TableCell) parent.getValueAt(row, column);
		combo.setValue(c.getValue(), false);
		return combo;
	}

	/**
	 * tb and the editing row and column come from the table that last requested the editor. If the
	 * listener returns false, the old value is returned, so the cell does not change.
	 */
	public Object getCellEditorValue() {
		Object v = combo.getValue();
		int er = tb.getEditingRow();
		int ec = tb.getEditingColumn();
		TableCell ov = (TableCell) tb.getValueAt(er, ec);
		return (parent.cellListener == null || parent.cellListener
				.confirmCellChange(er, ec, ov.getValue(), v) ? v : ov
				.getValue());
	}

	/**
	 * Mouse events need two or more clicks, while keyboard and other events always start editing.
	 */
	public boolean isCellEditable(EventObject e) {
		return (e instanceof MouseEvent ? ((MouseEvent) e).getClickCount() >= 2
				: true);
	}
}
