package pt.opensoft.swing;

/**
 * Names of the icons the framework's own actions and dialogs use (see IconFactory).
 */
public class GUIParameters
{
    public static String ICON_IMPRIMIR = "print.png";
    public static String ICON_SUBMETER_ANIMACAO = "submeterAnimacao.gif";
    public static String ICON_ABRIR = "open.png";
    public static String ICON_VALIDAR = "validar.png";
    public static String ICON_AJUDA = "ajudaPreenchimento.png";
}
