/*
 * Tests the static helpers that tag a request and clean up a response. insertRequestId adds a
 * "proxy-request-id" line right after the first line, and getRequestId removes it and returns the
 * id with the original text. SecureClientHandler.resolveInvalidPackContentLength adds a
 * Content-Length only when a response has a body, no Content-Length and no chunked encoding.
 */
package br.com.mivenia.proxy.consumed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ProxyRequestFilterTest {

	private static final String REQUISICAO = "GET /api HTTP/1.1\r\nHost: localhost\r\n\r\n";

	@Test
	void insereERetiraOIdDaRequisicao() {
		String comId = ProxyRequestFilter.insertRequestId(REQUISICAO, "42");
		// The id line goes right after the first CRLF, before Host.
		assertEquals("GET /api HTTP/1.1\r\nproxy-request-id: 42\r\nHost: localhost\r\n\r\n", comId);

		ProxyRequestFilter filtro = ProxyRequestFilter.getRequestId(comId);
		assertEquals("42", filtro.requestId);
		assertEquals(REQUISICAO, filtro.data);
	}

	@Test
	void semQuebraDeLinhaOuSemIdOTextoNaoMuda() {
		assertEquals("GET /api HTTP/1.1", ProxyRequestFilter.insertRequestId("GET /api HTTP/1.1", "42"));
		// When the text starts with CRLF, no id is inserted.
		assertEquals("\r\nHost: x", ProxyRequestFilter.insertRequestId("\r\nHost: x", "42"));

		ProxyRequestFilter filtro = ProxyRequestFilter.getRequestId(REQUISICAO);
		assertNull(filtro.requestId);
		assertEquals(REQUISICAO, filtro.data);
		// A header that does not end in CRLF yields no id.
		assertNull(ProxyRequestFilter.getRequestId("GET / HTTP/1.1\r\nproxy-request-id: 42").requestId);
	}

	@Test
	void contentLengthInseridoSoQuandoFaltaEHaCorpo() {
		// "olá!!" is five characters, so the added header says 5, placed after the last header.
		assertEquals("HTTP/1.0 200 OK\r\nServer: x\r\nContent-Length: 5\r\n\r\nolá!!",
				SecureClientHandler.resolveInvalidPackContentLength("HTTP/1.0 200 OK\r\nServer: x\r\n\r\nolá!!"));
		// Unchanged cases: no blank line, a lower-case content-length, chunked with or without a
		// space, and a 204 with an empty body.
		String[] inalterados = {
				"HTTP/1.0 200 OK\r\nServer: x",
				"HTTP/1.0 200 OK\r\ncontent-length: 2\r\n\r\nok",
				"HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n2\r\nok\r\n0\r\n\r\n",
				"HTTP/1.1 200 OK\r\ntransfer-encoding:chunked\r\n\r\n2\r\nok\r\n0\r\n\r\n",
				"HTTP/1.0 204 No Content\r\nServer: x\r\n\r\n" };
		for (String resposta : inalterados) {
			assertEquals(resposta, SecureClientHandler.resolveInvalidPackContentLength(resposta));
		}
	}
}
