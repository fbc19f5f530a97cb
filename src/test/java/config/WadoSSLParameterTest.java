/*
 * Checks what WadoSSLParameter.main prints to standard output and how its cipher suites stay in
 * step between the comma-joined form and the array form.
 */
package config;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WadoSSLParameterTest
{
	@Test
	public void mainPrintsTheParametersTwice()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Standard output goes to an in-memory stream while main runs; the finally block puts the
		// old stream back even when main throws.
		System.setOut(new PrintStream(out, true));
		try
		{
			WadoSSLParameter.main(new String[0]);
		}
		finally
		{
			System.setOut(old);
		}
		// The first piece is whatever comes before the first marker, so three pieces mean exactly
		// two printouts: the first with c1,c2 and the second with c3,c4.
		String[] printed = out.toString().split("#QX# WadoSSLParameter.main: ");
		assertEquals(3, printed.length);
		assertTrue(printed[1].contains("cipherSuites= c1,c2\n"));
		assertTrue(printed[2].contains("cipherSuites= c3,c4\n"));
	}

	/** each setter keeps the other form in step; null or empty leaves the previous value */
	@Test
	public void cipherSuitesStayInStepInBothForms()
	{
		WadoSSLParameter w = new WadoSSLParameter();
		w.setCipherSuites("c1,c2");
		assertArrayEquals(new String[] {"c1", "c2"}, w.getCipherSuitesArray());
		w.setCipherSuitesArray(new String[] {"c3", "c4"});
		assertEquals("c3,c4", w.getCipherSuites());
		w.setCipherSuitesArray(new String[0]);
		assertEquals("c3,c4", w.getCipherSuites());
	}
}
