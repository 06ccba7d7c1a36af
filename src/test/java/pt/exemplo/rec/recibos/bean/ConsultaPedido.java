/*
 * Request bean for looking up an issued receipt; its one field, numero, is a required XML element
 * read back through its getter.
 */
package pt.exemplo.rec.recibos.bean;

import javax.xml.bind.annotation.XmlElement;

import pt.opensoft.webmvc.documentation.ElementDescription;

/**
 * @description Pedido de consulta de um recibo.
 */
public class ConsultaPedido {

    @XmlElement(name = "numero", required = true)
    @ElementDescription(descricao = "Número do recibo")
    private Integer numero;

    /**
     * Null when the element was absent; ConsultarRecibo.validate rejects that case with code 3.
     */
    public Integer getNumero() {
        return numero;
    }
}
