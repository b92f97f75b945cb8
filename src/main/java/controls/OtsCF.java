/*
 * Text field for a fiscal code. It is configured as a 16-character, upper-case string field and
 * validated with CF.isValid when focus leaves. setParentForm picks the province field from known
 * customer, supplier, branch or company forms and installs the verifier, replacing the backslash
 * check inherited from GpsText. An invalid code asks the user whether to keep it, and only a yes
 * answer lets focus move.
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

import utility.CF;

public class OtsCF extends GpsText{
	
	private static final long serialVersionUID = -4060940732241813474L;
	boolean skip=false;
	private Rectangle defaultBounds;
	private Font defaultFont;
	private GpsText provincia;
	
	/**
	 * The verifier is installed even when the parent matches none of the forms; provincia then
	 * stays null.
	 */
	public void setParentForm(GpsPanel parent){
		
		if(parent instanceof fClienti) {
			provincia=((fClienti) parent).stxProvincia;  
		} else if(parent instanceof fFornitori) {
			provincia=((fFornitori) parent).stxProvincia;
		} else if(parent instanceof fFiliali) {
			provincia=((fFiliali) parent).stxProvincia;
		} else if(parent instanceof fAzienda) {
			provincia=((fAzienda) parent).stxProvincia;
		}
		
		this.setInputVerifier(new CFVerifier());
	}
	
	@Override
	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	@Override
	public Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	@Override
	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	@Override
	public Font getDefaultFont() {
		return defaultFont;
	}

	/**
	 * Ignores any length or format in v. Only a trailing R matters, producing "S|16|U|R"
	 * (required) or otherwise "S|16|U|O".
	 */
	@Override
	public void applyProperties(String v){

		if(v.endsWith("R")){
			super.applyProperties("S|16|U|R");
		}
		else{
			super.applyProperties("S|16|U|O");
		}
	}
	
	class CFVerifier extends InputVerifier {
		public boolean shouldYieldFocus(JComponent input) {
	        boolean result = true;
	        // skip stays true while verify runs, so a nested call during the dialog returns true
	        // without validating again.
	        if (OtsCF.this.hasFocus() && !skip){
	        	skip = true;
		    	result = verify(input);
		    	skip = false;
	        }
	        return result;
	    }
	    
		public boolean verify(JComponent input) {
	    	
	    	int result = 0; 
        	JFormattedTextField ftx = (JFormattedTextField)input;
        	String sCF = ftx.getText();
			// 0 means valid. A result of 4 and results from 1 to 3 select different resource
			// messages, and any other positive value shows an empty message.
			result = CF.isValid(sCF);
			if(result>0){
				
				String msg = "";
				if(result==4)
				{
					msg = resources.getString("CODICE_FISCALE_PARTITA_IVA");
				}
				else if(result>0 &&  result<4)
				{
					msg = resources.getString("CODICE_FISCALE_ERRATO");
				}
				
		        int r=JOptionPane.showOptionDialog(getDialogParent(),
		        		msg, 
		        		resources.getString("MAIN_FORM_TITLE"),
		        		JOptionPane.YES_NO_OPTION,
		    			JOptionPane.QUESTION_MESSAGE,
		    			null,
		    			new String[]{"Si","No"},null);
		        
		        // Yes accepts the code as typed. No selects all the text and keeps focus here for
		        // correction.
		        if(r==JOptionPane.YES_OPTION){
		    	    return true;
		        }
	    		ftx.selectAll();
	    	
	    		return false;
	    	}
			return true;
	    }
	}
	
}
