// Stand-in for the outside com.spirit security library: named SSL handlers. A handler's URLs open
// HTTPS connections through its own SSL context, with its cipher suites, and refuse a server
// certificate that its CRL revokes.
package com.spirit.security.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ClientHTTPSSocket
{
	private static final Map<String, ClientHTTPSSocket> handlers = new HashMap<String, ClientHTTPSSocket>();

	private final SSLSocketFactory factory;

	private ClientHTTPSSocket(SSLSocketFactory factory)
	{
		this.factory = factory;
	}

	/** throws where no handler of that name is set up */
	public static synchronized ClientHTTPSSocket getSSLHandler(String name) throws Exception
	{
		ClientHTTPSSocket handler = handlers.get(name);
		if (handler == null)
			throw new Exception("no SSL handler set up for " + name);
		return handler;
	}

	public static synchronized void delete(String name)
	{
		handlers.remove(name);
	}

	public static synchronized void initSSLHandler(String name, KeyManager[] km, TrustManager[] tm, X509CRL crl,
			String cipherSuites, String protocol) throws Exception
	{
		if (crl != null)
		{
			tm = tm.clone();
			for (int i = 0; i < tm.length; i++)
			{
				if (tm[i] instanceof X509TrustManager)
					tm[i] = new CrlTrustManager((X509TrustManager) tm[i], crl);
			}
		}
		SSLContext context = SSLContext.getInstance(protocol);
		context.init(km, tm, null);
		handlers.put(name, new ClientHTTPSSocket(new SuitesSocketFactory(context.getSocketFactory(), cipherSuites.split(","))));
	}

	public URL Connect(String url) throws IOException
	{
		return new URL(null, url, new URLStreamHandler()
		{
			@Override
			protected URLConnection openConnection(URL u) throws IOException
			{
				HttpsURLConnection connection = (HttpsURLConnection) new URL(u.toExternalForm()).openConnection();
				connection.setSSLSocketFactory(factory);
				return connection;
			}
		});
	}

	private static class CrlTrustManager implements X509TrustManager
	{
		private final X509TrustManager trust;
		private final X509CRL crl;

		CrlTrustManager(X509TrustManager trust, X509CRL crl)
		{
			this.trust = trust;
			this.crl = crl;
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			trust.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
			trust.checkServerTrusted(chain, authType);
			for (X509Certificate cert : chain)
			{
				if (crl.isRevoked(cert))
					throw new CertificateException("certificate revoked: " + cert.getSubjectX500Principal());
			}
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			return trust.getAcceptedIssuers();
		}
	}

	/** enables the handler's cipher suites on every socket it makes */
	private static class SuitesSocketFactory extends SSLSocketFactory
	{
		private final SSLSocketFactory factory;
		private final String[] suites;

		SuitesSocketFactory(SSLSocketFactory factory, String[] suites)
		{
			this.factory = factory;
			this.suites = suites;
		}

		private Socket enable(Socket socket)
		{
			((SSLSocket) socket).setEnabledCipherSuites(suites);
			return socket;
		}

		public String[] getDefaultCipherSuites()
		{
			return suites;
		}

		public String[] getSupportedCipherSuites()
		{
			return factory.getSupportedCipherSuites();
		}

		public Socket createSocket() throws IOException
		{
			return enable(factory.createSocket());
		}

		public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
		{
			return enable(factory.createSocket(s, host, port, autoClose));
		}

		public Socket createSocket(String host, int port) throws IOException
		{
			return enable(factory.createSocket(host, port));
		}

		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
		{
			return enable(factory.createSocket(host, port, localHost, localPort));
		}

		public Socket createSocket(InetAddress host, int port) throws IOException
		{
			return enable(factory.createSocket(host, port));
		}

		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
		{
			return enable(factory.createSocket(address, port, localAddress, localPort));
		}
	}
}
