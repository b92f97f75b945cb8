/*
 * Gathers options for a balance print (year, type, date range, level, two flags) through an Engine
 * and turns them into a report command string. EventManager fills defaults when the form activates
 * and keeps the date range in step with the chosen year and start date. On STAMPA or EXCEL it
 * first validates with checkData, which returns an empty string when nothing is missing. STAMPA
 * sends the string to PrintDocument. EXCEL puts it into a 76-slot parameter vector sent to
 * ExcelServlet.
 */
package forms;

import com.gps.utility.SIU_Date;

import combo.ComboItem;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boStampaBilancio extends boTemplate
{

	fStampaBilancio	form;

	public boStampaBilancio(fStampaBilancio parent)
	{
		super(parent);
		this.form = parent;
		this.ResID = 533;
		this.RecIDGrid = -1;
		this.RecIDControls = -1;
		this.eng = new Engine(this.form, this.RecIDControls, this.RecIDGrid);
		this.proto = new Protocol(this.eng.sessionID);
	}

	@Override
	void FormDefinition()
	{
		this.eng.addField(this.form.cmbAnno, "anno", "ComboData");
		this.eng.addField(this.form.cmbTipo, "tipo", "ComboData");
		this.eng.addField(this.form.sdaDal, "dal", "GpsDate");
		this.eng.addField(this.form.sdaAl, "al", "GpsDate");
		this.eng.addField(this.form.cmbLivello, "livello", "ComboData");
		this.eng.addField(this.form.chkSaldoPrecedente, "saldoprecedente", "JCheckBox");
		this.eng.addField(this.form.chkIgnoraChiusura, "ignorachiusura", "JCheckBox");
		this.eng.addField(this.form.cmbCentriCosto, "ccoID", "ComboData");

		this.eng.addCommand(this.form.btnUscita, "EXIT", "JButton");
		this.eng.addCommand(this.form.btnStampa, "STAMPA", "JButton");
		this.eng.addCommand(this.form.btnExcel, "EXCEL", "JButton");
		this.eng.AttachEvent(new EventManager());
		// Both date fields use the mask __/__/____, which is the text that means "empty"
		// everywhere in this class.
		this.eng.setFieldValidator("dal", "D|dd/MM/yyyy|O|__/__/____");
		this.eng.setFieldValidator("al", "D|dd/MM/yyyy|O|__/__/____");

		// Opens the engine, fills the combos, then calls Edit so the fields accept input at once.
		// btnUscita is enabled explicitly afterwards.
		this.eng.Open();

		this.form.cmbAnno.SetModel(1, 0);
		this.form.cmbAnno.SetColumn(0, 15, "anno");
		this.form.cmbAnno.SetRecordID(178, "anno", 15);
		this.form.cmbAnno.Activate();

		final Vector<Object> tipi = new Vector<Object>();
		// The type keys SC and VE are mapped in stampa to the reports Bilancio and
		// VerificaBilancio.
		tipi.add(this.form.cmbTipo.getComboItem("SC", new String[] { this.getResource(3) }));
		tipi.add(this.form.cmbTipo.getComboItem("VE", new String[] { this.getResource(6) }));
		this.form.cmbTipo.SetModel(1, 0);
		this.form.cmbTipo.SetColumn(0, 40, "tipo");
		this.form.cmbTipo.setData(tipi);
		this.form.cmbTipo.setPopupWidth(290);

		final Vector<Object> livelli = new Vector<Object>();
		// The level keys shown here are sent unchanged as par3.
		livelli.add(this.form.cmbLivello.getComboItem("mm", new String[] { "mm" }));
		livelli.add(this.form.cmbLivello.getComboItem("mm-cc", new String[] { "mm cc" }));
		livelli.add(this.form.cmbLivello.getComboItem("mm-cc-sssss", new String[] { "mm cc sssss" }));
		this.form.cmbLivello.SetModel(1, 0);
		this.form.cmbLivello.SetColumn(0, 40, "livello");
		this.form.cmbLivello.setData(livelli);
		this.form.cmbLivello.setPopupWidth(150);

		this.form.cmbCentriCosto.SetModel(2, 0);
		this.form.cmbCentriCosto.SetColumn(0, 100, "ccoDescrizione");
		this.form.cmbCentriCosto.SetColumn(1, 40, "ccoCodice");
		this.form.cmbCentriCosto.SetRecordID(48, "ccoDescrizione", 140);
		this.form.cmbCentriCosto.setPopupWidth(400);
		this.form.cmbCentriCosto.Activate();

		this.eng.Edit();

		this.form.btnUscita.setEnabled(true);
	}

	class EventManager extends EngineEvent
	{
		@Override
		public void AfterActivate()
		{
			// Defaults are applied only when each combo has items: the year from fMain.frame.Anno,
			// the first type and the level at index 2 ("mm-cc-sssss").
			if (boStampaBilancio.this.form.cmbAnno.getItemCount() > 0)
			{
				boStampaBilancio.this.form.cmbAnno.setSelectedItem(fMain.frame.Anno);
			}
			if (boStampaBilancio.this.form.cmbTipo.getItemCount() > 0)
			{
				boStampaBilancio.this.form.cmbTipo.setSelectedItem(boStampaBilancio.this.form.cmbTipo.getItemAt(0));
			}
			if (boStampaBilancio.this.form.cmbLivello.getItemCount() > 0)
			{
				boStampaBilancio.this.form.cmbLivello.setSelectedItem(boStampaBilancio.this.form.cmbLivello.getItemAt(2));
			}

			// Only while dal is still the empty mask does the range become 1 January to 31
			// December of the current year. Calendar months are zero-based, hence 0 and 11.
			if (boStampaBilancio.this.form.sdaDal.getText() != null && boStampaBilancio.this.form.sdaDal.getText().equals("__/__/____"))
			{
				final Calendar c = Calendar.getInstance();
				final SIU_Date oggi = new SIU_Date();
				c.set(oggi.getAnno(), 0, 1);
				boStampaBilancio.this.form.sdaDal.setValue(c.getTime());
				c.set(oggi.getAnno(), 11, 31);
				boStampaBilancio.this.form.sdaAl.setValue(c.getTime());
			}
		}

		@Override
		public void ValueChanged(String field)
		{
			if (field.equals("anno"))
			{
				if (boStampaBilancio.this.form.cmbAnno.getValue() != null)
				{
					// A year change sets dal to 1 January of that year; for example, 2023 gives
					// "01/01/2023".
					final int anno = (Integer) boStampaBilancio.this.form.cmbAnno.getValue();
					final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					final SIU_Date dataDal = new SIU_Date("01/01/" + anno);
					boStampaBilancio.this.form.sdaDal.setValue(dataDal.getTime());
				}
			}
			else if (field.equals("dal"))
			{
				if (boStampaBilancio.this.form.sdaDal.getValue() != null)
				{
					// If dal is in the current year, al becomes today. Otherwise it becomes 31
					// December of dal's year; for example, dal 15/03/2021 gives al 31/12/2021.
					final SIU_Date data = new SIU_Date(boStampaBilancio.this.form.sdaDal.getValue());
					final SIU_Date datacorrente = new SIU_Date();
					if (data.getAnno() == datacorrente.getAnno())
					{
						boStampaBilancio.this.form.sdaAl.setValue(datacorrente.getTime());
					}
					else
					{
						// Day and month are set directly, and reset is called before getTime reads
						// the date.
						data._giorno = 31;
						data._mese = 12;
						data.reset();
						boStampaBilancio.this.form.sdaAl.setValue(data.getTime());

					}
				}
			}
		}

		public void stampa(String modo)
		{
			// The result has the form
			// "&sReport=...&par1=<ms>&par2=<ms>&par3=<level>&par4=0|1&par5=0|1". Dates are sent as
			// epoch milliseconds, or 0 when empty. A parse failure prints the stack trace and
			// leaves the value after "&par1=" or "&par2=" blank.
			String commandLine = "";
			Date dInizio = null;
			Date dFine = null;
			String tipo = "";

			final String msg = this.checkData();

			if (msg.equals(""))
			{
				if (boStampaBilancio.this.form.cmbTipo != null && boStampaBilancio.this.form.cmbTipo.getSelectedItem() != null)
				{
					final ComboItem itm = (ComboItem) boStampaBilancio.this.form.cmbTipo.getSelectedItem();
					tipo = (String) itm.getKey();
					if (tipo.equals("SC"))
					{
						commandLine = commandLine + "&sReport=Bilancio";
					}
					else if (tipo.equals("VE"))
					{
						commandLine = commandLine + "&sReport=VerificaBilancio";
					}
				}

				commandLine = commandLine + "&par1=";
				if (boStampaBilancio.this.form.sdaDal.getText() != null)
				{
					if (!boStampaBilancio.this.form.sdaDal.getText().equals("__/__/____"))
					{
						final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", boStampaBilancio.this.form.getLocale());
						try
						{
							dInizio = sdf.parse(boStampaBilancio.this.form.sdaDal.getText());
							commandLine += dInizio.getTime();
						}
						catch (final ParseException pe)
						{
							pe.printStackTrace();
						}
					}
					else
					{
						commandLine += "0";
					}
				}
				else
				{
					commandLine += "0";
				}

				commandLine = commandLine + "&par2=";
				if (boStampaBilancio.this.form.sdaAl.getText() != null)
				{
					if (!boStampaBilancio.this.form.sdaAl.getText().equals("__/__/____"))
					{
						final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", boStampaBilancio.this.form.getLocale());
						try
						{
							dFine = sdf.parse(boStampaBilancio.this.form.sdaAl.getText());
							commandLine += dFine.getTime();
						}
						catch (final ParseException pe)
						{
							pe.printStackTrace();
						}
					}
					else
					{
						commandLine += "0";
					}
				}
				else
				{
					commandLine += "0";
				}
				// checkData has already rejected an empty level text before this cast.
				commandLine = commandLine + "&par3=" + ((ComboItem) boStampaBilancio.this.form.cmbLivello.getSelectedItem()).getKey();
				commandLine = commandLine + "&par4=" + (boStampaBilancio.this.form.chkSaldoPrecedente.isSelected() ? 1 : 0);
				commandLine = commandLine + "&par5=" + (boStampaBilancio.this.form.chkIgnoraChiusura.isSelected() ? 1 : 0);
				if (modo.equals("EXCEL"))
				{
					// Fills 76 null slots so that set can address them: index 0 holds the title
					// and index 70 the command line.
					final Vector vParametriStampa = new Vector();
					for (int i = 0; i < 76; i++)
					{
						vParametriStampa.add(i, null);
					}
					vParametriStampa.set(0, "Stampa Bilancio");
					vParametriStampa.set(70, commandLine);
					final String azione = "&azione=ExcelContab";
					final String comando = "&comando=StampaBilancio";
					boStampaBilancio.this.PrintPreparedDocument(vParametriStampa, azione + comando, "", "ExcelServlet");
				}
				else
				{
					boStampaBilancio.this.PrintDocument(commandLine);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(fMain.frame, msg);
			}
		}

		@Override
		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("STAMPA"))
			{
				this.stampa(sCmd);
			}
			else if (sCmd.equals("EXCEL"))
			{
				this.stampa(sCmd);
			}
		}

		/**
		 * Appends resource 11 for a missing type, 12 if either date is still the mask, and 13 for
		 * a missing level. When anything was added, resource 10 is prefixed.
		 */
		private String checkData()
		{
			String msg = "";

			if (boStampaBilancio.this.form.cmbTipo.getText().equals(""))
				msg += boStampaBilancio.this.getResource(11);
			// && binds tighter than ||, so the message is added when either date, taken alone, is
			// still the empty mask.
			if (boStampaBilancio.this.form.sdaDal.getText() != null && boStampaBilancio.this.form.sdaDal.getText().equals("__/__/____") || boStampaBilancio.this.form.sdaAl.getText() != null
					&& boStampaBilancio.this.form.sdaAl.getText().equals("__/__/____"))
				msg += boStampaBilancio.this.getResource(12);
			if (boStampaBilancio.this.form.cmbLivello.getText().equals(""))
				msg += boStampaBilancio.this.getResource(13);
			if (!msg.equals(""))
			{
				msg = boStampaBilancio.this.getResource(10) + msg;
			}
			return msg;
		}
	}
}
