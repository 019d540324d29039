/*
 * Treats each calendar day as one period. Start and end keep the date and only replace the time
 * with 00:00:00.000 or 23:59:59.000, using a GregorianCalendar in the default time zone.
 * Descriptions narrow from dd/MM/yyyy to dd/MM to dd. getDataNoPeriodo parses the long dd/MM/yyyy
 * form back to midnight of that day and returns null when parsing fails.
 */
package org.mivenia.comum.tempo.periodicidade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.mivenia.comum.tempo.Periodicidade;

public class Diario
	extends Periodicidade {
	
	public Diario() {
		super(new Integer(24), "Diário"); //$NON-NLS-1$
	} //Diario
	
	//Retorna o início do período
	public Date getInicioPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getInicioPeriodo
	
	//Retorna o final do período
	public Date getFimPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getFimPeriodo
	
	//Retorna a data a partir da descrição longa
	public Date getDataNoPeriodo(String descricao) {
		//Resgata a data
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		try {
			// The pattern matches getDescricaoLonga exactly, so the long form round-trips to the
			// period start.
			return df.parse(descricao);
		} catch (ParseException ex) {}
		return null;
	} //getDataNoPeriodo
	
	//Retorna a descrição
	public String getDescricao() {
		return "Dia";
	} //getDescricao
	
	//Retorna a descrição longa do período
	public String getDescricaoLonga(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		return df.format(data);
	} //getDescricaoLonga

	public String getDescricaoMedia(Date data) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM");
				return df.format(data);
	}
	
	public String getDescricaoCurta(Date data) {
		// The short form carries only the day number, so it names a day without its month or year
		// and cannot be parsed back.
		SimpleDateFormat df = new SimpleDateFormat("dd");
		return df.format(data);
	} //getDescricaoCurta

	public String getEstiloPadrao() {
		return ESTILO_LONGO;
	}
	
} //Diario
