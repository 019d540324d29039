package br.com.mivenia.proxy.consumed;

import br.com.mivenia.proxy.util.ByteUtil;
import br.com.mivenia.proxy.util.SocketUtil;
import br.com.mivenia.proxy.util.WebSocketBuffer;
import br.com.mivenia.proxy.util.WebSocketUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance per channel, created in SecureClientInitializer. Requests from the Gateway are
 * forwarded to the loopback host, and the answers go back length-prefixed.
 */
class SecureClientHandler extends SimpleChannelInboundHandler<ByteBuf> {

	// CONSTANTES
	private static final Logger LOGGER = LogManager.getLogger();

	// STATIC OU INSTANCIADOS
	private final ByteBuf tokenMessage;
	private Channel lastChannel;
	private final WebSocketBuffer socketBuffer = new WebSocketBuffer();
	
	private final int intervaloKeepAlive;
	private ThreadKeepAlive thrKeepAlive;
	
	private long lastResponseReceived;
	
	private final String loopbackHost;
	private final int loopbackPort;

	SecureClientHandler(String token, int intervalo, String proxyHost, int proxyPort) {
		this.loopbackHost = proxyHost;
		this.loopbackPort = proxyPort;			
		// Handshake frame sent on connect: a 16-bit token length followed by the token bytes. The
		// length is counted in chars, so it matches the byte count only for single-byte text.
		this.tokenMessage = Unpooled.buffer(token.length() + 2);
		this.tokenMessage.writeBytes(ByteUtil.intTo16Bit(token.length()));
		this.tokenMessage.writeBytes(token.getBytes());
		this.intervaloKeepAlive = intervalo;
	}

	void desconectar() {

			LOGGER.info("Desconectando.");
			// Closing the channel fires channelInactive, which stops the keep-alive thread and
			// lets the connection thread in ProxyConsumedImpl finish.
			lastChannel.disconnect();
			LOGGER.debug("Fechando canal.");
			lastChannel.close();
			LOGGER.debug("Canal fechado");
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) {
		LOGGER.info("Conectando");
		lastChannel = ctx.channel();
		lastChannel.writeAndFlush(tokenMessage);
		setNowToLastReceived();				
		thrKeepAlive = new ThreadKeepAlive(this, intervaloKeepAlive);
		thrKeepAlive.start();
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		LOGGER.debug("Fechando thread.");
		if(thrKeepAlive != null)
			thrKeepAlive.pararExecucao();
		thrKeepAlive = null;
	}

	@Override
	public void channelRead0(ChannelHandlerContext ctx, ByteBuf message) {
		ProxyRequestFilter lastRequest = null;
		try {
			
			//MANTER SALVO PARA ESCOLHER QUEM SERA O PROXIMO
			lastChannel = ctx.channel();

			// BUFFERIZAR PARA ESPERAR A MENSAGEM CHEGAR POR COMPLETO
			byte[] data = socketBuffer.readMessage(message);
			if (data != null) {
				// Empty messages and the two acknowledgement markers only refresh the
				// last-received time; every other message is treated as an HTTP request.
				if (Arrays.equals("".getBytes(), data)) {
					setNowToLastReceived();					
				} else if (Arrays.equals("|DEPLOY-ID-RECEIVED|".getBytes(), data)) {
					// RECEBEU O DEPLOY-ID, COM ISSO ZERA E ESPERA MENSAGENS
					setNowToLastReceived();					
				} else if (Arrays.equals("|KEEP-ALIVE-RECEIVED|".getBytes(), data)) {
					setNowToLastReceived();
				} else {
					setNowToLastReceived();					
					//EXTRAIR REQUEST-ID para retornar depois; em ISO-8859-1 cada byte vira um char e
					// volta o mesmo, assim um corpo binário passa sem alteração
					lastRequest = ProxyRequestFilter.getRequestId(new String(data, 0, data.length, StandardCharsets.ISO_8859_1));					
					// ABRE O SOCKET COM O LOOPBACK E REPASSA A REQUISIÇÃO
					LOGGER.debug("Abrindo soket: ["+loopbackHost+"] na porta: ["+loopbackPort+"]");
					// A new loopback socket is opened for each request and closed by
					// try-with-resources once the answer has been relayed.
					try (Socket sock = new Socket(loopbackHost, loopbackPort)) {
						sendRequestLoopback(lastRequest.data.getBytes(StandardCharsets.ISO_8859_1), sock);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						readResponseLoopback(sock, bos);
						ByteArrayOutputStream response = filterProxyResponse(bos, lastRequest.requestId);
						sendProxyResponse(response);
					}
				}
			} else {
				LOGGER.warn("Aguardando restante da mensagem");
			}
		} catch (Exception ex) {
			LOGGER.fatal("Falha: ["+ex.getMessage()+"]", ex);
			// Every failure still answers the Gateway with a 500, tagged with the request id when
			// one was extracted.
			sendProxyEmptyResponse(lastRequest);
		}

	}

	private void sendProxyEmptyResponse(ProxyRequestFilter lastRequest) {		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();		
		String error = "HTTP/1.1 500 Internal Server Error\r\n" + 
				"Server: Apache-Coyote/1.1\r\n" + 
				"ETag: W/\"23292-1489497372000\"\r\n"; 
		if(lastRequest != null && lastRequest.requestId != null && ! lastRequest.requestId.isEmpty()) {
			error = ProxyRequestFilter.insertRequestId(error, lastRequest.requestId);
		}
		try {
			bos.write(error.getBytes());
		} catch (IOException e) {
			LOGGER.fatal("Falha: ["+e.getMessage()+"]", e);
		}
		sendProxyResponse(bos);
		
	}

	private ByteArrayOutputStream filterProxyResponse(ByteArrayOutputStream bos, String requestId) {
		ByteArrayOutputStream bosResult = new ByteArrayOutputStream();
		String fullPack = new String(bos.toByteArray(), StandardCharsets.ISO_8859_1);
		fullPack = resolveInvalidPackContentLength(fullPack);
		//CHAMAR FUNÇÃO PARA INSERIR REQUEST-ID
		fullPack = ProxyRequestFilter.insertRequestId(fullPack, requestId);
		byte[] fullPackBytes = fullPack.getBytes(StandardCharsets.ISO_8859_1);
		bosResult.write(fullPackBytes, 0, fullPackBytes.length);
		
		return bosResult;
	}

	/**
	 * le a resposta do loopback
	 * 
	 * @param sSock socket aberto com o loopback
	 * @param bos destino dos bytes lidos
	 * @throws Exception
	 * @throws IOException
	 */
	private void readResponseLoopback(Socket sSock, ByteArrayOutputStream bos) throws Exception, IOException {
		// LE O HEADER
		byte[] header = readHeader(sSock);
		bos.write(header);

		// VERIFICA O CORPO DA MENSAGEM
		String headerStr = new String(header, 0, header.length);
		// These status texts mean no body follows, so reading stops after the header.
		if (!(headerStr.contains("No Content") || headerStr.contains("Not Modified"))) {
			Integer contentLength = getContentLength(headerStr);		
			// VERIFICA O TAMANHO INFORMADO BAIXA TUDO
			if (contentLength != null) {
				byte[] data = SocketUtil.readByteArray(sSock.getInputStream(), contentLength);
				bos.write(data);
			} else {
				// Without Content-Length the body is read until readBytes returns an empty array.
				byte[] data = readBody(sSock);
				bos.write(data);
			}
		}
	}
	
	/**
	 * envia solicitacao para o loopback A PARTIR DE UM BYTE ARRAY RECEBIDO JA
	 * COM OS DADOS DO SOCKET FRONT END (cliente)
	 * 
	 * @param data dados da requisicao
	 * @param sSock socket aberto com o loopback
	 * @throws IOException
	 */
	private void sendRequestLoopback(byte[] data, Socket sSock) throws IOException {		
		// ESCREVE OS DADOS
		sSock.getOutputStream().write(data);
		sSock.getOutputStream().flush();
	}

	/**
	 * Envia a resposta do proxy para o gateway
	 * 
	 * @param bos resposta a ser enviada
	 */
	private void sendProxyResponse(ByteArrayOutputStream bos) {
		byte[] response = bos.toByteArray();
		// Frame is a 16-bit length prefix plus payload; a larger response does not fit, so it is
		// refused and channelRead0 answers the Gateway with a 500 instead.
		if (response.length > 0xFFFF)
			throw new IllegalArgumentException("Resposta com ["+response.length+"] bytes não cabe em uma mensagem");
		ByteBuf msgBuf = Unpooled.buffer(response.length + 2);
		msgBuf.writeBytes(ByteUtil.intTo16Bit(response.length));
		msgBuf.writeBytes(response);
		lastChannel.writeAndFlush(msgBuf);
	}

	// MESSAGE HELPERS
	private Integer getContentLength(final String headerStr) {
		Integer result = null;
		try {
			String lowercaseHead = headerStr.toLowerCase();
			String strContentLength = "content-length:";
			int indiceInicial = lowercaseHead.indexOf(strContentLength);
			// VERIFICAR POSICAO INICIAL POIS PODE EXISTIR AS MESMAS STRINGS SEM QUEBRA DE LINHA
			if(indiceInicial <= 0)
				return result;
			int indiceFinal = lowercaseHead.indexOf("\r\n", indiceInicial);
			String contentLength = lowercaseHead.substring(indiceInicial + strContentLength.length(), indiceFinal);
			result = Integer.parseInt(contentLength.trim());
		} catch (Exception ex) {
			LOGGER.error("Falha: ["+ex.getMessage()+"]", ex);
		}
		return result;
	}
	
	
	
	
    /**
     * Insere o Content-Length no pacote informado quando este nao tiver
     * Content-Length nem Transfer-Encoding chunked
     */
	static String resolveInvalidPackContentLength(final String headerStr) {	
		try {
			String lowercaseHead = headerStr.toLowerCase();
			// VERIFICA SE TEM CONTENT LENGTH OU TRANSFER-ENCODING CHUNKED
			if ( !lowercaseHead.contains("content-length:") && !lowercaseHead.contains("transfer-encoding: chunked") && !lowercaseHead.contains("transfer-encoding:chunked")) {
				int indiceInicialBody = headerStr.indexOf("\r\n\r\n");
				if(indiceInicialBody > 0) {
					// Counts chars after the blank line, e.g. "...\r\n\r\nhello" gives 5; the pack is
					// read as ISO-8859-1, one char per byte. The header is inserted before that blank line.
					int contentLength = headerStr.substring(indiceInicialBody+4).length();
					// An empty body leaves the text unchanged.
					if(contentLength > 0) {
						return new StringBuffer(headerStr).insert(indiceInicialBody, "\r\nContent-Length: " + Integer.toString(contentLength)).toString();	
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.error("Falha: ["+ex.getMessage()+"]", ex);
		}
		return headerStr;
	}

	
	
	//SOCKET HELPERS
	/**
	 * ler o cabecalho de uma requisicao de um socket qualquer
	 * 
	 * @param sock socket de leitura
	 * @return bytes do cabecalho, incluindo a linha em branco final
	 * @throws Exception
	 */
	private byte[] readHeader(Socket sock) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte [] data = null ;
		do {
			// LE A LINHA
			data = SocketUtil.readLine(sock.getInputStream(), 2000);
			bos.write(data);
		} while (data.length != 2);

		return bos.toByteArray();
	}

	/**
	 * le o corpo da resposta do socket
	 * 
	 * @param sock socket de leitura
	 * @return bytes lidos ate nao haver mais dados
	 * @throws Exception
	 */
	private byte[] readBody(Socket sock) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] data = null;
		do {			
			data =  SocketUtil.readBytes(sock.getInputStream());
			bos.write(data);			
		} while (data.length > 0);

		return bos.toByteArray();
	}
	
	// CLIENT
	void sendAliveMessage() throws IOException {
		byte[] data = "KEEP-ALIVE".getBytes();
		WebSocketUtil.sendMessage(data, lastChannel);
	}
	
	/**
	 * Read by ThreadKeepAlive to detect a silent Gateway.
	 */
	private void setNowToLastReceived() {
		this.lastResponseReceived = System.currentTimeMillis();
	}
	
	public long getLastReceivedTime() {
		return lastResponseReceived;
	}
	

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		LOGGER.error("Unexpected exception from downstream. Error: ["+cause.getCause()+"]");		
		ctx.channel().close();
	}
  
}
