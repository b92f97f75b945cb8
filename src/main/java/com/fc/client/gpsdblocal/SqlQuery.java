/*
 * Holds SQLite scripts that rebuild the tclienti, tfornitori, tpianoconti, tcausalicontabili,
 * tregistriiva and tcodiciiva tables, plus a combocache table and two insert triggers on it. Each
 * table script drops its table and then creates it, so running one erases any existing rows. Both
 * statements sit in one string, so whatever runs a script must accept several statements at once.
 * The triggers need combocache to exist first. On every insert they stamp the new row's dateinsert
 * with today's local date and delete rows dated more than seven days back: a row from 8 days ago
 * goes (8 > 7), one from exactly 7 days ago stays.
 */
package com.fc.client.gpsdblocal;

/**
 * The scripts are plain public static fields with no methods, and callers read them directly.
 */
public class SqlQuery {

	/**
	 * Unlike the other scripts, this create has no "if not exists", which changes nothing because
	 * the drop runs first. SQLite does not enforce sizes such as text(5) or real(18,5); they only
	 * set type affinity, so a longer value is stored whole. Because cliid is declared integer
	 * primary key, it aliases the rowid, so inserting it as null assigns the next id, e.g. 1 in an
	 * empty table.
	 */
	public static String sqlqrClienti = "drop table if exists tclienti;" + 
			"create table tclienti(" + 
			"	cliid integer primary key," + 		 
			"	clicodice text(5) null," + 
			"	codiceunivoco text(20) null," + 
			"	filid integer not null," + 
			"	clinome text(50) null," + 
			"	clicognome text(50) null," + 
			"	clilogin text(20) null," + 
			"	clipassword text(50) null," + 
			"	intid integer null," + 
			"	cliragionesociale text(100) null," + 
			"	cliindirizzo text(50) null," + 
			"	clicap text(20) null," + 
			"	clicitta text(50) null," + 
			"	cliprovincia text(2) null," + 
			"	nazid integer(1) null," + 
			"	clipassaporto text(50) null," + 
			"	clicodicefiscale text(16) null," + 
			"	clipartitaiva text(20) null," + 
			"	clitelefono text(25) null," + 
			"	clicellulare text(25) null," + 
			"	clifax text(25) null," + 
			"	cliemail text(50) null," + 
			"	cliinternet text(50) null," + 
			"	clidatanascita date null," + 
			"	ecoid integer null," + 
			"	cpaid integer null," + 
			"	mpaid integer null," + 
			"	ocoid integer null," + 
			"	pcoidcliente integer null," + 
			"	pcoidfornitore integer null," + 
			"	pcoidcosti integer null," + 
			"	pcoidricavi integer null," + 
			"	climassimocredito real(18,5) null," + 
			"	ccoid integer null," + 
			"	clicommissioni integer(1) null," + 
			"	clidicituraec text null," + 
			"	cliclientecommerciale integer(1) null," + 
			"	cligruppofamiliare integer(1) null," + 
			"	clinote text null," + 
			"	pfeid integer null," + 
			"	ageid integer null," + 
			"	rclid integer null," + 
			"	cliidbanca integer null," + 
			"	cliversione integer null," + 
			"	contabilizzato integer(1) default 0 null," + 
			"	splitpayment integer(1) default 0 null," + 
			"	indirizzopec text(96) null," + 
			"	pa integer(1) default 0 null," + 
			"	gestec integer(1) default 0 null, " +  
			"	lastupdate text null);";
	
	
/**
 * Flag columns such as reversecharge are declared integer(1) default 0 null. The 0 applies only
 * when an insert leaves the column out, while an explicit NULL is kept. Mixed-case names like
 * splitPayment still match splitpayment in queries, since SQLite identifiers ignore case.
 */
public static String sqlqrFornitori = "drop table if exists tfornitori;" + 
			"create table if not exists tfornitori(" + 
			"	forid integer primary key," + 
			"	forcodice text(5) null," + 
			"	forragionesociale text(100) null," + 
			"	forpartitaiva text(20) null," + 
			"	forcodicefiscale text(16) null," + 
			"	forindirizzo text(100) null," + 
			"	forcap text(20) null," + 
			"	forcitta text(50) null," + 
			"	forprovincia text(2) null," + 
			"	nazid integer null," + 
			"	cpaid integer null," + 
			"	mpaid integer null," + 
			"	grouphead integer(1) default 0 null," + 
			"	pcoid integer null," + 
			"	pcoidgruppo integer null," + 
			"	pcoidcosti integer null," + 
			"	pcoidricavi integer null," + 
			"	forinternet text(50) null," + 
			"	forcodiceoperativo text(15) null," + 
			"	forabi text(5) null," + 
			"	forcab text(5) null," + 
			"	fordescrizionebanca text(100) null," + 
			"	fornumerocc text(50) null," + 
			"	forcin text(2) null," + 
			"	valid integer null," + 
			"	ocoid integer null," + 
			"	forfatturaautofattura text(1) null," + 
			"	forcommissioniceenaz real(9,2) null," + 
			"	forcommissioniexceeinternaz real(9,2) null," + 
			"	forcommissionilmcee real(9,2) null," + 
			"	forcommissionilmexcee real(9,2) null," + 
			"	forivainclusa integer(1) null," + 
			"	foridbanca integer null," + 
			"	forversione integer null," + 
			"	contabilizzato integer(1) default 0 null," + 
			"	reversecharge integer(1) default 0 null," + 
			"	serviziGenerali integer(1) default 0 null," + 
			"	splitPayment integer(1) default 0 null," + 
			"	codiceunivoco text(20) null," + 
			"	indirizzopec text(96) null," + 
			"	pa integer(1) default 0 null," + 
			"	rifAdmin text(20) null," + 
			"	cassaprevidenziale integer null," + 
			"	ritenutaacconto integer null," + 
			"	tipoRitenuta text(4) null," + 
			"	causPagRritenuta text(2) null," + 
			"	cassaSoggRitenuta integer(1) default 0 null," + 
			"	ivaCassaPrevidenziale integer null," + 
			"	tipoCassaPrevidenziale text(4) null," + 
			"	lastupdate text null );";

	 /**
	  * pcomastro, pcoconto and pcosottoconto are the only required columns here. Other scripts
	  * hold pcoid values (tclienti.pcoidcliente, tfornitori.pcoid, tcausalicontabili.pcoidspd1 to
	  * pcoidspd10) but declare no foreign keys, so SQLite does not check that the referenced row
	  * exists.
	  */
	 public static String sqlqrPianoconti = "drop table if exists tpianoconti;" + 
				"create table if not exists tpianoconti(" + 
				"	pcoid integer primary key," + 
				"	pcomastro text(2) not null," + 
				"	pcoconto text(2) not null," + 
				"	pcosottoconto text(5) not null," + 
				"	pcodescrizione text(100) null," + 
				"	pcosezionebilancio text(2) null," + 
				"	bceiddare integer null," + 
				"	bceidavere integer null," + 
				"	pcoclientefornitore text(2) null," + 
				"	pcoversione integer null, " +  
				"	lastupdate text null, " + 
				"	ecbanca text null" + 
				");";

/**
 * Ten numbered slots each of pcoidspd, pcoidspa and ccntiporigo give a fixed row layout, and an
 * eleventh would need new columns in this script. Unlike tclienti, tfornitori and tpianoconti,
 * this table has no lastupdate column.
 */
public static String sqlqrCausalicontabili = "drop table if exists tcausalicontabili;" + 
				"create table if not exists tcausalicontabili(" + 
				"	ccnid integer primary key," + 
				"	ccncodice text(3) null," + 
				"	ccndescrizione text(60) null," + 
				"	ccntiporegistro text(1) null," + 
				"	rivid integer null," + 
				"	ccntipodocumento text(2) null," + 
				"	pcoidspd1 integer null," + 
				"	pcoidspd2 integer null," + 
				"	pcoidspd3 integer null," + 
				"	pcoidspd4 integer null," + 
				"	pcoidspd5 integer null," + 
				"	pcoidspd6 integer null," + 
				"	pcoidspd7 integer null," + 
				"	pcoidspd8 integer null," + 
				"	pcoidspd9 integer null," + 
				"	pcoidspd10 integer null," + 
				"	pcoidspa1 integer null," + 
				"	pcoidspa2 integer null," + 
				"	pcoidspa3 integer null," + 
				"	pcoidspa4 integer null," + 
				"	pcoidspa5 integer null," + 
				"	pcoidspa6 integer null," + 
				"	pcoidspa7 integer null," + 
				"	pcoidspa8 integer null," + 
				"	pcoidspa9 integer null," + 
				"	pcoidspa10 integer null," + 
				"	ccntiporigo1 text(1) null," + 
				"	ccntiporigo2 text(1) null," + 
				"	ccntiporigo3 text(1) null," + 
				"	ccntiporigo4 text(1) null," + 
				"	ccntiporigo5 text(1) null," + 
				"	ccntiporigo6 text(1) null," + 
				"	ccntiporigo7 text(1) null," + 
				"	ccntiporigo8 text(1) null," + 
				"	ccntiporigo9 text(1) null," + 
				"	ccntiporigo10 text(1) null," + 
				"	ccnsquadraturaiva integer(1) null," + 
				"	ccnsoloiva integer(1) null," + 
				"	ccngestionescadenziario text(2) null," + 
				"	ccnaperturachiusuraconti text(2) null," + 
				"	ccnversione integer null" + 
				");";

	 /**
	  * The key is riv_id, while rivid is an ordinary not-null column. With no unique constraint,
	  * the same rivid can appear in several rows, for instance once per rivanno and filid. The
	  * datetime columns get numeric affinity in SQLite.
	  */
	 public static String sqlqrRegistriiva = "drop table if exists tregistriiva;" + 
				"create table if not exists tregistriiva(" + 
				"	riv_id integer primary key," + 
				"	rivid integer not null," + 
				"	filid integer not null," + 
				"	rivanno integer not null," + 
				"	rivtipo text(1) null," + 
				"	rivnumero text(2) null," + 
				"	rivsezione text(1) null," + 
				"	rivdescrizione text(20) null," + 
				"	rivultimoprotocollo integer null," + 
				"	rivdataultimoprotocollo datetime null," + 
				"	rivultimobollato integer null," + 
				"	rivdatabollato datetime null," + 
				"	riv74ter integer(1) null," + 
				"	rivversione integer null" + 
				");";
	 
	 /**
	  * civaliquota and civindeducibilita are real, so they are stored as floating point despite
	  * the (9,2), and values such as 0.1 are not held exactly. ritenuta, cassanazprev and bollo
	  * take 0 when an insert omits them.
	  */
	 public static String sqlqrCodiciiva = "drop table if exists tcodiciiva;" + 
				"create table if not exists tcodiciiva(" + 
				"	civid integer primary key," + 
				"	civcodice text(10) null," + 
				"	civnatura text(5) null," + 
				"	civdescrizione text(100) null," + 
				"	civaliquota real(9,2) null," + 
				"	civindeducibilita real(9,2) null," + 
				"	civcee integer null," + 
				"	civindiceiva74 integer(1) null," + 
				"	civversione integer null," + 
				"	ritenuta integer(1) default 0 null," + 
				"	cassanazprev integer(1) default 0 null," + 
				"	bollo integer(1) default 0 null" + 
				");";
	 
	 //BLOB column then STRICT then NOT NULL, if STRICT this need column type be present
	 public static String sqlqrComboCache = "drop table if exists combocache;" +
				"create table if not exists combocache(" + 
				"    cacheid integer primary key," + 
				"    cachetype text not null," + 
				"    cachekey text not null," + 
				"    cachevalueclass text not null,"+ 
				"    cachevalue blob not null," +
				"    dateinsert text null" + 
				") STRICT;";
	 
	 //sqlqrComboCache must be already created separately
	 public static String sqlqrComboTrigger = "CREATE TRIGGER update_combocache_dateinsert AFTER INSERT ON combocache BEGIN "+
				"UPDATE combocache SET dateinsert = strftime('%Y-%m-%d', 'now', 'localtime') " +
				"WHERE cacheid = last_insert_rowid();"+
				"END;";
	 
	//sqlqrComboCache must be already created separately
	 public static String sqlqrComboTriggerDel = "CREATE TRIGGER delete_combocache_older AFTER INSERT ON combocache BEGIN "+
				"delete from combocache where JULIANDAY(strftime('%Y-%m-%d', 'now', 'localtime')) - JULIANDAY(dateinsert) > 7;"+
				"END;";
}
