/*
 * An editable grid that opens a "pianoconti" search when the user double-clicks or types a plain
 * character in columns 0 to 2. The listener reads the row's first five cells and picks a side
 * ("dare" or "avere"), a search field ("codice" or "descrizione") and the starting text. It then
 * stops the cell editor, shows fSearchDialog and passes the chosen id to the registered
 * OtsCacheComboEvent. currentrow, currentcol and registrazione are public fields rewritten on
 * every such event.
 */
package table;

import com.gps.utility.SIU_String;

import combo.OtsCacheComboEvent;

import forms.events.SearchKeyMouseAdapter;
import forms.fMain;
import forms.fSearchDialog;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class OtsCacheTableEditable extends TableEditable {

	private static final long serialVersionUID = -1222329643463680231L;

	public int currentrow = 0;
	public int currentcol = 0;
	public String registrazione = "";

	OtsCacheComboEvent callEvent;

	public OtsCacheTableEditable() {
		this.table.setMouseKeyListener(new SearchKeyMouseListener());
	}

	class SearchKeyMouseListener extends SearchKeyMouseAdapter {

		/**
		 * Only double clicks start a search; single clicks do nothing here.
		 */
		public void mouseClicked(MouseEvent e) {

			if (e.getClickCount() == 2) {
				currentrow = table.getSelectedRow();
				currentcol = table.getSelectedColumn();
				String oldvalue = getOldValue();
				// getOldValue must run before the registrazione check, because it resets
				// registrazione and sets it only for rows it can place on a side.
				if (oldvalue.equals("NOSELECTION"))
					return;

				if (registrazione.equals(""))
					return;

				table.getCellEditor(currentrow, currentcol).stopCellEditing();
				parseEvent(oldvalue);

				e.consume();
			}
		}

		public void keyTyped(KeyEvent e) {

			// Tab, Enter, Escape, delete keys, slashes, action keys and any keystroke with a
			// modifier are ignored. Any other typed character starts the search.
			if (e.getKeyChar() == KeyEvent.VK_TAB || e.getKeyChar() == KeyEvent.VK_ENTER || e.getKeyChar() == KeyEvent.VK_ESCAPE || e.getKeyChar() == KeyEvent.VK_CANCEL || e.getKeyChar() == KeyEvent.VK_DELETE
					|| e.getKeyChar() == KeyEvent.VK_BACK_SLASH || e.getKeyChar() == KeyEvent.VK_SLASH || e.getKeyChar() == KeyEvent.VK_BACK_SPACE || e.isActionKey() || e.isAltDown() || e.isAltGraphDown()
					|| e.isControlDown() || e.isMetaDown())
				return;

			currentrow = table.getSelectedRow();
			currentcol = table.getSelectedColumn();
			String oldvalue = getOldValue();
			if (oldvalue.equals("NOSELECTION"))
				return;

			if (registrazione.equals(""))
				return;

			table.getCellEditor(currentrow, currentcol).stopCellEditing();
			parseEvent(oldvalue);

			e.consume();
		}

		/**
		 * Example: clicking column 0 with conto_dare empty and conto_avere "123456789012" gives
		 * registrazione "avere" and text "123456789". If both codes are empty, the side follows
		 * the clicked column. In column 2, if all four cells are empty, registrazione stays empty,
		 * so the callers stop at their check. Columns other than 0 to 2 also leave it empty.
		 * component, set here, is read by parseEvent.
		 */
		private String getOldValue() {
			String oldvalue = "";

			String conto_dare = SIU_String.getSafeString(table.getCellValue(currentrow, 0));
			String conto_avere = SIU_String.getSafeString(table.getCellValue(currentrow, 1));
			String descrizione = SIU_String.getSafeString(table.getCellValue(currentrow, 2));

			String importo_dare = SIU_String.getSafeString(table.getCellValue(currentrow, 3));
			String importo_avere = SIU_String.getSafeString(table.getCellValue(currentrow, 4));

			registrazione = "";

			if (currentcol == 0 || currentcol == 1) {

				if (conto_dare.equals("") && conto_avere.equals("")) {
					registrazione = (currentcol == 0) ? "dare" : "avere";
				} else {
					registrazione = !conto_dare.equals("") ? "dare" : "avere";
				}

				component = "codice";

				if (registrazione.equals("dare")) {
					oldvalue = firstNineChar(conto_dare);
				} else if (registrazione.equals("avere")) {
					oldvalue = firstNineChar(conto_avere);
				}
			} else if (currentcol == 2) {
				if (conto_dare.equals("") && conto_avere.equals("") && importo_dare.equals("") && importo_avere.equals("")) {
					oldvalue = "NOSELECTION";
				} else if (conto_dare.equals("") && conto_avere.equals("")) {
					registrazione = !importo_dare.equals("") ? "dare" : "avere";
				} else {
					registrazione = !conto_dare.equals("") ? "dare" : "avere";
				}

				component = "descrizione";
				oldvalue = descrizione;
			}

			return oldvalue.trim();
		}

		/**
		 * The search is seeded with component and oldvalue. A null result leaves the table
		 * untouched, and the first element of a non-null result is cast to Integer. The id is
		 * forwarded only when setEventManager has registered a handler.
		 */
		public void parseEvent(String oldvalue) {
			Object[] result = (Object[]) fSearchDialog.showDialog(fMain.frame, "Ricerca pianoconti", null, "pianoconti", new String[] { component, oldvalue, "boPrimanota" });

			if (result != null) {
				Integer pcoid = (Integer) result[0];
				if (callEvent != null)
					callEvent.ValueChanged(table, pcoid);
			}
		}
	}

	/**
	 * A null value becomes "". Longer strings are cut to nine characters, so "1234567890" becomes
	 * "123456789".
	 */
	public String firstNineChar(String value) {
		if (value == null)
			value = "";
		if (value.length() > 9)
			return value.substring(0, 9);
		else
			return value;
	}

	public void setEventManager(OtsCacheComboEvent h) {
		this.callEvent = h;
	}

}
