/*
 * Extends the SIRE declaration model with a submit flag, typed access to its Rosto annex and its
 * Recibo annexes, and a reload that rebuilds the model from its own XML. reload writes the model
 * to an in-memory string, clears it with resetModel and reads the string back. It then restores
 * the declaration file path saved from the session beforehand.
 */
package pt.prirotia.sire.v2010.model;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import pt.prirotia.sire.v2010.model.recibo.ReciboModel;
import pt.prirotia.sire.v2010.model.rosto.RostoModel;
import pt.opensoft.taxclient.model.FormKey;
import pt.opensoft.taxclient.persistence.DeclarationReader;
import pt.opensoft.taxclient.persistence.DeclarationWriter;
import pt.opensoft.taxclient.persistence.SchemaNamespace;
import pt.opensoft.taxclient.util.Session;

@SchemaNamespace("http://www.dgci.gov.pt/2009/SIRE")
public class SIREModel extends SIREModelBase {

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean modelToSubmit;

    public void setModelToSubmit(boolean modelToSubmit)
    {
        this.modelToSubmit = modelToSubmit;
    }

    public boolean isModelToSubmit()
    {
        return modelToSubmit;
    }

    public RostoModel getRosto() {
        return (RostoModel)getAnexo(RostoModel.class);
    }

    /**
     * Resolves every "Recibo" annex key in the order returned and casts each annex; gives an empty
     * list when there are none.
     */
    public List<ReciboModel> getAnexoRecibos() {
        List<FormKey> allAnexosByType = this.getAllAnexosByType("Recibo");
        List<ReciboModel> recibos = new ArrayList<ReciboModel>();

        for (FormKey formKey : allAnexosByType) {
            recibos.add((ReciboModel)getAnexo(formKey));
        }

        return recibos;
    }

    // Round-trips the model through XML to rebuild it, keeping the declaration file path
    public void reload()
    {
        try
        {

            // Captured before the reset so it can be put back after the read.
            String path = Session.getCurrentDeclaracao().getDeclaracaoModel().getDeclaracaoFilePath();
            DeclarationWriter declWriter = new DeclarationWriter();
            StringWriter declXml = new StringWriter();
            declWriter.write(declXml, this, null, null, false, false);
            // Must follow the write, since the string is then the only copy of the content.
            resetModel();
            DeclarationReader.read(new StringReader(declXml.getBuffer()
                                                           .toString()), this, false, false);
            Session.getCurrentDeclaracao().getDeclaracaoModel()
                   .setDeclaracaoFilePath(path);
        } catch (Exception e)
        {
            // Checked failures from writing or reading surface as an unchecked RuntimeException
            // wrapping the cause.
            throw new RuntimeException(e);
        }
    }

}
