/*
 * Runs the ProxyConsumed singleton end to end. Each test starts a GatewayStub with TLS and HTTP
 * ports and a loopback ServerSocket that acts as the internal API, points the proxy at both, and
 * sends HTTP as an outside user to the Gateway's HTTP port. The loopback thread records every
 * request it gets in `recebidas` and answers by method and path. Because every test gets the same
 * proxy instance, the after-each step stops it and closes the loopback and the Gateway. `esperar`
 * polls for connection counts, and the keep-alive tests each take more than thirty seconds.
 */
package br.com.mivenia.proxy.consumed;

import static br.com.mivenia.proxy.consumed.ProxyConsumed.GatewayConnectionStatus.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import br.com.mivenia.proxy.gateway.GatewayStub;

/**
 * O proxy como a aplicação o usa, contra o stand-in do Gateway e uma API interna no loopback.
 */
class ProxyConsumedTest {

	private static final String TOKEN = "token-de-teste";
	private static final String GET = "GET /pagina HTTP/1.1\r\nHost: localhost\r\n\r\n";
	// BYTES COMO O ISO-8859-1 OS LE: O INICIO DE UM PNG, UM TEXTO EM UTF-8 E UM CORPO MAIOR QUE UMA MENSAGEM
	private static final String PNG = "\u0089PNG\r\n\u001a\n";
	/**
	 * The UTF-8 bytes read one char per byte, so "ação" becomes 6 chars, which is why the expected
	 * Content-Length for it is 6.
	 */
	private static final String ACENTOS = new String("ação".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
	/**
	 * 70000 chars, more than 65535, the largest size a 16-bit length can hold.
	 */
	private static final String GRANDE = new String(new char[70000]).replace('\0', 'x');

	private final ProxyConsumed proxy = ProxyConsumed.getInstance();
	/**
	 * Copy-on-write list because the loopback thread adds to it while the test thread reads it.
	 */
	private final List<String> recebidas = new CopyOnWriteArrayList<>();
	private ServerSocket loopback;
	private GatewayStub gateway;

	@BeforeEach
	void iniciarLoopback() throws IOException {
		// Port 0 lets the system pick a free port; the proxy is told it through getLocalPort.
		loopback = new ServerSocket(0);
		new Thread(this::atenderLoopback).start();
	}

	@AfterEach
	void parar() throws IOException {
		proxy.parar();
		loopback.close();
		if (gateway != null) {
			gateway.fechar();
		}
	}

	// API INTERNA: GET RESPONDE SEM CONTENT-LENGTH E FECHA, POST DEVOLVE O CORPO COM CONTENT-LENGTH;
	// O CAMINHO DO GET ESCOLHE O CORPO
	private void atenderLoopback() {
		// Once the after-each step closes the socket, accept throws, the exception is swallowed,
		// and the loop ends on isClosed.
		while (!loopback.isClosed()) {
			try (Socket sock = loopback.accept()) {
				String requisicao = GatewayStub.lerRequisicao(sock.getInputStream());
				recebidas.add(requisicao);
				// The body is whatever follows the blank line; for a GET it is empty.
				String corpo = requisicao.substring(requisicao.indexOf("\r\n\r\n") + 4);
				// A POST gets its body back with a Content-Length; a GET gets an HTTP/1.0 reply
				// with no Content-Length, and the path picks the body.
				String resposta = requisicao.startsWith("POST")
						? "HTTP/1.1 201 Created\r\nContent-Length: " + corpo.length() + "\r\n\r\n" + corpo
						: "HTTP/1.0 200 OK\r\nServer: loopback\r\n\r\n" + (requisicao.startsWith("GET /acentos") ? ACENTOS
								: requisicao.startsWith("GET /grande") ? GRANDE : "pagina");
				// ISO-8859-1 writes one byte per char, so the ACENTOS and PNG bytes go out exactly
				// as received.
				sock.getOutputStream().write(resposta.getBytes(StandardCharsets.ISO_8859_1));
			} catch (IOException e) {
				// LOOPBACK FECHADO
			}
		}
	}

	private void iniciarGateway(int portaTls, int portaHttp) throws Exception {
		gateway = new GatewayStub(portaTls, portaHttp, TOKEN, "stubs/gateway.p12", "segredo");
	}

	private void iniciar(int portaTls, int intervaloKeepAlive) {
		// The keep-alive interval is in milliseconds; the tests use 1000 for one second.
		proxy.iniciar("localhost", portaTls, TOKEN, intervaloKeepAlive, "localhost", loopback.getLocalPort());
	}

	// USUARIO DE FORA, NA PORTA HTTP DO GATEWAY
	private String enviar(String requisicao) throws IOException {
		try (Socket sock = new Socket("localhost", gateway.getPortaHttp())) {
			sock.getOutputStream().write(requisicao.getBytes(StandardCharsets.ISO_8859_1));
			// The "\A" delimiter makes next() return the whole stream, read until the Gateway
			// closes the socket.
			return new Scanner(sock.getInputStream(), "ISO-8859-1").useDelimiter("\\A").next();
		}
	}

	/**
	 * Polls every 100 ms until the limit, then asserts the condition once more so a timeout fails
	 * the test.
	 */
	private static void esperar(BooleanSupplier condicao, int segundos) throws InterruptedException {
		long limite = System.currentTimeMillis() + segundos * 1000L;
		while (!condicao.getAsBoolean() && System.currentTimeMillis() < limite) {
			Thread.sleep(100);
		}
		assertTrue(condicao.getAsBoolean());
	}

	/**
	 * The socket is closed before returning, so the port is free but nothing listens on it.
	 */
	private static int portaLivre() throws IOException {
		try (ServerSocket livre = new ServerSocket(0)) {
			return livre.getLocalPort();
		}
	}

	@Test
	void conectaAoGatewayComOToken() throws Exception {
		iniciarGateway(0, 0);
		long inicio = System.currentTimeMillis();
		iniciar(gateway.getPortaTls(), 60000);
		// iniciar must return within 15 s and already report the connection.
		assertTrue(System.currentTimeMillis() - inicio < 15000);
		assertEquals(STARTED_AND_CONNECTED, proxy.getStatus());
		esperar(() -> gateway.getConexoes() == 1, 5);
	}

	@Test
	void repassaRequisicoesAoLoopbackEDevolveAsRespostas() throws Exception {
		iniciarGateway(0, 0);
		iniciar(gateway.getPortaTls(), 60000);
		// O GATEWAY SO REPASSA DEPOIS DE RECEBER O TOKEN
		esperar(() -> gateway.getConexoes() == 1, 5);

		// The loopback's GET reply has no Content-Length, and the expected reply has
		// "Content-Length: 6" for "pagina" added after the last header.
		assertEquals("HTTP/1.0 200 OK\r\nServer: loopback\r\nContent-Length: 6\r\n\r\npagina", enviar(GET));
		assertEquals("HTTP/1.1 201 Created\r\nContent-Length: 9\r\n\r\nnome=Jose",
				enviar("POST /dados HTTP/1.1\r\nContent-Length: 9\r\n\r\nnome=Jose"));
		assertEquals(GET, recebidas.get(0));
		assertEquals("POST /dados HTTP/1.1\r\nContent-Length: 9\r\n\r\nnome=Jose", recebidas.get(1));

		// OS BYTES PASSAM INTACTOS NOS DOIS SENTIDOS E O CONTENT-LENGTH INSERIDO CONTA BYTES
		assertEquals("HTTP/1.1 201 Created\r\nContent-Length: 8\r\n\r\n" + PNG,
				enviar("POST /imagem HTTP/1.1\r\nContent-Length: 8\r\n\r\n" + PNG));
		assertEquals("HTTP/1.0 200 OK\r\nServer: loopback\r\nContent-Length: 6\r\n\r\n" + ACENTOS,
				enviar("GET /acentos HTTP/1.1\r\n\r\n"));
		// A RESPOSTA QUE NAO CABE EM 16 BITS VIRA UM 500 E A CONEXAO SEGUE INTEIRA
		assertTrue(enviar("GET /grande HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 500 Internal Server Error\r\n"));
		// After the 500 the next request still gets through, so the Gateway connection was kept.
		assertTrue(enviar(GET).endsWith("pagina"));

		loopback.close();
		// With the loopback closed, the reply is a 500 carrying this Server header.
		assertTrue(enviar(GET).startsWith("HTTP/1.1 500 Internal Server Error\r\nServer: Apache-Coyote/1.1\r\n"));
	}

	@Test
	void keepAliveRespondidoMantemAConexao() throws Exception {
		iniciarGateway(0, 0);
		iniciar(gateway.getPortaTls(), 1000);
		// 34 s of one-second keep-alives, more than the 30 s timeout tested below; one connection
		// means no reconnect happened.
		Thread.sleep(34000);
		assertEquals(1, gateway.getConexoes());
		assertEquals(STARTED_AND_CONNECTED, proxy.getStatus());
	}

	@Test
	void keepAliveSemRespostaFechaAConexaoEmTrintaSegundos() throws Exception {
		iniciarGateway(0, 0);
		// The Gateway stops answering keep-alives, so the proxy should drop the connection and
		// reconnect, and the count reaches 2.
		gateway.responderKeepAlive = false;
		long inicio = System.currentTimeMillis();
		iniciar(gateway.getPortaTls(), 1000);
		// O PROXY FECHA EM 1 + 30 s E O MONITOR RECONECTA
		esperar(() -> gateway.getConexoes() == 2, 45);
		// More than 31 s: the first keep-alive at 1 s plus the 30 s wait.
		assertTrue(System.currentTimeMillis() - inicio > 31000);
	}

	@Test
	void reconectaQuandoOGatewayDerrubaAConexao() throws Exception {
		iniciarGateway(0, 0);
		iniciar(gateway.getPortaTls(), 60000);
		esperar(() -> gateway.getConexoes() == 1, 5);

		gateway.fechar();
		// The new Gateway takes the same ports so the reconnecting proxy finds it; up to 16 s are
		// allowed.
		iniciarGateway(gateway.getPortaTls(), gateway.getPortaHttp());
		esperar(() -> gateway.getConexoes() == 1, 16);
		assertTrue(enviar(GET).startsWith("HTTP/1.0 200 OK\r\n"));
	}

	@Test
	void semGatewayNoInicioFicaSemConexaoEConectaQuandoEleSobe() throws Exception {
		// Nothing listens on this port, so the proxy starts without a connection.
		int portaTls = portaLivre();
		iniciar(portaTls, 60000);
		assertEquals(STARTED_BUT_NOT_CONNECTED, proxy.getStatus());

		iniciarGateway(portaTls, 0);
		esperar(() -> gateway.getConexoes() == 1, 16);
		assertEquals(STARTED_AND_CONNECTED, proxy.getStatus());
	}

	@Test
	void pararEncerraSemNovasTentativasEIniciarConectaDeNovo() throws Exception {
		iniciarGateway(0, 0);
		iniciar(gateway.getPortaTls(), 60000);
		esperar(() -> gateway.getConexoes() == 1, 5);

		proxy.parar();
		assertEquals(STOPPED, proxy.getStatus());
		// No new connection in 6 s shows that parar ends the retries; iniciar afterwards must
		// connect again.
		Thread.sleep(6000);
		assertEquals(1, gateway.getConexoes());

		iniciar(gateway.getPortaTls(), 60000);
		assertEquals(STARTED_AND_CONNECTED, proxy.getStatus());
		esperar(() -> gateway.getConexoes() == 2, 5);
		assertTrue(enviar(GET).startsWith("HTTP/1.0 200 OK\r\n"));
	}
}
