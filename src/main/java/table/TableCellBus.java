/*
 * Holds one bus-plan cell: type, seat number, tooltip and free, selected and active flags, with
 * text and icon derived from the type. TableBus replaces cells with modified clones, and clone is
 * shallow, so clones share the loaded icons.
 */
package table;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class TableCellBus implements Cloneable{

	private String type="";//S=Seat,P=Service Seat,D=Driver
	private String tooltip=null;
	/**
	 * Each new instance loads its three icons from the classpath.
	 */
	private final Icon iFreeSeat=new ImageIcon(this.getClass().getResource("/imgs/empty.gif"));
	private final Icon iBusySeat=new ImageIcon(this.getClass().getResource("/imgs/account.gif"));
	private final Icon iDriver=new ImageIcon(this.getClass().getResource("/imgs/chauffeur.gif"));
	
	private int Number=0;
	private boolean IsFree=true;
	private boolean IsSelected=false;
	private boolean IsActive=false;
	
	public TableCellBus(){
	}
	
	public String getType(){
		return type;
	}
	
	public void setType(String t){
		this.type=t;
	}
	
	public String getTooltip(){
		return this.tooltip;
	}
	
	public void setTooltip(String t){
		this.tooltip=t;
	}
	
	public Icon getIcon(){
		// A seat shows the empty-seat icon only while free and unselected; taken or selected seats
		// share the other icon.
		if(this.type.equals("S")){
			if(IsFree && !IsSelected){
				return iFreeSeat;
			}else{
				return iBusySeat;
			}
		}else if(this.type.equals("D")){
			return iDriver;
		}else{
			return null;
		}
	}
	
	public int getNumber(){
		return this.Number;
	}
	
	public void setNumber(int n){
		this.Number=n;
	}
	
	public boolean getIsFree(){
		return IsFree;
	}
	
	public void setIsFree(boolean f){
		IsFree=f;
	}
	
	public boolean getIsSelected(){
		return IsSelected;
	}
	
	public void setIsSelected(boolean s){
		IsSelected=s;
	}	
	
	public boolean getIsActive(){
		return IsActive;
	}
	
	public void setIsActive(boolean a){
		IsActive=a;
	}
	
	public String toString(){
		if(this.type.equals("S")){
			return new Integer(Number).toString();
		}else if(this.type.equals("D")){
			return "D";
		}else{
			return "";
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
