/*
 * Lets the user pick an MS Project file and hands it to the application singleton, to be opened
 * fresh or inserted into the current graph and optionally randomized. The two flags set both the
 * menu label and the shortcut. The last chosen path is kept in preferences, so the next dialog
 * starts there.
 */
package at.ac.tuwien.cs.timeview.actions;

import at.ac.tuwien.cs.timeview.Prefs;
import at.ac.tuwien.cs.timeview.TimeViewer;
import at.ac.tuwien.cs.timeview.io.MSProjectReader;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

public class OpenAction extends AbstractAction {
    private boolean randomize;
    private boolean insert;

    public OpenAction(boolean randomize, boolean insert) {
        this.randomize = randomize;
        this.insert = insert;

        // For example insert=true and randomize=true give "Insert with Randomizer..." and the
        // shortcut menu modifier plus Shift plus I.
        this.putValue(NAME, (insert ? "Insert" : "Open") + (randomize ? " with Randomizer..." : "..."));
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                insert ? KeyEvent.VK_I : KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                        | (randomize ? KeyEvent.SHIFT_DOWN_MASK : 0)));
    }

    public void actionPerformed(ActionEvent e) {
        Prefs prefs = new Prefs();

        JFileChooser fileChooser = new JFileChooser(prefs.getLastOpenFile());
        fileChooser.setDialogTitle((insert ? "Insert" : "Open") + (randomize ? " with Randomizer" : ""));
        // Directories stay visible so the user can navigate; other files show only when they end
        // in .mpx or .mpp.
        fileChooser.setFileFilter(new TimeViewFileFilter(true));
        int returnVal = fileChooser.showOpenDialog(TimeViewer.getInstance().getFrame());

        // Cancel or an error closes the dialog with nothing stored or opened.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = fileChooser.getSelectedFile();
            prefs.setLastOpenFile(f.getAbsolutePath());
            TimeViewer.getInstance().openFile(f, randomize, insert);
        }
    }

    static class TimeViewFileFilter extends FileFilter {

        public TimeViewFileFilter(boolean insert) {
        }

        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            } else {
                return MSProjectReader.canRead(f);
            }
        }

        public String getDescription() {
            return "TimeView Files";
        }
    }
}
