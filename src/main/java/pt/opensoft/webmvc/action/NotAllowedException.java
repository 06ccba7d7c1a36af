package pt.opensoft.webmvc.action;

/*
 * Excepcao que nega o acesso a uma action; a mensagem pode ou nao
 * ser mostrada ao utilizador final
 */
public class NotAllowedException extends RuntimeException {

    /**
     * False through the one-argument constructor, so the message is hidden unless requested.
     */
    private boolean showMessageToEndUser;

    public NotAllowedException(String message) {
        this(message, false);
    }
    
    public NotAllowedException(String message, boolean showMessageToEndUser) {
        super(message);
        this.showMessageToEndUser = showMessageToEndUser;
    }
    
    public boolean showMessageToEndUser(){
        return showMessageToEndUser;
    }

}
