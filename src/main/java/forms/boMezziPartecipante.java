package forms;

import com.gps.utility.CommandResult;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Seats of the participants of a service on the vehicles of the group practice the service's
 * practice was duplicated from. A seat is stored on the participant as "vehicle/seat" together
 * with the vehicle row of the practice; the participants list counts the stored seats.
 */
public class boMezziPartecipante extends boTemplate
{
	fMezziPartecipante form;
	Integer praID, serID, viaID, praDuplicataDa;

	/**
	 * Descriptor of the participant record carrying the vehicle and the seat.
	 */
	RecordDescriptorImpl rdPosti;

	public boMezziPartecipante(fMezziPartecipante f)
	{
		super(f);
		form = f;
		form.setModuleName("ADV");
		ResID = 613;
		// Controls are not bound to a record: the seat is written with updateRecord on the grid
		// record.
		RecIDGrid = 332;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	/**
	 * serID and viaID are unboxed in the grid and combo filters, so the parameters must carry
	 * them. Each header entry shown here has toString called on it.
	 */
	void loadParameters()
	{
		if (form.Parameters != null)
		{
			serID = (Integer)form.Parameters.get("serID");
			praID = (Integer)form.Parameters.get("praID");
			viaID = (Integer)form.Parameters.get("viaID");
			praDuplicataDa = (Integer)form.Parameters.get("praDuplicataDa");
			form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText(form.Parameters.get("praTipo").toString());
		}
	}

	void FormDefinition()
	{
		rdPosti = fMain.frame.getRecordDescriptor(RecIDGrid);

		form.grdPartecipanti.SetAutoLoad();
		form.grdPartecipanti.SetModel(3);
		form.grdPartecipanti.SetNoHorizontalScrollBar();
		// Column 0 holds the participant's idObj. libera reads it as the key of the row whose seat
		// is cleared.
		form.grdPartecipanti.SetColumn(0, getResource(-1), 0, "idObj", "idObj");
		form.grdPartecipanti.SetColumn(1, getResource(4), 400, "parCognomeNome", "parCognomeNome");
		form.grdPartecipanti.SetColumn(2, getResource(15), -1, "parNumeroPosto", "parNumeroPosto");
		// Only the participants of this service that already have a seat are listed.
		form.grdPartecipanti.Filter = "serID=" + serID.intValue() + " and viaID=" + viaID.intValue() + " and parNumeroPosto <> ''";
		form.grdPartecipanti.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.addField(form.cmbMezzo, "cpmId", "ComboData");
		eng.addField(form.snuTotMezzi, "TotMezzi", "GpsNumber");
		eng.setAlwaysDisabled("TotMezzi");
		eng.addField(form.snuPostiMezzo, "PostiMezzo", "GpsNumber");
		eng.setAlwaysDisabled("PostiMezzo");
		eng.addField(form.snuMezzo, "Mezzo", "GpsNumber");
		eng.addField(form.snuPosto, "Posto", "GpsNumber");
		eng.addField(form.cmbPartecipante, "parId", "ComboData");

		eng.addCommand(form.btnAbbina, "ABBINA", "JButton");
		eng.addCommand(form.btnElimina, "LIBERA", "JButton");
		eng.addCommand(form.btnUscita, "ESCI", "JButton");

		eng.setFieldValidator("TotMezzi", "N|#,##0|O");
		eng.setFieldValidator("PostiMezzo", "N|#,##0|O");
		eng.setFieldValidator("Mezzo", "N|#,##0|O");
		eng.setFieldValidator("Posto", "N|#,##0|O");

		eng.setGrid(form.grdPartecipanti, "parCognomeNome");
		eng.AttachEvent(new EventManager());

		eng.Open();

		// The vehicles are those of the group practice this practice was duplicated from.
		form.cmbMezzo.SetModel(4, 0);
		// Columns are read by index: 1 is the number of vehicles, 2 the seats per vehicle, and 3
		// the vehicle row id used as cpmId.
		form.cmbMezzo.SetColumn(0, 200, "tauDesc");
		form.cmbMezzo.SetColumn(1, 0, "cpmNumero");
		form.cmbMezzo.SetColumn(2, 0, "tauPosti");
		form.cmbMezzo.SetColumn(3, 0, "idObj");
		form.cmbMezzo.SetRecordID(241, "tauDesc", 40);
		form.cmbMezzo.setPopupWidth(400);
		form.cmbMezzo.setFilter("praId=" + praDuplicataDa);

		form.cmbPartecipante.SetModel(2, 0);
		form.cmbPartecipante.SetColumn(0, 200, "parCognomeNome");
		form.cmbPartecipante.SetColumn(1, 0, "idObj");
		form.cmbPartecipante.SetRecordID(RecIDGrid, "parCognomeNome", 40);
		form.cmbPartecipante.setPopupWidth(400);
		// This is the complement of the grid filter: participants whose seat is null or empty.
		// Each participant is either offered here or listed in the grid.
		form.cmbPartecipante.setFilter("serID=" + serID.intValue() + " and viaID=" + viaID.intValue()
				+ " and (parNumeroPosto IS NULL or parNumeroPosto = '')");

		GpsDisplay.AdjustSize(form);
	}

	class EventManager extends EngineEvent
	{
		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("ABBINA"))
			{
				abbina();
			}
			if (sCmd.equals("LIBERA"))
			{
				libera();
			}
			if (sCmd.equals("ESCI"))
			{
				eng.Exit();
			}
		}

		/**
		 * The grid only lists the seats given; its rows are not opened in the form.
		 */
		public boolean CheckBeforeLoad()
		{
			return false;
		}

		public void ValueChanged(String sField)
		{
			if (sField.equals("cpmId"))
			{
				impostaPosto();
			}
		}

		public void ModeModified(char mode)
		{
			// The grid stays enabled in every mode, so rows can always be selected for libera.
			eng.grid.setEnabled(true);
		}
	}

	/**
	 * Gives the chosen participant the vehicle and seat shown, when that seat is free.
	 */
	private void abbina()
	{
		if (form.cmbPartecipante.getValue() == null)
		{
			showmessage(getResource(20));
			return;
		}
		if (form.cmbMezzo.getValue() == null)
		{
			showmessage(getResource(21));
			return;
		}

		// Example: with 2 vehicles of 50 seats, vehicle 3 or seat 51 is refused, and vehicle 2
		// seat 7 is checked as "2/7".
		int mezzo = getSafeInteger(form.snuMezzo.getValue()).intValue();
		int posto = getSafeInteger(form.snuPosto.getValue()).intValue();
		int nMezzi = getSafeInteger(form.snuTotMezzi.getValue()).intValue();
		int nPosti = getSafeInteger(form.snuPostiMezzo.getValue()).intValue();
		// The taken seats are read again here rather than reused from impostaPosto, so a seat
		// given in between is still refused.
		Integer cpmId = getSafeInteger(form.cmbMezzo.getColumnValue(3));

		// A seat outside the vehicles and seats of the type, or already taken, is refused.
		if (mezzo < 1 || mezzo > nMezzi || posto < 1 || posto > nPosti
				|| postiOccupati(cpmId).contains(mezzo + "/" + posto))
		{
			showmessage(getResource(22));
			return;
		}

		Integer parId = getSafeInteger(form.cmbPartecipante.getColumnValue(1));
		if (salvaPosto(parId, cpmId, mezzo + "/" + posto))
		{
			aggiorna();
		}
	}

	/**
	 * Takes the seat away from the participants selected in the grid.
	 */
	private void libera()
	{
		int[] r = form.grdPartecipanti.getSelectedRows();
		if (r.length == 0)
		{
			showmessage(getResource("ELIMINA_SENZA_SELEZIONE"));
			return;
		}
		if (JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;

		// The loop stops at the first failed write. Participants already freed stay freed, and the
		// grid is reloaded anyway.
		for (int i = 0; i < r.length; i++)
		{
			Integer parId = Integer.valueOf(form.grdPartecipanti.GetValueAt(r[i], 0).toString());
			if (!salvaPosto(parId, null, null))
				break;
		}
		aggiorna();
	}

	/**
	 * Reloads the participants still without a seat and the grid, then proposes the next free seat.
	 */
	private void aggiorna()
	{
		form.cmbPartecipante.ReLoadData();
		// The participant just seated drops out of the reloaded list, so the choice is cleared.
		form.cmbPartecipante.setValue(null);
		eng.grid.ReLoadData();
		eng.FillGrid();
		impostaPosto();
	}

	/**
	 * Writes vehicle and seat on the participant; null values take the seat away.
	 */
	private boolean salvaPosto(Integer parId, Integer cpmId, String posto)
	{
		// Only the key, cpmId and parNumeroPosto are sent. Writing null in both fields frees the
		// seat.
		RecordValue rv = new RecordValue(RecIDGrid, "E");
		rv.addField(parId, rdPosti.getNFieldIDKey().intValue());
		rv.addField(cpmId, rdPosti.getFieldID("cpmId").intValue());
		rv.addField(posto, rdPosti.getFieldID("parNumeroPosto").intValue());

		Vector rvs = new Vector();
		rvs.add(rv);
		CommandResult res = proto.updateRecord(rvs);
		// Any return code but 1 counts as a failure. The server message is shown, and false lets
		// the caller stop.
		if (res.returnCode != 1)
		{
			eng.getEvent().ErrorDialog(res.message);
			return false;
		}
		return true;
	}

	/**
	 * Seats already given on a vehicle row of the practice, as "vehicle/seat", whatever the
	 * service of the participant.
	 */
	private Vector postiOccupati(Integer cpmId)
	{
		Vector posti = new Vector();
		// If the load fails, the list stays empty and every seat reads as free.
		CommandResult res = proto.loadRecordValues(RecIDGrid, -1, "", "cpmId=" + cpmId.intValue());
		if (res.returnCode == 1 && res.data != null)
		{
			Integer fldPosto = rdPosti.getFieldID("parNumeroPosto");
			for (int i = 0; i < res.data.size(); i++)
			{
				FieldValue fv = ((RecordValue)res.data.get(i)).getFieldValue(fldPosto);
				// Seats are matched as exact strings, so a stored value must read "vehicle/seat"
				// with no padding: "2/07" does not match "2/7".
				if (fv != null && fv.oFieldValue != null)
					posti.add(fv.oFieldValue.toString());
			}
		}
		return posti;
	}

	/**
	 * Shows vehicles and seats of the chosen vehicle type and proposes the first free seat, going
	 * through the vehicles in order.
	 */
	private void impostaPosto()
	{
		// With no vehicle type chosen, the shown counts and the proposed seat are left as they
		// are.
		if (form.cmbMezzo.getValue() == null)
			return;

		int nMezzi = getSafeInteger(form.cmbMezzo.getColumnValue(1)).intValue();
		int nPosti = getSafeInteger(form.cmbMezzo.getColumnValue(2)).intValue();
		form.snuTotMezzi.setValue(Integer.valueOf(nMezzi));
		form.snuPostiMezzo.setValue(Integer.valueOf(nPosti));

		Vector occupati = postiOccupati(getSafeInteger(form.cmbMezzo.getColumnValue(3)));
		// Vehicles are filled one after the other. Example: with 2 vehicles of 3 seats and 1/1 to
		// 1/3 taken, 2/1 is proposed.
		for (int m = 1; m <= nMezzi; m++)
		{
			for (int p = 1; p <= nPosti; p++)
			{
				if (!occupati.contains(m + "/" + p))
				{
					form.snuMezzo.setValue(Integer.valueOf(m));
					form.snuPosto.setValue(Integer.valueOf(p));
					return;
				}
			}
		}
		// Every seat is taken.
		form.snuMezzo.setValue(null);
		form.snuPosto.setValue(null);
	}

	private void showmessage(String msg)
	{
		JOptionPane.showMessageDialog(fMain.frame, msg, fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
	}
}
