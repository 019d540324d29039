/*
 * STAND-IN DO GATEWAY. O Gateway real é um servidor externo que não pode ser obtido aqui; esta
 * classe faz o seu papel para os testes, o exemplo e o README. Só JDK, roda também como
 *     java stubs/br/com/mivenia/proxy/gateway/GatewayStub.java portaTls portaHttp token keystore senha
 *
 * Porta TLS: recebe o proxy. A primeira mensagem é o token (16 bits de tamanho, o byte mais
 * significativo primeiro, e os bytes); token errado fecha a conexão, o certo recebe
 * |DEPLOY-ID-RECEIVED|. Cada KEEP-ALIVE recebe |KEEP-ALIVE-RECEIVED|.
 * Porta HTTP: recebe os usuários. Cada requisição ganha uma linha proxy-request-id, vai ao proxy
 * conectado numa mensagem, e a resposta com o mesmo id volta ao usuário sem essa linha.
 */
package br.com.mivenia.proxy.gateway;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GatewayStub {

	private static final String PROXY_REQUEST_ID = "\r\nproxy-request-id:";

	private final String token;
	private final ServerSocket servidorTls;
	private final ServerSocket servidorHttp;
	private final AtomicInteger conexoes = new AtomicInteger();
	private final AtomicLong ultimoId = new AtomicLong();
	private final Map<String, CompletableFuture<String>> pendentes = new ConcurrentHashMap<>();
	private volatile Socket proxy;
	private volatile DataOutputStream saidaProxy;
	/** Com false, o KEEP-ALIVE fica sem resposta, como um Gateway que parou de responder. */
	public volatile boolean responderKeepAlive = true;

	public GatewayStub(int portaTls, int portaHttp, String token, String keystore, String senha) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, senha.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, senha.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		this.token = token;
		this.servidorTls = ssl.getServerSocketFactory().createServerSocket(portaTls);
		this.servidorHttp = new ServerSocket(portaHttp);
		iniciarThread(() -> aceitar(servidorTls, true));
		iniciarThread(() -> aceitar(servidorHttp, false));
	}

	public static void main(String[] args) throws Exception {
		new GatewayStub(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3], args[4]);
		System.out.println("Gateway stub: TLS na porta " + args[0] + ", HTTP na porta " + args[1]);
	}

	public int getPortaTls() {
		return servidorTls.getLocalPort();
	}

	public int getPortaHttp() {
		return servidorHttp.getLocalPort();
	}

	/** Conexões do proxy aceitas com o token certo. */
	public int getConexoes() {
		return conexoes.get();
	}

	/** Fecha as portas e a conexão do proxy. */
	public void fechar() throws IOException {
		servidorTls.close();
		servidorHttp.close();
		if (proxy != null) {
			proxy.close();
		}
	}

	private static void iniciarThread(Runnable tarefa) {
		new Thread(tarefa).start();
	}

	private void aceitar(ServerSocket servidor, boolean tls) {
		while (!servidor.isClosed()) {
			try {
				Socket sock = servidor.accept();
				iniciarThread(() -> {
					if (tls) {
						atenderProxy(sock);
					} else {
						atenderUsuario(sock);
					}
				});
			} catch (IOException e) {
				// PORTA FECHADA
			}
		}
	}

	private void atenderProxy(Socket socket) {
		try (Socket sock = socket) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			DataOutputStream out = new DataOutputStream(sock.getOutputStream());
			if (!token.equals(lerMensagem(in))) {
				System.err.println("Token recusado");
				return;
			}
			conexoes.incrementAndGet();
			proxy = sock;
			saidaProxy = out;
			enviarMensagem(out, "|DEPLOY-ID-RECEIVED|");
			while (true) {
				String mensagem = lerMensagem(in);
				if (mensagem.equals("KEEP-ALIVE")) {
					if (responderKeepAlive) {
						enviarMensagem(out, "|KEEP-ALIVE-RECEIVED|");
					}
				} else {
					// RESPOSTA: RETIRA A LINHA DO ID E ENTREGA A QUEM ESPERA
					int inicio = mensagem.indexOf(PROXY_REQUEST_ID);
					int fim = mensagem.indexOf("\r\n", inicio + 2);
					if (inicio > 0 && fim > 0) {
						CompletableFuture<String> pendente = pendentes.remove(mensagem.substring(inicio + PROXY_REQUEST_ID.length(), fim).trim());
						if (pendente != null) {
							pendente.complete(mensagem.substring(0, inicio) + mensagem.substring(fim));
						}
					}
				}
			}
		} catch (IOException e) {
			System.err.println("Conexao do proxy encerrada: " + e);
		}
	}

	private void atenderUsuario(Socket socket) {
		try (Socket sock = socket) {
			String requisicao = lerRequisicao(sock.getInputStream());
			String id = String.valueOf(ultimoId.incrementAndGet());
			int fimLinha = requisicao.indexOf("\r\n") + 2;
			CompletableFuture<String> resposta = new CompletableFuture<>();
			pendentes.put(id, resposta);
			enviarMensagem(saidaProxy, requisicao.substring(0, fimLinha) + "proxy-request-id: " + id + "\r\n"
					+ requisicao.substring(fimLinha));
			sock.getOutputStream().write(resposta.get(60, TimeUnit.SECONDS).getBytes(StandardCharsets.ISO_8859_1));
		} catch (Exception e) {
			System.err.println("Requisicao sem resposta do proxy: " + e);
		}
	}

	/** Lê o cabeçalho até a linha em branco e o corpo pelo Content-Length. */
	public static String lerRequisicao(InputStream in) throws IOException {
		StringBuilder cabecalho = new StringBuilder();
		while (cabecalho.indexOf("\r\n\r\n") < 0) {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			cabecalho.append((char) b);
		}
		Matcher tamanho = Pattern.compile("(?i)\r\ncontent-length:\\s*(\\d+)").matcher(cabecalho);
		byte[] corpo = new byte[tamanho.find() ? Integer.parseInt(tamanho.group(1)) : 0];
		new DataInputStream(in).readFully(corpo);
		return cabecalho + new String(corpo, StandardCharsets.ISO_8859_1);
	}

	private static String lerMensagem(DataInputStream in) throws IOException {
		byte[] dados = new byte[in.readUnsignedShort()];
		in.readFully(dados);
		return new String(dados, StandardCharsets.ISO_8859_1);
	}

	private static void enviarMensagem(DataOutputStream out, String mensagem) throws IOException {
		byte[] dados = mensagem.getBytes(StandardCharsets.ISO_8859_1);
		synchronized (out) {
			out.writeShort(dados.length);
			out.write(dados);
			out.flush();
		}
	}
}
