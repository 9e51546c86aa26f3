/*
 * Replaces the cached lock cards with a card list from the server and reports the outcome as an
 * event. Result code 0 with a CardListResponse saves the cards and dispatches 2051. Code 1, or
 * code 0 or 2 without a response, dispatches 2052. Code 2 with a response still saves the cards
 * but dispatches 2052, and other codes do nothing.
 */
package com.dranoto.smartlife.sdk.handler;

import com.dranoto.smartlife.frame.net.response.CardListResponse;
import com.dranoto.smartlife.frame.net.response.convert.CardConverter;
import com.dranoto.smartlife.frame.net.response.entity.Card;
import com.dranoto.smartlife.sdk.storage.LockDao;
import com.dranoto.smartlife.sdk.net.handler.base.BaseHandler;

public final class CardListHandler extends BaseHandler
{
    @Override
    public final void onResponse()
    {
        CardListResponse cardListResponse = null;

        if (response != null && response instanceof CardListResponse)
        {
            cardListResponse = (CardListResponse) response;
        }

        switch (this.result.code)
        {
            case 0:
                if (cardListResponse == null)
                {
                    eventDispatcher.dispatch(2052, 0L);
                    break;
                }

                saveCards(cardListResponse);

                eventDispatcher.dispatch(2051, 0L);

                break;

            case 1:
                eventDispatcher.dispatch(2052, 0L);
                break;

            case 2:
                if (cardListResponse == null)
                {
                    eventDispatcher.dispatch(2052, 0L);
                    break;
                }

                saveCards(cardListResponse);

                eventDispatcher.dispatch(2052, 0L);
        }
    }


    /**
     * Clearing before adding drops cards that are missing from this response; each entry goes
     * through CardConverter before it is cached, and the store is written once at the end.
     */
    private static void saveCards(CardListResponse cardListResponse)
    {
        // clear the cached cards
        LockDao.getInstance().clearCache();
        for (Card card : cardListResponse.cards)
        {
            LockDao.getInstance().cacheLock(CardConverter.convert(card));
        }

        // save the cards
        LockDao.getInstance().save();
    }
}
