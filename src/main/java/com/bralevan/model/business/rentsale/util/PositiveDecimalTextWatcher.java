/*
 * Cuts a decimal field's text back after each edit so that it stays a positive number with at most
 * integerSize whole digits and decimalSize fraction digits. Only afterTextChanged acts; the other
 * two callbacks are empty.
 */
package com.bralevan.model.business.rentsale.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 正小数框
 *
 */
public class PositiveDecimalTextWatcher implements TextWatcher{

	/**
	 * These defaults are always overwritten, because the only constructor sets both fields.
	 */
	private int integerSize = 6;
	private int decimalSize = 2;
	
	public PositiveDecimalTextWatcher(final int integerSize,final int decimalSize) {
		this.integerSize = integerSize;
		this.decimalSize = decimalSize;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
				
			}
	@Override
	public void afterTextChanged(Editable s) {
		 String strPriceValue = s.toString().trim();
		 
		 //去掉开头的点
		 if(strPriceValue.startsWith(".")){
			 // A leading dot clears the whole field. Editing s makes Android run afterTextChanged
			 // again on the new text, so each early return leaves any remaining checks to that
			 // pass.
			 s.delete(0, strPriceValue.length());
			 return;
		 }
		 //以0开头时的处理
		 if(strPriceValue.startsWith("0")){
			 //0后面需要一个点，不然删除
			 if(strPriceValue.length() > 1 && strPriceValue.charAt(1) != '.'){ 
				 // Keeps only the zero: "05" becomes "0".
				 s.delete(1, strPriceValue.length());
				 return;
			 }
			 //0.后面的小数位不能全为0，不然删除
			 if(strPriceValue.startsWith("0.0")){
				 // With decimalSize 2, "0.00" has a zero at index 3, so it is cut back to "0.0",
				 // while "0.01" is kept.
				 if(strPriceValue.length() > decimalSize + 1 && strPriceValue.charAt(decimalSize + 1) == '0'){
					 s.delete(decimalSize + 1, strPriceValue.length());
					 return;
				 }
			 }
		 }
		 
		 //限制不以0开头的整数位数不超过integerSize,不然删除
		 if(!strPriceValue.startsWith("0")&& strPriceValue.length() > integerSize && !strPriceValue.contains(".")){
			 // There is no return here, so the decimal limit below can also apply: with
			 // integerSize 6, "1234567" becomes "123456".
			 s.delete(integerSize, strPriceValue.length());
		 }
		 
		 //限制小数位数
		 int indexDot = strPriceValue.indexOf(".");
		 // indexDot > 0 skips text with no dot; a leading dot was already cleared above.
		 if(indexDot > 0){
			 if(strPriceValue.length() > indexDot + 1 + decimalSize){
				 // With decimalSize 2, "12.345" is cut at index 5 to "12.34".
				 s.delete(indexDot + 1 + decimalSize, strPriceValue.length());
			 }
		 }
	}



	
}
