package pt.opensoft.taxclient.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pt.opensoft.swing.model.catalogs.ICatalogItem;
import pt.opensoft.util.ListMap;
import pt.prirotia.sire.v2010.catalogs.Cat_Pais;
import pt.prirotia.sire.v2010.catalogs.Cat_RetencaoFonteIRS;

public class CatalogListLoaderTest
{
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Test
    public void shippedCatalogsLoadByCodeWithTheirFields()
    {
        new CatalogListLoader();
        ListMap retencao = CatalogListLoader.loadXmlCatalogListModel((Class<ICatalogItem>)(Class)Cat_RetencaoFonteIRS.class,
                "Cat_RetencaoFonteIRS");
        assertEquals("01", retencao.getKey(0));
        Cat_RetencaoFonteIRS item = (Cat_RetencaoFonteIRS)retencao.get("04");
        assertEquals(16.5, item.getTaxaAsDouble(), 0);
        assertEquals("Taxa de 16,5%", item.toString());

        ListMap paises = CatalogListLoader.loadXmlCatalogListModel((Class<ICatalogItem>)(Class)Cat_Pais.class, "Cat_Pais");
        assertEquals("Portugal", ((Cat_Pais)paises.get("620")).getDescription());
    }
}
