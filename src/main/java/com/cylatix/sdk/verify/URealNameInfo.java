package com.cylatix.sdk.verify;

/** Listener type only; nothing in this program fills it. */
public class URealNameInfo {
}
