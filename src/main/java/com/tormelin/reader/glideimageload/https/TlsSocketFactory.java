/*
 * SSLSocketFactory wrapper that lets a delegate factory create each socket and then limits the
 * protocols enabled on it to TLSv1.1 and TLSv1.2. Every createSocket overload passes its arguments
 * to the delegate unchanged and hands the result to enableProtocols. Cipher-suite queries go
 * straight to the delegate.
 */
package com.tormelin.reader.glideimageload.https;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
	/**
	 * Performs all of the socket creation; this class only adjusts the sockets it returns.
	 */
	final SSLSocketFactory delegate;
	/**
	 * One array shared by all sockets; it is passed as is to setEnabledProtocols.
	 */
	private static final String[] ENABLED_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

	public TlsSocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Wraps an already connected socket; autoClose is passed on to the delegate.
		return enableProtocols(delegate.createSocket(socket, host, port, autoClose));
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
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return enableProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
			throws IOException, UnknownHostException {
		return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableProtocols(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
	}

	private Socket enableProtocols(Socket socket) {
		// Only an SSLSocket has protocols to set; any other Socket from the delegate is returned
		// untouched.
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(ENABLED_PROTOCOLS);
		}
		return socket;
	}
}
