package com.cylatix.sdk;

/** Listener type only; nothing in this program fills it. */
public class HYUPOrder {
}
