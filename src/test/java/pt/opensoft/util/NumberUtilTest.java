package pt.opensoft.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void numbersInPortugueseWords() {
        assertEquals("um", NumberUtil.toFullLength(1));
        assertEquals("cem", NumberUtil.toFullLength(100));
        assertEquals("cento e vinte e um", NumberUtil.toFullLength(121));
        assertEquals("mil e cem", NumberUtil.toFullLength(1100));
        assertEquals("mil duzentos e trinta e quatro", NumberUtil.toFullLength(1234));
        assertEquals("um milhão e duzentos mil", NumberUtil.toFullLength(1200000));
        assertEquals("um milhão mil e duzentos", NumberUtil.toFullLength(1001200));
        assertEquals("mil milhões", NumberUtil.toFullLength(1000000000L));
        assertEquals("mil e quinhentos milhões e dez", NumberUtil.toFullLength(1500000010L));
        assertEquals("dois biliões e trezentos mil milhões", NumberUtil.toFullLength(2300000000000L));
    }
}
