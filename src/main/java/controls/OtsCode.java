/*
 * Text field for numeric codes that pads entries with leading zeros to a fixed width.
 * applyProperties reads a pipe-separated string of kind C, width, case format and required flag.
 * It then installs a length-limiting document and a verifier that rewrites the text zero-padded
 * when focus leaves; Format does the same on demand. A pass-through formatter keeps the value as
 * the raw string.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.PlainDocument;

/**
 * Classe che formatta il testo in input come un codice bloccandone la lunghezza max
 */

public class OtsCode extends OtsField {
	private static final long serialVersionUID = -5853199364220484743L;

	private Rectangle defaultBounds;
	private Font defaultFont;
	/**
	 * Width used both for trimming input and for the zero-padding pattern. It is 0 until
	 * applyProperties runs.
	 */
	int MaxLength;
    String sFormat;
	
	private static final String uiClassID = "TextFieldUI";
	
	public String getUIClassID(){
		return uiClassID;
	}

	/**
	 * One formatter serves the default, display and edit roles, so the value and the text stay the
	 * same string.
	 */
	public OtsCode(){
	    OtsCodeFormatter scf = new OtsCodeFormatter();	//AbstractFormatter
	    DefaultFormatterFactory ff = new DefaultFormatterFactory(scf,scf,scf);
	    this.setFormatterFactory(ff);		
	}
	
	public void Format() {
		try{
			// Empty or non-numeric text throws, and the catch leaves the text unchanged. With
			// MaxLength 5, "42" becomes "00042".
			int n = Integer.parseInt(this.getText());
			NumberFormat nf = NumberFormat.getInstance();
			DecimalFormat df = (DecimalFormat) nf;
			String sPat = "";
			for(int i=0; i<MaxLength; i++){
				sPat += "0"; 
			}
			df.applyPattern(sPat);
			String s = df.format(n);
			this.setValue(s);
		}
		catch(Exception e){
		}
	}
	
	@Override
	public void applyProperties(String v){
    	if(v != null && !v.equals("")){
    		String[] vv = v.split("\\x7c");
    		// Only kind "C" is handled. For example, "C|6|U|R" gives a required, 6-character,
    		// upper-case code.
    		if(vv[0].equals("C")){
    			MaxLength = Integer.parseInt(vv[1]);
    			sFormat = vv[2];
    			IsRequired = (vv[3].equals("R"));
	            try {
	    			OtsCodeDocument df = new OtsCodeDocument(MaxLength, sFormat);
	    			this.setDocument(df);
	    			// The verifier is attached here, so a field never configured with kind C does
	    			// no zero-padding when focus leaves.
	    			this.setInputVerifier(new OtsCodeVerifier());
				} 
	            catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
	}
	
    /**
     * Applies U or L case to every insertion, then drops characters beyond MaxLength from the end
     * of the content.
     */
    class OtsCodeDocument extends PlainDocument {
		private static final long serialVersionUID = -7472341996165805240L;
		int MaxLength;
        String sFormat;

        public OtsCodeDocument(int MaxLength, String sFormat) {
        	this.MaxLength = MaxLength; 
        	this.sFormat = sFormat;
        }
        
        String format(String text) {
        	if (sFormat.equals("U")) {
        		return text.toUpperCase();
        	} else if (sFormat.equals("L")) {
        		return text.toLowerCase();
        	}
        	return text;
        }

		public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            if (text != null) {
            	text = format(text);
                super.replace(offset, length, text, attrs);
                checkLength();
            }
        }

        public void insertString(int offset, String string, AttributeSet attr) throws BadLocationException {
            string = format(string);
            super.insertString(offset, string, attr);
            checkLength();
        }

        public void checkLength() throws BadLocationException {
            int l = this.getLength();
            if (MaxLength!=-1 && l > MaxLength) {
            	super.remove(MaxLength, l - MaxLength);
            }
        }
    }
    
	public class OtsCodeVerifier extends InputVerifier {
		/**
		 * Returns true on both paths, so focus is never held. Its only effect is to rewrite
		 * numeric text with zero-padding: width 4 turns "7" into "0007".
		 */
		public boolean verify(JComponent input) {
			OtsCode f = (OtsCode)input;
			try{
				// Text that is not an int, such as "9999999999" or "A1", fails to parse and is
				// left as typed.
				int n = Integer.parseInt(f.getText());
				NumberFormat nf = NumberFormat.getInstance();
				DecimalFormat df = (DecimalFormat) nf;
				String sPat = "";
				for(int i=0; i<MaxLength; i++){
					sPat = sPat + "0";
				}
				df.applyPattern(sPat);
				String s = df.format(n);
				f.setText(s);
				return true;
			}
			catch(Exception e){
			}
			return true;
		}
	}
	
	class OtsCodeFormatter extends JFormattedTextField.AbstractFormatter {
		private static final long serialVersionUID = 3874713992307433402L;

		/**
		 * Returns the text itself as the value, so leading zeros are kept instead of being parsed
		 * away.
		 */
		public Object stringToValue(String text) throws ParseException {
            return text;
		}

		public String valueToString(Object value) throws ParseException {
            // A null value is shown as empty text.
            return (value != null) ? value.toString() : "";
        }
	}

	public int getMaxLength() {
		return MaxLength;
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

}
