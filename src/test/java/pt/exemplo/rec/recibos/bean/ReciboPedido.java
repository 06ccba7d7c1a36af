/*
 * Request bean for issuing a receipt. The NIF and the value are required XML elements, and the
 * description has no XML annotation. EmitirRecibo checks the NIF and the value before issuing.
 */
package pt.exemplo.rec.recibos.bean;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;

import pt.opensoft.webmvc.documentation.ElementDescription;

/**
 * Pedido de emissão de um recibo.
 *
 * @description Dados do recibo a emitir.
 */
public class ReciboPedido {

    public static final int MAXIMO_LINHAS = 5;

    @XmlElement(name = "nif", required = true)
    @ElementDescription(descricao = "NIF do adquirente")
    private String nifAdquirente;

    /**
     * Euros as BigDecimal, which keeps the cents exact; validation rejects null, zero and negative
     * values.
     */
    @XmlElement(name = "valor", required = true)
    @ElementDescription(descricao = "Valor do serviço, em euros")
    private BigDecimal valor;

    @ElementDescription(descricao = "Descrição do serviço prestado")
    private String descricao;

    /**
     * Kept as a String so that leading zeros and non-digits reach validation unchanged.
     */
    public String getNifAdquirente() {
        return nifAdquirente;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public String getDescricao() {
        return descricao;
    }
}
