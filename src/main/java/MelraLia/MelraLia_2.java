/*
 * Loads a RADIAS editor bank file, shows its 256 program records in a table, reorders them by
 * name, category or both, and writes a sorted copy next to the original. Opening reads a 191-byte
 * header, checks that it starts with "316B@", cuts 256 records of 2336 bytes into aProgram
 * objects, and keeps the bytes from offset 598207 onward for writing back unchanged. The panel's
 * fields carry this state between events. A valid open sets the write flag that Save needs, and a
 * finished save clears all loaded data, so each save needs a fresh open.
 */
package MelraLia;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

/**
 * The panel is its own ActionListener: every menu item, radio button and the save button goes to
 * actionPerformed, which tells them apart by action command or, for the save button, by source.
 */
public class MelraLia_2 extends JPanel implements ActionListener{

    private static final String newline = "\n";
    JScrollPane logScrollPane;
    JButton saveButton;
    JTextArea log;
    JFileChooser fc;
    JFileChooser fsave;
    JFileChooser flibrary;
    JPanel buttonPanel;
    JMenuBar menuBar;
    JMenu menu;
    JMenu about;
    JMenuItem menuItemO;
    JMenuItem menuItemE;
    JMenuItem menuItemS;
    JMenuItem menuItemAbout;
    JMenuItem menuItemHelp;
    JPanel radioPanel;
    JRadioButton NameButton;
    JRadioButton CatButton;
    JRadioButton BothButton;
    ButtonGroup group;
    JPanel tablePanel;
    JTable table;
    /**
     * pointer and poz serve as the byte position inside a record and the absolute file offset
     * while reading; poz is recomputed for each record byte.
     */
    int pointer, poz = 0, ifx1 = 0, ifx2 = 0;
    /**
     * Holds the parsed records in current display order; after a valid open it has exactly 256
     * entries, which the table refresh and save loops index as 0..255.
     */
    ArrayList<aProgram> ProgramList = new ArrayList<aProgram>();
    String wfile, path;
    /**
     * Set only by an open whose header check passes; cleared by a rejected open, a read error or a
     * finished save. While false, Save only shows a dialog.
     */
    boolean write = false;
    /**
     * Starts at 3 to match the Both radio button, which is selected by default; Save switches on
     * this value to choose the comparators.
     */
    int order = 3;
    /**
     * Holds the first 191 file bytes as sign-extended values, so bytes 128..255 appear as
     * negatives; only indices 0..190 are filled and written.
     */
    int[] header = new int[193];
    /**
     * Indexed by absolute file offset rather than from zero, so only indices 598207..855055 are
     * used; category() also reads its names from this range, e.g. offset 668528 for code 0.
     */
    int[] rest = new int[855057];
    /**
     * Table model shared by all handlers; rows are cleared and re-added in list order whenever a
     * file is opened or the list is re-sorted.
     */
    DefaultTableModel model = new DefaultTableModel();

    public MelraLia_2() {
        super(new BorderLayout());

        // Read-only log for usage steps and progress; handlers append to it and move the caret to
        // the end so the latest text stays visible.
        log = new JTextArea(20,50);
        log.setMargin(new Insets(5,5,5,5));
        log.setEditable(false);
        logScrollPane = new JScrollPane(log);
        log.append("1. Open a file (from the File menu or press CTRL+O)"
                + "\n" + "2. Set the sort order with buttons above"
                + "\n" + "3. Press the Sort and save button.I'll save the sorted file to the original place "
                        + "\n    with original name + .sorted.rdl extension"
                + "\n" + "4. Open the saved file with the RADIAS editor..."
                + "\n" + "5. Have fun! :)"
                + "\n");

        fc = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter("RADIAS editor bank file", "rdl");
        fc.setFileFilter(filter);

        // The button gets no action command, so its command is its label text; actionPerformed
        // therefore recognises it by source instead.
        saveButton = new JButton("Save... (CTRL+S)");
        saveButton.addActionListener(this);
        buttonPanel = new JPanel();
        buttonPanel.add(saveButton);

        menuBar = new JMenuBar();
        menu = new JMenu("File");
        menu.setMnemonic(KeyEvent.VK_A);
        menu.getAccessibleContext().setAccessibleDescription(
                "The main menu");

        menuBar.add(menu);

        about = new JMenu("Help");
        about.setMnemonic(KeyEvent.VK_A);
        about.getAccessibleContext().setAccessibleDescription("");
        menuBar.add(about);

        // Ctrl+O; the action command "Open" is what actionPerformed matches to start loading.
        menuItemO = new JMenuItem("Open",KeyEvent.VK_O);
        menuItemO.setActionCommand("Open");
        menuItemO.addActionListener(this);
        menuItemO.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        menuItemO.getAccessibleContext().setAccessibleDescription(
            "Open a rdl file...");
        menuItemO.setEnabled(true);
        menu.add(menuItemO);

        // Ctrl+S runs the same save branch as the button.
        menuItemS = new JMenuItem("Save", KeyEvent.VK_S);
        menuItemS.setActionCommand("Save");
        menuItemS.addActionListener(this);
        menuItemS.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        menuItemS.getAccessibleContext().setAccessibleDescription(
                "Save the sorted rdl file...");
        menuItemS.setEnabled(true);
        menu.add(menuItemS);

        // Ctrl+X ends the process at once without saving.
        menuItemE = new JMenuItem("Exit", KeyEvent.VK_X);
        menuItemE.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
        menuItemE.getAccessibleContext().setAccessibleDescription(
                "Exit without save");
        menuItemE.setActionCommand("Exit");
        menuItemE.addActionListener(this);
        menu.add(menuItemE);

        menuItemAbout = new JMenuItem("About...");
        menuItemAbout.getAccessibleContext().setAccessibleDescription(
                "About...");
        menuItemAbout.setActionCommand("About");
        menuItemAbout.addActionListener(this);

        // Bound to Ctrl+F1 rather than plain F1.
        menuItemHelp = new JMenuItem("Help...", KeyEvent.VK_F1);
        menuItemHelp.getAccessibleContext().setAccessibleDescription("Help...");
        menuItemHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, ActionEvent.CTRL_MASK));
        menuItemHelp.setActionCommand("Help");
        menuItemHelp.addActionListener(this);

        about.add(menuItemHelp);
        about.add(menuItemAbout);

        // Action commands "1", "2" and "3" equal the order values that actionPerformed and the
        // save switch use.
        NameButton = new JRadioButton("Name");
        NameButton.setMnemonic(KeyEvent.VK_N);
        NameButton.setActionCommand("1");

        CatButton = new JRadioButton("Category");
        CatButton.setMnemonic(KeyEvent.VK_C);
        CatButton.setActionCommand("2");

        BothButton = new JRadioButton("Both");
        BothButton.setMnemonic(KeyEvent.VK_B);
        BothButton.setActionCommand("3");
        BothButton.setSelected(true);

        group = new ButtonGroup();
        group.add(NameButton);
        group.add(CatButton);
        group.add(BothButton);

        NameButton.addActionListener(this);
        CatButton.addActionListener(this);
        BothButton.addActionListener(this);

        radioPanel = new JPanel(new GridLayout(1, 0));
        radioPanel.add(NameButton);
        radioPanel.add(CatButton);
        radioPanel.add(BothButton);

        JLabel SortLabel = new JLabel("Sort order: ");

        tablePanel = new JPanel();
        model.addColumn("Prg.No.");
        model.addColumn("Program name");
        model.addColumn("Category");
        model.addColumn("Programmer");
        model.addColumn("Comment");

        // The anonymous subclass makes every cell read-only; with selection turned off below, the
        // table is for display only.
        table = new JTable(model){
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
            return false;
            }};
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getColumnModel().getColumn(0).setPreferredWidth(50);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setPreferredWidth(80);
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setPreferredWidth(150);
        table.setAutoCreateRowSorter(false);
        table.setColumnSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(false);

        JScrollPane tscrollPane = new JScrollPane(table);
        tablePanel.add(tscrollPane, BorderLayout.CENTER);
        tablePanel.setVisible(true);
        tablePanel.setLayout(new GridLayout(1,1));

        // BorderLayout places the menu bar on top, the label left, the radio buttons in the
        // centre, the save button right and the table along the bottom.
        add(menuBar, BorderLayout.PAGE_START); //First
        add(SortLabel, BorderLayout.LINE_START); //Before
        add(radioPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.LINE_END); //After
        add(tablePanel, BorderLayout.PAGE_END); //Last
    }

    /**
     * Each if tests its own command, so only the matching block runs for an event; Open and Save
     * form the closing if/else-if pair. Radio choices re-sort ProgramList at once and redraw the
     * table, and Save sorts again by order before writing, so the file matches the last choice.
     */
    public void actionPerformed(ActionEvent e) {
        // The list is sorted before the row check, so with nothing loaded an empty list is sorted
        // and only the dialog appears.
        if ("1".equals(e.getActionCommand())) {
            order = 1;
            log.append("Sort by name" + newline);
            Collections.sort(ProgramList, aProgram.COMPARE_BY_NAME);
            // A nonzero row count serves as the sign that a file is loaded and ProgramList holds
            // 256 records.
            if (table.getRowCount() > 0) {
                // Rows are removed from last to first so each removal leaves the lower indices in
                // place.
                for (int i = table.getRowCount() - 1; i > -1; i--) {
                    model.removeRow(i);
                    table.setModel(model);
                }
                for (int i = 0; i < 256; i++) {
                    // The first column shows the new position 1..256, not the record's original
                    // slot in the file.
                    String newrow[] = {String.valueOf(i + 1), ProgramList.get(i).getP_name(), category(ProgramList.get(i).getP_category()), ProgramList.get(i).getP_programmer(), ProgramList.get(i).getP_comment()};
                    model.addRow(newrow);
                }
                table.setModel(model);
            } else {
                JOptionPane.showMessageDialog(MelraLia_2.this,
                    "There is no opened rdl file!",
                    "Sorter",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }

        if ("2".equals(e.getActionCommand())) {
            order = 2;
            log.append("Sort by category" + newline);
            // Category is a one-character string, so this orders by raw character value; records
            // with equal categories keep their previous relative order because Collections.sort is
            // stable.
            Collections.sort(ProgramList, aProgram.COMPARE_BY_CAT);
            if (table.getRowCount() > 0) {
                for (int i = table.getRowCount() - 1; i > -1; i--) {
                    model.removeRow(i);
                    table.setModel(model);
                }
                for (int i = 0; i < 256; i++) {
                    String newrow[] = {String.valueOf(i + 1), ProgramList.get(i).getP_name(), category(ProgramList.get(i).getP_category()), ProgramList.get(i).getP_programmer(), ProgramList.get(i).getP_comment()};
                    model.addRow(newrow);
                }
                table.setModel(model);
            } else {
                JOptionPane.showMessageDialog(MelraLia_2.this,
                    "There is no opened rdl file!",
                    "Sorter",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }

        if ("3".equals(e.getActionCommand())) {
            order = 3;
            log.append("Sort by both" + newline);
            // Sorting by name and then stably by category groups records by category with names
            // ascending in each group; e.g. (1,"Pad"), (0,"Bass"), (1,"Bell") end up as Bass,
            // Bell, Pad.
            Collections.sort(ProgramList, aProgram.COMPARE_BY_NAME);
            Collections.sort(ProgramList, aProgram.COMPARE_BY_CAT);
            if (table.getRowCount() > 0) {
                for (int i = table.getRowCount() - 1; i > -1; i--) {
                    model.removeRow(i);
                    table.setModel(model);
                }
                for (int i = 0; i < 256; i++) {
                    String newrow[] = {String.valueOf(i + 1), ProgramList.get(i).getP_name(), category(ProgramList.get(i).getP_category()), ProgramList.get(i).getP_programmer(), ProgramList.get(i).getP_comment()};
                    model.addRow(newrow);
                }
                table.setModel(model);
            } else {
                JOptionPane.showMessageDialog(MelraLia_2.this,
                    "There is no opened rdl file!",
                    "Sorter",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }

        // The log line is appended but the process ends immediately, discarding any loaded data.
        if ("Exit".equals(e.getActionCommand())) {
            log.append("User want to exit " + newline);
            System.exit(0);
        }

        // Fixed information dialog; it changes no state.
        if ("About".equals(e.getActionCommand())) {
            JOptionPane.showMessageDialog(MelraLia_2.this,
                "(C) 2016\n "
                    + "Created by\nMorvan (http://morvan.example) \n"
                    + "for the RADIAS users :) \n",
                "About",
                JOptionPane.INFORMATION_MESSAGE);
        }

        if ("Help".equals(e.getActionCommand())) {
            JOptionPane.showMessageDialog(MelraLia_2.this,
                "1. Open a rdl file (File/Open | CTRL+O)" + "\n"
                        + "2. Set sort order with radio buttons" + "\n"
                        + "3. Save (File/Save | CTRL+S)" + "\n"
                        + "4. Open the saved file in RADIAS editor..." + "\n",
                "Help",
                JOptionPane.INFORMATION_MESSAGE);
        }

        //Open file chooser
        if (e.getActionCommand() == "Open") {
            // The list and the table are cleared before reading, so a rejected file leaves no
            // records on screen.
            int returnVal = fc.showOpenDialog(MelraLia_2.this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                // path keeps the chosen file's path for naming the saved copy; wfile is used only
                // for log text and the output name.
                path = file.getPath();
                wfile = path;
                ProgramList.removeAll(ProgramList);
                log.append("Opening: " + wfile + "." + newline);
                if (table.getRowCount() > 0) {
                    for (int i = table.getRowCount() - 1; i > -1; i--) {
                        model.removeRow(i);
                        table.setModel(model);
                    }
                }

                // Every byte is read by seek plus read at an absolute offset; read gives 0..255,
                // or -1 past end of file.
                try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                    //ReadHeader 191byte, if not start with "316B@" not RADIAS Bank
                    for (int i = 0; i < 191; i++) {
                        raf.seek(i);
                        header[i] = (byte)raf.read();
                    }
                    String test = "";
                    // Builds a five-character signature from the first five header bytes, one char
                    // per byte value.
                    for (int i = 0; i < 5; i++) {
                        test = test + (char)header[i];
                    }
                    if(!"316B@".equals(test)){
                        log.append(wfile + newline + "NOT A VALID RADIAS EDITOR BANK FILE!" + newline + "I can't do nothing with this..." + newline);
                        write = false;
                    } else {
                        // The tail is read before the records because category(), called while
                        // each table row is built, looks up names in rest.
                        write = true;
                        for (int i = 598207; i < 855056; i++) {
                            raf.seek(i);
                            rest[i] = (byte)raf.read();
                        }
                        //Adatok olvasása 256 x 2336 byteban
                        String p_body = "";
                        log.append("Reading the programs..." + newline);
                        // Record n starts at 191 + n*2336; e.g. index 2 starts at 191 + 4672 =
                        // 4863, and the last record ends at 598206, just before the tail.
                        for (int prgcnt = 0; prgcnt < 256; prgcnt++) {
                            for (this.pointer = 0; this.pointer < 2336; this.pointer++) {
                                this.poz = this.pointer+(prgcnt*2336) + 191; //191 byteos header
                                raf.seek(this.poz);
                                // Each byte becomes one char in the range 0..255, so writing it
                                // on save writes back the same byte.
                                p_body = p_body + (char)raf.read();
                            }
                            // The aProgram constructor cuts name, category, programmer and comment
                            // out of the 2336-character body at fixed offsets.
                            ProgramList.add(new aProgram(p_body));
                            String newrow[] = {String.valueOf(prgcnt + 1), ProgramList.get(prgcnt).getP_name(), category(ProgramList.get(prgcnt).getP_category()), ProgramList.get(prgcnt).getP_programmer(), ProgramList.get(prgcnt).getP_comment()};
                            model.addRow(newrow);
                            table.setModel(model);
                            // Reset so the next record is built from an empty body.
                            p_body = "";
                            log.append(prgcnt + 1 + " programs succesfully read." + newline);
                        }
                        for (int i = 598207; i < 855056; i++) {
                            raf.seek(i);
                            rest[i] = (byte)raf.read(); // 191byteos header + 256*2336 a hátsó része soha nem változik
                            this.poz++;
                        }                   
                        raf.close();
                        JOptionPane.showMessageDialog(MelraLia_2.this,
                                "The programs are read. Now you can sort then save...",
                                "File open",
                                JOptionPane.INFORMATION_MESSAGE);
                        log.append("Select sort order then" + newline + "press the Sort & save button! ;)" + newline);
                    }

                } catch (IOException ioe) {
                    // write is cleared and the table emptied, so Save refuses to run and the radio
                    // handlers see no rows after a read error.
                    write = false;
                    model.setRowCount(0);
                    JOptionPane.showMessageDialog(MelraLia_2.this,
                            ioe.getMessage(),
                            "File open",
                            JOptionPane.INFORMATION_MESSAGE);
                    System.err.println(ioe.getMessage());
                }
            } else {
                log.append("Open command cancelled by user." + newline);
            }
            // Scrolls the log to its newest text.
            log.setCaretPosition(log.getDocument().getLength());
            // Save file
        } else if ("Save".equals(e.getActionCommand()) || e.getSource() == saveButton) {
            // Runs only after a valid open; the list is re-sorted by order so the output follows
            // the last radio choice, even one made before the file was opened.
            if (write) { //Ne írjon semmit ha nem volt megnyitva csak úgy szabadon :)
                switch (order) {
                    case 1:
                        Collections.sort(ProgramList, aProgram.COMPARE_BY_NAME);
                        break;
                    case 2:
                        Collections.sort(ProgramList, aProgram.COMPARE_BY_CAT);
                        break;
                    case 3:
                        Collections.sort(ProgramList, aProgram.COMPARE_BY_NAME);
                        Collections.sort(ProgramList, aProgram.COMPARE_BY_CAT);
                        break;
                }
                // Drops the last four characters of the path and appends ".sorted.rdl", e.g.
                // "bank.rdl" becomes "bank.sorted.rdl"; the four characters are dropped whatever
                // they are, and FileOutputStream replaces any existing file of that name.
                wfile = path.substring(0, path.length() - 4) + ".sorted.rdl";
                try (FileOutputStream fstr = new FileOutputStream(wfile)) {
                    //191 byte header
                    for (int i = 0; i < 191; i++) {
                        // header holds sign-extended bytes; write keeps only the low eight bits,
                        // which are the original byte values.
                        fstr.write(header[i]);
                    }
                    //Program information
                    for (int i = 0; i < 256; i++) {
                        // Logs each record's new position with its name and resolved category
                        // name.
                        log.append((i + 1) + ". program: " + ProgramList.get(i).p_name
                                + " | " + category(ProgramList.get(i).p_category) + "\n");
                        for (int j = 0; j < 2336; j++) {
                            // Writes the body one char at a time; write(int) keeps the low eight
                            // bits, so each 0..255 char goes out as its original byte.
                            char c = ProgramList.get(i).p_body.charAt(j);
                            fstr.write(c);
                        }
                    }
                    //end
                    for (int k = 598207; k < 855056; k++) {
                        // Copies the tail back unchanged, giving an output of 191 + 256*2336 +
                        // 256849 = 855056 bytes.
                        fstr.write(rest[k]);
                    }
                    fstr.close();
                    log.append(newline + wfile + " saved!" + newline + "Now you can open it with RADIAS editor.");
                    //Default everything
                    ProgramList.removeAll(ProgramList);
                    for (int i = 0; i < 191; i++) {
                        header[i] = 0;
                    }
                    for (int i = 598207; i < 855056; i++) {
                        rest[i] = 0;
                    }
                    model.setRowCount(0);
                    write = false;
                    JOptionPane.showMessageDialog(MelraLia_2.this,
                            (wfile + " sucesfully saved"),
                            "File saved",
                            JOptionPane.INFORMATION_MESSAGE);
                } catch (IOException ioe) {
                    JOptionPane.showMessageDialog(MelraLia_2.this,
                            ioe.getMessage(),
                            "File save",
                            JOptionPane.INFORMATION_MESSAGE);
                    System.err.println(ioe.getMessage());
                }
                log.setCaretPosition(log.getDocument().getLength());
                // Emptied whether the write succeeded or failed.
                wfile = "";
            } else {
                JOptionPane.showMessageDialog(MelraLia_2.this,
                            "There is no opened rdl file!",
                            "File save",
                            JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * setSize after pack replaces the packed size, and resizing is disabled, so the window stays
     * 600 by 525; closing it exits the process.
     */
    private static void createAndShowGUI() {
        JFrame frame = new JFrame("RADIAS editor bank file sorter");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(new MelraLia_2());
        frame.pack();
        frame.setSize(600, 525);
        frame.setResizable(false);
        frame.setVisible(true);
    }

    //Program "class"
    public static class aProgram implements Comparable<aProgram>{

        /**
         * Whole record as 2336 chars, one per file byte; save writes exactly these chars, so a
         * field change reaches the file only through the setters below.
         */
        private String p_body; //2336 byte -> 256-szor
        private String p_name; //Name 12 byte SUBSTR(33, <12), SUBSTR egyessel benne...
        private String p_category; //Category 1 byte SUBSTR(49, 1), SUBSTR egyessel benne...
        private String p_programmer; //24 byte SUBSTR(1925, <24), SUBSTR egyessel benne...
        private String p_comment; //24 byte SUBSTR(1949, <24), SUBSTR egyessel benne...
        private String new_comment = "Sorted by Morvan's sorter ";

        public aProgram(){
        }

        /**
         * Offsets are zero-based: name is chars 33..44, category char 49, programmer 1925..1948,
         * comment 1949..1972; a body shorter than 1973 chars makes substring throw
         * StringIndexOutOfBoundsException.
         */
        public aProgram(String p_body) {
            this.p_body = p_body;
            this.p_name = p_body.substring(33, 45);
            this.p_category = p_body.substring(49, 50);
            this.p_programmer = p_body.substring(1925, 1949);
            this.p_comment = p_body.substring(1949, 1973);
        }

        @Override
        public int compareTo(aProgram other) {
            // Natural order is by name, the same as COMPARE_BY_NAME.
            return p_name.compareTo(other.p_name);
        }

        public static Comparator<aProgram> COMPARE_BY_NAME
                = new Comparator<aProgram>() {
                    @Override
                    public int compare(aProgram one, aProgram other) {
                        // String.compareTo compares UTF-16 code units, so uppercase sorts before
                        // lowercase and a space-padded name sorts before a longer one with the
                        // same prefix, e.g. "Pad " before "Pads".
                        return one.p_name.compareTo(other.p_name);
                    }
                };

        public static Comparator<aProgram> COMPARE_BY_CAT
                = new Comparator<aProgram>() {
                    @Override
                    public int compare(aProgram one, aProgram other) {
                        // Compares the single category character by value, so raw codes sort
                        // numerically 0, 1, 2 and so on.
                        return one.p_category.compareTo(other.p_category);
                    }
                };

        public static Comparator<aProgram> COMPARE_BY_PROGRAMMER
                = new Comparator<aProgram>() {
                    @Override
                    public int compare(aProgram one, aProgram other) {
                        // Orders by the 24-character programmer field, padding included.
                        return one.p_programmer.compareTo(other.p_programmer);
                    }
                };

        @Override
        public String toString() {
            // The body is left out so the text stays short.
            return "aProgram{" + ", p_name=" + p_name
                    + ", p_category=" + p_category
                    + ", p_programmer=" + p_programmer
                    + ", p_comment=" + p_comment
                    + '}';
        }

        /**
         * Replaces the body only; the cached name, category, programmer and comment keep their old
         * values until their own setters run.
         */
        public void setP_body(String p_body) {
            this.p_body = p_body;
        }

        /**
         * Rebuilds the body with the new name in chars 33..44, cut to 12 chars or padded with
         * spaces, so the body stays 2336 long; e.g. "Piano" is stored as "Piano" plus seven
         * spaces, while p_name keeps the argument unpadded. Needs a body set first; the
         * no-argument constructor leaves it null.
         */
        public void setP_name(String p_name) {
            this.p_name = p_name;

            String temp = "";
            int length = p_name.length();

            for (int i = 0; i < 33; i++) {
                temp = temp+p_body.charAt(i);
            }

            for (int i = 0; i < 12; i++) {
                if (i < length) {
                    temp =  temp+p_name.charAt(i);
                } else {
                    temp = temp+" ";
                }
            }

            for (int i = 45; i < 2336; i++) {
                temp = temp+p_body.charAt(i);
            }
            p_body = temp;
        }

        /**
         * Only the first character of the argument goes into position 49; an empty string makes
         * charAt(0) throw StringIndexOutOfBoundsException.
         */
        public void setP_category(String p_category) {
            this.p_category = p_category;

            String temp = "";

            for (int i = 0; i < 49; i++) {
                temp = temp+p_body.charAt(i);
            }

            temp = temp+p_category.charAt(0);
            
            for (int i = 50; i < 2336; i++) {
                temp = temp+p_body.charAt(i);
            }

            p_body = temp;
        }

        /**
         * Same splice for chars 1925..1948, with the value cut or padded to 24 characters.
         */
        public void setP_programmer(String p_programmer) {
            this.p_programmer = p_programmer;

            String temp = "";
            int length = p_programmer.length();

            for (int i = 0; i < 1925; i++) {
                temp = temp+p_body.charAt(i);
            }

            for (int i = 0; i < 24; i++) {
                if (i < length) {
                    temp = temp+p_programmer.charAt(i);
                } else {
                    temp = temp+" ";
                }
            }

            for (int i = 1949; i < 2336; i++) {
                temp = temp+p_body.charAt(i);
            }

            p_body = temp;
        }

        /**
         * Same splice for chars 1949..1972, with the value cut or padded to 24 characters.
         */
        public void setP_comment(String p_comment) {
            this.p_comment = p_comment;

            String temp = "";
            int length = p_comment.length();

            for (int i = 0; i < 1949; i++) {
                temp = temp+p_body.charAt(i);
            }

            for (int i = 0; i < 24; i++) {
                if (i < length) {
                    temp = temp+p_comment.charAt(i);
                } else {
                    temp = temp+" ";
                }
            }

            for (int i = 1973; i < 2336; i++) {
                temp = temp+p_body.charAt(i);
            }

            p_body = temp;
        }

        /**
         * Returns the field as it was cut from the body or passed to the setter, padding included
         * when cut from the body.
         */
        public String getP_name() {
            return p_name;
        }

        public String getP_category() {
            return p_category;
        }

        public String getP_programmer() {
            return p_programmer;
        }

        public String getP_comment() {
            return p_comment;
        }
    }

    //Nagyon disgusting to read category names;
    private String category(String cat){
        // Maps a category code to a 16-byte name in the tail: code n reads rest from 668528 + 16*n
        // for 16 bytes, for n from 0 to 15; e.g. code 3 reads offsets 668576..668591. Any other
        // code yields an empty string.
        String category = "";
        // Switches on the char's numeric value, so it matches raw codes 0..15, not the digit
        // characters.
        switch(cat.charAt(0)){
            case 0:
                for(int i = 668528; i < 668544; i++){
                    // Each stored byte value is cast straight to char and appended, so padding
                    // bytes stay in the name.
                    category += (char) rest[i];
                }
                break;
            case 1:
                for(int i = 668544; i < 668560; i++){
                    category += (char) rest[i];
                }
                break;
            case 2:
                for(int i = 668560; i < 668576; i++){
                    category += (char) rest[i];
                }
                break;
            case 3:
                for(int i = 668576; i < 668592; i++){
                    category += (char) rest[i];
                }
                break;
            case 4:
                for(int i = 668592; i < 668608; i++){
                    category += (char) rest[i];
                }
                break;
            case 5:
                for(int i = 668608; i < 668624; i++){
                    category += (char) rest[i];
                }
                break;
            case 6:
                for(int i = 668624; i < 668640; i++){
                    category += (char) rest[i];
                }
                break;
            case 7:
                for(int i = 668640; i < 668656; i++){
                    category += (char) rest[i];
                }
                break;
            case 8:
                for(int i = 668656; i < 668672; i++){
                    category += (char) rest[i];
                }
                break;
            case 9:
                for(int i = 668672; i < 668688; i++){
                    category += (char) rest[i];
                }
                break;
            case 10:
                for(int i = 668688; i < 668704; i++){
                    category += (char) rest[i];
                }
                break;
            case 11:
                for(int i = 668704; i < 668720; i++){
                    category += (char) rest[i];
                }
                break;
            case 12:
                for(int i = 668720; i < 668736; i++){
                    category += (char) rest[i];
                }
                break;
            case 13:
                for(int i = 668736; i < 668752; i++){
                    category += (char) rest[i];
                }
                break;
            case 14:
                for(int i = 668752; i < 668768; i++){
                    category += (char) rest[i];
                }
                break;
            case 15:
                for(int i = 668768; i < 668784; i++){
                    category += (char) rest[i];
                }
                break;
            default:
                break;
        }
        return category;
    }
    
    /**
     * Builds the GUI on the event dispatch thread, where Swing components are meant to be created.
     */
    public static void main(String[] args) {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                createAndShowGUI();
            }
        });
    }
}
