/*
 * Same shape as CardListResponse: a cards list of server keys that Gson fills.
 */
package com.dranoto.smartlife.frame.net.response;

import com.dranoto.smartlife.frame.net.response.entity.Card;
import com.dranoto.smartlife.frame.transport.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Locks added or changed since the last sync.
 */
public class CardSyncResponse extends BaseResponse {
    /**
     * Starts empty, so an answer without cards leaves an empty list, not null.
     */
    @SerializedName("cards")
    public List<Card> cards = new ArrayList<>();
}
