package pt.opensoft.trx;

/**
 * The transaction monitor refused to register a transaction.
 */
public class TrxMonitorException extends Exception {
}
