/*
 * Rebuilds the stored black card list from a server response. On result code 0 with a
 * BlackCardResponse, it sets the clear_black_tags preference, empties the in-memory list, adds one
 * BlackCard for each device and tag type id, and saves. Result code 1 only logs an error, and
 * other codes or a missing response change nothing.
 */
package com.dranoto.smartlife.sdk.handler;

import com.logging.core.Logger;
import com.dranoto.smartlife.frame.model.BlackCard;
import com.dranoto.smartlife.frame.net.response.BlackCardResponse;
import com.dranoto.smartlife.frame.net.response.entity.BlackDevice;
import com.dranoto.smartlife.sdk.storage.BlackCardDao;
import com.dranoto.smartlife.sdk.storage.PreferenceStore;
import com.dranoto.smartlife.sdk.net.handler.base.BaseHandler;

public final class BlackTagsHandler extends BaseHandler
{
    @Override
    public final void onResponse()
    {
        BlackCardResponse addBlackCardResponse = null;

        if (this.response != null && this.response instanceof BlackCardResponse)
        {
            addBlackCardResponse = (BlackCardResponse) this.response;
        }

        switch (this.result.code)
        {
            case 0:
                if (addBlackCardResponse == null)
                {
                    return;
                }
                // Set before the list is rebuilt, and only when a response is present.
                PreferenceStore.getInstance().putBoolean(
                    "clear_black_tags", true);

                // Cleared first so the saved list matches this response instead of merging with
                // earlier entries.
                BlackCardDao.getInstance().blackCards.clear();
                for (BlackDevice blackDevice : addBlackCardResponse.devices)
                {
                    // Called for every device, including one whose tagTypeIds is empty.
                    BlackCardDao.getInstance().getOrCreateDeviceCards(blackDevice.deviceNumber);

                    for (Integer tagTypeId : blackDevice.tagTypeIds)
                    {
                        BlackCard deviceCard = new BlackCard();
                        deviceCard.devId = blackDevice.deviceNumber;
                        deviceCard.cardId = tagTypeId;

                        // insert tag cards
                        BlackCardDao.getInstance().putCard(deviceCard);
                    }
                }
                // Saved once after all cards are in place, not once per card.
                BlackCardDao.getInstance().save();
                break;
            case 1:
                Logger.tag("LockGetBlackTagsHandler").error(
                    "Get black cards response fail.");
                break;
        }
    }
}
