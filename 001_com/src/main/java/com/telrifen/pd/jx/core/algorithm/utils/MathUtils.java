/*
 * Each helper wraps its doubles with BigDecimal.valueOf, which reads a double through its shortest
 * decimal string, so 0.1 becomes exactly 0.1. The helper then does the operation in BigDecimal and
 * converts back with doubleValue or intValue. The rounding helpers differ only in RoundingMode and
 * scale.
 */
package com.telrifen.pd.jx.core.algorithm.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles (through BigDecimal), so that sums such as 0.1 + 0.2 give
 * 0.3 and not 0.30000000000000004.
 */
public final class MathUtils {

    /**
     * 默认保留小数位数
     */
    private static final int DEFAULT_SCALE = 2;

    private MathUtils() {
    }

    public static double sum(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * The product is exact in BigDecimal (1.1 * 3 gives 3.3, where plain doubles give
     * 3.3000000000000003). doubleValue still rounds the result to the nearest double.
     */
    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 / v2 rounded half-up to scale decimals; v2 = 0 throws ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 除法，结果四舍五入保留 scale 位小数
     */
    public static double divRound(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 四舍五入保留两位小数
     */
    public static Double formatDouble(double v) {
        // HALF_UP rounds ties away from zero: 2.345 gives 2.35 and -2.345 gives -2.35.
        return BigDecimal.valueOf(v).setScale(DEFAULT_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 四舍五入取整
     */
    public static Integer formatDoubleToIntRound(double v) {
        // intValue keeps only the low 32 bits, so a result outside the int range wraps instead of
        // failing.
        return BigDecimal.valueOf(v).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * 向上取整
     */
    public static Integer formatDoubleToIntUp(double v) {
        // CEILING rounds toward positive infinity: 2.1 gives 3 and -2.1 gives -2.
        return BigDecimal.valueOf(v).setScale(0, RoundingMode.CEILING).intValue();
    }

    /**
     * 向下取整
     */
    public static Integer formatDoubleToIntDown(double v) {
        // FLOOR rounds toward negative infinity: 2.9 gives 2 and -2.1 gives -3.
        return BigDecimal.valueOf(v).setScale(0, RoundingMode.FLOOR).intValue();
    }
}
