/*
 * Keeps an integer field free of leading zeros and no longer than integerSize digits, acting only
 * in afterTextChanged.
 */
package com.bralevan.model.business.rentsale.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 正整数框
 *
 */
public class PositiveIntegerTextWatcher implements TextWatcher{

	private int integerSize = 6;
	
	public PositiveIntegerTextWatcher(final int integerSize) {
		this.integerSize = integerSize;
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
		 String strNums = s.toString().trim();
		//去掉开头的0
		 if(strNums.startsWith("0")){
			 // Removes one zero per call, and the edit runs afterTextChanged again, so "007"
			 // becomes "07" and then "7".
			 s.delete(0, 1);
			 return;
		 }
		 //限制整数位数
		 if(strNums.length() > integerSize ){
			 // With integerSize 6, "1234567" is cut to "123456".
			 s.delete(integerSize, strNums.length());
		 }
	}



	
}
