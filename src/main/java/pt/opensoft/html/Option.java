package pt.opensoft.html;

/**
 * One entry of a select list: the value posted and the description shown.
 */
public interface Option {

  String getValue();

  String getDescr();
}
