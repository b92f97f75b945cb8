/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Conversione per riflessione tra i bean bo.* e i RecordValue del descrittore il cui sBOClass e'
 * la classe del bean: ogni campo del descrittore e' la proprieta' set<campo>/get<campo> del bean
 * (come in com.fc.client.gpsdblocal.LocalDbutils.voToBo).
 */
package stubs;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;

import data.FieldValue;
import data.RecordValue;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class Entita
{
	public static RecordDescriptorImpl descrittore(Contesto ctx, Class<?> classe) throws Dati.ErroreDati
	{
		RecordDescriptorImpl rd = ctx.descrittori().perClasse(classe.getName());
		if (rd == null)
			throw new Dati.ErroreDati("Nessun record descrive " + classe.getName());
		return rd;
	}

	private static Method metodo(Class<?> c, String nome, int parametri)
	{
		// prima il nome esatto (un bean puo' avere setforID e setforId, due campi)
		for (Method m : c.getMethods())
		{
			if (m.getName().equals(nome) && m.getParameterCount() == parametri)
				return m;
		}
		for (Method m : c.getMethods())
		{
			if (m.getName().equalsIgnoreCase(nome) && m.getParameterCount() == parametri)
				return m;
		}
		return null;
	}

	public static Object aBean(RecordValue rv, RecordDescriptorImpl rd, Class<?> classe) throws Exception
	{
		Object bean = classe.getDeclaredConstructor().newInstance();
		for (Object o : rv.hFields.values())
		{
			FieldValue fv = (FieldValue)o;
			FieldDescriptor fd = rd.getFieldDescriptor(fv.nFieldID);
			if (fd == null)
				continue;
			Method m = metodo(classe, "set" + fd.getSFieldName(), 1);
			if (m == null)
				continue;
			Class<?> tipo = m.getParameterTypes()[0];
			Object v = Dati.perTipo(fv.oFieldValue, tipo.getName());
			if (v == null && tipo.isPrimitive())
				continue;
			if (v != null && !tipo.isPrimitive() && !tipo.isInstance(v))
			{
				Log.scrivi(classe.getName() + "." + m.getName() + "(" + tipo.getName() + "): valore " + v.getClass().getName() + " non assegnabile");
				continue;
			}
			m.invoke(bean, v);
		}
		return bean;
	}

	public static RecordValue daBean(Object bean, RecordDescriptorImpl rd, String operazione) throws Exception
	{
		RecordValue rv = new RecordValue(rd.getNRecordID().intValue(), operazione);
		for (Object o : rd.htFieldsID.keySet())
		{
			Integer id = (Integer)o;
			FieldDescriptor fd = rd.getFieldDescriptor(id);
			Method m = metodo(bean.getClass(), "get" + fd.getSFieldName(), 0);
			if (m == null)
				m = metodo(bean.getClass(), "is" + fd.getSFieldName(), 0);
			if (m == null)
				continue;
			rv.addField(new FieldValue(Dati.perTipo(m.invoke(bean), fd.getSFieldType()), id.intValue()));
		}
		return rv;
	}

	public static List<Object> elenco(Contesto ctx, Class<?> classe, String filtro) throws Exception
	{
		RecordDescriptorImpl rd = descrittore(ctx, classe);
		List<Object> l = new ArrayList<Object>();
		for (RecordValue rv : ctx.dati().elenco(ctx.connessione(), rd, filtro, null, 0, -1))
			l.add(aBean(rv, rd, classe));
		return l;
	}

	public static Object carica(Contesto ctx, Class<?> classe, Object id) throws Exception
	{
		RecordDescriptorImpl rd = descrittore(ctx, classe);
		RecordValue rv = ctx.dati().carica(ctx.connessione(), rd, id);
		return rv == null ? null : aBean(rv, rd, classe);
	}

	/** salva il bean: con id (> 0) modifica quel record, altrimenti ne inserisce uno nuovo; restituisce il bean riletto **/
	public static Object salva(Contesto ctx, Class<?> classe, Integer id, Object bean) throws Exception
	{
		final RecordDescriptorImpl rd = descrittore(ctx, classe);
		boolean modifica = id != null && id.intValue() > 0;
		final RecordValue rv = daBean(bean, rd, modifica ? "E" : "A");
		if (modifica)
		{
			rv.addField(new FieldValue(id, rd.getNFieldIDKey().intValue()));
			if (rd.getNFieldIDVersion() != null)
				rv.hFields.remove(rd.getNFieldIDVersion());
		}
		RecordValue salvato = ctx.transazione((Connection c) -> ctx.dati().salva(c, rv));
		return aBean(salvato, rd, classe);
	}
}
