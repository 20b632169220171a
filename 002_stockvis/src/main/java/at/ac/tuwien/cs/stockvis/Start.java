package at.ac.tuwien.cs.stockvis;

import at.ac.tuwien.cs.stockvis.ui.SwingApp;

import java.io.File;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * 
 * Start.java
 * 
 * Starts the Swing UI of the application. If the heap size is too small, the user
 * can choose to relaunch the jar with an increased heap size instead.
 * 
 */
public class Start {

	public static void main(String[] args) {
		// Forces English as the default locale for formatting and messages, whatever the system
		// setting.
		Locale.setDefault(Locale.ENGLISH);
		if(checkHeapSize()){
			openWithMoreHeapSize();
		} else {
			// Start Swing UI
			new SwingApp();
		}
	}

	private static void openWithMoreHeapSize() {
		try {
			// toURI() decodes percent escapes in the code source URL, so a jar path with spaces
			// still gives a usable file name.
			String jarFile = new File(Start.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
			
			String[] cmd = new String[4];
			cmd[0]="java";
			cmd[1]="-jar";
			cmd[2]="-Xmx200m";
			cmd[3]= jarFile;
			// Only starts the new JVM; this process opens no UI on this path and main returns.
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			// show error message, and start app with default heap size
			JOptionPane.showMessageDialog(null, "The application will be started with the default heap size!", "Could not increase the heap size", JOptionPane.INFORMATION_MESSAGE);
			// Start Swing UI
			new SwingApp();
		}
	}

	private static boolean checkHeapSize() {
		long heapsize = Runtime.getRuntime().maxMemory();
		// Decimal megabytes, e.g. 268435456 bytes gives 268; anything under 200 prompts the user.
		heapsize = heapsize/1000/1000;
		if( heapsize < 200 ){
			int choice = JOptionPane.showConfirmDialog(null, "Your current Java heap size is " + heapsize +" MB.\nTo avoid any problems, you should increase the heap size for this application by using the following command: \njava -Xmx200m -jar prototype.jar\n\n" +
					"Do you want to start the jar with increased heapsize now?", "Increase heap size?", JOptionPane.YES_NO_OPTION);
			if(choice == JOptionPane.YES_OPTION)
				return true;
		}
		// Also reached when the user declines, so the UI starts with the current heap.
		return false;
	}
}
