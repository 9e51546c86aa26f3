/*
 * Merges a card sync response into the cached lock cards and reports the outcome as an event. Code
 * 0 with a CardSyncResponse saves and dispatches 2054. Code 1, or code 0 or 2 without a response,
 * dispatches 2055. Code 2 with a response saves the cards yet dispatches 2055, and other codes do
 * nothing.
 */
package com.dranoto.smartlife.sdk.handler;

import com.dranoto.smartlife.frame.net.response.CardSyncResponse;
import com.dranoto.smartlife.frame.net.response.convert.CardConverter;
import com.dranoto.smartlife.frame.net.response.entity.Card;
import com.dranoto.smartlife.sdk.storage.LockDao;
import com.dranoto.smartlife.sdk.net.handler.base.BaseHandler;

public final class CardSyncHandler extends BaseHandler
{
    @Override
    public final void onResponse()
    {
        CardSyncResponse cardSync = null;
        if (response != null && response instanceof CardSyncResponse)
        {
            cardSync = (CardSyncResponse) response;
        }

        switch (this.result.code)
        {
            case 0:
                if (cardSync == null)
                {
                    eventDispatcher.dispatch(
                        2055, 0L);
                    break;
                }

                saveCardGroups(cardSync);

                eventDispatcher.dispatch(
                    2054, 0L);
                break;

            case 1:
                eventDispatcher.dispatch(
                    2055, 0L);
                break;

            case 2:
                if (cardSync == null)
                {
                    eventDispatcher.dispatch(
                        2055, 0L);
                    break;
                }

                saveCardGroups(cardSync);

                eventDispatcher.dispatch(
                    2055, 0L);
                
                break;
        }
    }


    /**
     * Unlike the card list handler, this does not clear the cache first: cards already cached
     * stay, and those in this response are added through cacheLock before a single save.
     */
    private static void saveCardGroups(CardSyncResponse cardSync)
    {
        for (Card card : cardSync.cards)
        {
            LockDao.getInstance().cacheLock(CardConverter.convert(card));
        }

        LockDao.getInstance().save();
    }
}
