/*
 * Sets up the maintenance form for commission profiles. The constructor wires an Engine and a
 * Protocol to the form, and FormDefinition binds a two-column list grid, a description field and
 * fourteen pairs of percentage and amount fields, then opens the engine. Each pair is registered
 * three times under the same field names: with addField, with setFieldValidator and with
 * addAltFieldsGroup. The nested EventManager is attached to the engine and supplies a Yes/No
 * confirmation for deletes.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boProfiliCommissioni extends boTemplate
{
	/**
	 * Kept with its concrete type so FormDefinition can reach the controls that only this form
	 * has.
	 */
	fProfiliCommissioni form;
	
	public boProfiliCommissioni(fProfiliCommissioni parent)
	{
		super(parent);
		form=parent;
		form.setModuleName("COGE");
		// ResID and the two record IDs are inherited fields. Here the grid and the controls use
		// the same record, 28, which boProfiloCommissioni also loads into its profile combo.
		ResID=212;
		RecIDGrid=28;		
		RecIDControls=28;
		// The engine must be built before the Protocol, because the Protocol takes its session ID
		// from it.
		eng= new Engine(form,RecIDControls, RecIDGrid);
		proto=new Protocol(eng.sessionID);
	}

	/**
	 * Engine callback; only the delete confirmation is customised here.
	 */
	class EventManager extends EngineEvent
	{
		public boolean ConfirmDelete()
		{
			// Returns true only for YES. NO, or closing the dialog (CLOSED_OPTION), makes any
			// answer other than Yes yield false.
			int r=JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
			if (r==JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}
	}
	
	void FormDefinition()
	{
			
		
		// The model is sized for the two SetColumn calls that follow, so adding a column means
		// changing both.
		form.grdProvvigioniCliente.SetModel(2);			
		form.grdProvvigioniCliente.SetAutoLoad();
		form.grdProvvigioniCliente.SetNoHorizontalScrollBar();			
		form.grdProvvigioniCliente.SetColumn(0, getResource(-1),0,"pcmID","pcmID");			
		form.grdProvvigioniCliente.SetColumn(1, getResource(34),-1,"pcmDescrizione","pcmDescrizione");			
		// With AUTO_RESIZE_LAST_COLUMN, JTable adjusts only the last column, the description, when
		// a column is resized.
		form.grdProvvigioniCliente.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		
		eng.AttachEvent(new EventManager());
		// Each addField binds a control to a record field name and a control-type string. The
		// validators and groups below refer to the field names, not the control names, and the two
		// do not always match: snuCommissioniMarittimeNazionali, for example, maps to
		// pcmMarittimiNazionali.
		eng.addField(form.stxDescrizione, "pcmDescrizione","GpsText");
		eng.addField(form.snuCommissioniAereiNazionaliPerc, "pcmAereiNazionaliPerc","GpsNumber");
		eng.addField(form.snuCommissioniAereiNazionali, "pcmAereiNazionali","GpsNumber");
		eng.addField(form.snuCommissioniAereiInternazionaliPerc, "pcmAereiInternazionaliPerc","GpsNumber");
		eng.addField(form.snuCommissioniAereiInternazionali, "pcmAereiInternazionali","GpsNumber");
		eng.addField(form.snuCommissioniAereiTicketPerc, "pcmAereiTicketPerc","GpsNumber");
		eng.addField(form.snuCommissioniAereiTicket, "pcmAereiTicket","GpsNumber");
		
		eng.addField(form.snuCommissioniLowCostPerc, "pcmAereiLowCostPerc","GpsNumber");
		eng.addField(form.snuCommissioniLowCost, "pcmAereiLowCost","GpsNumber");

		eng.addField(form.snuCommissioniLastMinutePerc, "pcmLastMinutePerc","GpsNumber");
		eng.addField(form.snuCommissioniLastMinute, "pcmLastMinute","GpsNumber");

		
		eng.addField(form.snuCommissioniFerrovieNazionaliPerc, "pcmFerrovieNazionaliPerc","GpsNumber");
		eng.addField(form.snuCommissioniFerrovieNazionali, "pcmFerrovieNazionali","GpsNumber");
		eng.addField(form.snuCommissioniFerrovieInternazionaliPerc, "pcmFerrovieInternazionaliPerc","GpsNumber");
		eng.addField(form.snuCommissioniFerrovieInternazionali, "pcmFerrovieInternazionali","GpsNumber");
		eng.addField(form.snuCommissioniMarittimeNazionaliPerc, "pcmMarittimiNazionaliPerc","GpsNumber");
		eng.addField(form.snuCommissioniMarittimeNazionali, "pcmMarittimiNazionali","GpsNumber");
		eng.addField(form.snuCommissioniMarittimeInternazionaliPerc, "pcmMarittimiInternazionaliPerc","GpsNumber");
		eng.addField(form.snuCommissioniMarittimeInternazionali, "pcmMarittimiInternazionali","GpsNumber");
		
		eng.addField(form.snuCommissioniCeePerc, "pcmViaggiCEEPerc","GpsNumber");
		eng.addField(form.snuCommissioniCee, "pcmViaggiCEE","GpsNumber");
		eng.addField(form.snuCommissioniExCeePerc, "pcmViaggiExtraCEEPerc","GpsNumber");
		eng.addField(form.snuCommissioniExCee, "pcmViaggiExtraCEE","GpsNumber");

		eng.addField(form.snuCommissioniHotelPerc, "pcmHotelPerc","GpsNumber");
		eng.addField(form.snuCommissioniHotel, "pcmHotel","GpsNumber");
		eng.addField(form.snuCommissioniNoleggioAutoPerc, "pcmNoleggiPerc","GpsNumber");
		eng.addField(form.snuCommissioniNoleggioAuto, "pcmNoleggi","GpsNumber");
		eng.addField(form.snuCommissioniVistiPerc, "pcmVistiPerc","GpsNumber");
		eng.addField(form.snuCommissioniVisti, "pcmVisti","GpsNumber");

		
		// Five buttons are mapped to the engine's command keywords; ConfirmDelete above is the
		// form's answer for DELETE.
		eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
		eng.addCommand(form.btnSalva,"UPDATE","JButton");
		eng.addCommand(form.btnNuovo,"NEW","JButton");
		eng.addCommand(form.btnElimina,"DELETE","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");
				
		// Only the description has a validator string of its own.
		eng.setFieldValidator("pcmDescrizione","S|60|X|R");
		
		// All 28 numeric fields share this one validator with the #,##0.00 pattern, percentages
		// and amounts alike. A field added to the form needs its own line here, with exactly the
		// name used in addField.
		eng.setFieldValidator("pcmAereiNazionaliPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmAereiNazionali","N|#,##0.00|O");
		eng.setFieldValidator("pcmAereiInternazionaliPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmAereiInternazionali","N|#,##0.00|O");
		eng.setFieldValidator("pcmFerrovieNazionaliPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmFerrovieNazionali","N|#,##0.00|O");
		eng.setFieldValidator("pcmFerrovieInternazionaliPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmFerrovieInternazionali","N|#,##0.00|O");
		eng.setFieldValidator("pcmMarittimiNazionaliPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmMarittimiNazionali","N|#,##0.00|O");
		eng.setFieldValidator("pcmMarittimiInternazionaliPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmMarittimiInternazionali","N|#,##0.00|O");

		eng.setFieldValidator("pcmAereiTicketPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmAereiTicket","N|#,##0.00|O");			
		eng.setFieldValidator("pcmViaggiCEEPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmViaggiCEE","N|#,##0.00|O");
		eng.setFieldValidator("pcmViaggiExtraCEEPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmViaggiExtraCEE","N|#,##0.00|O");
		eng.setFieldValidator("pcmHotelPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmHotel","N|#,##0.00|O");
		eng.setFieldValidator("pcmNoleggiPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmNoleggi","N|#,##0.00|O");
		eng.setFieldValidator("pcmVistiPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmVisti","N|#,##0.00|O");
		eng.setFieldValidator("pcmAereiLowCostPerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmAereiLowCost","N|#,##0.00|O");
		eng.setFieldValidator("pcmLastMinutePerc","N|#,##0.00|O");
		eng.setFieldValidator("pcmLastMinute","N|#,##0.00|O");

		
		// Each group joins a percentage field with its amount field, and the fourteen groups match
		// the fourteen addField pairs one for one. A new commission category therefore needs an
		// addField pair, two validators and one group, all with matching names.
		eng.addAltFieldsGroup("pcmAereiNazionaliPerc|pcmAereiNazionali");
		eng.addAltFieldsGroup("pcmAereiInternazionaliPerc|pcmAereiInternazionali");
		eng.addAltFieldsGroup("pcmFerrovieNazionaliPerc|pcmFerrovieNazionali");
		eng.addAltFieldsGroup("pcmFerrovieInternazionaliPerc|pcmFerrovieInternazionali");
		eng.addAltFieldsGroup("pcmMarittimiNazionaliPerc|pcmMarittimiNazionali");
		eng.addAltFieldsGroup("pcmMarittimiInternazionaliPerc|pcmMarittimiInternazionali");
		
		eng.addAltFieldsGroup("pcmAereiTicketPerc|pcmAereiTicket");
		eng.addAltFieldsGroup("pcmViaggiCEEPerc|pcmViaggiCEE");
		eng.addAltFieldsGroup("pcmViaggiExtraCEEPerc|pcmViaggiExtraCEE");			
		eng.addAltFieldsGroup("pcmHotelPerc|pcmHotel");
		eng.addAltFieldsGroup("pcmNoleggiPerc|pcmNoleggi");
		eng.addAltFieldsGroup("pcmVistiPerc|pcmVisti");
		eng.addAltFieldsGroup("pcmAereiLowCostPerc|pcmAereiLowCost");
		eng.addAltFieldsGroup("pcmLastMinutePerc|pcmLastMinute");
		
		// The grid is tied to the engine by pcmDescrizione, the same name as its visible column.
		eng.setGrid(form.grdProvvigioniCliente,"pcmDescrizione");
		// Open is called only after every field, command, validator and group is registered.
		// AdjustSize runs last, once the engine is open.
		eng.Open();
		GpsDisplay.AdjustSize(form);
		
	}
	
}
