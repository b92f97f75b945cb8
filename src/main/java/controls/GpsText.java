/*
 * Formatted text field set up from a pipe-separated property string. applyProperties picks either
 * a plain string formatter or a mask formatter, then installs a document that applies upper or
 * lower case and trims input past a maximum length. A verifier installed in the constructor
 * rejects text containing a backslash when focus leaves. Each call to applyProperties replaces
 * both the formatter factory and the document together. Default bounds and font are kept beside
 * the live Swing bounds and font.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;
import javax.swing.text.PlainDocument;

public class GpsText extends OtsField {
	private static final long serialVersionUID = 8573853214883249029L;
	/**
	 * Maximum character count enforced by OtsTextDocument. It is set to -1 when a mask is used,
	 * which turns off trimming in checkLength.
	 */
	int MaxLength;
    /**
     * Holds a case code ("U" or "L"), a single letter tested by isMailAddress and isWebUrl, or a
     * MaskFormatter pattern when it contains #, A or *.
     */
    String sFormat = "";	
    String asciictl ="";
	
	/**
	 * Returning the text-field UI key makes the look and feel paint this formatted field like a
	 * plain JTextField.
	 */
	private static final String uiClassID = "TextFieldUI";
    
	private Rectangle defaultBounds;
	private Font defaultFont;
	
	public String getUIClassID(){
		return uiClassID;
	}

	public GpsText(){
		// Installed at construction, so every instance checks for backslashes before
		// applyProperties has run.
		this.setInputVerifier(new TextVerifier());  
	}
	
	public boolean isMailAddress(){
		if(sFormat!=null && sFormat.equals("M")){
			return true;
		}
		return false;
	}
	
	public boolean isWebUrl(){
		if(sFormat!=null && sFormat.equals("W")){
			return true;
		}
		return false;
	}
	
	@Override
	public void applyProperties(String v) {
    	// Null or empty strings leave the field untouched. OtsCF passes "S|16|U|R", which gives
    	// kind S, 16 characters, upper case and required.
    	if(v != null && !v.equals("")){
    		String[] vv = v.split("\\x7c");
    		char placeholder = '_';
    		if (vv.length >= 5) {
    			placeholder = vv[4].charAt(0);
    		}
    		// Any kind other than "S" is ignored. For "S", a missing field or a non-numeric length
    		// throws to the caller, because these steps sit outside the try block.
    		if(vv[0].equals("S")){
    			MaxLength = Integer.parseInt(vv[1]);
    			sFormat = vv[2];
    			IsRequired = (vv[3].equals("R"));  // se va a pa del carattere =R ritorna vero altrimenti falso
    			
    			if (vv.length > 4) {
	    			if (vv[4].equals("A")) {
	    			}
    			}
	            try {
	            	/* non ci sono mask ma solo formatta il testo a maiuscolo o minuscolo */
	            	if (sFormat.indexOf("#") == -1 && sFormat.indexOf("A") == -1 && sFormat.indexOf("*") == -1) {
	    				setFormatterFactory(new StringFormatterFactory(this));
	            	}
	            	else {	  // con testo da inserire formattato con mask          		
	            		/* il formatMask automaticamente blocca l'inserimento di caratteri se maggiore di questa */
	            		MaxLength = -1;
		           		setFormatterFactory(new DefaultFormatterFactory(
	   	     						new MaskStringFormatter(sFormat, placeholder)));
	        		}
	    			// In the mask case the document receives the mask as sFormat. format() then
	    			// leaves the text unchanged, because only an exact "U" or "L" changes case.
	    			OtsTextDocument df = new OtsTextDocument(MaxLength, sFormat);
	    			this.setDocument(df);                
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
	}
	
    /**
     * Rewrites inserted or replacing text to the configured case, then cuts the content back to
     * MaxLength. Typing or pasting past the limit therefore keeps only the first MaxLength
     * characters.
     */
    class OtsTextDocument extends PlainDocument {
		private static final long serialVersionUID = -3247459127103057971L;
		int MaxLength;
        String sFormat;

        public OtsTextDocument(int MaxLength, String sFormat) {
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
            // A null replacement is ignored entirely, so the selected range is not removed either.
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

        /**
         * Trims from index MaxLength to the end. For example, with MaxLength 5 and 7 characters
         * after an insert, offsets 5 and 6 are removed, even if they held older text pushed right
         * by an insert in the middle.
         */
        public void checkLength() throws BadLocationException {
            int l = this.getLength();
            if (MaxLength!=-1 && l > MaxLength) {
            	super.remove(MaxLength, l - MaxLength);
            }
        }
    }
    
	/**
	 * Uses one DefaultFormatter instance for the default, display and edit roles. Overwrite mode
	 * is off, so typing inserts characters instead of replacing them.
	 */
	public  class StringFormatterFactory extends DefaultFormatterFactory{
	    private static final long serialVersionUID = -6058948408138749957L;
	    StringFormatter stringFormatter;
	    JFormattedTextField oCnt;

	    public StringFormatterFactory(JFormattedTextField o) {
	    	oCnt = o;
	        stringFormatter = new StringFormatter();
	        stringFormatter.setOverwriteMode(false);

	        setDefaultFormatter(stringFormatter);
	        setDisplayFormatter(stringFormatter);
	        setEditFormatter(stringFormatter);
	    }

	    class StringFormatter extends DefaultFormatter {
			private static final long serialVersionUID = -6167339944899752682L;

			public StringFormatter() {
	        }
			
	        public Object stringToValue(String string) throws ParseException {
	            return (super.stringToValue(string));
	        }

	        public String valueToString(Object value) throws ParseException {

	        	String out = super.valueToString(value);
	            return out;
	        }
	    }
	}
	
	/**
	 * Unfilled mask positions show the given placeholder character.
	 */
	class MaskStringFormatter extends MaskFormatter{
		private static final long serialVersionUID = 2633091959070183627L;

		MaskStringFormatter(String s, char placeHolder) throws ParseException{
			super(s);
			setPlaceholderCharacter(placeHolder);
		}
		 public Object stringToValue(String string) throws ParseException {
	            return (super.stringToValue(string));
	     }
		 public String valueToString(Object value) throws ParseException {
	        	String out = super.valueToString(value);
	             return out;
	     }
	}
		
	class TextVerifier extends InputVerifier {
		/**
		 * Validates only while this field holds focus. Otherwise focus is always allowed to move.
		 */
		public boolean shouldYieldFocus(JComponent input) {
	        boolean result = true;
	        if (GpsText.this.hasFocus()){
		    	result = verify(input);
	        }
	        return result;
	    }
	    
		public boolean verify(JComponent input) {
	    	int result = 0; 
	    	JFormattedTextField ftx = (JFormattedTextField)input;
	    	String tmptext = ftx.getText();
    		// Looks for a single backslash character; the Java literal needs it doubled.
    		result = tmptext.indexOf("\\");
	    	if (result != -1) { 
			
				String msg = "Si sta usando un carattere non consentito: \\";
		        // Returning false after the modal dialog keeps focus in the field until the
		        // backslash is removed.
		        JOptionPane.showMessageDialog(getDialogParent(), msg, "ATTENZIONE!!", JOptionPane.ERROR_MESSAGE, null);
	    		return false;
	    	}
			return true;
	    }
	}

	/**
	 * Moves the component and records the same rectangle as its default bounds, whereas
	 * setDefaultBounds only records it.
	 */
	public void Rebounds(Rectangle bounds) {
		super.setBounds(bounds);
		defaultBounds = bounds;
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
	
	@Override
	public float getAlignmentX() {
		return super.getAlignmentX();
	}

	@Override
	public float getAlignmentY() {
		return super.getAlignmentY();
	}


}
