// Stand-in for the outside com.spirit security library: reads an X.509 CRL (PEM or DER).
package com.spirit.security.pki.ca.crl;

import java.io.InputStream;
import java.net.URL;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

public class CRLReader
{
	public static X509CRL readX509CRL(URL url) throws Exception
	{
		try (InputStream in = url.openStream())
		{
			return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
		}
	}
}
