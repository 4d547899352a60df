/*
 * Wraps another SSLSocketFactory so that every SSL socket it creates allows only TLS 1.1 and 1.2.
 * Each createSocket overload delegates creation and then passes the socket through enableTls.
 * Sockets that are not SSLSockets are returned unchanged, and cipher-suite queries go straight to
 * the delegate.
 */
package com.tormelin.shennong;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Replaces the socket's whole enabled-protocol list; setEnabledProtocols throws
     * IllegalArgumentException if the provider does not support one of these names.
     */
    private static final String[] TLS_PROTOCOLS = { "TLSv1.1", "TLSv1.2" };
    final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Applied to every socket the overloads create, so no socket from this factory keeps the
     * delegate's default protocol set.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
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
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host,port,localHost,localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host,port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address,port,localAddress,localPort));
    }
}
