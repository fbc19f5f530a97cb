// Stand-in for the outside com.spirit security library: key and trust managers from keystore bytes,
// through JSSE's factories.
package com.spirit.security.ssl;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpsSocketSetup
{
	private static final HttpsSocketSetup instance = new HttpsSocketSetup();

	public static HttpsSocketSetup getInstance()
	{
		return instance;
	}

	public KeyManager[] getPrivateKeyManager(byte[] keyStore, char[] password) throws Exception
	{
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load(keyStore, password), password);
		return kmf.getKeyManagers();
	}

	public TrustManager[] getTrustedKeyManager(byte[] trustStore, char[] password) throws Exception
	{
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(load(trustStore, password));
		return tmf.getTrustManagers();
	}

	private static KeyStore load(byte[] bytes, char[] password) throws Exception
	{
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		ks.load(new ByteArrayInputStream(bytes), password);
		return ks;
	}
}
