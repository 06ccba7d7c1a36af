/*
 * Builds the main window and keeps it in step with the session's presentation model. Tree clicks
 * set the selected annex in the session, and selectedAnexoChanged then fills the centre with that
 * annex's quadro panels. Add and remove events from the declaration are collected into one
 * synchronizeNavigation run on the event thread. Focus moves inside the centre set the selected
 * quadro, and followingFocus stops that change from scrolling back. navigateTo follows a field
 * reference to its annex, quadro and field.
 */
package pt.prirotia.sire.v2010.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.actions.AddReciboPopupMenu;
import pt.prirotia.sire.v2010.gui.menus.FuncoesMenu;
import pt.prirotia.sire.v2010.gui.menus.HelpMenu;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.opensoft.swing.EnhancedAction;
import pt.opensoft.swing.EnhancedMenuItem;
import pt.opensoft.swing.IconFactory;
import pt.opensoft.taxclient.actions.ActionsTaxClientManager;
import pt.opensoft.taxclient.actions.help.TaxClientRevampedHelpPreenchimentoAction;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.model.DeclaracaoModel;
import pt.opensoft.taxclient.model.DeclaracaoPresentationModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.model.NavigationModel;
import pt.opensoft.taxclient.model.QuadroModel;
import pt.opensoft.taxclient.ui.IBindablePanel;
import pt.opensoft.taxclient.ui.MainFrame;
import pt.opensoft.taxclient.ui.event.SelectedListener;
import pt.opensoft.taxclient.ui.event.SelectionEvent;
import pt.opensoft.taxclient.ui.help.impl.DefaultHelpWizardDisplayer;
import pt.opensoft.taxclient.ui.layout.impl.SireAnexosTreeCellRenderer;
import pt.opensoft.taxclient.ui.layout.impl.SireErrorsValidationRenderer;
import pt.opensoft.taxclient.ui.multi.MultiPurposeDisplayer;
import pt.opensoft.taxclient.ui.multi.impl.DefaultMultiPurposeDisplayer;
import pt.opensoft.taxclient.ui.navigation.impl.DefaultNavigationDisplayer;
import pt.opensoft.taxclient.ui.navigation.impl.tree.AnexoTreeNode;
import pt.opensoft.taxclient.ui.navigation.impl.tree.TaxNavigationTree;
import pt.opensoft.taxclient.ui.navigation.impl.tree.TaxNavigationTreeModel;
import pt.opensoft.taxclient.ui.validation.impl.DefaultErrorsValidationRenderer;
import pt.opensoft.taxclient.ui.validation.impl.DefaultValidationDisplayer;
import pt.opensoft.taxclient.ui.validation.impl.DefaultWarningDisplayer;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.util.StringUtil;

/**
 * The Faturas-Recibo window content: menus and toolbar on top, the navigation tree (Rosto and one
 * leaf per Recibo) on the left, the quadros of the selected annex in the centre and the
 * multi-purpose area (validation, warnings, help) below them.
 * <p>
 * Each quadro is shown by its panel, found by the naming convention model.&lt;anexo&gt;.QuadroX
 * to ui.&lt;anexo&gt;.QuadroXPanelExtension; one panel is kept per quadro type and bound to the
 * quadro of the selected annex.
 */
public class SIREApplicationMainFrame extends MainFrame implements SelectedListener
{
    private static final long serialVersionUID = 1L;

    private static final String ADD_RECIBO_QUESTION = "Número da fatura-recibo:";

    private final DeclaracaoModel model;

    private final NavigationModel navigationModel;

    private final DefaultNavigationDisplayer navigationDisplayer;

    private final DefaultMultiPurposeDisplayer multiPurposeDisplayer = new DefaultMultiPurposeDisplayer();

    private final JPanel anexoPanel = new JPanel();

    private final JScrollPane anexoScroll = new JScrollPane(anexoPanel);

    /**
     * This map is filled lazily by getQuadroPanel, one panel per quadro class. Each panel is
     * rebound to whichever quadro of that class is shown, and the map is never emptied here.
     */
    private final Map<Class<?>, JComponent> quadroPanels = new HashMap<Class<?>, JComponent>();

    /**
     * This flag is true only while focusMoved sets the selected quadro, so quadroSelected skips
     * scrolling for that change.
     */
    private boolean followingFocus = false;

    /**
     * This flag is true from the moment anexosChanged queues synchronizeNavigation until that run
     * starts, so a burst of events causes a single run.
     */
    private boolean synchronizationQueued = false;

    /**
     * This is the annex whose quadros anexoPanel currently holds. synchronizeNavigation compares
     * it by identity to detect an annex rebuilt under the same key.
     */
    private AnexoModel shownAnexo;

    public SIREApplicationMainFrame(DeclaracaoModel declaracaoModel, NavigationModel navigationModel)
    {
        super();
        this.model = declaracaoModel;
        this.navigationModel = navigationModel;
        setLayout(new BorderLayout());

        navigationDisplayer = new DefaultNavigationDisplayer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            protected void initTree()
            {
                tree = new TaxNavigationTree();
                // F2 shows the help topics (bindKeys), not the editing the look binds it to.
                tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
                tree.setCellRenderer(new SireAnexosTreeCellRenderer());
                tree.addMouseListener(new MouseAdapter()
                {
                    // Both press and release are passed on, because the platform decides which of
                    // them is the popup trigger; showAddPopup ignores the other one.
                    @Override
                    public void mousePressed(MouseEvent e)
                    {
                        showAddPopup(e);
                    }

                    @Override
                    public void mouseReleased(MouseEvent e)
                    {
                        showAddPopup(e);
                    }
                });
            }
        };
        navigationDisplayer.setModel(navigationModel);
        // This writes a tree selection back to the session. Only AnexoTreeNode leaves count, and a
        // cleared selection or other nodes leave the selected annex unchanged.
        navigationDisplayer.registerListener((javax.swing.event.TreeSelectionListener)e -> {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null && path.getLastPathComponent() instanceof AnexoTreeNode)
                Session.getCurrentDeclaracao().setSelectedAnexo(((AnexoTreeNode)path.getLastPathComponent()).getFormKey(),
                        navigationModel);
        });

        multiPurposeDisplayer.setValidationDisplayer(new DefaultValidationDisplayer(new SireErrorsValidationRenderer(declaracaoModel)));
        multiPurposeDisplayer.setWarningDisplayer(new DefaultWarningDisplayer());
        multiPurposeDisplayer.setHelpDisplayer(multiPurposeDisplayer.createHelpDisplayer());
        multiPurposeDisplayer.setHelpWizardDisplayer(new DefaultHelpWizardDisplayer());

        anexoPanel.setLayout(new BoxLayout(anexoPanel, BoxLayout.Y_AXIS));
        anexoScroll.getVerticalScrollBar().setUnitIncrement(16);
        JSplitPane centre = new JSplitPane(JSplitPane.VERTICAL_SPLIT, anexoScroll, multiPurposeDisplayer);
        // A weight of 1.0 gives all extra height to the quadros, and the multi-purpose area keeps
        // its preferred size.
        centre.setResizeWeight(1.0);
        centre.setBorder(null);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigationDisplayer, centre);
        // The tree starts out 200 pixels wide.
        split.setDividerLocation(200);
        split.setBorder(null);

        JPanel top = new JPanel(new BorderLayout());
        top.add(createMenuBar(), BorderLayout.NORTH);
        top.add(createToolBar(), BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        add(split, BorderLayout.CENTER);

        bindKeys();

        DeclaracaoPresentationModel presentation = Session.getCurrentDeclaracao();
        presentation.addSelectedListener(navigationDisplayer);
        presentation.addSelectedListener(this);
        // quadroSelected scrolls to the panel of a quadro selected elsewhere, such as from a
        // validation link.
        presentation.addPropertyChangeListener(DeclaracaoPresentationModel.SELECTED_QUADRO, this::quadroSelected);
        // Every property change of the declaration arrives here, and anexosChanged keeps only
        // annex additions and removals.
        declaracaoModel.addPropertyChangeListener(this::anexosChanged);
        // This listener sees focus changes in every window, and focusMoved keeps only those inside
        // anexoPanel.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", this::focusMoved);

        // The tree is brought up to date with the annexes already present, and then the first
        // annex is selected, which shows its quadros. With no annexes, the centre stays empty.
        synchronizeNavigation();
        if (!declaracaoModel.getAnexos().isEmpty())
            presentation.setSelectedAnexo(declaracaoModel.getAnexos().get(0).getFormKey());
    }

    private JMenuBar createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu file = new JMenu("Ficheiro");
        file.setMnemonic('F');
        addMenuItem(file, "Novo");
        addMenuItem(file, "Abrir");
        addMenuItem(file, "Gravar");
        file.addSeparator();
        addMenuItem(file, "Imprimir");
        file.addSeparator();
        addMenuItem(file, SIREParameters.OBTER_GAMAS_ACTION);
        file.addSeparator();
        addMenuItem(file, "Sair");
        menuBar.add(file);
        menuBar.add(new FuncoesMenu());
        HelpMenu help = new HelpMenu();
        addMenuItem(help, SIREParameters.instance().getInfoPanelName());
        menuBar.add(help);
        return menuBar;
    }

    private static void addMenuItem(JMenu menu, String actionName)
    {
        // Names with no registered action are left out of the menu without an error.
        EnhancedAction action = ActionsTaxClientManager.getAction(actionName);
        if (action != null)
            menu.add(new EnhancedMenuItem(action));
    }

    private JToolBar createToolBar()
    {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // A null entry adds a separator, so the last null separates the group from the add button.
        for (String name : new String[] { "Novo", "Abrir", "Gravar", "Imprimir", null, "Validar", SIREParameters.OBTER_GAMAS_ACTION, null })
        {
            EnhancedAction action = name == null ? null : ActionsTaxClientManager.getAction(name);
            if (name == null)
                toolBar.addSeparator();
            else if (action != null)
                toolBar.add(action).setToolTipText(name);
        }
        final JButton add = new JButton("Adicionar Fatura-Recibo");
        // The popup opens just below the button, at a y equal to the button's height, and a new
        // menu is built for each click.
        add.addActionListener(e -> newAddReciboPopupMenu().show(add, 0, add.getHeight()));
        toolBar.add(add);
        return toolBar;
    }

    private AddReciboPopupMenu newAddReciboPopupMenu()
    {
        return new AddReciboPopupMenu(ReciboModel.class, model, ADD_RECIBO_QUESTION);
    }

    private void showAddPopup(MouseEvent e)
    {
        if (e.isPopupTrigger())
            newAddReciboPopupMenu().show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * F1: fill-in help of the selected quadro; F2: help topics. Also reached by the links of the
     * Rosto page, which post these keys.
     */
    private void bindKeys()
    {
        // Binding these keys WHEN_IN_FOCUSED_WINDOW makes F1 and F2 work wherever the focus is in
        // the window, including the tree, whose own F2 binding is removed.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "ajudaPreenchimento");
        getActionMap().put("ajudaPreenchimento", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // This delegates to the action registered as "AjudaPreenchimento".
                ActionsTaxClientManager.getAction("AjudaPreenchimento").actionPerformed(e);
            }
        });
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "ajudaTemas");
        getActionMap().put("ajudaTemas", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The topics page is loaded before the wizard is made visible.
                multiPurposeDisplayer.getHelpWizardDisplayer().showTopics(TaxClientRevampedHelpPreenchimentoAction.TOPICS_PAGE);
                multiPurposeDisplayer.showHelpWizardDisplayer();
            }
        });
    }

    @Override
    public MultiPurposeDisplayer getMultiPurposeDisplayer()
    {
        return multiPurposeDisplayer;
    }

    /**
     * The window showing the program, or null when it runs inside a host page.
     */
    public JFrame getApp()
    {
        // When the program runs inside a host page, this returns null, so updateTitle and
        // addNotify leave the title and icon alone.
        if (Session.isApplet())
            return null;
        java.awt.Window window = SwingUtilities.getWindowAncestor(this);
        // This also returns null before the component is placed in a window, or when its window is
        // not a JFrame.
        return window instanceof JFrame ? (JFrame)window : null;
    }

    /**
     * Title "Faturas-Recibo", followed by " - " and the file path when the declaration has one.
     */
    public void updateTitle()
    {
        JFrame app = getApp();
        if (app != null)
        {
            String path = model.getDeclaracaoFilePath();
            // When the path is model/gamaActual.xml, the title becomes APP_NAME + " -
            // model/gamaActual.xml".
            app.setTitle(StringUtil.isEmpty(path) ? SIREParameters.APP_NAME : SIREParameters.APP_NAME + " - " + path);
        }
    }

    @Override
    public void addNotify()
    {
        // Once the component has been added, the window ancestor exists, so the icon can be set
        // here. A logo that is not an ImageIcon is skipped.
        super.addNotify();
        Icon logo = IconFactory.getIconSmall(SIREGUIParameters.ICON_APP_LOGO);
        if (getApp() != null && logo instanceof ImageIcon)
            getApp().setIconImage(((ImageIcon)logo).getImage());
    }

    @Override
    public void selectedAnexoChanged(SelectionEvent selectedEvent)
    {
        // The old quadro name is cleared first, so no selected quadro is carried over from the
        // previous annex; quadroSelected ignores this null.
        Session.getCurrentDeclaracao().setSelectedQuadro(null);
        showAnexo(selectedEvent.getFormKey());
    }

    private void showAnexo(FormKey key)
    {
        anexoPanel.removeAll();
        // A null key, or a key with no annex in the declaration, leaves the centre empty.
        AnexoModel anexo = key == null ? null : model.getAnexo(key);
        shownAnexo = anexo;
        if (anexo != null)
        {
            for (QuadroModel quadro : anexo.getQuadros())
            {
                anexoPanel.add(getQuadroPanel(quadro));
            }
        }
        anexoPanel.revalidate();
        anexoPanel.repaint();
        // The scroll runs later, so it happens after revalidate has laid out the new panels, which
        // brings the top of the first quadro into view.
        SwingUtilities.invokeLater(() -> anexoPanel.scrollRectToVisible(new Rectangle(0, 0, 1, 1)));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private JComponent getQuadroPanel(QuadroModel quadro)
    {
        Class<?> quadroClass = quadro.getClass();
        JComponent panel = quadroPanels.get(quadroClass);
        if (panel == null)
        {
            // For example, pt.prirotia.sire.v2010.model.recibo.Quadro3 maps to
            // pt.prirotia.sire.v2010.ui.recibo.Quadro3PanelExtension. Every ".model." segment is
            // replaced.
            String panelClass = quadroClass.getName().replace(".model.", ".ui.") + "PanelExtension";
            try
            {
                // The panel class needs a public constructor that takes exactly the quadro's
                // class.
                panel = (JComponent)Class.forName(panelClass).getConstructor(quadroClass).newInstance(quadro);
            } catch (Exception e)
            {
                // Any failure to find or build the panel, such as a missing class or constructor
                // or an exception from the constructor, stops the showing of the annex.
                throw new IllegalStateException("Não existe painel para o quadro " + quadroClass.getName(), e);
            }
            quadroPanels.put(quadroClass, panel);
        } else if (((IBindablePanel)panel).getModel() != quadro)
        {
            ((IBindablePanel)panel).setModel(quadro);
        }
        return panel;
    }

    private JComponent getShownQuadroPanel(String quadro)
    {
        for (Component component : anexoPanel.getComponents())
        {
            Object bound = ((IBindablePanel<?>)component).getModel();
            // The match is on the simple class name, for example "Quadro3".
            if (bound != null && bound.getClass().getSimpleName().equals(quadro))
                return (JComponent)component;
        }
        return null;
    }

    private void quadroSelected(PropertyChangeEvent evt)
    {
        // Changes that come from focus, and clears, are not scrolled, so clicking a field does not
        // move the view.
        if (followingFocus || evt.getNewValue() == null)
            return;
        final JComponent panel = getShownQuadroPanel((String)evt.getNewValue());
        if (panel != null)
        {
            // Validating first makes the panel's bounds current before scrolling.
            anexoPanel.validate();
            // The height is capped at the viewport's height, so the top of a tall quadro shows.
            // For example, a panel 900 high in a 400-high viewport gives a 400-high rectangle at
            // the panel's top.
            panel.scrollRectToVisible(new Rectangle(0, 0, panel.getWidth(), Math.min(panel.getHeight(), anexoScroll.getHeight())));
        }
    }

    /**
     * The quadro holding the focus becomes the selected one (for F1), without scrolling.
     */
    private void focusMoved(PropertyChangeEvent evt)
    {
        Object owner = evt.getNewValue();
        if (!(owner instanceof Component) || !SwingUtilities.isDescendingFrom((Component)owner, anexoPanel))
            return;
        // This walks up from the owner's parent to the component directly inside anexoPanel, which
        // is the quadro panel that holds the field.
        for (Container c = ((Component)owner).getParent(); c != null && c != anexoPanel; c = c.getParent())
        {
            if (c.getParent() == anexoPanel)
            {
                Object bound = ((IBindablePanel<?>)c).getModel();
                followingFocus = true;
                try
                {
                    Session.getCurrentDeclaracao().setSelectedQuadro(bound.getClass().getSimpleName());
                } finally
                {
                    // The flag is reset in finally, so an exception from a listener cannot leave
                    // quadroSelected muted.
                    followingFocus = false;
                }
                return;
            }
        }
    }

    /**
     * Keeps the tree in step with the annexes of the declaration, once the changes made in one go
     * (e.g. a declaration emptied and read again) are over, so the tree never shows the declaration
     * without annexes.
     */
    private void anexosChanged(PropertyChangeEvent evt)
    {
        if (!DeclaracaoModel.ANEXO_ADDED.equals(evt.getPropertyName()) && !DeclaracaoModel.ANEXO_REMOVED.equals(evt.getPropertyName()))
            return;
        // For example, reloading a declaration fires one removal per old annex and one addition
        // per new annex; only the first event queues a run, which happens after all of them.
        if (!synchronizationQueued)
        {
            synchronizationQueued = true;
            SwingUtilities.invokeLater(this::synchronizeNavigation);
        }
    }

    /**
     * Updates the tree to the annexes of the declaration; the selected annex, when it was rebuilt
     * under the same key (e.g. the declaration was reloaded), is shown and selected again.
     */
    private void synchronizeNavigation()
    {
        // The flag is cleared first, so changes made during or after this run queue another one.
        synchronizationQueued = false;
        if (navigationModel instanceof TaxNavigationTreeModel)
            ((TaxNavigationTreeModel)navigationModel).synchronize(model.getAnexos());
        FormKey selected = Session.getCurrentDeclaracao().getSelectedAnexo();
        AnexoModel anexo = selected == null ? null : model.getAnexo(selected);
        // The comparison is by identity, so an annex replaced by a new object under the same key
        // is shown again, and an unchanged one is not rebuilt.
        if (anexo != shownAnexo)
            showAnexo(selected);
        // The tree is rebuilt by synchronize, so the selected annex is marked in it again.
        if (anexo != null)
            navigationDisplayer.selectedAnexoChanged(new SelectionEvent(Session.getCurrentDeclaracao(), selected));
    }

    /**
     * Selects the annex and quadro of the link and puts the focus on its field, e.g.
     * "aRecibo|7.qQuadro3.fimportancia".
     */
    @Override
    public void navigateTo(String fieldReference)
    {
        // A reference whose annex is not in the declaration is ignored.
        FormKey key = DefaultErrorsValidationRenderer.getFormKey(fieldReference);
        if (key == null || model.getAnexo(key) == null)
            return;
        // For example, "aRecibo|7.qQuadro3.fimportancia" splits into "aRecibo|7", "qQuadro3" and
        // "fimportancia".
        String[] parts = fieldReference.split("\\.");
        Session.getCurrentDeclaracao().setSelectedAnexo(key);
        if (parts.length < 2)
            return;
        // The first letter is dropped, leaving "Quadro3". The quadro is set after the annex,
        // because selectedAnexoChanged clears the selected quadro.
        String quadro = parts[1].substring(1);
        Session.getCurrentDeclaracao().setSelectedQuadro(quadro);
        JComponent panel = getShownQuadroPanel(quadro);
        if (panel == null || parts.length < 3)
            return;
        // For example, "fimportancia" gives "importancia", and the panel is then asked for
        // getImportancia().
        String field = parts[2].substring(1);
        try
        {
            Method getter = panel.getClass().getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1));
            Object component = getter.invoke(panel);
            if (component instanceof JComponent)
            {
                final JComponent fieldComponent = (JComponent)component;
                // Focus is requested at once, while the scroll waits so that it uses the field's
                // laid-out size.
                fieldComponent.requestFocusInWindow();
                SwingUtilities.invokeLater(() -> fieldComponent.scrollRectToVisible(new Rectangle(0, 0, fieldComponent.getWidth(),
                        fieldComponent.getHeight())));
            }
        } catch (NoSuchMethodException e)
        {
            // The quadro panel does not expose this field; the quadro is shown.
        } catch (Exception e)
        {
            // Any other failure of the reflective call is rethrown with the reference that could
            // not be reached.
            throw new IllegalStateException("Não foi possível mostrar o campo " + fieldReference, e);
        }
    }
}
