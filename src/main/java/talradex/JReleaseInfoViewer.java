/*
 * Creates a ReleaseInfo object from its class and shows eleven release fields, either as lines on
 * standard output or in a Swing window. Both views read the same label and value pairs from
 * fields(), so a field added there appears in both.
 */
package talradex;

import com.spirit.releaseinfo.ReleaseInfo;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the release fields of a ReleaseInfo class, as text or in a window.
 */
public class JReleaseInfoViewer
{
	private ReleaseInfo info;

	public JReleaseInfoViewer(Class<? extends ReleaseInfo> infoClass) throws Exception
	{
		// Needs an accessible no-argument constructor; otherwise the reflective call throws and
		// the constructor passes that on.
		info = infoClass.getDeclaredConstructor().newInstance();
	}

	private String[][] fields()
	{
		return new String[][] {
			{ "Project", info.getProject() },
			{ "Version", info.getVersion() },
			{ "Build Number", info.getBuildNumber() },
			{ "Build Revision", info.getBuildRevision() },
			{ "Build Date", String.valueOf( info.getBuildDate() ) },
			{ "Build Time", info.getBuildTimeStamp() },
			{ "Build Host", info.getBuildHost() },
			{ "Company", info.getCompany() },
			{ "Copyright", info.getCopyright() },
			{ "Mail", info.getMail() },
			{ "Home", info.getHome() } };
	}

	/** prints one line a field */
	public void showText()
	{
		for ( String[] field : fields() )
			System.out.println( field[0] + ": " + field[1] );
	}

	/** opens a window with one row a field */
	public void showInfo()
	{
		// Zero rows with two columns lets the grid grow one row per field, label left and value
		// right, with 12 px and 4 px gaps.
		JPanel panel = new JPanel( new GridLayout( 0, 2, 12, 4 ) );
		panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		for ( String[] field : fields() )
		{
			panel.add( new JLabel( field[0] ) );
			panel.add( new JLabel( field[1] ) );
		}
		JFrame frame = new JFrame( info.getProject() + " " + info.getVersion() );
		// Closing the window disposes only this frame and does not end the JVM.
		frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		frame.getContentPane().add( panel );
		frame.pack();
		frame.setLocationRelativeTo( null );
		frame.setVisible( true );
	}
}
