/*
 * Overrides the service text setter so that runs of newlines collapse to one before storing, e.g.
 * "a\n\n\nb" becomes "a\nb".
 */
package pt.prirotia.sire.v2010.model.recibo;

import pt.opensoft.taxclient.persistence.Type;
import pt.opensoft.util.StringUtil;

public class Quadro3 extends Quadro3Base {

    @Override
    @Type(Type.TYPE.CAMPO)
    public void setServicoPrestado(String servicoPrestado) {
        // Impedir linhas vazias
        if (! StringUtil.isEmpty(servicoPrestado))
            servicoPrestado = servicoPrestado.replaceAll("(\n)+", "\n");

        // Null and empty values reach the base setter unchanged.
        super.setServicoPrestado(servicoPrestado);
    }
}
