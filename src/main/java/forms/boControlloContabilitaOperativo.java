/*
 * Sets up a screen that compares operational and accounting balances, where a three-way radio
 * choice of customers, suppliers or practices decides which grid layout is shown and which input
 * controls are active. FormDefinition builds the customer grid, registers the fields and commands
 * with the engine, attaches EventManager, opens the engine, configures both lookup combos and then
 * enters edit mode. EventManager.ValueChanged reacts to the two combo fields by copying the
 * selected code into a read-only text field. It reacts to the radio field by resetting the other
 * inputs and rebuilding the grid.
 */
package forms;

import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

public class boControlloContabilitaOperativo extends boTemplate
{
	// riferimento al form
	fControlloContabilitaOperativo form;

	/**
	 * Costruttore
	 */
	public boControlloContabilitaOperativo(fControlloContabilitaOperativo f)
	{
		super(f);
		form = f;
		form.setModuleName("COGE");

		ResID = 538;

		// Both record IDs are -1 here, unlike other forms that pass real IDs to the Engine.
		RecIDGrid = -1;
		RecIDControls = -1;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	/*
	 * METODI PER LA DEFINIZIONE DEL FORM
	 */

	/**
	 * definizione della griglia per i Clienti/Fornitori
	 */
	void SetGridClientiFornitori(String tipo)
	{

		// The model size must match the SetColumn indices that follow: six columns, 0 to 5.
		form.grdCGExI01.SetModel(6);

		form.grdCGExI01.SetNoHorizontalScrollBar();

		// Only "C" gives the customer column; any other value, including "F", gives the supplier
		// column. A null tipo throws here.
		if(tipo.equals("C"))
		{
			form.grdCGExI01.SetColumn(0, getResource(9), 150, "cliente", "cliente");
		}
		else
		{
			form.grdCGExI01.SetColumn(0, getResource(12), 150, "fornitore", "fornitore");
		}

		form.grdCGExI01.SetColumn(1, getResource(20), 100, "saldoOperativo", "saldoOperativo");
		form.grdCGExI01.SetColumn(2, getResource(21), 100, "saldoContabile", "saldoContabile");
		form.grdCGExI01.SetColumn(3, getResource(22), 100, "differenza", "differenza");
		form.grdCGExI01.SetColumn(4, getResource(23), 100, "praticaErrata", "praticaErrata");
		// With AUTO_RESIZE_LAST_COLUMN, JTable absorbs width changes in this last column only.
		form.grdCGExI01.SetColumn(5, getResource(24), -1, "movimentoErrato", "movimentoErrato");


		form.grdCGExI01.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);		

	}

	/**
	 * definizione della griglia per le Pratiche
	 */
	void SetGridPratiche()
	{

		// Eleven columns, indices 0 to 10. Keep the count in step when adding or removing a
		// column.
		form.grdCGExI01.SetModel(11);
		form.grdCGExI01.SetNoHorizontalScrollBar();

		form.grdCGExI01.SetColumn(0, getResource(30),  50, "anno", "anno");
		form.grdCGExI01.SetColumn(1, getResource(31),  60, "filiale", "filiale");
		form.grdCGExI01.SetColumn(2, getResource(32),  70, "numeroPratica", "numeroPratica");
		form.grdCGExI01.SetColumn(3, getResource(33), 100, "descrizione", "descrizione");			
		form.grdCGExI01.SetColumn(4, getResource(34), 100, "cliente", "cliente");
		form.grdCGExI01.SetColumn(5, getResource(35),  80, "numeroMovimento", "numeroMovimento");
		form.grdCGExI01.SetColumn(6, getResource(36),  80, "data", "data");
		form.grdCGExI01.SetColumn(7, getResource(37), 100, "descrizioneMovimento", "descrizioneMovimento");
		form.grdCGExI01.SetColumn(8, getResource(38), 100, "descrizioneConto", "descrizioneConto");
		form.grdCGExI01.SetColumn(9, getResource(39),  80, "importoDare", "importoDare");
		form.grdCGExI01.SetColumn(10, getResource(40), 80, "importoAvere", "importoAvere");

		form.grdCGExI01.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);		

	}


	/**
	 * Definisce il Form
	 */
	void FormDefinition()
	{

		//definisco la struttura iniziale della griglia
		SetGridClientiFornitori("C");


		//elementi del radiobutton
		Vector v = new Vector();
		v.add(form.optClienti);
		v.add(form.optFornitori);
		v.add(form.optPratiche);

		//valori
		Vector v1 = new Vector();
		// Values pair with the radio buttons by position: optClienti is "C", optFornitori is "F"
		// and optPratiche is "P", so both vectors must keep the same order.
		v1.add("C");
		v1.add("F");
		v1.add("P");

		// ValueChanged handles changes to "selezione" by checking which button isSelected, not by
		// reading these values.
		eng.addField(v, v1, "selezione", "JRadioButton", 0);

		eng.addField(form.stxCliente, "cliente", "GpsText");
		// Kept disabled because ValueChanged fills it from the customer combo.
		eng.setAlwaysDisabled("cliente");

		eng.addField(form.cmbCliente, "cliID", "ComboData");
		eng.addField(form.stxFornitore, "fornitore", "GpsText");
		eng.setAlwaysDisabled("fornitore");

		eng.addField(form.cmbFornitore, "forID", "ComboData");

		eng.addField(form.stxPratica, "pratica", "GpsText");

		eng.addCommand(form.btnStampa, "STAMPA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.AttachEvent(new EventManager());

		eng.Open();

		// Three columns. Column 0, the code, is what ValueChanged copies into stxCliente; column 2
		// has zero width.
		form.cmbCliente.SetModel(3, 1);
		form.cmbCliente.SetColumn(0, 15, "cliCodice");
		form.cmbCliente.SetColumn(1, 40, "cliRagioneSociale");
		form.cmbCliente.SetColumn(2,  0, "pcoIDCliente");
		form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 55);	
		form.cmbCliente.setPopupWidth(300);
		// Binds the combo to the engine field "cliID", the name ValueChanged tests for.
		form.cmbCliente.setEventManager(new ComboEvent(form.cmbCliente, eng.getField("cliID")));
		form.cmbCliente.Activate();


		// Four columns, two of them at zero width. Column 0 again supplies the text copied into
		// stxFornitore.
		form.cmbFornitore.SetModel(4, 1);
		form.cmbFornitore.SetColumn(0, 25, "forCodice");
		form.cmbFornitore.SetColumn(1, 40, "forRagioneSociale");
		form.cmbFornitore.SetColumn(2,  0, "idObj");
		form.cmbFornitore.SetColumn(3,  0, "pcoID");

		form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 65);	
		form.cmbFornitore.setPopupWidth(300);
		form.cmbFornitore.setEventManager(new ComboEvent(form.cmbFornitore, eng.getField("forID")));
		form.cmbFornitore.Activate();

		eng.Edit();
	}

	/**
	 * classe interna per gestione eventi sui controlli
	 */
	class EventManager extends EngineEvent
	{
		/**
		 * Whatever the new mode is, the exit button is re-enabled.
		 */
		public void ModeModified(char mode)
		{
			form.btnUscita.setEnabled(true);
		}

		public void Command(String sCommand, Hashtable hFieldsOut)
		{
		}

		public void ValueChanged(String sFieldName)
		{
			Object value;

			if(sFieldName.equals("cliID"))
			{
				// Cleared first so that an empty selection leaves the text blank, not showing the
				// previous code.
				form.stxCliente.setText("");

				value = form.cmbCliente.getValue();

				if(value != null)
					form.stxCliente.setText(form.cmbCliente.getColumnValue(0));
			}
			else if(sFieldName.equals("forID"))
			{
				form.stxFornitore.setText("");

				value = form.cmbFornitore.getValue();
				if(value != null)
					form.stxFornitore.setText(form.cmbFornitore.getColumnValue(0));
			}
			else if(sFieldName.equals("selezione"))
			{

				// Each branch clears and disables the combos it does not use, sets whether the
				// practice field is editable and rebuilds the grid. If no button is selected,
				// nothing changes.
				if(form.optClienti.isSelected())
				{
					//reimposto
					form.cmbFornitore.setValue(null);
					form.cmbFornitore.setEnabled(false);

					//disabilito la pratica
					form.stxPratica.setEditable(false);

					form.cmbCliente.setEnabled(true);

					SetGridClientiFornitori("C");
				}
				else if(form.optFornitori.isSelected())
				{
					//reimposto
					form.cmbCliente.setValue(null);
					form.cmbCliente.setEnabled(false);

					//disabilito la pratica
					form.stxPratica.setEditable(false);

					form.cmbFornitore.setEnabled(true);

					SetGridClientiFornitori("F");
				}
				else if(form.optPratiche.isSelected())
				{
					//reimposto
					form.cmbCliente.setValue(null);
					form.cmbCliente.setEnabled(false);

					form.cmbFornitore.setValue(null);
					form.cmbFornitore.setEnabled(false);

					//abilito la pratica
					form.stxPratica.setEditable(true);

					SetGridPratiche();
				}
			}
		}
	}

}
