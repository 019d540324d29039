/*
 * Sets up the pipeline of each new channel to the Gateway: TLS first, then the request handler.
 */
package br.com.mivenia.proxy.consumed;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.ssl.SslContext;

public class SecureClientInitializer extends ChannelInitializer<SocketChannel> {
    private final SslContext sslCtx;
    
    private String gatewayHost;
    private int gatewayPort;
    private String token;
    private int intervaloKeepAlive;
    private String loopbackHost;
	private final int loopbackPort;

    public SecureClientInitializer(SslContext sslCtx, String gatewayHost, int gatewayPort, String token, int intervaloKeepAlive, String loopbackHost, int loopbackPort) {
        this.sslCtx = sslCtx;
        this.gatewayHost = gatewayHost;
        this.gatewayPort = gatewayPort;
        this.token = token;
        this.intervaloKeepAlive = intervaloKeepAlive;
        this.loopbackHost = loopbackHost;
        this.loopbackPort = loopbackPort;
    }
    
    @Override
    public void initChannel(SocketChannel ch) throws Exception {    
        ChannelPipeline pipeline = ch.pipeline();
        // TLS is added first, so the next handler reads decrypted bytes; host and port tell the
        // TLS engine which peer it talks to.
        pipeline.addLast(sslCtx.newHandler(ch.alloc(), gatewayHost, gatewayPort));
        // A new handler for each channel, because it keeps per-connection state such as its
        // channel, message buffer and keep-alive thread.
        pipeline.addLast(new SecureClientHandler(token, intervaloKeepAlive, loopbackHost, loopbackPort));
    }

}
