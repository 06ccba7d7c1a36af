/*
 * Holds the program's settings as a key/value bag read from classpath resources, exposed through
 * one static instance that load creates and instance() returns. Typed getters read keys with
 * fallbacks. The submit and range-request URLs are picked by environment: development first, then
 * production or test. Colours and lists are parsed from comma-separated values. Static helpers
 * take the service provider's NIF from the first Recibo of a declaration, put it in the session,
 * then reload the activity catalogs and the declaration.
 */
package pt.prirotia.sire.v2010;

import java.awt.Color;
import java.io.InputStream;
import java.util.List;
import java.util.StringTokenizer;

import pt.prirotia.sire.v2010.model.SIREModel;
import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.util.SIRECommonParametersLoader;
import pt.opensoft.taxclient.model.AnexoModel;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.taxclient.util.TaxclientParameters;
import pt.opensoft.util.ListHashMap;
import pt.opensoft.util.ListMap;
import pt.opensoft.util.SimpleParameters;
import pt.opensoft.util.StringUtil;
import pt.opensoft.util.SystemParameters;

public class SIREParameters extends SimpleParameters {
    
    
    // general info
    public static final String  APP_NAME                          = "Faturas-Recibo";
    public static final String  ABRIR_AJUDA_PF                    = "AbrirPF";
    public static final String  DADOS_VERSAO                      = "Dados da Versao";								  
	public static final String  ANEXO_RECIBO_TYPE				  = "Recibo"; //$NON-NLS-1$
	public static final String  NIF_SESSAO_PARAMETER              = "nifSessao";
       
    /**
     * One-letter status codes; these fields are public and not final, so any code can reassign
     * them.
     */
    public static String ANULADO  = "A";
    public static String EMITIDO  = "E";
    public static String SEM_PREENCHIMENTO = "S";
    
    public static final String OBTER_GAMAS_ACTION = "Obter Gama Faturas-Recibo";
    public static final String SILENT_SAVE_ACTION = "Gravar Background";
    
	/**
	 * Negative result codes for range requests and submission, from -10 down to -15.
	 */
	public static final int    OBTER_GAMAS_MAX_OVERFLOW          = -10;
	public static final int    OBTER_GAMAS_MAX_AVAILABLE_OVERFLOW = -11;
    public static final int    OBTER_GAMAS_OBTER_ZERO     		 = -12;
    public static final int 	INVALID_VERSION					 = -13;
    public static final int    GAMA_A_SUBMETER_INVALIDA   		 = -14;
    public static final int    BRANCO_A_PREENCHER_INVALIDO       = -15;
    
    
    /**
     * Stays null until load is called; each call to load replaces it with a new instance.
     */
    public static SIREParameters instance = null;
    
    public synchronized static SIREParameters instance() {
        return instance;
    }
    
    public static void load(String _parameterFile) {
        // Class.getResourceAsStream resolves a name without a leading "/" relative to this class's
        // package, and returns null when the resource is not found.
        InputStream paramInput = SIREParameters.class.getResourceAsStream(_parameterFile);
        instance = new SIREParameters(paramInput);
    }
    
    public SIREParameters(InputStream _paramInput) {
        read(_paramInput);
    }
    
    public String getDefaultLocaleName() {
        return getString("default.locale", SystemParameters.DEFAULT_LOCALE_NAME);
    }
    
    public String getAppVersion() {
        return getString("app.version");
    }
    
    public String getAppVersionDate() {
        return getString("app.date");
    }
    
    public String getAppInternalVersion() {
        return getString("app.internal.version", "v2010");
    }
    
    public String getAppName() {
        return APP_NAME;
    }
    
    public String getUrlSubmit() {
        // Development overrides the production flag: when development.environment is true, the
        // development URL is returned even in production.
        if (isDevelopmentEnvironment()) {
            return getUrlSubmitDevelopment();
        }
        
        return TaxclientParameters.isProduction() ? getUrlSubmitProd() : getUrlSubmitTest();
    }
    
    public String getUrlSubmitProd() {
        return getString("url.submit.prod");
    }
    
    public String getUrlSubmitTest() {
        return getString("url.submit.test");
    }
    
    public String getUrlSubmitDevelopment() {
        return getString("url.submit.development");
    }
    
    public String getUrlObterGama() {
        if (isDevelopmentEnvironment()) {
            return getUrlObterGamaDevelopment();
        }
        
        return TaxclientParameters.isProduction() ? getUrlObterGamaProd() : getUrlObterGamaTest();
    }
    
    public String getUrlObterGamaProd() {
        return getString("url.obter.gama.prod");
    }
    
    public String getUrlObterGamaTest() {
        return getString("url.obter.gama.test");
    }
    
    public String getUrlObterGamaDevelopment() {
        return getString("url.obter.gama.development");
    }
    
    
    
    public String getInfoPanelName() {
        return "Info";
    }
    
    public Color getAnalyzingStateColor() {
        // The default colour is RGB (250, 255, 150) when the key is absent.
        return getColor("analyzing.state.color", new Color(250, 255, 150));
    }
    
    /**
     * A value such as "200,100,50" becomes Color(200, 100, 50); getIndexedInt is called three
     * times, once per component.
     */
    private Color getColor(String _key, Color _default) {
        if (getValue(_key) == null) {
            return _default;
        }
        
        return new Color(
                getIndexedInt(_key, 0, _default.getRed()), 
                getIndexedInt(_key, 1, _default.getGreen()), 
                getIndexedInt(_key, 2, _default.getBlue()));
    }
    
    /**
     * Walks the tokens, counting _idx down until it reaches zero. For "10,20,30" with _idx 2, it
     * skips 10 and 20 and returns 30. A non-numeric token makes parseInt throw
     * NumberFormatException.
     */
    private int getIndexedInt(String _key, int _idx, int _default) {
        if (getValue(_key) == null) {
            return _default;
        }
        
        StringTokenizer stringTokenizer = new StringTokenizer(getString(_key), ",");
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            if (_idx == 0) {
                return Integer.parseInt(token);
            }
            
            _idx--;
        }
        
        // Reached when the list has fewer tokens than needed, for example "10,20" with _idx 2; by
        // then _idx has been counted down, so the message shows 0 rather than the index that was
        // asked for.
        throw new RuntimeException("Invalid index (" + _idx + ") for string: " + _key);
    }
    
    public void add(String _parameterFile) {
        // Reads another resource into this same instance rather than creating a new one.
        read(SIREParameters.class.getResourceAsStream(_parameterFile));
    }
    
    public boolean isAutomaticPasswordFillingEnabled() {
        // Enabled only outside production and only when the value is exactly "true"; the
        // comparison is case-sensitive.
        return (!TaxclientParameters.isProduction() && getString("automatic.password.filling.enabled", "false")
                .equals("true"));
    }
    
    private boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        if (key != null) {
            try {
                // Boolean.valueOf gives true only for "true" in any letter case. Any other text,
                // or a missing key (null), gives false.
                return Boolean.valueOf(value).booleanValue();
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
    
    public boolean isDevelopmentEnvironment() {
        return getBoolean("development.environment", false);
    }
    
    
    /**
     * The default list gives the four keys "04", "05", "06" and "07".
     */
    public ListMap getIncidenciaSemRetencaoList() {
        return getList("incidencia.sem.retencao.list", "04,05,06,07");
    }
    

    
    /**
     * A missing or empty value uses _defaultList. The value is split on commas, empty pieces are
     * skipped, and each piece is stored as both key and value, so "04,,05" yields the entries 04
     * and 05.
     */
    public ListMap getList(String _key, String _defaultList) {
        String listStr = getString(_key);
        if (StringUtil.isEmpty(listStr)) {
            listStr = _defaultList;
        }
        String[] list = listStr.split(",");
        
        ListMap listMap = new ListHashMap();
        for (String s : list) {
            if (!StringUtil.isEmpty(s)) {
                listMap.put(s, s);
            }
        }
        
        return listMap;
    }

    
    /**
	 * 
	 * Given a model, gets its nif_sessao from the NIF prestador servico of the first Recibo,
	 * or null when there is no Recibo or the first Recibo has no NIF
	 */
	@SuppressWarnings("unchecked")
	public static String getNIFSessaoFromDeclaracaoModel(SIREModel a_currentDeclaracaoModel) {
		// Only the first Recibo returned is consulted.
		List<AnexoModel> listRecibos = a_currentDeclaracaoModel
				.getAllAnexosByType(ReciboModel.class);
		if (listRecibos.size() > 0) {
			// Objects.toString with a null default returns null when the NIF is null, and
			// otherwise the NIF's string form.
			return java.util.Objects.toString(((ReciboModel) listRecibos.get(0)).getQuadro1()
					.getNifPrestadorServico(), null);
		}
		return null;
	}
	
	
	public static String getATChangeDate(){
		// Reads through the static instance, so load must have run first; a missing key gives
		// "2012-01-01 00:00:00".
		return instance().getString("at.change.date", "2012-01-01 00:00:00"); //$NON-NLS-1$
	}
	
    
    /**
     * Get the nif sessao from the given declaracaoModel argument and set it
     * on the session. After that, reload the activity catalogs and the
     * declaracaoModel.
     * 
     * @param a_currentDeclaracaoModel
     */
    public static void setNIFSessaoAndLoadCustomCatalogs(SIREModel a_currentDeclaracaoModel) {
        // nifSessao is null when the model has no Recibo or the first Recibo has no NIF, and it is
        // stored in the session as it is.
        String nifSessao = getNIFSessaoFromDeclaracaoModel(a_currentDeclaracaoModel);
        
        // Set current nif sessao on global parameters bag
        Session.setParameter(NIF_SESSAO_PARAMETER, nifSessao);
        
        // Reload the activity catalogs
        SIRECommonParametersLoader.loadActividades();
        
        // Reload the declaration using the new catalogs
        a_currentDeclaracaoModel.reload();
    }
    
}
