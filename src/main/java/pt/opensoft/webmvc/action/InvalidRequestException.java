package pt.opensoft.webmvc.action;

import pt.opensoft.msg.InvalidRequest;

/*
 * Excepcao que transporta o identificador do input, a mensagem e o codigo de erro,
 * podendo ser convertida num InvalidRequest.
 */
public class InvalidRequestException extends RuntimeException {

    private String inputId;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int errorCode = 0;

    public InvalidRequestException(String inputId, String errorMsg) {
        super(errorMsg);
        this.inputId = inputId;
    }

    public InvalidRequestException(String inputId, String errorMsg, int errorCode) {
        super(errorMsg);
        this.inputId = inputId;
        this.errorCode = errorCode;
    }
    
    public String getInputId() {
        return inputId;
    }

    public String getErrorMsg() {
        return this.getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Copies input id, message and code into a new InvalidRequest.
     */
    public InvalidRequest convertToInvalidRequest() {
        return new InvalidRequest(getInputId(),getErrorMsg(),getErrorCode());
    }
}
