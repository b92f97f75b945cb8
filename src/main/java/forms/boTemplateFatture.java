package forms;

import com.gps.utility.NumberUtility;

import combo.ComboData;

import controls.GpsPanel;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * Base class for invoice forms; it holds state shared by every invoice type and the opening of the
 * PA invoice panel.
 */
public abstract class boTemplateFatture extends boTemplate {

	// realizza le funzionalita' della fattura che non vengono fatte dal
	// boFattura

	public boTemplateFatture(GpsPanel form) {
		super(form);
	}

	public void getFatturaPA() {
		// Nothing happens until an invoice ID has been set.
		if (fatID != null) {
			Hashtable parameters = new Hashtable();
			
			// il panel si apre come Add con ritorno sul panel chiamante
			if(form.Parameters.get("praID")!=null)
				parameters.put("praID", form.Parameters.get("praID"));
			parameters.put("fatID", fatID);
			parameters.put("fatTipo", fatTipo);
			// The boolean options are sent as "1" or "0" strings.
			parameters.put("setPassegero", setPassegero?"1":"0");
			parameters.put("setSintetica", setSintetica?"1":"0");
			
			// The panel opens in Add mode and returns to this form when closed.
			fMain.frame.stack.OpenPanelAdd("fFatturaPA", null, parameters,form);
		
		}
	}

	/**
	 * The counter in the given column of the selected branch, or of branch 1 when the selected
	 * branch has none in its automatisms.
	 */
	protected String causaleFiliale(ComboData cmbFiliale, int colonna) {
		String ccn = cmbFiliale.getColumnValue(colonna);
		return ccn == null || ccn.equals("") ? cmbFiliale.getColumnValueByKey(Integer.valueOf(1), colonna) : ccn;
	}

	public void SetRitenuta() {

	}

	// VARIABILI COMUNI A TUTTE LE TIPOLOGIE DI FATTURA

	protected Integer fatID;
	protected Integer praID;
	protected String fatTipo;
	protected boolean setSintetica = false;
	protected boolean setPassegero = false;

	/**
	 * Withholding and pension fund start disabled, and their percentages start at zero.
	 */
	protected Boolean ritenuta = false;
	protected Boolean cassaNazPrev = false;
	protected BigDecimal ritenutaPerc = zero;
	protected BigDecimal cassaNazPrevPerc = zero;
	protected boolean cassasoggritenuta = false;
	public Integer forRitenuta = 0;
	public Integer idritenuta = 0;
	public BigDecimal imponibileRitenuta = NumberUtility.ZERO;
	public BigDecimal importoritenuta = NumberUtility.ZERO;
	public BigDecimal aliquotaritenuta = zero;

}
