/*
 * Issues receipts into a static in-memory map shared with ConsultarRecibo. validate checks that
 * the NIF is nine digits (code 1) and that the value is positive (code 2), and records each
 * message in the Erro bean. process numbers the receipt as the map size plus one and stores it.
 * This class only adds entries, never removes them, so numbers run 1, 2, 3 in order of issue.
 */
package pt.exemplo.rec.recibos.trx;

import java.util.HashMap;
import java.util.Map;

import pt.exemplo.rec.recibos.bean.Erro;
import pt.exemplo.rec.recibos.bean.ReciboPedido;
import pt.exemplo.rec.recibos.bean.ReciboResposta;
import pt.opensoft.http.HttpRequest;
import pt.opensoft.msg.InvalidRequest;
import pt.opensoft.msg.Request;
import pt.opensoft.util.StringUtil;
import pt.opensoft.webmvc.action.Actionable;
import pt.opensoft.webmvc.interceptor.BeanAware;
import pt.opensoft.webmvc.interceptor.BeanInterceptor;

/**
 * Emite um recibo para o adquirente do pedido.
 *
 * @description Emite um recibo e devolve o seu número.
 * @useCase Emissão
 * @flow Emitir recibo
 */
public class EmitirRecibo implements Actionable, BeanAware<ReciboPedido, ReciboResposta, Erro> {

    /** Recibos emitidos, por número. */
    static final Map<Integer, ReciboResposta> EMITIDOS = new HashMap<Integer, ReciboResposta>();

    public InvalidRequest validate(Request request) {
        HttpRequest httpRequest = (HttpRequest) request;
        ReciboPedido pedido = (ReciboPedido) httpRequest.getAttribute(BeanInterceptor.REQUEST_BEAN);
        /*SUPL001> O NIF do adquirente tem de ter 9 algarismos*/
        String nif = pedido.getNifAdquirente();
        // Checks the form only, not a check digit: "12345678" fails on length, "12345678A" fails
        // on digits.
        if (nif == null || nif.length() != 9 || !StringUtil.isNumeric(nif)) {
            return invalido(httpRequest, "nif", "O NIF do adquirente tem de ter 9 algarismos", 1);
        }
        /*SUPL002> O valor tem de ser maior que zero*/
        if (pedido.getValor() == null || pedido.getValor().signum() <= 0) {
            return invalido(httpRequest, "valor", "O valor tem de ser maior que zero", 2);
        }
        return null;
    }

    /**
     * Adds the message to the Erro bean at ERROR_BEAN and builds the matching InvalidRequest. It
     * assumes the interceptor has already placed an Erro there.
     */
    private InvalidRequest invalido(HttpRequest request, String campo, String mensagem, int codigo) {
        ((Erro) request.getAttribute(BeanInterceptor.ERROR_BEAN)).getMensagens().add(mensagem);
        return new InvalidRequest(campo, mensagem, codigo);
    }

    public void process(Request request) {
        HttpRequest httpRequest = (HttpRequest) request;
        ReciboPedido pedido = (ReciboPedido) httpRequest.getAttribute(BeanInterceptor.REQUEST_BEAN);
        // The interceptor supplies an empty response bean, which is filled in place and then
        // stored.
        ReciboResposta resposta = (ReciboResposta) httpRequest.getAttribute(BeanInterceptor.RESPONSE_BEAN);
        synchronized (EMITIDOS) {
            // The number is taken and the entry stored under one lock, so two concurrent issues
            // never share a number: with 2 stored, the next is 3. The issuer is the request's user
            // id.
            resposta.emitir(EMITIDOS.size() + 1, httpRequest.getUserId(), pedido);
            EMITIDOS.put(resposta.getNumero(), resposta);
        }
    }
}
