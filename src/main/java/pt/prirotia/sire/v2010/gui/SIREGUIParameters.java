/*
 * Holds the icon file names and the error-panel stylesheet name used by the GUI. load reads a
 * parameters resource into a new instance and stores it in a static field. The constructor reads
 * the stream and then fills each public static ICON_ field from its key, passing the matching
 * DEFAULT_ name to getString as the fallback. Because the ICON_ fields are static, they stay null
 * until an instance is built, and each new instance overwrites them.
 */
package pt.prirotia.sire.v2010.gui;

import java.io.InputStream;

import pt.opensoft.util.SimpleParameters;

public class SIREGUIParameters extends SimpleParameters {
    public static final String DEFAULT_ICON_AJUDA = "ajudaPreenchimento.png";
    public static final String DEFAULT_ICON_SUBMETER = "Submeter.png";
    public static final String DEFAULT_ICON_NOVO = "new.png";
    public static final String DEFAULT_ICON_ABRIR = "open.png";
    public static final String DEFAULT_ICON_GRAVAR = "save.png";
    public static final String DEFAULT_ICON_IMPRIMIR = "print.png";
    public static final String DEFAULT_ICON_VALIDAR = "validar.png";
    public static final String DEFAULT_ICON_LAF = "Theme.png";
    public static final String DEFAULT_ICON_APP_MENU = "AppMenuButton.png";
    public static final String DEFAULT_ICON_HELP_BROWSER = "HelpBrowser.png";
    public static final String DEFAULT_ICON_APP_LOGO = "SIRE_Logo.png";
	/**
	 * These four defaults are not final, unlike the constants above, so any reassignment made
	 * before the constructor runs changes the fallback it uses.
	 */
	public static String DEFAULT_ICON_OBTER_GAMAS = "obterGamas.png";
	public static String DEFAULT_ICON_RECIBO_DIRTY = "recibo.png";
	public static String DEFAULT_ICON_RECIBO_CLEAN = "reciboClean.png";
	public static String DEFAULT_ICON_RECIBO_ERRORS = "reciboErrors.png";


	/**
	 * Resolved names, written only by the constructor and shared by all instances.
	 */
	public static String ICON_AJUDA;
	public static String ICON_SUBMETER;
	public static String ICON_NOVO;
	public static String ICON_ABRIR;
	public static String ICON_GRAVAR;
	public static String ICON_IMPRIMIR;
	public static String ICON_VALIDAR;
	public static String ICON_LAF;
	public static String ICON_APP_MENU;
	public static String ICON_HELP_BROWSER;
	public static String ICON_APP_LOGO;
	
	public static String ICON_OBTER_GAMAS;
	public static String ICON_RECIBO_DIRTY;
	public static String ICON_RECIBO_CLEAN;
	public static String ICON_RECIBO_ERRORS;
	
	/**
	 * Set only by load; instance() returns null until load has run.
	 */
	private static SIREGUIParameters instance;

	/**
	 * This name is not read from the parameters resource, so no key can change it.
	 */
	public static String CUSTOM_ERROR_PANEL_CSS = "customError.css";
	
	/**
	 * @return Returns the instance.
	 */
	public static SIREGUIParameters instance()
	{
		return instance;
	}

	/**
	 * @param parametersFileName the name of the parameters resource, resolved relative to this class
	 */
	public static void load(String parametersFileName)
	{
		// The name is resolved by getResourceAsStream, relative to this class's package unless it
		// starts with a slash; the call returns null when no resource matches.
		InputStream paramInput = SIREGUIParameters.class.getResourceAsStream(parametersFileName);
		instance = new SIREGUIParameters(paramInput);
	}

	public SIREGUIParameters(InputStream paramInput)
	{
		// The stream must be read before the getString calls so that configured keys take
		// precedence over the defaults.
		read(paramInput);

		ICON_NOVO = getString("app.icon.Novo", DEFAULT_ICON_NOVO);
		ICON_ABRIR = getString("app.icon.Abrir", DEFAULT_ICON_ABRIR);
		ICON_GRAVAR = getString("app.icon.Gravar", DEFAULT_ICON_GRAVAR);
		ICON_IMPRIMIR = getString("app.icon.Imprimir", DEFAULT_ICON_IMPRIMIR);
		ICON_AJUDA = getString("app.icon.Ajuda", DEFAULT_ICON_AJUDA);
		ICON_VALIDAR = getString("app.icon.Validar", DEFAULT_ICON_VALIDAR);
		ICON_SUBMETER = getString("app.icon.Submeter", DEFAULT_ICON_SUBMETER);
		ICON_LAF = getString("app.icon.LAF", DEFAULT_ICON_LAF);
		ICON_APP_MENU = getString("app.icon.AppMenu", DEFAULT_ICON_APP_MENU);
		ICON_HELP_BROWSER = getString("app.icon.Help.Browser", DEFAULT_ICON_HELP_BROWSER);
		ICON_APP_LOGO = getString("app.icon.AppLogo", DEFAULT_ICON_APP_LOGO);
		
		ICON_OBTER_GAMAS = getString("app.icon.obter_gamas", DEFAULT_ICON_OBTER_GAMAS);
		ICON_RECIBO_DIRTY = getString("app.icon.recibo.dirty", DEFAULT_ICON_RECIBO_DIRTY);
		ICON_RECIBO_CLEAN = getString("app.icon.recibo.clean", DEFAULT_ICON_RECIBO_CLEAN);
		ICON_RECIBO_ERRORS = getString("app.icon.recibo.errors", DEFAULT_ICON_RECIBO_ERRORS);

	}

}
