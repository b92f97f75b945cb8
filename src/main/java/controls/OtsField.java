package controls;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Permette di estendere il controllo JFormattedTextField al fine di poter aggiungere o
 * fornire nuove funzionalità tipo l'uso di applyProperties.
 * 
 */
public class OtsField extends JFormattedTextField { 

	private static final long serialVersionUID = 4767879929293888477L;
	
    boolean formatError = false;

	public Border OriginalBorder = null;
    public boolean IsRequired;
    Component dialogParent;
    ResourceBundle resources;
    public java.awt.Color textBkColor;
    
    public OtsField() {
	}

	public OtsField(AbstractFormatter formatter) {
		super(formatter);
	}

	public OtsField(Object value) {
		super(value);
	}

	public Component getDialogParent() {
		return dialogParent;
	}


	public void setDialogParent(Component dialogParent) {
		this.dialogParent = dialogParent;
	}


	public ResourceBundle getResources() {
		return resources;
	}


	public void setResources(ResourceBundle resources) {
		this.resources = resources;
	}
	/**
	 * Permette di caricare le proprietà del campo derivate dal Model.
	 * @param sProperties
	 * Il parametro sProperties assume una stringa come ad esempio:
	 * 0,0,50 opppure W|50|O / N|40|P|Nombre
	 * (da interpretare a seconda del tipo di testo, se numerico posizionare
	 * i valori min, max e la classe, se di tipo stringa come ad esempio:
	 * C,P = Cognome;N,P = Nome).
	 * Come è possibile vedere nell'esempio la stringa all'interno caratteri come:</br>
	 * - La virgola (,) svolge la funzione di separatore.</br>
	 * - Il pipe ( | ) indica la lunghezza da applicare al Document (Testo,Numeri,Alphanumerici);</br>
	 * - La lettera R indica se il campo è Required (Obbligatorio).</br>
	 * - La P in caso di campo S (Stato) indica che è uno stato provincia</br>
	 */
	public void applyProperties(String sProperties) {
	}

	public void SetLineBorder(Color c) {
		// The first border is saved only once, so repeated coloured borders never overwrite it and
		// SetOriginalBorder can restore it.
		if (OriginalBorder == null) {
			OriginalBorder = getBorder();
			// An empty border stands in when none was set, so restoring always replaces the line
			// border.
			if (OriginalBorder == null)
				OriginalBorder = new EmptyBorder(0,0,0,0);
		}
		setBorder(BorderFactory.createLineBorder(c));
	}

	public void SetOriginalBorder() {
		if (OriginalBorder != null)
			setBorder(OriginalBorder);
	}
	
	public BigDecimal getValueAsBigDecimal() {
		try {
			if (getValue() == null)
				return null;
			// Parsing goes through toString, so any value whose text is not a plain number returns
			// null instead of throwing.
			return new BigDecimal(getValue().toString());
		}catch (Exception e) {
			return null;
		}
	}

	public boolean isFormatError() {
		return formatError;
	}

	public void setFormatError(boolean formatError) {
		this.formatError = formatError;
	}
	
	@Override
	public void setBackground(Color color)
	{
		// The first non-null colour records the current background in textBkColor; passing null
		// afterwards restores that recorded colour.
		if (color == null && textBkColor == null)
			return; //not necessary
		if (textBkColor == null)
			textBkColor = super.getBackground();
		if (color == null) {
			super.setBackground(textBkColor);
		}
		else
			super.setBackground(color);
	}
}
