/*
 * Moves a "proxy-request-id" header between the Gateway's messages and the loopback: getRequestId
 * strips it from a request and keeps its value, insertRequestId puts it back into the response.
 */
package br.com.mivenia.proxy.consumed;

public class ProxyRequestFilter  {
		private static final String PROXY_REQUEST_ID = "proxy-request-id";
        public String data = null;
        public String requestId = null;
        
        private ProxyRequestFilter(){
        	
        }
        
        /**
         * Inserts after the first CRLF, e.g. "HTTP/1.1 200 OK\r\nA: b" with id 7 gives "HTTP/1.1
         * 200 OK\r\nproxy-request-id: 7\r\nA: b"; text with no CRLF, or one at index 0, is
         * returned unchanged.
         */
        public static String insertRequestId(String data, String requestId) {
        	StringBuilder sbData = new StringBuilder(data);
        	String key = "\r\n";
        	int indexOf = sbData.indexOf(key);
        	if(indexOf > 0) {
        		sbData.insert(indexOf + key.length(), PROXY_REQUEST_ID+": "+requestId+"\r\n");        		
        	}
        	return sbData.toString();
        }
        
        public static ProxyRequestFilter getRequestId(String data) {
        	ProxyRequestFilter result = new ProxyRequestFilter();        	
        	
        	StringBuilder sbData = new StringBuilder(data);
        	String key = "\r\n"+PROXY_REQUEST_ID;
        	int indexStartLineOf = sbData.indexOf(key);
        	if(indexStartLineOf > 0) {
        		//SEEK ":"
        		int indexStartOf = sbData.indexOf(":", indexStartLineOf+ key.length());
        		if(indexStartOf > 0){
        			//SEEK END OF LINE
        			indexStartOf++;
            		int indexEndOf = sbData.indexOf("\r\n", indexStartOf);
            		if(indexEndOf > 0) {        			
            			result.requestId = sbData.substring(indexStartOf, indexEndOf).trim();
            			// Deletes the leading CRLF plus the header line, e.g. "GET
            			// /\r\nproxy-request-id: 7\r\nHost: x" gives id "7" and "GET /\r\nHost:
            			// x"; with no header, requestId stays null and data is unchanged.
            			sbData.delete(indexStartLineOf, indexEndOf);
            		}
        		}        	
        	}        	
        	result.data = sbData.toString();
        	return result;
        }        
    }
