package com.tormelin.reader.glideimageload.https;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory wrapper that limits every socket it creates to TLSv1.1 and TLSv1.2, leaving all
 * other behaviour to the delegate.
 */
public class TlsSocketFactory extends SSLSocketFactory {
	final SSLSocketFactory delegate;
	/**
	 * Protocols the platform does not support make setEnabledProtocols throw
	 * IllegalArgumentException, so this list must stay within what the runtime offers.
	 */
	private static final String[] ENABLED_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

	public TlsSocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate;
	}

	@Override
	public Socket createSocket(Socket socket, String string, int i, boolean bln) throws IOException {
		// Layers TLS over an existing connected socket; the enabled protocols are narrowed before
		// the handshake begins.
		return enableProtocols(delegate.createSocket(socket, string, i, bln));
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(String string, int i) throws IOException, UnknownHostException {
		return enableProtocols(delegate.createSocket(string, i));
	}

	@Override
	public Socket createSocket(String string, int i, InetAddress ia, int i1)
			throws IOException, UnknownHostException {
		return enableProtocols(delegate.createSocket(string, i, ia, i1));
	}

	@Override
	public Socket createSocket(InetAddress ia, int i) throws IOException {
		return enableProtocols(delegate.createSocket(ia, i));
	}

	@Override
	public Socket createSocket(InetAddress ia, int i, InetAddress ia1, int i1) throws IOException {
		return enableProtocols(delegate.createSocket(ia, i, ia1, i1));
	}

	/**
	 * Non-SSL sockets are returned unchanged; only SSLSocket instances are narrowed.
	 */
	private Socket enableProtocols(Socket socket) {
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(ENABLED_PROTOCOLS);
		}
		return socket;
	}
}
