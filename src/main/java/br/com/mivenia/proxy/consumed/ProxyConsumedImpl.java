/*
 * Keeps one Gateway connection alive through three threads that share this object's fields: the
 * caller of iniciar, a monitor thread and a connection thread. iniciar stores the settings, sets
 * status to STARTED_BUT_NOT_CONNECTED, starts the monitor and a connection thread that builds a
 * Netty TLS client. It then blocks the caller until the connect attempt ends or 15 seconds pass.
 * The connection thread stays alive while the channel is open, and every 5 seconds the monitor
 * calls iniciar again with the stored settings once that thread is gone. parar closes the channel
 * and sets STOPPED, which ends the monitor.
 */
package br.com.mivenia.proxy.consumed;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Classe de acesso ao serviço consumido do proxy, responsável por conectar e receber os
 * chamados dos usuários através do Gateway.
 */
class ProxyConsumedImpl extends ProxyConsumed{

	//CONSTANTES
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Sleep in milliseconds between two checks of the monitor thread.
	 */
	private static final int TEMPO_RECONEXAO = 5000;
	
	//STATIC e INSTANCIADOS
    private Bootstrap bootstrap;
    /**
     * Connect future of the current attempt; closing its channel releases the connection thread
     * waiting on the close future.
     */
    private ChannelFuture sock;
    private Thread thrMonitor = null;
	/**
	 * Non-null and alive while an attempt or an open channel exists; isRunning relies on it, and
	 * the connection thread sets it to null itself once the channel closes.
	 */
	private Thread thrConnection = null;
	private EventLoopGroup group;
    /**
     * The monitor loop runs only while this is not STOPPED, so parar setting it is what ends
     * reconnection.
     */
    private GatewayConnectionStatus status = GatewayConnectionStatus.STOPPED;

    /**
     * @see ProxyConsumed#parar()
     */
    @Override
    public void parar(){
    	try {
	    	if(sock != null){
	    		sock.cancel(true);
	    		Channel channel = sock.channel();
	    		if(channel != null) channel.close();
	    	}
	    
	        // bootstrap is assigned inside the connection thread, so a parar that comes before
	        // that skips this; the group is then shut down in that thread's finally.
	        if (bootstrap != null) {
	            // Shutting down the group ends its event loops; a later iniciar creates a new group.
	            group.shutdownGracefully();
	        }
	        
	        // Sets the interrupt flag, which alone makes isRunning false even while the thread is
	        // still alive.
	        if(thrConnection != null){
	        	thrConnection.interrupt();
	        }
	        
    	} catch (Exception e1) {
    		LOGGER.error("Falha no fechamento da conexao com o Gateway. token: [***] Error: ["+e1.getMessage()+"]");
			e1.printStackTrace();
		}finally{			
			// Runs even when closing failed, so a later iniciar always starts from a STOPPED state
			// with no connection thread.
			bootstrap = null;
			sock=null;
			thrConnection = null;    	
			status = GatewayConnectionStatus.STOPPED;			
		}	
    }

    
	/**
	 * Starts at most one monitor; a call made from within the monitor's own iniciar finds
	 * thrMonitor set and starts nothing, and the monitor clears it on exit so a start after parar
	 * can create a new one.
	 */
	private void verificarAtividade() {
        LOGGER.info("Iniciando a thread de monitoria da conexao com o Gateway.");	
        if(thrMonitor == null){
        	thrMonitor = new Thread(){
        		public void run(){
        			LOGGER.info("Thread de monitoria da conexao com o Gateway aberta.");
    		        	while (!GatewayConnectionStatus.STOPPED.equals(status)) {
    		        		try {
    		        			Thread.sleep(TEMPO_RECONEXAO);
								// Status is checked again after the sleep so a parar issued during
								// the 5 seconds does not trigger a new attempt.
								if( ! isRunning() && ! GatewayConnectionStatus.STOPPED.equals(status)) {
									LOGGER.info("Iniciando por perda de conexao");
									// Runs on the monitor thread, which therefore waits up to 15
									// seconds per attempt before its next check.
									iniciar(gatewayHost, gatewayPort, token, tempoKeepAlive, loopbackHost, loopbackPort);
								} 
								
					        } catch (Exception e) {
					            LOGGER.error("Erro ao habilitar a conexao com o gateway. token: [***] Error: ["+e.getMessage()+"]");
					            e.printStackTrace();
					        }
    		        	}
    		        	thrMonitor = null;	            
        		}
        	};
        	thrMonitor.start();
        }
	}


	private boolean isRunning() {
		return ( this.thrConnection != null  && this.thrConnection.isAlive() && !this.thrConnection.isInterrupted() ); 
	}


	/**
     * @see ProxyConsumed#iniciar(String, int, String, int, String, int)
     */
    @Override
    public void iniciar(String host, int port, String token, int keepAliveInterval, String proxyHost, int proxyPort){
        // Kept in fields so the monitor can repeat the call with the same values.
        gatewayHost = host;
        gatewayPort = port;
        this.token = token;
        this.tempoKeepAlive = keepAliveInterval;
        this.loopbackHost = proxyHost;
        this.loopbackPort = proxyPort;          
        
        LOGGER.info("Iniciando a conexao com o Gateway. "
        		+ "Gateway Host: ["+host+"] "
        		+ "Gateway Port: ["+port+"] "
        		+ "Token: [***] "
        		+ "Tempo KeepAlive: ["+keepAliveInterval+"] "
        		+ "Loopback Host: ["+proxyHost+"] "
        		+ "Loopback Port: ["+proxyPort+"]");
        // While a connection thread is alive and not interrupted, a second call only logs and
        // changes nothing.
        if ( ! isRunning() ){
        	this.status =  GatewayConnectionStatus.STARTED_BUT_NOT_CONNECTED;
        	verificarAtividade();
            
            // The task is marked done either by the timer after 15000 ms or by the connection
            // thread cancelling it once the connect outcome is known; the caller waits for
            // whichever comes first.
            final CustomTask task = new CustomTask();
            Timer timer = new Timer();
            timer.schedule(task, 15000);
            // Each attempt gets its own group, which its connection thread shuts down at the end.
            final EventLoopGroup grupo = group = new NioEventLoopGroup();
            thrConnection = new Thread() {
            	public void run(){
            		try {
            			final SslContext sslCtx = SslContextBuilder.forClient().build();

            	        bootstrap = new Bootstrap();
            	        bootstrap.group(grupo).channel(
            	                NioSocketChannel.class).handler(new SecureClientInitializer(sslCtx, gatewayHost, gatewayPort, token, keepAliveInterval, proxyHost, proxyPort));           	 
            	        bootstrap.remoteAddress(gatewayHost, gatewayPort);     
            	        
            	        sock = bootstrap.connect();
            	        sock.awaitUninterruptibly();
            	        // On failure status stays STARTED_BUT_NOT_CONNECTED.
            	        if(sock.isSuccess()) {
            	        	status = GatewayConnectionStatus.STARTED_AND_CONNECTED;
            	        	LOGGER.info("Conexao com o gateway aberta com sucesso");
            	        } else
            	        	LOGGER.warn("Falha na abertura da conexao com o gateway");
            	        
            	        task.cancel();
            	        // Blocks while the connection lasts, keeping isRunning true; after a
            	        // failed connect the channel is already closed, so it returns at once and
            	        // the monitor retries within about 5 seconds.
            	        sock.channel().closeFuture().awaitUninterruptibly();
            	        thrConnection = null;
            	        
					} catch (Exception e) {						
						// Ends the caller's wait here too, the attempt already failed.
						task.cancel();
						e.printStackTrace();
					}finally{
						grupo.shutdownGracefully();
					}       

            		
            	}
            };
            
			LOGGER.debug("Iniciando thread de conexao com o gateway");
            thrConnection.start();
	                        
            try {
                // Polls every 10 ms; an interrupt only ends the wait early and the method goes on.
                while (!task.isDone()) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // Ends the timer's background thread, whether or not the task ran.
            timer.cancel();  
            
	            	                  
            LOGGER.debug("Resultado da inicialização: ["+status.name()+"]");
            
        } else {
        	LOGGER.warn("Não foi iniciado pois já havia conexão iniciada. Estado atual da conexão: ["+status.name()+"]");
        }

    }

    /**
     * @see ProxyConsumed#getStatus()
     */
    @Override
    public GatewayConnectionStatus getStatus() {
        return status;
    }
    
    /**
     * isDone becomes true through run (timeout) or cancel (connect finished or failed), so the
     * caller's loop ends either way.
     */
    private class CustomTask extends TimerTask{

        private boolean isDone = false;
        public boolean isDone() {
            return this.isDone;
        }
        @Override
        public boolean cancel(){
            isDone = true;
            return super.cancel();
        }
        @Override
        public void run() {
            isDone = true;

        }
        
    }
}
