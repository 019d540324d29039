package br.com.mivenia.proxy.exemplo;

import br.com.mivenia.proxy.consumed.ProxyConsumed;

/**
 * Exemplo de uso do proxy pela aplicação: conecta ao Gateway e repassa as requisições para a API
 * interna até que a entrada termine (Enter ou fim de arquivo).
 * 
 * Argumentos: hostGateway portaGateway token intervaloKeepAlive hostLoopback portaLoopback
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		ProxyConsumed proxy = ProxyConsumed.getInstance();
		proxy.iniciar(args[0], Integer.parseInt(args[1]), args[2], Integer.parseInt(args[3]), args[4],
				Integer.parseInt(args[5]));
		System.out.println("Status: " + proxy.getStatus());
		System.out.println("Enter para parar.");
		System.in.read();
		proxy.parar();
		System.out.println("Status: " + proxy.getStatus());
	}
}
