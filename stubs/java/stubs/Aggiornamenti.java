/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Effetti di una scrittura oltre ai campi inviati:
 * - dopo una scrittura su tclienti, tfornitori o tpianoconti aggiorna in tconfigurazione
 *   (cfgTipo SYNCRONIZE, LAST_TIME_*) l'ora dell'ultima modifica, che LocalSyncronizer confronta
 *   con quella della sua copia locale;
 * - quando cambia la password di un operatore ne registra la data (opeDataUltimoCambioPw, l'ora del
 *   server al posto di quella del record inviato), da cui il login calcola la scadenza;
 * - dopo una scrittura di un biglietto con serie e numero (aereo, ferroviario, marittimo, varie,
 *   congiunto) il numero diventa l'ultimo utilizzato della serie che lo comprende, se e' oltre
 *   (tseriebiglietti.sbiUltimoUtilizzato, da cui il client propone il numero seguente);
 * - prima della scrittura di un biglietto ferroviario, marittimo o congiunto rifiuta
 *   (TicketAlreadyUsedException) un numero che un altro biglietto dello stesso tipo ha gia', se il
 *   client non chiede di forzarlo (bypassTicketCheck);
 * - all'eliminazione di un servizio gia' fatturato o esportato in contabilita' il servizio resta nella
 *   pratica e perde solo le sue quote (tquoteviaggi): il client ne salva poi gli importi a zero.
 */
package stubs;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Aggiornamenti
{
	/**
	 * prima della modifica di un operatore: se la password inviata e' diversa, la data del cambio
	 * nel record e' quella del server, non quella che il client rimanda col record letto
	 **/
	public static void primaDiAggiornare(Connection c, String tabella, RecordDescriptorImpl rd, Object valoreChiave, RecordValue rv)
	{
		String nuovaPassword = (String)Dati.valoreCampo(rv, rd.getFieldID("opePassword"));
		if (!"toperatori".equals(tabella) || nuovaPassword == null)
			return;
		try (PreparedStatement ps = c.prepareStatement("SELECT 1 FROM toperatori WHERE " + rd.getPrimarykey() + " = ? AND NOT (opePassword <=> ?)"))
		{
			ps.setObject(1, valoreChiave);
			ps.setString(2, nuovaPassword);
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
					rv.addField(new FieldValue(new Date(), rd.getFieldID("opeDataUltimoCambioPw").intValue()));
			}
		}
		catch (SQLException e)
		{
			Log.scrivi("data del cambio password non registrata: " + e.getMessage());
		}
	}

	/** campi serie e numero dei record dei biglietti **/
	private static final String[][] BIGLIETTI = { { "taeSerieBiglietto", "taeNumeroBiglietto" }, { "tfeSerieBiglietto", "tfeNumeroBiglietto" },
		{ "tmaSerieBiglietto", "tmaNumeroBiglietto" }, { "varSerie", "varNumeroBiglietto" }, { "tcoSerie", "tcoNumero" } };

	public static void serieBiglietti(Connection c, RecordDescriptorImpl rd, RecordValue rv) throws SQLException
	{
		for (String[] campi : BIGLIETTI)
		{
			Object serie = Dati.valoreCampo(rv, rd.getFieldID(campi[0]));
			Object numero = Dati.valoreCampo(rv, rd.getFieldID(campi[1]));
			if (serie == null || numero == null)
				continue;
			try (PreparedStatement ps = c.prepareStatement("UPDATE tseriebiglietti SET sbiUltimoUtilizzato = CAST(? AS UNSIGNED) WHERE sbiSerie = ?"
				+ " AND CAST(? AS UNSIGNED) BETWEEN sbiDaNumero AND sbiANumero AND IFNULL(sbiUltimoUtilizzato, 0) < CAST(? AS UNSIGNED)"))
			{
				ps.setString(1, numero.toString());
				ps.setString(2, serie.toString());
				ps.setString(3, numero.toString());
				ps.setString(4, numero.toString());
				ps.executeUpdate();
			}
		}
	}

	/** campi numero dei biglietti ferroviari, marittimi e congiunti, uno per tipo **/
	private static final String[] NUMERI_BIGLIETTO = { "tfeNumeroBiglietto", "tmaNumeroBiglietto", "tcoNumero" };

	public static void numeroBigliettoLibero(Connection c, String tabella, RecordDescriptorImpl rd, RecordValue rv) throws SQLException, TicketAlreadyUsedException
	{
		Integer forza = rd.getFieldID("bypassTicketCheck");
		if (Boolean.TRUE.equals(Dati.valoreCampo(rv, forza)))
		{
			// la richiesta vale per questo salvataggio: il biglietto si salva senza, e i salvataggi seguenti controllano
			rv.getFieldValue(forza).oFieldValue = Boolean.FALSE;
			return;
		}
		for (String campo : NUMERI_BIGLIETTO)
		{
			Object numero = Dati.valoreCampo(rv, rd.getFieldID(campo));
			if (numero == null)
				continue;
			try (PreparedStatement ps = c.prepareStatement("SELECT 1 FROM " + tabella + " WHERE " + campo + " = ? AND NOT (" + rd.getPrimarykey() + " <=> ?)"))
			{
				ps.setString(1, numero.toString());
				ps.setObject(2, Dati.valoreCampo(rv, rd.getNFieldIDKey()));
				try (ResultSet rs = ps.executeQuery())
				{
					if (rs.next())
						throw new TicketAlreadyUsedException("Numero di biglietto " + numero + " gia' utilizzato.");
				}
			}
		}
	}

	/** vero se il servizio (tservizi) e' fatturato o esportato: le sue quote sono eliminate, il servizio resta **/
	public static boolean soloQuoteEliminate(Connection c, String tabella, Object chiave) throws SQLException
	{
		if (!"tservizi".equals(tabella) || Fatture.primo(c, "SELECT 1 FROM tservizi s WHERE s.serID = ? AND (s.fatturato = 1 OR s.esportatoincoge = 1 OR EXISTS (SELECT 1 FROM tfatturecorpo f WHERE f.serID = s.serID))", chiave) == null)
			return false;
		Fatture.esegui(c, "DELETE FROM tquoteviaggi WHERE viaID = ?", chiave);
		return true;
	}

	public static void segnala(Connection c, String tabella)
	{
		String parametro;
		if ("tclienti".equals(tabella))
			parametro = "LAST_TIME_CLIENTI";
		else if ("tfornitori".equals(tabella))
			parametro = "LAST_TIME_FORNITORI";
		else if ("tpianoconti".equals(tabella))
			parametro = "LAST_TIME_PIANOCONTI";
		else
			return;
		try (PreparedStatement ps = c.prepareStatement("UPDATE tconfigurazione SET cfgValore = ? WHERE cfgTipo = 'SYNCRONIZE' AND cfgParametro = ?"))
		{
			ps.setString(1, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			ps.setString(2, parametro);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			Log.scrivi("aggiornamento di " + parametro + " non riuscito: " + e.getMessage());
		}
	}
}
