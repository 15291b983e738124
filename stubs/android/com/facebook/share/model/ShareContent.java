// Stand-in for the Facebook SDK's ShareContent (sharing service, not rebuilt).
package com.facebook.share.model;

public abstract class ShareContent {
}
