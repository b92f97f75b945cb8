/*
 * Hosts a LocalSyncronizer panel in an undecorated, application-modal dialog and serves as the
 * entry point callers use for the local table cache. refreshLocal shows the dialog; showing makes
 * the panel start its sync task, and the call blocks until the task's done() hides the dialog
 * again. The remaining methods delegate to the panel's dbu. The list getters clear the matching
 * changed flag after reading, so isChanged* reports whether new data arrived since the last read.
 * The update methods set that flag from dbu's result and reload the matching fSearchDialog table.
 */
package com.fc.client.gpsdblocal;

import bo.BO;
import bo.tClientiBO;
import bo.tFornitoriBO;
import bo.vPianoContiGridBO;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import forms.fSearchDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;

@SuppressWarnings("serial")
public class LocalSyncronizerDialog extends JDialog {
	private static final long serialVersionUID = -8695558155180906239L;
	public LocalSyncronizer syncronizerPanel = null;

	/**
	 * Releases the panel's local database before the window itself.
	 */
	@Override
	public void dispose() {
		if (syncronizerPanel != null) {
			syncronizerPanel.dispose();
		}
		super.dispose();
	}

	/**
	 * Create the dialog.
	 */
	public LocalSyncronizerDialog(String tempdir, String datadir, String dbname,
			Hashtable<Integer, RecordDescriptorImpl> recordDescriptors) {
		setFont(new Font("Tahoma", Font.PLAIN, 12));
		setModal(true);
		// With application modality, setVisible(true) blocks the caller and every other window
		// until the sync hides the dialog.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setUndecorated(true);
		setBounds(100, 100, 350, 200);
		// Tab and Shift-Tab are disabled before the panel is added.
		disableDefaultTraversalManagement();
		getContentPane().setLayout(new BorderLayout());
		// Creating the panel does not start a sync; the first run begins when the dialog is shown.
		syncronizerPanel = new LocalSyncronizer(this, tempdir, datadir, dbname,
				recordDescriptors);
		getContentPane().add(syncronizerPanel, BorderLayout.CENTER);
		setVisible(false);
	}

	
	/**
	 * Takes datadir, company code and record descriptors from fMain through the panel's
	 * single-argument constructor.
	 */
	public LocalSyncronizerDialog() {
		setFont(new Font("Tahoma", Font.PLAIN, 12));
		setModal(true);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setUndecorated(true);
		setBounds(100, 100, 350, 220);
		disableDefaultTraversalManagement();
		getContentPane().setLayout(new BorderLayout());
		syncronizerPanel = new LocalSyncronizer(this);
		getContentPane().add(syncronizerPanel, BorderLayout.CENTER);
		setVisible(false);
	}

	/**
	 * Empty key sets mean Tab and Shift-Tab no longer move focus inside this dialog.
	 */
	public void disableDefaultTraversalManagement() {
		Set newForwardKeys = new HashSet();
		this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				newForwardKeys);
		Set newBackwardKeys = new HashSet();
		this.setFocusTraversalKeys(
				KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newBackwardKeys);
	}

	/*
	 * Chiamata per il refresh della cache
	 */
	public void refreshLocal() {
		// Returns only after the sync task has finished and hidden the dialog.
		this.setVisible(true);
	}

	/*
	 * Chiamata sul singolo cliente per la visualizzazione di un BO
	 */
	public tClientiBO getCliente(Integer cliId) {
		return syncronizerPanel.dbu.getCliente(cliId);
	}

	/*
	 * Chiamata sul singolo fornitore per la visualizzazione di un BO
	 */
	public tFornitoriBO getFornitore(Integer forId) {
		return syncronizerPanel.dbu.getFornitore(forId);
	}

	/*
	 * Chiamata al data model per la visualizzazione nella tabella virtuale
	 */
	public List<RecordValue> getClienti() {
		// The flag is cleared after the list is read, so a later isChangedClienti() is true only
		// if another sync imports clienti.
		List<RecordValue> clienti = syncronizerPanel.dbu.getClienti();
		syncronizerPanel.setChangedClienti(false);
		return clienti;
	}

	/*
	 * Chiamata al data model per la visualizzazione nella tabella virtuale
	 */
	public List<RecordValue> getFornitori() {
		List<RecordValue> fornitori = syncronizerPanel.dbu.getFornitori();
		syncronizerPanel.setChangedFornitori(false);
		return fornitori;
	}

	public List<tFornitoriBO> getFornitori(String qry) {
		return syncronizerPanel.dbu.getFornitori(qry);
	}

	/*
	 * Chiamata al data model per la visualizzazione nella tabella virtuale
	 */
	public List<RecordValue> getPianoconti() {
		List<RecordValue> pianoconti = syncronizerPanel.dbu.getPianiconti();
		syncronizerPanel.setChangedPianoconti(false);
		return pianoconti;
	}

	public boolean isChangedClienti() {
		return syncronizerPanel.isChangedClienti();
	}

	public boolean isChangedFornitori() {
		return syncronizerPanel.isChangedFornitori();
	}

	public boolean isChangedPianoconti() {
		return syncronizerPanel.isChangedPianoconti();
	}

	public void updateCliente(RecordValue rv) {
		// The flag takes the boolean dbu.updateCliente returns, replacing any earlier value, and
		// the "clienti" search table is then reloaded.
		syncronizerPanel.setChangedClienti(syncronizerPanel.dbu
				.updateCliente(rv));
		fSearchDialog.reloadTable("clienti");
	}

	public void updatePianoConti(RecordValue rv) {
		syncronizerPanel.setChangedPianoconti(syncronizerPanel.dbu
				.updatePianoConto(rv));
		fSearchDialog.reloadTable("pianoconti");
	}

	public void updateFornitore(RecordValue rv) {
		syncronizerPanel.setChangedFornitori(syncronizerPanel.dbu
				.updateFornitore(rv));
		fSearchDialog.reloadTable("fornitori");
	}

	public boolean errorsOccurred() {
		// Reflects dbu's erroFound field as it stands at the moment of the call.
		return syncronizerPanel.dbu.erroFound;
	}

	public void boToVo(BO bo, RecordValue rv) {
		syncronizerPanel.dbu.boToVo(bo, rv);
	}

	public Object voToBo(RecordValue rv, Object bo) {
		return syncronizerPanel.dbu.voToBo(rv, bo);
	}

	/**
	 * String.valueOf turns a null argument into the text "null" before quoting.
	 */
	public List<vPianoContiGridBO> findPianoConto(String mastro, String conto, String sottoconto) {
		// single quotes are doubled so the values stay inside the SQL literals
		List<vPianoContiGridBO> result = syncronizerPanel.dbu
				.findPianoConto("pcomastro='" + String.valueOf(mastro).replace("'", "''") + "'"+" and "+ 
				"pcoconto='" + String.valueOf(conto).replace("'", "''") + "'"+" and "+
				"pcosottoconto='" + String.valueOf(sottoconto).replace("'", "''")+"'");
		return result;
	}
	public vPianoContiGridBO getPianoConto(Integer iD) {
		return syncronizerPanel.dbu.getPianoConto(iD);
	}
	
	/**
	 * The three cache methods pass the type and key straight to dbu and return its result
	 * unchanged.
	 */
	public boolean writeToCache(String cachetype, Object cachekey,
			Object cachevalue) {
		return syncronizerPanel.dbu.writeToCache(cachetype, cachekey,
				cachevalue);
	}

	public Object readFromCache(String cachetype, Object cachekey) {
		return syncronizerPanel.dbu.readFromCache(cachetype, cachekey);
	}

	public boolean removeFromCache(String cachetype, Object cachekey) {
		return syncronizerPanel.dbu.removeFromCache(cachetype, cachekey);
	}
}
