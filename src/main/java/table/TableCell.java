/*
 * Holds one cell's value plus display attributes: colors, alignments, an HTML flag, span data, a
 * scroll-bar flag and a separate reference object. Span data works in two roles: setSpan marks a
 * cell as the start of a span of given size and clears its origin, while setSpanned records on a
 * covered cell the row and column of that start. clone gives a shallow copy sharing the value and
 * reference objects.
 */
package table;

import java.awt.Color;

import javax.swing.SwingConstants;

public class TableCell implements Cloneable{

	private Color BackColor=Color.white;
	private Color ForeColor=Color.black;
	
	private int hAlign=SwingConstants.CENTER;
	private int vAlign=SwingConstants.CENTER;
	
	private boolean IsHTML=false;
	private boolean IsSpan=false;
	private int spanRows=0;
	private int spanColumns=0;
	private int spanOriginRow=-1;
	private int spanOriginColumn=-1;
	private boolean hasScrollBar=false;
	private Object value=null;
	private Object ref=null;
	
	public void setSpan(int rows,int columns){
		spanRows=rows;
		spanColumns=columns;
		spanOriginRow=-1;
		spanOriginColumn=-1;
		IsSpan=true;
	}
	
	public int getSpanRows(){
		return spanRows;
	}
	
	public int getSpanColumns(){
		return spanColumns;
	}	
	
	public boolean isSpan(){
		return IsSpan;
	}
	
	public void setSpanned(int row,int column){
		spanOriginRow=row;
		spanOriginColumn=column;
	}
	
	public boolean isSpanned(){
		// Only true when both origin coordinates have been set by setSpanned.
		if(spanOriginRow==-1 || spanOriginColumn==-1){
			return false;
		}
		return true;
	}
	
	public int getSpanOriginRow(){
		return spanOriginRow;
	}
	
	public int getSpanOriginColumn(){
		return spanOriginColumn;
	}	
	
	public void setBackColor(Color c){
		this.BackColor=c;
	}
	
	public Color getBackColor(){
		return this.BackColor;
	}
	
	public void setHasScrollBar(boolean has){
		hasScrollBar=has;
	}
	
	public boolean getHasScrollbar(){
		return hasScrollBar;
	}
	
	public void setForeColor(Color c){
		this.ForeColor=c;
	}
	
	public Color getForeColor(){
		return this.ForeColor;
	}
	
	public void setHAlign(int align){
		this.hAlign=align;
	}
	
	public int getHAlign(){
		return this.hAlign;
	}
	
	public void setVAlign(int align){
		this.vAlign=align;
	}
	
	public int getVAlign(){
		return this.vAlign;
	}

	public Object getValue(){
		return value;
	}
	
	/**
	 * Setting a value clears the HTML flag; setHTML stores a value and sets it.
	 */
	public void setValue(Object o){
		this.value=o;
		this.IsHTML=false;
	}
	
	public void setHTML(Object o){
		this.value=o;
		this.IsHTML=true;
	}	
	
	public boolean isHTML(){
		return IsHTML;
	}
	
	public Object getRef(){
		return ref;
	}	
	
	public void setRef(Object o){
		this.ref=o;
	}	
	
	public String toString(){
		// A null value shows as an empty string.
		if(value==null){
			return "";
		}else{
			return value.toString();
		}
	}
	
	public Object clone(){
		Object c=null;
		try{
			c=super.clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return c;
	}
}
