package engine;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import forms.fMain;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

//Classe contenente le implementazioni degli eventi
//le sue sottoclassi sono i form con il codice specifico
public class EngineEvent {

	//pressione di un tasto in un campo
	public void KeyPressed(String sField,KeyEvent e){

	}

	//abbandono di un campo
	//sField = nome del campo
	public void LostFocus(String sField){

	}

	//conferma edit
	public boolean ConfirmEdit(){
		// Returning false from an override is meant to stop the edit confirmation; the base always
		// accepts.
		return true;
	}

	//conferma add
	public boolean ConfirmAdd(){
		// The base always accepts the add; an override returning false is meant to stop it.
		return true;
	}

	//dialog di errore
	//parametro message, contiene la stringa da visualizzare
	public void ErrorDialog(String message) {				
		// The dialog is parented to fMain.frame and titled from the DIALOG_TITLE resource, so
		// fMain.frame must be set before this runs.
		JOptionPane.showMessageDialog(fMain.frame, message, fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
	}						

	//dialog di allerta
	//parametro message, contiene la stringa da visualizzare
	public void AlertDialog(String message) {				
		JOptionPane.showMessageDialog(fMain.frame, message, fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.WARNING_MESSAGE);
	}						

	//dialog informativo
	//parametro message, contiene la stringa da visualizzare
	public void InfoDialog(String message) {				
		JOptionPane.showMessageDialog(fMain.frame, message, fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.INFORMATION_MESSAGE);
	}						

	//conferma delete
	public boolean ConfirmDelete(){
		// The base always allows the delete.
		return true;
	}

	//comando
	//sCmd = comando
	//hParameters = eventuali parametri
	public void Command(String sCmd, Hashtable hParameters){

	}

	//comando
	//sCmd = comando
	//hParameters = eventuali parametri
	//comp = componente
	public void Command(String sCmd, Hashtable hParameters, Component comp){

	}

	//click su un campo
	//sField = nome del campo
	//count = conteggio delle pressioni
	public void FieldClick(String sField, int count){

	}

	//modifica del modo
	public void ModeModified(char mode){

	}

	//prima di aprire il form
	public void BeforeOpen(){

	}

	//dopo aver aperto il form
	public void AfterOpen(){

	}

	//dopo che la grid è stata ricaricata
	public void AfterGridReFill(){

	}

	//dopo che il form è stato attivato
	public void AfterActivate(){

	}

	//dopo che il form è stato riattivato
	public void AfterReactivate(){

	}

	//prima di chiudere il form
	public void BeforeExit(){
	}

	//prima di caricare
	public void BeforeLoad(){
	}

	//dopo aver caricato
	/*
	 * 
	 * I dati caricati entrano tramite l'oggetto data_loaded
	 * il tipo dipende da quello emesso dal multipleCommand
	 * o dal loadRecordValue.
	 */
	public void AfterLoad(Object data_loaded){
	}


	//dopo aver alimentato le tendine sia nelle anagrafiche sia nelle tabelle
	public void AfterComboLoad(Object data_loaded){
	}

	//dopo aver ricaricato la grid.Data
	public void AfterGridDataLoad(){
	}

	//controllo prima di caricare
	public boolean CheckBeforeLoad(){
		// The base never blocks a load; an override can return false to stop it.
		return true;
	}

	//prima di salvare
	public void BeforeSave(Object data){
	}

	//controllo prima di salvare
	public boolean CheckBeforeSave(){
		// The base never blocks a save; an override can return false to stop it.
		return true;
	}

	//dopo aver salvato
	public void AfterSave(){
	}

	//dopo aver salvato
	public void AfterSave(List rvs){
	}

	//dopo aver salvato
	public void AfterSave(RecordValue rv, RecordDescriptorImpl rdi){
		// This overload falls through to the no-argument AfterSave, so a subclass that overrides
		// only AfterSave() still hears about single-record saves.
		AfterSave();
	}

	//dopo errore salvando
	public void AfterSaveError(CommandResult result){
	}

	//prima di pulire i componenti
	public void BeforeClearComponents(){
	}

	//dopo aver pulito i componenti
	public void AfterClearComponents(){
	}

	//dopo aver riempito i componenti
	public void AfterFillComponents(){
	}

	//prima di annullare la modalita editing
	public void BeforeCancel(){
	}

	//dopo aver annullato la modalita editing
	public void AfterCancel(){
	}

	//prima di editare
	public boolean BeforeEdit(){
		// A false return is meant to keep the form out of edit mode; the base always allows
		// editing.
		return true;
	}

	//dopo aver editato
	public void AfterEdit(){
	}

	//dopo aver nuovo
	public void AfterNew(){
	}

	//prima di cancellazione
	public void BeforeDelete(){		
	}

	//dopo la cancellazione
	public void AfterDelete(){
	}

	//dopo aver chiuso il form
	public void AfterExit(){
	}

	//valore cambiato di un field
	public void ValueChanged(String sField){
	}

	//disattivazione dei campi obbligatori
	public void TurnOffRequired(){
	}

	//dopo aver controllato i campi obbligatori
	public boolean AfterCheckRequired(){
		// The base always passes the required-field check.
		return true;
	}

	//cambiamento della selezione in una grid
	//la selezione può essere singola o multipla
	public void GridSelection(int firstRowIndex, int lastRowIndex){
	}

	//emesso prima del focus lost di un componente
	public boolean BeforeFocusLost(String fieldName, boolean forward){
		// Returning false is meant to keep focus on the field; forward tells the direction focus
		// is moving.
		return true;
	}

	//verifica della data di un campo
	public boolean VerifyDate(String fieldName){
		// The base accepts every date.
		return true;
	}

	//focus su un oggetto
	public void Focus(Object o){
	}

}
