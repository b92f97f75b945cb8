/*
 * An abstract search panel that holds the boSearch logic object set by each subclass. It reports
 * itself busy until that logic has finished loading its data.
 */
package forms;

import controls.GpsPanel;
import controls.OtsHourGlass;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

public abstract class fSearch extends GpsPanel implements HierarchyListener{
	private static final long serialVersionUID = -8136054417258504079L;
	/**
	 * Must be assigned by the subclass constructor before isWorking is called.
	 */
	boSearch boLogic;
	protected OtsHourGlass ourglass=new OtsHourGlass();
	
	/**
	 * imagename is accepted but not used here.
	 */
	public fSearch(fMain parent,String imagename){
		super(parent);
	}
	
	@Override
	public abstract void hierarchyChanged(HierarchyEvent e);
	
	public boolean isWorking(){
		// Busy while a load runs or before any load has finished; it returns false only when
		// dataLoaded is true and dataLoading is false.
		if(boLogic.dataLoading) return true;
		if(!boLogic.dataLoaded) return true;
		return false;
	}
}
