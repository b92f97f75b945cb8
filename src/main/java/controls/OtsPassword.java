/*
 * Password field that remembers the text last set through setText, so isChanged can compare it
 * with what is typed now. It also holds an optional EngineField and reads max length, format and a
 * required flag from a pipe-separated spec.
 */
package controls;

import engine.EngineField;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPasswordField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class OtsPassword extends JPasswordField{
	private static final long serialVersionUID = -3596323954410086485L;
	
	/**
	 * Starts empty, so on a new field any typed character makes isChanged true.
	 */
	String lastText="";
	
	int MaxLength;	
	String sFormat="";
	public boolean IsRequired;
	private Rectangle				defaultBounds;
	private Font					defaultFont;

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
	public OtsPassword(){
		super();
		PasswordDocument pwDoc = new PasswordDocument();
		setDocument(pwDoc);
	}

	EngineField field=null;	
	public EngineField getField()
	{
		return field;
	}
	public void setField(EngineField field){
		this.field=field;
	}

	/**
	 * Built from getPassword, so callers get the typed characters as a String.
	 */
	public String getText(){
		return new String(super.getPassword());
	}

	public void setText(String text){
		// Recorded before the field is updated, so isChanged is false straight after any setText.
		lastText=text;
		super.setText(text);
	}

	public boolean isChanged()
	{
		return (!lastText.equals(getText()));
	}
	/**
	 * Every override here passes straight to PlainDocument, so the document behaves exactly like a
	 * plain one.
	 */
	class PasswordDocument extends PlainDocument
	{
		private static final long 	serialVersionUID 	= -1398308456408011814L;		
		private Rectangle				defaultBounds;
		private Font					defaultFont;

		public void insertString(int offs, String text, AttributeSet attrs)throws BadLocationException
		{
			super.insertString(offs, text, attrs);
		}

		public void remove(int offs, int len) throws BadLocationException {

			super.remove(offs, len);
		}
		
		public void replace(int offset,int length,String text,AttributeSet attrs) throws BadLocationException
		{

			super.replace(offset, length, text, attrs);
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

	public void applyProperties(String value)
	{
		// Null or empty leaves every setting unchanged, including IsRequired.
		if(value==null || value.equals(""))
			return;
		String [] parts = value.split("\\x7c");  // split on '|'


		// Example: "S|20|U|R" gives MaxLength 20, sFormat "U", IsRequired true and a maximum width
		// of 20. When the first part is not "S", MaxLength stays 0 and no maximum size is set. The
		// spec needs at least four parts, since parts[3] is always read.
		MaxLength=0;
		if(parts[0].equals("S")==true){
			MaxLength=Integer.parseInt(parts[1]); 
			sFormat=parts[2];
		}
		IsRequired=(parts[3].equals("R")==true)?true:false;
		if(MaxLength>0)
			super.setMaximumSize(new Dimension(MaxLength,0));
	}	
}
