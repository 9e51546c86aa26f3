/*
 * Stateless static text helpers that both trim before deciding anything, so a string of only
 * blanks counts as empty and shows as nothing in a dialog.
 */
package com.bralevan.basic.cflbase;

/**
 * Text helpers of the plain screens.
 */
public class StringUtils {

    /**
     * @return true for null, "" and text of blanks only
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * A message for a dialog: null becomes "", surrounding blanks are dropped.
     */
    public static String formatMessage(String message) {
        return message == null ? "" : message.trim();
    }
}
