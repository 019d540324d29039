/*
 * Treats a Sunday-to-Saturday week as the period. A date's index in arrSemana is its number of
 * days since Sunday; start moves back by that index and end moves forward to Saturday, then the
 * time is set to 00:00:00.000 or 23:59:59.000. The descriptions are built from those two bounds.
 * getDataNoPeriodo reads the first ten characters of the long form, which hold the Sunday, back as
 * a date.
 */
package org.mivenia.comum.tempo.periodicidade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.mivenia.comum.tempo.Periodicidade;

public class Semanal
	extends Periodicidade {
	
	/**
	 * The fixed Sunday-to-Saturday order decides which weekday begins every week; reordering it
	 * shifts both bounds.
	 */
	private int[] arrSemana = new int[7];
	
	public Semanal() {
		super(new Integer(24*7), "Semanal"); //$NON-NLS-1$
		//Ordem de semana para seleção
		arrSemana[0] = Calendar.SUNDAY;
		arrSemana[1] = Calendar.MONDAY;
		arrSemana[2] = Calendar.TUESDAY;
		arrSemana[3] = Calendar.WEDNESDAY;
		arrSemana[4] = Calendar.THURSDAY;
		arrSemana[5] = Calendar.FRIDAY;
		arrSemana[6] = Calendar.SATURDAY;
	} //Semanal
	
	public Date getInicioPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		for (int i = 0; i < arrSemana.length; i++) {
			if (arrSemana[i] == cal.get(Calendar.DAY_OF_WEEK)) {
				// Wednesday is at index 3, so it moves back 3 days to Sunday. Calendar.add on
				// DAY_OF_MONTH rolls across month and year boundaries.
				cal.add(Calendar.DAY_OF_MONTH, -i);
				break;
			}
		}
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getInicioPeriodo
	
	public Date getFimPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		for (int i = 0; i < arrSemana.length; i++) {
			if (arrSemana[i] == cal.get(Calendar.DAY_OF_WEEK)) {
				// Adds 6 - i days, so Wednesday moves forward 3 days to Saturday and a Saturday
				// stays where it is.
				cal.add(Calendar.DAY_OF_MONTH, (arrSemana.length - i - 1));
				break;
			}
		}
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
			// A null string or one shorter than ten characters throws rather than returning null,
			// since only ParseException is caught.
			return df.parse(descricao.substring(0, 10));
		} catch (ParseException ex) {}
		return null;
	} //getDataNoPeriodo
	
	//Retorna a descrição
	public String getDescricao() {
		return "Semana";
	} //getDescricao
	
	//Retorna a descrição longa do período
	public String getDescricaoLonga(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		return df.format(getInicioPeriodo(data)) + " a " + df.format(getFimPeriodo(data));
	} //getDescricaoLonga

	public String getDescricaoMedia(Date data) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM");
				return df.format(getInicioPeriodo(data)) + " a " + df.format(getFimPeriodo(data));
	}
	
	public String getDescricaoCurta(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("dd");
		return df.format(getInicioPeriodo(data)) + "-" + df.format(getFimPeriodo(data));
	} //getDescricaoCurta

	public String getEstiloPadrao() {
		return Periodicidade.ESTILO_LONGO;
	}
	
} //Semanal
