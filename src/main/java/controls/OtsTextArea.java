/*
 * A wrapping text area that, when built with no arguments, sits inside its own scroll pane, so
 * callers show the pane and swap its border for highlighting. applyProperties parses a
 * pipe-separated spec and installs a document filter that changes the case of entered text and
 * trims the document to a maximum length. The other constructors leave the scroll pane without a
 * view and line wrap off. Default bounds and font are only stored here for callers to use.
 */
package controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class OtsTextArea extends JTextArea 
{

	private static final long serialVersionUID = 5132055608768767633L;

	int MaxLength;
	String sFormat;
	boolean formatError = false;
	/**
	 * Border the scroll pane had before the first SetLineBorder call; null until then.
	 */
	public Border OriginalBorder = null;
	OtsScrollPane scrollpane = new OtsScrollPane();
	public boolean IsRequired;
	private java.awt.Rectangle defaultBounds;
	private java.awt.Font      defaultFont;

	public OtsTextArea() 
	{
		super();
		scrollpane.setViewportView(this);
		scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		setLineWrap(true);
	}	
	
	public void setBounds( Rectangle r )
	{
		super.setBounds(r);
	}
	
	public void setScrollbar(int scrollbar)
	{
		scrollpane.setVerticalScrollBarPolicy(scrollbar);
	}
	
	public OtsTextArea(int rows, int columns) 
	{
		super(rows, columns);
	}
	
	public OtsTextArea(String text, int rows, int columns) 
	{
		super(text, rows, columns);
	}

	public OtsTextArea(String text) 
	{
		super(text);
	}

	// properties: "S|maxLength|format|R" (format U = upper case, L = lower case)
	public void applyProperties(String v) 
	{
		if ( v==null || v.equals("") ) return;
		// Fields are indexed without a length check, so a spec with fewer than four fields, or a
		// non-numeric length, throws before the try block; any first field other than S is
		// ignored. Example: S|10|U|R gives at most 10 characters, upper case, required.
		String[] vv = v.split("\\x7c");
		if ( vv[0].equals("S") )
		{
			MaxLength = Integer.parseInt(vv[1]);
			sFormat   = vv[2];
			IsRequired = vv[3].equals("R");
			try 
			{
			    AbstractDocument ad = (AbstractDocument) this.getDocument();
			    OtsTextDocumentFilter df= new OtsTextDocumentFilter(MaxLength, sFormat);
			    ad.setDocumentFilter(df);
			} 
			catch (Exception e) 
			{	
				e.printStackTrace();
			}
		}

	}
	
	class OtsTextDocumentFilter extends DocumentFilter
	{
		int MaxLength;
		String sFormat;
		public OtsTextDocumentFilter(int MaxLength, String sFormat)
		{
			super();
			this.MaxLength = MaxLength;
			this.sFormat = sFormat;
		}

		String format(String text)
		{
			if ( sFormat.equals("U") ) return text.toUpperCase();
			if ( sFormat.equals("L") ) return text.toLowerCase();
			return text;
		}

	    @Override
	    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException 
	    {
			// A replace with null text does nothing at all, so the selected range is not removed
			// either.
			if ( text != null )
			{
				text = format( text );
				super.replace(fb, offset, length, text, attrs);
		        Document d = fb.getDocument();
		        int l = d.getLength();
		        // Truncation cuts the document's tail, not the new text: with MaxLength 5 and text
		        // abcde, inserting X at 0 yields Xabcde and then Xabcd. A MaxLength of -1 disables
		        // the limit.
		        if ( MaxLength != -1 && l > MaxLength )
		        	super.remove(fb, MaxLength, l - MaxLength);

			}
	    }

		@Override
		public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
		{
			string = format( string );
	        super.insertString(fb, offset, string, attr);
	        Document d = fb.getDocument();
	        int l = d.getLength();
	        if ( MaxLength != -1 && l > MaxLength )
	        	super.remove(fb, MaxLength, l - MaxLength);
		}
	}

	public OtsScrollPane getScrollpane() {
		return scrollpane;
	}
	
	public void SetLineBorder(Color c)
	{
		if ( OriginalBorder == null )
		{
			OriginalBorder = scrollpane.getBorder();
			if ( OriginalBorder == null )
				OriginalBorder = new EmptyBorder(0, 0, 0, 0);
		}
		scrollpane.setBorder(BorderFactory.createLineBorder(c));
	}
	
	public void SetOriginalBorder()
	{
		if ( OriginalBorder != null ) scrollpane.setBorder(OriginalBorder);
	}

	public void setDefaultBounds(java.awt.Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public java.awt.Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultFont(java.awt.Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public java.awt.Font getDefaultFont() {
		return defaultFont;
	}

}
