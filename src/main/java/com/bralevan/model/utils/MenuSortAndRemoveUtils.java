/*
 * Supplies two comparators, one ordering menu items by rn and one ordering groups by disGroup,
 * comparing both as integers so "10" sorts after "9".
 */
package com.bralevan.model.utils;

import com.bralevan.model.basic.home.model.MenuInfoGroupParent;
import com.bralevan.model.basic.home.model.NewMenuInfo;

import java.util.Comparator;

public class MenuSortAndRemoveUtils {

	/**按 rn 升序排序*/
    public  static  class  SortByRN implements Comparator<NewMenuInfo>{

		@Override
		public int compare(NewMenuInfo g1, NewMenuInfo g2) {
			// parseInt throws NumberFormatException for null or non-numeric values, and the
			// exception propagates out of the sort.
			if(Integer.parseInt(g1.rn)>Integer.parseInt(g2.rn)){
				return 1;
			}else if(Integer.parseInt(g1.rn)==Integer.parseInt(g2.rn)){
				return 0;
			}else{
				return -1;
			}
		}
    	
    	
    }

	/**按 disGroup 升序排序*/
    public  static  class  SortByDisGroup implements Comparator<MenuInfoGroupParent>{
		@Override
		public int compare(MenuInfoGroupParent g1, MenuInfoGroupParent g2) {

			if(Integer.parseInt(g1.disGroup)>Integer.parseInt(g2.disGroup)){
				return 1;
			}else if(Integer.parseInt(g1.disGroup)==Integer.parseInt(g2.disGroup)){
				return 0;
			}else{
				return -1;
			}
		}
    }
	
	
}
