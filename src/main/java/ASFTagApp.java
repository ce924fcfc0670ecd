import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ASFTagApp extends JPanel implements ActionListener, ItemListener {
private ResourceBundle bundle;

public ASFTagApp() {

	JLabel label;
	Image img;
	
	Dimension dmBtn2 = new Dimension(80, 24);
	Locale locale = Locale.getDefault();
	// French and Italian get their own bundle; every other language loads the bundle for the empty
	// root locale, so it uses the default resource texts.
	if (locale.getLanguage().equals("fr")) {
		bundle = ResourceBundle.getBundle("ATAResources", new Locale("fr"));
	} else if (locale.getLanguage().equals("it")) {
		bundle = ResourceBundle.getBundle("ATAResources", new Locale("it"));
	} else {
		bundle = ResourceBundle.getBundle("ATAResources", new Locale(""));
	}
	// Until a file is opened, filename holds the localized "no file" text and the label shows it
	// greyed out.
	filename = bundle.getString("NOFILE");
	fileLabel = new JLabel(bundle.getString("FILE") + filename);
	fileLabel.setEnabled(false);


	// Set up the graphics window
	frame = new JFrame ("ASF Tag Editor");
	frame.setLayout (new BorderLayout());
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	frame.setResizable(false);
	// Images are loaded relative to this class's package on the classpath.
	URL url = this.getClass().getResource( "asftagicon.png" );
	img = Toolkit.getDefaultToolkit().getImage(url);
	frame.setIconImage(img);   
	// lucchetto chiuso/aperto
	 URL lockURL = this.getClass().getResource("lock.png");
	 URL unlockURL = this.getClass().getResource("unlock.png");
	 ImageIcon lockIcon = new ImageIcon(lockURL);
     ImageIcon unlockIcon = new ImageIcon(unlockURL);
    
   	// Controls
   	JPanel page = new JPanel();
   	frame.add (page, BorderLayout.PAGE_START);	   	  
   	page.setPreferredSize(new Dimension(80, 54));
   	page.setBorder (BorderFactory.createMatteBorder(0,0,1,0, Color.black));
   	page.add (fileLabel,BorderLayout.CENTER);
   	fileLabel.setPreferredSize(new Dimension(360, 18));

   	URL url2 = this.getClass().getResource("refresh.png");
	
	ImageIcon icon = new ImageIcon(url2);   	
    JButton reloadBtn = new JButton(bundle.getString("REFRESH"), icon);
    page.add (reloadBtn,BorderLayout.LINE_START);
   	reloadBtn.setPreferredSize(new Dimension(112, 25));
   	// Action commands are fixed strings, not bundle texts, so actionPerformed dispatches the same
   	// way in every language.
   	reloadBtn.setActionCommand ("Ricarica");
    // The bundle value must parse as a KeyStroke: getKeyStroke returns null for a malformed
    // string, and getKeyCode would then throw while the window is being built.
    reloadBtn.setMnemonic(KeyStroke.getKeyStroke(bundle.getString("REFRESH_M")).getKeyCode());
    // Set up the event listener
   	reloadBtn.addActionListener (this);
   	 
   	url2 = this.getClass().getResource("open.png");
	icon = new ImageIcon(url2);
    JButton openBtn = new JButton(bundle.getString("OPEN"), icon);
    page.add (openBtn,BorderLayout.PAGE_END);
   	openBtn.setPreferredSize(new Dimension(112, 25));
   	openBtn.setActionCommand ("Apertura");
    openBtn.setMnemonic(KeyStroke.getKeyStroke(bundle.getString("OPEN_M")).getKeyCode());
    // Set up the event listener
   	openBtn.addActionListener (this);
   	
   	JPanel grid = new JPanel();
   	frame.add (grid, BorderLayout.CENTER);
   	// Six rows: one for each of the five tags, plus one for the buttons.
   	grid.setLayout(new GridLayout(6,1));	   	   	
   	
	//title
   	JPanel line1 = new JPanel();
   	grid.add (line1);
   	label = new JLabel (bundle.getString("TITLE")); 
   	line1.add (label, BorderLayout.WEST);
   	label.setPreferredSize(dmBtn2);
    titleField = new JTextField(24);
    line1.add (titleField, BorderLayout.CENTER);
    titleField.setPreferredSize(dmBtn2);
    // The box shows the open-lock icon normally and the closed-lock icon when selected; selected
    // means locked, so itemStateChanged disables the field and getAsfTags and asfreset leave its
    // text alone.
    titleChkBox = new JCheckBox(unlockIcon);
    titleChkBox.setSelectedIcon(lockIcon);
    titleChkBox.addItemListener(this);
    line1.add (titleChkBox, BorderLayout.EAST);

   	// author
   	JPanel line2 = new JPanel();
   	grid.add (line2);
   	label = new JLabel (bundle.getString("AUTHOR")); 
   	line2.add (label, BorderLayout.WEST);
   	label.setPreferredSize(dmBtn2);
    authorField = new JTextField(24);
    line2.add (authorField, BorderLayout.CENTER);
    authorField.setPreferredSize(dmBtn2);
    authorChkBox = new JCheckBox(unlockIcon);
    authorChkBox.setSelectedIcon(lockIcon);
    authorChkBox.addItemListener(this);
    line2.add (authorChkBox, BorderLayout.EAST);

   	// copyright
   	JPanel line3 = new JPanel();
   	grid.add (line3);
   	label = new JLabel (bundle.getString("COPYRIGHT")); 
   	line3.add (label, BorderLayout.WEST);
   	label.setPreferredSize(dmBtn2);
    copyrightField = new JTextField(24);
    line3.add (copyrightField, BorderLayout.CENTER);
    copyrightField.setPreferredSize(dmBtn2);
    copyrightChkBox = new JCheckBox(unlockIcon);
    copyrightChkBox.setSelectedIcon(lockIcon);
    copyrightChkBox.addItemListener(this);
    line3.add (copyrightChkBox, BorderLayout.EAST);

   	// descrizione
   	JPanel line4 = new JPanel();
   	grid.add (line4);
   	label = new JLabel (bundle.getString("DESCRIPTION")); 
   	line4.add (label, BorderLayout.WEST);
   	label.setPreferredSize(dmBtn2);
    descriptionField = new JTextField(24);
    line4.add (descriptionField, BorderLayout.CENTER);
    descriptionField.setPreferredSize(dmBtn2);
    descriptionChkBox = new JCheckBox(unlockIcon);
    descriptionChkBox.setSelectedIcon(lockIcon);
    descriptionChkBox.addItemListener(this);
    line4.add (descriptionChkBox, BorderLayout.EAST);

   	// rating
   	JPanel line5 = new JPanel();
   	grid.add (line5);
   	label = new JLabel (bundle.getString("RATING")); 
   	line5.add (label, BorderLayout.WEST);
   	label.setPreferredSize(dmBtn2);
    ratingField = new JTextField(24);
    line5.add (ratingField, BorderLayout.CENTER);
    ratingField.setPreferredSize(dmBtn2);
    ratingChkBox = new JCheckBox(unlockIcon);
    ratingChkBox.setSelectedIcon(lockIcon);
    ratingChkBox.addItemListener(this);
    line5.add (ratingChkBox, BorderLayout.EAST);

    // buttons
    JPanel line6 = new JPanel();
   	grid.add(line6);
	
   	url2 = this.getClass().getResource("clean.png");
	icon = new ImageIcon(url2);
    cleanBtn = new JButton(bundle.getString("CLEAN"), icon);
    line6.add (cleanBtn, BorderLayout.WEST);
    cleanBtn.setActionCommand ("Pulisci");
    cleanBtn.setMnemonic(KeyStroke.getKeyStroke(bundle.getString("CLEAN_M")).getKeyCode());
    // Set up the event listener
    cleanBtn.addActionListener (this);
    // Clean and Save stay disabled until getAsfTags accepts a file.
    cleanBtn.setEnabled(false);

    url2 = this.getClass().getResource("save.png");
	icon = new ImageIcon(url2);
    saveBtn = new JButton(bundle.getString("SAVE"), icon);
    line6.add (saveBtn, BorderLayout.CENTER);
    saveBtn.setActionCommand ("Salva");
    saveBtn.setMnemonic(KeyStroke.getKeyStroke(bundle.getString("SAVE_M")).getKeyCode());
    // Set up the event listener
    saveBtn.addActionListener (this);
    saveBtn.setEnabled(false);


    url2 = this.getClass().getResource("exit.png");
	icon = new ImageIcon(url2);    
	exitBtn = new JButton(bundle.getString("EXIT"), icon);
    line6.add (exitBtn, BorderLayout.EAST);
    exitBtn.setActionCommand ("Esci");
    exitBtn.setMnemonic(KeyStroke.getKeyStroke(bundle.getString("EXIT_M")).getKeyCode());
    // Set up the event listener
    exitBtn.addActionListener (this);
    
    // status bar
    statusBar = new JLabel();
    
	frame.add (statusBar,BorderLayout.PAGE_END);
	statusBar.setPreferredSize(new Dimension(360, 18));
	statusBar.setBorder (BorderFactory.createEtchedBorder());
	frame.pack();
	frame.setVisible (true);

}
	
// the main method
public static void main (String[] args){
try {
	// Tries the platform look and feel first; only UnsupportedLookAndFeelException leads to the
	// cross-platform fallback, and any other failure just prints and continues with the default.
	UIManager.setLookAndFeel(
	UIManager.getSystemLookAndFeelClassName());
	} catch (UnsupportedLookAndFeelException e) {
       // fall back to the cross-platform look and feel
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e2) {
			System.err.println("Err...");
		}
	} catch (Exception e) {
		System.err.println("Err...");
	}
	// Must be set before any Save, since actionPerformed reads this Boolean before starting a
	// write.
	ready = true;
	new ASFTagApp();
}
/**
 * Shared by the event thread (check, read, reset) and the WriteFile thread (write).
 */
public ASFTags asfTags = new ASFTags();

//-----------------------------------------------------------
//------------- nome ed estensione del file -----------------
//-----------------------------------------------------------
private void OpenFile() {
	JFileChooser fop= new JFileChooser();
	
	fop.setDialogTitle (bundle.getString("OPEN"));

	// dir starts empty, so the first dialog opens in the chooser's default folder; afterwards it
	// reopens in the last file's folder.
	if (dir.length() > 3) { 
		fop.setCurrentDirectory (new File(dir));
	}
	int returnVal = fop.showOpenDialog (frame);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
		File file = fop.getSelectedFile();
		filename = file.getName();
		// dir keeps a trailing separator, so dir + filename gives the full path used by every
		// ASFTags call.
		dir = file.getParent() + System.getProperty("file.separator");
	}
	// On cancel, filename keeps its earlier value; only the literal text "null" clears the path
	// and shows the "no file" label.
	if (filename.equals("null")) {
		filename = ""; 
		dir = ""; 
		fileLabel.setText(bundle.getString("FILE") + bundle.getString("NOFILE")); 
	}
	else fileLabel.setText (bundle.getString("FILE") + filename);
}

private void getAsfTags() {
	// check if it is an asf
    if (asfTags.tags_check(dir + filename)) { 
    	// is asf
    	statusBar.setText(bundle.getString("ISASF"));
    	fileLabel.setEnabled(true);
    	cleanBtn.setEnabled(true);
    	saveBtn.setEnabled(true);
    	// read
    	if (asfTags.tags_read(dir + filename)) { // true if it reads all
      		if (!titleChkBox.isSelected()) {
      			// The length passed to the String constructor is (tl - 1) / 2 elements of lt, e.g.
      			// tl = 11 gives 5; integer division makes tl = 12 also 5, and tl = 1 or 0 gives 0,
      			// an empty string.
      			titleField.setText(new String(asfTags.lt, 0, (asfTags.tl - 1) / 2));
      		}
    		if (!authorChkBox.isSelected()) {
    			authorField.setText(new String(asfTags.la, 0, (asfTags.al - 1) / 2));
    		}
    		if (!copyrightChkBox.isSelected()) {
    			copyrightField.setText(new String(asfTags.lc, 0, (asfTags.cl - 1) / 2));
    		}
    		if (!descriptionChkBox.isSelected()) {
    			descriptionField.setText(new String(asfTags.ld, 0, (asfTags.dl - 1) / 2));
    		}
    		if (!ratingChkBox.isSelected()) {
    			ratingField.setText(new String(asfTags.lr, 0, (asfTags.rl - 1) / 2));
    		}
      	} else {asfreset();}
      } else {
    	  // For a rejected file, the controls are disabled and the unlocked fields are cleared.
    	  statusBar.setText(bundle.getString("ISNOTASF"));
    	  fileLabel.setEnabled(false);
    	  cleanBtn.setEnabled(false);
  	      saveBtn.setEnabled(false);
    	  // Only filename is cleared; dir is kept, so the next dialog still opens in that folder.
    	  filename = "";
      	  asfreset();
      }
}


// clear every field that is not locked
private void asfreset() {		
		// Locked fields keep their text, so a value can be carried over from one file to the next.
		if (!titleChkBox.isSelected()) {titleField.setText("");}
		if (!authorChkBox.isSelected()) {authorField.setText("");}
 		if (!copyrightChkBox.isSelected()) {copyrightField.setText("");}
 		if (!descriptionChkBox.isSelected()) {descriptionField.setText("");}
 		if (!ratingChkBox.isSelected()) {ratingField.setText("");}
}


public void actionPerformed (ActionEvent e) {
	String text=e.getActionCommand();
	if (text.equals ("Esci")) { System.exit(0);
	} else if (text.equals ("Apertura")) {
		OpenFile();
		// getAsfTags runs even when the dialog was cancelled, so it rechecks whatever path is
		// still current.
		getAsfTags();
	} else if (text.equals ("Salva")) {
		// While a write runs, further Save clicks do nothing, and Exit is disabled so the process
		// is not ended mid-write; WriteFile.run restores both.
		if (ready) {
			ready = false;
			exitBtn.setEnabled(false);
			statusBar.setText(bundle.getString("WAIT"));
			new Thread(new WriteFile()).start();
		}
	} else if (text.equals ("Pulisci")) {
		// Clears the tags held in asfTags and the unlocked fields; the file itself is only changed
		// by a later Save.
		asfTags.tags_reset();
		asfreset();
	} else if (text.equals ("Ricarica")) getAsfTags();
}

public void itemStateChanged (ItemEvent e) {
	ItemSelectable origin = e.getItemSelectable();
	// A selected (locked) box disables its field; clearing the box makes the field editable again.
	if      (origin == titleChkBox)        {titleField.setEnabled(!titleChkBox.isSelected());
	} else if (origin == authorChkBox)     {authorField.setEnabled(!authorChkBox.isSelected());
	} else if (origin == copyrightChkBox)	  {copyrightField.setEnabled(!copyrightChkBox.isSelected());
	} else if (origin == descriptionChkBox){descriptionField.setEnabled(!descriptionChkBox.isSelected());
	} else if (origin == ratingChkBox)     {ratingField.setEnabled(!ratingChkBox.isSelected());
	}
}

private class WriteFile implements Runnable {
    public void run() {
    	// The path is read once, and all three file operations below use these copies.
    	String dirString = dir;
    	String filenameString = filename;
		// Write file
		if (asfTags.tags_write(dirString + filenameString, 
				 titleField.getText(), authorField.getText(), 
				 copyrightField.getText(), descriptionField.getText(), 
				 ratingField.getText())) {
			// operation OK so copy file tempo to file
			File fOld = new File(dirString + filenameString);
			// On success, the new content is expected at the path plus ".tmp"; it replaces the
			// original only when the original still exists as a regular file.
			File fNew = new File (dirString + filenameString + ".tmp");
			if ((fOld.exists()) && (!fOld.isDirectory())) {
				fOld.delete();
				fNew.renameTo(fOld);	
			}
			statusBar.setText(bundle.getString("ISASF"));
		} else { // operation NOT OK so erase tempo file
			// On failure, the partial ".tmp" file is deleted and the original is left as it was.
			File fNew = new File (dirString + filenameString + ".tmp");
			fNew.delete();	
			statusBar.setText(bundle.getString("NOTSAVED"));
		}
    	// Runs on both branches, allowing the next Save and re-enabling Exit.
    	ready = true;
    	exitBtn.setEnabled(true);
    }
}
 
private static final long serialVersionUID = 1899L;
private JFrame frame; 
private JButton exitBtn, cleanBtn, saveBtn; 
private JLabel  fileLabel, statusBar;
/**
 * dir starts as an empty string so that the length check in OpenFile and the path joins work
 * before the first file is chosen.
 */
private String filename, dir="";
private JTextField titleField, authorField, copyrightField, descriptionField, ratingField;
private JCheckBox titleChkBox, authorChkBox, copyrightChkBox, descriptionChkBox, ratingChkBox;
/**
 * Static, and volatile because both the event thread and the WriteFile thread read and write it;
 * as a boxed Boolean it is null until main assigns it.
 */
private static volatile Boolean ready;

} // class ASFTagApp
