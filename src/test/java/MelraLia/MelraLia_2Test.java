/*
 * Tests the sorter component by building a byte-for-byte bank, writing it to a temporary folder
 * and driving the component on the Swing event thread as a user would. Each test opens files by
 * answering the file chooser, clicks menu items and buttons, and reads and dismisses the modal
 * message that follows. It then checks the table rows, the sort orders or the bytes of the saved
 * file. The shared fields hold the bank, the window, the component and any exception a click
 * threw. A click that opens a dialog must be followed by message() or open(), which close it.
 */
package MelraLia;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the sorter's own window, as a user does, on banks made here: 191 header bytes, 256
 * records of 2336 bytes, then the tail with the 16 category names from offset 668528.
 */
class MelraLia_2Test {

    @TempDir
    Path dir;
    /**
     * Holds 191 header bytes, 256 records of 2336 bytes ending at 598207, and a tail of 256849
     * bytes that holds the category names.
     */
    byte[] bank = new byte[855056];
    JFrame frame;
    MelraLia_2 sorter;
    /**
     * Set by click() when a button handler throws on the event thread, so that tearDown can fail
     * the test.
     */
    RuntimeException thrown;

    @BeforeEach
    void setUp() throws Exception {
        // The fixed seed fills every byte not set below with the same data on each run, so the
        // save checks catch any misplaced byte.
        new Random(2).nextBytes(bank);
        // Sets the header marker; one test overwrites it and expects the file to be rejected.
        put(0, "316B@");
        for (int i = 0; i < 256; i++) {
            // Since 97 is odd, i*97%256 gives all 256 values once, so names are distinct and
            // sorting by name is not the file order; i=1 gives "Prog 097", padded to 12.
            put(record(i) + 33, String.format("%-12s", String.format("Prog %03d", i * 97 % 256)));
            // Stores a raw category index from 0 to 15, so every record maps to one of the 16
            // names; i=3 gives 21%16=5.
            bank[record(i) + 49] = (byte) (i * 7 % 16);
            put(record(i) + 1925, String.format("%-24s", "Programmer " + i));
            put(record(i) + 1949, String.format("%-24s", "Comment " + i));
        }
        for (int k = 0; k < 16; k++) {
            put(668528 + k * 16, String.format("%-16s", "Category " + k));
        }
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("RADIAS editor bank file sorter");
            sorter = new MelraLia_2();
            frame.add(sorter);
            frame.pack();
            frame.setVisible(true);
        });
    }

    @AfterEach
    void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        // Fails the test if any queued click threw on the event thread.
        assertNull(thrown);
    }

    @Test
    void openListsEveryProgramWithItsCategoryName() throws Exception {
        assertEquals("The programs are read. Now you can sort then save...", open(write("bank.rdl")));
        assertEquals(256, sorter.table.getRowCount());
        for (int i = 0; i < 256; i++) {
            // Column 0 is the 1-based position; column 2 is the name found 16 bytes per index into
            // the tail.
            assertEquals(List.of(String.valueOf(i + 1), name(i), text(668528 + 16 * bank[record(i) + 49], 16),
                    text(record(i) + 1925, 24), text(record(i) + 1949, 24)), row(i));
        }
    }

    @Test
    void aFileThatIsNotABankOrCannotBeReadLoadsNothing() throws Exception {
        File bankFile = write("bank.rdl");
        // The marker is changed only after bankFile is written, so bankFile keeps a valid header
        // and only other.rdl is rejected.
        put(0, "316A@");
        for (File file : List.of(write("other.rdl"), new File(dir.toFile(), "missing.rdl"))) {
            // Loads a valid bank first, so the check below proves that a failed open clears the
            // rows left by an earlier one.
            open(bankFile);
            String message = open(file);
            assertEquals(0, sorter.table.getRowCount());
            click(sorter.menuItemS);
            assertEquals("There is no opened rdl file!", message());
            if (file.exists()) {
                // A readable file with a wrong marker is rejected without any message, while a
                // missing file reports its name.
                assertNull(message);
            } else {
                assertTrue(message.contains("missing.rdl"), message);
            }
        }
    }

    @Test
    void sortButtonsReorderTheTable() throws Exception {
        open(write("bank.rdl"));
        Comparator<Integer> byCategory = Comparator.comparing(i -> bank[record(i) + 49]);
        click(sorter.CatButton);
        assertEquals(names(byCategory), column(1));
        click(sorter.NameButton);
        assertEquals(names(Comparator.comparing(this::name)), column(1));
        click(sorter.BothButton);
        assertEquals(names(byCategory.thenComparing(this::name)), column(1));
        // Category 0 is used by record 0, so it sorts first.
        assertEquals(text(668528, 16), sorter.table.getValueAt(0, 2));
    }

    @Test
    void saveWritesTheRecordsInTheChosenOrderBesideTheBank() throws Exception {
        File bankFile = write("bank.rdl");
        open(bankFile);
        click(sorter.NameButton);
        click(sorter.menuItemS);
        assertEquals(new File(dir.toFile(), "bank.sorted.rdl") + " sucesfully saved", message());
        assertSaved(Comparator.comparing(this::name));

        // Reopens the unchanged source, because a save leaves no file open.
        open(bankFile);
        click(sorter.CatButton);
        click(sorter.saveButton);
        assertTrue(message().endsWith("sucesfully saved"));
        assertSaved(Comparator.comparing(i -> bank[record(i) + 49]));
    }

    @Test
    void sortOrSaveWithNoFileSaysSo() throws Exception {
        click(sorter.NameButton);
        assertEquals("There is no opened rdl file!", message());
        click(sorter.saveButton);
        assertEquals("There is no opened rdl file!", message());
    }

    @Test
    void aSortButtonAfterSaveSaysNoFileIsOpen() throws Exception {
        open(write("bank.rdl"));
        click(sorter.saveButton);
        assertNotNull(message());
        assertEquals(0, sorter.table.getRowCount());
        click(sorter.CatButton);
        assertEquals("There is no opened rdl file!", message());
    }

    @Test
    void helpAndAboutShowTheirMessages() throws Exception {
        click(sorter.menuItemHelp);
        assertTrue(message().startsWith("1. Open a rdl file (File/Open | CTRL+O)"));
        click(sorter.menuItemAbout);
        assertTrue(message().contains("for the RADIAS users"));
    }

    @Test
    void aProgramSettersRewriteTheirSliceAndComparatorsSortByTheirFields() throws Exception {
        String body = text(record(0), 2336);
        MelraLia_2.aProgram program = new MelraLia_2.aProgram(body);
        program.setP_name("Short");
        // Only the first character of "7x" is stored, as the character '7' at offset 49, as the
        // expected body shows.
        program.setP_category("7x");
        program.setP_programmer("A programmer name longer than 24");
        program.setP_comment("Comment");
        // The body field is private, so reflection is used to read the whole rewritten record.
        Field p_body = MelraLia_2.aProgram.class.getDeclaredField("p_body");
        p_body.setAccessible(true);
        assertEquals(body.substring(0, 33) + "Short       " + body.substring(45, 49) + "7" + body.substring(50, 1925)
                + "A programmer name longer" + "Comment                 " + body.substring(1973), p_body.get(program));

        List<MelraLia_2.aProgram> programs = new ArrayList<>();
        for (String[] fields : new String[][] {{"Bravo", "Alice"}, {"Charlie", "Bob"}, {"Alpha", "Carol"}}) {
            MelraLia_2.aProgram next = new MelraLia_2.aProgram(body);
            next.setP_name(fields[0]);
            next.setP_programmer(fields[1]);
            programs.add(next);
        }
        Collections.sort(programs, MelraLia_2.aProgram.COMPARE_BY_PROGRAMMER);
        // Alice, Bob and Carol order the programs Bravo, Charlie, Alpha.
        assertEquals(List.of("Bravo", "Charlie", "Alpha"), programs.stream().map(p -> p.getP_name()).toList());
        // The natural order sorts by program name.
        Collections.sort(programs);
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), programs.stream().map(p -> p.getP_name()).toList());
    }

    void put(int offset, String text) {
        // ISO-8859-1 encodes one byte per character, so text.length() is the exact byte count.
        System.arraycopy(text.getBytes(ISO_8859_1), 0, bank, offset, text.length());
    }

    String text(int offset, int length) {
        return new String(bank, offset, length, ISO_8859_1);
    }

    int record(int i) {
        return 191 + i * 2336;
    }

    String name(int i) {
        return text(record(i) + 33, 12);
    }

    File write(String name) throws Exception {
        // Writes the bank as it is now; later changes to the array do not touch files already
        // written.
        return Files.write(dir.resolve(name), bank).toFile();
    }

    /** The record numbers in the comparator's order; the sort is stable from the file's order. */
    List<Integer> sorted(Comparator<Integer> comparator) {
        List<Integer> records = new ArrayList<>();
        for (int i = 0; i < 256; i++) {
            records.add(i);
        }
        records.sort(comparator);
        return records;
    }

    List<String> names(Comparator<Integer> comparator) {
        return sorted(comparator).stream().map(this::name).toList();
    }

    List<Object> row(int r) {
        List<Object> row = new ArrayList<>();
        for (int c = 0; c < 5; c++) {
            row.add(sorter.table.getValueAt(r, c));
        }
        return row;
    }

    List<Object> column(int c) {
        List<Object> column = new ArrayList<>();
        for (int r = 0; r < sorter.table.getRowCount(); r++) {
            column.add(sorter.table.getValueAt(r, c));
        }
        return column;
    }

    void assertSaved(Comparator<Integer> comparator) throws Exception {
        byte[] saved = Files.readAllBytes(dir.resolve("bank.sorted.rdl"));
        assertEquals(bank.length, saved.length);
        assertArrayEquals(Arrays.copyOf(bank, 191), Arrays.copyOf(saved, 191));
        // The tail, from the end of record 255 on, must come through the save unchanged.
        assertArrayEquals(Arrays.copyOfRange(bank, 598207, bank.length), Arrays.copyOfRange(saved, 598207, saved.length));
        List<Integer> order = sorted(comparator);
        for (int j = 0; j < 256; j++) {
            // Record j of the saved file must equal the j-th record in the expected order;
            // record(i + 1) is where record i ends.
            assertArrayEquals(Arrays.copyOfRange(bank, record(order.get(j)), record(order.get(j) + 1)),
                    Arrays.copyOfRange(saved, record(j), record(j + 1)));
        }
    }

    /**
     * Queues the click, since the dialogs it opens are modal, then waits until the event thread has
     * handled it or shows its dialog.
     */
    void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(() -> {
            try {
                // A modal dialog opened here blocks doClick until the dialog closes, so this must
                // not run through invokeAndWait.
                button.doClick();
            } catch (RuntimeException e) {
                thrown = e;
            }
        });
        // The empty task runs once the click has finished or, when a modal dialog is open, once
        // that dialog's event loop has started.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Answers the file chooser that File > Open shows; returns the message shown then, or null. */
    String open(File file) throws Exception {
        // Opens the chooser modally; the next task runs inside its event loop.
        click(sorter.menuItemO);
        SwingUtilities.invokeAndWait(() -> {
            sorter.fc.setSelectedFile(file);
            // Closes the chooser with the file selected, letting the open handler go on to load
            // the file.
            sorter.fc.approveSelection();
        });
        return message();
    }

    /** Reads and closes the message that shows, or returns null when none shows. */
    String message() throws Exception {
        // A one-slot array lets the event-thread lambda pass the text back.
        String[] message = {null};
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isVisible() && window instanceof JDialog
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    message[0] = String.valueOf(pane.getMessage());
                    // Setting the value closes the dialog, so the handler that showed it can go
                    // on.
                    pane.setValue(JOptionPane.OK_OPTION);
                }
            }
        });
        // Waits for the handler that showed the closed dialog, and any dialog it shows next,
        // before returning.
        SwingUtilities.invokeAndWait(() -> { });
        return message[0];
    }
}
