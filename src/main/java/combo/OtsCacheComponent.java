/*
 * Shows a record picked by numeric ID as an ID plus code and description text fields, and caches
 * the loaded record so callers can read its data. The constructor's class sets searchType, which
 * picks both the lookup on fMain.frame.lsdb in setValue and the search run from the fields. A
 * double click, or a printable key, in either field opens fSearchDialog, and a chosen ID comes
 * back through setValue. setValue refills the fields, replaces the cached record and notifies the
 * OtsCacheComboEvent without a null check, so setEventManager must be called before any value is
 * set.
 */
package combo;

import bo.BO;
import bo.tClientiBO;
import bo.tFornitoriBO;
import bo.tPianoContiBO;
import bo.vPianoContiGridBO;

import com.gps.utility.FilterCouple;
import com.gps.utility.UnimplementedMethodException;

import controls.GpsNumber;
import controls.GpsText;
import controls.OtsField;

import forms.events.SearchKeyMouseAdapter;
import forms.fMain;
import forms.fSearchDialog;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

/**
 * Tiene in cache i dati della combo e fornisce il record 
 */
public class OtsCacheComponent <T>extends OtsField{
	private static final long serialVersionUID = 2045860863061343548L;

	/**
	 * Holds the ID that getValue returns; setValue sets it, and clears it for non-Integer input.
	 */
	private GpsNumber snuID = new GpsNumber();
	private GpsText stxCodice = new GpsText();
	private GpsText stxDescrizione = new GpsText();
	/**
	 * Stays empty when the class is none of the three known ones; setValue then loads nothing but
	 * still notifies the event manager.
	 */
	private String searchType = "";
	private String formName = "";
	private Class<T> clazz;
	/**
	 * Last record loaded by setValue; non-Integer input leaves it untouched, so the getters below
	 * can still read the previous record after the fields are cleared.
	 */
	private BO record = null;
	private OtsCacheComboEvent comboCacheEvent= null;
	
	public OtsCacheComponent(Class<T> clazz, String formName) {
		this.clazz = clazz;
		if (formName != null)
			this.formName = formName;
		// Exact class match only, so a subclass of these types leaves searchType empty.
		if (this.clazz.equals(tClientiBO.class))
			searchType = "clienti";
		if (this.clazz.equals(tFornitoriBO.class))
			searchType = "fornitori";
		if (this.clazz.equals(tPianoContiBO.class))
			searchType = "pianoconti";
		
		initializeComponent();
	}
	
	public T getRecord() {
		// Returns null when nothing is cached; otherwise Class.cast checks the record against the
		// constructor's class.
		return clazz.cast(record);
	}
	
	
	@Override
	public void setValue(Object numberObj) {
		Integer ID = null;
		// Anything other than an Integer, such as a Long or a String, is handled like null: the
		// fields are cleared and the raw value is still passed to the event manager.
		if (numberObj!=null && numberObj instanceof Integer)
			ID = (Integer)numberObj;
		else {
			snuID.setValue(null);
			stxCodice.setText("");
			stxDescrizione.setText("");
			comboCacheEvent.ValueChanged(null,numberObj);
			return;
		}
		
		if (searchType.equals("fornitori")) {
			record = fMain.frame.lsdb.getFornitore(ID);
			snuID.setValue(ID);
			stxCodice.setText(((tFornitoriBO)record).getforCodice());
			stxDescrizione.setText(((tFornitoriBO)record).getforRagioneSociale());
		} else if (searchType.equals("clienti")) {
			record = fMain.frame.lsdb.getCliente(ID);
			snuID.setValue(ID);
			stxCodice.setText(((tClientiBO)record).getcliCodice());
			stxDescrizione.setText(((tClientiBO)record).getcliRagioneSociale());
		} else if (searchType.equals("pianoconti")) {
			record = fMain.frame.lsdb.getPianoConto(ID);
			snuID.setValue(ID);
			// An unknown account ID keeps the new ID but returns before the text fields are
			// refreshed and before the event manager is notified.
			if (record==null) {
				return;
			}
			
			vPianoContiGridBO pc = (vPianoContiGridBO)record;
			// The code shown is mastro, conto and sottoconto joined, the same text as MASTROCONTO
			// followed by SOTTOCONTO in getColumnValueByKey.
			stxCodice.setText(pc.getpcoMastro()+pc.getpcoConto()+pc.getpcoSottoConto());
			stxDescrizione.setText(pc.getpcoDescrizione());
		}
		comboCacheEvent.ValueChanged(null,numberObj);
	}
	
	
	@Override
	public Object getValue() {
		return snuID.getValue();
	}
	
	
	@Override
	@Deprecated
	public void setText(String value) {
		// The exception is thrown and caught at once, so the call only prints a stack trace and
		// leaves the fields unchanged; the fields are filled through setValue.
		try {
			throw new UnimplementedMethodException();
		} catch (UnimplementedMethodException e) {
			e.printStackTrace();
		}
	}
	
	
	public String getCodice() {
		return stxCodice.getText();
	}
	public String getDescrizione() {
		return stxDescrizione.getText();
	}
	
	protected void initializeComponent() {
		SearchKeyMouseListener listener = new SearchKeyMouseListener();
		stxCodice.addMouseListener(listener);
		stxCodice.addKeyListener(listener);
		stxDescrizione.addMouseListener(listener);
		stxDescrizione.addKeyListener(listener);
		// Starts disabled; the overridden setEnabled also disables both text fields, so neither
		// field can be used until a caller enables the component.
		setEnabled(false);
	}
	
	@Override
	@Deprecated
	public void setBounds(Rectangle r) {
		// Like setText, the call does nothing beyond printing a stack trace.
		try {
			throw new UnimplementedMethodException();
		} catch (UnimplementedMethodException e) {
			e.printStackTrace();
		}
	}
	

	class SearchKeyMouseListener extends SearchKeyMouseAdapter {

		SearchKeyMouseListener() {
			// The inherited component field is set on each event to "codice" or "descrizione"
			// before parseEvent reads it.
			super("","");
		}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			// Only double clicks search, seeding the dialog with the clicked field's current text.
			if (e.getClickCount()==2) {
				String oldvalue = "";
				if (e.getComponent().equals(stxCodice)){
					component = "codice";
					oldvalue = stxCodice.getText();
				} else {
					component = "descrizione";
					oldvalue = stxDescrizione.getText(); 
				}
				parseEvent(oldvalue);
			}
		}
		
		
		@Override
		public void keyPressed (KeyEvent e) {

			// Editing, navigation and modifier keys are left to the field; any other key opens the
			// search. Example: with "AB" in the code field, typing C opens the dialog with "ABC",
			// and the key event is consumed once the dialog returns.
			if (e.getKeyCode()!=KeyEvent.VK_TAB &&
					e.getKeyCode()!=KeyEvent.VK_ENTER &&
					e.getKeyCode()!=KeyEvent.VK_ESCAPE &&
					e.getKeyCode()!=KeyEvent.VK_CANCEL &&
					e.getKeyCode()!=KeyEvent.VK_DELETE &&
					e.getKeyCode()!=KeyEvent.VK_BACK_SLASH &&
					e.getKeyCode()!=KeyEvent.VK_SLASH &&
					e.getKeyCode()!=KeyEvent.VK_BACK_SPACE &&
					e.getKeyCode()!=KeyEvent.VK_SHIFT &&
					e.getKeyCode()!=KeyEvent.VK_CONTROL &&
					!e.isControlDown() &&
					!e.isActionKey() &&
					!e.isAltDown() &&
					!e.isAltGraphDown() &&
					!e.isMetaDown()) {
				String oldvalue = "";
				if (e.getComponent().equals(stxCodice)){
					component = "codice";
					oldvalue = stxCodice.getText();
				} else {
					component = "descrizione";
					oldvalue = stxDescrizione.getText(); 
				}
				StringBuffer buffer = new StringBuffer(oldvalue);

				// variazioni sul Buffer 
				char ch = e.getKeyChar();  
				// Keys with no character add nothing, so the dialog gets the field text as it is.
				if (ch!=KeyEvent.CHAR_UNDEFINED)
					buffer.append(ch);
				
				oldvalue = buffer.toString();

				parseEvent(oldvalue);
				
				e.consume();
			}
		}
		
		@Override
		public void parseEvent(String oldvalue) {

			// Title and search type come from searchType; the criteria are the field name, the
			// text and the form name. Only result[0] is read, as an Integer ID.
			Object[] result = (Object[]) fSearchDialog.showDialog(fMain.frame, "Ricerca "+searchType, null, searchType, new String[] { component,oldvalue, formName }, new FilterCouple[] {});
			if (result != null) {
				Integer ID = (Integer) result[0];
				// A null result or a null ID leaves the current value and record unchanged.
				if (ID != null) {
					setValue(ID);
				}
			}
		}
		
		
	}
	/**
	 * Returns null unless the cached record is a tFornitoriBO; getforCommissioniCeeNaz below
	 * follows the same rule.
	 */
	public BigDecimal getforCommissioniExceeInternaz() {
		if (record!=null && record instanceof tFornitoriBO)
			return ((tFornitoriBO)record).getforCommissioniExceeInternaz();
		return null;
	}
	public BigDecimal getforCommissioniCeeNaz() {
		if (record!=null && record instanceof tFornitoriBO)
			return ((tFornitoriBO)record).getforCommissioniCeeNaz();
		return null;
	}
	/**
	 * @param comboCacheEvent the comboCacheEvent to set
	 */
	public void setEventManager(OtsCacheComboEvent comboCacheEvent) {
		this.comboCacheEvent = comboCacheEvent;
	}
	
	@Override
	public void setEnabled(boolean Enabled) {
		super.setEnabled(Enabled);
		stxCodice.setEnabled(Enabled);
		stxDescrizione.setEnabled(Enabled);
	}
	
	/**
	 * Null flags and records of other types both read as false, so this and the next two getters
	 * never return null.
	 */
	public Boolean getreverseCharge() {
		if (record!=null && record instanceof tFornitoriBO)
			if (((tFornitoriBO)record).getreverseCharge()!=null)
				return ((tFornitoriBO)record).getreverseCharge();
			else
				return false;
		return false;
	}
	
	public Boolean getserviziGenerali() {
		if (record!=null && record instanceof tFornitoriBO)
			if (((tFornitoriBO)record).getserviziGenerali()!=null)
				return ((tFornitoriBO)record).getserviziGenerali();
			else
				return false;
		return false;
	}
	public Boolean getforIvaInclusa() {
		if (record!=null && record instanceof tFornitoriBO)
			if (((tFornitoriBO)record).getforIvaInclusa()!=null)
				return ((tFornitoriBO)record).getforIvaInclusa();
			else
				return false;
		return false;
	}
	/**
	 * Returns null for any record other than tFornitoriBO, including the vPianoContiGridBO records
	 * loaded for pianoconti.
	 */
	public Integer getpcoID() {
		if (record!=null && record instanceof tFornitoriBO)
			return ((tFornitoriBO)record).getpcoID();
		return null;
	}
	
	/**
	 * Field selectors for getColumnValueByKey.
	 */
	public static int MASTROCONTO = 1; 
	public static int SOTTOCONTO = 2;
	public static int DESCRIZIONE = 3;
	
	public String getColumnValueByKey(Integer pcoID, int field) {
		// Reloads through setValue only when the cached record's ID differs, which also refills
		// the fields and fires the change event. Example: with record 12 cached, a call for 12
		// reads the cache, while a call for 15 loads 15 first.
		if (record==null || record.getidObj().intValue()!=pcoID.intValue()) {
			setValue(pcoID);
		}
		if (record==null)
			return null;
		// For other search types, or a field number that is none of the three constants, the
		// result is null.
		if (searchType.equals("pianoconti")) {
			if (field == MASTROCONTO)
				return ((vPianoContiGridBO)record).getpcoMastro()+
						((vPianoContiGridBO)record).getpcoConto();
			else if (field == SOTTOCONTO){
				return ((vPianoContiGridBO)record).getpcoSottoConto();
			} else if (field == DESCRIZIONE){
				return ((vPianoContiGridBO)record).getpcoDescrizione();
			} 
		}
		return null;
	}
}
