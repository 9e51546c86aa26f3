/*
 * Lets the popup's owner learn the chosen channel and rewrite share URLs per channel.
 */
package com.bralevan.common.view.share;

import com.bralevan.base.config.ShareChanel;

public interface ShareCallback {
    public void onChannelSelected(ShareChanel channel);

    public String buildUrl(String url, ShareChanel shareChanel);
}
