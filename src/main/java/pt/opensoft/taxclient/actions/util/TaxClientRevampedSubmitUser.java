package pt.opensoft.taxclient.actions.util;

/**
 * Who submits: the credentials a submit dialog collects. Each kind of submission has its own.
 */
public abstract class TaxClientRevampedSubmitUser {
}
