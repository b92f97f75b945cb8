/*
 * Generates web page scaffolding from a Swing form by reflection. getValidComponents reads the
 * form's component fields, sorts them into per-kind maps keyed by field name and, through
 * generateBeanFiller, collects code lines that copy values between a bean and the record object.
 * parseComponents turns those maps into absolutely positioned HTML fragments, and the writer
 * methods then emit a bean class, a page and a text file of bean methods. Every step shares the
 * instance's maps, lists, jspgroup, BeanName and ClassTableName, so getValidComponents must run
 * before parseComponents and the writers. Nothing resets these collections between runs.
 */
package wizard;

import com.gps.utility.CFile;
import com.gps.utility.SIU_String;
import com.gps.utility.SIU_Utils;

import controls.GpsPanel;
import controls.OtsTextArea;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;

import engine.Engine;
import engine.EngineField;

import forms.boClienti;
import forms.boFattureLibere;
import forms.boFornitori;
import forms.boGestioneFatture;
import forms.fClienti;
import forms.fFattureLibere;
import forms.fFornitori;
import forms.fGestioneFatture;
import forms.fMain;

import java.awt.Component;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import table.TableData;

public class JspWizard {
	/**
	 * Set by getValidComponents; lowercased it is the page variable holding the bean and part of
	 * the table name. Unchanged it is the output file name, the "frm" form name suffix and the
	 * value of the azione hidden field.
	 */
	String jspgroup = "";
	/*
	 * nome bean del form
	 */
	String BeanName = "";
	/*
	 * classe del table BO che deve "riempire" il bean
	 */
	String ClassTableName = "";
		
	/**
	 * Only stores the form; all scanning and file output happen in generate.
	 */
	public JspWizard(GpsPanel f) {
		form = f;
	}

	GpsPanel form= null;
	/**
	 * Markup fragments, one per component, filled by parseComponents and written in list order by
	 * generaJsp and generaPhp.
	 */
	List<String> sLabels = new ArrayList<String>(); 
	List<String> sButtons = new ArrayList<String>(); 
	List<String> sTexts = new ArrayList<String>(); 
	List<String> sTextAreas = new ArrayList<String>(); 
	List<String> sSelects = new ArrayList<String>(); 
	List<String> sTables = new ArrayList<String>(); 
	List<String> sHiddens = new ArrayList<String>();	
	List<String> sChecks = new ArrayList<String>();	

	/*
	 * una lista con le istruzioni per costruire
	 * l'oggetto "anteprima" da passare alla jsp
	 */
	List<String> sMethodBeanSetterFull = new ArrayList<String>();	
	/**
	 * Lines that set each bean property to an empty default; sMethodBeanSetterFull holds the lines
	 * that copy from the record object instead.
	 */
	List<String> sMethodBeanSetter = new ArrayList<String>();	
	/**
	 * Lines that copy request parameters back into the record object, emitted inside the private
	 * method that generaBeanMethods writes.
	 */
	List<String> sMethodObiectSetter = new ArrayList<String>();
	
	/**
	 * Field name to component maps filled by getValidComponents. Hashtable key order is
	 * unspecified, so fragments within one kind come out in no fixed form order.
	 */
	Hashtable<String, Object> hLabels = new Hashtable<String, Object>(); 
	Hashtable<String, Object> hButtons = new Hashtable<String, Object>(); 
	Hashtable<String, Object> hTexts = new Hashtable<String, Object>(); 
	Hashtable<String, Object> hTextAreas = new Hashtable<String, Object>(); 
	Hashtable<String, Object> hSelects = new Hashtable<String, Object>(); 
	Hashtable<String, Object> hTables = new Hashtable<String, Object>(); 
	Hashtable<String, Object> hHiddens = new Hashtable<String, Object>();
	Hashtable<String, Object> hChecks = new Hashtable<String, Object>();
	Hashtable<String, Object> hRadios = new Hashtable<String, Object>(); 

	/**
	 * Runs the steps in the order their shared state needs: collect, build fragments, then write
	 * the PHP-path bean, page and methods file. Any other form type produces nothing.
	 */
	public void generate() {
		if (form instanceof fGestioneFatture || form instanceof fFattureLibere) {
			getValidComponents(form);
			parseComponents();
			generaBeanPhp();
			generaPhp();
			generaBeanMethodsPhp();
		}
	}

	private void parseComponents() {
		// tutti gli hidden li trasformo in input type=hidden
		for (String key : hHiddens.keySet()) {
			// Invisible components of every kind land here, so a hidden checkbox or combo becomes
			// a plain hidden input. Its value is a page expression calling "get" plus the
			// capitalized key on the bean variable.
			String stcomponent = "<input type=hidden id=\""+key+"\" name=\""+key+"\" value=\""+"<%="+jspgroup.toLowerCase()+".get"+SIU_String.Capitalize(key)+"()%>\">\n";
			sHiddens.add(stcomponent);
		}
		for (String key : hLabels.keySet()) {
			Component component = (Component) hLabels.get(key);
			Rectangle rect = component.getBounds();
			if (rect == null)
				continue;
			// Components with a zero width or height, such as ones never laid out, get no markup.
			if (rect.width == 0 || rect.height == 0)
				continue;
			String stcomponent = "<div class=\"bollabel\" ";
			// getBounds is in the parent's coordinate space, so a label inside a nested panel is
			// placed relative to that panel. Example: bounds x=10, y=20, w=100, h=18 give width
			// 100px, height 18px, left 10px, top 20px.
			stcomponent += "style='position: absolute; width: "+rect.width+"px; "+"height: "+rect.height+"px; "+"left: "+rect.x+"px; "+"top: "+rect.y+"px;'>";
			// Only the "<html>" opening tag is removed; any other tags in the label text pass
			// through. The cast holds because hLabels receives only fields declared as JLabel.
			stcomponent += SIU_Utils.ReplaceString(((JLabel)component).getText(), "<html>","")+"</div>\n";
			sLabels.add(stcomponent);
		}
		for (String key : hTexts.keySet()) {
			Component component = (Component) hTexts.get(key);
			Rectangle rect = component.getBounds();
			if (rect == null)
				continue;
			if (rect.width == 0 || rect.height == 0)
				continue;
			String stcomponent ="<input type=text class=\"boltext\" id=\""+key+"\" name=\""+key+"\" value=\""+"<%="+jspgroup.toLowerCase()+".get"+SIU_String.Capitalize(key)+"()%>\" ";
			stcomponent += " style='position: absolute; width: "+rect.width+"px; "+"height: "+rect.height+"px; "+"left: "+rect.x+"px; "+"top: "+rect.y+"px;' ";
			stcomponent += ">\n";
			sTexts.add(stcomponent);
		}
		for (String key : hSelects.keySet()) {
			Component component = (Component) hSelects.get(key);
			Rectangle rect = component.getBounds();
			if (rect == null)
				continue;
			if (rect.width == 0 || rect.height == 0)
				continue;
			// The values, options and list attributes are left empty; only the default value is
			// bound to the bean getter.
			String stcomponent ="<bol:select classe=\"bolselect\" values=\"\" options=\"\" list=\"\" id=\""+key+"\"\n";
			stcomponent +="\tdefaultValue=\""+"<%="+jspgroup.toLowerCase()+".get"+SIU_String.Capitalize(key)+"()%>\"\n\t";
			stcomponent +="style='position: absolute; ";
			stcomponent += "width: "+rect.width+"px; "+"height: "+rect.height+"px; "+"left: "+rect.x+"px; "+"top: "+rect.y+"px;' ";
			stcomponent += " />\n";
			sSelects.add(stcomponent);
		}
		for (String key : hTextAreas.keySet()) {
			Component component = (Component) hTextAreas.get(key);
			// Position and size come from the object getScrollpane returns, not from the text area
			// itself. The cast holds because only fields declared as controls.OtsTextArea enter
			// this map.
			Rectangle rect = ((OtsTextArea)component).getScrollpane().getBounds();
			if (rect == null)
				continue;
			if (rect.width == 0 || rect.height == 0)
				continue;
			String stcomponent ="<textarea class=\"boltxtarea\" id=\""+key+"\" name=\""+key+"\" ";
			stcomponent += " style='position: absolute; width: "+rect.width+"px; "+"height: "+rect.height+"px; "+"left: "+rect.x+"px; "+"top: "+rect.y+"px;' ";
			stcomponent += ">";
			stcomponent += "<%="+jspgroup.toLowerCase()+".get"+SIU_String.Capitalize(key)+"()%></textarea>\n";
			sTextAreas.add(stcomponent);
		}
		for (String key : hButtons.keySet()) {
			Component component = (Component) hButtons.get(key);
			Rectangle rect = component.getBounds();
			if (rect == null)
				continue;
			if (rect.width == 0 || rect.height == 0)
				continue;
			String stcomponent ="<input type=button class=\"bolbutton\" id=\""+key+"\" name=\""+key+"\" value=\"";
			stcomponent +=((JButton)component).getText();
			stcomponent +="\" style='position: absolute; width: "+rect.width+"px; "+"height: "+rect.height+"px; "+"left: "+rect.x+"px; "+"top: "+rect.y+"px;' ";
			// The handler name matches the cmd<key>_Click functions that generaJsp and generaPhp
			// write for each button.
			stcomponent +="onclick=\"cmd"+key+"_Click();\"";
			stcomponent +=">\n";
			sButtons.add(stcomponent);
		}
		for (String key : hTables.keySet()) {
			Component component = (Component) hTables.get(key);
			Rectangle rect = component.getBounds();
			// For a TableData the bounds come from its sp member instead of the table component.
			if (hTables.get(key) instanceof TableData)
				rect = ((TableData)component).sp.getBounds();
			if (rect == null)
				continue;
			if (rect.width == 0 || rect.height == 0)
				continue;
			// Only the wrapper div follows the form layout. The inner table is a fixed template:
			// width 650px, 10 rows per page, name "l" plus lowercased jspgroup, and one empty
			// column to fill in. Row clicks call the loadSheet function that the page script
			// defines.
			String stcomponent ="<div style='position: absolute; width: "+rect.width+"px; "+"height: "+rect.height+"px; "+"left: "+rect.x+"px; "+"top: "+rect.y+"px;'>\n";

			stcomponent +="<bol:table name=\"l"+jspgroup.toLowerCase()+"\" sort=\"list\" pagesize=\"10\" \n";
			stcomponent +="\texportExcel=\"true\" exportPdf=\"true\" exportTarget=\"_blank\"\n";
			stcomponent +="\ttronclick=\"loadSheet('&{snuIdServizio}');\" style=\"width: 650px;\">\n";
			stcomponent +="\t<bol:column property=\"\" title=\"\"  />\n";
			stcomponent +="</bol:table>\n";
			stcomponent +="</div>\n";
		
			sTables.add(stcomponent);
		}
		for (String key : hChecks.keySet()) {
			Component component = (Component) hChecks.get(key);
			Rectangle rect = component.getBounds();
			if (rect == null)
				continue;
			if (rect.width == 0 || rect.height == 0)
				continue;
			// No checked state is bound, unlike the text and select inputs.
			String stcomponent ="<input type=checkbox class=\"bolcheck\" id=\""+key+"\" name=\""+key+"\"";
			stcomponent += " style='position: absolute; width: "+rect.width+"px; "+"height: "+rect.height+"px; "+"left: "+rect.x+"px; "+"top: "+rect.y+"px;' ";
			stcomponent += ">\n";
			sChecks.add(stcomponent);
		}
	}
	
	/**
	 * Uses the form passed in, not the form field, to choose names and engine and then fill the
	 * maps.
	 */
	private void getValidComponents(GpsPanel form) {

		Field[] fields = null;
		Class cls =null;
		Engine eng =null;
		// Maps each known form subclass to its page group, bean name, class and engine. If none
		// matches, eng stays null and the first call on it below throws. The catch ends the scan,
		// so the maps stay empty.
		if (form instanceof fClienti) { 
			jspgroup = "formClienti"; 
			BeanName = "ClientiBean";
			cls = fClienti.class;
			eng = ((boClienti)((fClienti)form).boLogic).eng;
		}
		else if (form instanceof fFornitori){ 
			jspgroup = "formFornitori"; 
			BeanName = "FornitoriBean";
			cls = fFornitori.class;
			eng = ((boFornitori)((fFornitori)form).boLogic).eng;
		}
		else if (form instanceof fFattureLibere){
			jspgroup = "formFattureLibere"; 
			BeanName = "FattureLibereBean";
			cls = fFattureLibere.class;
			eng = ((boFattureLibere)((fFattureLibere)form).boLogic).eng;
		}
		else if (form instanceof fGestioneFatture){
			jspgroup = "formGestioneFatture"; 
			BeanName = "GestioneFattureBean";
			cls = fGestioneFatture.class;
			eng = ((boGestioneFatture)((fGestioneFatture)form).boLogic).eng;
		}
			
		try {
			// Uses the controls record descriptor when present, else the grid one, dropping the
			// first three characters of its SBO class string. This must happen before the loop
			// because generateBeanFiller reads ClassTableName.
			if (eng.getControlsRecordDescriptor()==null)
				ClassTableName =  eng.getGridRecordDescriptor().getSBOClass().substring(3);
			else
				ClassTableName =  eng.getControlsRecordDescriptor().getSBOClass().substring(3);
		 
			// Only fields declared directly in that class are scanned, not inherited ones. Without
			// setAccessible, Field.get below succeeds only for fields this class may access; an
			// IllegalAccessException ends the whole loop through the catch.
			fields = cls.getDeclaredFields();
		
		for (Field field : fields) {
			Class type = field.getType();
			// Filters on the declared field type name, not the runtime object. A field declared as
			// a JLabel subclass is skipped, while any controls.Ots, combo.Combo or table.Table
			// type passes.
			if (!(type.getName().startsWith("controls.Ots")
					|| type.getName().startsWith("combo.Combo")
					|| type.getName().startsWith("table.Table")
					|| type.getName().equals("javax.swing.JCheckBox")
					|| type.getName().equals("javax.swing.JLabel")
					|| type.getName().equals("javax.swing.JButton")
					|| type.getName().equals("javax.swing.JRadioButton")
					))
				continue;

			Object obj = field.get(cls.cast(form));
			if (obj == null)
				continue;
			Component componente = (Component) obj;
			
			// Visibility is tested first, so invisibility overrides the kind.
			if (componente.isVisible()==false) {
				hHiddens.put(field.getName(), obj);
			} else if (type.getName().equals("javax.swing.JLabel"))
				hLabels.put(field.getName(), obj);
			else if (type.getName().equals("javax.swing.JButton"))
				hButtons.put(field.getName(), obj);
			else if (type.getName().equals("javax.swing.JRadioButton"))
				hRadios.put(field.getName(), obj);
			else if (type.getName().equals("javax.swing.JCheckBox"))
				hChecks.put(field.getName(), obj);
			else if (type.getName().equals("combo.ComboData"))
				hSelects.put(field.getName(), obj);
			else if (type.getName().equals("table.TableData"))
				hTables.put(field.getName(), obj);
			else if (type.getName().equals("controls.OtsTextArea"))
				hTextAreas.put(field.getName(), obj);
			else
				hTexts.put(field.getName(), obj);
			// Runs for each collected component, hidden ones included, so bean copy lines also
			// cover hidden fields.
			generateBeanFiller(eng, field.getName(), obj);
		}
		} catch (Exception e) {
			// Any exception (null engine, illegal access, short class string) stops the scan here.
			// The maps keep what was added so far, and generate still runs the later steps on that
			// partial data.
			fMain.SystemOutPrintln("errore");
		}
	}
	
	/**
	 * Writes a Java bean to a path relative to the working directory. It declares fields first,
	 * then accessors, walking the maps in the same order both times. Labels, buttons, tables and
	 * radios get no property.
	 */
	private void generaBean() {
		CFile fl = new CFile("../GpsAppWeb/WebRoot/classes/bean/"+BeanName+".java", "w");
		String beanContent = "package com.fc.bean;\n\npublic class "+BeanName+" {\n\n";
		fl.Write(beanContent, beanContent.length());
		// generazione delle variabili per la classe bean
		for (String key : hHiddens.keySet()) {
			// Hidden keys with the "chk" prefix are typed boolean, like visible checkboxes; all
			// other hidden keys are String.
			if (key.startsWith("chk")) {
				beanContent ="\tprivate boolean "+key+";\n";
			} else {
				beanContent ="\tprivate String "+key+";\n";
			}
			fl.Write(beanContent, beanContent.length());
		}
		for (String key : hTexts.keySet()) {
			beanContent ="\tprivate String "+key+";\n";
			fl.Write(beanContent, beanContent.length());
		}
		for (String key : hTextAreas.keySet()) {
			beanContent ="\tprivate String "+key+";\n";
			fl.Write(beanContent, beanContent.length());
		}
		for (String key : hSelects.keySet()) {
			beanContent ="\tprivate String "+key+";\n";
			fl.Write(beanContent, beanContent.length());
		}
		for (String key : hChecks.keySet()) {
			beanContent ="\tprivate boolean "+key+";\n";
			fl.Write(beanContent, beanContent.length());
		}
		beanContent ="\n\n";
		fl.Write(beanContent, beanContent.length());
		
		// genero i metodi di get e set della classe bean
		for (String key : hHiddens.keySet()) {
			if (key.startsWith("chk")) {
				generateGetterSetter(fl,key,"boolean");
			} else {
				generateGetterSetter(fl,key,"String");
			}
		}
		for (String key : hTexts.keySet()) {
			generateGetterSetter(fl,key,"String");
		}
		for (String key : hTextAreas.keySet()) {
			generateGetterSetter(fl,key,"String");
		}
		for (String key : hSelects.keySet()) {
			generateGetterSetter(fl,key,"String");
		}
		for (String key : hChecks.keySet()) {
			generateGetterSetter(fl,key, "boolean");
		}
		/* chiudo la classe */
		beanContent ="}";
		fl.Write(beanContent, beanContent.length());		
		fl.flush();
		fl.close();

	}
	/**
	 * PHP counterpart of generaBean writing to a fixed absolute path. PHP properties carry no
	 * type, so every key becomes a plain private $key and the same accessor pair.
	 */
	private void generaBeanPhp() {
		CFile fl = new CFile("D:/www/forms.example/newforms/classes/bean/"+BeanName+".php", "w");
		String beanContent = "<?php\n\nclass "+BeanName+" {\n\n";
		fl.Write(beanContent, beanContent.length());
		// generazione delle variabili per la classe bean
		for (String key : hHiddens.keySet()) {
			if (key.startsWith("chk")) {
				beanContent ="\tprivate $"+key+";\n";
			} else {
				beanContent ="\tprivate $"+key+";\n";
			}
			fl.Write(beanContent, beanContent.length());
		}
		for (String key : hTexts.keySet()) {
			beanContent ="\tprivate $"+key+";\n";
			fl.Write(beanContent, beanContent.length());
		}
		for (String key : hTextAreas.keySet()) {
			beanContent ="\tprivate $"+key+";\n";
			fl.Write(beanContent, beanContent.length());
		}
		for (String key : hSelects.keySet()) {
			beanContent ="\tprivate $"+key+";\n";
			fl.Write(beanContent, beanContent.length());
		}
		for (String key : hChecks.keySet()) {
			beanContent ="\tprivate $"+key+";\n";
			fl.Write(beanContent, beanContent.length());
		}
		beanContent ="\n\n";
		fl.Write(beanContent, beanContent.length());
		
		// genero i metodi di get e set della classe bean
		for (String key : hHiddens.keySet()) {
			if (key.startsWith("chk")) {
				generateGetterSetterPhp(fl,key);
			} else {
				generateGetterSetterPhp(fl,key);
			}
		}
		for (String key : hTexts.keySet()) {
			generateGetterSetterPhp(fl,key);
		}
		for (String key : hTextAreas.keySet()) {
			generateGetterSetterPhp(fl,key);
		}
		for (String key : hSelects.keySet()) {
			generateGetterSetterPhp(fl,key);
		}
		for (String key : hChecks.keySet()) {
			generateGetterSetterPhp(fl,key);
		}
		/* chiudo la classe */
		beanContent ="}";
		fl.Write(beanContent, beanContent.length());		
		fl.flush();
		fl.close();

	}

	/**
	 * Writes a get/set pair whose getter name is "get" plus the capitalized key and whose type is
	 * parameterType. The set method assigns its argument to the field of the same name.
	 */
	private void generateGetterSetter(CFile fl, String key, String parameterType) {
		String beanContent = "\tpublic "+parameterType+" get"+SIU_String.Capitalize(key)+"() {\n"+			
					"\t\treturn this."+key+";\n"+
				"\t}\n\n";	
		fl.Write(beanContent, beanContent.length());
		beanContent = "\tpublic void set"+SIU_String.Capitalize(key)+"("+parameterType+"  "+key+") {\n"+			
				"\t\tthis."+key+" = "+key+";\n"+
		"\t}\n\n";	
		fl.Write(beanContent, beanContent.length());
	}

	/**
	 * Untyped PHP version of generateGetterSetter, reading and writing $this-> plus the key.
	 */
	private void generateGetterSetterPhp(CFile fl, String key) {
		String beanContent = "\tfunction get"+SIU_String.Capitalize(key)+"() {\n"+			
					"\t\treturn $this->"+key+";\n"+
				"\t}\n\n";	
		fl.Write(beanContent, beanContent.length());
		beanContent = "\tfunction set"+SIU_String.Capitalize(key)+"($"+key+") {\n"+			
				"\t\t$this->"+key+" = $"+key+";\n"+
		"\t}\n\n";	
		fl.Write(beanContent, beanContent.length());
	}

	/**
	 * Skips output when no record class name was found. Otherwise it writes three functions,
	 * echoing each piece to standard output. The first returns a bean with empty defaults, the
	 * second returns a bean filled from a record object, and the third copies request parameters
	 * into the record object and returns it.
	 */
	private void generaBeanMethods() {
		if (ClassTableName.equals("")) 
			return;
		// Drops the first character, then cuts to length minus three, which removes the last two
		// characters overall. Example: "xAbcBO" (6) becomes "AbcBO", then "Abc", then "abc". A
		// name shorter than three characters throws here.
		String ctablename = ClassTableName.substring(1).substring(0, ClassTableName.length()-3).toLowerCase();
		CFile fl = new CFile("../GpsAppWeb/WebRoot/"+jspgroup+".txt", "w");
		String jspContent = "\tfunction get"+BeanName+"() {\n\n";
		jspContent += "\t\t"+BeanName+" "+BeanName.toLowerCase()+" = new "+BeanName+"();\n\n"; 
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		for (String row: sMethodBeanSetter) {
			System.out.print(row);
			fl.Write(row, row.length());
		}
		jspContent = "\t\treturn "+BeanName.toLowerCase()+";\n\t}\n\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		
		// The overload that builds the bean from a record object, using the lines in
		// sMethodBeanSetterFull.
		jspContent = "\tfunction get"+BeanName+"("+ClassTableName+" "+ctablename+") {\n\n";
		jspContent += "\t\t"+BeanName+" "+BeanName.toLowerCase()+" = new "+BeanName+"();\n\n"; 
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		for (String row: sMethodBeanSetterFull) {
			System.out.print(row);
			fl.Write(row, row.length());
		}
		jspContent = "\t\treturn "+BeanName.toLowerCase()+";\n\t}\n\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());

		// Its method name is "get" plus the capitalized lowercase record name. It applies
		// sMethodObiectSetter to the record object and returns the same object.
		jspContent = "\tprivate "+ClassTableName+" get"+SIU_String.Capitalize(ctablename)+"("+ClassTableName+" "+ctablename+") {\n\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		for (String row: sMethodObiectSetter) {
			System.out.print(row);
			fl.Write(row, row.length());
		}
		jspContent = "\t\treturn "+ctablename+";\n\t}\n\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		
		fl.flush();
		fl.close();
	}

	
	/**
	 * Emits the same text as generaBeanMethods under the same empty-name rule; only the output
	 * path differs.
	 */
	private void generaBeanMethodsPhp() {
		if (ClassTableName.equals("")) 
			return;
		String ctablename = ClassTableName.substring(1).substring(0, ClassTableName.length()-3).toLowerCase();
		CFile fl = new CFile("D:/www/forms.example/newforms/"+jspgroup+".txt", "w");
		String jspContent = "\tfunction get"+BeanName+"() {\n\n";
		jspContent += "\t\t"+BeanName+" "+BeanName.toLowerCase()+" = new "+BeanName+"();\n\n"; 
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		for (String row: sMethodBeanSetter) {
			System.out.print(row);
			fl.Write(row, row.length());
		}
		jspContent = "\t\treturn "+BeanName.toLowerCase()+";\n\t}\n\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		
		jspContent = "\tfunction get"+BeanName+"("+ClassTableName+" "+ctablename+") {\n\n";
		jspContent += "\t\t"+BeanName+" "+BeanName.toLowerCase()+" = new "+BeanName+"();\n\n"; 
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		for (String row: sMethodBeanSetterFull) {
			System.out.print(row);
			fl.Write(row, row.length());
		}
		jspContent = "\t\treturn "+BeanName.toLowerCase()+";\n\t}\n\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());

		jspContent = "\tprivate "+ClassTableName+" get"+SIU_String.Capitalize(ctablename)+"("+ClassTableName+" "+ctablename+") {\n\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		for (String row: sMethodObiectSetter) {
			System.out.print(row);
			fl.Write(row, row.length());
		}
		jspContent = "\t\treturn "+ctablename+";\n\t}\n\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		
		fl.flush();
		fl.close();
	}

	
	/**
	 * Writes the JSP page: header, client script, then the form with the collected fragments.
	 */
	private void generaJsp() {
		CFile fl = new CFile("../GpsAppWeb/WebRoot/"+jspgroup+".jsp", "w");
		// The generated scriptlet redirects to /invalidaccess.jsp on an invalid session. It then
		// reads the bean from the session attribute named by the lowercased jspgroup, which the
		// hidden and text fragments call getters on.
		String jspContent = "<%@page language=\"java\" contentType=\"text/html\"%>\n"
						+"<%@page import=\"com.gps.server.session.MySession\"%>\n"
						+"<%@page import=\"com.gps.server.session.GlobalSession\"%>\n"
						+"<%@page import=\"com.gps.utility.SIU_HTTP_Param\"%>\n"
						+"<%@page import=\"com.gps.bean."+BeanName+"\"%>\n"
						+"<%@page import=\"com.gps.server.session.Operatore\"%>\n"
						+"<%@page import=\"bo.tAziendeBO\"%>\n"
						+"<%@page import=\"com.gps.bean.PraticaBean\"%>"
						+"<%@ taglib uri=\"/AtenaTagLibrary\" prefix=\"bol\" %>\n"
						+"<%\n"
						+"SIU_HTTP_Param sp = new SIU_HTTP_Param(request, application.getRealPath(\"/\"));\n"
						+"if(!sp.isValidSession()){\n"
						+"	response.sendRedirect(\"/invalidaccess.jsp\");\n"
						+"	return;\n"
						+"}\n"
						+"MySession msession = (MySession)sp.getSession();\n"
						+"String site = msession.getSite();\n"
						+"PraticaBean bolpratica = (PraticaBean) msession.getSession().getAttribute(\"bolpratica\");\n"
						+BeanName+" "+jspgroup.toLowerCase()+" = ("+BeanName+")msession.getSession().getAttribute(\""+jspgroup.toLowerCase()+"\");\n"
						+"Operatore user = msession.getOperatore();\n"
						+"tAziendeBO az = msession.getAzienda();\n"
						+"Integer request_ID = sp.getSafeInteger(\"request_ID\");\n"
						+"%>\n"
						+"<html>\n<head>\n"
						+"<link rel=\"stylesheet\" href=\"bol.css\" type=\"text/css\"></link>\n"
						+"<script type=\"text/javascript\" src=\"js/layers.js\"></script>\n"
						+"<script language=\"JavaScript\">\n\n"
						+"var site=\"<%=site%>\";\n"
						+"var idpratica=\"<%=bolpratica.getPraID()%>\";\n\n";
		fl.Write(jspContent, jspContent.length());
		// One identical loadSheet function is written for each table entry.
		for (String key : hTables.keySet()) {
			jspContent = "function loadSheet(request_ID){\n"
						+"	var frmobj = getRef(\"frm"+jspgroup+"\");\n"
						+"	frmobj.request_ID.value= request_ID;\n"
						+"	frmobj.submit();\n"
						+"	}\n";
			fl.Write(jspContent, jspContent.length());
		}		
		for (String key : hButtons.keySet()) {
			jspContent = "function cmd"+key+"_Click(){\n";

			// Buttons whose name contains "Salva" submit with comando "salva" and the bean's
			// SnuIdServizio as request_ID. A name containing both "Salva" and "Uscita" gets both
			// blocks; a name with neither gets an empty body.
			if (key.indexOf("Salva")>=0) {
				jspContent += "var frmobj = getRef(\"frm"+jspgroup+"\");\n"+ 
				"	frmobj.comando.value=\"salva\";\n"+ 
				"	frmobj.request_ID.value=<%="+jspgroup.toLowerCase()+".getSnuIdServizio()%>;\n"+ 
				"	frmobj.submit();\n";
			}
			// "Uscita" buttons submit with comando "sheet" and the practice id as request_ID.
			if (key.indexOf("Uscita")>=0) {
				jspContent += "var frmobj = getRef(\"frm"+jspgroup+"\");\n"+ 
				"	frmobj.comando.value=\"sheet\";\n"+ 
				"	frmobj.request_ID.value=idpratica;\n"+ 
				"	frmobj.submit();\n";
			}

			jspContent += "}\n\n" ;
			System.out.print(jspContent);
			fl.Write(jspContent, jspContent.length());
		}		
		// The comando field defaults to "sheet", so a submit that sets no command, such as
		// loadSheet, posts with that value.
		jspContent = "</script>\n</head>\n<body>\n<form name=\"frm"+jspgroup+"\" id=\"frm"+jspgroup+"\" action=\"AWaveServlet\" method=\"post\">\n"+
					"<input type=\"hidden\" id=\"site\" name=\"site\" value=\"<%=site%>\">\n"+
					"<input type=\"hidden\" id=\"azione\" name=\"azione\" value=\""+jspgroup+"\">\n"+
					"<input type=\"hidden\" id=\"comando\" name=\"comando\" value=\"sheet\">\n"+
					"<input type=\"hidden\" id=\"request_ID\" name=\"request_ID\" value=\"<%=request_ID%>\">\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		// Hidden inputs go straight into the form, outside the positioned container div.
		for (String row : sHiddens) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		
		// Fixed container offsets; fragment coordinates are relative to this div.
		jspContent = "<div style='position: absolute; width: 650px; left: 85px; top: 10px;' >\n";
		fl.Write(jspContent, jspContent.length());
		// Without z-index, later absolutely positioned elements paint over earlier ones, so this
		// order decides overlaps: buttons end up on top.
		for (String row : sLabels) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sChecks) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sTexts) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sTextAreas) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sSelects) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sTables) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sButtons) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		jspContent = "</div>\n</form>\n</body>\n</html>\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		fl.flush();
		fl.close();
	}
	
	/**
	 * Writes the same script and form body as generaJsp to a PHP path, without the page directives
	 * and session scriptlet.
	 */
	private void generaPhp() {
		CFile fl = new CFile("D:/www/forms.example/newforms/classes/"+jspgroup+".php", "w");
		String jspContent = "<html>\n<head>\n"
						+"<link rel=\"stylesheet\" href=\"bol.css\" type=\"text/css\"></link>\n"
						+"<script type=\"text/javascript\" src=\"js/layers.js\"></script>\n"
						+"<script language=\"JavaScript\">\n\n"
						+"var site=\"<%=site%>\";\n"
						+"var idpratica=\"<%=bolpratica.getPraID()%>\";\n\n";
		fl.Write(jspContent, jspContent.length());
		for (String key : hTables.keySet()) {
			jspContent = "function loadSheet(request_ID){\n"
						+"	var frmobj = getRef(\"frm"+jspgroup+"\");\n"
						+"	frmobj.request_ID.value= request_ID;\n"
						+"	frmobj.submit();\n"
						+"	}\n";
			fl.Write(jspContent, jspContent.length());
		}		
		for (String key : hButtons.keySet()) {
			jspContent = "function cmd"+key+"_Click(){\n";

			if (key.indexOf("Salva")>=0) {
				jspContent += "var frmobj = getRef(\"frm"+jspgroup+"\");\n"+ 
				"	frmobj.comando.value=\"salva\";\n"+ 
				"	frmobj.request_ID.value=<%="+jspgroup.toLowerCase()+".getSnuIdServizio()%>;\n"+ 
				"	frmobj.submit();\n";
			}
			if (key.indexOf("Uscita")>=0) {
				jspContent += "var frmobj = getRef(\"frm"+jspgroup+"\");\n"+ 
				"	frmobj.comando.value=\"sheet\";\n"+ 
				"	frmobj.request_ID.value=idpratica;\n"+ 
				"	frmobj.submit();\n";
			}

			jspContent += "}\n\n" ;
			System.out.print(jspContent);
			fl.Write(jspContent, jspContent.length());
		}		
		jspContent = "</script>\n</head>\n<body>\n<form name=\"frm"+jspgroup+"\" id=\"frm"+jspgroup+"\" action=\"AWaveServlet\" method=\"post\">\n"+
					"<input type=\"hidden\" id=\"site\" name=\"site\" value=\"<%=site%>\">\n"+
					"<input type=\"hidden\" id=\"azione\" name=\"azione\" value=\""+jspgroup+"\">\n"+
					"<input type=\"hidden\" id=\"comando\" name=\"comando\" value=\"sheet\">\n"+
					"<input type=\"hidden\" id=\"request_ID\" name=\"request_ID\" value=\"<%=request_ID%>\">\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		for (String row : sHiddens) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		
		jspContent = "<div style='position: absolute; width: 650px; left: 85px; top: 10px;' >\n";
		fl.Write(jspContent, jspContent.length());
		for (String row : sLabels) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sChecks) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sTexts) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sTextAreas) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sSelects) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sTables) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		for (String row : sButtons) {
			fl.Write(row, row.length());
			System.out.print(row);
		}
		jspContent = "</div>\n</form>\n</body>\n</html>\n";
		System.out.print(jspContent);
		fl.Write(jspContent, jspContent.length());
		fl.flush();
		fl.close();
	}

	
	/*
	 * prepara le istruzioni che travasano i dati tra il bean
	 * e l'oggetto della classe BO
	 */
	private void generateBeanFiller(Engine eng, String beanmethod, Object obj) {
		// Without a record class name no copy lines can be built.
		if (ClassTableName.equals("")) 
			return;
		// Same trimming as generaBeanMethods: first character and last two removed, then
		// lowercased.
		String ctablename = ClassTableName.substring(1).substring(0, ClassTableName.length()-3).toLowerCase();
		
		RecordDescriptorImpl rd = null;
		// Same descriptor choice as getValidComponents, so the field names match the record class
		// named there.
		if (eng.getControlsRecordDescriptor()==null) {
			rd = eng.getGridRecordDescriptor();
		} else {
			rd = eng.getControlsRecordDescriptor();
		}
		
		String classmethod="";
		EngineField efv =null;
		
		// Finds the engine field bound to this component, comparing with equals; the first match
		// wins. A component with no bound engine field gets bean markup but no copy lines.
		for (Object en : rd.hFieldsName.keySet()) {
			EngineField ef = (EngineField)eng.getHFields().get(en);
			if (ef != null && ef.getComponent()!=null) {
				if (ef.getComponent().equals(obj)) {
					efv = ef;
					break;
				}
			}
		}
		
		if (efv!=null) {
			classmethod = efv.getFieldName();
			String correttore = "";
			String emptyValue = "\"\"";
			String parametro = ctablename+".get"+classmethod+"()";
			FieldDescriptor fd = rd.getFieldDescriptor(classmethod);
			// Starts with the integer reader, but a field without a FieldDescriptor adds nothing.
			String tipo = "sp.getSafeInteger(\"";
			if (fd!=null) {
				// Each type chooses the request reader, the empty default and how the record value
				// reaches the String bean. Types other than the five listed return without adding
				// lines.
				if (fd.getSFieldType().equals("java.lang.String")) {
					tipo = "sp.getSafeString(\"";
				}
				else if (fd.getSFieldType().equals("java.lang.Integer")) {
					tipo = "sp.getSafeInteger(\"";
					// The "" + prefix turns the record's Integer into a String for the bean
					// setter.
					correttore = "\"\" + ";
					emptyValue = "\"0\"";
				}
				else if (fd.getSFieldType().equals("java.util.Date")) {
					tipo = "sp.getSafeDate(\"";
					// Dates reach the bean as text through SIU_Date.getDataConBarra, both for the
					// record value and for the default.
					parametro = "new SIU_Date("+ctablename+".get"+classmethod+"()).getDataConBarra()";
					emptyValue = "new SIU_Date().getDataConBarra()";
				}
				else if (fd.getSFieldType().equals("java.math.BigDecimal")) {
					tipo = "sp.getSafeBigDecimal(\"";
					correttore = "\"\" + ";
					// BigDecimal uses the same string prefix, with "0,00" as the empty value.
					emptyValue = "\"0,00\"";
				}
				else if (fd.getSFieldType().equals("java.lang.Boolean")) {
					tipo = "sp.getSafeBoolean(\"";
					// Boolean values are passed through unchanged, with false as the default.
					emptyValue = "false";
				} else
					return;
				
				// genero il codice del riempi bean sul form controller
				String BeanSetter = "\t\t"+BeanName.toLowerCase()+".set"+
						SIU_String.Capitalize(beanmethod)+"("+emptyValue+");\n";
				// Sets the bean property to the empty default chosen above.
				sMethodBeanSetter.add(BeanSetter);

				//genero la setter del bean per farlo "riempire" dall'oggetto
				String beanSetterFull = "\t\t"+BeanName.toLowerCase()+".set"+
				SIU_String.Capitalize(beanmethod)+"("+correttore+parametro+");\n";
				// Copies the record getter into the bean property, with the type's string prefix
				// if any.
				sMethodBeanSetterFull.add(beanSetterFull);

				// genero la setter dell'oggetto per farlo "riempire" dal bean
				String ObiectSetter = "\t\t"+ctablename+".set"+classmethod+"(";
				// For integer record fields ending in "id", case-insensitive, the parameter is
				// read and used only when above zero; otherwise the current value is kept. Example
				// with record "abc", field "ClienteId", key "txtCli":
				// abc.setClienteId(sp.getSafeInteger("txtCli").intValue()>0 ?
				// sp.getSafeInteger("txtCli") : abc.getClienteId()). Other fields use the
				// two-argument reader with the current value as fallback, e.g.
				// abc.setNum(sp.getSafeInteger("txtNum", abc.getNum())).
				if (classmethod.toLowerCase().endsWith("id") && tipo.indexOf("getSafeInteger")>=0)
					ObiectSetter +=	tipo+beanmethod+"\").intValue()>0 ? "+tipo+beanmethod+"\")"+" : "+ctablename+".get"+classmethod+"());\n";
				else
					ObiectSetter +=	tipo+beanmethod+"\", "+ctablename+".get"+classmethod+"()));\n";

				// Also echoes each object setter line through fMain.SystemOutPrintln.
				sMethodObiectSetter.add(ObiectSetter);
				fMain.SystemOutPrintln(ObiectSetter);
			}
		} 
	}
}
