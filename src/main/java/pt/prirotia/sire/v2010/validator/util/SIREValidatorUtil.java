package pt.prirotia.sire.v2010.validator.util;

/**
 * Checks shared by the validators.
 */
public class SIREValidatorUtil
{
    /**
     * True for a NIF of nine digits whose last digit is its check digit: the first eight digits
     * weighted 9 down to 2 and summed; a remainder r of that sum by 11 gives check digit 0 when r is 0
     * or 1, else 11 - r.
     */
    public static boolean isNIFValid(Long nif)
    {
        if (nif == null || nif.longValue() < 100000000L || nif.longValue() > 999999999L)
        {
            return false;
        }
        String digits = nif.toString();
        int sum = 0;
        for (int i = 0; i < 8; i++)
        {
            sum += (digits.charAt(i) - '0') * (9 - i);
        }
        int remainder = sum % 11;
        int checkDigit = remainder < 2 ? 0 : 11 - remainder;
        return checkDigit == digits.charAt(8) - '0';
    }
}
