/*
 * Multiplies and divides doubles through BigDecimal values built from Double.toString. For
 * example, 0.1*3 gives 0.3 instead of 0.30000000000000004.
 */
package com.ixsalia.util;

import java.math.BigDecimal;

/**精度计算工具，将操作数转换为字符串，避免浮点型精度丢失**/  
public final class PreciseMath {      
	/** 提供精确的乘法运算。
	* @param v1 被乘数
	* @param v2 乘数
	* @return 两个参数的积
	*/
	public static double multiply2(double v1,double v2){
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}
	public static double divide2(double dividend,double divisor){
		
		// A zero divisor returns -1 instead of throwing. Other quotients are rounded half up to 10
		// places before being turned back into a double.
		if(divisor==0){
			return -1;
		}
		BigDecimal b1 = new BigDecimal(Double.toString(dividend));
		BigDecimal b2 = new BigDecimal(Double.toString(divisor));
		return b1.divide(b2,10,BigDecimal.ROUND_HALF_UP).doubleValue();
		
	}

	
}
