/*
 * Error bean that collects the messages of a refused request.
 */
package pt.exemplo.rec.recibos.bean;

import java.util.ArrayList;
import java.util.List;

import pt.opensoft.webmvc.documentation.ElementDescription;

/**
 * @description Erros de um pedido recusado.
 */
public class Erro {

    @ElementDescription(descricao = "Mensagens de erro")
    private List<String> mensagens = new ArrayList<String>();

    /**
     * Returns the list itself, not a copy, so EmitirRecibo appends each validation message
     * straight into it.
     */
    public List<String> getMensagens() {
        return mensagens;
    }

    public String toString() {
        return "Erro " + mensagens;
    }
}
