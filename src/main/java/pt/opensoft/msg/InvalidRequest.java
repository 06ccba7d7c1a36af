package pt.opensoft.msg;

/**
 * Why a request was refused: the input it concerns, the message and its code.
 */
public class InvalidRequest {

    private String inputId;
    private String message;
    private int code;

    public InvalidRequest(String inputId, String message, int code) {
        this.inputId = inputId;
        this.message = message;
        this.code = code;
    }

    public String getInputId() {
        return inputId;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String toString() {
        return inputId + ": " + message + " (" + code + ")";
    }
}
