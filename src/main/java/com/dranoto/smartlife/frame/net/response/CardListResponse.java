/*
 * Gson-mapped list of server keys, each of which CardConverter turns into a Lock.
 */
package com.dranoto.smartlife.frame.net.response;

import com.dranoto.smartlife.frame.net.response.entity.Card;
import com.dranoto.smartlife.frame.transport.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All locks the user may open.
 */
public class CardListResponse extends BaseResponse {
    /**
     * Starts empty, so an answer that lacks a cards key leaves an empty list instead of null.
     */
    @SerializedName("cards")
    public List<Card> cards = new ArrayList<>();
}
