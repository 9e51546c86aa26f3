package com.bralevan.base.event;

/**
 * Posted when the property notices changed.
 */
public class UpdatePropertyNoticeEvent {
}
