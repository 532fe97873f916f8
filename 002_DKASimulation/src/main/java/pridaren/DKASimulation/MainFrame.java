/*
 * Builds the main window of an automaton simulator. A menu bar and a toolbar send every item to
 * one actionPerformed dispatcher, a scrollable View draws a shared VisualAutomat, and helper
 * windows hold states, rules, the input string and help. Simulation advances through step(), which
 * a Swing Timer, a menu item or a button can call, and a running flag makes the first step after
 * completion only reset the automaton. Labels are reloaded from one resource bundle after the
 * default locale changes. Fonts and line width are kept here and pushed into the automaton and the
 * controls when they change.
 */
package pridaren.DKASimulation;

import pridaren.common.gui.FMFileFilter;
import pridaren.common.gui.GUIHelper;
import pridaren.common.gui.JAboutDialog;
import pridaren.common.gui.JFontChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

/**
 * Acts as its own ActionListener: menu items, toolbar buttons and the simulation timer all
 * register this instance, so actionPerformed tells them apart by event source.
 */
public class MainFrame extends javax.swing.JFrame implements ActionListener {

    /**
     * Returns the same VisualAutomat instance that the View was given in the constructor, so edits
     * made through it show up in the drawing.
     */
    VisualAutomat GetAutomat()
    {
        return m_automat;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The look and feel is set before any component is created, so every component built by
        // the constructor uses it.
        GUIHelper.SetSystemLookAndFeel();
        MainFrame frame = new MainFrame();
        frame.setSize(500, 500);
        // The title is looked up with the default locale at startup; menuLanguageActionPerformed
        // looks it up again after a language switch.
        frame.setTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ApplicationTitle"));
        // The File/Exit item only dispatches WINDOW_CLOSING, so this close operation is what
        // actually ends the process.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }

    /**
     * Order matters: BuildMenu and BuildToolBar create every menu item and button before the
     * windows and fonts are set up, and BuildLanguageMenu must run after BuildMenu because it
     * fills menuLanguages. The control fonts are not applied here, so buttons keep their default
     * font until the user picks one.
     */
    MainFrame() {
        BuildMenu();
        BuildToolBar();

        m_automat = new VisualAutomat();
        m_view = new View(this);
        m_view.SetAutomat(m_automat);
        m_view.setBackground(Color.WHITE);
        m_scroll = new JScrollPane(m_view);
        m_scroll.setBackground(Color.WHITE);

        getContentPane().add(m_scroll);

        m_state_window = new StateWindow(this);
        m_state_window.setVisible(false);

        m_rule_window = new RuleWindow(this);
        m_state_window.setVisible(false);

        m_string_window = new StringWindow(this);
        m_string_window.setVisible(false);

        m_help_window = new Help(this);
        m_help_window.setVisible(false);

        m_automat_running = false;
        // Timer ticks reach actionPerformed with m_timer as source and call step(); the initial
        // delay is 500 ms until setTimerByDialog changes it.
        m_timer = new Timer(500, this);

        fontNormal = new Font("Arial", Font.PLAIN, 12);
        fontAutomata = new Font("Arial", Font.BOLD, 16);
        // The automaton gets its fonts and line width up front so the first paint uses the same
        // values that the settings menu later edits.
        this.m_automat.setFontStates(this.fontAutomata);
        this.m_automat.setFontRules(this.fontAutomata);
        this.m_automat.setLineWidth(this.m_lineWidth);

        BuildLanguageMenu();
    }

    /**
     * Passes the View's selection on to the state window; the rule variant below does the same for
     * rules.
     */
    public void SelectState(VisualState s) {
        m_state_window.SetState(s);
    }

    public void SelectRule(VisualRule r) {
        m_rule_window.SetRule(r);
    }

    /**
     * Flips visibility, so the toolbar buttons wired here both open and close the window, while
     * the matching menu items in actionPerformed only open it.
     */
    public void ToggleState() {
        m_state_window.setVisible(!m_state_window.isVisible());
    }

    public void ToggleRule() {
        m_rule_window.setVisible(!m_rule_window.isVisible());
    }

    /**
     * Both the scroll pane and the inner view are repainted, so the viewport and the automaton
     * drawing both refresh after the model changes.
     */
    public void RefreshView() {
        m_scroll.repaint();
        m_view.repaint();
    }
    
    /**
     * Selects which of the two stored fonts a chooser dialog edits: fontNormal for controls or
     * fontAutomata for the drawing.
     */
    enum FontTypes
    {
        Normal,
        Automata
    }
    
    /**
     * Opens the font chooser preset with the current font of the given kind. Any result other than
     * CANCEL_OPTION stores fc.getFont() into that field, and FontChanged then pushes both fonts
     * everywhere. With only two enum constants the default branches never run.
     */
    private void menuFontChoose(FontTypes type)
    {
        Font font = null;
        switch(type)
        {
            case Normal:
                font = this.fontNormal;
                break;
            case Automata:
                font = this.fontAutomata;
                break;
            default:
                font = this.fontNormal;
                break;
        }
        
        JFontChooser fc = new JFontChooser(this);
        int result = fc.showDialog(font);
        
        if (result != JFontChooser.CANCEL_OPTION)
        {
            switch(type)
            {
                case Normal:
                    this.fontNormal = fc.getFont();
                    break;
                case Automata:
                    this.fontAutomata = fc.getFont();
                    break;
                default:
                    break;
            }
            FontChanged();
        }
    }
    
    /**
     * Reapplies both stored fonts in one pass, so it is safe to call after either one changes.
     * Each state and rule in the automaton is cast to its Visual type, so every element of
     * m_states and m_rules must be a VisualState or VisualRule, or a ClassCastException is thrown.
     */
    private void FontChanged()
    {
        // Set Font in controls
        this.btnStart.setFont(this.fontNormal);
        this.btnStop.setFont(this.fontNormal);
        this.btnKrok.setFont(this.fontNormal);
        this.btnStav.setFont(this.fontNormal);
        this.btnReset.setFont(this.fontNormal);
        this.btnPrechod.setFont(this.fontNormal);
        this.btnRetezec.setFont(this.fontNormal);
        this.btnDFA.setFont(this.fontNormal);
        this.btnEpsilon.setFont(this.fontNormal);
        this.toolBar.setFont(this.fontNormal);
        this.m_string_window.setFont(this.fontNormal);
        // Only the inner text component is repainted, so the new font shows in the string display
        // without rebuilding the window.
        this.m_string_window.m_text.repaint();

        // Set Font in automat
        this.m_automat.setFontStates(this.fontAutomata);
        this.m_automat.setFontRules(this.fontAutomata);
        for(State st : this.m_automat.m_states)
        {
            ((VisualState) st).setFont(this.fontAutomata);
        }
        for(Rule r : this.m_automat.m_rules)
        {
            ((VisualRule) r).setFont(this.fontAutomata);
        }
        this.m_view.repaint();
    }

    /**
     * Builds one radio item per entry of the comma-separated SupportedLanguages key, pairing it by
     * index with SupportedLanguagesNames. The names list therefore needs at least as many entries.
     * Each code must have the form language_country, such as "en_US"; an entry without an
     * underscore makes parts[1] throw ArrayIndexOutOfBoundsException.
     */
    private void BuildLanguageMenu()
    {
        String[] langs = ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("SupportedLanguages").split(",");
        String[] langsNames = ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("SupportedLanguagesNames").split(",");

        // The ButtonGroup keeps exactly one language item selected when the user clicks another.
        ButtonGroup group = new ButtonGroup();
        for(int i = 0; i < langs.length; i++) {
            String parts[] = langs[i].split("_");
            Locale locale = new Locale(parts[0], parts[1]);

            JMenuItem jmi = new JRadioButtonMenuItem(langsNames[i]);
            // The item whose locale equals the current default starts out checked. If none
            // matches, no item is checked.
            jmi.setSelected(Locale.getDefault().equals(locale));
            jmi.setToolTipText(locale.toString());
            group.add(jmi);
            jmi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    MainFrame.this.menuLanguageActionPerformed(evt);
                }
            });
            menuLanguages.add(jmi);
        }
    }

    private void menuLanguageActionPerformed(ActionEvent evt) {
        JRadioButtonMenuItem rbmi = (JRadioButtonMenuItem) evt.getSource();
        // The tooltip holds the locale string set when the language menu was built, such as
        // "cs_CZ", so the tooltip text must not be replaced with a readable label. It is split
        // into language and country as in BuildLanguageMenu.
        String parts[] = rbmi.getToolTipText().split("_");
        Locale loc = new Locale(parts[0], parts[1]);
        // The default locale must change before the relabel calls, because every
        // ResourceBundle.getBundle lookup below resolves against it.
        Locale.setDefault(loc);
        UpdateMenuLabels();
        UpdateToolbarLabels();
        m_string_window.UpdateLabels();
        m_state_window.UpdateLabels();
        m_rule_window.UpdateLabels();
        m_help_window.setTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("HelpWindowTitle"));
        this.setTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ApplicationTitle"));
    }

    //<editor-fold defaultstate="collapsed" desc="Menu And Toolbar">
    private void UpdateMenuLabels()
    {
        menuFile.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuFile"));
        menuAutomat.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomaton"));
        menuSetting.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuSetting"));
        menuHelp.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuHelp"));
        menuFileExit.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuFileExit"));
        menuFileLoad.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuFileOpen"));
        menuFileSave.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuFileSave"));
        menuHelpAbout.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuHelpAbout"));
        menuHelpHelp.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuHelpHelp"));
        menuAutomatConvertToEpsilonFree.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatConvertToEpsilonFree"));
        menuAutomatCheck.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatCheck"));
        menuAutomatConvert.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatConvert"));
        menuAutomatString.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatString"));
        menuAutomatState.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatState"));
        menuAutomatRule.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatRule"));
        menuAutomatStep.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatStep"));
        menuAutomatReset.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatReset"));
        menuAutomatStart.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatStart"));
        menuAutomatStop.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuAutomatStop"));
        menuFonts.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuFonts"));
        menuFontAutomaton.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuFontAutomata"));
        menuFontNormal.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuFontNormal"));
        menuSettingLineWidth.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuSettingLineWidth"));
        menuSettingTimer.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuSettingTimer"));
        menuLanguages.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("MenuLanguages"));
    }

    /**
     * Sets caption and tooltip of each toolbar button from the bundle. add2ToolBar creates the
     * buttons with empty text, so this call is what gives them their labels.
     */
    private void UpdateToolbarLabels() {
        btnReset.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonReset"));
        btnReset.setToolTipText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonResetTip"));
        btnStart.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStart"));
        btnStart.setToolTipText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStartTip"));
        btnStop.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStop"));
        btnStop.setToolTipText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStopTip"));
        btnKrok.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonKrok"));
        btnKrok.setToolTipText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonKrokTip"));
        btnRetezec.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonRetezec"));
        btnRetezec.setToolTipText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonRetezecTip"));
        btnStav.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStav"));
        btnStav.setToolTipText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStavTip"));
        btnPrechod.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonPrechod"));
        btnPrechod.setToolTipText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonPrechodTip"));
        btnEpsilon.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonEpsilon"));
        btnEpsilon.setToolTipText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonEpsilonTip"));
        btnDFA.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonDFA"));
        btnDFA.setToolTipText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonDFATip"));
    }

    /**
     * Creates the menus and items, registers this frame on each clickable item, arranges them into
     * File, Automaton, Settings and Help, then labels them. The language submenu stays empty here
     * and is filled later by BuildLanguageMenu.
     */
    private void BuildMenu() {
        // Menu
        this.menu = new javax.swing.JMenuBar();
        menuFile = new javax.swing.JMenu();
        menuAutomat = new javax.swing.JMenu();
        menuSetting = new javax.swing.JMenu();
        menuHelp = new javax.swing.JMenu();
        // The item text starts empty and is filled by UpdateMenuLabels, but the K mnemonic is
        // fixed and does not follow the language.
        menuFileExit = new javax.swing.JMenuItem("", KeyEvent.VK_K);
        menuFileExit.addActionListener(this);
        menuFileLoad = new javax.swing.JMenuItem();
        menuFileLoad.addActionListener(this);
        menuFileSave = new javax.swing.JMenuItem();
        menuFileSave.addActionListener(this);
        menuHelpAbout = new javax.swing.JMenuItem();
        menuHelpAbout.addActionListener(this);
        menuHelpHelp = new javax.swing.JMenuItem();
        menuHelpHelp.addActionListener(this);
        menuLanguages = new JMenu();
        menuAutomatConvertToEpsilonFree = new javax.swing.JMenuItem();
        menuAutomatConvertToEpsilonFree.addActionListener(this);
        menuAutomatCheck = new javax.swing.JMenuItem();
        menuAutomatCheck.addActionListener(this);
        menuAutomatConvert = new javax.swing.JMenuItem();
        menuAutomatConvert.addActionListener(this);
        menuAutomatString = new javax.swing.JMenuItem();
        menuAutomatString.addActionListener(this);
        menuAutomatState = new javax.swing.JMenuItem();
        menuAutomatState.addActionListener(this);
        menuAutomatRule = new javax.swing.JMenuItem();
        menuAutomatRule.addActionListener(this);
        menuAutomatStep = new javax.swing.JMenuItem();
        menuAutomatStep.addActionListener(this);
        menuAutomatReset = new javax.swing.JMenuItem();
        menuAutomatReset.addActionListener(this);
        menuAutomatStart = new javax.swing.JMenuItem();
        menuAutomatStart.addActionListener(this);
        menuAutomatStop = new javax.swing.JMenuItem();
        menuAutomatStop.addActionListener(this);

        menuAutomat.addSeparator();
        menuAutomat.add(menuAutomatReset);
        menuAutomat.addSeparator();
        menuAutomat.add(menuAutomatStart);
        menuAutomat.add(menuAutomatStop);
        menuAutomat.add(menuAutomatStep);
        menuAutomat.addSeparator();
        menuAutomat.add(menuAutomatString);
        menuAutomat.add(menuAutomatState);
        menuAutomat.add(menuAutomatRule);
        menuAutomat.addSeparator();
        menuAutomat.add(menuAutomatCheck);
        menuAutomat.add(menuAutomatConvert);
        menuAutomat.add(menuAutomatConvertToEpsilonFree);

        menuFile.add(menuFileLoad);
        menuFile.add(menuFileSave);
        menuFile.addSeparator();
        menuFile.add(menuFileExit);

        menuHelp.add(menuHelpHelp);
        menuHelp.add(menuHelpAbout);
        menuHelp.add(menuLanguages);

        menuFonts = new javax.swing.JMenu();

        menuFontAutomaton = new javax.swing.JMenuItem();
        menuFontAutomaton.addActionListener(this);
        menuFontNormal = new javax.swing.JMenuItem();
        menuFontNormal.addActionListener(this);

        menuFonts.add(menuFontNormal);
        menuFonts.add(menuFontAutomaton);


        menuSettingLineWidth = new javax.swing.JMenuItem();
        menuSettingLineWidth.addActionListener(this);
        menuSettingTimer = new JMenuItem();
        menuSettingTimer.addActionListener(this);


        menuSetting.add(menuFonts);
        menuSetting.add(menuSettingLineWidth);
        menuSetting.add(menuSettingTimer);

        this.menu.add(menuFile);
        this.menu.add(menuAutomat);
        this.menu.add(menuSetting);
        this.menu.add(menuHelp);
        
        // Labels are applied only after all items exist, since UpdateMenuLabels dereferences every
        // menu field.
        UpdateMenuLabels();

        setJMenuBar(this.menu);
    }

    /**
     * The button argument is overwritten with a new JButton, so the caller must assign the
     * returned button back to its field for actionPerformed's identity checks to match.
     */
    private JButton add2ToolBar(JButton button, String caption, String tooltip, JToolBar toolbar) {
        button = new JButton(caption);
        button.setToolTipText(tooltip);
        toolbar.add(button);
        button.addActionListener(this);
        return button;
    }

    /**
     * Creates an empty button wired to this frame; its caption and tooltip come later from
     * UpdateToolbarLabels.
     */
    private JButton add2ToolBar(JButton button, JToolBar toolbar) {
        button = new JButton();
        toolbar.add(button);
        button.addActionListener(this);
        return button;
    }

    private void BuildToolBar() {
        toolBar = new JToolBar("ToolBar");

        // The spinner model starts at 200 with a range of 100 to 1000 in steps of 1, and the "#"
        // pattern shows plain digits without grouping.
        spinInterval = new JSpinner(new SpinnerNumberModel(200, 100, 1000, 1));
        spinInterval.setEditor(new JSpinner.NumberEditor(spinInterval, "#"));
        // Toolbar
        btnReset = add2ToolBar(btnReset, toolBar);
        btnStart = add2ToolBar(btnStart, toolBar);
        btnStop = add2ToolBar(btnStop, toolBar);
        btnKrok = add2ToolBar(btnKrok, toolBar);
        toolBar.addSeparator();
        btnRetezec = add2ToolBar(btnRetezec, toolBar);
        btnStav = add2ToolBar(btnStav, toolBar);
        btnPrechod = add2ToolBar(btnPrechod, toolBar);
        btnEpsilon = add2ToolBar(btnEpsilon, toolBar);
        btnDFA = add2ToolBar(btnDFA, toolBar);

        UpdateToolbarLabels();

        toolBar.setFloatable(false);
        // The toolbar sits in PAGE_START of the frame's BorderLayout, above the scroll pane added
        // to the default center by the constructor.
        add(toolBar, BorderLayout.PAGE_START);
    }//</editor-fold>

    /**
     * Dispatches by reference equality on the event source, and several sources share one action:
     * the timer, menuAutomatStep and btnKrok all call step(). A new control must be both
     * registered with this frame and given a branch here, or its clicks are silently ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == menuFileExit) {
            // Posts a closing event instead of exiting directly, so the frame's default close
            // operation decides what happens.
            this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        } else if (e.getSource() == menuHelpAbout) {
            showAbout();
        } else if (e.getSource() == menuAutomatConvert) {
            convertToDFA();
        } else if (e.getSource() == btnStav) {
            ToggleState();
        } else if (e.getSource() == btnPrechod) {
            ToggleRule();
        } else if (e.getSource() == menuAutomatConvertToEpsilonFree) {
            convertToEpsilonFree();
        } else if (e.getSource() == menuAutomatString) {
            m_string_window.setVisible(true);
        } else if (e.getSource() == menuAutomatState) {
            m_state_window.setVisible(true);
        } else if (e.getSource() == menuAutomatRule) {
            m_rule_window.setVisible(true);
        } else if (e.getSource() == menuAutomatStep) {
            step();
        } else if (e.getSource() == menuAutomatStart) {
            start();
        } else if (e.getSource() == menuAutomatStop) {
            stop();
        } else if (e.getSource() == menuAutomatReset) {
            reset();
        } else if (e.getSource() == menuHelpHelp) {
            m_help_window.setVisible(true);
        } else if (e.getSource() == menuFileLoad) {
            load();
        } else if (e.getSource() == menuFileSave) {
            save();
        } else if (e.getSource() == m_timer) {
            step();
        } else if (e.getSource() == btnStart) {
            start();
        } else if (e.getSource() == btnKrok) {
            step();
        } else if (e.getSource() == btnEpsilon) {
            convertToEpsilonFree();
        } else if (e.getSource() == btnStop) {
            stop();
        } else if (e.getSource() == btnReset) {
            reset();
        } else if (e.getSource() == btnRetezec) {
            m_string_window.setVisible(true);
        } else if (e.getSource() == btnDFA) {
            convertToDFA();
        } else if (e.getSource() == menuAutomatCheck) {
            check();
        } else if (e.getSource() == menuFontNormal)
        {
            menuFontChoose(FontTypes.Normal);
        } else if (e.getSource() == menuFontAutomaton)
        {
            menuFontChoose(FontTypes.Automata);
        } else if (e.getSource() == menuSettingLineWidth)
        {
            setLineWidthByDialog();
        } else if (e.getSource() == menuSettingTimer)
        {
            setTimerByDialog();
        }

    }

    /**
     * Asks for a width with the current value prefilled. Cancel returns null and empty input is
     * skipped, so both keep the old width. Any text Integer.parseInt accepts is stored and pushed
     * to the automaton. For example, "abc" throws NumberFormatException, which is caught and
     * printed, and the width stays unchanged.
     */
    public void setLineWidthByDialog() {
        //Requesting input
        String inputValue = (String) JOptionPane.showInputDialog(this,
                ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("SetLineWidthDialogQuestion"),
                ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("SetLineWidthDialogTitle"),
                JOptionPane.QUESTION_MESSAGE, new ImageIcon(), null, m_lineWidth);

        if (inputValue != null && !inputValue.isEmpty()) {
            try {
                this.m_lineWidth = Integer.parseInt(inputValue);
                this.m_automat.setLineWidth(this.m_lineWidth);
                this.m_view.repaint();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Only YES_OPTION proceeds; No, Cancel or closing the dialog leave the automaton as is.
     * Epsilon removal runs first because the second call is named for an epsilon-free input.
     */
    public void convertToDFA() {
        if (JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("DFAConversionQuestion")) == JOptionPane.YES_OPTION) {
            m_automat.ConvertToEpsilonFree();
            m_automat.ConvertEpsilonFreeToDFA();
            RefreshView();
        }
    }

    public void convertToEpsilonFree() {
        if (JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("EpsilonRemovalQuestion")) == JOptionPane.YES_OPTION) {
            m_automat.ConvertToEpsilonFree();
            RefreshView();
        }
    }

    /**
     * Builds a non-modal About dialog. The pack call later resizes it to its preferred size,
     * replacing the 400 by 300 set here.
     */
    public void showAbout() {
        JDialog dlg = new JDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("AboutDialogTitle"), false);
        dlg.setSize(400, 300);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JAboutDialog about = new JAboutDialog();
        about.setAlignmentX(Component.CENTER_ALIGNMENT);
        // BoxLayout ignores the BorderLayout.CENTER argument; components stack vertically in the
        // order they are added, about panel above OK.
        panel.add(about, BorderLayout.CENTER);
        JButton ok = new JButton(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("OK"));
        ok.addActionListener(new java.awt.event.ActionListener() {

            // Walks up from the OK button to its dialog: button, panel, content pane, layered
            // pane, root pane, dialog. The cast depends on that exact nesting, so putting the
            // button inside another container throws ClassCastException on click.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ((JDialog) ((JButton) evt.getSource()).getParent().getParent().getParent().getParent().getParent()).dispose();
            }
        });
        ok.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(ok, BorderLayout.CENTER);
        about.setLabelAppName(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ApplicationTitle"));
        about.setLabelVersion("0.2");
        dlg.getContentPane().add(panel);
        dlg.pack();
        dlg.setVisible(true);
    }

    /**
     * The text from the string window is pushed into the automaton on every call, so edits made
     * between steps take effect. While m_automat_running is false, for example at startup or after
     * a finished run, the call only resets and sets the flag, and the next call does the first
     * real Step. The automaton's string is written back afterwards so the window shows the
     * remaining input.
     */
    private void step() {
        if (m_automat != null) {
            m_automat.SetString(m_string_window.GetString());
            if(!m_automat_running) {
                reset();
                return;
            }
            m_automat.Step();
            m_string_window.SetString(m_automat.GetString());
            RefreshView();

            // A run ends when the input is consumed or the automaton is no longer active; the
            // timer stops first so no further tick fires while the message dialog is open.
            if (m_automat.IsDone() || !m_automat.IsActive()) {
                m_timer.stop();
                if(m_automat.IsAtFinalState())
                    JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                            .getString("AcceptedSentence"), ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                            .getString("AcceptedSentenceTitle"), JOptionPane.INFORMATION_MESSAGE);
                else
                    JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                            .getString("RejectedSentence"), ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                            .getString("RejectedSentenceTitle"), JOptionPane.INFORMATION_MESSAGE);
                
                // Clearing the flag makes the next step call reset instead of stepping from the
                // finished configuration.
                m_automat_running = false;
            }
        }
    }

    /**
     * Starts timed stepping only; each tick goes through step, so if no run is active the first
     * tick merely resets.
     */
    private void start() {
        m_timer.start();
    }

    private void stop() {
        m_timer.stop();
    }

    /**
     * Clears highlights such as those left by check before resetting. Setting the flag last lets
     * the next step advance the automaton.
     */
    private void reset() {
        m_automat.ClearSelection();
        m_automat.Reset();
        RefreshView();

        m_automat_running = true;
    }

    /**
     * Save returns false on failure, which shows the localized error dialog; cancelling the
     * chooser does nothing.
     */
    private void save() {
        JFileChooser dlg = new JFileChooser();
        dlg.addChoosableFileFilter(FMFileFilter.getFileFilter());

        int returnVal = dlg.showSaveDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            if (!m_automat.Save(dlg.getSelectedFile().getAbsolutePath())) {
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                        .getString("ErrSaveFile"), ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                        .getString("ErrMessageDialogTitle"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * On success only the view is repainted; the string window and the running flag are left as
     * they were.
     */
    private void load() {
        JFileChooser dlg = new JFileChooser();
        dlg.addChoosableFileFilter(FMFileFilter.getFileFilter());

        int returnVal = dlg.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            if (!m_automat.Load(dlg.getSelectedFile().getAbsolutePath())) {
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ErrOpenFile")
                        , ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ErrMessageDialogTitle"), JOptionPane.ERROR_MESSAGE);
            } else {
                m_view.repaint();
            }
        }
    }

    /**
     * Both sets start empty and are read after CheckDFA returns, so only what it adds to them gets
     * highlighted. On failure the old selection is cleared first, so only the offending states and
     * rule labels stay marked.
     */
    public void check() {
        Set<State> states = new HashSet<State>();
        Set<Rule> rules = new HashSet<Rule>();
        boolean ret = m_automat.CheckDFA(states, rules);
        if (ret == false) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                    .getString("FailNotDFA"), ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                    .getString("FailMessageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
            m_automat.ClearSelection();
            for (State s : states) {
                ((VisualState) s).SetSelect(true);
            }
            for (Rule r : rules) {
                ((VisualRule) r).SetTextSelect(true);
            }
            RefreshView();
        } else {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                    .getString("SuccessItIsDFA"), ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation")
                    .getString("SuccessMessageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Prefills the current timer delay. javax.swing.Timer.setDelay throws IllegalArgumentException
     * for a negative value, so input like "-5" is caught and printed just like "abc", and the
     * delay stays unchanged.
     */
    private void setTimerByDialog() {
        //Requesting input
        String inputValue = (String) JOptionPane.showInputDialog(this,
                ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("SetTimerDialogQuestion"),
                ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("SetTimerDialogTitle"),
                JOptionPane.QUESTION_MESSAGE, new ImageIcon(), null, m_timer.getDelay());

        if (inputValue != null && !inputValue.isEmpty()) {
            try {
                m_timer.setDelay(Integer.parseInt(inputValue));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    private JMenuBar menu;
    private JMenu menuFile;
    private JMenu menuAutomat;
    private JMenu menuSetting;
    private JMenu menuHelp;
    private JMenuItem menuFileExit;
    private JMenuItem menuFileSave;
    private JMenuItem menuFileLoad;
    private JMenuItem menuHelpAbout;
    private JMenuItem menuHelpHelp;
    private JMenu menuLanguages;
    private JMenuItem menuAutomatConvert;
    private JMenuItem menuAutomatString;
    private JMenuItem menuAutomatState;
    private JMenuItem menuAutomatRule;
    private JMenuItem menuAutomatStep;
    private JMenuItem menuAutomatStart;
    private JMenuItem menuAutomatStop;
    private JMenuItem menuAutomatReset;
    private JMenuItem menuAutomatCheck;
    private JMenuItem menuAutomatConvertToEpsilonFree;
    private JMenu menuFonts;
    private JMenuItem menuFontNormal;
    private JMenuItem menuFontAutomaton;
    // settings
    private JMenuItem menuSettingLineWidth;
    private JMenuItem menuSettingTimer;

    private View m_view;
    private StateWindow m_state_window;
    private RuleWindow m_rule_window;
    private StringWindow m_string_window;
    private Help m_help_window;
    private VisualAutomat m_automat;
    private JScrollPane m_scroll;
    /**
     * Gate for step: false at startup and after a run ends, true only after reset.
     */
    private boolean m_automat_running;
    private Timer m_timer;
    /**
     * Default width passed to the automaton by the constructor; setLineWidthByDialog changes it.
     */
    private int m_lineWidth = 2;

    private JToolBar toolBar;
    private JSpinner spinInterval;
    private JButton btnStart;
    private JButton btnReset;
    private JButton btnRetezec;
    private JButton btnStop;
    private JButton btnKrok;
    private JButton btnEpsilon;
    private JButton btnDFA;
    private JButton btnStav;
    private JButton btnPrechod;
    
    // Fonts
    
    private Font fontNormal;
    /**
     * Font used for state and rule labels in the drawing; fontNormal covers toolbar buttons and
     * the string window.
     */
    private Font fontAutomata;
}
