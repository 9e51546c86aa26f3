/*
 * Copies every field of a server key one to one into a new Lock; the key string becomes the lock's
 * password.
 */
package com.dranoto.smartlife.frame.net.response.convert;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.frame.net.response.entity.Card;

/**
 * A server key as the lock the SDK stores and opens.
 */
public final class CardConverter {
    private CardConverter() {
    }

    /**
     * card must not be null; Card's defaults, devType 1 and devId -1, pass through unchanged when
     * the server left those keys out.
     */
    public static Lock convert(Card card) {
        Lock lock = new Lock();
        lock.setId(card.lockId);
        lock.setMac(card.mac);
        lock.setSsid(card.ssid);
        lock.setVendor(card.vendor);
        lock.setType(card.type);
        lock.setDevType(card.devType);
        lock.setDevId(card.devId);
        lock.setFwVersion(card.fwVersion);
        lock.setDesc(card.desc);
        lock.setPassword(card.key);
        lock.setExpire(card.expire);
        lock.setCommunityId(card.communityId);
        return lock;
    }
}
