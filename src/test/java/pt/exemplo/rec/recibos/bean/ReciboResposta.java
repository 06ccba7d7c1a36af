/*
 * Response bean for an issued receipt. EmitirRecibo fills it through emitir and stores it in
 * EMITIDOS, and ConsultarRecibo later returns that same stored instance.
 */
package pt.exemplo.rec.recibos.bean;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;

import pt.opensoft.webmvc.documentation.ElementDescription;

/**
 * @description Recibo emitido.
 */
public class ReciboResposta {

    @XmlElement(name = "numero", required = true)
    @ElementDescription(descricao = "Número do recibo")
    private int numero;

    @ElementDescription(descricao = "Utilizador que emitiu o recibo")
    private String emitente;

    @ElementDescription(descricao = "NIF do adquirente")
    private String nifAdquirente;

    @ElementDescription(descricao = "Valor do serviço, em euros")
    private BigDecimal valor;

    public int getNumero() {
        return numero;
    }

    /**
     * Copies the NIF and the value from the request; the description has no field here and is
     * dropped. EmitirRecibo calls this while holding the EMITIDOS lock.
     */
    public void emitir(int numero, String emitente, ReciboPedido pedido) {
        this.numero = numero;
        this.emitente = emitente;
        this.nifAdquirente = pedido.getNifAdquirente();
        this.valor = pedido.getValor();
    }

    public String toString() {
        return "Recibo " + numero + " de " + emitente + ": NIF " + nifAdquirente + ", " + valor + " EUR";
    }
}
