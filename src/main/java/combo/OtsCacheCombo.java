package combo;

import bo.BO;
import bo.tClientiBO;
import bo.tFornitoriBO;
import bo.tPianoContiBO;
import bo.vPianoContiGridBO;

import com.gps.utility.FilterCouple;
import com.gps.utility.UnimplementedMethodException;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsText;
import controls.OtsField;

import forms.events.SearchKeyMouseAdapter;
import forms.fMain;
import forms.fSearchDialog;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;

/**
 * The Class OtsCacheCombo<T>.
 *
 * @param <T> the generic type
 */
public class OtsCacheCombo<T> extends OtsField {
	private static final long serialVersionUID = 2045860863061343548L;
	
	/**
	 * The gps number
	 */
	private GpsNumber snuID = new GpsNumber();;
	
	/** The gps text codice. */
	private GpsText stxCodice = new GpsText();
	
	/** The gps text descrizione. */
	private GpsText stxDescrizione = new GpsText();
	
	/** The gps label codice. */
	private GpsLabel lblCodice = new GpsLabel();
	
	/** The gps label descrizione. */
	private GpsLabel lblDescrizione = new GpsLabel();

	/** The search type. */
	private String searchType = "";
	
	/** The form name. */
	private String formName = "";
	
	/** The Entity class type. */
	private Class<T> clazz;
	
	/** The Business object. */
	private BO record = null;
	
	/** The combo cache event. */
	private OtsCacheComboEvent comboCacheEvent = null;
	
	/**
	 * Instantiates a new ots cache combo.
	 *
	 * @param clazz the entity class
	 * @param formName the form name
	 */
	public OtsCacheCombo(Class<T> clazz, String formName) {
		this.clazz = clazz;
		this.formName = formName;
		if (this.clazz.equals(tClientiBO.class))
			searchType = "clienti";
		if (this.clazz.equals(tFornitoriBO.class))
			searchType = "fornitori";
		if (this.clazz.equals(tPianoContiBO.class))
			searchType = "pianoconti";

		initializeComponent();
	}

	/**
	 * Gets the record.
	 *
	 * @return the record
	 */
	@SuppressWarnings("unchecked")
	public T getRecord() {
		 return (T)clazz.cast(record);
	}

	/**
	 * Loads the first supplier matching the given key.
	 *
	 * @param query the search key
	 */
	public void setValueFromFieldKey(String query) {
		if (searchType.equals("fornitori")) {
			List<tFornitoriBO> fornitori = (List<tFornitoriBO>) fMain.frame.lsdb
					.getFornitori(query);
			if (fornitori.size() > 0) {
				record = fornitori.get(0);
				
				snuID.setValue(((tFornitoriBO) record).getidObj());
				stxCodice.setText(((tFornitoriBO) record).getforCodice());
				stxDescrizione.setText(((tFornitoriBO) record)
						.getforRagioneSociale());
			}
		}
	}
	
	/**
	 * Sets the record.
	 *
	 * @param numberObj the new value
	 */
	@Override
	public void setValue(Object numberObj) {
		Integer ID=null;
		if (numberObj!=null && numberObj instanceof Integer )
		{
			ID=(Integer)numberObj;
			if (searchType.equals("fornitori")) {
				tFornitoriBO fornitori = (tFornitoriBO) fMain.frame.lsdb.getFornitore(ID); 
				record = fornitori; 
				snuID.setValue(ID);
				stxCodice.setText(((tFornitoriBO) record).getforCodice());
				stxDescrizione.setText(((tFornitoriBO) record).getforRagioneSociale());
			} 
			else
			if (searchType.equals("clienti")) { 
				tClientiBO clienti = (tClientiBO) fMain.frame.lsdb
						.getCliente(ID);
				record = clienti;
				snuID.setValue(ID);
				stxCodice.setText(((tClientiBO) record).getcliCodice());
				stxDescrizione.setText(((tClientiBO) record).getcliRagioneSociale());
			}
			else
			if (searchType.equals("pianoconti")) { 
				vPianoContiGridBO pianoconto = (vPianoContiGridBO) fMain.frame.lsdb
						.getPianoConto(ID);
				record = pianoconto;
				snuID.setValue(ID);
				stxCodice.setText(((vPianoContiGridBO) record).getpcoMastro()+((vPianoContiGridBO) record).getpcoConto()+((vPianoContiGridBO) record).getpcoSottoConto());
				stxDescrizione.setText(((vPianoContiGridBO) record).getpcoDescrizione());
			}
		}
		else
		{
			snuID.setValue(null);
			stxCodice.setText("");
			stxDescrizione.setText("");
		}
		
		comboCacheEvent.ValueChanged(null,(Object)numberObj);
	

	}

	

	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	@Override
	public Object getValue() {
		return snuID.getValue();

	}

	/* (non-Javadoc)
	 * @see controls.OtsField#setText(java.lang.String)
	 */
	@Override
	@Deprecated
	public void setText(String value) {
		try {
			throw new UnimplementedMethodException();
		}
		catch (UnimplementedMethodException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the labels.
	 *
	 * @param aLblCodice the a lbl codice
	 * @param aLblDescrizione the a lbl descrizione
	 */
	public void setLabels(String aLblCodice, String aLblDescrizione) {
		lblCodice.setText(aLblCodice);
		lblDescrizione.setText(aLblDescrizione);

	}

	/**
	 * Gets the codice.
	 *
	 * @return the codice
	 */
	public String getCodice() {
		return stxCodice.getText();

	}

	/**
	 * Gets the descrizione.
	 *
	 * @return the descrizione
	 */
	public String getDescrizione() {
		return stxDescrizione.getText();

	}

	/**
	 * Initialize component.
	 */
	protected void initializeComponent() {
		SearchKeyMouseListener listener = new SearchKeyMouseListener();
		stxCodice.addMouseListener(listener);
		stxCodice.addKeyListener(listener);
		stxDescrizione.addMouseListener(listener);
		stxDescrizione.addKeyListener(listener);
	}

	/**
	 * Sets the focus.
	 */
	public void setFocus() {
		stxDescrizione.requestFocus();
	}

	/* (non-Javadoc)
	 * @see controls.OtsField#setBounds(java.awt.Rectangle)
	 */
	@Override
	@Deprecated
	public void setBounds(Rectangle r) {
		try {
			throw new UnimplementedMethodException();
		}
		catch (UnimplementedMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the bounds.
	 *
	 * @param container the container
	 * @param r the r
	 */
	public void setBounds(Container container, Rectangle r) {

		lblCodice.setBounds(new Rectangle(r.x, r.y, 60, r.height));
		container.add(lblCodice, null);

		stxCodice.setBounds(new Rectangle(r.x + 60, r.y, 55, r.height));
		container.add(stxCodice, null);

		lblDescrizione.setBounds(new Rectangle(r.x + 120, r.y, 110, r.height));
		container.add(lblDescrizione, null);

		stxDescrizione.setBounds(new Rectangle(r.x + 225, r.y, r.width - 225,
				r.height));
		container.add(stxDescrizione, null);
	}

	/**
	 * The listener interface SearchKeyMouseListener.
	 */
	class SearchKeyMouseListener extends SearchKeyMouseAdapter {

		/**
		 * Instantiates a new search key mouse listener.
		 */
		SearchKeyMouseListener() {
			super("", "");
		}

		/* (non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				String oldvalue = "";
				if (e.getComponent().equals(stxCodice)) {
					component = "codice";
					oldvalue = stxCodice.getText();
				} else { // descrizione
					component = "descrizione";
					oldvalue = stxDescrizione.getText();
				}

				parseEvent(oldvalue);
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
		 */
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() != KeyEvent.VK_TAB
					&& e.getKeyCode() != KeyEvent.VK_ENTER // invio
					&& e.getKeyCode() != KeyEvent.VK_ESCAPE // chiudi tutto
					&& e.getKeyCode() != KeyEvent.VK_CANCEL // CTRL+BREAK
					&& e.getKeyCode() != KeyEvent.VK_DELETE // canc
					&& e.getKeyCode() != KeyEvent.VK_BACK_SLASH
					&& e.getKeyCode() != KeyEvent.VK_SLASH
					&& e.getKeyCode() != KeyEvent.VK_BACK_SPACE
					&& e.getKeyCode() != KeyEvent.VK_SHIFT // maiuscole
					&& e.getKeyCode() != KeyEvent.VK_CONTROL
					&& !e.isControlDown() // Ctrl...
					&& !e.isActionKey() // altri tasti...
					&& !e.isAltDown() // Alt...
					&& !e.isAltGraphDown() // AltGr...
					&& !e.isMetaDown() // meta...
			) {
				String oldvalue = "";
				if (e.getComponent().equals(stxCodice)) {
					component = "codice";
					oldvalue = stxCodice.getText();
				} else { // descrizione
					component = "descrizione";
					oldvalue = stxDescrizione.getText();
				}
				StringBuffer buffer = new StringBuffer(oldvalue);
				char ch = e.getKeyChar();
				if (ch!=KeyEvent.CHAR_UNDEFINED)
					buffer.append(ch);
				parseEvent(buffer.toString());
				e.consume();
			}
		}

		/* (non-Javadoc)
		 * @see forms.events.SearchKeyMouseAdapter#parseEvent(java.lang.String)
		 */
		public void parseEvent(String oldvalue) {
			Object[] result = (Object[]) fSearchDialog
					.showDialog(fMain.frame, "Ricerca " + searchType, null,
							searchType, new String[] { component, oldvalue,
									formName }, new FilterCouple[] {});
			if (result != null) {
				Integer ID = (Integer) result[0];
				if (ID != null) {
					setValue(ID);
				}
			}
		}
	}
	
	/**
	 * Gets the supplier's non-EEC international commissions.
	 *
	 * @return the commissions, or null if no supplier is loaded
	 */
	public BigDecimal getforCommissioniExceeInternaz(){
		if (record!=null && record instanceof tFornitoriBO)
			return ((tFornitoriBO) record).getforCommissioniExceeInternaz();
		else
			return null;
	       
	}


	/**
	 * Gets the supplier's EEC national commissions.
	 *
	 * @return the commissions, or null if no supplier is loaded
	 */
	public BigDecimal getforCommissioniCeeNaz(){
		if (record!=null && record instanceof tFornitoriBO)
			return ((tFornitoriBO) record).getforCommissioniCeeNaz();
		else
			return null;
	        }


	public void setEventManager(OtsCacheComboEvent comboCacheEvent) {
		this.comboCacheEvent=comboCacheEvent;
	}

	/* (non-Javadoc)
	 * @see controls.OtsField#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		lblCodice.setEnabled(enabled);
		stxCodice.setEnabled(enabled);
		stxDescrizione.setEnabled(enabled);
	}

	/**
	 * Gets the reverse charge.
	 *
	 * @return the reverse charge
	 */
	public Boolean getreverseCharge() {
		if (record!=null && record instanceof tFornitoriBO){
			if (((tFornitoriBO) record).getreverseCharge()!=null)
	        return ((tFornitoriBO) record).getreverseCharge();
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Gets the split payment.
	 *
	 * @return the split payment
	 */
	public Boolean getsplitPayment() {
		if (record!=null && record instanceof tFornitoriBO)
	    {
	        if (((tFornitoriBO) record).getsplitPayment()!=null)
	        	return ((tFornitoriBO) record).getsplitPayment();
	        else
	        	return false;
	    }
		else
			return false;
	}

	/**
	 * Gets the servizi generali.
	 *
	 * @return the servizi generali
	 */
	public Boolean getserviziGenerali() {
		if (record!=null && record instanceof tFornitoriBO)
		{
			if (((tFornitoriBO) record).getserviziGenerali()!=null)
				return ((tFornitoriBO) record).getserviziGenerali();
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Gets the for iva inclusa.
	 *
	 * @return the for iva inclusa
	 */
	public Boolean getforIvaInclusa() {
		if (record!=null && record instanceof tFornitoriBO)
	    {
	        if (((tFornitoriBO) record).getforIvaInclusa()!=null)
	        	return ((tFornitoriBO) record).getforIvaInclusa();
	        else
	        	return false;
	    }
		else
			return false;
	}
	
	/**
	 * Gets the pco id.
	 *
	 * @return the pco id
	 */
	public Integer getpcoID() {
		if (record!=null && record instanceof tFornitoriBO)
		    return ((tFornitoriBO) record).getpcoID();

		return null;
	}
}
