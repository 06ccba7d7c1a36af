/*
 * Returns a receipt already issued, looked up by number in the map shared with EmitirRecibo.
 * validate rejects a request without a number (code 3). process throws code 4 for a number never
 * issued; otherwise it hands the stored receipt back as the response bean.
 */
package pt.exemplo.rec.recibos.trx;

import pt.exemplo.rec.recibos.bean.ConsultaPedido;
import pt.exemplo.rec.recibos.bean.ReciboResposta;
import pt.opensoft.http.HttpRequest;
import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.msg.Request;
import pt.opensoft.webmvc.action.Actionable;
import pt.opensoft.webmvc.action.InvalidRequestException;
import pt.opensoft.webmvc.action.InvalidResult;
import pt.opensoft.webmvc.interceptor.BeanAware;
import pt.opensoft.webmvc.interceptor.BeanInterceptor;

/**
 * Consulta um recibo emitido.
 *
 * @description Devolve um recibo emitido, pelo seu número.
 * @useCaseFlow Emissão(Consultar recibo);Consulta(Consultar recibo,Segunda via)
 */
@InvalidResult("consultarReciboErro.htm")
public class ConsultarRecibo implements Actionable, BeanAware<ConsultaPedido, ReciboResposta, ReciboResposta> {

    public InvalidRequest validate(Request request) {
        // Reads the bean the interceptor placed in the request; the cast assumes an HTTP request.
        ConsultaPedido pedido = (ConsultaPedido) ((HttpRequest) request).getAttribute(BeanInterceptor.REQUEST_BEAN);
        /*SUPL003> O número do recibo é obrigatório*/
        if (pedido.getNumero() == null) {
            // Field, message and code 3; the null returned below means nothing was found wrong.
            return new InvalidRequest("numero", "O número do recibo é obrigatório", 3);
        }
        return null;
    }

    public void process(Request request) {
        HttpRequest httpRequest = (HttpRequest) request;
        ConsultaPedido pedido = (ConsultaPedido) httpRequest.getAttribute(BeanInterceptor.REQUEST_BEAN);
        ReciboResposta recibo;
        // Locks the same map that EmitirRecibo locks while inserting, so a lookup never runs
        // during a HashMap update.
        synchronized (EmitirRecibo.EMITIDOS) {
            recibo = EmitirRecibo.EMITIDOS.get(pedido.getNumero());
        }
        /*SUPL004> O recibo tem de existir*/
        if (recibo == null) {
            // Thrown rather than returned because process has no result to report through; code 4
            // pairs with SUPL004.
            throw new InvalidRequestException("numero", "O recibo " + pedido.getNumero() + " não existe", 4);
        }
        // The stored object itself becomes the response, so repeated lookups return the same
        // instance.
        httpRequest.setAttribute(BeanInterceptor.RESPONSE_BEAN, recibo);
    }
}
