/*
 * Shows a grid of practices linked to one practice by duplication, and opens the chosen one on
 * double-click. FormDefinition reads praID and praDuplicataDa from the form parameters to build
 * the grid filter: for a duplicate it lists the source practice and every copy made from it,
 * otherwise the practice itself and its copies. No controls record is used (RecIDControls is -1)
 * and only the exit command is bound. GridMouseListener reads the practice id and year from the
 * clicked row, exits the engine and opens the fPratica editor with those values.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import javax.swing.JTable;

public class boPraticheAssociate extends boTemplate {

	fPraticheAssociate form;
	MouseListener gridMouseListener = null;

	public boPraticheAssociate(fPraticheAssociate parent) {
		super(parent);

		form = parent;

		this.ResID = 535;
		this.RecIDGrid = 231;
		this.RecIDControls = -1;

		eng = new Engine(form, this.RecIDControls, this.RecIDGrid);
		proto = new Protocol(eng.sessionID);

	}

	void FormDefinition() {

		// RESTITUISCO SOLO LE PRATICHE ASSOCIATE CON UNA CERTA PRATICA
		// PER FARLO RECUPERO I PARAMETRI PASSATI ALLA MASCHERA

		String filter = "";

		// Example: praDuplicataDa 12 gives "praIDDuplicataDa = 12 OR praID = 12". When
		// praDuplicataDa is absent, praID must be present, since toString is called on it.
		Integer praId = (Integer) form.Parameters.get("praID");
		Integer praDuplicataDa = (Integer) form.Parameters
				.get("praDuplicataDa");

		// SE VENGO DA UNA PRATICA DUPLICATA ALLORA MI INTERESSA SOLO
		// CAPIRE DA DOVE è STATA DUPLICATA
		if (praDuplicataDa != null)
			filter = "praIDDuplicataDa = " + praDuplicataDa.toString()
					+ " OR praID = " + praDuplicataDa.toString();
		else
			filter = "praID = " + praId.toString()
					+ " OR praIDDuplicataDa = " + praId.toString();

		form.grdPraticheAssociate.SetModel(7);
		// Column 0 holds the practice id that the double-click handler reads; column 3 holds the
		// year it reads too.
		form.grdPraticheAssociate.SetColumn(0, "", 0, "idObj", "");
		form.grdPraticheAssociate.SetColumn(1, getResource(10), 100,
				"filRagioneSociale", "filRagioneSociale");
		form.grdPraticheAssociate.SetColumn(2, getResource(11), 100,
				"praNumero", "praNumero");
		form.grdPraticheAssociate.SetColumn(3, getResource(12), 70, "praAnno",
				"praAnno");
		form.grdPraticheAssociate.SetColumn(4, getResource(13), 70, "praTipo",
				"praTipo");
		form.grdPraticheAssociate.SetColumn(5, getResource(14), 200,
				"cliRagioneSociale", "cliRagioneSociale");
		form.grdPraticheAssociate.SetColumn(6, getResource(15), -1,
				"praImportoServizi", "praImportoServizi");
		form.grdPraticheAssociate.SetNoHorizontalScrollBar();
		form.grdPraticheAssociate.Filter = filter;

		form.grdPraticheAssociate.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.AttachEvent(new EventManager());

		// imposto il gridmouselistener
		gridMouseListener = new GridMouseListener();
		eng.setGrid(form.grdPraticheAssociate, "praNumero", gridMouseListener);

		eng.Open();

	}

	class EventManager extends EngineEvent {

		/**
		 * Keeps the exit button and grid enabled whatever the mode.
		 */
		public void ModeModified(char mode) {
			form.btnUscita.setEnabled(true);
			form.grdPraticheAssociate.setEnabled(true);
		}

	}

	// con il doppio click apre la pratica selezionata
	class GridMouseListener implements MouseListener {
		Hashtable par = new Hashtable();

		public void mouseClicked(MouseEvent e) {

			if (e.getClickCount() == 2) {
				int r = form.grdPraticheAssociate.getSelectedRow();
				if (r < 0)
					return;

				// Cells are cast to String and parsed, so a non-numeric id or year throws
				// NumberFormatException.
				Integer praId = Integer
						.valueOf((String) form.grdPraticheAssociate.getValueAt(
								r, 0));
				Integer praAnno = Integer
						.valueOf((String) form.grdPraticheAssociate.getValueAt(
								r, 3));

				eng.Exit();

				// The frame's own Parameters table is reused when present, so these entries are
				// written into that shared table.
				Hashtable parameters = fMain.frame.Parameters;

				if (parameters == null)
					parameters = new Hashtable();

				parameters.put("filID", fMain.frame.getFilialeID());
				parameters.put("praAnno", praAnno);
				parameters.put("opeID", fMain.frame.UtenteID);
				parameters.put("lastMinute", new Boolean(false));

				fMain.frame.stack.OpenPanelEdit("fPratica", praId,
						null, parameters, form);

			}
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
		}
	}

}
