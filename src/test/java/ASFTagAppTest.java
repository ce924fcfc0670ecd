/*
 * Builds small ASF files in a temporary folder, opens ASFTagApp's window through its main method,
 * and presses its buttons, fields and lock check boxes on the event thread. It then checks what
 * the status label, the fields and the saved bytes hold. The cdo and asf helpers build the
 * expected byte layouts, so a saved file can be compared byte for byte with a freshly built one.
 * Each test gets its own window from start, and stop disposes of it. The last test calls ASFTags
 * directly and checks the .tmp file it writes.
 */
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the window that ASFTagApp.main opens, on small ASF files made here.
 */
public class ASFTagAppTest {
	/**
	 * Sixteen-byte id that starts every header built by asf; cdo copies it and changes only its
	 * first byte.
	 */
	static final byte[] ASFID = {0x30, 0x26, (byte)0xb2, 0x75, (byte)0x8e, 0x66, (byte)0xcf, 0x11,
		(byte)0xa6, (byte)0xd9, 0x00, (byte)0xaa, 0x00, 0x62, (byte)0xce, 0x6c};
	static final String[] TAGS = {"Song", "Me", "(c) 2026", "A short song", "5"};
	static final byte[] OTHER = new byte[40];
	// Large enough that a save takes a while.
	static final byte[] TAIL = new byte[1 << 22];
	static {
		Arrays.fill(OTHER, (byte)7);
		// Bytes 16 to 23 hold the object's size, here 40, so OTHER reads as a whole object: a
		// 16-byte id of sevens, the size, then 16 bytes of filler.
		ByteBuffer.wrap(OTHER).order(ByteOrder.LITTLE_ENDIAN).putLong(16, OTHER.length);
		// A repeating 0 to 255 ramp, so a tail shifted or cut by even one byte no longer compares
		// equal.
		for (int i = 0; i < TAIL.length; i++) TAIL[i] = (byte)i;
	}

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	JFrame frame;
	/**
	 * Kept in depth-first component order; the tests take index i as tag i in TAGS order.
	 */
	List<JTextField> fields;
	List<JCheckBox> locks;
	JLabel status;

	// A content description object: id, size, five lengths, then the strings as two-byte chars
	// with a two-byte zero end.
	static byte[] cdo(String... tags) {
		// The 34 bytes are the 16-byte id, the 8-byte size and five 2-byte lengths; TAGS gives 34
		// + 10 + 6 + 18 + 26 + 4 = 98.
		int len = 34;
		// An empty tag gets length 0 and no bytes, not even the zero end.
		for (String t : tags) len += t.isEmpty() ? 0 : (t.length() + 1) * 2;
		ByteBuffer b = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
		// The absolute put rewrites byte 0 without moving the position, which stays at 16 for the
		// size.
		b.put(ASFID).put(0, (byte)0x33).putLong(len);
		for (String t : tags) b.putShort((short)(t.isEmpty() ? 0 : (t.length() + 1) * 2));
		for (String t : tags) if (!t.isEmpty()) b.put((t + "\0").getBytes(StandardCharsets.UTF_16LE));
		return b.array();
	}

	// An ASF header holding these objects, then TAIL after it.
	static byte[] asf(byte[]... objects) {
		// The 30 bytes are the id, the 8-byte size, the 4-byte object count and two single bytes;
		// the recorded size leaves out TAIL, so asf(OTHER) records 70.
		int len = 30;
		for (byte[] o : objects) len += o.length;
		ByteBuffer b = ByteBuffer.allocate(len + TAIL.length).order(ByteOrder.LITTLE_ENDIAN);
		b.put(ASFID).putLong(len).putInt(objects.length).put((byte)1).put((byte)2);
		for (byte[] o : objects) b.put(o);
		return b.put(TAIL).array();
	}

	File write(String name, byte[] data) throws IOException {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), data);
		return f;
	}

	/**
	 * Depth-first walk that also descends into matches, appending them in child order.
	 */
	static <T> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) all((Container)k, type, found);
		}
		return found;
	}

	AbstractButton button(String command) {
		for (AbstractButton b : all(frame, AbstractButton.class, new ArrayList<>()))
			if (command.equals(b.getActionCommand())) return b;
		// Fails the test when no button in the frame has this action command.
		throw new AssertionError(command);
	}

	void click(String command) throws Exception {
		SwingUtilities.invokeAndWait(() -> button(command).doClick());
	}

	List<String> texts() {
		List<String> t = new ArrayList<>();
		for (JTextField f : fields) t.add(f.getText());
		return t;
	}

	@Before
	public void start() {
		Locale.setDefault(Locale.ENGLISH);
		List<Frame> before = Arrays.asList(Frame.getFrames());
		ASFTagApp.main(new String[0]);
		// Only a frame that did not exist before main is taken; if several appear, the last one
		// listed wins.
		for (Frame f : Frame.getFrames()) if (!before.contains(f)) frame = (JFrame)f;
		fields = all(frame, JTextField.class, new ArrayList<>());
		locks = all(frame, JCheckBox.class, new ArrayList<>());
		// The cast fails the test if PAGE_END of the content pane does not hold a JLabel.
		status = (JLabel)((BorderLayout)frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.PAGE_END);
	}

	@After
	public void stop() {
		frame.dispose();
	}

	// Presses Open and approves the file in the chooser it shows.
	void open(File file) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// If the handler shows a modal chooser, doClick returns only once the chooser closes, so
		// the click is posted rather than waited on; the latch counts down when it returns.
		SwingUtilities.invokeLater(() -> { button("Apertura").doClick(); done.countDown(); });
		JFileChooser chooser = null;
		// Polls every 100 ms, up to 100 times or about ten seconds.
		for (int i = 0; chooser == null && i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				for (JFileChooser c : all(w, JFileChooser.class, new ArrayList<>()))
					if (c.isShowing()) chooser = c;
		assertNotNull("no file chooser", chooser);
		JFileChooser c = chooser;
		SwingUtilities.invokeAndWait(() -> { c.setSelectedFile(file); c.approveSelection(); });
		// Waiting on the latch lets the handler finish loading before the caller's assertions run.
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void openShowsTagsOrSaysNotAsf() throws Exception {
		open(write("song.wma", asf(cdo(TAGS))));
		assertEquals(Arrays.asList(TAGS), texts());
		assertEquals("It is an ASF file\n", status.getText());
		assertTrue(button("Salva").isEnabled());

		// A file of 100 zero bytes lacks the id; the fields left from song.wma must be emptied and
		// both buttons turned off.
		open(write("notes.txt", new byte[100]));
		assertEquals("It is not an ASF file\n", status.getText());
		assertEquals(Arrays.asList("", "", "", "", ""), texts());
		assertFalse(button("Pulisci").isEnabled());
		assertFalse(button("Salva").isEnabled());
	}

	@Test
	public void lockedFieldKeepsItsTextThroughRefreshAndClean() throws Exception {
		open(write("song.wma", asf(cdo(TAGS))));
		SwingUtilities.invokeAndWait(() -> {
			// The first lock disables field 0; setText still changes a disabled field, so both
			// texts stand for user edits.
			locks.get(0).doClick();
			fields.get(0).setText("Kept");
			fields.get(1).setText("Edited");
		});
		assertFalse(fields.get(0).isEnabled());
		// Ricarica restores "Me" from the file over "Edited" but leaves the locked "Kept".
		click("Ricarica");
		assertEquals(Arrays.asList("Kept", "Me", "(c) 2026", "A short song", "5"), texts());
		click("Pulisci");
		assertEquals(Arrays.asList("Kept", "", "", "", ""), texts());
	}

	// Presses Save and waits until the write is over and Quit is back on.
	void save(Runnable presses) throws Exception {
		SwingUtilities.invokeAndWait(presses);
		// Polls every 100 ms for up to about ten seconds.
		for (int i = 0; !button("Esci").isEnabled() && i < 100; i++) Thread.sleep(100);
	}

	// The content description object comes after another header object, as in real files.
	@Test
	public void saveWritesTagsAndKeepsTheRestOfTheFile() throws Exception {
		File f = write("clip.wmv", asf(OTHER, cdo(TAGS)));
		open(f);
		assertEquals(Arrays.asList(TAGS), texts());
		// A second press during the write must not start a second writer on the same files.
		save(() -> {
			fields.get(0).setText("New title");
			fields.get(3).setText("");
			// A zero hold time lets both presses run in one event-thread task, before the first
			// write can end.
			button("Salva").doClick(0);
			button("Salva").doClick(0);
		});
		// OTHER must stay first, the emptied description gets length 0 and TAIL is unchanged.
		assertArrayEquals(asf(OTHER, cdo("New title", "Me", "(c) 2026", "", "5")), Files.readAllBytes(f.toPath()));
		assertEquals("It is an ASF file\n", status.getText());
		assertFalse(new File(f + ".tmp").exists());

		// Without the source the next save fails, which must show the failure text and still leave
		// no .tmp.
		f.delete();
		save(() -> button("Salva").doClick());
		assertEquals("The file was not saved\n", status.getText());
		assertFalse(new File(f + ".tmp").exists());
	}

	@Test
	public void writeAddsOrDropsTheObjectAndCountsIt() throws Exception {
		File f = write("bare.asf", asf(OTHER));
		File out = new File(f + ".tmp");
		ASFTags tags = new ASFTags();
		assertTrue(tags.tags_read(f.getPath()));
		// With every tag empty and no object to drop, nothing is written.
		assertFalse(tags.tags_write(f.getPath(), "", "", "", "", ""));
		assertFalse(out.exists());
		// The new object goes in front of OTHER: a header of 30 + 42 + 40 = 112 bytes.
		assertTrue(tags.tags_write(f.getPath(), "New", "", "", "", ""));
		assertArrayEquals(asf(cdo("New", "", "", "", ""), OTHER), Files.readAllBytes(out.toPath()));

		// The longer .tmp from the write above is still there, and must not leave bytes behind.
		write("bare.asf", asf(OTHER, cdo(TAGS)));
		assertTrue(tags.tags_read(f.getPath()));
		// The object is dropped again, giving a header of 70 bytes, 42 fewer than the .tmp already
		// there.
		assertTrue(tags.tags_write(f.getPath(), "", "", "", "", ""));
		assertArrayEquals(asf(OTHER), Files.readAllBytes(out.toPath()));
		// Reading a file that does not exist returns false.
		assertFalse(tags.tags_read(new File(tmp.getRoot(), "gone.asf").getPath()));
	}
}
