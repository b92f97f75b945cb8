package com.gps.utility;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Riga dei pagamenti fornitori smart letta dal JSON di mbservice?cmdtype=pagamentismart.
 */
public class PagamentiSmart
{
	/**
	 * Wrapper types: any field not filled in stays null.
	 */
	public Integer forID;
	public Integer fatID;
	public String forCodice;
	public String forRagioneSociale;
	public String numeroDocumento;
	public Date dataFattura;
	public BigDecimal lordo;
	public BigDecimal dovuto;
	public BigDecimal pagato;
	public BigDecimal pagamento;
	public Boolean escludi;
	public Boolean chiuso;

	public PagamentiSmart()
	{
	}
}
