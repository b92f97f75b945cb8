/*
 * Manages how one movement total is split across cost centres. The rows are kept in memory as a
 * Vector of RecordValue with three fields: id, description and amount. The constructor builds the
 * Engine and Protocol, and FormDefinition binds the grid, fields, commands and validators.
 * AfterActivate takes the rows and header values from form.Parameters. SALVA, ELIMINA and ANNULLA
 * then refresh through LoadGrid, which rebinds the grid, recomputes the remaining balance and
 * resets the entry controls. USCITA puts the row vector back into form.Parameters before exiting.
 */
package forms;

import com.gps.utility.NumberUtility;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.DataSet;
import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.TableData;

public class boGestioneCentriCosto extends boTemplate
{
	fGestioneCentriCosto form;
	
	
	/**
	 * Stays null until AfterActivate builds it, so LoadGrid and getRVCentriCosto must not run
	 * before activation.
	 */
	RecordDescriptorImpl rdCentriCosto = null;
	
	/**
	 * Working row list. AfterActivate replaces it with the caller's Vector, so edits act on that
	 * same object. LoadGrid makes it the grid's vData, so a grid row index is also an index into
	 * this vector.
	 */
	Vector rvCentriCosto = new Vector();

	int colonna_Id = 0;
	int colonna_Descrizione = 1;
	int colonna_Importo = 2;
	
    /**
     * Field positions inside each RecordValue, passed to getFieldValue and addField. They must
     * match the positions declared in getRDCentriCosto.
     */
    int rd_Id = 0;
    int rd_Descrizione = 1;
    int rd_Importo = 2;

	public boGestioneCentriCosto(fGestioneCentriCosto parent) 
	{
		super(parent);
		this.form = parent;
		
        this.form.setModuleName("COGE");

        ResID = 521;

        RecIDGrid = -1;
        
        RecIDControls = -1;
        
		// Created after RecIDControls and RecIDGrid are set, because both are passed to the Engine
		// constructor.
		eng = new Engine(this.form, RecIDControls, RecIDGrid);
        
        // Needs the session id of the engine built on the previous step.
        proto = new Protocol(eng.sessionID);
	}
	
    @Override
    void FormDefinition() 
    {
    	// ----------------------------------------------------------
    	// Configuro la grid
    	// ----------------------------------------------------------
        this.form.grdGestioneCentriCosto.IsOnMemory = true;
        
        // The model size of 3 matches the three SetColumn calls below.
        this.form.grdGestioneCentriCosto.SetModel(3);  
        
        this.form.grdGestioneCentriCosto.SetAutoLoad();
        
        this.form.grdGestioneCentriCosto.SetNoHorizontalScrollBar();
        
		this.form.grdGestioneCentriCosto.SetColumn(colonna_Id, this.getResource(-1), 0, "ccoId", "ccoId");
		this.form.grdGestioneCentriCosto.SetColumn(colonna_Descrizione, this.getResource(8), 450, "ccoDescrizione", "ccoDescrizione");
		this.form.grdGestioneCentriCosto.SetColumn(colonna_Importo, this.getResource(10), -1, "ccoImporto", "ccoImporto");
		
		this.form.grdGestioneCentriCosto.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        

		// ----------------------------------------------------------
		// Mappo i campi a livello di engine
		// ----------------------------------------------------------
		// sottoconto
		this.eng.addField(form.stxSottoconto, "sottoconto","GpsText");
		// The header fields are never edited here. AfterActivate fills them from form.Parameters.
		this.eng.setAlwaysDisabled("sottoconto");

		// descrizione sottoconto
		this.eng.addField(form.stxSottocontoDescrizione, "sottocontoDescrizione","GpsText");
		this.eng.setAlwaysDisabled("sottocontoDescrizione");

		
		// totale movimento
		this.eng.addField(form.snuTotaleMovimento, "totaleMovimento","GpsNumber");
		this.eng.setAlwaysDisabled("totaleMovimento");
		

		// centro di costo
		this.eng.addField(form.cmbCentroDiCosto, "ccoID","ComboData");
		
		// importo per riga
		this.eng.addField(form.snuImporto, "importo","GpsNumber");
		

		// pulsanti
		this.eng.addCommand(form.btnAnnulla,"ANNULLA","JButton");
		this.eng.addCommand(form.btnSalva,"SALVA","JButton");
		this.eng.addCommand(form.btnElimina,"ELIMINA","JButton");
		
		// differenza
		this.eng.addField(form.snuPareggio, "pareggio","GpsNumber");
		this.eng.setAlwaysDisabled("pareggio");
		this.eng.addCommand(form.btnUscita,"USCITA","JButton");
		
		// The event handler is attached before Open, together with the fields and commands it
		// serves.
		this.eng.AttachEvent(new boGestioneCentriCosto.EventManager());
		
		
		// campi obbligatori
		this.eng.setFieldValidator("ccoID","R");
		this.eng.setFieldValidator("importo","N|#,##0.00|R");
		this.eng.setFieldValidator("totaleMovimento","N|#,##0.00|R");
		this.eng.setFieldValidator("pareggio","N|#,##0.00|R");
		
		// Open runs only after every field, command and validator has been registered.
		this.eng.Open();

		// ----------------------------------------------------------
		// Cfg combo box centri di costo
		// ----------------------------------------------------------		
		this.form.cmbCentroDiCosto.SetModel(2,0);	

		// Column 0 holds the description that SALVA reads through getColumnValue(0). The combo
		// value is cast to Integer and used as the cost centre id.
		this.form.cmbCentroDiCosto.SetColumn(0, 45,"ccoDescrizione");
		this.form.cmbCentroDiCosto.SetColumn(1, 0,"ccoID");

		this.form.cmbCentroDiCosto.SetRecordID(48, "ccoDescrizione", 45 );
		this.form.cmbCentroDiCosto.Activate();
		
		this.form.cmbCentroDiCosto.setPopupWidth(300);
		
    }


    class myGridMouseAdapter implements MouseListener 
    {
        @Override
        public void mouseClicked(MouseEvent e) 
        {
        	e.getClickCount();
        } // mouseClicked
        

        @Override
        public void mouseEntered(MouseEvent e) 
        {
        } 
        
        @Override
        public void mouseExited(MouseEvent e) 
        {
        }

        public void mouseMoved(MouseEvent e) 
        {
        } 
        
        @Override
        public void mousePressed(MouseEvent e) 
        {
        } 
        
        @Override
        public void mouseReleased(MouseEvent e) 
        {
        } 
        
        
    } // myGridMouseAdapter()


	class EventManager extends EngineEvent
	{
		@Override
		public boolean ConfirmDelete()
		{
			// Returns true only on Yes. No, or closing the dialog, cancels the delete.
			int r = JOptionPane.showConfirmDialog(form.fmain, "Confermare cancellazione ?",  fMain.DIALOG_TITLE, javax.swing.JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			return false;
		}
		
		
		@Override
		public void AfterActivate()
		{
			// Precondition: the caller puts RecordValues, sottoconto, sottocontoDescrizione and
			// totaleMovimento into form.Parameters.
			rvCentriCosto = (Vector) form.Parameters.get("RecordValues");
			
			rdCentriCosto = getRDCentriCosto();
			

			String sottoconto = (String) form.Parameters.get("sottoconto");
			String descrizione = (String) form.Parameters.get("sottocontoDescrizione");
			BigDecimal importo = (BigDecimal) form.Parameters.get("totaleMovimento");
			
			form.snuTotaleMovimento.setValue(importo);
			form.stxSottoconto.setText(sottoconto);
			form.stxSottocontoDescrizione.setText(descrizione);
			// The total is set before LoadGrid, because CalcolaTotaleAPareggio starts from it.
			LoadGrid();
		}

		
		/**
		 * Linear scan that compares each row's id field with Id. It returns the index of the first
		 * match, or -1 when the list is empty or has no match.
		 */
		private int FindRecordValue( Integer Id )
		{
			int found = -1;
			
			for ( int i = 0; i < rvCentriCosto.size(); ++i )
			{
				RecordValue rv = (RecordValue) rvCentriCosto.get(i);
			
				FieldValue fv = null;
				
				fv = rv.getFieldValue( new Integer(rd_Id));
				
				if ( Id.compareTo( (Integer) fv.oFieldValue ) == 0 )
				{
					found = i;
					break;	
				} // if
					
			} // for
			
			return found;
		} // FindRecordValue()
		
		
		@Override
		public void Command(String sCmd, Hashtable hParameters) 
		{
			if (sCmd.equals("SALVA"))
			{
				// Acts as an upsert. If the chosen centre already has a row, its description and
				// amount are overwritten; otherwise a new row is appended. Saving centre 5 twice
				// with 300.00 and then 400.00 leaves one row at 400.00.
				int idx = FindRecordValue( (Integer) form.cmbCentroDiCosto.getValue() );
				
				FieldValue fv = null;
				
				if ( idx >= 0 )
				{
					RecordValue rv = (RecordValue) rvCentriCosto.get(idx);
				
					fv = rv.getFieldValue( new Integer(rd_Descrizione) );
					fv.oFieldValue = form.cmbCentroDiCosto.getColumnValue(0);
					// The value is written back into the record at the same position, so the
					// updated amount is stored in the row.
					rv.addField(fv.oFieldValue, rd_Descrizione);
					
					fv = rv.getFieldValue( new Integer(rd_Importo) );
					fv.oFieldValue = form.snuImporto.getValueAsBigDecimal();
					rv.addField(fv.oFieldValue, rd_Importo);

					LoadGrid();
				}
				else
				{
					
					// New row built from the combo id, the combo description column and the typed
					// amount.
					RecordValue rv = getRVCentriCosto( (Integer) form.cmbCentroDiCosto.getValue(), (String) form.cmbCentroDiCosto.getColumnValue(0) , (BigDecimal) form.snuImporto.getValueAsBigDecimal() );
					
					if ( rvCentriCosto.add( rv ) )
						LoadGrid();
				} // if
				
			}
			
			// -------------------------------------------------------------------------
			// Comando ELIMINA
			// -------------------------------------------------------------------------
			else if (sCmd.equals("ELIMINA"))
			{
				// The grid shares the vector, so this index removes the matching row. With no
				// selection the index is -1: nothing is removed, but the grid is still reloaded.
				int idx = form.grdGestioneCentriCosto.getSelectedRow();
				if ( idx >= 0 )
					rvCentriCosto.remove(idx);
				LoadGrid();
			}
			
			// -------------------------------------------------------------------------
			// Comando ANNULLA
			// -------------------------------------------------------------------------
			else if (sCmd.equals("ANNULLA"))
			{
				// The row list is not changed. Reloading only recomputes the balance and resets
				// the entry controls.
				LoadGrid();
			}
			
			// -------------------------------------------------------------------------
			// Comando USCITA
			// -------------------------------------------------------------------------
			else if (sCmd.equals("USCITA"))
			{
				// The list is written back before Exit so the caller can read the final split.
				form.Parameters.put("RecordValues", rvCentriCosto );
				eng.Exit();
			}
		}

		@Override
		public void ValueChanged(String sField)
		{
		}
	}

	
	/*
	 * Definizione del tracciato record
	 *   Integer				Id centro di costo
	 *   String					Descrizione
     *   BigDecimal				Importo
	 */

    private RecordDescriptorImpl getRDCentriCosto() 
    {		
		// Declares the three fields at the rd_ positions with the types that rows built by
		// getRVCentriCosto carry.
		RecordDescriptorImpl rd = new RecordDescriptorImpl("", "", -1, 0);

		rd.addField("ccoId", "java.lang.Integer", "", rd_Id );
		rd.addField("ccoDescrizione", "java.lang.String", "", rd_Descrizione );
		rd.addField("ccoImporto", "java.math.BigDecimal", "", rd_Importo );

		return rd;
    } // getRDCentriCosto()
    
    
    /**
     * Starts from the movement total and subtracts the amount of each row. For example, a total of
     * 1000.00 with rows of 600.00 and 250.00 leaves 150.00.
     */
    private void CalcolaTotaleAPareggio()
    {
    	BigDecimal pareggio  = (BigDecimal) form.snuTotaleMovimento.getValueAsBigDecimal();
    	
    	FieldValue fv = null;
    	
    	// calcolo totale ripartito
    	for ( int i = 0; i < rvCentriCosto.size(); ++i )
    	{
			RecordValue rv = (RecordValue) rvCentriCosto.get(i);
			fv = rv.getFieldValue( new Integer(rd_Importo) );
			
			pareggio  = pareggio.subtract((BigDecimal) fv.oFieldValue );
    	}
    	
    	form.snuPareggio.setValue(pareggio);
    	
    	// USCITA is enabled only when the split balances exactly to zero or when there are no
    	// rows. In the 150.00 example it stays disabled.
    	this.form.btnUscita.setEnabled( (pareggio.compareTo(NumberUtility.ZERO) == 0) || (rvCentriCosto.size() == 0 )  );
    	
    } // CalcolaTotaleAPareggio()
    
    private void AzzeraControlli()
    {
		// Clears the centre choice and proposes the remaining balance as the next amount. It
		// relies on CalcolaTotaleAPareggio having run first, as LoadGrid ensures.
		form.cmbCentroDiCosto.setValue(-1);
		form.snuImporto.setValue(form.snuPareggio.getValueAsBigDecimal());
    } // AzzeraControlli()
    
    

    /*
     * Caricamento griglia centri di costo
     */
    private void LoadGrid()
    {
    	
	    TableData grid =  this.form.grdGestioneCentriCosto;
	    

	    // The DataSet is created on the first load only and reused afterwards.
	    if (grid.Data == null)
	        grid.Data = new DataSet();	

		grid.Data.RecDescriptor = rdCentriCosto;
		// The grid gets the same Vector object, not a copy, so grid rows and rvCentriCosto stay
		// aligned.
		grid.Data.vData = rvCentriCosto;
    

		// Refilled only after both the descriptor and the data are set.
		grid.ReFill();
		

		CalcolaTotaleAPareggio();
		
		AzzeraControlli();
		
		
    } // LoadGrid()

    
    
	private RecordValue getRVCentriCosto( Integer Id, String descrizione, BigDecimal importo ) 
    {
		// The record id comes from rdCentriCosto, so this needs AfterActivate to have run.
		RecordValue rv = new RecordValue(rdCentriCosto.getNRecordID().intValue() );
		
		rv.addField( Id, rd_Id);
		rv.addField( descrizione, rd_Descrizione);
		rv.addField( importo, rd_Importo);

		return rv;
    } // getRVCentriCosto()
    
    
    
} // boGestioneCentriCosto
