/*
 * Deletes the MediaStore rows that a MediaQuery's selection matches under one content URI and
 * returns how many rows went. If the system answers with a RecoverableSecurityException, it
 * instead starts the system consent prompt with MediaQuery.REQUEST_CODE, so the outcome arrives in
 * the Activity's onActivityResult.
 */
package com.framework.lib.util.file.media;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentSender;
import android.net.Uri;

import com.framework.lib.crash.Logger;

import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * 多媒体库内文件删除工具
 */
class MediaDeleter {

    static int deleteMedia(Context context, ContentResolver resolver, Uri contentUri, MediaQuery query) {
        OutputStream outputStream = null;
        int rowsDeleted = 0;
        try {
            outputStream = resolver.openOutputStream(contentUri);
            // The delete runs only if the output stream opened; a FileNotFoundException skips it,
            // and 0 is returned.
            rowsDeleted = resolver.delete(contentUri, query.selection, query.selectionArgs);
        } catch (FileNotFoundException e) {
            Logger.e(MediaDeleter.class.getName(), new Object[]{"open image fail"});
        } catch (RecoverableSecurityException e) {
            // context must be an Activity, or the cast throws ClassCastException. On this path the
            // method returns 0 whatever the user later chooses.
            try {
                final RecoverableSecurityException securityException = e;
                ((Activity) context).startIntentSenderForResult(securityException.getUserAction().getActionIntent().getIntentSender(), MediaQuery.REQUEST_CODE, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException sendEx) {
                // 打开删除文件失败
                Logger.e(MediaDeleter.class.getName(), new Object[]{"startIntentSender fail"});
            }
        } finally {
            MediaStoreUtils.closeQuietly(outputStream);
        }
        return rowsDeleted;
    }
}
