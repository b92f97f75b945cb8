/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * /gps/commandmanager e /gps/RP/table: i comandi con codice numerico di communication.Protocol e
 * table.TableProtocol (codici in CONTRACT.md), che rispondono con un CommandResult; un comando di
 * nuovo tipo (sHandler valorizzato) passa a ComandiNuovi.
 */
package stubs;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.util.Vector;

public class ComandiVecchi
{
	public static final int LOAD_RECORD = 1;
	public static final int LOAD_RECORDS = 2;
	public static final int ADD_RECORD = 3;
	public static final int UPDATE_RECORD = 4;
	public static final int DELETE_RECORDS = 5;
	public static final int GRID_PAGE = 6;
	public static final int MULTIPLE_LOAD = 7;
	public static final int MULTIPLE_MANAGE = 8;
	public static final int GET_SESSION = 9;
	public static final int SYNC_SESSION = 10;
	public static final int UPDATE_LOGIN = 11;
	public static final int LOGOUT = 12;
	public static final int HD_SERIAL = 13;
	public static final int KEEP_ALIVE = 14;
	public static final int CONTRACT_DATA = 15;
	public static final int LOAD_MOVIMENTO = 16;
	public static final int LOAD_MOVIMENTO_NUM = 17;
	public static final int LOAD_PREV_MOVIMENTO = 18;
	public static final int LOAD_NEXT_MOVIMENTO = 19;
	public static final int NOTIFICHE = 20;
	public static final int LOAD_NEW_MOVIMENTO = 21;
	public static final int PLANNING_BARCHE = 22;
	public static final int PRINT = 23;

	/** righe di una pagina di loadRecordValues **/
	public static final int PAGINA = 100;

	private Server server;

	public ComandiVecchi(Server server)
	{
		this.server = server;
	}

	public Object esegui(Command cmd)
	{
		if (cmd.sHandler != null)
			return new ComandiNuovi(server).esegui(cmd);
		Log.richiesta("  comando " + cmd.nCommand + " " + cmd.vParameters);
		try (Contesto ctx = new Contesto(server, cmd))
		{
			try
			{
				CommandResult cr = esegui(ctx, cmd.nCommand, cmd.vParameters == null ? new Vector() : cmd.vParameters);
				cr.nCommand = cmd.nCommand;
				return cr;
			}
			catch (Dati.ErroreDati e)
			{
				return Server.errore(cmd.nCommand, e.getMessage(), e);
			}
			catch (Exception e)
			{
				Log.errore("comando " + cmd.nCommand + " " + cmd.vParameters, e);
				return Server.errore(cmd.nCommand, "Errore del server: " + e.getMessage(), e);
			}
		}
	}

	private static Object par(Vector p, int i)
	{
		return p.size() > i ? p.get(i) : null;
	}

	private static int intero(Object o, int predefinito)
	{
		return o instanceof Number ? ((Number)o).intValue() : predefinito;
	}

	/** i RecordValue inviati: un Vector come primo parametro, o i parametri stessi **/
	private static Vector recordInviati(Vector p)
	{
		if (p.size() > 0 && p.get(0) instanceof Vector)
			return (Vector)p.get(0);
		return p;
	}

	private RecordDescriptorImpl descrittore(Object id) throws Dati.ErroreDati
	{
		RecordDescriptorImpl rd = id instanceof Number ? server.getDescrittori().get(((Number)id).intValue()) : null;
		if (rd == null)
			throw new Dati.ErroreDati("Record " + id + " sconosciuto.");
		return rd;
	}

	CommandResult esegui(Contesto ctx, int codice, Vector p) throws Exception
	{
		Dati dati = ctx.dati();
		Vector data = new Vector();
		switch (codice)
		{
			case LOAD_RECORD:
			{
				RecordDescriptorImpl rd = descrittore(par(p, 0));
				RecordValue rv = dati.carica(ctx.connessione(), rd, par(p, 1));
				if (rv == null)
					return Server.errore(codice, "Record non trovato.", null);
				if (Pratiche.isPratica(rd))
					Pratiche.completa(ctx, rd, rv);
				data.add(rv);
				return new CommandResult(1, "", data);
			}
			case LOAD_RECORDS:
			{
				RecordDescriptorImpl rd = descrittore(par(p, 0));
				int pagina = intero(par(p, 1), 0);
				String filtro = Filtri.riscrivi(rd, (String)par(p, 3));
				Vector v = pagina < 0 ? dati.elenco(ctx.connessione(), rd, filtro, (String)par(p, 2), 0, -1)
					: dati.elenco(ctx.connessione(), rd, filtro, (String)par(p, 2), pagina * PAGINA, PAGINA);
				return new CommandResult(1, "", v);
			}
			case ADD_RECORD:
			{
				final RecordValue rv = (RecordValue)(par(p, 0) instanceof RecordValue ? par(p, 0) : recordInviati(p).get(0));
				final RecordDescriptorImpl rd = descrittore(rv.nRecordID);
				if (Pratiche.isPratica(rd))
					Pratiche.numera(ctx.connessione(), rd, rv);
				RecordValue nuovo = ctx.transazione(c -> dati.inserisci(c, rd, rv));
				if (Pratiche.isPratica(rd))
					Pratiche.completa(ctx, rd, nuovo);
				data.add(nuovo);
				return new CommandResult(1, "", data);
			}
			case UPDATE_RECORD:
			case DELETE_RECORDS:
			{
				final Vector rvs = recordInviati(p);
				final int cod = codice;
				Vector salvati = ctx.transazione(c -> {
					Vector v = new Vector();
					for (Object o : rvs)
					{
						RecordValue rv = (RecordValue)o;
						if (cod == DELETE_RECORDS)
							rv.sTipoOperazione = "D";
						else if (!"A".equals(rv.sTipoOperazione) && !"D".equals(rv.sTipoOperazione))
							rv.sTipoOperazione = "E";
						v.add(dati.salva(c, rv));
					}
					return v;
				});
				for (Object o : salvati)
				{
					RecordValue rv = (RecordValue)o;
					if (rv != null && !"D".equals(rv.sTipoOperazione) && Pratiche.isPratica(descrittore(rv.nRecordID)))
						Pratiche.completa(ctx, descrittore(rv.nRecordID), rv);
				}
				return new CommandResult(1, "", salvati);
			}
			case GRID_PAGE:
			{
				RecordDescriptorImpl rd = descrittore(par(p, 0));
				int quanti = intero(par(p, 2), -1);
				int pagina = intero(par(p, 3), -1);
				Vector v = quanti < 0 ? dati.elenco(ctx.connessione(), rd, (String)par(p, 5), (String)par(p, 4), 0, -1)
					: dati.elenco(ctx.connessione(), rd, (String)par(p, 5), (String)par(p, 4), Math.max(pagina, 0) * quanti, quanti);
				return new CommandResult(1, "", v);
			}
			case MULTIPLE_LOAD:
				return new Multipli(ctx).carica((String)par(p, 0), par(p, 1));
			case MULTIPLE_MANAGE:
				return new Multipli(ctx).gestisci((String)par(p, 0), (Vector)par(p, 1));
			case GET_SESSION:
				data.add(server.getSessioni().nuova().id);
				return new CommandResult(1, "", data);
			case SYNC_SESSION:
			{
				// il login e' gia' avvenuto su questo server: la sessione resta quella
				if (ctx.sessione == null)
					return Server.errore(codice, "Sessione non valida.", null);
				data.add(ctx.sessione.id);
				return new CommandResult(1, "", data);
			}
			case UPDATE_LOGIN:
			{
				if (ctx.sessione == null)
					return Server.errore(codice, "Sessione non valida.", null);
				Vector v = (Vector)par(p, 1);
				if (v != null && v.size() > 0 && v.get(0) != null)
					ctx.sessione.anno = Integer.valueOf(v.get(0).toString());
				return new CommandResult(1, "", data);
			}
			case LOGOUT:
				server.getSessioni().chiudi(ctx.comando.sessionID);
				return new CommandResult(1, "", data);
			case HD_SERIAL:
				data.add("STUBS-SERVER");
				return new CommandResult(1, "", data);
			case KEEP_ALIVE:
				return new CommandResult(ctx.sessione != null ? 1 : 0, "", data);
			case NOTIFICHE:
				return new CommandResult(1, "", Notifiche.elenco(ctx));
			case LOAD_MOVIMENTO:
			case LOAD_MOVIMENTO_NUM:
			case LOAD_PREV_MOVIMENTO:
			case LOAD_NEXT_MOVIMENTO:
			case LOAD_NEW_MOVIMENTO:
				return Movimenti.esegui(ctx, codice, p);
			case CONTRACT_DATA:
				// il viaggio (chiave del servizio) ha i suoi dati del contratto (tdaticontratto)
				try (java.sql.PreparedStatement ps = ctx.connessione().prepareStatement("SELECT 1 FROM tdaticontratto WHERE viaID = ?"))
				{
					ps.setObject(1, par(p, 0));
					try (java.sql.ResultSet rs = ps.executeQuery())
					{
						data.add(Boolean.valueOf(rs.next()));
					}
				}
				return new CommandResult(1, "", data);
			case PLANNING_BARCHE:
			case PRINT:
				Log.scrivi("comando " + codice + " non gestito (sostituto semplice): " + p);
				return new CommandResult(1, "", data);
			default:
				Log.scrivi("comando " + codice + " sconosciuto: " + p);
				return Server.errore(codice, "Comando " + codice + " sconosciuto.", null);
		}
	}
}
