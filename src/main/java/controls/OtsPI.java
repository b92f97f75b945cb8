/*
 * Text field whose input verifier checks non-empty text with PI.isValid when focus leaves. The
 * check is skipped when the linked provincia field holds "EE". On failure, a Yes/No dialog asks
 * whether to keep the value anyway. setParentForm must be called first, because it both finds the
 * provincia field and installs the verifier.
 */
package controls;

import forms.fAzienda;
import forms.fClienti;
import forms.fFiliali;
import forms.fFornitori;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;

import utility.PI;

public class OtsPI extends GpsText {
	private static final long 	serialVersionUID 	= -8356504670354623183L;
	
	/**
	 * Set while verify runs, so a nested focus check during that time returns true instead of
	 * verifying again.
	 */
	boolean skip = false;
	private Rectangle				defaultBounds;
	private Font					defaultFont;
	private GpsText provincia;

	
	public OtsPI(){
		super();
	}
	
	/**
	 * Only the four listed form types supply a provincia field; for any other parent it stays
	 * unset.
	 */
	public void setParentForm(GpsPanel parent){
		if(parent instanceof fClienti){
			provincia = ((fClienti)parent).stxProvincia;
		}else if(parent instanceof fFornitori){
			provincia = ((fFornitori)parent).stxProvincia;
		}else if(parent instanceof fFiliali){
			provincia = ((fFiliali)parent).stxProvincia;
		}else if(parent instanceof fAzienda){
			provincia = ((fAzienda)parent).stxProvincia;
		}
		this.setInputVerifier(new PIVerifier());
	}

 	/**
 	 * Only a trailing "R" in v matters: any v ending in R gets the first fixed spec, and
 	 * everything else, including "", gets the second.
 	 */
 	public void applyProperties(String v) {
 		if(v.endsWith("R"))
 			super.applyProperties("S|20|U|R");
 		else
 			super.applyProperties("S|20|U|O");
	}


	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}
	public Font getDefaultFont() {
		return defaultFont;
	}
	
	class PIVerifier extends InputVerifier {
		 
		// Override the shouldYieldFocus method 
		public boolean shouldYieldFocus(JComponent input) {
			boolean result = true;
			// Verifies only while this field owns focus; otherwise focus may leave freely.
			if(OtsPI.this.hasFocus() && !skip){
				skip = true;
				result = verify(input);
				skip = false;
			}
			return result;
		}
		
		public boolean verify(JComponent input) {
			JFormattedTextField ftx = (JFormattedTextField)input;
			String sPI = (String)ftx.getText();
			// Empty text counts as valid.
			boolean result = (sPI.length() > 0) ? PI.isValid(sPI) : true ;
			if(sPI.length() > 0 && OtsPI.this.provincia.getValue() != null && OtsPI.this.provincia.getValue().equals("EE"))
				return true;
			if(!result){
				int r = JOptionPane.showOptionDialog(getDialogParent(), 
						  resources.getString("PARTITA_IVA_ERRATA"), 
					      resources.getString("MAIN_FORM_TITLE"), 
					      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
					      new Object[] { "Si", "No" }, null);

				// "Si" keeps the invalid value. "No" selects all the text and returns false, so
				// focus stays in the field.
				if(r == JOptionPane.YES_OPTION)
					return true;
				ftx.selectAll();
				return false;
			}
			return true;
		}
	}
	
}
