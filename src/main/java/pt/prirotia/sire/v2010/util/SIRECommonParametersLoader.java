/*
 * Sets up the application's shared configuration and list catalogs. It reads the GUI, application
 * and error property files, then builds each catalog as a ListHashMap and registers it with the
 * CatalogManager singleton under one of the name constants below. loadCatalogsAndParameters has to
 * run before anything looks those catalogs up. loadActividades can also be called on its own: it
 * fills the activity catalog from a per-taxpayer file chosen by the session's NIF parameter, and
 * it registers that catalog again each time it runs.
 */
package pt.prirotia.sire.v2010.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import pt.prirotia.sire.v2010.SIREParameters;
import pt.prirotia.sire.v2010.catalogs.Cat_Actividades;
import pt.prirotia.sire.v2010.catalogs.Cat_BaseIncidenciaIRS;
import pt.prirotia.sire.v2010.catalogs.Cat_Pais;
import pt.prirotia.sire.v2010.catalogs.Cat_RegimeIVA;
import pt.prirotia.sire.v2010.catalogs.Cat_RetencaoFonteIRS;
import pt.prirotia.sire.v2010.gui.SIREGUIParameters;
import pt.opensoft.logging.Logger;
import pt.opensoft.swing.model.catalogs.ICatalogItem;
import pt.opensoft.taxclient.gui.CatalogManager;
import pt.opensoft.taxclient.util.CatalogListLoader;
import pt.opensoft.taxclient.util.Session;
import pt.opensoft.taxclient.util.XmlCatalogLoader;
import pt.opensoft.util.ListHashMap;
import pt.opensoft.util.ListMap;
import pt.opensoft.util.StringUtil;

public class SIRECommonParametersLoader
{
    /**
     * Keys under which the catalogs are registered with CatalogManager; any code looking a catalog
     * up must use the same strings.
     */
    public static final String ACTIVIDADES_CATALOG = "Cat_Actividades";
    public static final String ACTIVIDADES_COM_SUBSISTEMA_CATALOG = "Cat_ActividadesComSubsistemaSaude";
    public static final String SUBSISTEMA_CATALOG = "Cat_SubsistemaSaude";
    public static final String REGIME_IVA_CATALOG = "Cat_RegimeIVA";
    public static final String BASE_INCIDENCIA_IRS_CATALOG = "Cat_BaseIncidenciaIRS";
    public static final String RETENCAO_FONTE_IRS_CATALOG = "Cat_RetencaoFonteIRS";
    public static final String TITULO_DE_CATALOG = "Cat_TituloDe";
    public static final String PAIS_CATALOG = "Cat_Pais";

    /**
     * Properties load before catalogs. Each developer properties file is an optional overlay added
     * onto the instance just loaded, and any exception from adding it is swallowed, so a missing
     * file does not stop startup.
     */
    public static void loadCatalogsAndParameters()
    {
        SIREGUIParameters.load("taxclient.properties");
        try
        {
            SIREParameters.instance().add("taxclient.developer.properties");
        } catch(Exception e) {}
        SIREParameters.load("SIRE.properties");
        try
        {
            SIREParameters.instance().add("SIRE.developer.properties");
        } catch(Exception e) {}
        SIREErrorsParameters.load("error.properties");

        new CatalogListLoader();

        ListHashMap actividadeComsubsistemaSaudeCatList = ActividadesComSubSistemaSaudeUtil.getActividadesComSubsistemaSaudeHashMap();
        CatalogManager.getInstance().registerCatalogListModel(ACTIVIDADES_COM_SUBSISTEMA_CATALOG, actividadeComsubsistemaSaudeCatList);

        ListHashMap subsistemaSaudeCatList = SubSistemaSaudeUtil.getSubsistemaSaudeHashMap();
        CatalogManager.getInstance().registerCatalogListModel(SUBSISTEMA_CATALOG, subsistemaSaudeCatList);

        ListHashMap regimeIVACatList = new ListHashMap();
        // A null key mapped to a blank-description item is put before the loaded entries, giving
        // the list an empty choice; the two IRS catalogs below repeat this pattern.
        regimeIVACatList.put(null, new Cat_RegimeIVA(null, " ", null));
        regimeIVACatList.addAll(CatalogListLoader.loadXmlCatalogListModel((Class<ICatalogItem>)(Class)Cat_RegimeIVA.class, "Cat_RegimeIVA"));
        CatalogManager.getInstance().registerCatalogListModel(REGIME_IVA_CATALOG, regimeIVACatList);

        ListHashMap baseIncidenciaIRSCatList = new ListHashMap();
        baseIncidenciaIRSCatList.put(null, new Cat_BaseIncidenciaIRS(null, " ", null));
        baseIncidenciaIRSCatList.addAll(CatalogListLoader.loadXmlCatalogListModel((Class<ICatalogItem>)(Class)Cat_BaseIncidenciaIRS.class, "Cat_BaseIncidenciaIRS"));
        CatalogManager.getInstance().registerCatalogListModel(BASE_INCIDENCIA_IRS_CATALOG, baseIncidenciaIRSCatList);

        ListHashMap retencaoIRSCatList = new ListHashMap();
        retencaoIRSCatList.put(null, new Cat_RetencaoFonteIRS(null, " ", null));
        retencaoIRSCatList.addAll(CatalogListLoader.loadXmlCatalogListModel((Class<ICatalogItem>)(Class)Cat_RetencaoFonteIRS.class, "Cat_RetencaoFonteIRS"));
        CatalogManager.getInstance().registerCatalogListModel(RETENCAO_FONTE_IRS_CATALOG, retencaoIRSCatList);

        // The subsistema and titulo maps come cached from their utility classes, so repeated calls
        // register the same shared instance.
        ListHashMap tituloDeCatList = Titulos.getTitulosListHashMap();
        CatalogManager.getInstance().registerCatalogListModel(TITULO_DE_CATALOG, tituloDeCatList);

        loadActividades();

        // Unlike the three catalogs above, countries are registered exactly as loaded, with no
        // leading blank entry.
        ListMap paises = CatalogListLoader.loadXmlCatalogListModel((Class<ICatalogItem>)(Class)Cat_Pais.class, "Cat_Pais");
        CatalogManager.getInstance().registerCatalogListModel(PAIS_CATALOG, paises);
    }

    public static void loadActividades()
    {
        ListMap listMap = new ListHashMap();

        // With no NIF in the session, an empty catalog is still registered, so a lookup of
        // ACTIVIDADES_CATALOG finds a model.
        String nifSessao = Session.getParameter(SIREParameters.NIF_SESSAO_PARAMETER);
        if(StringUtil.isEmpty(nifSessao))
        {
            CatalogManager.getInstance().registerCatalogListModel(ACTIVIDADES_CATALOG, listMap);
            return;
        }
        
        try
        {
            // The path is relative to the working directory; for example, NIF 500100200 gives
            // catalogs/Cat_Actividades_500100200.xml.
            String catalogFilename = "catalogs/Cat_Actividades_" + nifSessao + ".xml";
            InputStream stream = new FileInputStream(catalogFilename);
            if(stream != null)
            {
                XmlCatalogLoader<ICatalogItem> loader = new XmlCatalogLoader<>();
                List<ICatalogItem> list = loader.loadCatalogFromXML(stream, (Class<ICatalogItem>)(Class)Cat_Actividades.class);
                for(ICatalogItem catalogItem : list)
                {
                    // Each loaded item is keyed by its own value.
                    listMap.put(catalogItem.getValue(), catalogItem);
                }
            }
        }
        catch(Exception e)
        {
            // A missing file or a parse failure is only logged. The catalog registered afterwards
            // holds whatever items were added before the failure.
            Logger.getDefault().error("Ficheiro de catálogos de actividade não foi encontrado", e);
        }

        CatalogManager.getInstance().registerCatalogListModel(ACTIVIDADES_CATALOG, listMap);
    }
}
