/*
 * Checks both modes of AppReleaseInfo.main. With exactly "-t" it must print every release field as
 * text, in eleven lines. With no argument, or with "-T", it must open a visible window whose
 * labels hold every field.
 */
package talradex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AppReleaseInfoTest
{
	/**
	 * Each value must appear in the printed text, and must also be the exact text of some label in
	 * the window.
	 */
	private static final String[] FIELDS = { "TalraDex", "TS-3.2.0", "1141", "20201020-1313", "jenkins 10.10.8.68",
			"Example Vendor GmbH.", "office@vendor.example", "http://www.vendor.example", "Build Date" };

	@Test
	public void textShowsEveryReleaseField() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut( new PrintStream( out, true ) );
		try
		{
			AppReleaseInfo.main( new String[] { "-t" } );
		}
		finally
		{
			System.setOut( old );
		}
		for ( String field : FIELDS )
			assertTrue( field, out.toString().contains( field ) );
		// split drops trailing empty strings, so a final newline does not add a twelfth line.
		assertEquals( 11, out.toString().split( "\n" ).length );
	}

	/** no argument and any argument other than an exact "-t" open the window */
	@Test
	public void windowShowsEveryReleaseField() throws Exception
	{
		for ( String[] args : new String[][] { {}, { "-T" } } )
		{
			AppReleaseInfo.main( args );
			List<String> labels = new ArrayList<String>();
			// Frames are read and disposed on the event dispatch thread. Disposing every frame
			// hides the window opened for the first argument set, so the second pass collects
			// labels only from the new window.
			SwingUtilities.invokeAndWait( () -> {
				for ( Frame frame : Frame.getFrames() )
				{
					if ( frame.isVisible() )
						collect( frame, labels );
					frame.dispose();
				}
			} );
			for ( String field : FIELDS )
				assertTrue( field, labels.contains( field ) );
		}
	}

	/**
	 * Walks the component tree depth first and adds each JLabel's text. Since JLabel is itself a
	 * Container, labels are searched for children too.
	 */
	private static void collect( Container c, List<String> labels )
	{
		for ( Component child : c.getComponents() )
		{
			if ( child instanceof JLabel )
				labels.add( ( (JLabel) child ).getText() );
			if ( child instanceof Container )
				collect( (Container) child, labels );
		}
	}
}
