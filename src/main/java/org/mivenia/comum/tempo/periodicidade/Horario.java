/*
 * Treats each clock hour as a period. Start zeroes the minutes, seconds and milliseconds, end sets
 * them to 59:59.000, and the date and hour are left as given. Every description formats the hour
 * and then appends a literal ":00". The long form therefore fits the dd/MM/yyyy HH:mm pattern that
 * getDataNoPeriodo parses back to the hour's start, or to null on failure.
 */
package org.mivenia.comum.tempo.periodicidade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.mivenia.comum.tempo.Periodicidade;

public class Horario
	extends Periodicidade {
	
	public Horario() {
		super(new Integer(1), "Horário"); //$NON-NLS-1$
	} //Horario
	
	//Retorna o início do período
	public Date getInicioPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getInicioPeriodo
	
	//Retorna o final do período
	public Date getFimPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getFimPeriodo
	
	//Retorna a data a partir da descrição longa
	public Date getDataNoPeriodo(String descricao) {
		//Resgata a data
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		try {
			return df.parse(descricao);
		} catch (ParseException ex) {}
		return null;
	} //getDataNoPeriodo
	
	//Retorna a descrição
	public String getDescricao() {
		return "Hora";
	} //getDescricao
	
	//Retorna a descrição longa do período
	public String getDescricaoLonga(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH");
		// Minutes are never formatted, so a time of 14:37 is shown as 14:00, the start of its
		// hour.
		return df.format(data) + ":00";
	} //getDescricaoLonga

	public String getDescricaoMedia(Date data) {
				// The medium and short forms are identical and drop the date, so they name an hour
				// without telling which day it belongs to.
				SimpleDateFormat df = new SimpleDateFormat("HH");
				return df.format(data) + ":00";
	}
	
	public String getDescricaoCurta(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("HH");
		return df.format(data) + ":00";
	} //getDescricaoCurta

	public String getEstiloPadrao() {
		return ESTILO_LONGO;
	}
	
} //Horario
