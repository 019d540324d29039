package br.com.mivenia.proxy.consumed;

/**
 * Abstração da classe de acesso ao serviço consumido do proxy, responsável por conectar e receber os
 * chamados dos usuários através do Gateway.
 */
public abstract class ProxyConsumed {

    
    /**
     * Possível estados da conecção com o Gateway.
     */
    public enum GatewayConnectionStatus {
        /**
         * Quando o serviço foi inicializado e está conectado ao Gateway
         */
        STARTED_AND_CONNECTED,

        /**
         * Quando o serviço foi inicializado e não está conectado ao Gateway
         */
        STARTED_BUT_NOT_CONNECTED,

        /**
         * Quando o serviço foi parado
         */
        STOPPED
    }

    // DADOS DO LOOPBACK
    protected String loopbackHost = "localhost";
    /**
     * Default loopback target, overwritten by every call to iniciar; the monitor thread reuses
     * whatever values the last iniciar stored.
     */
    protected int loopbackPort    = 870;

    // DADOS DO GATEWAY
    protected String gatewayHost  = "127.0.0.1";
    protected int gatewayPort     = 8080;

    
    protected String token;
    /**
     * Keep-alive interval in milliseconds; 300000 is five minutes between KEEP-ALIVE messages.
     */
    protected   int    tempoKeepAlive   = 300000;
    
    /**
     * The only instance, created lazily by getInstance; the field is typed as the implementation
     * so the factory always hands back ProxyConsumedImpl.
     */
    private static ProxyConsumedImpl consumed;    
    
    /**
     * Synchronized so two first callers cannot each create an instance; later calls return the
     * same object.
     */
    public static synchronized ProxyConsumed getInstance(){        
        if (consumed == null) {
            consumed = new ProxyConsumedImpl();
        }
        return consumed;
    }    
    
    /**
     * Encerra a conecção com o Gateway e para o serviço, para reiniciar
     * 		precisa invocar o iniciar.
     */
        public abstract void parar();

    /**
     * Incializa o serviço se conectando ao Gateway informado por parâmetro.
     * 
     * @param host Endereço da api Gateway, pode ser informado o IP ou o FQDN
     * @param port Porta de conecção com o Gateway
     * @param token Chave de acesso ao Gateway fornecida pelo mesmo
     * @param keepAliveInterval Tempo em milisegundos entre cada envio de KEEP-ALIVE
     *                          para o Gateway; caso não haja resposta a sessão é
     *                          finalizada e tentadas novas conexões
     * @param proxyHost Endereço para onde serão roteadas as requisições
     * @param proxyPort Porta para comunicação com a API interna
     */
        public abstract void iniciar(String host, int port, String token, int keepAliveInterval, String proxyHost, int proxyPort);

    /**
     * Retorna o status da coneção com o gateway.
     * 
     * @return Status da coneção.
     */
        public abstract GatewayConnectionStatus getStatus();

    
}
