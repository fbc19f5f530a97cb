/*
 * Tests AeDataMap and AEData against a copy of the sample folder stubs/config. It covers lookups
 * by AE title and alias, AEs known only from a DICOM device, unknown titles recorded in
 * uniqueAETitles.txt, e-mail checks, display name and domain fall-backs, WADO SSL parameters, a
 * client-certificate TLS connection with a revocation list, and the JSON form. useSampleConfig and
 * edit are public static so other tests can prepare and change the same configuration. AeDataMap
 * caches entries, so a test that edits a file clears the map before the next lookup.
 */
package config;

import static org.junit.Assert.*;

import com.melvitro.archive.log.transaction.Transaction;
import com.spirit.configuration.dicom.dataobjects.DicomDevice;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AeDataMapTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each log record of the transaction logger, as level, space, then message, in arrival order;
	 * the WADO tests check entries by index.
	 */
	private final List<String> lines = new ArrayList<String>();
	private Transaction t;

	/** copies the sample folder stubs/config to dir and points the configuration there */
	public static void useSampleConfig(File dir) throws Exception
	{
		// A relative path, so the tests must run from the directory that holds stubs.
		Path from = Paths.get("stubs/config");
		try (Stream<Path> files = Files.walk(from))
		{
			// Files.walk visits a directory before its contents, so each target directory exists
			// before files are copied into it.
			for (Path p : (Iterable<Path>) files::iterator)
			{
				Path to = dir.toPath().resolve(from.relativize(p).toString());
				// uniqueAETitles.txt is not copied, so each test starts with no registered unknown
				// titles.
				if (Files.isDirectory(p))
					Files.createDirectories(to);
				else if (!p.endsWith("uniqueAETitles.txt"))
					Files.copy(p, to);
			}
		}
		System.setProperty("spirit.config.dir", dir.getPath());
		System.setProperty("ARCHIVE_HOST", "archive-host");
		AeDataMap.setSpiritDcmDeviceName("TALRADEX_ARCHIVE");
		AeDataMap.setSpiritDomain("HI24");
		// Clearing after switching folders keeps entries read from an earlier copy out of the next
		// lookups; ARCHIVE_HOST supplies the host name archive-host.
		AeDataMap.clearAeDataMap();
	}

	/** sets an existing section/node's key in a JSON file of the configuration folder */
	public static void edit(String file, String section, String node, String key, Object value) throws Exception
	{
		// Acts on the folder currently set in spirit.config.dir, so it edits the latest
		// useSampleConfig copy. The section and node must already exist, or getJSONObject throws.
		Path p = Paths.get(System.getProperty("spirit.config.dir"), file);
		JSONObject json = new JSONObject(Files.readString(p));
		json.getJSONObject(section).getJSONObject(node).put(key, value);
		Files.writeString(p, json.toString());
	}

	@Before
	public void setUp() throws Exception
	{
		useSampleConfig(tmp.getRoot());
		// Logger.getLogger returns the same logger in every test, and each setUp adds one more
		// handler to it. Every handler appends to the list of its own test instance, so the
		// indexes checked stay per test.
		Logger logger = Logger.getLogger("test.transaction");
		logger.addHandler(new Handler()
		{
			public void publish(LogRecord r)
			{
				lines.add(r.getLevel() + " " + r.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
		t = new Transaction(logger);
	}

	private static void assertUnknown(String aet, boolean requireNWC, String message)
	{
		try
		{
			// Only UnkownAETException is caught; fail's AssertionError passes through, so finding
			// the AE fails the test.
			AeDataMap.getAeData(aet, requireNWC);
			fail("found " + aet);
		}
		catch (UnkownAETException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void looksUpAnAe() throws Exception
	{
		AEData tls = AeDataMap.getAeData("ARCHIVE_TLS");
		assertEquals("archive-host", tls.getHostName());
		assertEquals(2762, tls.getPort());
		assertTrue(tls.isTLS());
		assertEquals(2, tls.getCipherSuites().length);
		assertArrayEquals(new String[] {"pacs-admin@hospital.example"}, tls.getEmails());
		assertArrayEquals(new String[] {"oncall@hospital.example"}, tls.getTxtEmails());
		assertEquals("https://archive-host:8443/wado", tls.getWadoUrl());
		assertEquals("1.2.40.0.13.1.2.2.666", tls.getWadoRetrieveUid());
		assertEquals("Archive (TLS)", tls.getDisplayname());
		assertEquals("CARDIOLOGY", tls.getDomain());
		assertEquals("wado_tls", tls.getSslSettingsReference());
		// A second lookup returns the same cached object.
		assertSame(tls, AeDataMap.getAeData("ARCHIVE_TLS"));
		assertTrue(AeDataMap.containsAe("ARCHIVE_TLS"));

		// Built directly: the cipher suite string splits on spaces and commas, the AE has network
		// connection data, and the display name falls back to the AE title.
		AEData local = new AEData("LOCAL", "localhost", 104, "A B,C");
		assertArrayEquals(new String[] {"A", "B", "C"}, local.getCipherSuites());
		assertTrue(local.hasNWC());
		assertEquals("LOCAL", local.getDisplayname());
	}

	@Test
	public void aliasAndItsAetShareOneEntry() throws Exception
	{
		assertSame(AeDataMap.getAeData("ARCHIVE_SCP"), AeDataMap.getAeData("archive"));
		new File(tmp.getRoot(), "codemaps.json").delete();
		// With codemaps.json gone, mapAet returns its argument unchanged.
		assertEquals("ARCHIVE", AeDataMap.mapAet("ARCHIVE"));
	}

	@Test
	public void deviceOnlyAe() throws Exception
	{
		// CT1 exists only in a device, without NWC data. When NWC is required it is refused, and
		// the title is added as a unique title.
		assertUnknown("CT1", true, "UniqueAETitle added");
		AEData ct = AeDataMap.getAeData("CT1", false);
		assertFalse(ct.hasNWC());
		assertSame(ct, AeDataMap.getAeData("CT1", false));
		// Once cached from the device, a lookup that requires NWC fails for the missing NWC, and
		// containsAe still answers false.
		assertUnknown("CT1", true, "NWC is null");
		assertFalse(AeDataMap.containsAe("CT1"));
	}

	@Test
	public void unknownAetIsRegisteredAsUniqueTitle() throws Exception
	{
		// The first miss appends the title to uniqueAETitles.txt and the second finds it already
		// there; neither creates an entry.
		assertUnknown("NO_SUCH_AE", false, "UniqueAETitle added");
		assertTrue(Files.readAllLines(new File(tmp.getRoot(), "uniqueAETitles.txt").toPath()).contains("NO_SUCH_AE"));
		assertUnknown("NO_SUCH_AE", false, "UniqueAETitle exists");
		assertFalse(AeDataMap.containsAe("NO_SUCH_AE"));
	}

	@Test
	public void emailsWithSemicolonOrColonAreRejected() throws Exception
	{
		for (String key : new String[] {"Emails", "TxtEmails"})
		{
			for (String mails : new String[] {"a@x;b@y", "mailto:a@x"})
			{
				// A fresh folder per case keeps the previous case's edit out; edit then writes
				// into this folder through spirit.config.dir.
				useSampleConfig(tmp.newFolder());
				edit("ae/ARCHIVE_SCP.json", "Emails", "Emails", key, mails);
				try
				{
					// Builds AEData straight from the files without the cache. A ';' or ':' in
					// either mail key must be rejected.
					new AEData(null, "ARCHIVE_SCP", new DicomDevice("TALRADEX_ARCHIVE"));
					fail(key + " " + mails);
				}
				catch (Exception e)
				{
					assertTrue(e.getMessage().startsWith("please use no ';' or ':'"));
				}
			}
		}
	}

	@Test
	public void displayNameAndDomainFallBacks() throws Exception
	{
		AEData scp = AeDataMap.getAeData("ARCHIVE_SCP");
		// ARCHIVE_SCP has no domain of its own and gets the HI24 set through setSpiritDomain. CT1
		// takes its domain and display name from its configuration files.
		assertEquals("HI24", scp.getDomain());
		assertNull(scp.getSslSettingsReference());
		AEData ct = AeDataMap.getAeData("CT1", false);
		assertEquals("RADIOLOGY", ct.getDomain());
		assertEquals("CT scanner 1", ct.getDisplayname());

		// With both files gone and the cache cleared, the display name falls back to the AE title
		// and the domain is null, not HI24.
		new File(tmp.getRoot(), "ae/CT1.json").delete();
		new File(tmp.getRoot(), "device/CT_SCANNER.json").delete();
		AeDataMap.clearAeDataMap();
		ct = AeDataMap.getAeData("CT1", false);
		assertEquals("CT1", ct.getDisplayname());
		assertNull(ct.getDomain());
	}

	@Test
	public void wadoSslParameterWithoutSomethingThatSslNeeds() throws Exception
	{
		// CT1 has no WADO URL, so the given default is used and SSL is not possible.
		WadoSSLParameter ct = AeDataMap.getAeData("CT1", false).getWadoSSLParameter("http://default/wado", t);
		assertEquals("http://default/wado", ct.getWadoBaseURL());
		assertFalse(ct.isSslPossible());
		// Each getWadoSSLParameter call in this test logs two lines, which puts the warnings
		// checked at indexes 1, 3, 5 and 7.
		assertTrue(lines.get(1).startsWith("WARNING AEData.getWadoSSLParameter: WadoURL for AET 'CT1' is null"));

		WadoSSLParameter scp = AeDataMap.getAeData("ARCHIVE_SCP").getWadoSSLParameter("http://default/wado", t);
		// ARCHIVE_SCP's own URL takes precedence over the default; without an SSL settings
		// reference no SSL is possible.
		assertEquals("http://localhost:8081/wado", scp.getWadoBaseURL());
		assertFalse(scp.isSslPossible());
		assertTrue(lines.get(3).contains("NO sslSettingsReference given"));

		// Swaps the references: ARCHIVE_SCP now names wado_tls but has no cipher suites, and
		// ARCHIVE_TLS names "other", which no SSL configuration defines.
		edit("ae/ARCHIVE_SCP.json", "SSL", "UsedSSLConfig", "UsedSSLConfig", "wado_tls");
		edit("ae/ARCHIVE_TLS.json", "SSL", "UsedSSLConfig", "UsedSSLConfig", "other");
		AeDataMap.clearAeDataMap();
		assertFalse(AeDataMap.getAeData("ARCHIVE_SCP").getWadoSSLParameter(null, t).isSslPossible());
		assertTrue(lines.get(5).contains("NO cipherSuites given"));
		assertFalse(AeDataMap.getAeData("ARCHIVE_TLS").getWadoSSLParameter(null, t).isSslPossible());
		assertEquals("WARNING AEData._checkSSLSettings: NOT found SSLConfigName (other) referenced by AET --> no secure connection possible", lines.get(7));
	}

	private static void keytool(File dir, String... args) throws Exception
	{
		// Runs the JDK's keytool in dir with store password changeit. Error output is merged, so
		// the captured text explains a non-zero exit in the assert message.
		List<String> cmd = new ArrayList<String>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-storepass", "changeit"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
	}

	private String get(AEData ae, String url) throws Exception
	{
		// Called before createURL, which needs the parameters it sets up for https URLs, as the
		// last check of wadoUrlOfAnAe shows.
		ae.getWadoSSLParameter(null, t);
		try (InputStream in = ae.createURL(url).openStream())
		{
			return new String(in.readAllBytes());
		}
	}

	@Test
	public void wadoUrlOfAnAe() throws Exception
	{
		File ssl = new File(tmp.getRoot(), "ssl");
		// The sample stores are removed so keytool writes new ones around a CA created here.
		new File(ssl, "keystore.p12").delete();
		new File(ssl, "truststore.p12").delete();
		// One CA signs a server key for localhost and a client key. The client key is copied into
		// keystore.p12 and the CA certificate into truststore.p12, the files in the ssl folder
		// that the AE's SSL settings are then expected to use.
		keytool(ssl, "-genkeypair", "-keyalg", "RSA", "-alias", "ca", "-dname", "CN=WADO test CA", "-ext", "bc:c", "-keystore", "ca.p12");
		keytool(ssl, "-genkeypair", "-keyalg", "RSA", "-alias", "server", "-dname", "CN=localhost", "-ext", "san=dns:localhost", "-signer", "ca", "-keystore", "ca.p12");
		keytool(ssl, "-genkeypair", "-keyalg", "RSA", "-alias", "client", "-dname", "CN=WADO client", "-signer", "ca", "-keystore", "ca.p12");
		keytool(ssl, "-importkeystore", "-srcstorepass", "changeit", "-srckeystore", "ca.p12", "-srcalias", "client", "-destkeystore", "keystore.p12");
		keytool(ssl, "-exportcert", "-alias", "ca", "-keystore", "ca.p12", "-file", "ca.crt");
		keytool(ssl, "-importcert", "-noprompt", "-alias", "ca", "-file", "ca.crt", "-keystore", "truststore.p12");

		// a server that needs the client certificate and answers with the protocol and the client
		char[] pw = "changeit".toCharArray();
		// The server's key store holds only the server entry, and it trusts the same truststore,
		// so clients with a CA-signed certificate are accepted.
		KeyStore ca = KeyStore.getInstance(new File(ssl, "ca.p12"), pw);
		KeyStore serverKey = KeyStore.getInstance("PKCS12");
		serverKey.load(null);
		serverKey.setKeyEntry("server", ca.getKey("server", pw), pw, ca.getCertificateChain("server"));
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
		kmf.init(serverKey, pw);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		tmf.init(KeyStore.getInstance(new File(ssl, "truststore.p12"), pw));
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// Port 0 takes a free port, which is read back for the URL.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context)
		{
			public void configure(HttpsParameters params)
			{
				SSLParameters sslParams = getSSLContext().getDefaultSSLParameters();
				// Requiring client authentication makes the handshake fail unless the AE's SSL
				// setup sends its client certificate.
				sslParams.setNeedClientAuth(true);
				params.setSSLParameters(sslParams);
			}
		});
		server.createContext("/wado", exchange -> {
			SSLSession session = ((HttpsExchange) exchange).getSSLSession();
			// Answers with the negotiated protocol and the client's subject, so the test sees
			// which TLS version and certificate were used.
			byte[] answer = (session.getProtocol() + " " + session.getPeerPrincipal().getName()).getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		String url = "https://localhost:" + server.getAddress().getPort() + "/wado";
		try
		{
			AEData tls = AeDataMap.getAeData("ARCHIVE_TLS");
			WadoSSLParameter p = tls.getWadoSSLParameter("http://default/wado", t);
			// The parameter object is cached in the AE.
			assertSame(p, tls.getWadoSSLParameter("http://default/wado", t));
			assertTrue(p.isSslPossible());
			// The base URL stays the AE's configured WADO URL, not the default argument; the
			// request itself goes to the local server.
			assertEquals("https://archive-host:8443/wado", p.getWadoBaseURL());
			// Shows the connection negotiated TLSv1.2 and presented the client key.
			assertEquals("TLSv1.2 CN=WADO client", get(tls, url));

			// another AE title, so another SSL handler, with a CRL that revokes the server's certificate
			X509Certificate serverCert = (X509Certificate) ca.getCertificate("server");
			// The CRL lists the server certificate's serial number.
			keytool(ssl, "-gencrl", "-alias", "ca", "-keystore", "ca.p12", "-id", serverCert.getSerialNumber().toString(), "-file", "crl.pem");
			// REVOKED_TLS copies the AE file and device entry of ARCHIVE_TLS. Being a new AE
			// title, it gets its own SSL handler, which must read the CRL and reject the server's
			// certificate.
			Files.copy(new File(tmp.getRoot(), "ae/ARCHIVE_TLS.json").toPath(), new File(tmp.getRoot(), "ae/REVOKED_TLS.json").toPath());
			JSONObject dicom = new JSONObject(Files.readString(new File(tmp.getRoot(), "dicom.json").toPath()));
			edit("dicom.json", "devices", "TALRADEX_ARCHIVE", "REVOKED_TLS", dicom.getJSONObject("devices").getJSONObject("TALRADEX_ARCHIVE").get("ARCHIVE_TLS"));
			try
			{
				get(AeDataMap.getAeData("REVOKED_TLS"), url);
				fail();
			}
			catch (SSLHandshakeException e)
			{
				assertTrue(e.getMessage(), e.getMessage().contains("certificate revoked"));
			}
		}
		finally
		{
			server.stop(0);
		}

		AEData scp = AeDataMap.getAeData("ARCHIVE_SCP");
		scp.getWadoSSLParameter("http://default/wado", t);
		// ARCHIVE_SCP has no SSL parameters: an http URL is built as given, while an https URL is
		// refused.
		assertEquals("http://localhost:8081/wado", scp.createURL(scp.getWadoUrl()).toString());
		try
		{
			scp.createURL("https://localhost:8443/wado");
			fail();
		}
		catch (Exception e)
		{
			assertEquals("https found but got no wadoSSLParameter for AET= ARCHIVE_SCP", e.getMessage());
		}
	}

	@Test
	public void aeAsJson() throws Exception
	{
		// toJSON returns a string with status success and the AE fields; for ARCHIVE_TLS the mails
		// value equals its TxtEmails.
		JSONObject tls = new JSONObject(AeDataMap.toJSON("ARCHIVE_TLS"));
		assertEquals("success", tls.getString("status"));
		assertEquals("oncall@hospital.example", tls.getString("mails"));
		assertEquals("archive-host", tls.getString("host"));
		assertEquals(2762, tls.getInt("port"));
		assertTrue(tls.getBoolean("isTls"));
		assertEquals("TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA", tls.getString("cipherSuites"));
		assertEquals("Archive (TLS)", tls.getString("display"));
		assertEquals("CARDIOLOGY", tls.getString("domain"));
		assertEquals("1.2.40.0.13.1.2.2.666", tls.getString("wadoRetrieveUid"));

		// The alias answers with the real AET, and an AE without TLS has no cipherSuites key.
		JSONObject alias = new JSONObject(AeDataMap.toJSON("ARCHIVE"));
		assertEquals("ARCHIVE_SCP", alias.getString("AET"));
		assertEquals("pacs-admin@hospital.example,it@hospital.example", alias.getString("mails"));
		assertFalse(alias.has("cipherSuites"));

		// An unknown title gives status failed, with the exception name in statusTxt, instead of
		// throwing.
		JSONObject unknown = new JSONObject(AeDataMap.toJSON("NO_SUCH_AE"));
		assertEquals("failed", unknown.getString("status"));
		assertTrue(unknown.getString("statusTxt").contains("UnkownAETException"));
	}
}
