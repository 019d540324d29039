/*
 * One per connection, started by the handler when the channel becomes active and stopped when it
 * goes inactive; each cycle waits the interval, sends KEEP-ALIVE, waits 30 seconds, then
 * disconnects if nothing arrived in the last 30 seconds, e.g. 300000 ms gives 330-second cycles.
 */
package br.com.mivenia.proxy.consumed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class ThreadKeepAlive extends Thread{
	
	//CONSTANTE
	private static final Logger LOGGER = LogManager.getLogger();
	
	//STATIC OU INSTANCIADOS
	private final SecureClientHandler client;
	private final int intervaloKeepAlive;	
	private boolean emExecucao = true;

	ThreadKeepAlive(SecureClientHandler cliente, int intervaloKeepAlive) {
		this.client = cliente;
		this.intervaloKeepAlive = intervaloKeepAlive;
	}
	
	/**
	 * The flag ends the loop and the interrupt wakes a sleep at once; the caught interruption only
	 * logs before the loop rechecks the flag.
	 */
	void pararExecucao() {
		this.emExecucao = false;
		try {
			interrupt();
		} catch (SecurityException e) {
			LOGGER.error("Erro ao interromper ThreadKeepAlive.");
		}
	}
	

	@Override
	public void run() {
		while(emExecucao){
			try {
				LOGGER.debug("Aguarda intervalo de envio de mensagem.");
				Thread.sleep(intervaloKeepAlive);
				LOGGER.debug("envio de mensagem de KEEP ALIVE.");
				client.sendAliveMessage();
				Thread.sleep(30*1000);
				long agora = System.currentTimeMillis();				
				// 30 SEGUNDOS SEM RECEBER TIMER CHAMAR DESCONECTAR QUE IRA INTERROMPER E RECONECTAR
				if(agora - client.getLastReceivedTime() > 30*1000) client.desconectar();
			} catch (InterruptedException e) {
				LOGGER.warn("ThreadKeepAlive interrompida.");
			} catch (Exception e) {						
				LOGGER.error("Erro: ["+e.getMessage()+"]", e);
			}
		}
		
	}
}
